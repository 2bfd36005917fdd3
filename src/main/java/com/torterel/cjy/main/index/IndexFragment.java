/*
 * Empty subclass of BaseFragment that adds no members or behaviour of its own.
 */
package com.torterel.cjy.main.index;

import com.torterel.cjy.main.base.BaseFragment;

public class IndexFragment extends BaseFragment {
}
