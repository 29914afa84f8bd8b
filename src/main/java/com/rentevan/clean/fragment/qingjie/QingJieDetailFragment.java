/*
 * Shows one RiQingJieModel read from the fragment arguments in three parts. Its yes-list goes in
 * one RecyclerView. Each no-list entry gets a tab, and the selected entry's child items fill a
 * second RecyclerView. An image grid is built from comma-separated paths stored under the "resume"
 * key of the JSON in the pic field. The bodies of initView and initData run only once, guarded by
 * firstLoad, and the tab listener shares selectedTab and childList with the first fill of the
 * child list.
 */
package com.rentevan.clean.fragment.qingjie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.rentevan.clean.R;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.adapter.NoListDetailAdapter;
import com.rentevan.clean.adapter.YesListAdapter;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.qingjie.NoListModel;
import com.rentevan.clean.model.qingjie.RiQingJieModel;
import com.rentevan.clean.model.qingjie.YesListModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.view.recycleview.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QingJieDetailFragment extends BaseFragment {
    private RecyclerView yesListView;
    private RecyclerView childListView;
    private YesListAdapter yesAdapter;
    private NoListDetailAdapter childAdapter;
    private TabLayout tabLayout;
    /**
     * Index into model.getListNo() of the tab whose children are shown. It starts at 0 so that the
     * first fill matches the first tab.
     */
    private int selectedTab = 0;
    private RecyclerView picListView;
    private RiQingJieModel model;
    private List<YesListModel> yesList = new ArrayList<>();
    /**
     * One list instance is kept and refilled in place; childAdapter is built on it once, and the
     * tab listener only clears it, refills it and notifies.
     */
    private List<NoListModel> childList = new ArrayList<>();

    public static QingJieDetailFragment newInstance(RiQingJieModel model) {
        QingJieDetailFragment fragment = new QingJieDetailFragment();
        // The model goes into the arguments so a fragment the system recreates still has it.
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qing_jie_detail;
    }

    /**
     * Set to false at the start of initData. After that, both initView and initData return at
     * once, so repeat calls add no second set of tabs, listeners or item decorations.
     */
    private boolean firstLoad = true;

    @Override
    protected void initView() {
        if (!firstLoad)
            return;
        yesListView = findView(R.id.listView);
        childListView = findView(R.id.childListView);
        tabLayout = findView(R.id.tabLayout);
        picListView = findView(R.id.picListView);
        tabContainer=findView(R.id.loading_container);
        picEmptyView=findView(R.id.pic_hint);
    }
    private LinearLayout  tabContainer;
    private TextView picEmptyView;
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!firstLoad)
            return;
        firstLoad = false;
        // Precondition: the fragment was made through newInstance. Otherwise getArguments()
        // returns null and this line throws.
        model = (RiQingJieModel) getArguments().getSerializable("model");
        yesList.clear();
        if (model.getListYes() != null)
            yesList.addAll(model.getListYes());

        yesAdapter = new YesListAdapter(activity, yesList);
        yesListView.setAdapter(yesAdapter);
        yesListView.setLayoutManager(new LinearLayoutManager(activity));
        // With no entries, the whole tab area is hidden and childAdapter is never created. Nothing
        // outside this else branch uses childAdapter.
        if (model.getListNo()==null||model.getListNo().size()<=0){
            tabContainer.setVisibility(View.GONE);
        }else {
            tabContainer.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Tab i stands for entry i of the no-list, so a tab's position indexes the list
            // directly in the listener.
            for (int i = 0; i <model.getListNo().size() ; i++) {
                NoListModel noListModel=model.getListNo().get(i);
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(noListModel.getRenName());
                tab.setTag(noListModel.getRenName());
                tabLayout.addTab(tab);
            }

            // The listener is registered after the tabs are added. TabLayout selects the first tab
            // as it is added, before this listener exists, so that first selection never reaches
            // onTabSelected and is handled by the fill below.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Example: tapping the third tab gives position 2, so the children of
                    // getListNo().get(2) replace what was shown. An entry with null children
                    // leaves the list empty.
                    selectedTab = tab.getPosition();
                    LogUtil.debug("fufufu", "curposition: " + tab.getPosition());
                    //重新获取数据
                    childList.clear();
                    if (model.getListNo().get(selectedTab).getChild()!=null)
                    childList.addAll(model.getListNo().get(selectedTab).getChild());
                    childAdapter.notifyDataSetChanged();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Fills the child list for tab 0 directly, because the listener above never sees the
            // initial selection.
            childList.clear();
            if (model.getListNo().get(selectedTab).getChild()!=null)
                childList.addAll(model.getListNo().get(selectedTab).getChild());
            childAdapter = new NoListDetailAdapter(activity, childList);
            childListView.setAdapter(childAdapter);
            childListView.setLayoutManager(new LinearLayoutManager(activity));
        }

        String image=model.getPic();
        // With no pic string, the hint view is hidden and the method stops, leaving the grid
        // without an adapter.
        if (TextUtils.isEmpty(image)){
            picEmptyView.setVisibility(View.GONE);
            return;
        }
        try {
            // Malformed JSON, or a missing "resume" key at getString, throws JSONException. The
            // catch below then only prints it and leaves the grid empty.
            JSONObject jsonObject=new JSONObject(image);
            String resume =jsonObject.getString("resume");
            LogUtil.debug("fufufu", "resume     "+resume);
            if(!TextUtils.isEmpty(resume)){
                // Example: "a.jpg,b.jpg" gives two paths and two grid cells. split drops trailing
                // empty strings, so a trailing comma adds no cell, but "a,,b" adds an empty middle
                // entry.
                String[] paths=resume.split(",");
                List<CheckImgModel> models=new ArrayList<>();
                for (String url:paths
                ) {
                    CheckImgModel imgModel=new CheckImgModel();
                    // Each raw path is passed through NetTools.getImgUrl before being stored as
                    // the model's service image path.
                    url= NetTools.getImgUrl(url);
                    imgModel.setServiceImgPath(url);
                    models.add(imgModel);

                }

                CheckImgAdapter checkImgAdapter=new CheckImgAdapter(activity,models);
                picListView.setAdapter(checkImgAdapter);
                // Four columns, so five images take two rows.
                picListView.setLayoutManager(new GridLayoutManager(activity,4));

                //绘制分割线
                DividerDecoration.RecyclerDividerBuilder builder = new DividerDecoration.RecyclerDividerBuilder(activity);
                builder.setColorResource(R.color.transparent);
                builder.setColorResource(R.color.transparent);
                builder.setHorizontalSpan(R.dimen.dp_5);
                builder.setShowLastLine(false);
                picListView.addItemDecoration(builder.build());
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
