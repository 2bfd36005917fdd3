package com.torterel.cjy.main.base;

/**
 * 详情基类Fragment
 * 
 */
public class BaseDetailFragment extends BaseFragment
{

}
