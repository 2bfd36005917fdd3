/*
 * Pages classic routes from "GetLinesAPP" into lineList for an XListView and opens
 * LinesDetailActivity on a tap. onActivityCreated asks for page 1 and each pull-to-load asks for
 * the next. taskFinish appends the page, refreshes the adapter and keeps loading enabled only
 * after a full page, while a null result or a task error turns it off.
 */
package com.torterel.cjy.main.selfservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseListFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.Line;
import com.torterel.util.JSONHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment：经典线路列表，分页加载，点击进入线路详情
 */
public class LinesListFragment extends BaseListFragment implements WebServiceTask.TaskFinishListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView listView;

    private ListViewAdapter adapter;

    /**
     * The list is created in onCreateView together with the adapter that reads it.
     */
    private List<Line> lineList;

    /**
     * This is sent to the server and used in taskFinish's full-page test: 10 rows back means
     * another page may exist, while 9 or fewer ends loading.
     */
    private int pageSize = 10;

    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_lines_list, container, false);

        lineList = new ArrayList<Line>();

        adapter = new ListViewAdapter(getActivity());

        listView = (XListView) v.findViewById(R.id.listView);
        listView.setEmptyView(v.findViewById(R.id.empty));
        listView.setPullRefreshEnable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        webConnection();
    }

    private void webConnection() {
        // Without a network nothing is sent and neither taskFinish nor taskError runs, so
        // pull-to-load keeps its previous setting.
        if (JSONHelper.checkNet(getActivity())) {
            task = new WebServiceTask(this, getWebMethodName());
            task.execute(getWebMethodParams());
        }
    }

    private String getWebMethodName() {
        return "GetLinesAPP";
    }

    private Map<String, Object> getWebMethodParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageSize", pageSize);
        // The post-increment sends 1 on the first call and 2 on the next, advancing when the
        // request is built, before any reply; the key here is "PageNum".
        map.put("PageNum", pageNum++);
        return map;
    }

    @Override
    public void taskFinish(String result) {
        JSONHelper jh = new JSONHelper();
        List<Line> list = jh.parseToLineList(result);

        // A null list from parseToLineList adds nothing and stops further loading, the same as
        // taskError.
        if (list != null) {
            lineList.addAll(list);
            adapter.notifyDataSetChanged();

            // 满页说明可能还有下一页
            if (list.size() == pageSize) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void taskError() {
        listView.setPullLoadEnable(false);
    }

    @Override
    public void onLoadMore() {
        webConnection();
        // onLoad runs as soon as the task is started, so the footer leaves its loading state
        // without waiting for the reply, and the header time reads "刚刚" (just now).
        onLoad();
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // putExtra accepts the Line only because it is Serializable or Parcelable, and the detail
        // screen receives a copy rather than this list's object.
        Intent intent = new Intent(getActivity(), LinesDetailActivity.class);
        // 列表第0行是头部；LinesDetailActivity按字面键"LinesDetailActivity"读取
        intent.putExtra("LinesDetailActivity", lineList.get(position - 1));
        startActivity(intent);
    }

    private class ListViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ListViewAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // getCount and getItem read lineList directly, so notifyDataSetChanged after addAll is
            // enough to show the new rows.
            return lineList.size();
        }

        @Override
        public Line getItem(int position) {
            return lineList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only fresh rows inflate and look up their views; recycled rows take the ViewHolder
            // from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_lines_list, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_item_lines);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name_item_lines);
                holder.price = (TextView) convertView.findViewById(R.id.tv_price_item_lines);
                holder.days = (TextView) convertView.findViewById(R.id.tv_days_item_lines);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Line line = getItem(position);

            imageLoader.displayImage(line.getLineImage(), holder.image, options, animateFirstListener);

            holder.name.setText(line.getLineName());
            // Price and days are joined as they are, so a price of 1280 and 3 days show as
            // "价格：1280元" and "天数：3".
            holder.price.setText("价格：" + line.getLinePrice() + "元");
            holder.days.setText("天数：" + line.getLineDays());

            return convertView;
        }

        private class ViewHolder {
            public ImageView image;
            public TextView name;
            public TextView price;
            public TextView days;
        }
    }
}
