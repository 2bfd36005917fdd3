/*
 * One fragment class serves all three pages. The instance whose container id is fragement_main
 * inflates main2_page, and every other instance returns an empty View.
 */
package com.torterel.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torterel.cjy.R;

/**
 * MainActivity2 布局中的三个页面（首页、搜索、设置）：首页放各栏目的按钮，
 * 按钮的 onClick 由 MainActivity2 处理；另两页暂无内容
 */
public class MainPageFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getId() == R.id.fragement_main) {
			return inflater.inflate(R.layout.main2_page, container, false);
		}
		return new View(getActivity());
	}
}
