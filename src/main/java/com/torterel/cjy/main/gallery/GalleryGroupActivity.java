/*
 * Loads the gallery types from a web method and shows them as a pager of one or two pages of type
 * tiles, labelled "01/0n". onCreate sets the fixed title texts and starts the request. taskFinish
 * parses typeList, derives viewPagerNum, inflates the ViewStub holding the pager and the label,
 * and then initViewPager attaches the adapter. The adapter slices typeList with getList into
 * GalleryTypeGrouFragment1 pages. typeList and viewPagerNum are shared state read by the adapter,
 * so both must be set before setAdapter.
 */
package com.torterel.cjy.main.gallery;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.GalleryType;
import com.torterel.util.JSONHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GalleryGroupActivity extends FragmentActivity implements
		WebServiceTask.TaskFinishListener {
	private ProgressBar progressBar;
	private ViewStub viewStub;
	private List<GalleryType> typeList;
	private ViewPagerAdaper adapter;
	private ViewPagerListener pagerListener;
	private ViewPager viewPager;
	private TextView pageNum;
	/**
	 * Page count: 1 for up to six types, 2 otherwise. Both the adapter's getCount and the initial
	 * label depend on it.
	 */
	private int viewPagerNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_group);
		setTitle();
		viewStub = (ViewStub) findViewById(R.id.viewstub);
		// On recreation the pager's restored pages need their container before onStart.
		if (savedInstanceState != null)
			viewStub.inflate();
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		// Runs on every creation, recreation included, so the pager is always rebuilt from fresh
		// data.
		webConnection();
	}

	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		TextView subtitle1 = (TextView) findViewById(R.id.tv_sub_title_1);
		TextView subtitle2 = (TextView) findViewById(R.id.tv_sub_title_2);
		if (title != null) {
			Typeface typeface = Typeface.createFromAsset(getAssets(),
					"fonts/FZLTCXHJW.TTF");
			if (typeface != null) {
				title.setTypeface(typeface);
			}
			title.setText("图说抚顺");
		}
		if (subtitle1 != null) {
			subtitle1.setText("回首抚顺的历史 放眼抚顺的未来");
		}
		if (subtitle2 != null) {
			subtitle2.setText("带您走进抚顺的每一个发展历程");
		}
	}

	private void webConnection() {
		WebServiceTask task = new WebServiceTask(this, getWebMethodName());
		// This call takes no parameters, so getWebMethodParams passes null.
		task.execute(getWebMethodParams());
	}

	private String getWebMethodName() {
		return "GetPhotographyTypeAPP";
	}

	private Map<String, Object> getWebMethodParams() {
		return null;
	}

	@Override
	public void taskFinish(String result) {
		JSONHelper jh = new JSONHelper();
		// A null result means parsing failed. typeList is replaced whole, not merged.
		typeList = jh.parseToGalleryTypeList(result);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (typeList != null) {
			// Each page holds up to six types
			if (typeList.size() < 7) {
				viewPagerNum = 1;
			} else {
				viewPagerNum = 2;
			}
			// Inflated before initViewPager looks up pageNum and the pager. A ViewStub can be
			// inflated only once; onCreate has done so on recreation.
			if (viewStub.getParent() != null)
				viewStub.inflate();
			// Runs after the stub is inflated, because the pager and pageNum views exist only once
			// it is.
			initViewPager();
		} else {
			Toast.makeText(this, "从服务器获取数据失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void taskError() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		// The spinner is hidden on both success and failure, so it never keeps spinning after a
		// response.
		Toast.makeText(this, "从服务器获取数据失败！", Toast.LENGTH_SHORT).show();
	}

	private void initViewPager() {
		if (viewStub != null) {
			// Found through the activity, because the label lives in the layout the stub inflated.
			pageNum = (TextView) findViewById(R.id.pageNum);
			if (pageNum != null) {
				if (viewPagerNum == 1) {
					pageNum.setText("01/01");
				} else {
					pageNum.setText("01/02");
				}
			}

			// Backed by the activity's support fragment manager, which keeps the page fragments
			// across recreation.
			adapter = new ViewPagerAdaper(getSupportFragmentManager());
			pagerListener = new ViewPagerListener();
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			if (viewPager != null) {
				// The listener comes first, so a page restored on recreation updates the label.
				viewPager.setOnPageChangeListener(pagerListener);
				viewPager.setAdapter(adapter);
			}
		}
	}

	/**
	 * Copies typeList[start, end) into a new list; end is exclusive. For example, getList(0, 6)
	 * copies indices 0–5. end must not exceed typeList.size().
	 */
	private List<GalleryType> getList(int start, int end) {
		List<GalleryType> list = new ArrayList<GalleryType>();
		for (int i = start; i < end; i++) {
			Log.e(toString(), i + "");
			Log.e(toString(), end + "");
			list.add(typeList.get(i));
		}
		return list;
	}

	private class ViewPagerAdaper extends FragmentPagerAdapter {
		public ViewPagerAdaper(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			int end;
			switch (position) {
			case 0:
				if (viewPagerNum == 1) {
					end = typeList.size();
				} else {
					end = 6;
				}
				fragment = GalleryTypeGrouFragment1.newInstance(getList(0, end));
				break;
			case 1:
				end = typeList.size();
				fragment = GalleryTypeGrouFragment1.newInstance(getList(6, end));
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The count comes from viewPagerNum, so the adapter is only built after taskFinish has
			// set it.
			return viewPagerNum;
		}
	}

	private class ViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// index is zero-based. The pre-increment turns page 0 into "01" and page 1 into "02";
			// the "0" prefix and the "/02" suffix are fixed text.
			pageNum.setText("0" + (++index) + "/02");
		}

	}

}
