/*
 * Shows one TouristAttraction's image, name, introduction, address and phone, plays its audio on
 * request and opens an image pager. newInstance stores the attraction as a Serializable argument
 * keyed by TAG, and onActivityCreated reads it back after onCreateView has bound the views.
 * onClick sends the image to TouristPagerActivity and the speaker to the audio path: a
 * WebServiceTask fetches the file name, taskFinish builds audioPath, and playerStart plays it on
 * the single MediaPlayer and passes the path to DownLoadService. onStop pauses that player and
 * onDestroy stops and releases it.
 */
package com.torterel.cjy.main.tourists;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.TouristAttraction;
import com.torterel.util.DownLoadService;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;

import java.util.HashMap;
import java.util.Map;

public class TouristDetailFragment extends BaseFragment implements
		WebServiceTask.TaskFinishListener, View.OnClickListener {
	/** 成员变量 */
	private ImageView image;
	private TextView name;
	private TextView introduction;
	/**
	 * Serves as the argument key, so newInstance and onActivityCreated both depend on it.
	 */
	private static String TAG = "TouristDetailFragment";
	private TouristAttraction tourist;
	/** 多媒体绑定 */
	private MediaPlayer player;
	private Intent mIntent;
	private Bundle mBundle;
	private String audioPath;
	private static final String AUDIOURL = WebServiceHelper.appURL
			+ "Image/Frequency/";
	private ProgressBar progressBar;
	private TextView address;
	private TextView phoneNum;
	private View btnSpeaker;
	private TextView textTouristNum;

	public TouristDetailFragment() {
	}

	public static TouristDetailFragment newInstance(TouristAttraction tourist) {
		TouristDetailFragment f = new TouristDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable(TAG, tourist);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tourist_detail,
				container, false);
		/** 获取组件 */
		image = (ImageView) view
				.findViewById(R.id.iv_image_tourist_detail);
		// Image and speaker share this fragment as listener; onClick tells them apart by view id.
		image.setOnClickListener(this);
		
		name = (TextView) view.findViewById(R.id.tv_name_tourist_detail);
		
		introduction = (TextView) view
				.findViewById(R.id.tv_introduction_tourist_detail);
		address = (TextView) view.findViewById(R.id.tv_address_tourist);
		phoneNum = (TextView) view.findViewById(R.id.tv_number_tourist);
		btnSpeaker = view.findViewById(R.id.speaker);
		btnSpeaker.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		tourist = (TouristAttraction) getArguments().getSerializable(TAG);
		/** 网络图片加载 */
		String imageUrl = WebServiceHelper.appURL
				+ tourist.getT_image().substring(1);
		// The URL above drops the stored path's first character, e.g. "/Image/b.jpg" gives appURL
		// + "Image/b.jpg"; unlike the list, no display options are passed.
		imageLoader.displayImage(imageUrl, image);
		
		name.setText(tourist.getT_name());
		introduction.setText(tourist.getT_introduce());
		address.setText(tourist.getT_address());
		phoneNum.setText(tourist.getT_phone());
	}

	@Override
	public void onClick(View view) {
		// Any other id reaches the default branch and does nothing.
		switch (view.getId()) {
		case R.id.iv_image_tourist_detail:
			startPagerActivity();
			break;

		case R.id.speaker:
			startMedia();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		playerStop();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		playerPause();
	}
	
	private void startPagerActivity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), TouristPagerActivity.class);
		
		Bundle bundle = new Bundle();
		// The pager receives the whole attraction under the key "TouristPagerActivity".
		bundle.putSerializable("TouristPagerActivity", tourist);
		
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 多媒体音频播放
	 * 
	 * */
	private void startMedia() {
		// 联网
		webConnection();
	}
	
	/**
	 * 联网获取播放文件路径
	 * 
	 * */
	private void webConnection() {
		// With no network no task is started and no toast is shown here.
		if (JSONHelper.checkNet(getActivity())) {
			Toast.makeText(getActivity(), "正在读取音频文件", Toast.LENGTH_SHORT).show();
			// Each speaker tap starts a new task in the field inherited from BaseFragment; its
			// reply arrives on the main thread in taskFinish or taskError.
			task = new WebServiceTask(this, getWebMethodName());
			task.execute(getWebMethodParams());
		}
	}
	
	private String getWebMethodName() {
		return WebServiceMethodName.GetFrequencyByTid.toString();
	}

	private Map<String, Object> getWebMethodParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The attraction's own t_id selects its audio file.
		map.put("t_id", tourist.getT_id());
		return map;
	}

	@Override
	public void taskFinish(String result) {
		// E.g. a reply "y.mp3" gives AUDIOURL + "y.mp3".
		audioPath = AUDIOURL + result;
		initPlayer();
	}

	@Override
	public void taskError() {
		Toast.makeText(getActivity(), "没有找到音频文件", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 播放器初始化
	 * 
	 * */
	private void initPlayer() {
		if (player == null) {
			// Created on the first reply and reused afterwards, because playerStart resets it each
			// time.
			player = new MediaPlayer();
		}
		try {
			playerStart();
		} catch (Exception exception) {
			Toast.makeText(getActivity(), "获取音频失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 设置播放
	 * 
	 * */
	public void playerStart() {
		try {
			// A new or idle player refuses stop(); only one that plays is stopped.
			if (player != null && player.isPlaying()) {
				player.stop();
			}
			// reset() puts the player back into the idle state, the only one in which
			// setDataSource is allowed.
			player.reset();
			player.setDataSource(audioPath);
			// prepare() blocks until the source is ready, on the main thread, since this is
			// reached from onPostExecute.
			player.prepare();
			player.start();

		} catch (Exception e) {
			Toast.makeText(getActivity(), "未找到音频文件!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		// The download service receives audioPath even when playback above failed.
		mIntent = new Intent(getActivity().getApplicationContext(),
				DownLoadService.class);
		// The path travels to the service as a String extra under "downloadUrl".
		mBundle = new Bundle();
		mBundle.putString("downloadUrl", audioPath);
		mIntent.putExtras(mBundle);
		getActivity().startService(mIntent);
	}

	/**
	 * 设置暂停
	 * 
	 * */
	public void playerPause() {
		try {
			// Exceptions from pause() are only logged, so onStop always finishes.
			if (player != null) {
				player.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置停止
	 * 
	 * */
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
