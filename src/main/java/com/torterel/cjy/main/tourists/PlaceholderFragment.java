/*
 * Shows one small attraction and plays its audio on demand. The attraction arrives as a Parcelable
 * argument from newInstance and is applied to the views in onActivityCreated, after onCreateView
 * has bound them. A tap on the player button asks the web service for the audio file name; when
 * the WebServiceTask reply arrives, taskFinish builds audioPath, initPlayer creates the
 * MediaPlayer once, and playerStart plays it and hands the same path to DownLoadService. That one
 * player is shared with onStop, which pauses it, and onDestroy, which stops and releases it.
 */
package com.torterel.cjy.main.tourists;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseListFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.SmallTouristAttraction;
import com.torterel.util.DownLoadService;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;

import java.util.HashMap;
import java.util.Map;

/**
 * A fragment showing one small tourist attraction with audio playback.
 */
public class PlaceholderFragment extends BaseListFragment implements View.OnClickListener,
		WebServiceTask.TaskFinishListener {
	/**
	 * 多媒体绑定
	 * */
	private MediaPlayer player;
	private Intent mIntent;
	private Bundle mBundle;
	private String audioPath;
	/**
	 * The file name returned by the service is appended to this base in taskFinish.
	 */
	private static final String AUDIOURL = WebServiceHelper.appURL
			+ "Image/Frequency/";

	/**
	 * The fragment argument holding the attraction shown by this fragment.
	 */
	private static final String ARG_ATTRACTION = "section_number";
	/**
	 * Read from the arguments in onActivityCreated and used later for the id sent with the audio
	 * request.
	 */
	private SmallTouristAttraction tourist;
	private ImageView imageView;
	private TextView introduction;
	private TextView name;
	private View btnPlayer;

	/**
	 * Returns a new instance of this fragment for the given attraction.
	 */
	public static PlaceholderFragment newInstance(SmallTouristAttraction attraction) {
		PlaceholderFragment fragment = new PlaceholderFragment();
		Bundle args = new Bundle();
		// The attraction is stored as a Parcelable under ARG_ATTRACTION and read back with the
		// same key in onActivityCreated.
		args.putParcelable(ARG_ATTRACTION, attraction);
		fragment.setArguments(args);
		return fragment;
	}

	public PlaceholderFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tourist_pager, container, false);
		imageView = (ImageView) rootView.findViewById(R.id.image_view);
		
		name = (TextView) rootView.findViewById(R.id.tv_name);
		// The font is only loaded when the layout has a name view.
		if (name != null) {
			Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/FZLTCXHJW.TTF");
			name.setTypeface(mTypeface);
		}
		
		introduction = (TextView) rootView.findViewById(R.id.indroduction);
		
		btnPlayer = rootView.findViewById(R.id.btn_player);
		btnPlayer.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so name, introduction and imageView are already bound when
		// the attraction is applied.
		tourist = (SmallTouristAttraction) getArguments().getParcelable(ARG_ATTRACTION);
		name.setText(tourist.getSt_name());
		introduction.setText(tourist.getSt_introduce());
		// substring(1) drops the stored path's first character, e.g. "/Image/a.jpg" gives appURL +
		// "Image/a.jpg"; an empty path would throw here.
		String imageUrl = WebServiceHelper.appURL + tourist.getSt_image().substring(1);
		// imageLoader and options come from BaseListFragment.
		imageLoader.displayImage(imageUrl, imageView, options);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping and releasing happen only here; onStop just pauses, so the player is kept until
		// the fragment is destroyed.
		playerStop();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		playerPause();
	}
	
	/**
	 * 多媒体音频播放
	 * 
	 * */
	@Override
	public void onClick(View v) {
		startMedia();
	}
	
	private void startMedia() {
		webConnection();
	}
	
	/**
	 * 联网获取播放文件路径
	 * 
	 * */
	private void webConnection() {
		// Without a network no task is started here.
		if (JSONHelper.checkNet(getActivity())) {
			Toast.makeText(getActivity(), "正在读取音频文件", Toast.LENGTH_SHORT).show();
			// Each tap starts a new task in the inherited task field; its reply comes back through
			// taskFinish or taskError on the main thread.
			task = new WebServiceTask(this, getWebMethodName());
			task.execute(getWebMethodParams());
		}
	}
	
	private String getWebMethodName() {
		return WebServiceMethodName.GetFrequencyByTid.toString();
	}

	private Map<String, Object> getWebMethodParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The small attraction's id is sent under the key t_id.
		map.put("t_id", tourist.getSt_id());
		return map;
	}

	@Override
	public void taskFinish(String result) {
		// E.g. a reply "x.mp3" gives AUDIOURL + "x.mp3"; the reply is used as it comes.
		audioPath = AUDIOURL + result;
		initPlayer();
	}
	
	@Override
	public void taskError() {
		Toast.makeText(getActivity(), "没有找到音频文件", Toast.LENGTH_SHORT).show();
	}
	
	private void initPlayer() {
		// Created on the first reply and reused for later ones, since playerStart resets it every
		// time.
		if (player == null) {
			player = new MediaPlayer();
		}
		try {
			playerStart();
		} catch (Exception exception) {
			Toast.makeText(getActivity(), "获取音频失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void playerStart() {
		try {
			// A new or idle player refuses stop(); only one that plays is stopped.
			if (player != null && player.isPlaying()) {
				player.stop();
			}
			// reset() returns the player to the idle state, the only state in which setDataSource
			// is allowed, so it must come first.
			player.reset();
			player.setDataSource(audioPath);
			// prepare() blocks until the source is ready, and this runs on the main thread because
			// it is reached from onPostExecute.
			player.prepare();
			player.start();

		} catch (Exception e) {
			Toast.makeText(getActivity(), "未找到音频文件!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		// The download service is started with audioPath whether or not playback above succeeded.
		mIntent = new Intent(getActivity().getApplicationContext(),
				DownLoadService.class);
		mBundle = new Bundle();
		mBundle.putString("downloadUrl", audioPath);
		mIntent.putExtras(mBundle);
		getActivity().startService(mIntent);
	}

	// 设置暂停
	public void playerPause() {
		try {
			// Any exception from pause() is only logged, so onStop still completes when the player
			// is in an unsuitable state.
			if (player != null) {
				player.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置停止
	public void playerStop() {
		try {
			if (player != null) {
				player.stop();
				player.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
