/*
 * Builds the home screen. It sizes and starts an auto-scrolling image banner, wires ten
 * HomeButtons to listeners (nine start another activity and one only shows a toast), then asks a
 * web service for the latest release to pass to UpdateManager. The version request runs through
 * WebServiceTask. Its outcome arrives in taskFinish or taskError, which implement
 * WebServiceTask.TaskFinishListener. personal chooses between the login screen and the personal
 * center using the user stored by PersenceService.
 */
package com.torterel.firstactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.cjy.version.UpdateManager;
import com.torterel.entity.Release;
import com.torterel.entity.User;
import com.torterel.listener.HomeClickListener;
import com.torterel.secondlevelactivity.DishByList;
import com.torterel.secondlevelactivity.EnjoyBylist_gai;
import com.torterel.secondlevelactivity.GuideList;
import com.torterel.secondlevelactivity.NoteByList;
import com.torterel.secondlevelactivity.RestaurantByList;
import com.torterel.secondlevelactivity.SpecialityByList;
import com.torterel.secondlevelactivity.TouristAttractionByList;
import com.torterel.secondlevelactivity.TravelAgencyByList;
import com.torterel.test.Truivel;
import com.torterel.util.JSONHelper;
import com.torterel.util.PersenceService;
import com.torterel.util.UILApplication;
import com.torterel.widget.CircleFlowIndicator;
import com.torterel.widget.HomeButton;
import com.torterel.widget.ViewFlow;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 项目主体Activity(WP风格)
 */

public class WpActivity extends MyActivity implements WebServiceTask.TaskFinishListener {

	@ViewInject(id = R.id.tourist_btn)
	HomeButton tourist_btn;
	@ViewInject(id = R.id.rest_btn)
	HomeButton rest_btn;
	@ViewInject(id = R.id.enjoy_btn)
	HomeButton enjoy_btn;
	@ViewInject(id = R.id.guide_btn)
	HomeButton guide_btn;
	@ViewInject(id = R.id.weather_btn)
	HomeButton weather_btn;
	@ViewInject(id = R.id.traffic_btn)
	HomeButton traffic_btn;
	@ViewInject(id = R.id.travelagency_btn)
	HomeButton travelagency_btn;
	@ViewInject(id = R.id.speciality_btn)
	HomeButton speciality_btn;
	@ViewInject(id = R.id.dish_btn)
	HomeButton dish_btn;
	@ViewInject(id = R.id.note_btn)
	HomeButton note_btn;

	private UILApplication myApp;
	private ViewFlow viewFlow;

