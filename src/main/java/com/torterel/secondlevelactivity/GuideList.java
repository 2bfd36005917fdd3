package com.torterel.secondlevelactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.Guide;
import com.torterel.entity.RecommenType;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 功能：推荐列表类
 */
public class GuideList extends FinalActivity implements XListView.IXListViewListener {

    private XListView mListView;
    private TextAndImageAdapter mAdapter;
    private Handler mHandler;

    private WebServiceHelper wsh;
    private JSONHelper jh;
    private List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();

    private Map<String,Object> paramMap;//查询参数
    private int query;//第几次查询：search 时加一，之前查询的线程的结果不再显示

    @ViewInject(id = R.id.guide_type_spinner)
    Spinner spinner;

    private List<String> typeName;//推荐类型名称
    private List<Integer> typeId;//推荐类型id
    private Integer whichType;//推荐类型

    String type = null;

    @ViewInject(id = R.id.search)
    Button search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.guide_list_layout);
        TextView head_text = (TextView)findViewById(R.id.head_text);
        head_text.setText("推荐列表");

        wsh = new WebServiceHelper();
        jh = new JSONHelper();

        paramMap = new HashMap<String,Object>();
        // The handler compares each batch's size with this value to detect the last page, so it
        // must stay an Integer. Example: with 2 per page, a batch of 1 ends paging.
        paramMap.put("pageSize", 2);//加载范围
        paramMap.put("pageNum", 1);

        if(JSONHelper.checkNet(GuideList.this)){//检测网络
            loadTypes();

            mListView = (XListView) findViewById(R.id.listView);
            mListView.setPullLoadEnable(true);//拉动加载
            mListView.setPullRefreshEnable(false);//控制不能拉动刷新
            mAdapter = new TextAndImageAdapter(this,
                    R.layout.speciality_item, items, new String[]{"re_name","re_message"},
                    new int[] {R.id.s_name,R.id.s_tname},null,null);

            mListView.setAdapter(mAdapter);
            mListView.setXListViewListener(this);
            mListView.setOnItemClickListener(new MyItemClickListener());
        }

        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // typeId and typeName are filled in the same loop order, so a spinner position
                // indexes both lists alike. The spinner has no adapter until typeHandler has filled
                // typeId.
                whichType = typeId.get(position);
                type = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, search() sends a null re_typeId.
                whichType = null;
            }});

        mHandler = new Handler();
    }



    /**
     * Starts a new query with the selected type: it resets paging to page 1, empties the list and
     * re-enables pull loading before fetching, so the first batch lands in an empty list. The query
     * gets a new parameter map, so a fetch still running for the previous one changes only its own.
     */
    public void search(View view){
        query++;
        paramMap = new HashMap<String,Object>();
        paramMap.put("re_typeId", whichType);
        paramMap.put("pageSize", 2);//加载范围
        paramMap.put("pageNum", 1);
        // The adapter was built on this same list object, so it is emptied in place rather than
        // replaced with a new list.
        items.removeAll(items);
        mListView.setPullLoadEnable(true);//拉动加载

        Thread mt = new MyThread();
        mt.start();
    }


    /**
     * 功能：获取推荐类型名称列表
     */
    private void loadTypes(){
        // Fetches the type list on a worker thread. The parsed list reaches typeHandler on the main
        // thread, which fills the spinner.
        new Thread(){
            public void run() {
                Looper.prepare();
                String result;
                try{
                    result = wsh.connWebService("GetRecommenTypeNameListForApp", null);

                    List<RecommenType> typeList = jh.parseRecommenType(result);
                    Message msg = new Message();
                    msg.obj = typeList;
                    // Both handlers act only on messages whose what is 0x123.
                    msg.what = 0x123;
                    typeHandler.sendMessage(msg);

                }catch(Exception e){//如果网络有异常，提示并退出
                    Toast.makeText(GuideList.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
                CommonMethod.quitLooperAfterToast();
                Looper.loop();
            }
        }.start();
    }

    /**
     * 功能：对更新的推荐数据封装进items并刷新页面
     *
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            // A page of an earlier query (a search was made since its fetch began) is dropped.
            if(msg.what == 0x123 && msg.arg1 == query){
                // Here obj is the raw response string from MyThread; parsing happens on the main
                // thread.
                String str = (String) msg.obj;

                List<Guide> moreList = new ArrayList<Guide>();
                // If parsing fails, moreList stays empty. The size check below then treats this as
                // the last page.
                try{
                    moreList = jh.parseGuide(str);
                }catch(Exception e){}

                for(int i=0;i<moreList.size();i++){
                    Map<String,Object> item = new HashMap<String, Object>();

                    item.put("re_name", moreList.get(i).getRe_name());//推荐名称
                    item.put("re_message", moreList.get(i).getRe_message());//推荐信息

                    item.put("re_id", moreList.get(i).getRe_id());
                    items.add(item);
                }

                // Fewer rows than pageSize, including zero, means there is nothing more to load,
                // so pull loading is switched off.
                if(moreList.size() < (Integer)paramMap.get("pageSize")){//已经是最近的数据了
                    mListView.setPullLoadEnable(false);
                    Toast toast = Toast.makeText(getApplicationContext(), "已是最后一条！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

            mAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        };
    };


    /**
     * 功能：获取推荐类型名称信息handler
     *
     */
    Handler typeHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 0x123){
                List<RecommenType> typeList = (List<RecommenType>) msg.obj;
                typeName = new ArrayList<String>();//类型名称
                typeId = new ArrayList<Integer>();//类型id

                for(RecommenType recommenType : typeList){
                    typeName.add(recommenType.getRe_typeName());	//抽取类型名称data
                    typeId.add(recommenType.getRe_typeId());			//抽取类型id
                }

                SpinnerAdapter spinnerAdapter =
                        new SpinnerAdapter(GuideList.this, R.layout.arraylist_item_new, typeName);
                spinner.setAdapter(spinnerAdapter);


                // Only the first type list loaded triggers the initial page fetch, using the first
                // type id; an empty type list has nothing to fetch.
                if(isFirst && !typeId.isEmpty()){
                    isFirst = false;
                    paramMap.put("re_typeId", typeId.get(0));//默认为第一个
                    Thread mt = new MyThread();
                    mt.start();
                }
            }
        };
    };

    /**
     * Read by typeHandler and cleared after the first load, so later type loads do not refetch.
     */
    private boolean isFirst = true;//默认第一次启动的时候要加载


    /**
     * 功能：分页获取推荐列表的线程
     */
    class MyThread extends Thread{
        // 创建线程时（主线程上）的查询和它的参数表
        private final int myQuery = query;
        private final Map<String,Object> params = paramMap;

        /**
         * Fetches the page named by params. pageNum advances only after the call returns without
         * an exception, so a failed request asks for the same page next time.
         */
        public void run() {
            Looper.prepare();
            String result = "";//查询结果
            try{
                result = wsh.connWebService("GetRecommendListByPageForApp", params);
                Integer num = (Integer) params.get("pageNum");
                params.remove("pageNum");
                // Example: after page 1 is fetched, the next request asks for page 2.
                params.put("pageNum", num + 1);

                Message msg = new Message();
                msg.what = 0x123;
                msg.arg1 = myQuery;
                msg.obj = result;
                handler.sendMessage(msg);

            }catch(Exception e){
                Toast toast = Toast.makeText(getApplicationContext(), "没有相关数据！", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            CommonMethod.quitLooperAfterToast();
            Looper.loop();
        }
    }


    private void onLoad() {//加载完成调用
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * Starts the fetch 2000 ms after the pull. onLoad() resets the footer right after the thread
     * starts, not when the data arrives.
     */
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                Thread mt = new MyThread();
                mt.start();
                onLoad();
            }
        }, 2000);
    }


    public void back(View view){//返回
        finish();
    }


    class MyItemClickListener implements AdapterView.OnItemClickListener{

        Class<?> cls = null;
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Tapping an item only shows a notice; no detail screen is opened.
            Toast toast = Toast.makeText(getApplicationContext(), "暂未开放详情页！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
