/*
 * Lists three fixed labels and, when one is tapped, opens a screen chosen by the user's post read
 * from UserSession. initViews finds the title bar and RecyclerView. initData then builds the list
 * and adapter, so it needs recyclerView to be set first. Each label sends a type extra of 0, 1 or
 * 2, matching its place in the list. The same three-way split by post is applied to every label.
 */
package com.rentevan.clean.activity.message;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.activity.business.plan.RiQingJieActivity;
import com.rentevan.clean.activity.business.plan.RiQingJieDetailActivity;
import com.rentevan.clean.activity.business.plan.RiQingJieListActivity;
import com.rentevan.clean.adapter.service.TextListAdapter;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {
    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;

    private TextListAdapter reportAdapter;
    /**
     * This is the adapter's backing list. Its strings are also the switch keys in the click
     * handler, so a label changed here must also be changed in its matching case.
     */
    List<String> items;

    @Override
    public void initData() {
        items=new ArrayList<>();
        items.add("日清洁");
        items.add("日保洁");
        items.add("月清洁");
        // The adapter is built on this same list, so a click position indexes items directly.
        reportAdapter=new TextListAdapter(R.layout.item_text_list,items);
        recyclerView.setAdapter(reportAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listener type comes fully qualified from the adapter library, since its interface is
        // not imported.
        reportAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                int post;
                // The switch is on the label text, not the position. A label with no matching case
                // does nothing on tap.
                switch (items.get(position)){
                    case "日清洁":
                        // The post is read at click time, not cached, so a change in the session
                        // takes effect on the next tap.
                        post = UserSession.getPost();
                        // Leaders open RiQingJieActivity, supervisors open RiQingJieDetailActivity
                        // with comeFrom 1, and every other post value opens RiQingJieListActivity.
                        if (post == UserSession.POST_LEADER) {
                            Intent intent = new Intent(ReportActivity.this, RiQingJieActivity.class);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        } else if (post == UserSession.POST_SUPERVISOR) {
                            Intent intent = new Intent(ReportActivity.this, RiQingJieDetailActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("comeFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ReportActivity.this, RiQingJieListActivity.class);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        }
                        break;
                    case "日保洁":
                        post = UserSession.getPost();
                        if (post == UserSession.POST_LEADER) {
                            Intent intent = new Intent(ReportActivity.this, RiQingJieActivity.class);
                            // The second label uses type 1 with the same role split as the first.
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        } else if (post == UserSession.POST_SUPERVISOR) {
                            Intent intent = new Intent(ReportActivity.this, RiQingJieDetailActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("comeFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ReportActivity.this, RiQingJieListActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                        break;
                    // For example, a supervisor tapping the third label lands here and starts
                    // RiQingJieDetailActivity with type 2 and comeFrom 1.
                    case "月清洁":
                        post = UserSession.getPost();
                        if (post == UserSession.POST_LEADER) {
                            Intent intent = new Intent(ReportActivity.this, RiQingJieActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        } else if (post == UserSession.POST_SUPERVISOR) {
                            Intent intent = new Intent(ReportActivity.this, RiQingJieDetailActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("comeFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ReportActivity.this, RiQingJieListActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.statusBar)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        titleBar = findViewById(R.id.tlb);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                // Back goes through onBackPressed rather than finish, so any back handling in the
                // activity hierarchy still runs.
                onBackPressed();
            }
        });
        // This must be found here because initData sets its adapter and layout manager.
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }
}
