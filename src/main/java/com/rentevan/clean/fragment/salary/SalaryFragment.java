/*
 * Lists salary records in a vertical RecyclerView. newInstance keeps the given WagesListModel
 * list, initView sets up the loading-status view and finds the list, and initData binds the
 * records to a SalaryPersonAdapter.
 */
package com.rentevan.clean.fragment.salary;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.kaoqin.SalaryPersonAdapter;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.model.kaoqin.WagesListModel;
import com.rentevan.clean.view.status.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SalaryFragment extends BaseFragment implements StatusViewHelper.OnRetryListener {


    private RecyclerView recyclerView;
    private SalaryPersonAdapter salaryAdapter;
    private List<WagesListModel> wagesList;

    /**
     * Container handed to StatusViewHelper, which reports retries back to this fragment through
     * onRetry.
     */
    private LinearLayout loadingLayout;

    public SalaryFragment() {
        new ArrayList<>();
    }

    private void initLoader() {
        loadingLayout = findView(R.id.ll_loader);
        // The helper is not kept in a field; it receives this fragment as its retry listener.
        new StatusViewHelper(activity, loadingLayout, this);

    }

    @Override
    public void onRetry() {
        // A retry asks for page 1 with 10 items per page.
        requestPage(1, 10, true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The list is held as given, not copied, and is not put in the arguments.
     */
    public static SalaryFragment newInstance(List<WagesListModel> wagesList) {
        SalaryFragment subFragment = new SalaryFragment();
        subFragment.wagesList = wagesList;
        return subFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_salary;
    }


    @Override
    protected void initView() {
        initLoader();
        recyclerView = findView(R.id.recycler);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The adapter shows the wagesList passed to newInstance, one row per record.
        salaryAdapter = new SalaryPersonAdapter(activity, wagesList);
        recyclerView.setAdapter(salaryAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

    }


    private void requestPage(int page, int pageSize, boolean isLoader, boolean isLoadingMore) {
    }


}
