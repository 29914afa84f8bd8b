/*
 * Keeps the home message list current for the signed-in post. Each load posts to the home index
 * URL with the current post appended, names the returned entries by setting their titles, and
 * picks the rows for that post into one shared list shown by a RecyclerView. Loads run on first
 * data init, pull-to-refresh, retry, later resumes, JobChange and MessageChange events, and an
 * attendance screen result. The refresh flag decides whether the loading, error and
 * refresh-indicator states are touched. A row click dispatches on the row's title to open a screen
 * and usually calls markRead with a type code.
 */
package com.rentevan.clean.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.message.MessageAdapter;
import com.rentevan.clean.activity.business.kaoqin.AddKaoQinActivity;
import com.rentevan.clean.activity.business.kaoqin.JiaBanActivity;
import com.rentevan.clean.activity.business.kaoqin.JiaBanListActivity;
import com.rentevan.clean.activity.business.other.ExpenseApplyActivity;
import com.rentevan.clean.activity.business.other.ExpenseApplyListActivity;
import com.rentevan.clean.activity.business.other.JiangChengApplyActivity;
import com.rentevan.clean.activity.business.other.JiangChengApplyListActivity;
import com.rentevan.clean.activity.business.other.NoticeListActivity;
import com.rentevan.clean.activity.business.person.EntryApplyListActivity;
import com.rentevan.clean.activity.business.person.QuitListActivity;
import com.rentevan.clean.activity.business.person.TrainListActivity;
import com.rentevan.clean.activity.business.plan.CustomerScoreActivity;
import com.rentevan.clean.activity.message.HomeReportActivity;
import com.rentevan.clean.activity.message.ReportActivity;
import com.rentevan.clean.activity.message.ServiceListActivity;
import com.rentevan.clean.activity.message.UseWarnListActivity;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.model.BaseModel;
import com.rentevan.clean.model.eventbus.JobChange;
import com.rentevan.clean.model.eventbus.MessageChange;
import com.rentevan.clean.model.message.HomeReport;
import com.rentevan.clean.model.message.MessageListModel;
import com.rentevan.clean.model.message.MessageModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.status.StatusViewHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the retry listener for its StatusViewHelper, so tapping retry on the error state runs a
 * full refresh.
 */
public class MessageFragment extends BaseFragment implements StatusViewHelper.OnRetryListener{

    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView messageRecycler;
    private MessageAdapter adapter;
    /**
     * Created once and handed to the adapter on the first successful load; later loads clear and
     * refill this same instance instead of replacing it.
     */
    private List<MessageModel> messages = new ArrayList<>();

    /**
     * Lets onResume skip the resume that follows the first creation, because initData has already
     * started a load by then.
     */
    private boolean firstResume = true;

