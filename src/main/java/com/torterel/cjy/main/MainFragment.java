/*
 * A home fragment in which eight buttons each open their own activity, and a banner at the top
 * pages through up to three recommendations fetched from a web service. After the activity is
 * created it wires the buttons, looks up the progress and refresh views, then starts the request.
 * The reply arrives in taskFinish or taskError: a good list is stored in list, which the banner
 * adapter reads, while a failure shows the refresh button, whose click shows the progress view and
 * requests again. The show flag decides which of the progress view and the refresh button is
 * visible.
 */
package com.torterel.cjy.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseListFragment;
import com.torterel.cjy.main.delicious.DeliciousListActivity;
import com.torterel.cjy.main.gallery.GalleryGroupActivity;
import com.torterel.cjy.main.hotel.HotelListActivity;
import com.torterel.cjy.main.index.viewflow.CircleFlowIndicator;
import com.torterel.cjy.main.index.viewflow.ViewFlow;
import com.torterel.cjy.main.note.NoteListActivity;
import com.torterel.cjy.main.personal.PersonalActivity;
import com.torterel.cjy.main.recommend.RecommendDetailActivity;
import com.torterel.cjy.main.recommend.RecommendListActivity;
import com.torterel.cjy.main.selfservice.SelfServiceListActivity;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.cjy.main.tourists.TouristListActivity;
import com.torterel.entity.Recommend;
import com.torterel.util.JSONHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.Arrays;

public class MainFragment extends BaseListFragment implements WebServiceTask.TaskFinishListener{
	/**
	 * True while loading, when the progress view shows and the refresh button hides; false
	 * reverses both.
	 */
	private boolean show;
	private View viewflowprogress;
	private View btnRefresh;
	/**
	 * Replaced on each successful reply; the adapter reads it for every position, so it must be
	 * non-empty before the banner is set up.
	 */
	private List<Recommend> list = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs here because getView() is only available once onCreateView has returned the
		// inflated layout.
		for (ActivityButton button : getActivities())
			getView().findViewById(button.btnID).setOnClickListener(new ButtonClick(button.activityClass));

