/*
 * Lists fixed place categories and, on a tap, opens PoiActivity with the chosen category in the
 * extra "k".
 */
package com.torterel.cjy.main.around;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseFragment;
import com.torterel.thirdlevelactivity.PoiActivity;

/**
 * 周边：PoiActivity能搜索的地点类别，点击一类即在附近搜索这一类地点
 */
public class AroundFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	/**
	 * 与PoiActivity的类别对话框相同的类别
	 */
	private static final String[] KINDS = {"景点", "酒店", "酒吧", "商场", "影院", "KTV"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_around, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_around);
		// simple_list_item_1 shows each string as one text row, so the order of KINDS is the order
		// on screen.
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, KINDS));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A plain ListView has no header row, so position indexes KINDS directly, unlike the
		// XListView lists that subtract one.
		Intent intent = new Intent();
		intent.setClass(getActivity(), PoiActivity.class);
		// PoiActivity在附近搜索extra "k"给出的类别
		intent.putExtra("k", KINDS[position]);
		startActivity(intent);
	}
}
