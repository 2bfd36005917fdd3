/*
 * Plain ArrayAdapter of names; each item is shown by the given layout, whose root must be a
 * TextView.
 */
package com.torterel.secondlevelactivity;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 下拉框适配器：每一项为一个名称，显示在布局（根为TextView）中
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, int layout, List<String> names) {
		super(context, layout, names);
	}
}