    private LinearLayout statusLayout;
    /**
     * Built in initView, so showLoading, showError and hideState must not run before initView.
     */
    private StatusViewHelper stateView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the attendance screen opened by the "打卡提醒" item. Result
        // code 1 triggers a silent reload, without the loading state.
        if (resultCode == 1 && requestCode == 1) {
            // Only a result of 1 from request 1 reloads; the attendance screen is the only one
            // this fragment starts for a result.
            loadMessages(false);
        }
    }

    /**
     * Called from BaseFragment.onCreateView before initData, so every view and the state helper
     * exist when the first load starts. The EventBus registration made here is released in
     * onDestroy.
     */
    @Override
    protected void initView() {
        // 注册事件
        EventBus.getDefault().register(this);

        // Must come before the first load, since loadMessages(true) calls showLoading on stateView
        // at once.
        initStateView();
        messageRecycler = findView(R.id.message_recycler);
        refreshLayout = findView(R.id.refresh_layout);
        // The header needs the host activity, which BaseFragment fills in at onAttach, before the
        // view is created.
        SinaRefreshView refreshHeader = new SinaRefreshView(activity);
        refreshHeader.setArrowResource(R.mipmap.arrow);
        refreshHeader.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(refreshHeader);

        // A pull-down runs a full refresh with the loading state. Load-more is left empty, because
        // the list is rebuilt whole on each load and has no pages.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout twinklingRefreshLayout) {
                loadMessages(true);
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                //加载更多不做处理
            }
        });
    }

    private void initStateView() {
        // StatusViewHelper calls back into onRetry when the user taps retry.
        statusLayout = findView(R.id.status_layout);
        // Passing this fragment as the listener routes retry taps to onRetry below.
        stateView = new StatusViewHelper(activity, statusLayout, this);
    }

    /**
     * 隐藏状态View.
     */
    private void hideState() {
        stateView.showContent();
    }

    /**
     * 显示错误状态.
     */
    private void showError() {
        // The arguments are passed through to StatusViewHelper unchanged.
        stateView.showError(null, -1);
    }

    /**
     * 显示加载中状态.
     */
    private void showLoading() {
        stateView.showLoading();
    }

    @Override
    public void onRetry() {
        // A retry is a full refresh, so the loading state shows again until the response arrives.
        loadMessages(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JobChange jobChange) {
        LogUtil.debug("fufufu", "角色变更evenbus启用:  " + jobChange.isChange());
        // Runs on the main thread because of ThreadMode.MAIN, so loadMessages can touch views
        // directly; a false flag is only logged.
        if (jobChange.isChange()) {
            // A change of post changes which items are listed, so the whole list is reloaded.
            loadMessages(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageChange messageChange) {
        LogUtil.debug("fufufu", "接收消息提醒广播evenbus启用:  " + messageChange.isChange());
        if (messageChange.isChange()) {
            // Same as the JobChange handler: a true flag runs a full refresh.
            loadMessages(true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in initView, so no events are delivered
        // after the fragment is destroyed.
        super.onDestroy();
        // 取消注册事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // First load of the fragment, shown with the loading state; the arguments are not used.
        loadMessages(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume only the flag is cleared. Every later resume, such as returning from
        // a screen opened by a row, reloads silently to pick up counts changed there.
        if (firstResume) {
            firstResume = false;
        } else {
            loadMessages(false);
        }
    }


    /**
     * Opens the work report for posts that do not edit it. Code 200 with empty data shows a toast
     * and opens nothing. Code 200 with data opens HomeReportActivity with that text as "content".
     * Any other code toasts the server message.
     */
    public void fetchHomeReport() {
        //下载工作汇报的内容
        LoadingDialog.show(activity);
        // The loading dialog shown above is dismissed in both callbacks, so neither a response nor
        // a failure leaves it on screen.
        OkHttpUtils.post()
                .url(NetTools.HOME_REPORT_CMD)
                .build()
                .execute(new JsonCallback<HomeReport>() {
                    @Override
                    public void onResponse(HomeReport response, int id) {
                        LoadingDialog.dismiss();
                        if (response.getCode() == 200) {
                            if(TextUtils.isEmpty(response.getData())){
                                ToastUtils.show(activity, "未查询到汇报内容");
                            }else{
                                Intent intent = new Intent(activity, HomeReportActivity.class);
                                intent.putExtra("content", response.getData());
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.show(activity, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        // A failed request is only logged; the user sees the dialog close without
                        // a message.
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Loads the rows for the current post. With refresh true, the loading state is shown first,
     * and the refresh indicator and status view are settled in the callbacks. With refresh false
     * the load is silent: failures are only logged, and the current rows stay on screen.
     */
    private void loadMessages(final boolean refresh) {

        if (refresh) {
            // Only a refresh shows the loading state. The callbacks below likewise limit indicator
            // and error handling to the refresh case.
            showLoading();
        }

        //获取首页统计数据，地址后拼接当前岗位
        OkHttpUtils
                .post()
                .url(NetTools.HOME_INDEX_CMD + UserSession.getPost())
                .build()
                .execute(new JsonCallback<MessageListModel>() {
                    @Override
                    public void onResponse(MessageListModel response, int id) {
                        // finishLoadmore and finishRefreshing are called even when no pull started
                        // the load, such as on retry or an event.
                        if(refresh) {
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefreshing();
                            hideState();
                        }
                        // 获取数据
                        final MessageListModel.MessageListDataModel data = response.getData();
                        // Only this branch changes the list; a failed response leaves the previous
                        // rows as they were.
                        if (response.getCode() == 200) {
                            // The list is cleared and refilled in place. The adapter keeps this
                            // same instance, so notifyDataSetChanged is enough.
                            messages.clear();

                            //使用条目消息中的属性 消息发生日期
                            String dateStr = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");

                            //处理特殊项目（工作提醒）
                            boolean workRemindRead= (boolean) SharedPrefsUtils.get("is_work_read", false);
                            // Built locally rather than taken from the response. Its number comes
                            // from the "is_work_read" preference: true gives -1, and false or
                            // unset gives 0.
                            MessageModel workRemindMessage = new MessageModel();
                            workRemindMessage.setTitle("工作提醒");
                            workRemindMessage.setText("工作汇报");
                            workRemindMessage.setTime(dateStr);
                            workRemindMessage.setNumber(workRemindRead? -1 : 0);

                            //处理特殊项目（打卡提醒）
                            //处理RecycleView内特殊项目的实体类变化
                            MessageModel attendanceMessage = data.getAttendance();
                            // Number and text are read and rewritten in a set order. A server
                            // number of 0 gives the text "新增每日考勤" and then the number -1. Any
                            // other number, such as 2, gives "今日已打卡" and the number 0. The text
                            // must be chosen first, because the number is overwritten two lines
                            // later.
                            attendanceMessage.setTitle("打卡提醒");
                            attendanceMessage.setText(attendanceMessage.getNumber() == 0 ? "新增每日考勤" : "今日已打卡");
                            attendanceMessage.setTime(dateStr);
                            attendanceMessage.setNumber(attendanceMessage.getNumber() == 0 ? -1 : 0);

                            MessageModel noticeMessage = data.getMsg();
                            noticeMessage.setTitle("公告通知");

                            MessageModel matterStockMessage = data.getMatterStock();
                            matterStockMessage.setTitle("消耗异常");

                            MessageModel impressionMessage = data.getImpression();
                            impressionMessage.setTitle("印象评价");

                            MessageModel trainMessage = data.getTrain();
                            // The training item is the only one null-checked here, and it is left
                            // out of the list when missing. Every other entry is dereferenced
                            // directly, so a missing entry throws.
                            if (trainMessage!=null) {
                                // Titles are the keys the click listener matches on, so a title
                                // changed here must also change in the matching branch there.
                                trainMessage.setTitle("培训通知");
                            }

                            MessageModel entryMessage = data.getEntry();
                            entryMessage.setTitle("入职报告审核");

                            MessageModel quitMessage = data.getQuit();
                            quitMessage.setTitle("离职报告审核");

                            MessageModel workOvertimeMessage = data.getWorkOvertime();
                            workOvertimeMessage.setTitle("加班报告审核");

                            MessageModel workReportMessage = data.getWorkReport();
                            // This entry has the same title as workRemindMessage. The click handler
                            // dispatches on title, so both take the "工作提醒" branch.
                            workReportMessage.setTitle("工作提醒");

                            MessageModel serviceReportMessage = data.getServiceReport();
                            serviceReportMessage.setTitle("服务评价");

                            MessageModel workOvertimeApplyMessage = data.getWorkOvertimeApply();
                            workOvertimeApplyMessage.setTitle("加班申请");

                            MessageModel baoxiaoMessage = data.getBaoxiao();
                            baoxiaoMessage.setTitle("报销");

                            MessageModel rewardMessage = data.getReward();
                            rewardMessage.setTitle("奖惩");


                            //根据当前岗位显示对应的消息条目
                            if (UserSession.getPost() == UserSession.POST_LEADER) {
                                // Leaders get 5 rows, or 4 without a training entry. Supervisors
                                // get 6, or 5 without one. Directors always get 9. A post matching
                                // none of the three ifs leaves the list empty. The work reminder
                                // is first for leaders and supervisors, which the click handler
                                // relies on.
                                messages.add(workRemindMessage);
                                messages.add(attendanceMessage);
                                messages.add(noticeMessage);
                                messages.add(serviceReportMessage);
                                if (trainMessage != null) {
                                    messages.add(trainMessage);
                                }
                            }
                            if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                                messages.add(workRemindMessage);
                                messages.add(noticeMessage);
                                messages.add(serviceReportMessage);
                                messages.add(impressionMessage);
                                messages.add(matterStockMessage);
                                if (trainMessage != null) {
                                    messages.add(trainMessage);
                                }
                            }
                            if (UserSession.getPost() == UserSession.POST_DIRECTOR) {
                                messages.add(entryMessage);
                                messages.add(quitMessage);
                                messages.add(workOvertimeMessage);
                                messages.add(workReportMessage);
                                messages.add(serviceReportMessage);
                                messages.add(impressionMessage);
                                messages.add(workOvertimeApplyMessage);
                                messages.add(baoxiaoMessage);
                                messages.add(rewardMessage);
                            }

                            // The adapter, layout manager and click listener are set up once, on
                            // the first successful response; a failed first load leaves the
                            // RecyclerView without an adapter.
                            if (adapter == null) {
                                adapter = new MessageAdapter(activity, messages);
                                messageRecycler.setAdapter(adapter);
                                messageRecycler.setLayoutManager(new LinearLayoutManager(activity));
                                // The listener reads the post and the shared list when a row is
                                // tapped, not when it is attached, so it keeps working after the
                                // post changes and the list is rebuilt.
                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MessageModel>() {
                                    @Override
                                    public void onItemClick(View view, int position, MessageModel messageModel) {
                                        // Every branch matches on the title given during loading;
                                        // a title matching no branch does nothing.
                                        if ("工作提醒".equals(messageModel.getTitle())) { //工作汇报
                                            // Leaders and supervisors clear the read flag, reset
                                            // the first row's number and open the report editor.
                                            // Every other post, such as a director tapping the
                                            // workReport row, fetches the report text and sends
                                            // markRead with type 14.
                                            if (UserSession.getPost() == UserSession.POST_SUPERVISOR || UserSession.getPost() == UserSession.POST_LEADER) {
                                                //主管和专管员进入编辑页面
                                                //跳转到报告汇报界面
                                                SharedPrefsUtils.put("is_work_read", false);
                                                // Index 0 is workRemindMessage for both leader and
                                                // supervisor, since it is added first for those
                                                // posts.
                                                messages.get(0).setNumber(0);
                                                // Redraws the row at once, before the editor opens,
                                                // so the change is visible on return even before the
                                                // resume reload finishes.
                                                adapter.notifyDataSetChanged();

                                                // A plain start, not for a result. The list is
                                                // refreshed by the silent reload in onResume when
                                                // the user comes back.
                                                Intent intent = new Intent(activity, ReportActivity.class);
                                                startActivity(intent);
                                            } else {
                                                //其余身份进入数据查看页面
                                                //下载汇报内容后再展示
                                                fetchHomeReport();
                                                //点击后 进行已读处理
                                                markRead(14, messageModel.getIdList());
                                            }

                                        } else if ("打卡提醒".equals(messageModel.getTitle())) { //每日考勤
                                            //重置考勤已读标记
                                            SharedPrefsUtils.put("is_kao_qin_read", false);
                                            //设置为蓝点消失
                                            adapter.notifyDataSetChanged();
                                            // Before this, the branch resets "is_kao_qin_read" and
                                            // redraws the list without changing any model. Request
                                            // code 1 ties the result to onActivityResult, which
                                            // reloads silently when the result code is 1.
                                            Intent intent = new Intent(activity, AddKaoQinActivity.class);
                                            startActivityForResult(intent, 1);

                                        } else if ("公告通知".equals(messageModel.getTitle())) { //公告通知
                                            //跳转到公告通知界面
                                            Intent intent = new Intent(activity, NoticeListActivity.class);
                                            // markRead runs right after the screen is started,
                                            // whatever happens there, and reports type 1 with this
                                            // row's id list.
                                            startActivity(intent);
                                            //点击后 进行已读处理
                                            markRead(1, messageModel.getIdList());
                                        } else if ("消耗异常".equals(messageModel.getTitle())) { //消耗异常
                                            //跳转到消耗异常界面
                                            Intent intent = new Intent(activity, UseWarnListActivity.class);
                                            // Reports type 4 for this row's ids after opening the
                                            // list.
                                            startActivity(intent);
                                            //点击后 进行已读处理
                                            markRead(4, messageModel.getIdList());

                                        } else if ("印象评价".equals(messageModel.getTitle())) { //客户评价
                                            //跳转到客户评价界面
                                            Intent intent = new Intent(activity, CustomerScoreActivity.class);
                                            // Reports type 2 for this row's ids after opening the
                                            // screen.
                                            startActivity(intent);
                                            //点击后 进行已读处理
                                            markRead(2, messageModel.getIdList());

                                        } else if ("培训通知".equals(messageModel.getTitle())) { //培训通知
                                            //跳转到培训通知界面
                                            Intent intent = new Intent(activity, TrainListActivity.class);
                                            // Reports type 3. This branch is reachable only when
                                            // the response had a training entry.
                                            startActivity(intent);
                                            //点击后 进行已读处理
                                            markRead(3, messageModel.getIdList());

                                        } else if ("入职报告审核".equals(messageModel.getTitle())) { //入职报告审核
                                            //跳转到入职报告审核列表，传递入口参数
                                            Intent intent = new Intent(activity, EntryApplyListActivity.class);
                                            // The three review lists share the extras jumpFrom 1
                                            // and comeFromMessage true; they differ only in the
                                            // target screen and the markRead types 11, 12 and 13.
                                            intent.putExtra("jumpFrom", 1);
                                            intent.putExtra("comeFromMessage", true);
                                            startActivity(intent);
                                            //点击后 进行已读处理
                                            markRead(11, messageModel.getIdList());

                                        } else if ("离职报告审核".equals(messageModel.getTitle())) { //离职报告审核
                                            //跳转到离职报告审核列表，传递入口参数
                                            Intent intent=new Intent(activity, QuitListActivity.class);
                                            intent.putExtra("jumpFrom", 1);
                                            intent.putExtra("comeFromMessage", true);
                                            startActivity(intent);
                                            //点击后 进行已读处理
                                            markRead(12, messageModel.getIdList());

                                        } else if ("加班报告审核".equals(messageModel.getTitle())) { //加班报告审核
                                            //跳转到加班报告审核列表，传递入口参数
                                            Intent intent=new Intent(activity, JiaBanListActivity.class);
                                            intent.putExtra("jumpFrom", 1);
                                            intent.putExtra("comeFromMessage", true);
                                            startActivity(intent);
                                            //点击后 进行已读处理
                                            markRead(13, messageModel.getIdList());
                                        }else if ("服务评价".equals(messageModel.getTitle())) { //跳转到服务评价界面
                                            // Reports type 15 for this row's ids after opening the
                                            // list.
                                            Intent intent = new Intent(activity, ServiceListActivity.class);
                                            startActivity(intent);
                                            //点击后 进行已读处理
                                            markRead(15, messageModel.getIdList());
                                        }else if ("加班申请".equals(messageModel.getTitle())) {
                                          // Leaders and supervisors open the new-request form and
                                          // other posts the list, both with jumpFrom 0; type 16 is
                                          // reported either way.
                                          if(UserSession.getPost()==UserSession.POST_LEADER||UserSession.getPost()==UserSession.POST_SUPERVISOR){
                                            //跳转到新增加班申请界面
                                            Intent intent=new Intent(activity, JiaBanActivity.class);
                                            // Started through the host activity rather than the
                                            // fragment, so nothing comes back to onActivityResult
                                            // here.
                                            intent.putExtra("jumpFrom", 0);
                                            activity.startActivity(intent);
                                          }else{
                                            //跳转到加班申请界面
                                            Intent intent=new Intent(activity, JiaBanListActivity.class);
                                            intent.putExtra("jumpFrom", 0);
                                            activity.startActivity(intent);
                                          }
                                          markRead(16, messageModel.getIdList());
                                        }else if ("报销".equals(messageModel.getTitle())) {
                                          // Supervisors open the new expense form and every other
                                          // post the list; type 17 is reported in both cases.
                                          if(UserSession.getPost()==UserSession.POST_SUPERVISOR){
                                            //跳转到新增报销申请界面
                                            Intent intent=new Intent(activity, ExpenseApplyActivity.class);
                                            activity.startActivity(intent);
                                          }else{
                                            //跳转到报销申请界面
                                            Intent intent=new Intent(activity, ExpenseApplyListActivity.class);
                                            activity.startActivity(intent);
                                          }
                                          markRead(17, messageModel.getIdList());
                                        }else if ("奖惩".equals(messageModel.getTitle())) {
                                          // Same split as expenses: supervisors open the new form,
                                          // others the list, and type 18 is reported.
                                          if(UserSession.getPost()==UserSession.POST_SUPERVISOR){
                                            //跳转到新增奖惩申请界面
                                            Intent intent=new Intent(activity, JiangChengApplyActivity.class);
                                            activity.startActivity(intent);
                                          }else{
                                            //跳转到奖惩申请界面
                                            Intent intent=new Intent(activity, JiangChengApplyListActivity.class);
                                            activity.startActivity(intent);
                                          }
                                          markRead(18, messageModel.getIdList());
                                        }
                                    }
                                });
                            } else {
                                // Later loads only redraw, because the adapter already holds the
                                // refilled list instance.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-200 code on a silent load changes nothing on screen; on a
                            // refresh it shows the error state and the server message.
                            if(refresh) {
                                showError();
                                ToastUtils.show(activity, response.getMessage());
                            }
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed silent load only this log line runs, so the refresh
                        // indicator is not touched and the old rows stay.
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        if(refresh) {
                            ToastUtils.show(activity, "获取数据失败，请重试");
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefreshing();
                            showError();
                        }
                    }
                });
    }

    //通知服务端该类消息已读
    private void markRead(int messageType, List<Long> idList) {
        // Example: type 1 with ids [5, 7] posts {"ids":[5,7]} to the click URL with 1 appended. A
        // null or empty list still posts {"ids":[]}.
        JSONObject params = new JSONObject();
        JSONArray ids=new JSONArray();
        // The loop copies each id unchanged, keeping list order and any duplicates.
        if(idList!=null&&idList.size()>0){
            for(Long id:idList){
                ids.add(id);
            }

        }
        params.put("ids",ids);

        // Sent as a raw JSON string body with a UTF-8 content type, rather than as form fields.
        OkHttpUtils
                .postString()
                .url(NetTools.HOME_CLICK_CMD + messageType)
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<BaseModel>() {
                    // The result is not used: failures are only logged and responses ignored, so
                    // the shown counts change only on the next load.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                    }
                    //实体类的返回数据不需要做任何响应
                    @Override
                    public void onResponse(BaseModel response, int id) {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

}
