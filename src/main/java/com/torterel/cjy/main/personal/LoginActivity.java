/*
 * Handles sign-in. loginClick captures the trimmed name and password into fields, and check()
 * validates them. A WebServiceTask then calls GetUsersMessageForApp with both packed into one JSON
 * string. The task reports back through taskFinish or taskError: a parsed user gets a success
 * toast and is saved with PersenceService.
 */
package com.torterel.cjy.main.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.User;
import com.torterel.firstactivity.RegisterActivity;
import com.torterel.util.JSONHelper;
import com.torterel.util.PersenceService;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆
 */
public class LoginActivity extends Activity implements WebServiceTask.TaskFinishListener
{
	private EditText userName;//用户名输入框
	private EditText userPassword;//密码输入框
	/**
	 * Filled by loginClick before check() runs; check() reads these fields, not the EditTexts, so
	 * the capture must come first.
	 */
	String username,userpassword;//接收用户返回的用户名和密码

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		userName = (EditText) findViewById(R.id.et_user_name);
		userPassword = (EditText) findViewById(R.id.et_user_password);
	}

	/**
	 * 注册栏目监听
	 */
	public void startResiterActivity(View v)
	{

		// Opens RegisterActivity; the single View parameter is the signature a layout click
		// handler needs.
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, RegisterActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 登陆按钮点击事件监听
	 */
	public void loginClick(View view)
	{
		username=userName.getText().toString().trim();//接收返回的用户名
		userpassword=userPassword.getText().toString().trim();//接收返回的密码
		
		// check() tests the network first, then the name, then the password. It shows one toast
		// for the first rule that fails and returns false, and in that case nothing is sent.
		if(check()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("loginName", username);
			map.put("loginPwd",userpassword);

			//把存放用户名和密码的map集合转换为json字符串
			JSONHelper jh = new JSONHelper();
			String json = jh.parseMapToJSONString(map);

			// The server reads the credentials as one JSON string under userMessageJson, not as
			// separate loginName and loginPwd parameters.
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("userMessageJson", json);
			WebServiceTask task = new WebServiceTask(this, "GetUsersMessageForApp");
			task.execute(paramMap);
		}
	}

	/**
	 * 登陆检测
	 */
	private boolean check()
	{
		boolean flag = false;
	
		if(!JSONHelper.checkNet(LoginActivity.this))
		{
			Toast.makeText(LoginActivity.this,"请连接网络",Toast.LENGTH_SHORT).show();
		}
		else if(username.equals("")||username==null)
		{
			Toast.makeText(LoginActivity.this,"用户名不能为空",Toast.LENGTH_SHORT).show();
		}
		else if(userpassword.equals("")||userpassword==null)
		{
			Toast.makeText(LoginActivity.this,"密码不能为空",Toast.LENGTH_SHORT).show();
		}
		else
		{
			flag = true;
		}
			
		return flag;
	}

	@Override
	public void taskFinish(String result) 
	{
		
		// A reply that holds no user (a wrong name or password) is a failed login. Otherwise the
		// parsed user is stored through PersenceService.
		JSONHelper jh = new JSONHelper();
		User user;
		try {
			user = jh.parseJSONToUser(result);
		} catch (RuntimeException e) {
			// A parsing failure gets the same failure toast as a network error, and the return
			// skips the success toast and the save.
			taskError();
			return;
		}
		Toast.makeText(LoginActivity.this,"登陆成功",Toast.LENGTH_SHORT).show();
		
	
		new PersenceService(LoginActivity.this).Save(user);
	}

	@Override
	public void taskError() 
	{
		Toast.makeText(LoginActivity.this,"登陆失败",Toast.LENGTH_SHORT).show();
	}

	
}
