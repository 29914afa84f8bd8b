/*
 * Builds a second-level menu as a two-column grid, choosing its title and labels from the integer
 * "from" extra and the user's post in UserSession, then opens a different screen for each tapped
 * label. initViews reads "from" and finds the title bar and RecyclerView, and initData needs both
 * to be set first. The items list is shared state: initData fills it, the adapter shows it, and
 * the click listener switches on the label at the tapped position. So every label added in
 * initData must match its case string exactly. Most entries pick a form screen or a list screen by
 * post and pass an integer extra that tells the target which variant was chosen.
 */
package com.rentevan.clean.activity.business;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.business.MenuAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.activity.business.kaoqin.AddKaoQinActivity;
import com.rentevan.clean.activity.business.kaoqin.AddRestPlanActivity;
import com.rentevan.clean.activity.business.kaoqin.JiaBanActivity;
import com.rentevan.clean.activity.business.kaoqin.JiaBanListActivity;
import com.rentevan.clean.activity.business.kaoqin.KaoQinListActivity;
import com.rentevan.clean.activity.business.kaoqin.RestListActivity;
import com.rentevan.clean.activity.business.kaoqin.SalaryProjectActivity;
import com.rentevan.clean.activity.business.other.ExpenseApplyActivity;
import com.rentevan.clean.activity.business.other.ExpenseApplyListActivity;
import com.rentevan.clean.activity.business.other.JiangChengApplyActivity;
import com.rentevan.clean.activity.business.other.JiangChengApplyListActivity;
import com.rentevan.clean.activity.business.other.NoticeListActivity;
import com.rentevan.clean.activity.business.person.EntryApplyActivity;
import com.rentevan.clean.activity.business.person.EntryApplyListActivity;
import com.rentevan.clean.activity.business.person.QuitActivity;
import com.rentevan.clean.activity.business.person.QuitListActivity;
import com.rentevan.clean.activity.business.person.ScoreActivity;
import com.rentevan.clean.activity.business.person.ScoreRankActivity;
import com.rentevan.clean.activity.business.person.TrainListActivity;
import com.rentevan.clean.activity.business.plan.CustomerScoreActivity;
import com.rentevan.clean.activity.business.plan.RiQingJieActivity;
import com.rentevan.clean.activity.business.plan.RiQingJieDetailActivity;
import com.rentevan.clean.activity.business.plan.RiQingJieListActivity;
import com.rentevan.clean.activity.business.wuliao.ExpendRecordActivity;
import com.rentevan.clean.activity.business.wuliao.ExpendRecordListActivity;
import com.rentevan.clean.activity.business.wuliao.MaterialUseActivity;
import com.rentevan.clean.activity.business.wuliao.ReportRepairActivity;
import com.rentevan.clean.activity.business.wuliao.ReportRepairListActivity;
import com.rentevan.clean.activity.business.wuliao.WarehouseInActivity;
import com.rentevan.clean.activity.business.wuliao.WarehouseListActivity;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级菜单，人事管理，工资考勤等
 */
public class BusinessChildActivity extends BaseActivity {

    /**
     * Found in initViews; initData sets its title to match the chosen menu group.
     */
    private TitleBarLayout titleBar;
    /**
     * Shows the labels as a two-column grid once initData attaches the adapter and layout manager.
     */
    RecyclerView recyclerView;
    /**
     * Rebuilt on every initData call, so the click listener is also attached again each time.
     */
    MenuAdapter adapter;
    /**
     * Menu group selector: 0 personnel, 1 pay and attendance, 2 work plans, 3 materials, 4 other
     * matters. Any other value leaves the list empty and the title unchanged.
     */
    private int from;
    /**
     * Holds the labels, which are both the text shown and the key the click listener switches on.
     */
    List<String> items;

