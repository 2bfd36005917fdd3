package com.torterel.cjy.main.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseFragment;

import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * 个人信息界面
 */
public class PersonalFragment extends BaseFragment 
{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_personal, container, false);
		
		for(Buttons button:getButtons())
		{
			
		}
		
		return view;
	}
	
	
	private List<Buttons> getButtons()
	{
		//添加按钮
		return Arrays.asList(
			new Buttons[0]
		);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
	}
	
	/**
	 * One entry per button: image and colour resource IDs, a title, and the Activity class it
	 * opens.
	 */
	private class Buttons
	{
		public Buttons(int imageID,String title,int colorID,Class<? extends Activity> activityClass)
		{
			this.imageID=imageID;
			this.title=title;
			this.colorID=colorID;
			this.activityClass=activityClass;
		}
		
		public int imageID;
		
		public String title;
		
		public int colorID;
		
		public Class<? extends Activity> activityClass;
	}
}
