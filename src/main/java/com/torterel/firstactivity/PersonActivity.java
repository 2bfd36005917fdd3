/*
 * Shows the signed-in user's profile and links to that user's own content. onCreate takes the User
 * passed by the caller and, on a worker thread, asks the web service for a fresh copy using its
 * login name and password. handler applies the reply: it refreshes the application object, stores
 * the passed-in user through PersenceService and fills the labels, or on failure returns to the
 * login screen. onClick then opens sub-screens keyed by the current user's id.
 */
package com.torterel.firstactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.User;
import com.torterel.secondlevelactivity.ComplainList;
import com.torterel.thirdlevelactivity.PoiActivity;
import com.torterel.util.JSONHelper;
import com.torterel.util.PersenceService;
import com.torterel.util.UILApplication;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;
import com.dalvanor.cjy.ActivityMyTravelogue;
import com.dalvanor.cjy.MyCommentary;
import com.dalvanor.cjy.PasswordChangeActivity;

import java.util.HashMap;
import java.util.Map;

public class PersonActivity extends MyActivity implements View.OnClickListener {

	private WebServiceHelper wsh;
	private JSONHelper jh;

	private User user;
	/**
	 * Holds the User from the intent while user is replaced by the parsed reply; this earlier
	 * object is the one saved.
	 */
	private User userSave;
	private boolean isNetError;
	private UILApplication myApp;
	private TextView back;
	private Button personLogin;
	private TextView person_worth;
	private TextView person_nickname;
	private LinearLayout myParticipation;
	private RelativeLayout loginPersoncontent;
	View include ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_layout);

		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		user = new User();
		
		
		// Binds the labels before the request starts, since the handler's setData writes to them.
		initView();

		myApp = (UILApplication) getApplication();
		user = getDataFromIntent();
		
		webConnection(param(user.getU_loginName(), user.getU_password()));

		
		// Only logoff_but and sheal are given this listener here.
		findViewById(R.id.logoff_but).setOnClickListener(this);
		findViewById(R.id.sheal).setOnClickListener(this);

	}

	// 从Intent中取出登录用户
	private User getDataFromIntent() {
		Intent intent = getIntent();
		// Throws NullPointerException when the intent carries no extras, and the cast assumes the
		// "user" value is a User.
		return (User) intent.getExtras().getSerializable("user");
	}

	private Map<String, Object> param(String... strings) {
		// 服务器接口参数。
		Map<String, Object> rpc = new HashMap<String, Object>();
		rpc.put("loginName", strings[0]);
		rpc.put("loginPwd", strings[1]);
		return rpc;
	}

	/**
	 * Same worker-thread pattern as the login screen: the reply reaches handler as message 0x123.
	 * If the call throws, it is only printed, and the include view stays visible.
	 */
	private void webConnection(final Map<String, Object> par) {
		new Thread() {
			@Override
			public void run() {
				try {
					// 发送消息
					final String result = wsh.connWebService(
							WebServiceMethodName.GetUsersMessageForApp
									.toString(), par);
					Message msg = new Message();
					msg.what = 0x123;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Clears the user kept by PersenceService, then opens the login screen and closes this one.
	 */
	public void logout(View v) {
		new PersenceService(PersonActivity.this).delete();
		startActivity(new Intent(PersonActivity.this, LoginActivity.class));
		finish();
	}

	public void complain(View v) {
		Intent intent = new Intent(this,ComplainList.class);
		startActivity(intent);
	}
	private void initView() {
		include = findViewById(R.id.include_layout);
		// 改变标题
		TextView headText = (TextView) findViewById(R.id.head_text);
		headText.setText("个人中心");
		person_nickname = (TextView) findViewById(R.id.person_nickname);
		person_worth = (TextView) findViewById(R.id.person_worth);
	}

	// 设置数据
	private void setData() {
		person_nickname.setText(user.getU_identification());
		person_worth.setText("积分：" + user.getU_extra1());
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {
				String result = (String) msg.obj;
				// Hidden as soon as any reply arrives, whether or not parsing succeeds.
				include.setVisibility(View.INVISIBLE);
				try {
					// Keeps the User from before the parse so that it, not the parsed one, is what
					// PersenceService saves.
					userSave = user;
					Log.e(this.toString(), user.getU_loginName());
					user = jh.parseJSONToUser(result);
					// Kept as LoginActivity keeps it, for the screens that read the application.
					myApp.setU_name(user.getU_loginName());
					myApp.setU_id(user.getU_id());
					myApp.setU_identification(user.getU_identification());
					new PersenceService(PersonActivity.this).Save(userSave);
					// Runs last, so the labels show the parsed user.
					setData();
					
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PersonActivity.this, "用户名或密码不正确",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(PersonActivity.this,
							LoginActivity.class);
					startActivity(intent);
					PersonActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					
					finish();
				}
			}
		}
	};
	@Override
	public void onClick(View v) {
		// Cases that set targetClass open that screen with the user's id under "u_id". Every other
		// id, including sheal and logoff_but, leaves it null and ends in the else toast. For
		// example, tapping btn_my_poi starts PoiActivity with the current id.
		if (v != null) {
			Class<?> targetClass = null;
			switch (v.getId()) {
			case R.id.change_password:
				targetClass = PasswordChangeActivity.class;
				break;
			case R.id.btn_my_travelogue:
				targetClass = ActivityMyTravelogue.class;
				break;
			case R.id.btn_my_comment:
				targetClass = MyCommentary.class;
				break;
			case R.id.btn_my_poi:
				targetClass = PoiActivity.class;
				break;
			case R.id.sheal:
				Toast.makeText(this, "该功能暂未开启", Toast.LENGTH_LONG).show();
				break;
			case R.id.logoff_but:
				logout(v);
				break;

			default:
				break;
			}
			if (targetClass != null) {
				Intent intent = new Intent(this, targetClass);
				Bundle bundle = new Bundle();
				// Once handler has run, user is the parsed reply; before that it is still the User
				// from the intent.
				bundle.putString("u_id",user.getU_id());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			else{
				Toast.makeText(this, "该按钮暂无数据", Toast.LENGTH_LONG).show();
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
