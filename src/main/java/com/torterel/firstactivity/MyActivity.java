package com.torterel.firstactivity;

import net.tsz.afinal.FinalActivity;

/**
 * 本应用Activity的基类
 */
public class MyActivity extends FinalActivity {
}
