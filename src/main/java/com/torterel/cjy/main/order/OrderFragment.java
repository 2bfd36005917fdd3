/*
 * Inflates the fragment_order layout and nothing more, with no state, listeners or web calls, so
 * whatever it shows comes from that layout.
 */
package com.torterel.cjy.main.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseFragment;

/**
 * 订单：订票功能暂未开启，只显示提示
 */
public class OrderFragment extends BaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_order, container, false);
	}
}
