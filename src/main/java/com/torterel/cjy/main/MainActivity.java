/*
 * Shows MainFragment and, in the background, asks a web service for the latest release. The reply
 * comes back through taskFinish or taskError, and a parsed release is handed to UpdateManager to
 * check for an update.
 */
package com.torterel.cjy.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.cjy.version.UpdateManager;
import com.torterel.entity.Release;
import com.torterel.util.JSONHelper;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FragmentActivity implements WebServiceTask.TaskFinishListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_20150107);
		// On recreation the fragment manager restores the fragment already shown.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new MainFragment()).commit();
		getNewVersion();
	}
	
	private void getNewVersion(){
		// Without a network only a toast is shown and no request is made; the version query itself
		// sends an empty parameter map.
		if(!JSONHelper.checkNet(this))
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
		else{
			Map<String, Object> params = new HashMap<String, Object>();
			WebServiceTask task = new WebServiceTask(this,"GetVersionModelAPP" );
			task.execute(params);
		}
	}

	@Override
	public void taskFinish(String result) {
		JSONHelper jh = new JSONHelper();
		Release release;
		try {
			release = jh.parseJsonToRelease(result);
			// A null release ends silently; only a parse exception shows a toast.
			if(release == null){
				return;
			}
		}catch (Exception e){
			Toast.makeText(this, "数据解析失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.e(MainActivity.this.toString(),release.getReleaseName());
		UpdateManager manager = new UpdateManager(MainActivity.this,release);
		manager.checkUpdate();
	}

	@Override
	public void taskError() {
		Toast.makeText(this, "从网络获得空值", Toast.LENGTH_SHORT).show();
	}
}
