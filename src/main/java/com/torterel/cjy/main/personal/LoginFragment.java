/*
 * Reads a user name and password, checks them, and sends them as one JSON string to the
 * "GetUsersMessageForApp" web method through a WebServiceTask. taskFinish parses the reply into a
 * User, saves it with PersenceService and replaces this fragment in its container with
 * PersonalFragment. A parse failure or a task error shows a failure toast instead.
 */
package com.torterel.cjy.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.User;
import com.torterel.firstactivity.RegisterActivity;
import com.torterel.util.JSONHelper;
import com.torterel.util.PersenceService;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆界面：未登陆时显示在PersonalActivity中，登陆方式同LoginActivity，登陆成功后换成个人信息界面
 */
public class LoginFragment extends BaseFragment implements WebServiceTask.TaskFinishListener
{
	private EditText userName;//用户名输入框
	private EditText userPassword;//密码输入框
	/**
	 * These are filled from the inputs on each click, and check() reads them, so they must be set
	 * before it runs.
	 */
	String username,userpassword;//接收用户返回的用户名和密码

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		userName = (EditText) view.findViewById(R.id.et_user_name);
		userPassword = (EditText) view.findViewById(R.id.et_user_password);
		view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loginClick();
			}
		});
		//注册栏目监听
		view.findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(getActivity(), RegisterActivity.class));
			}
		});
		return view;
	}

	/**
	 * 登陆按钮点击事件
	 */
	private void loginClick()
	{
		// The inputs are trimmed, so input of only spaces counts as empty.
		username=userName.getText().toString().trim();
		userpassword=userPassword.getText().toString().trim();
		
		if(check()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("loginName", username);
			map.put("loginPwd",userpassword);

			//把存放用户名和密码的map集合转换为json字符串
			String json = new JSONHelper().parseMapToJSONString(map);

			// The server receives a single parameter, userMessageJson, holding loginName and
			// loginPwd as JSON.
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("userMessageJson", json);
			task = new WebServiceTask(this, "GetUsersMessageForApp");
			task.execute(paramMap);
		}
	}

	/**
	 * 登陆检测
	 */
	private boolean check()
	{
		boolean flag = false;
		// The first failing check shows its toast and returns false, in the order network, then
		// name, then password.
		if(!JSONHelper.checkNet(getActivity()))
		{
			Toast.makeText(getActivity(),"请连接网络",Toast.LENGTH_SHORT).show();
		}
		else if(username.equals(""))
		{
			Toast.makeText(getActivity(),"用户名不能为空",Toast.LENGTH_SHORT).show();
		}
		else if(userpassword.equals(""))
		{
			Toast.makeText(getActivity(),"密码不能为空",Toast.LENGTH_SHORT).show();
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
		User user;
		try {
			user = new JSONHelper().parseJSONToUser(result);
		} catch (RuntimeException e) {
			// A reply that does not parse into a User is reported like a failed task, and nothing
			// is saved.
			taskError();
			return;
		}
		Toast.makeText(getActivity(),"登陆成功",Toast.LENGTH_SHORT).show();
		// The user is saved before the swap below. Replacing by getId() puts PersonalFragment in
		// this fragment's own container, and commitAllowingStateLoss lets the commit go through
		// even after state was saved.
		new PersenceService(getActivity()).Save(user);
		//换成个人信息界面
		getFragmentManager().beginTransaction().replace(getId(), new PersonalFragment()).commitAllowingStateLoss();
	}

	@Override
	public void taskError() 
	{
		Toast.makeText(getActivity(),"登陆失败",Toast.LENGTH_SHORT).show();
	}
}
