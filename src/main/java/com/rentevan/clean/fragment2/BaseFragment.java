/*
 * Shared base for fragments. It saves the host activity on attach, inflates the layout from
 * getLayoutId once and keeps it in rootView. Each onCreateView runs initView, initData with the
 * arguments, and setListeners, in that order. Hide/show changes and user-visible-hint changes both
 * route to the onShow and onHide hooks.
 */
package com.rentevan.clean.fragment2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentevan.clean.util.LogUtil;

public abstract class BaseFragment extends Fragment {


    /**
     * Null until onAttach runs; subclasses use it as the Context for views, dialogs and intents.
     */
    protected FragmentActivity activity;
    /**
     * Inflated on the first onCreateView and then reused, so state set on its child views survives
     * later view creations.
     */
    protected View rootView;

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected abstract int getLayoutId();

    protected void setListeners() {
    }

    /**
     * 在根布局中查找对应的控件
     *
     * @param id 控件id
     * @return 找到的控件，根布局为空时返回null
     */
    protected <T extends View> T findView(int id) {
        // Null before the first onCreateView, so calling this any earlier returns null for every
        // id.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    protected void dispatchShow() {
        onShow();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //输出当前fragment的名字
        LogUtil.error("fufufu", "当前启动的fragment名称为: " + this.getClass().getSimpleName());

        //根布局只在第一次创建时加载，之后复用
        if (rootView == null) {
            // attachToRoot is false, so the fragment system adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // Runs after inflation, so findView works in initView, and before initData, so the data
        // load can use the views it sets up.
        initView();
        initData(getArguments());
        setListeners();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both hidden and shown states call a hook, so subclasses can pair onShow with onHide.
        if (!hidden) {
            dispatchShow();
        } else {
            onHide();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after the super call stores it, so it matches the value just passed
        // in.
        if (getUserVisibleHint()) {
            dispatchShow();
        } else {
            onHide();
        }
    }
}
