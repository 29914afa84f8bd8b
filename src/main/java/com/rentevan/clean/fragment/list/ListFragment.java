/*
 * Shows a list of YesListModel items in a RecyclerView with YesListStatusAdapter. The firstLoad
 * flag makes initView and initData do their work only on the first call, so later calls keep the
 * existing view and adapter.
 */
package com.rentevan.clean.fragment.list;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.YesListStatusAdapter;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.model.qingjie.YesListModel;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends BaseFragment {
    private YesListStatusAdapter adapter;
    private RecyclerView recyclerView;
    private boolean firstLoad = true;
    private List<YesListModel> displayList = new ArrayList<>();
    /**
     * Set by newInstance, not through fragment arguments; null gives an empty list.
     */
    private ArrayList<YesListModel> models;

    public static ListFragment newInstance(ArrayList<YesListModel> models) {
        ListFragment fragment = new ListFragment();
        fragment.models = models;
        return fragment;
    }

    @Override
    protected void initView() {
        // initView must run before initData on the first pass, because initData clears firstLoad
        // and uses the recyclerView found here.
        if (!firstLoad) {
            return;
        }
        recyclerView = findView(R.id.recycler_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!firstLoad) {
            return;
        }
        this.firstLoad = false;
        // The adapter holds displayList itself, so the list is a copy of models rather than the
        // caller's list.
        displayList.clear();
        if (models != null)
            displayList.addAll(models);
        adapter = new YesListStatusAdapter(activity, displayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h_yes_list_fragment;
    }
}
