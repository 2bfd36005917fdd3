/*
 * Loads the city introduction from a web service and shows it as HTML. onCreateView finds the
 * WebView, and onActivityCreated starts a WebServiceTask for GetCityMessageForAPP with no
 * parameters. taskFinish parses the returned text with JSONHelper and loads the resulting Charm's
 * city content into the WebView. On an error nothing is shown.
 */
package com.torterel.cjy.main.charm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseDetailFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.Charm;
import com.torterel.util.JSONHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 魅力抚顺的详情Fragment
 * 
 */
public class CharmDetailFragment extends BaseDetailFragment implements WebServiceTask.TaskFinishListener
{

	private WebView webView;
	private Charm charm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_charm_detail, container, false);
		webView = (WebView) view.findViewById(R.id.webView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// 获取WebService的名称
		String name = getWebMethodName();
		// 获取WebService的参数
		Map<String, Object> param = getWebMethodParams();
		// 与后台进行连接
		task = new WebServiceTask(this, name);
		task.execute(param);
	}

	/**
	 * 获取WebService的调用参数
	 * 
	 * @return
	 */
	private Map<String, Object> getWebMethodParams()
	{
		// The service takes no arguments, so an empty map is sent.
		return new HashMap<String, Object>();
	}

	/**
	 * 获取WebService的名称
	 * 
	 * @return
	 */
	private String getWebMethodName()
	{
		return "GetCityMessageForAPP";
	}

	@Override
	public void taskFinish(String result)
	{
		JSONHelper jh = new JSONHelper();
		charm = jh.parseJsonToCharm(result);
		// When parsing yields no Charm, the WebView is left untouched.
		if (charm != null) {
			// The content is an HTML string rather than a URL, so it is loaded directly with a
			// null base URL. Relative links inside it have no page address to resolve against.
			webView.loadDataWithBaseURL(null, charm.getCityContent(), "text/html", "utf-8", null);
		}
	}

	/**
	 * On a connection error the WebView simply stays blank.
	 */
	@Override
	public void taskError()
	{
		// 网络连接错误
	}
}
