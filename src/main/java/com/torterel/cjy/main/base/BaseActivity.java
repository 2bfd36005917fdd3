/*
 * Base activity that caches the support FragmentManager in onCreate and offers addFragment to
 * commit a fragment into a container.
 */
package com.torterel.cjy.main.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 基类Activity
 * 
 */
public class BaseActivity extends FragmentActivity
{
	/**
	 * This is set in onCreate, so subclasses must call super.onCreate before addFragment or it is
	 * still null.
	 */
	FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
	}
	
	/**
	 * 往Activity中添加相应的Fragment
	 * 
	 * @param parentID
	 *            要添加到的父容器的ID
	 * @param fragment
	 *            要添加的Fragment
	 */
	public void addFragment(int parentID, Fragment fragment)
	{
		// Each call adds a new fragment without checking the container, so callers such as
		// DeliciousListActivity skip it when restoring state.
		fragmentManager.beginTransaction().add(parentID, fragment).commit();
	}

}
