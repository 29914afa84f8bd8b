/*
 * Fills the screen with fixed local content and makes no network request: a nine-row list, a
 * scrollable tab strip with one tab per entry in names, a four-row child list and a four-column
 * image grid. initView must run before initData, because initData sets adapters and layout
 * managers on the views that initView looks up.
 */
package com.rentevan.clean.fragment.qingjie;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.rentevan.clean.R;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.adapter.CountGroupAdapter;
import com.rentevan.clean.adapter.NoListDetailAdapter;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.qingjie.RiQingJieModel;
import com.rentevan.clean.view.recycleview.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QingJieDemoFragment extends BaseFragment {
    private RecyclerView yesListView;
    private RecyclerView childListView;
    private CountGroupAdapter demoAdapter;
    private NoListDetailAdapter childAdapter;
    private RecyclerView picListView;
    private TabLayout tabLayout;
    private List<Map> demoItems=new ArrayList<>();
    /**
     * Each string becomes both the text and the tag of one tab, in array order.
     */
    private  String[] names={"王五","赵六","钱七","周八","吴九","郑十","冯一","陈二" };
    public static QingJieDemoFragment newInstance(RiQingJieModel model) {
        return new QingJieDemoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demo_qing_jie;
    }



    @Override
    protected void initView() {
        yesListView = findView(R.id.listView);
        childListView = findView(R.id.childListView);
        tabLayout = findView(R.id.tabLayout);
        picListView = findView(R.id.picListView);

    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        // Each empty map is one row, so the list gets exactly nine rows. With nothing in the maps,
        // what a row shows is left to CountGroupAdapter.
        demoItems.add(new HashMap());
        demoItems.add(new HashMap());
        demoItems.add(new HashMap());
        demoItems.add(new HashMap());
        demoItems.add(new HashMap());
        demoItems.add(new HashMap());
        demoItems.add(new HashMap());
        demoItems.add(new HashMap());
        demoItems.add(new HashMap());
        demoAdapter = new CountGroupAdapter(activity, demoItems);
        yesListView.setAdapter(demoAdapter);
        yesListView.setLayoutManager(new LinearLayoutManager(activity));

        // Scrollable mode lets the eight tabs run past the screen width and be scrolled, instead
        // of being squeezed to fit.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i <names.length ; i++) {
            String name=names[i];
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(name);
            tab.setTag(name);
            tabLayout.addTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }
        });

        // A raw list of four empty maps, giving the child list four rows.
        List childItems=new ArrayList<>();
        childItems.add(new HashMap());
        childItems.add(new HashMap());
        childItems.add(new HashMap());
        childItems.add(new HashMap());

        childAdapter = new NoListDetailAdapter(activity, childItems);
        childListView.setAdapter(childAdapter);
        childListView.setLayoutManager(new LinearLayoutManager(activity));

        List<CheckImgModel> models=new ArrayList<>();

        // The same model instance is added twice, so both grid cells share one object and one
        // image path.
        CheckImgModel model= new CheckImgModel();
        String url="https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1602649164910&di=c83b038d8a109a81340104bff85cea00&imgtype=0&src=http%3A%2F%2Fwww.13k.co%2Fdown368%2Fallimg%2F161124%2F1331555940-0.jpg";
        model.setServiceImgPath(url);
        models.add(model);
        models.add(model);


        CheckImgAdapter checkImgAdapter=new CheckImgAdapter(activity,models);
        picListView.setAdapter(checkImgAdapter);
        // With four columns, the two items fill half of one row.
        picListView.setLayoutManager(new GridLayoutManager(activity,4));

        //绘制分割线
        DividerDecoration.RecyclerDividerBuilder builder = new DividerDecoration.RecyclerDividerBuilder(activity);
        builder.setColorResource(R.color.transparent);
        builder.setColorResource(R.color.transparent);
        builder.setHorizontalSpan(R.dimen.dp_5);
        builder.setShowLastLine(false);
        picListView.addItemDecoration(builder.build());
    }
}
