/*
 * Loads specialities page by page from a web service and shows them in a pull-to-load list.
 * onCreateView sets the paging parameters and wires the list only when the network check passes.
 * onActivityCreated requests page 1, and each onLoadMore raises pageNum and requests again.
 * taskFinish parses each result and appends the entities to list, appending a row map to items and
 * an image URL to imageURL in the same order. Clicks open SpecialityIdActivity with the chosen
 * entity.
 */
package com.torterel.cjy.main.speciality;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseListFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.Speciality;
import com.torterel.secondlevelactivity.TextAndImageAdapter;
import com.torterel.util.JSONHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialityListFragment extends BaseListFragment implements WebServiceTask.TaskFinishListener,XListView.IXListViewListener {

    private XListView mListView;
    private TextAndImageAdapter mAdapter;
    private List<Speciality> list;
    /**
     * taskFinish appends rows to items and imageURL, and then calls notifyDataSetChanged so the
     * list redraws.
     */
    private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    private List<String> imageURL = new ArrayList<String>();
    private JSONHelper jh;
    /**
     * params holds the request arguments: pageSize stays at 10, while pageNum starts at 1 and
     * rises by one per load-more.
     */
    private Map<String, Object> params;
    private FrameLayout pg_frame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_speciality_list, container, false);
        jh = new JSONHelper();
        params = new HashMap<String, Object>();
        params.put("pageSize", 10);
        params.put("pageNum", 1);
        pg_frame = (FrameLayout) v.findViewById(R.id.pg_frame);
        // When the network check fails, the list view is never looked up, configured or given an
        // adapter.
        if (JSONHelper.checkNet(getActivity())) {
            mListView = (XListView) v.findViewById(R.id.listView);
            // Pull-to-refresh is off and pull-to-load is on; taskFinish turns pull-to-load off
            // once a short page arrives.
            mListView.setPullLoadEnable(true);
            mListView.setPullRefreshEnable(false);
            mAdapter = new TextAndImageAdapter(getActivity(), R.layout.speciality_list_item, items, new String[]{"s_name", "s_tname", "s_isTop"}, new int[]{R.id.t_name, R.id.t_introduce}, null, null, R.id.t_image, imageURL);
            mListView.setAdapter(mAdapter);
            mListView.setXListViewListener(this);
            mListView.setOnItemClickListener(new MyItemClickListener());
        }
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        list = new ArrayList<Speciality>();
        // task is inherited from BaseListFragment. A fresh WebServiceTask is built for each
        // request, here the first page.
        task = new WebServiceTask(this, "GetSpecialityByPageApp");
        task.execute(params);
    }

    public void back(View v) {
        getActivity().finish();
    }
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onLoadMore() {
        // After the first page, for example, pageNum goes from 1 to 2. The same params map is
        // reused, so the new task sees the updated number.
        params.put("pageNum", (Integer) params.get("pageNum") + 1);
        task = new WebServiceTask(this, "GetSpecialityByPageApp");
        task.execute(params);
        // onLoad stops the list's refresh and load-more indicators right after the request is
        // started, not when it finishes.
        onLoad();
    }

    class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // list is appended in the same order as the rows, so position minus one selects the
            // Speciality behind the tapped row.
            Intent intent = new Intent(getActivity(), SpecialityIdActivity.class);
            Bundle data=new Bundle();
            // the list view's header occupies position 0
            data.putSerializable(SpecialityIdActivity.class.toString(),list.get(position-1));
            intent.putExtras(data);
            startActivity(intent);
        }
    }

    @Override
    public void taskFinish(String result) {
        // Collecting the parsed page separately lets the paging check below count only this
        // response's entries.
        List<Speciality> page = new ArrayList<Speciality>();
        try {
            page.addAll(jh.parseSpeciality(result));
            list.addAll(page);
            for (int i = 0; i < page.size(); i++) {
                Map<String, Object> itemMap = new HashMap<String, Object>();
                itemMap.put("s_id", page.get(i).getS_id());
                itemMap.put("s_name", page.get(i).getS_name());
                itemMap.put("s_tname", page.get(i).getS_tname());
                itemMap.put("s_isTop", page.get(i).getS_isTop());
                imageURL.add(jh.parseImageUrl(page.get(i).getS_image()));
                items.add(itemMap);

            }
        } catch (Exception e) {
            // Any exception thrown while parsing lands here. An empty items list means nothing was
            // ever loaded; otherwise the request has gone past the last page.
            if (items.size() == 0) {
                Toast.makeText(getActivity(), "没有可用数据", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "已是最后一条", Toast.LENGTH_SHORT).show();
            }
        }
        // With pageSize 10, a response of 0 entries or of 1 to 9 entries disables pull-to-load,
        // since no further page can follow. Exactly 10 entries leave it on.
        if (page.size() == 0) {
            mListView.setPullLoadEnable(false);
        } else if (page.size() < (Integer) params.get("pageSize")) {
            mListView.setPullLoadEnable(false);
        }
        mAdapter.notifyDataSetChanged();
        // pg_frame is hidden once any response has been handled, whether or not it carried data.
        pg_frame.setVisibility(View.INVISIBLE);
    }

    @Override
    public void taskError() {
        // On a request failure the user is told and the host activity is closed, even when the
        // failure is on a later page.
        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
        getActivity().finish();

    }
}
