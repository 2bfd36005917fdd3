/*
 * Shows the personal menu as one coloured button per getButtons entry, each opening its activity
 * with the current u_id from UILApplication. Once the activity exists, the fragment logs in again
 * through GetUsersMessageForApp with the credentials from PersenceService. A parsed reply fills
 * the name, id and identification in UILApplication; a reply that does not parse swaps this
 * fragment for LoginFragment.
 */
package com.torterel.cjy.main.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalvanor.cjy.ActivityMyTravelogue;
import com.dalvanor.cjy.MyCommentary;
import com.dalvanor.cjy.PasswordChangeActivity;
import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.User;
import com.torterel.secondlevelactivity.ComplainList;
import com.torterel.util.JSONHelper;
import com.torterel.util.PersenceService;
import com.torterel.util.UILApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.Arrays;

/**
 * 个人信息界面
 */
public class PersonalFragment extends BaseFragment implements WebServiceTask.TaskFinishListener
{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_personal, container, false);
		
		// Buttons are built in code and appended to the inflated root in list order; the cast to
		// ViewGroup requires the root of fragment_personal to be a layout.
		for(Buttons button:getButtons())
		{
			Button btn = new Button(getActivity());
			btn.setText(button.title);
			btn.setTextColor(getResources().getColor(R.color.white));
			btn.setBackgroundColor(getResources().getColor(button.colorID));
			btn.setCompoundDrawablesWithIntrinsicBounds(button.imageID, 0, 0, 0);
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The listener captures this loop's entry, so each button opens its own class.
					startNewActivity(button.activityClass);
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// LayoutParams margins are in pixels, so buttons sit 10 px apart.
			lp.bottomMargin = 10;
			((ViewGroup) view).addView(btn, lp);
		}
		
		return view;
	}
	
	
	private List<Buttons> getButtons()
	{
		//添加按钮
		return Arrays.asList(
			new Buttons(R.drawable.win1,"修改密码",R.color.win1,PasswordChangeActivity.class),
			new Buttons(R.drawable.win2,"我的游记",R.color.win2,ActivityMyTravelogue.class),
			new Buttons(R.drawable.win3,"我的评论",R.color.win3,MyCommentary.class),
			new Buttons(R.drawable.win4,"我的投诉",R.color.win4,ComplainList.class)
		);
	}
	
	/**
	 * 打开按钮对应的界面，同个人中心一样带上用户的u_id
	 */
	private void startNewActivity(Class<? extends Activity> activityClass)
	{
		Intent intent = new Intent(getActivity(), activityClass);
		// u_id is read at click time, so it reflects whatever taskFinish last stored in
		// UILApplication.
		intent.putExtra("u_id", ((UILApplication) getActivity().getApplication()).getU_id());
		startActivity(intent);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// 以保存的登录信息取得用户，用户保存在UILApplication中，供按钮打开的界面使用
		User user = new PersenceService(getActivity()).get();
		Map<String, Object> map = new HashMap<String, Object>();
		// Unlike LoginActivity, the name and password go as separate loginName and loginPwd
		// parameters rather than one JSON string.
		map.put("loginName", user.getU_loginName());
		map.put("loginPwd", user.getU_password());
		task = new WebServiceTask(this, "GetUsersMessageForApp");
		task.execute(map);
	}
	
	@Override
	public void taskFinish(String result)
	{
		try
		{
			// A RuntimeException from parsing counts as invalid saved credentials. The catch
			// replaces this fragment in its own container, getId(), with LoginFragment. It uses
			// commitAllowingStateLoss so the swap still runs if the reply arrives after state was
			// saved.
			User user = new JSONHelper().parseJSONToUser(result);
			UILApplication myApp = (UILApplication) getActivity().getApplication();
			myApp.setU_name(user.getU_loginName());
			myApp.setU_id(user.getU_id());
			myApp.setU_identification(user.getU_identification());
		}
		catch (RuntimeException e)
		{
			// 保存的登录信息无效：换成登陆页
			getFragmentManager().beginTransaction().replace(getId(), new LoginFragment()).commitAllowingStateLoss();
		}
	}
	
	@Override
	public void taskError()
	{
		// Only the toast is shown; the buttons stay, and UILApplication keeps its previous values.
		Toast.makeText(getActivity(),"网络连接失败",Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Holds one menu entry: icon drawable, label, background colour resource and the activity to
	 * start.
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
