/*
 * Lets a user change their password by entering the old password, a new one and a confirmation.
 * Each field turns black and shows its clear button while focused, and turns gray with the button
 * hidden otherwise. commit reads the fields and validates them in check. Only then does it send
 * u_id, oldPwd and newPwd to the updateUserPassWord web service on a background thread, and
 * handler shows the outcome on the main thread. resetting clears all three fields, and
 * deleteMessage clears the one whose clear button was pressed.
 */
package com.dalvanor.cjy;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.firstactivity.MyActivity;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;

import java.util.HashMap;
import java.util.Map;

public class PasswordChangeActivity extends MyActivity {
	private EditText text_old_pwd, text_pwd, text_new_pwd;
	private Button btn_old_pwd, btn_pwd, btn_newPwd;
	private String oldPwd, pwd, confirmPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_password_change);
		TextView head_text = (TextView) findViewById(R.id.head_text);
		head_text.setText("修改密码");
		text_old_pwd = (EditText) findViewById(R.id.text_old_pwd);
		text_pwd = (EditText) findViewById(R.id.text_pwd);
		text_new_pwd = (EditText) findViewById(R.id.text_new_pwd);
		btn_old_pwd = (Button) findViewById(R.id.btn_old_pwd);
		btn_pwd = (Button) findViewById(R.id.btn_pwd);
		btn_newPwd = (Button) findViewById(R.id.btn_newPwd);
		text_old_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((EditText) v).setTextColor(Color.BLACK);
					btn_old_pwd.setVisibility(View.VISIBLE);
				} else {
					((EditText) v).setTextColor(Color.GRAY);
					btn_old_pwd.setVisibility(View.GONE);
				}
			}
		});
		text_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((EditText) v).setTextColor(Color.BLACK);
					btn_pwd.setVisibility(View.VISIBLE);
				} else {
					((EditText) v).setTextColor(Color.GRAY);
					btn_pwd.setVisibility(View.GONE);
				}
			}
		});
		text_new_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((EditText) v).setTextColor(Color.BLACK);
					btn_newPwd.setVisibility(View.VISIBLE);
				} else {
					((EditText) v).setTextColor(Color.GRAY);
					btn_newPwd.setVisibility(View.GONE);
				}
			}
		});
	}

	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// 提交数据
	public void commit(View v) {
		// Reads the fields first, because check and buildParams use oldPwd, pwd and confirmPwd.
		initData();
		if (check()) {
			// The confirmation is only compared in check and never sent; the u_id extra comes from
			// the launching Intent.
			webConnection(buildParams(getIntent().getStringExtra("u_id"), oldPwd, pwd));
		}
	}

	// 参数设置
	private Map<String, Object> buildParams(String... strings) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("u_id", strings[0]);
		map.put("oldPwd", strings[1]);
		map.put("newPwd", strings[2]);
		return map;
	}

	// 网络连接获取数据
	private void webConnection(final Map<String, Object> paramMap) {
		final WebServiceHelper wsh = new WebServiceHelper();
		new Thread() {
			public void run() {
				String result = wsh.connWebService(
						WebServiceMethodName.updateUserPassWord + "",
						paramMap);
				Message msg = new Message();
				msg.what = 0x123;
				msg.obj = result;
				// The reply is posted to handler so that the toast is shown on the main thread,
				// where handler was created.
				handler.sendMessage(msg);
			}
		}.start();
	}

	// 得到手机获取的数据
	private void initData() {
		// Trimmed, so a value of only spaces counts as empty and surrounding spaces never become
		// part of a password.
		oldPwd = text_old_pwd.getText().toString().trim();
		pwd = text_pwd.getText().toString().trim();
		confirmPwd = text_new_pwd.getText().toString().trim();
	}

	// 判断数据合理性
	private boolean check() {
		// Rules are tested in order and only the first failure is reported: old password present,
		// new password present and at least 6 characters, confirmation present, and confirmation
		// equal to the new password. For example, a new password abc with confirmation abd fails
		// on length before the mismatch is checked.
		if (oldPwd.equals("") || oldPwd == null) {
			Toast.makeText(PasswordChangeActivity.this, "原始密码不能为空", Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (pwd.equals("") || pwd == null) {
			Toast.makeText(PasswordChangeActivity.this, "新密码不能为空", Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (pwd.length() < 6) {
			Toast.makeText(PasswordChangeActivity.this, "新密码不能小于6位", Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (confirmPwd.equals("") || confirmPwd == null) {
			Toast.makeText(PasswordChangeActivity.this, "新密码确认不能为空", Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (!confirmPwd.equals(pwd)) {
			Toast.makeText(PasswordChangeActivity.this, "两次输入的新密码不一致", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {
				String result = (String) msg.obj;
				// Any reply that contains "true" anywhere counts as success, for example
				// "{result:true}"; no reply (null) counts as a failure.
				if (result != null && result.indexOf("true") != -1) {
					Toast.makeText(PasswordChangeActivity.this, "修改成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PasswordChangeActivity.this, "修改失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	// 重置
	public void resetting(View v) {
		text_old_pwd.setText("");
		text_pwd.setText("");
		text_new_pwd.setText("");
	}

	// 删除text中的内容
	public void deleteMessage(View v) {
		// Matches the pressed view against the three clear buttons so one method serves all of
		// them; any other view changes nothing.
		if (v.equals(btn_old_pwd)) {
			text_old_pwd.setText("");
		} else if (v.equals(btn_pwd)) {
			text_pwd.setText("");
		} else if (v.equals(btn_newPwd)) {
			text_new_pwd.setText("");
		}
	}

	// 点击返回键
	public void back(View v) {
		finish();
	}
}
