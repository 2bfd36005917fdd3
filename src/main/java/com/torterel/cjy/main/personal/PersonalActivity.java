/*
 * Hosts one fragment chosen from the stored login. PersenceService supplies the saved user; an
 * empty login name or password (after trimming) picks LoginFragment, and anything else picks
 * PersonalFragment.
 */
package com.torterel.cjy.main.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torterel.cjy.R;
import com.torterel.entity.User;
import com.torterel.util.PersenceService;

/**
 * 此Activity只添加Fragment，具体操作都在Fragment当中实现
 */
public class PersonalActivity extends FragmentActivity 
{
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		user = loadUser();
		// After recreation the fragment manager restores the fragment it already holds, so adding
		// again here would stack a second one in fragment_content.
		if (savedInstanceState == null)
		{
			addFragment();
		}
	}

	/**
	 * 添加不同的Fragment
	 * 判断是否已登陆，如果有登陆直接登陆个人信息页,否则加载登陆页	
	 */
	private void addFragment()
	{
		// For example, a saved name of "  " trims to length 0, so the login page is shown.
		if(user.getU_loginName().trim().length()==0||user.getU_password().trim().length()==0)
		{
			addLoginFragment();
		}
		else
		{
			addPersonalFragment();
		}	
	}
	
	/**
	 * 获取用户
	 */
	private User loadUser() 
	{
		return new PersenceService(this).get();
	}
	
	/**
	 * 添加登录Fragment
	 */
	private void addLoginFragment()
	{
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_content,new LoginFragment()).commit();
	}
	
	/**
	 * 添加个人信息Fragment
	 */
	private void addPersonalFragment()
	{
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new PersonalFragment()).commit();
	}
	
}