		// initView comes first so the refresh button is found before a failed network check tries
		// to show it; otherwise showBtn would find null views and show nothing.
		initView();
		webConnection();
	}

	private List<ActivityButton> getActivities() {
		// Each pair ties an activity to the id of the button that opens it; every id must exist in
		// the inflated layout, or findViewById returns null and the loop in onActivityCreated
		// throws.
		return Arrays.asList(
				new ActivityButton(TouristListActivity.class,
						R.id.btn_tourist),
				new ActivityButton(GalleryGroupActivity.class,
						R.id.btn_gallery),
				new ActivityButton(SelfServiceListActivity.class,
						R.id.btn_line),
				new ActivityButton(NoteListActivity.class,
						R.id.btn_note),
				new ActivityButton(DeliciousListActivity.class,
						R.id.btn_delicious),
				new ActivityButton(HotelListActivity.class,
						R.id.btn_hotel),
				new ActivityButton(RecommendListActivity.class,
						R.id.btn_recommend),
				new ActivityButton(PersonalActivity.class,
						R.id.btn_personal)
		);
	}

	private void startNewActivity(Class<? extends Activity> activityClass){
			Intent intent = new Intent();
			intent.setClass(getActivity(), activityClass);
			startActivity(intent);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.new_activity_main, container, false);
	}

	private void initView(){
		viewflowprogress = getView().findViewById(R.id.viewflowprogress);
		btnRefresh = getView().findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress();
				webConnection();
			}
		});
	}

	/**
	 * The null checks cover a call made before initView has found the views.
	 */
	private void showView(){
		if (viewflowprogress != null){
			viewflowprogress.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		if (btnRefresh != null){
			btnRefresh.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}
	private void showBtn(){
		show = false;
		showView();
	}
	private void showProgress(){
		show = true;
		showView();
	}

	private void webConnection(){
		if (!JSONHelper.checkNet(getActivity())){
			showBtn();
		}
		else {
			// The fragment is passed as the listener, so the reply comes back to taskFinish or
			// taskError below.
			task = new WebServiceTask(this, getWebMethodName());
			task.execute(getWebMethodParams());
		}
	}

	private String getWebMethodName(){
		return "GetActivitiesAPP";
	}

	/**
	 * Up to three recommendations from page 1 are requested. The banner adapter cycles through
	 * those that came back.
	 */
	private Map<String, Object> getWebMethodParams(){
		Map<String, Object> map =  new HashMap<String, Object>();
		map.put("pageSize",3);
		map.put("PageNum",1);
		return map;
	}

	@Override
	public void taskFinish(String result) {
		// A reply that comes after the view is gone (another tab chosen, screen closed) is dropped.
		if (getView() == null)
			return;
		JSONHelper jh = new JSONHelper();
		list = jh.parseToRecommendList(result);
		// A null or empty list is treated like a task error and shows the refresh button.
		if (list != null && !list.isEmpty()){
			// On success the error area is hidden, and the banner then takes the place of the view
			// stub.
			View layout = getView().findViewById(R.id.errer_layout);
			if (layout != null){
				layout.setVisibility(View.GONE);
			}
			initViewStub();
		}else{
			showBtn();
		}
	}

	@Override
	public void taskError() {
		showBtn();
	}

	private void initViewStub() {
		ViewStub viewStub = (ViewStub) getView().findViewById(R.id.viewstub);
		// A ViewStub leaves the hierarchy once inflated, so a later successful refresh finds null
		// here and reuses the banner already there, giving it a new adapter.
		if (viewStub != null) {
			viewStub.inflate();
		}
		ViewFlow viewFlow = (ViewFlow) getView().findViewById(R.id.viewflow);
		viewFlow.setAdapter(new ViewFolwAdapter(getActivity()));
		viewFlow.setmSideBuffer(list.size());
		CircleFlowIndicator indic = (CircleFlowIndicator) getView().findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4500);
		// Starting at 3000, far from 0, lets the user swipe backwards in the near-endless list.
		// Since 3000 is a multiple of 1, 2 and 3, the first image shown is recommendation 0.
		viewFlow.setSelection(3 * 1000);
		viewFlow.startAutoFlowTimer();
	}

	/**
	 * The chosen recommendation travels to the detail screen as an intent extra under the key
	 * RecommendDetailActivity.
	 */
	private void startRecommendDetailActivity(Recommend recommend) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), RecommendDetailActivity.class);
		intent.putExtra("RecommendDetailActivity", recommend);
		startActivity(intent);
	}

	/**
	 * Pairs an activity class with the id of the button that opens it, as listed in getActivities.
	 */
	private class ActivityButton {
		public Class<? extends Activity> activityClass;
		public int btnID;
		public ActivityButton(Class<? extends Activity> activityClass, int btnID){
			this.activityClass = activityClass;
			this.btnID = btnID;
		}
	}

	/**
	 * One listener per banner item, holding the recommendation that item shows.
	 */
	private class BtnClickListener implements View.OnClickListener{
		private Recommend recommend;

		public BtnClickListener(Recommend recommend){
			this.recommend = recommend;
		}

		@Override
		public void onClick(View v) {
			startRecommendDetailActivity(recommend);
		}
	}

	/**
	 * Click handler shared by the eight menu buttons, each instance opening the activity it was
	 * built with.
	 */
	private class ButtonClick implements View.OnClickListener{
		private Class<? extends Activity> activityClass;

		public ButtonClick(Class<? extends Activity> activityClass){
			this.activityClass = activityClass;
		}

		@Override
		public void onClick(View v) {
			startNewActivity(activityClass);
		}

	}

	/**
	 * Adapter for the banner that makes it appear endless by reusing the recommendations.
	 */
	private class ViewFolwAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext;

		public ViewFolwAdapter(Context context) {
			this.mContext = context;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A count of Integer.MAX_VALUE lets the banner scroll as if endless, while getView
			// maps each position back onto list.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item view is inflated on every call, and convertView is not reused.
			View view = mInflater.inflate(R.layout.image_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.imgView);
			// position % list.size() maps every position onto the recommendations, so with three
			// position 3001 shows item 1.
			imageLoader.displayImage(list.get(position % list.size()).getRecommendImage(),image,options);
			view.setOnClickListener(new BtnClickListener(list.get(position % list.size())));
			return view;
		}
	}

}
