/*
 * Shows the small attractions inside one tourist attraction as swipeable pages. onCreate reads the
 * attraction from the intent and titles the screen with its name. When JSONHelper.checkNet passes,
 * it starts a WebServiceTask with the attraction's t_id. The task calls back taskFinish, which
 * parses the response into list before the ViewPager gets its adapter, so the pager stays empty
 * until then; taskError only shows a toast.
 */
package com.torterel.cjy.main.tourists;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.SmallTouristAttraction;
import com.torterel.entity.TouristAttraction;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceMethodName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 景点内的小景点，每页一个PlaceholderFragment
 */
public class TouristPagerActivity extends FragmentActivity implements
		WebServiceTask.TaskFinishListener {
	private TouristAttraction tourist;
	/**
	 * Filled only by taskFinish; the adapter reads both its page count and its pages straight from
	 * this list.
	 */
	private List<SmallTouristAttraction> list = new ArrayList<SmallTouristAttraction>();
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourist_pager);
		// 景点由TouristDetailFragment以"TouristPagerActivity"为键传入
		tourist = (TouristAttraction) getIntent().getExtras().getSerializable("TouristPagerActivity");
		((TextView) findViewById(R.id.tv_title)).setText(tourist.getT_name());
		pager = (ViewPager) findViewById(R.id.viewpager);
		// Without a network no request is sent, so the pager never gets an adapter and stays
		// empty.
		if (JSONHelper.checkNet(this)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("t_id", tourist.getT_id());
			new WebServiceTask(this, WebServiceMethodName.SmallTouristAttractionGetListByt_idForApp
					.toString()).execute(map);
		}
	}

	@Override
	public void taskFinish(String result) {
		list.addAll(new JSONHelper().parseSmallTourist(result));
		// The adapter is set only after list is filled, so the first count the pager reads already
		// includes every parsed entry.
		pager.setAdapter(new SectionsPagerAdapter());
	}

	@Override
	public void taskError() {
		Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
	}

	private class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			return PlaceholderFragment.newInstance(list.get(position));
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
}