	private FrameLayout frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除窗口标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		myApp = (UILApplication) this.getApplication();
		Button user_login = (Button) findViewById(R.id.user_login); // 获取user_login
		ImageView guanggao_but = (ImageView) findViewById(R.id.guanggao_id);
		frame = (FrameLayout) findViewById(R.id.framelayout);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The banner frame height is one fifth of the screen height by integer division; for
		// example, 1280 / 5 = 256 pixels.
		int height = dm.heightPixels;
		LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT,
				height / 5);

		frame.setLayoutParams(lp1);

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);

		viewFlow.setAdapter(new ImageAdapter(this));
		viewFlow.setmSideBuffer(3); // 设置 view 总数

		guanggao_but.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(WpActivity.this, "敬请期待！", Toast.LENGTH_SHORT)
						.show();
			}
		});

		/* 添加轮显显示指示点 */
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

		// The indicator, time span and start position are all configured before startAutoFlowTimer
		// is called.
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4500);
		viewFlow.setSelection(3000); // 设置初始位置
		viewFlow.startAutoFlowTimer(); // 自动播放
		// 设置监听
		setListener();
		// Called last, after the carousel and button listeners are set up.
		getNewVersion();

	}

	/**
	 * The listener fields are initialized when the instance is constructed, before onCreate runs,
	 * so none of them is null here.
	 */
	private void setListener() {

		tourist_btn.setOnHomeClick(touristL);
		rest_btn.setOnHomeClick(restL);
		enjoy_btn.setOnHomeClick(enjoyL);
		guide_btn.setOnHomeClick(guideL);
		weather_btn.setOnHomeClick(weatherL);
		traffic_btn.setOnHomeClick(trafficL);
		travelagency_btn.setOnHomeClick(travelagencyL);
		speciality_btn.setOnHomeClick(specialityL);
		dish_btn.setOnHomeClick(dishL);
		note_btn.setOnHomeClick(noteL);
	}

	HomeClickListener touristL = new HomeClickListener() {

		@Override
		public void onclick() {
			Intent intent = new Intent(WpActivity.this,
					TouristAttractionByList.class);
			startActivity(intent);
		}
	};

	HomeClickListener dishL = new HomeClickListener() {

		@Override
		public void onclick() {
			Intent intent = new Intent(WpActivity.this, DishByList.class);
			startActivity(intent);
		}
	};
	HomeClickListener specialityL = new HomeClickListener() {

		@Override
		public void onclick() {
			Intent intent = new Intent(WpActivity.this,
					SpecialityByList.class);
			startActivity(intent);
		}
	};

	HomeClickListener restL = new HomeClickListener() {

		@Override
		public void onclick() {
			Intent intent = new Intent(WpActivity.this,
					RestaurantByList.class);
			startActivity(intent);
		}
	};

	HomeClickListener guideL = new HomeClickListener() {

		@Override
		public void onclick() {
			Intent intent = new Intent(WpActivity.this, GuideList.class);
			startActivity(intent);
		}
	};

	HomeClickListener enjoyL = new HomeClickListener() {

		@Override
		public void onclick() {
			Intent intent = new Intent(WpActivity.this,
					EnjoyBylist_gai.class);
			startActivity(intent);
		}
	};

	HomeClickListener travelagencyL = new HomeClickListener() {

		@Override
		public void onclick() {
			Intent intent = new Intent(WpActivity.this,
					TravelAgencyByList.class);
			startActivity(intent);
		}
	};

	/**
	 * Unlike the other tiles, weather opens no screen and only shows a toast.
	 */
	HomeClickListener weatherL = new HomeClickListener() {

		@Override
		public void onclick() {
			Toast.makeText(WpActivity.this, "数据库正在维护！", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * The traffic tile starts Truivel rather than one of the list screens.
	 */
	HomeClickListener trafficL = new HomeClickListener() {

		@Override
		public void onclick() {
			Intent intent = new Intent(WpActivity.this, Truivel.class);
			startActivity(intent);
		}
	};

	HomeClickListener noteL = new HomeClickListener() {

		@Override
		public void onclick() {
			Intent intent = new Intent(WpActivity.this, NoteByList.class);
			startActivity(intent);
		}
	};

	/**
	 * A stored user counts as logged in only when both the login name and the password are
	 * non-blank after trimming; otherwise LoginActivity opens. When logged in, the whole User is
	 * passed to PersonActivity as a Serializable extra under the key "user".
	 */
	public void personal(View v) {
		User user = new PersenceService(WpActivity.this).get();
		if (user.getU_loginName().trim().length() == 0
				|| user.getU_password().trim().length() == 0) {
			// 执行登录信息获取
			Intent intent = new Intent(WpActivity.this, LoginActivity.class);
			startActivity(intent);
		} else {
			// 执行个人中心页面的跳转
			Intent intent = new Intent(WpActivity.this, PersonActivity.class);
			Bundle data = new Bundle();
			data.putSerializable("user", user);
			intent.putExtras(data);
			startActivity(intent);
		}

	}

	@Override
	public void taskFinish(String result) {

		JSONHelper jh = new JSONHelper();
		Release release;
		try {
			// On a parse failure, or an empty reply that parses to null, the method returns early.
			release = jh.parseJsonToRelease(result);
			if (release == null) {
				return;
			}
		} catch (Exception e) {
			Toast.makeText(WpActivity.this, "数据解析失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Logs the release name at error level, using the activity's toString as the tag.
		Log.e(this.toString(), release.getReleaseName());
		UpdateManager updateManager = new UpdateManager(this, release);
		updateManager.checkUpdate();// 检验版本更新

	}

	@Override
	public void taskError() {
		Toast.makeText(WpActivity.this, "从网络获得空值", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Without a network connection, only a toast is shown and no request is made. Otherwise an
	 * empty parameter map is sent to the GetVersionModelAPP method through a WebServiceTask that
	 * is given this activity.
	 */
	private void getNewVersion() {
		if (!JSONHelper.checkNet(WpActivity.this)) {
			Toast.makeText(WpActivity.this, "请检查网络连接", Toast.LENGTH_SHORT)
					.show();
		} else {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			WebServiceTask webServiceTask = new WebServiceTask(WpActivity.this,
					"GetVersionModelAPP");
			webServiceTask.execute(paramMap);
		}
	}
}
