/*
 * Shows a fixed list of eight traffic service names in traffic_list, one per row. Each name
 * becomes a one-key map under "traffic", and TextAndImageAdapter puts it into R.id.textView of
 * arraylist_item; with imgItem null it draws no images.
 */
package com.torterel.secondlevelactivity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.cjy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TrafficList extends FinalActivity {
	@ViewInject(id=R.id.traffic_list)
	ListView traffic_list;
	@ViewInject(id=R.id.head_text)
	TextView head_text;
	String[] traffic = {"抚顺火车查询", "抚顺沈抚新城公交", 
						"抚顺李石公交", "抚顺通恒巴士",
						"抚顺永驰巴士", "抚顺永恒客运公交",
						"抚顺恒信客运公交", "抚顺公交总公司"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.traffic_list_layout);
		head_text.setText("交通列表");
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		// Builds one map per array entry, so the list always has as many rows as traffic has
		// names.
		for (int i = 0; i < traffic.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("traffic", traffic[i]);
			listItem.add(map);
		}
		TextAndImageAdapter taia = new TextAndImageAdapter(this, R.layout.arraylist_item,
				listItem, new String[] {"traffic"}, new int[] {R.id.textView},
				null, null);
		traffic_list.setAdapter(taia);
	}
	
	public void back(View v) {
		finish();
	}
	
}
