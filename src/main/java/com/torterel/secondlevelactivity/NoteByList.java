/*
 * Shows a paged list of travel notes fetched from a web service. onCreate wires the list to items
 * and imageURL and calls getList for page 1. getList builds the page parameters, advancing
 * pageNum, and runs the GetNotesListByPageForApp request on a worker thread. The reply goes to
 * handler on the main thread, which parses the notes, appends rows and image URLs in step, and
 * turns pull loading off once a short page arrives. Each later page comes from onLoadMore, and
 * tapping a row opens NoteById with that note's ids.
 */
package com.torterel.secondlevelactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.Note;
import com.torterel.firstactivity.MyActivity;
import com.torterel.thirdlevelactivity.NoteById;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteByList extends MyActivity implements XListView.IXListViewListener {

    private XListView mListView;
    private TextAndImageAdapter mAdapter;
    private Handler mHandler;



    private WebServiceHelper wsh;
    private JSONHelper jh;
    private List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
    /**
     * Kept parallel to items: the URL at index i belongs to row i, and the adapter holds both
     * lists, so appended entries show on the next notifyDataSetChanged.
     */
    private List<String> imageURL = new ArrayList<String>();//图片Url传递进textandimage用于加载

    private Map<String,Object> paramMap;

    /**
     * pageSize is both the page size requested and the threshold handler uses to decide the last
     * page was reached.
     */
    private int pageSize = 6;
    /**
     * Next page to request; getList post-increments it, so it always points one past the page last
     * asked for.
     */
    private int pageNum = 1;

    private FrameLayout pg_frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.touristattraction_layout);
        TextView head_text = (TextView)findViewById(R.id.head_text);
        head_text.setText("游记列表");

        pg_frame = (FrameLayout)findViewById(R.id.pg_frame);


        wsh = new WebServiceHelper();
        jh = new JSONHelper();

        paramMap = new HashMap<String,Object>();

        mListView = (XListView) findViewById(R.id.listView);
        mListView.setPullLoadEnable(true);//拉动加载
        mListView.setPullRefreshEnable(false);//控制不能拉动刷新
        mAdapter = new TextAndImageAdapter(this,
                R.layout.touristattraction_item, items, new String[]{"n_title","u_identification"},
                new int[] {R.id.t_name,R.id.t_introduce},null,null,R.id.t_image,imageURL);

        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new MyItemClickListener());


        mHandler = new Handler();
        getList();
    }





    /**
     * Reads arr[0] as pageSize and arr[1] as pageNum, so it needs at least two values;
     * getParams(6, 1) gives {pageSize=6, pageNum=1}.
     */
    private Map<String, Object> getParams(int... arr){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize",arr[0]);
        params.put("pageNum", arr[1]);
        return params;
    }


    private void getList(){
        if(JSONHelper.checkNet(NoteByList.this)){//检测网络
            // With pageNum at 1, this sends page 1 and leaves the field at 2; the increment
            // happens on the main thread before the request runs.
            paramMap = getParams(pageSize,pageNum++);

            try {
                new Thread(){
                    public void run() {
                        String strResult = wsh.connWebService(WebServiceMethodName.GetNotesListByPageForApp.toString(), paramMap);

                        Message msg = new Message();
                        msg.what = 0x123;
                        msg.obj = strResult;
                        handler.sendMessage(msg);
                    };
                }.start();
            } catch (Exception e) {// 如果网络有异常，提示并退出
                Toast.makeText(NoteByList.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                finish();
            }
        }
    }





    /**
     * 功能：更新items，刷新listview
     *
     */
    Handler handler = new Handler(){
        // Created in a field initializer on the main thread, so it runs there and may touch the
        // list views.
        public void handleMessage(Message msg) {
            if(msg.what == 0x123){

                String str = (String) msg.obj;
                List<Note> moreList = new ArrayList<Note>();
                try{
                    // If parseNote throws here, moreList stays empty, so the size check below also
                    // switches pull loading off.
                    moreList.addAll(jh.parseNote(str));
                    for(int i=0;i<moreList.size();i++){
                        Map<String,Object> item = new HashMap<String, Object>();

                        item.put("n_id", moreList.get(i).getN_Id());//游记id
                        item.put("n_title", moreList.get(i).getN_title());//游记标题

                        item.put("u_identification", moreList.get(i).getU_identification());//作者标识

                        // Added in the same iteration as the row, which keeps imageURL
                        // index-aligned with items.
                        imageURL.add(jh.parseImageUrl(moreList.get(i).getN_image()));//图片，注意网址

                        items.add(item);
                    }
                }catch(Exception e){
                    if(items.size()==0)
                        Toast.makeText(NoteByList.this, "没有可用数据", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(NoteByList.this, "已是最后一条", Toast.LENGTH_SHORT).show();
                }


                // With pageSize 6, a page of 6 notes keeps pull loading on; a page of 4 means no
                // further pages, so it is switched off.
                if(moreList.size() < pageSize){//已经是最近的数据了
                    mListView.setPullLoadEnable(false);
                    Toast.makeText(NoteByList.this, "已是最后一条", Toast.LENGTH_SHORT).show();
                }
                else {
                    mListView.setPullLoadEnable(true);
                }
                // Ends the footer's loading state now that the page has been handled.
                onLoad();
            }


            // Runs for every message, so the progress frame is hidden after the first reply.
            mAdapter.notifyDataSetChanged();
            pg_frame.setVisibility(View.INVISIBLE);
            super.handleMessage(msg);
        };
    };


    public void back(View view){
        finish();
    }



    /**
     * The footer stays loading until handler has taken the page and calls onLoad.
     */
    public void onLoadMore() {
        // The footer stays loading until handler has taken the page and calls onLoad.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                getList();
            }
        }, 2000);
    }

    private void onLoad() {//加载完成调用
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }


    class MyItemClickListener implements AdapterView.OnItemClickListener{
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id){

            Intent intent = new Intent(NoteByList.this, NoteById.class);
            Bundle data = new Bundle();
            // Row position 1 maps to items index 0; both ids are read back as Strings.
            data.putString("u_identification", (String)(items.get(position-1).get("u_identification")));//传入作者id
            data.putString("n_id", (String)(items.get(position-1).get("n_id")));//传入游记id
            intent.putExtras(data);
            startActivity(intent);
        }
    }
}
