/*
 * Shows a paged list of entertainment venues loaded from a web service, topped by a four-page
 * banner pager and a left sliding menu. onCreate builds request parameters from the launching
 * Intent's "type" and "area" extras, and geneItems calls the service on a background thread,
 * posting the raw result to handler. handler parses each page into row maps and appends them to
 * items and imageURL, which the list adapter reads. Pull-up load-more repeats the request with the
 * next page number. Category buttons and the area dialog restart this same activity with new
 * extras and finish the current one, so the active filter lives only in the Intent.
 */
package com.torterel.secondlevelactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torterel.cjy.R;
import com.torterel.entity.EnjoyMsg;
import com.torterel.thirdlevelactivity.EnjoyById;
import com.torterel.util.AbsListViewBaseActivity;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnjoyBylist_gai extends AbsListViewBaseActivity implements XListView.IXListViewListener,
	View.OnClickListener {

    private ViewPager vpViewPager1 = null;
    private ViewPager vpViewPager2 = null;
    /**
     * The four banner pages, inflated once in onCreate and handed to MyPagerAdapter.
     */
    private List<View> views_shang = null;
    private SlidingMenu slidingMenu = null;

    private TextAndImageAdapter mAdapter;
    /**
     * One map per venue row, appended page after page and never cleared; list positions index into
     * it offset by one.
     */
    private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    /**
     * Parallel to items: each image URL is added in the same loop step as its row, so index i of
     * both lists describes the same venue.
     */
    private List<String> imageURL = new ArrayList<String>();
    private Handler mHandler;
    private XListView mListView;
    private WebServiceHelper wsh;
    private JSONHelper jh;
    private FrameLayout pg_frame;
    /**
     * area and type are only fallbacks used by getParams when the Intent carries no matching
     * extra; fileorder is sent as it stands.
     */
    private String area = "";
    private String type = "";
    private String fileorder = "";
    private int pageSize = 6;
    /**
     * Next page to request; starts at 1 and is post-incremented on every request, so the first
     * load asks for page 1 and the first load-more for page 2.
     */
    private int PageNum = 1;
    private TextView head_text;
    private Map<String, Object> paramMap;
    Map<String, Object> itemMap;
    /**
     * The most recently parsed page, replaced on each message; its size decides whether load-more
     * stays enabled.
     */
    List<EnjoyMsg> list;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.enjoy_gai);
	wsh = new WebServiceHelper();
	jh=new JSONHelper();
	paramMap = new HashMap<String, Object>();
	head_text = (TextView) findViewById(R.id.textView1);
	pg_frame=(FrameLayout)findViewById(R.id.pg_frame);
	head_text.setText("娱乐");
	// Requests page 1 and leaves PageNum at 2 for the next load-more.
	paramMap=getParams(pageSize,PageNum++);
	views_shang = new ArrayList<View>();
	views_shang.add(LayoutInflater.from(this).inflate(R.layout.onepage, null));
	views_shang.add(LayoutInflater.from(this).inflate(R.layout.twopage, null));
	views_shang
		.add(LayoutInflater.from(this).inflate(R.layout.threepage, null));
	views_shang
		.add(LayoutInflater.from(this).inflate(R.layout.fourpage, null));
	vpViewPager1 = (ViewPager) findViewById(R.id.vpViewPager1);
	vpViewPager1.setAdapter(new MyPagerAdapter(views_shang));
	slidingMenu = new SlidingMenu(this);
	slidingMenu.setMode(SlidingMenu.LEFT);
	slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	slidingMenu.setShadowDrawable(R.drawable.shadow);
	slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
	slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	slidingMenu.setFadeDegree(0.35f);
	slidingMenu.setMenu(R.layout.enjoy_left);
	slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	// Without a network connection none of the list setup below runs, so no fetch happens and
	// mListView and mHandler stay null.
	if(JSONHelper.checkNet(this)){
	    try {
    	    // geneItems only starts a thread, so this catch covers starting the request, not the
    	    // web call itself, whose failures arrive in handler as a null result.
    	    geneItems(paramMap);
    	} catch (Exception e) {
    	    Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
    	    finish();
    	}
    	mListView = (XListView) findViewById(R.id.listView);
    	// Loading is driven only by pulling up at the bottom; pull-down refresh is turned off.
    	mListView.setPullLoadEnable(true);
    	mListView.setPullRefreshEnable(false);
    	// handler appends to these same items and imageURL list objects and then calls
    	// notifyDataSetChanged, so new pages reach the adapter without being passed again.
    	mAdapter = new TextAndImageAdapter(this, R.layout.touristattraction_item, items,
    		new String[] { "en_name", "en_address", "en_intro", "en_isTop", "en_image" },
    		new int[] { R.id.t_name, R.id.t_address, R.id.t_introduce, }, null, null,
    		R.id.t_image, imageURL);
    	mListView.setAdapter(mAdapter);
    	mListView.setXListViewListener(this);
    	mListView.setOnItemClickListener(new MyItemClickListener());
    	mHandler = new Handler();
	}
	// The category and area buttons are wired even when the network check failed.
	findViewById(R.id.gai_ktv).setOnClickListener(this);
	findViewById(R.id.gai_book).setOnClickListener(this);
	findViewById(R.id.gai_coffe).setOnClickListener(this);
	findViewById(R.id.gai_fvc).setOnClickListener(this);
	findViewById(R.id.gai_game).setOnClickListener(this);
	findViewById(R.id.gai_juba).setOnClickListener(this);
	findViewById(R.id.gai_spa).setOnClickListener(this);
	findViewById(R.id.gai_tea).setOnClickListener(this);
	findViewById(R.id.gai_move).setOnClickListener(this);
	findViewById(R.id.gai_pa).setOnClickListener(this);
	findViewById(R.id.addchece).setOnClickListener(this);
    }
    /**
     * Intent extras override the type and area fields; pageArgs must hold at least two values,
     * page size then page number. For example, a launch with type "2" and no area extra gives type
     * "2", area "", pageSize 6, PageNum 1, fileorder "".
     */
    private Map<String, Object> getParams(int... pageArgs){
	Map<String, Object> param = new HashMap<String, Object>();
	Intent getIntent = getIntent();
	if(getIntent.getStringExtra("type")!=null){
	    param.put("type", getIntent.getStringExtra("type"));
	}else{
	    param.put("type", type);
	}
	if(getIntent.getStringExtra("area")!=null){
	    param.put("area", getIntent.getStringExtra("area"));
	    // When an area extra is present, its "add" label is restored on the area button so the
	    // chosen name survives the restart.
	    TextView addView = (TextView)findViewById(R.id.addchece);
	    addView.setText(getIntent.getStringExtra("add"));
	}else{
	    param.put("area", area);
        }
	param.put("pageSize", pageArgs[0]);
	param.put("PageNum", pageArgs[1]);
	param.put("fileorder", fileorder);
	return param;
    }
    /**
     * Runs the web call off the main thread; the result string, possibly null, is delivered to
     * handler as message 0x123 for parsing on the main thread.
     */
    private void geneItems(final Map<String, Object> params) {

	new Thread() {
	    public void run() {
		String results = wsh.connWebService("GetEntertainmentListForApp",
			params);
		Message msg = new Message();
		// message code for a loaded list page
		msg.what = 0x123;
		msg.obj = results;
		handler.sendMessage(msg);
	    };
	}.start();
    }

    /**
     * Stops both list indicators and stamps the refresh time label.
     */
    private void onLoad() {
	mListView.stopRefresh();
	mListView.stopLoadMore();
	mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onLoadMore() {
	
	// After a two-second delay, requests the next page; onLoad runs right after the request
	// starts, not after its result arrives.
	mHandler.postDelayed(new Runnable() {
	    @Override
	    public void run() {
		paramMap=getParams(pageSize,PageNum++);
		geneItems(paramMap);
		onLoad();
	    }
	}, 2000);
    }

    /**
     * Created as a field initializer of the activity, so it is bound to the main thread's looper
     * and handleMessage may touch views.
     */
    Handler handler = new Handler() {

	public void handleMessage(android.os.Message msg) {
	    String result = null;
	    if (msg.what == 0x123) {
		result = (String) msg.obj;
		// A fresh list per message, so a null result or a parse failure leaves it empty.
		list = new ArrayList<EnjoyMsg>();
		if (result != null) {
		    try {
			// A parse exception ends this page: the toast says there is no data if nothing has
			// loaded yet, otherwise that the end has been reached.
			list.addAll(jh.parseEnjoyMsg(result));

			for (int i = 0; i < list.size(); i++) {
			    itemMap = new HashMap<String, Object>();
			    itemMap.put("en_Id", list.get(i).getEn_Id());
			    itemMap.put("en_name", list.get(i).getEn_name());
			    itemMap.put("en_address", list.get(i).getEn_address());
			    itemMap.put("en_intro", list.get(i).getEn_intro());
			    itemMap.put("en_isTop", list.get(i).getEn_isTop());
			    itemMap.put("en_image", list.get(i).getEn_image());
			    itemMap.put("en_phone", list.get(i).getEn_phone());
			    itemMap.put("en_price", list.get(i).getEn_price());
			    itemMap.put("en_opentime",list.get(i).getEn_opentime());
			    itemMap.put("en_score", list.get(i).getEn_score());
			    itemMap.put("num", list.get(i).getNum());
			    imageURL.add(jh.parseImageUrl(list.get(i)
				    .getEn_image()));
			    items.add(itemMap);
			}
		    } catch (Exception e) {
			if (items.size() == 0) {
			    Toast.makeText(EnjoyBylist_gai.this, "没有可用数据",
				    Toast.LENGTH_SHORT).show();
			} else {
			    Toast.makeText(EnjoyBylist_gai.this, "已是最后一条",
				    Toast.LENGTH_SHORT).show();
			}
		    }
		}
		// A page shorter than pageSize ends paging: with pageSize 6, a page of 4 rows, or an empty
		// list from a null or failed result, turns load-more off.
		if (list.size() < pageSize) {
		    mListView.setPullLoadEnable(false);
		} else {
		    mListView.setPullLoadEnable(true);
		}
	    }
	    // This runs for every message, including ones that are not 0x123, and it hides the progress
	    // frame.
	    mAdapter.notifyDataSetChanged();
	    pg_frame.setVisibility(View.INVISIBLE);
	    super.handleMessage(msg);

	};
    };
    public void back(View v){
	finish();
    }
    @Override
    public void onClick(View v) {
	// Each category button restarts this activity with only a "type" code and finishes the current
	// one, so any selected area resets to empty in the new screen.
	switch (v.getId()) {
	case R.id.gai_ktv:
	    Intent ktvIntent = new Intent(EnjoyBylist_gai.this,EnjoyBylist_gai.class);
	    Bundle ktvBundle = new Bundle();
	    ktvBundle.putString("type", "2");
	    ktvIntent.putExtras(ktvBundle);
	    startActivity(ktvIntent);
	    finish();
	    break;
	case R.id.gai_juba:
	    Intent jiubaIntent = new Intent(EnjoyBylist_gai.this,EnjoyBylist_gai.class);
	    Bundle jiubaBundle = new Bundle();
	    jiubaBundle.putString("type", "1");
	    jiubaIntent.putExtras(jiubaBundle);
	    startActivity(jiubaIntent);
	    finish();
	    break;
	case R.id.gai_tea:
	    Intent teaIntent = new Intent(EnjoyBylist_gai.this,EnjoyBylist_gai.class);
	    Bundle teaBundle = new Bundle();
	    teaBundle.putString("type", "3");
	    teaIntent.putExtras(teaBundle);
	    startActivity(teaIntent);
	    finish();
	    break;
	case R.id.gai_coffe:
	    Intent coffeIntent = new Intent(EnjoyBylist_gai.this,EnjoyBylist_gai.class);
	    Bundle coffeBundle = new Bundle();
	    coffeBundle.putString("type", "4");
	    coffeIntent.putExtras(coffeBundle);
	    startActivity(coffeIntent);
	    finish();
	    break;
	case R.id.gai_fvc:
	    Intent fvcIntent = new Intent(EnjoyBylist_gai.this,EnjoyBylist_gai.class);
	    Bundle fvcBundle = new Bundle();
	    fvcBundle.putString("type", "4");
	    fvcIntent.putExtras(fvcBundle);
	    startActivity(fvcIntent);
	    finish();
	    break;
	case R.id.gai_game:
	    Intent gameIntent = new Intent(EnjoyBylist_gai.this,EnjoyBylist_gai.class);
	    Bundle gameBundle = new Bundle();
	    gameBundle.putString("type", "15");
	    gameIntent.putExtras(gameBundle);
	    startActivity(gameIntent);
	    finish();
	    break;
	case R.id.gai_book:
	    Intent bookIntent = new Intent(EnjoyBylist_gai.this,EnjoyBylist_gai.class);
	    Bundle bookBundle = new Bundle();
	    bookBundle.putString("type", "11");
	    bookIntent.putExtras(bookBundle);
	    startActivity(bookIntent);
	    finish();
	    break;
	case R.id.gai_spa:
	    Intent spaIntent = new Intent(EnjoyBylist_gai.this,EnjoyBylist_gai.class);
	    Bundle spaBundle = new Bundle();
	    spaBundle.putString("type", "9");
	    spaIntent.putExtras(spaBundle);
	    startActivity(spaIntent);
	    finish();
	    break;
	case R.id.gai_move:
	    Intent moveIntent = new Intent(EnjoyBylist_gai.this,EnjoyBylist_gai.class);
	    Bundle moveBundle = new Bundle();
	    moveBundle.putString("type", "10");
	    moveIntent.putExtras(moveBundle);
	    startActivity(moveIntent);
	    finish();
	    break;
	case R.id.gai_pa:
	    Intent paIntent = new Intent(EnjoyBylist_gai.this,EnjoyBylist_gai.class);
	    Bundle paBundle = new Bundle();
	    paBundle.putString("type", "16");
	    paIntent.putExtras(paBundle);
	    startActivity(paIntent);
	    finish();
	    break;
	// Opens the area picker dialog.
	case R.id.addchece:
	    getarea();
	    break;
	default:
	    break;
	}
    }
    /**
     * Shows the area list and returns at once with the current area field, because builder.show()
     * does not wait for a choice; the real result is the restart done in the click handler.
     */
    private String getarea(){
	AlertDialog.Builder builder = new AlertDialog.Builder(
	EnjoyBylist_gai.this);
	final String[] cities = new String[] {"全部", "新抚区", "顺城区", "望花区","东洲区", "抚顺县", "新宾县", "清原县"};
	builder.setItems(cities, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
		TextView add = (TextView)findViewById(R.id.addchece);
		add.setText(cities[which]);
		Intent areaIntent = new Intent(EnjoyBylist_gai.this,EnjoyBylist_gai.class);
		Bundle areaBundle = new Bundle();
		area=cities[which];
		// Choice 0 maps to an empty area meaning no filter; choice n from 1 to 7 maps to the
		// string "n", so the third entry sends area "2".
		switch (which) {
		case 0:
		    area = "";
		    break;
		case 1:
		    area = "1";
		    break;
		case 2:
		    area = "2";
		    break;
		case 3:
		    area = "3";
		    break;
		case 4:
		    area = "4";
		    break;
		case 5:
		    area = "5";
		    break;
		case 6:
		    area = "6";
		    break;
		case 7:
		    area = "7";
		    break;
		default:
		    break;
		}
		// The new Intent carries only "add" and "area", so the category type resets to its default
		// after picking an area.
		areaBundle.putString("add", cities[which]);
		areaBundle.putString("area",area);
		areaIntent.putExtras(areaBundle);
		startActivity(areaIntent);
		finish();
		Toast.makeText(EnjoyBylist_gai.this, "选择的城市为：" + cities[which],
			Toast.LENGTH_SHORT).show();
	    }
	});
	
	builder.show();
	return area;
    }
    /**
     * 
     * 功能描述：item点击事件
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Copies the tapped row's fields into extras and opens EnjoyById with a slide-in animation.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	    Intent intent = new Intent(EnjoyBylist_gai.this,
		    EnjoyById.class);
	    Bundle data=new Bundle();
	    // The code treats list position p as items index p-1, so position 1 opens the first loaded
	    // venue; each value is cast to String.
	    data.putString("en_Id", (String) items.get(position-1).get("en_Id"));
	    data.putString("en_name", (String) items.get(position-1).get("en_name"));
	    data.putString("en_address", (String) items.get(position-1).get("en_address"));
	    data.putString("en_intro", (String) items.get(position-1).get("en_intro"));
	    data.putString("en_image", (String) items.get(position-1).get("en_image"));
	    data.putString("en_phone", (String) items.get(position-1).get("en_phone"));
	    data.putString("en_price", (String) items.get(position-1).get("en_price"));
	    data.putString("en_score", (String) items.get(position-1).get("en_score"));
	    data.putString("en_opentime", (String) items.get(position-1).get("en_opentime"));
	    data.putString("num", (String) items.get(position-1).get("num"));
	    intent.putExtras(data);
	    startActivity(intent);
	    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

    }
    /**
     * Pages over a fixed list of prebuilt views: instantiateItem adds the view at a position to
     * the pager and returns that view as its key, isViewFromObject matches by identity, and
     * destroyItem removes the same view again.
     */
    class MyPagerAdapter extends PagerAdapter {

	private List<View> views;

	public MyPagerAdapter(List<View> views) {
	    this.views = views;
	}

	public int getCount() {
	    return views.size();
	}

	public boolean isViewFromObject(View view, Object object) {
	    return view == object;
	}

	public void destroyItem(View container, int position, Object object) {
	    ((ViewPager) container).removeView(views.get(position));
	}

	public Object instantiateItem(View container, int position) {
	    ((ViewPager) container).addView(views.get(position));
	    return views.get(position);
	}

	public View getItemAtPosition(int position) {
	    return views.get(position);
	}
    }
}