    /**
     * Gives the layout resource for this screen, which must contain the titleBar and recyclerView
     * ids used in initViews.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_business_child;
    }

    @Override
    public void initViews() {
        // Pads the content below the status bar, colours the bar to match the page, uses dark
        // icons so they stay visible on the light bar, and lets the layout adjust for the soft
        // keyboard.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhiteF4)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // Defaults to 0 when the extra is missing, so a launch without "from" shows the personnel
        // menu.
        from = getIntent().getIntExtra("from", 0);
        titleBar = findViewById(R.id.titleBar);
        // Makes the title bar's back arrow act the same as the system back action.
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initData() {
        // Reuses the list and clears it, so a second call to initData does not append duplicate
        // labels.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        // Each branch adds labels in display order. The grid fills row by row, so the first two
        // labels form the top row.
        if (from == 0) {
            titleBar.setTitle("人事管理");
            items.add("入职申请");
            items.add("入职报告");
            items.add("离职申请");
            items.add("离职报告");
            // The training entry is left out only for directors; every other post sees it.
            if (UserSession.getPost() != UserSession.POST_DIRECTOR) {
                items.add("培训管理");
            }
            items.add("每日评分");
        } else if (from == 1) {
            titleBar.setTitle("工资考勤");
            items.add("月度排休");
            // Only leaders get the clock-in and make-up entries. For any other post this group
            // starts with monthly rest planning and then overtime.
            if (UserSession.getPost() == UserSession.POST_LEADER) {
                items.add("出勤打卡");
                items.add("补卡");
            }
            items.add("加班申请");
            items.add("加班报告");
            items.add("外出加班");
            items.add("工资");
        } else if (from == 2) {
            // This group has the same labels for all posts; the post only decides the target
            // screen in the click listener.
            titleBar.setTitle("工作计划");
            items.add("日清洁");
            items.add("日保洁");
            items.add("月清洁");
            items.add("客户印象");
        } else if (from == 3) {
            // This group's labels are the same for all posts; the click listener handles access
            // for the daily consumption entry.
            titleBar.setTitle("物资物料");
            items.add("日消耗");
            items.add("消耗明细");
            items.add("补录");
            items.add("入库");
            items.add("库存");
            items.add("报修");
        } else if (from == 4) {
            titleBar.setTitle("其他事务");
            // Leaders do not get the expense and reward/penalty entries, so those cases in the
            // listener are reached only by other posts.
            if (UserSession.getPost() != UserSession.POST_LEADER) {
                items.add("报销");
                items.add("奖惩");
            }
            items.add("通告");
        }


        // The adapter receives the items list that was filled above. If initData is called again,
        // a new adapter replaces the old one.
        adapter = new MenuAdapter(R.layout.item_business, items);
        recyclerView.setAdapter(adapter);
        // Two spans per row. For example, the six material labels fill three rows, and the
        // personnel menu with five labels leaves the last cell of its third row empty.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Uses the listener type from the BaseQuickAdapter library, written with its full name
        // instead of an import.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // A String switch compares with equals, so a label with no matching case does
                // nothing. The position indexes the same items list the adapter shows.
                switch (items.get(position)) {
                    // Directors go to the list screen and other posts to the form. This entry and
                    // the next reach the same two screens and differ only in jumpFrom, 0 here and
                    // 1 below.
                    case "入职申请":
                        if (UserSession.getPost() == UserSession.POST_DIRECTOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, EntryApplyListActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, EntryApplyActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        }
                        break;
                    case "入职报告":
                        if (UserSession.getPost() == UserSession.POST_DIRECTOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, EntryApplyListActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, EntryApplyActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        }
                        break;
                    // Same pattern as the entry labels: directors see the quit list, others the
                    // quit form, with jumpFrom 0 here and 1 for the report label.
                    case "离职申请":
                        if (UserSession.getPost() == UserSession.POST_DIRECTOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, QuitListActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, QuitActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        }
                        break;
                    case "离职报告":
                        if (UserSession.getPost() == UserSession.POST_DIRECTOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, QuitListActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, QuitActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        }
                        break;
                    // Leaders go to the scoring screen; every other post goes to the ranking
                    // screen.
                    case "每日评分":
                        if (UserSession.getPost() == UserSession.POST_LEADER) {
                            startActivity(new Intent(BusinessChildActivity.this, ScoreActivity.class));
                        } else {
                            startActivity(new Intent(BusinessChildActivity.this, ScoreRankActivity.class));
                        }

                        break;
                    case "培训管理":
                        startActivity(new Intent(BusinessChildActivity.this, TrainListActivity.class));
                        break;
                    // Leaders create a rest plan; other posts view the rest list.
                    case "月度排休":
                        if (UserSession.getPost() == UserSession.POST_LEADER) {
                            startActivity(new Intent(BusinessChildActivity.this, AddRestPlanActivity.class));
                        } else {
                            startActivity(new Intent(BusinessChildActivity.this, RestListActivity.class));
                        }

                        break;
                    // Only leaders see this label, so in practice the leader branch runs. jumpFrom
                    // 0 here and 1 for the make-up entry tell AddKaoQinActivity which one was
                    // picked.
                    case "出勤打卡":
                        if (UserSession.getPost() == UserSession.POST_LEADER) {
                            Intent intent = new Intent(BusinessChildActivity.this, AddKaoQinActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, KaoQinListActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        }
                        break;
                    case "补卡":
                        if (UserSession.getPost() == UserSession.POST_LEADER) {
                            Intent intent = new Intent(BusinessChildActivity.this, AddKaoQinActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, KaoQinListActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        }

                        break;
                    // Leaders and supervisors open the JiaBan form, other posts the JiaBan list.
                    // The three overtime entries pass jumpFrom 0, 1 and 2 in turn.
                    case "加班申请":
                        if (UserSession.getPost() == UserSession.POST_LEADER || UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, JiaBanActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, JiaBanListActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        }
                        break;
                    case "加班报告":
                        if (UserSession.getPost() == UserSession.POST_LEADER || UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, JiaBanActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, JiaBanListActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        }
                        break;
                    // Here the screens are the other way round from the two entries above: leaders
                    // and supervisors get the JiaBan list and other posts get the JiaBan form,
                    // both with jumpFrom 2.
                    case "外出加班":
                        if (UserSession.getPost() == UserSession.POST_LEADER || UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, JiaBanListActivity.class);
                            intent.putExtra("jumpFrom", 2);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, JiaBanActivity.class);
                            intent.putExtra("jumpFrom", 2);
                            startActivity(intent);
                        }
                        break;
                    case "工资":
                        startActivity(new Intent(BusinessChildActivity.this, SalaryProjectActivity.class));
                        break;
                    // Three-way choice: leaders open the RiQingJie form, supervisors the detail
                    // screen with comeFrom 1, and others the list. The three cleaning entries
                    // share these targets and differ only in type, 0, 1 or 2.
                    case "日清洁":
                        // Declared without braces, so post stays in scope for the rest of the
                        // switch but is not initialized there. The later cleaning cases therefore
                        // assign it again instead of declaring it.
                        int post = UserSession.getPost();
                        if (post == UserSession.POST_LEADER) {
                            Intent intent = new Intent(BusinessChildActivity.this, RiQingJieActivity.class);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        } else if (post == UserSession.POST_SUPERVISOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, RiQingJieDetailActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("comeFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, RiQingJieListActivity.class);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        }
                        break;
                    case "日保洁":
                        post = UserSession.getPost();
                        if (post == UserSession.POST_LEADER) {
                            Intent intent = new Intent(BusinessChildActivity.this, RiQingJieActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        } else if (post == UserSession.POST_SUPERVISOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, RiQingJieDetailActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("comeFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, RiQingJieListActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                        break;
                    case "月清洁":
                        post = UserSession.getPost();
                        if (post == UserSession.POST_LEADER) {
                            Intent intent = new Intent(BusinessChildActivity.this, RiQingJieActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        } else if (post == UserSession.POST_SUPERVISOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, RiQingJieDetailActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("comeFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, RiQingJieListActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                        break;
                    case "客户印象":
                        startActivity(new Intent(BusinessChildActivity.this, CustomerScoreActivity.class));
                        break;
                    // Supervisors open the record form with from 0 and directors the record list.
                    // Any other post only sees a toast and no screen opens.
                    case "日消耗":
                        if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, ExpendRecordActivity.class);
                            intent.putExtra("from", 0);
                            startActivity(intent);
                        } else if (UserSession.getPost() == UserSession.POST_DIRECTOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, ExpendRecordListActivity.class);
                            intent.putExtra("from", 0);
                            startActivity(intent);
                        } else {
                            ToastUtils.show(BusinessChildActivity.this, "没有权限");
                        }
                        break;
                    case "消耗明细":
                        // Opens the consumption detail screen for every post.
                        startActivity(new Intent(BusinessChildActivity.this, MaterialUseActivity.class));
                        break;
                    // This intent is declared at switch-block level, so it is in scope in every
                    // later case. A case added below cannot declare another local named intent,
                    // which is why the following cases build their Intent inline.
                    case "补录":
                        // Reaches the same form as the supervisor's daily consumption entry, but
                        // with from 1 so the form can tell the two apart.
                        Intent intent = new Intent(BusinessChildActivity.this, ExpendRecordActivity.class);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                        break;
                    case "入库":
                        // Opens the warehouse-in screen and the stock list for every post, with no
                        // post check.
                        startActivity(new Intent(BusinessChildActivity.this, WarehouseInActivity.class));
                        break;
                    case "库存":
                        startActivity(new Intent(BusinessChildActivity.this, WarehouseListActivity.class));
                        break;
                    case "报修":
                        // Directors review the repair list; every other post opens the repair
                        // form.
                        if (UserSession.getPost() == UserSession.POST_DIRECTOR) {
                            startActivity(new Intent(BusinessChildActivity.this, ReportRepairListActivity.class));
                        } else {
                            startActivity(new Intent(BusinessChildActivity.this, ReportRepairActivity.class));
                        }
                        break;
                    case "报销":
                        // Supervisors fill in an expense application; other non-leader posts
                        // review the list.
                        if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                            startActivity(new Intent(BusinessChildActivity.this, ExpenseApplyActivity.class));
                        } else {
                            startActivity(new Intent(BusinessChildActivity.this, ExpenseApplyListActivity.class));
                        }
                        break;
                    case "奖惩":
                        // Same split as expenses: supervisors open the reward/penalty form, other
                        // non-leader posts open its list.
                        if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                            startActivity(new Intent(BusinessChildActivity.this, JiangChengApplyActivity.class));
                        } else {
                            startActivity(new Intent(BusinessChildActivity.this, JiangChengApplyListActivity.class));
                        }
                        break;
                    case "通告":
                        // Every post reaches the notice list; this is the only entry leaders see
                        // in this group.
                        startActivity(new Intent(BusinessChildActivity.this, NoticeListActivity.class));
                        break;
                }
            }
        });
    }


}
