/*
 * Signs a user in against a web service and, on success, opens the personal screen. login reads
 * and trims both fields. check gates the request on network, a cooldown flag and non-empty input,
 * and webConnection posts the credentials on a worker thread. The reply comes back through
 * handler, which either records the user on the application object and moves on, or starts a
 * two-second cooldown. The wait flag is shared by check, the handler and MyTimerTask, which clears
 * it from the timer thread.
 */
package com.torterel.firstactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.User;
import com.torterel.util.JSONHelper;
import com.torterel.util.UILApplication;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LoginActivity extends FinalActivity{
	
	/**
	 * Fields marked ViewInject are filled from the layout by the FinalActivity base when the
	 * layout is set, so onCreate uses them only after setContentView.
	 */
	@ViewInject(id=R.id.my_layout)
	LinearLayout ll;
	@ViewInject(id=R.id.login_name)
	EditText login_name;
	@ViewInject(id=R.id.password)
	EditText password;
	
	private String loginNameStr;
	private String passwordStr;
	
	@ViewInject(id=R.id.name_btn)
	Button name_btn;
	@ViewInject(id=R.id.password_btn)
	Button password_btn;
	@ViewInject(id=R.id.loginbtn)
	Button loginbtn;
	
	private Timer timer;
	private Button registerbtn;
	
	private WebServiceHelper wsh;
	private JSONHelper jh;
	private UILApplication myApp;
	
	/**
	 * True while the two-second cooldown after a rejected login runs; check refuses new attempts
	 * until MyTimerTask resets it.
	 */
	private boolean wait = false;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout);
		
		TextView textView = (TextView)findViewById(R.id.head_text);
		textView.setText("登录");
		
		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		myApp = (UILApplication)getApplication();
		timer = new Timer();
		
		loginNameStr = null;
		passwordStr = null;
		
		// Focus shows the name field's clear button and darkens its text; losing focus hides the
		// button and greys the text again.
		login_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					login_name.setTextColor(Color.BLACK);
					name_btn.setVisibility(View.VISIBLE);
				}
				else{
					login_name.setTextColor(Color.GRAY);
					name_btn.setVisibility(View.GONE);
				}
			}
		});
		
		password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					password_btn.setVisibility(View.VISIBLE);
				else
					password_btn.setVisibility(View.GONE);
			}
		});
		
		registerbtn = (Button) findViewById(R.id.registerbtn);
		registerbtn.setOnClickListener(new MyClickListener());
	}
	
	public void back(View v){
		finish();
	}
	
	@SuppressWarnings("static-access")
	public void login(View v){
		// Trimmed here so that a field holding only spaces counts as empty in check.
		loginNameStr = login_name.getText().toString().trim();
		passwordStr = password.getText().toString().trim();
		
		

		if(check()){
			Map<String, Object> parMap = param(loginNameStr,passwordStr);
			
			String userString = jh.parseMapToJSONString(parMap);
			parMap = new HashMap<String, Object>();
			parMap.put("userMessageJson", userString);
			// The service receives the map built by param, keyed loginName and loginPwd.
			webConnection(param(loginNameStr,passwordStr));
		}
		
	}
	

	/**
	 * Returns true only when the device has network, no cooldown is running and both trimmed
	 * fields are non-empty. The cases are checked in that order and each failure shows its own
	 * toast, so an offline device with empty fields sees only the network message.
	 */
	private boolean check(){
		boolean isPass = false;
		if (!JSONHelper.checkNet(this)) {
			Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
		} else {
			if(wait){
				Toast.makeText(this, "请您稍等几秒再进行登录", Toast.LENGTH_SHORT).show();
			}
			else{
				if (loginNameStr.equals("") || loginNameStr == null)
					Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				else {
					if (passwordStr.equals("") || passwordStr == null)
						Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
					else
						isPass = true;
				}
			}
			
		}
		return isPass;
	}
	
	/**
	 * Expects at least two strings, name first and password second; fewer would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private Map<String, Object> param(String... strings) {
		//服务器接口参数。
		Map<String, Object> rpc = new HashMap<String, Object>();
		rpc.put("loginName", strings[0]);
		rpc.put("loginPwd", strings[1]);
		return rpc;
	}
	
	/**
	 * The call runs on a new thread so the UI thread is not blocked, and the raw reply reaches
	 * handler tagged 0x123. If the call throws, the exception is only printed and no message is
	 * sent, so the screen stays as it was.
	 */
	private void webConnection(final Map<String, Object> par){
		new Thread(){
			@Override
			public void run() {
				try {
					//发送消息
					final String result = wsh.connWebService(WebServiceMethodName.GetUsersMessageForApp.toString(),par);
					Message msg = new Message();
					msg.what = 0x123;
					msg.obj = result;
					handler.sendMessage(msg);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Same hand-off as the success branch of handler: the user travels as a Serializable extra
	 * under "user", which PersonActivity reads back, and this screen finishes so Back does not
	 * return to it.
	 */
	private void changeToPerson(User user){
		Intent toPerIntent = new Intent(this,PersonActivity.class);
		Bundle databBundle = new Bundle();
		databBundle.putSerializable("user",user);
		toPerIntent.putExtras(databBundle);
		startActivity(toPerIntent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}
	
	/**
	 * Compares the clicked view with the two clear buttons and empties the matching field; any
	 * other view does nothing.
	 */
	public void deleteMessage(View v){
		if(v.equals(name_btn))
			login_name.setText("");
		else{
			if(v.equals(password_btn))
				password.setText("");
		}
	}
	
	/**
	 * Created with the activity, so handleMessage runs on that thread's looper and may touch
	 * views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0x123){
				String result = (String)msg.obj;
				try {
					User user = jh.parseJSONToUser(result);
					// A non-null map is taken as a successful login, and null as rejected
					// credentials.
					Map<String, Object> map = jh.parseBeanToMap(result);
					System.out.println("userMap:"+map);
					
					if(map!=null){
						// Stores the name the user typed, plus the id and identification from the
						// reply, on the shared application object that MainActivity checks later.
						myApp.setU_name(loginNameStr);
						myApp.setU_id((String) map.get("u_id"));
						myApp.setU_identification((String) map.get("u_identification"));
						Intent intent = new Intent(LoginActivity.this,PersonActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user",user);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						finish();
					}
					else{
						Toast.makeText(LoginActivity.this, "用户名或密码不正确", Toast.LENGTH_SHORT).show();
						// Blocks further attempts for 2000 ms: a rejection at t=0 makes check
						// refuse until MyTimerTask fires at about t=2000.
						wait = true;
						timer.schedule(new MyTimerTask(), 2000);
					}
				}catch (Exception e) {
					Toast.makeText(LoginActivity.this, "用户名或密码不正确", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**
	 * Opens registration without finishing this screen, so Back returns here.
	 */
	class MyClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
			startActivity(intent);
			LoginActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	class MyTimerTask extends TimerTask{
		@Override
		public void run() {
			wait = false;
		}	
	}
}
