package com.teltatia.launcher.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teltatia.launcher.view.recyclerview.TvRecyclerView;

/**
 * TODO(home issue): the all-apps page.
 */
public class FragmentApp extends BaseFragment {
    TvRecyclerView mTrvSelectApp;
    FrameLayout layout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
