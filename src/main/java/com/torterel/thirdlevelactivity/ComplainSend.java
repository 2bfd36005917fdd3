/*
 * Lets the user file a complaint. onCreate first fetches the complaint types on a worker thread
 * and hands the list to handler, which fills the spinner. The spinner's listener keeps the chosen
 * type's name in whichType. Pressing send checks the title and type, builds a JSON body with the
 * user id from the application object, and posts it to ComplaintInformationAddForApp on another
 * worker thread. When that call returns an answer, sentHandler opens ComplainList and closes this
 * screen.
 */
package com.torterel.thirdlevelactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.ComplainType;
import com.torterel.secondlevelactivity.ComplainList;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.UILApplication;
import com.torterel.util.WebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ComplainSend extends FinalActivity {
	@ViewInject(id=R.id.complain_title)EditText complain_title;
	@ViewInject(id=R.id.complain_message)EditText complain_message;
	@ViewInject(id=R.id.complain_type_spinner)Spinner complain_type;
	@ViewInject(id=R.id.send_complain)Button send_complain;
	UILApplication myApp;
	private WebServiceHelper wsh;
	private JSONHelper jh;
	/**
	 * Holds the selected type's name, not its id. It is null until the spinner reports a
	 * selection, and again after it reports none; the send button does nothing while it is null.
	 */
	private String whichType;
	/**
	 * Assigned only when the type list arrives. The listener indexes it by spinner position, which
	 * lines up because the adapter is built from this same list in the same order.
	 */
	private List<String> typeName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complain_send_layout);
		
		wsh=new WebServiceHelper();
		jh=new JSONHelper();
		myApp=(UILApplication)getApplication();
		
		//获取投诉类型
		new Thread(){
			@Override
			public void run(){
				Looper.prepare();
				try{
					String result=wsh.connWebService("ComplaintTypeListForApp", null);
					List<ComplainType> list=jh.parseComplainType(result);
					
					Message msg=new Message();
					msg.obj=list;
					msg.what=0x123;
					handler.sendMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(ComplainSend.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				CommonMethod.quitLooperAfterToast();
				Looper.loop();
			}
		}.start();
		
		//spinner item select listener
		complain_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				whichType=typeName.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				whichType=null;
			}
		});
		
		send_complain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title=complain_title.getText().toString().trim();
				String message=complain_message.getText().toString().trim();
				
				// Only the title is required; an empty message is sent as an empty string. With a
				// title but no type, the click has no effect and shows nothing.
				if(!title.equals("")){
					if(whichType!=null){
						Map<String, Object> jsonMap=new HashMap<String, Object>();
						jsonMap.put("u_id", myApp.getU_id());
						jsonMap.put("cin_title", title);
						jsonMap.put("cin_message", message);
						// The type is sent by its name under Cintype_name, not as an id.
						jsonMap.put("Cintype_name", whichType);
						
						String jsonString=jh.parseMapToJSONString(jsonMap);
						System.out.println("complainstr:"+jsonString);
						
						final Map<String, Object> params=new HashMap<String, Object>();
						// The whole complaint JSON travels as the single service parameter
						// Josncomplain_information.
						params.put("Josncomplain_information", jsonString);
						new Thread(){
							@Override
							public void run(){
								Looper.prepare();
								try{
									// sentHandler is reached only if the call returned an answer; a
									// failed call returns null.
									if(wsh.connWebService("ComplaintInformationAddForApp", params)!=null){
										sentHandler.sendEmptyMessage(0x123);
									}else{
										Toast.makeText(ComplainSend.this, "请检查网络", Toast.LENGTH_SHORT).show();
									}
								}catch(Exception e){
									e.printStackTrace();
									Toast.makeText(ComplainSend.this, "请检查网络", Toast.LENGTH_SHORT).show();
								}
								CommonMethod.quitLooperAfterToast();
								Looper.loop();
							}
						}.start();
						
					}
				}else{
					Toast.makeText(ComplainSend.this, "标题不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	/**
	 * Runs on the UI thread after a successful send. It opens ComplainList with a slide animation
	 * and finishes this screen, so pressing back does not return to the sent form.
	 */
	Handler sentHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			Intent intent=new Intent(ComplainSend.this, ComplainList.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			finish();
		}
	};
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.what==0x123){
				List<ComplainType> types=(List<ComplainType>)msg.obj;
				// Rebuilt from scratch on each message, in the order the types arrived, so spinner
				// positions match list indexes.
				typeName=new ArrayList<String>();
				for(ComplainType type:types){
					typeName.add(type.getCintype_name());
				}
				
				ArrayAdapter<String> typeAdapter=new ArrayAdapter<String>(ComplainSend.this, R.layout.arraylist_item_new,typeName);
				complain_type.setAdapter(typeAdapter);
			}
		}
	};
	public void back(View v){
		finish();
	}
}
