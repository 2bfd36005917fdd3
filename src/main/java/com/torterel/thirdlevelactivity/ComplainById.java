/*
 * Shows one complaint chosen by the cin_id extra, which is sent to the service as c_id. A worker
 * thread makes two service calls, one for the complaint and one for the complaint types. It posts
 * both in a single message to handler: the complaint map in msg.obj and the raw type JSON in the
 * message's Bundle. handler, on the UI thread, hides the include layout, turns the numeric type id
 * into a type name and fills each field. It uses placeholder text when the result or solution time
 * is missing.
 */
package com.torterel.thirdlevelactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.ComplainType;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ComplainById extends FinalActivity {
	private Map<String, Object> paramMap;
	private WebServiceHelper wsh;
	@ViewInject(id=R.id.cin_title)
	TextView cin_title;
	@ViewInject(id=R.id.cin_type)
	TextView cin_type;
	@ViewInject(id=R.id.cin_isExamine)
	TextView cin_isExamine;
	@ViewInject(id=R.id.cin_addTime)
	TextView cin_addTime;
	@ViewInject(id=R.id.cin_message)
	TextView cin_message;
	@ViewInject(id=R.id.cin_result)
	TextView cin_result;
	@ViewInject(id=R.id.cin_solutionTime)
	TextView cin_solutionTime;
	private JSONHelper jh;
	private String _id;
	View include;
	/**
	 * Both payloads arrive in one message, so the type lookup below runs only once the complaint
	 * and the type list are both present.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.what==0x123){
				Map<String, Object> comMap=(Map<String, Object>)msg.obj;
				include.setVisibility(View.INVISIBLE);
				List<ComplainType> list=jh.parseComplainType(msg.getData().getString("complaintype"));
				
				cin_title.setText(comMap.get("cin_title").toString());
				
				for(int i=0;i<list.size();i++){
					// cin_type arrives as a Double ("12.0"), so its whole value is compared. If no
					// type matches, cin_type keeps its layout text.
					if(list.get(i).getCintype_id()==(int)Double.parseDouble(comMap.get("cin_type")+"")){
						cin_type.setText(list.get(i).getCintype_name());
					}
				}
				
				// The value is turned into text by concatenation, so a Double 0 reads "0.0" and 1
				// reads "1.0". Any other value, including a missing key, which becomes "null",
				// matches neither branch and leaves the layout's text and colour unchanged.
				if((comMap.get("cin_isExamine")+"").equals("0.0")){
					cin_isExamine.setTextColor(Color.RED);
					cin_isExamine.setText("未处理");
				}else if((comMap.get("cin_isExamine")+"").equals("1.0")){
					cin_isExamine.setTextColor(Color.GREEN);
					cin_isExamine.setText("已处理");
				}
				
				cin_addTime.setText(comMap.get("cin_addTime").toString());
				cin_message.setText(comMap.get("cin_message").toString());
				
				// An unanswered complaint has no value here, so placeholder text is shown instead
				// of calling toString on null.
				if(comMap.get("cin_result")==null){
					cin_result.setText("暂未回复");
				}else{
					cin_result.setText(comMap.get("cin_result").toString());
				}
				
				if(comMap.get("cin_solutionTime")==null){
					cin_solutionTime.setText("无");
				}else{
					cin_solutionTime.setText(comMap.get("cin_solutionTime").toString());
				}
			}
		}		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complain_byid);
		
		wsh=new WebServiceHelper();
		jh=new JSONHelper();
		paramMap=new HashMap<String, Object>();
		include=findViewById(R.id.include_layout);

		//获取资源
		final Intent intent=getIntent();
		String _id=intent.getExtras().getString("cin_id");
		System.out.print(_id);
		paramMap.put("c_id", _id);
		new Thread(){
			public void run(){
				// Prepared so the Toast in the catch block can be created on this worker thread.
				// The type-list call below passes null as its parameter map.
				Looper.prepare();
				try{
					String result=wsh.connWebService("ComplaintInformationGetByCompID", paramMap);
					String typeResult=wsh.connWebService("ComplaintTypeListForApp", null);
					
					Map<String, Object> comMap=jh.parseObjectToMap(result);
					Bundle bdl=new Bundle();
					bdl.putString("complaintype", typeResult);
					Message msg=new Message();
					msg.setData(bdl);
					msg.obj=comMap;
					msg.what=0x123;
					
					handler.sendMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(ComplainById.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					finish();
				}
				CommonMethod.quitLooperAfterToast();
				Looper.loop();
			}
		}.start();
		
		
	}
	
	public void back(View v){
		finish();
	}
	
}
