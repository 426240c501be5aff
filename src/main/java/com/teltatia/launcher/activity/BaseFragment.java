/*
 * Base for fragments that build their view and set themselves up through subclass hooks.
 * onCreateView hands inflation to createView. Once the host activity is created, onActivityCreated
 * runs initView, initData and then initListener, so data setup can use views found in initView.
 * The context field is filled when the fragment attaches.
 */
package com.teltatia.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements Serializable {

    /**
     * Assigned in onAttach(Context) before super runs, so it is non-null from attach onwards;
     * below API 23 the Activity overload also assigns it.
     */
    public Context context;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // savedInstanceState is not forwarded, so createView cannot restore state from it.
        return createView(inflater, container);
    }

    /**
     * 获取View
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化组件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化事件或者回调
     */
    public void initListener() {

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and above this overload leaves context to onAttach(Context).
        if (Build.VERSION.SDK_INT < 23) {
            context = activity;
        }
    }

    /**
     * No-op by default, so overriding it is optional.
     */
    public void setVisibilityChanged(boolean visible) {

    }


}
