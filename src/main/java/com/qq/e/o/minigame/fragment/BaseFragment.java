/*
 * Base fragment that builds its view from a layout id given by the subclass and splits setup into
 * two hooks. initViews runs while the view is created, and initData runs later from the library's
 * lazy-init callback, so data loading can use views that are already bound.
 */
package com.qq.e.o.minigame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Describe: 页面基类
 */
public abstract class BaseFragment extends SupportFragment {

    protected View mView;

    public BaseFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout parameters on the layout's root are not applied.
        mView = inflater.inflate(getLayoutId(), null);
        initViews();
        return mView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置布局文件
     */
    protected abstract int getLayoutId();
}
