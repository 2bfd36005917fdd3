/*
 * Shows a paged list of food entries from a web service. geneItems runs GetFoodInformationByPage
 * on a worker thread with the shared paramMap and parses the FoodInfo list there. Only after the
 * call and the parse both succeed does it advance pageNum and hand the list to handler. handler,
 * on the main thread, appends rows and image URLs in step and turns pull loading on or off by
 * comparing the page length with pageSize. onLoadMore fetches the next page after a delay, and
 * tapping a row opens RestaurantById with that entry's f_id.
 */
package com.torterel.secondlevelactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.FoodInfo;
import com.torterel.firstactivity.MyActivity;
import com.torterel.thirdlevelactivity.RestaurantById;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：餐饮信息Activity
 */
public class RestaurantByList extends MyActivity implements XListView.IXListViewListener {

    private XListView mListView;
    private TextAndImageAdapter mAdapter;
    private Handler mHandler;

    private WebServiceHelper wsh;
    private JSONHelper jh;
    private List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
    private List<String> imageURL = new ArrayList<String>();//图片Url传递进textandimage用于加载

    /**
     * Holds pageSize 6 and pageNum; the worker thread rewrites pageNum and handler reads pageSize
     * as the end-of-list threshold.
     */
    private Map<String,Object> paramMap;


    private TextView head_text;
    private FrameLayout pg_frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.restaurant_bylist);
        wsh = new WebServiceHelper();
        jh = new JSONHelper();
        pg_frame = (FrameLayout)findViewById(R.id.pg_frame);
        head_text = (TextView)findViewById(R.id.head_text);
        head_text.setText("酒店列表");

        paramMap = new HashMap<String,Object>();
        paramMap.put("pageSize", 6);
        paramMap.put("pageNum", 1);

        // Without a network, nothing is fetched and the list view is never given an adapter or
        // listener.
        if(JSONHelper.checkNet(RestaurantByList.this)){//检测网络

            // Started before mListView and mAdapter are assigned; handler uses them only when its
            // message is processed on the main looper, which happens after onCreate returns.
            geneItems();

            mListView = (XListView) findViewById(R.id.listView);
            mListView.setPullLoadEnable(true);//拉动加载
            mListView.setPullRefreshEnable(false);//控制不能拉动刷新
            mAdapter = new TextAndImageAdapter(this,
                    R.layout.touristattraction_item, items,
                    new String[]{"f_name","ft_typeName","f_introduce","f_isTop"},
                    new int[] {R.id.t_name,R.id.t_address,R.id.t_introduce},null,null,
                    R.id.t_image,imageURL);

            mListView.setAdapter(mAdapter);
            mListView.setXListViewListener(this);
            mListView.setOnItemClickListener(new MyItemClickListener());

            mHandler = new Handler();
        }
    }




    public void back(View view){
        finish();
    }


    /**
     * 功能：分页获取餐饮信息
     *
     */
    private void geneItems(){
        new Thread(){
            public void run() {
                // Gives this worker thread a Looper so the Toast in the catch block can be created
                // on it.
                Looper.prepare();
                String result;
                try{
                    result = wsh.connWebService("GetFoodInformationByPage", paramMap);
                    List<FoodInfo> moreList = jh.parseFoodInfo(result);
                    // Reached only if connWebService and parseFoodInfo both returned, so a failed
                    // fetch leaves pageNum unchanged and the same page is requested again; on
                    // success 1 becomes 2.
                    Integer num = (Integer) paramMap.get("pageNum");
                    paramMap.remove("pageNum");
                    paramMap.put("pageNum", num + 1);
                    Message msg = new Message();
                    msg.what = 0x123;
                    msg.obj = moreList;
                    handler.sendMessage(msg);

                }catch(Exception e){//如果网络有异常，提示并退出
                    // Any failure in the request or the parse shows a message and closes the
                    // activity.
                    Toast.makeText(RestaurantByList.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
                CommonMethod.quitLooperAfterToast();
                Looper.loop();
            }
        }.start();
    }


    /**
     * 功能：更新items，刷新listview
     *
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what == 0x123){

                List<FoodInfo> moreList = new ArrayList<FoodInfo>();
                try{
                    // msg.obj is the list already parsed on the worker thread.
                    moreList.addAll((List<FoodInfo>) msg.obj);
                    for(int i=0;i<((List<FoodInfo>) msg.obj).size();i++){
                        Map<String,Object> item = new HashMap<String, Object>();

                        item.put("f_id", moreList.get(i).getF_id());//id
                        item.put("f_name", moreList.get(i).getF_name());//名称
                        item.put("f_introduce", moreList.get(i).getF_introduce());//介绍
                        item.put("ft_typeName", moreList.get(i).getFt_typeName());//类型名称
                        item.put("f_isTop", moreList.get(i).getF_isTop());//是否推荐

                        // Added alongside the row so imageURL stays index-aligned with items.
                        imageURL.add(jh.parseImageUrl(moreList.get(i).getF_image()));//图片
                        items.add(item);
                    }
                }catch(Exception e){
                    if(items.size()==0)
                        Toast.makeText(RestaurantByList.this, "没有可用数据", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(RestaurantByList.this, "已是最后一条", Toast.LENGTH_SHORT).show();
                }


                // With pageSize 6, a page of 6 entries keeps pull loading on; 3 entries marks the
                // last page and switches it off.
                if(moreList.size() < (Integer)paramMap.get("pageSize")){//已经是最近的数据了
                    mListView.setPullLoadEnable(false);
                    Toast.makeText(RestaurantByList.this, "已是最后一条", Toast.LENGTH_SHORT).show();
                }
                else {
                    mListView.setPullLoadEnable(true);
                }

            }


            mAdapter.notifyDataSetChanged();
            pg_frame.setVisibility(View.INVISIBLE);
            super.handleMessage(msg);
        };
    };


    private void onLoad() {//加载完成调用
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }


    public void onLoadMore() {
        // After a 2000 ms delay the next page is requested; onLoad runs right after the thread
        // starts, not when handler gets the page.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                geneItems();
                onLoad();
            }
        }, 2000);
    }



    class MyItemClickListener implements AdapterView.OnItemClickListener{
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id){
            Intent intent = new Intent(RestaurantByList.this, RestaurantById.class);
            Bundle data = new Bundle();
            // Row position 1 maps to items index 0; f_id is read back as a String.
            data.putString("f_id", (String)(items.get(position-1).get("f_id")));
            intent.putExtras(data);
            startActivity(intent);
        }
    }
}
