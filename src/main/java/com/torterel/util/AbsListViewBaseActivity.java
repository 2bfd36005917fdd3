package com.torterel.util;

/**
 * 列表界面的Activity基类
 */
public class AbsListViewBaseActivity extends BaseActivity {
}
