/*
 * Collects a login name, password, confirmation and nickname, checks them locally, and submits
 * them as one JSON string to the CreateNewUserFromApp web-service method. register reads the
 * fields, check decides whether to send, param packs the values, and webConnection calls the
 * service on a background thread. The reply is posted to handler, which either opens LoginActivity
 * or shows a failure toast. The cached strings loginName, password, confirmPassword and nickname
 * are shared by these steps and are reread on every register call.
 */
package com.torterel.firstactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RegisterActivity extends FinalActivity{
	
	@ViewInject(id = R.id.u_loginName)
	EditText u_loginName;
	@ViewInject(id = R.id.u_password)
	EditText u_password;
	@ViewInject(id = R.id.confirm_password)
	EditText confirm_password;
	@ViewInject(id = R.id.u_identification)
	EditText u_identification;
	
	/**
	 * Only compared against password in check; param does not include it in the request.
	 */
	private String confirmPassword;
	
	private WebServiceHelper wsh;
	private JSONHelper jh;
	
	private String loginName,password,nickname;
	
	@ViewInject(id = R.id.loginname_layout)
	RelativeLayout loginname_layout;
	@ViewInject(id = R.id.password_layout)
	RelativeLayout password_layout;
	@ViewInject(id = R.id.confirm_layout)
	RelativeLayout confirm_layout;
	@ViewInject(id = R.id.u_name_layout)
	RelativeLayout u_name_layout;
	@ViewInject(id = R.id.registerLayout)
	RelativeLayout registerLayout;

	Map<String, Object> mapDetail;
	Map<String, Object> mapAttentive;


	/**
	 * While true, check skips every rule and returns false, so register sends nothing.
	 */
	boolean isAttentive = false;

	private Button register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_layout);
		((TextView) RegisterActivity.this.findViewById(R.id.head_text))
				.setText("注册");

		wsh = new WebServiceHelper();
		jh = new JSONHelper();

		loginNameHeight = loginname_layout.getHeight();
		passwordHeight = password_layout.getHeight();
		// 初始化数据
		loginName = null;
		password = null;
		confirmPassword = null;
		nickname = null;

	}

	public void back(View v) {
		this.finish();
	}

	public void resetting(View v) {
		u_loginName.setText("");
		u_password.setText("");
		confirm_password.setText("");
		u_identification.setText("");
	}

	/**
	 * initData has to refresh the cached strings before check reads them, and the request is sent
	 * only when every rule passes.
	 */
	public void register(View v) {
		initData();
		if(check()){
			webConnection(param(loginName, password, nickname));
		}
	}

	private void initData() {
		loginName = u_loginName.getText().toString().trim();
		password = u_password.getText().toString().trim();
		confirmPassword = confirm_password.getText().toString().trim();
		nickname = u_identification.getText().toString().trim();
	}

	/**
	 * Rules are tested in order and only the first failing one shows a toast. For example, "abc12"
	 * is non-empty and has no Chinese, so it stops at the 6-20 length rule with 5 characters.
	 * Passwords need at least 6 characters, and no upper limit is enforced.
	 */
	private boolean check() {
		boolean result = false;
		if (!isAttentive) {
			if (loginName.equals("") || loginName == null) {

				Toast.makeText(RegisterActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			} else if (password.equals("") || password == null) {
				Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (containsChinese(loginName)) {
				Toast.makeText(RegisterActivity.this, "用户名不能含有中文", Toast.LENGTH_SHORT).show();
			} else if (loginName.length() < 6 || loginName.length() > 20) {
				Toast.makeText(RegisterActivity.this, "用户名长度在6-20之间", Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6) {
				Toast.makeText(RegisterActivity.this, "密码长度不小于6位", Toast.LENGTH_SHORT)
						.show();

			} else if (confirmPassword.equals("") || confirmPassword == null) {
				Toast.makeText(RegisterActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!password.equals(confirmPassword)) {
				Toast.makeText(RegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			} else if (nickname.equals("") || nickname == null) {
				Toast.makeText(RegisterActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			}else {
				result = true;
			}

		}
		return result;
	}

	/**
	 * 接口传参,封装Map
	 */
	private Map<String, Object> param(String...strings) {
		// Arguments are positional: index 0 is the login name, 1 the password and 2 the nickname.
		// All three are serialized into one JSON string stored under userMessageJson, the only
		// entry of the returned map.
		Map<String, Object> registerMap = new HashMap<String, Object>();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		
		registerMap.put("u_loginName", strings[0]);
		registerMap.put("u_password", strings[1]);
		registerMap.put("u_identification", strings[2]);

		paramMap.put("userMessageJson", jh.parseMapToJSONString(registerMap));
		return paramMap;
	}
	
	/**
	 * WebService连接,获取查询信息
	 * 
	 * @param paramMap
	 *            封装传递的参数
	 */
	private void webConnection(final Map<String, Object> paramMap) {

		// The web-service call blocks, so it runs on a new thread, and all UI work is deferred to
		// handler through the message.
		new Thread() {
			public void run() {

				String result = wsh.connWebService(
						String.valueOf(WebServiceMethodName.CreateNewUserFromApp), paramMap);

				Message msg = new Message();
				// handleMessage acts only on this what-code, so the two values must match.
				msg.what = 0x123;
				msg.obj = result;
				handler.sendMessage(msg);

			};
		}.start();
	}
	
	/**
	 * Created in a field initializer without an explicit Looper, so it binds to the thread
	 * constructing the activity. That lets handleMessage show toasts and start activities.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// CreateNewUserFromApp完成后
			if (msg.what == 0x123) {

				String result = (String) msg.obj;
				// Only the exact string "true" counts as success; null or any other reply is
				// treated as a failure.
				if (result != null && result.equals("true")) {
					Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	// 判断字符串里面是否包含中文字符
	private boolean containsChinese(String str) {
		// Matches one character in the range U+4E00 to U+9FA5, the common CJK ideographs. find
		// returns true at the first such character anywhere in the string.
		Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * Builds the same JSON request straight from the edit texts and handles the reply on its own
	 * thread. Looper.prepare gives that thread a looper so Toast can be created there.
	 * CommonMethod.quitLooperAfterToast is called before Looper.loop, which blocks the thread
	 * until its looper quits.
	 */
	private void toRegister() {

		// 传递网络
		final Map<String, Object> registerMap = new HashMap<String, Object>();
		final Map<String, Object> paramMap = new HashMap<String, Object>();

		registerMap.put("u_loginName", u_loginName.getText().toString()
				.trim());
		registerMap
				.put("u_password", u_password.getText().toString().trim());
		registerMap.put("u_identification", u_identification.getText()
				.toString().trim());

		paramMap.put("userMessageJson", jh
				.parseMapToJSONString(registerMap));

		final Map<String, Object> paramsMap = new HashMap<String, Object>();

		paramsMap.put("loginname", u_loginName.getText().toString().trim());

		new Thread() {
			public void run() {
				Looper.prepare();
				String result = wsh.connWebService("CreateNewUserFromApp",
						paramMap);
				System.out.println(result);
				if (result != null && result.equals("true")) {
					Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(RegisterActivity.this,
							LoginActivity.class);
					startActivity(intent);
					RegisterActivity.this.finish();
				} else {
					Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();

				}

				CommonMethod.quitLooperAfterToast();
				Looper.loop();

			};

		}.start();

	}

	int loginNameHeight;
	int passwordHeight;


}
