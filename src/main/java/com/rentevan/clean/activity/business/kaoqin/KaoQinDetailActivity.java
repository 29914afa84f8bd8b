/*
 * Shows one attendance record, either a clock-in or a card-repair request, chosen by the
 * "jumpFrom" intent extra. initViews finds the views and reads the record id and creation time
 * from the intent. initData then relabels and hides sections for the chosen kind and calls
 * loadDetails. loadDetails posts a form request, and its callback fills the project, date, remark
 * and person grid, plus the attachment grid for repairs. A StatusViewHelper switches the page
 * between loading, content and error states, and its retry control calls onRetry, which runs
 * loadDetails again.
 */
package com.rentevan.clean.activity.business.kaoqin;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.kaoqin.RestPlanDetailCheckPersonAdapter;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.kaoqin.AttendanceDetailsModel;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.builder.PostFormBuilder;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.DividerDecoration;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Registers itself as the retry listener of its own StatusViewHelper, so the error view's retry
 * control reaches onRetry here.
 */
public class KaoQinDetailActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {

    private RecyclerView personRecycler,imageRecycler;
    private TitleBarLayout titleBar;
    private CommonCheckLayout dateLayout, projectLayout,groupLayout;//日期
    private TextView personLabel
            ,remarkLabel;//备注
    /**
     * Each divider is shown or hidden together with the section it separates: the group divider
     * with the group row, and the attachment divider with the image grid.
     */
    private View groupDivider,attachmentDivider;
    private RestPlanDetailCheckPersonAdapter personAdapter;
    /**
     * reasonText shows the remark for a clock-in or the repair reason for a repair.
     * attachmentLabel heads the image grid that only repairs can show.
     */
    private TextView reasonText,attachmentLabel;

    @Override
    public void initData() {
        // A missing extra defaults to 0, the clock-in layout. Here any non-zero value takes the
        // repair branch, while loadDetails switches its endpoint only when the value is exactly 1.
        jumpFrom = getIntent().getIntExtra("jumpFrom",0);
        if(jumpFrom ==0){//打卡
            titleBar.setTitle("打卡详情");
            dateLayout.setTitle("日期");
            personLabel.setText("出勤人员");
            remarkLabel.setText("备注");
            // Clock-ins have no attachments, so the image grid, its label and its divider are
            // hidden. The group row stays visible.
            imageRecycler.setVisibility(View.GONE);
            attachmentLabel.setVisibility(View.GONE);
            attachmentDivider.setVisibility(View.GONE);
        }else{//补卡
            titleBar.setTitle("补卡详情");
            dateLayout.setTitle("补卡日期");
            personLabel.setText("补卡人员");
            remarkLabel.setText("补卡原因");
            attachmentLabel.setText("补卡附件");
            // Repairs carry no group, so the group row is hidden. The attachment views are shown
            // now and are hidden again later if the response has no files.
            groupLayout.setVisibility(View.GONE);
            groupDivider.setVisibility(View.GONE);
            imageRecycler.setVisibility(View.VISIBLE);
            attachmentLabel.setVisibility(View.VISIBLE);
            attachmentDivider.setVisibility(View.VISIBLE);
        }
        // Needs the views found in initViews and the id and createTime read there, so initViews
        // must have run first.
        loadDetails();
    }
    private void showContent(){
        stateViewHelper.showContent();
    }
    /**
     * Created in initStatusView. Every show* helper dereferences it, so no load may start before
     * initViews has run.
     */
    private StatusViewHelper stateViewHelper;
    private LinearLayout statusLayout;
    /**
     * Picks the endpoint and form field from jumpFrom. For 1 it posts the user's post as "post" to
     * the repair endpoint; otherwise it posts createTime to the attendance endpoint. The record id
     * is appended straight onto the endpoint string, so id 57 gives the endpoint text followed by
     * 57.
     */
    private void loadDetails() {
        showLoading();
        String url = NetTools.ATTENDANCE_DETAILS_CMD;
        Map<String, String> params = new HashMap<>();
        if(jumpFrom ==1){
            // Concatenating with an empty string turns whatever getPost returns into its text form
            // for the form map.
            params.put("post",UserSession.getPost()+"");
            url = NetTools.ATTENDANCE_REPAIR_DETAILS_CMD;
        }else{
            params.put("createTime",createTime);
        }
        PostFormBuilder builder = OkHttpUtils.post().url(url+attendanceId);
        builder
                .params(params)
                .build()
                .execute(new JsonCallback<AttendanceDetailsModel>() {
                    @Override
                    public void onResponse(AttendanceDetailsModel response, int id) {
                        // Only code 200 counts as success. Any other code shows the error state
                        // without a toast, unlike onError.
                        if (response.getCode() == 200) {
                            showContent();

                            // The project name is filled for both kinds of record.
                            projectLayout.setContent(response.getData().getProjectName());
                            if(jumpFrom ==0){//打卡
                                // A null or empty remark is shown as 无, so the row never appears
                                // blank.
                                reasonText.setText(!TextUtils.isEmpty(response.getData().getRemarks())?response.getData().getRemarks():"无");
                                groupLayout.setContent(response.getData().getGroupName());
                                dateLayout.setContent(response.getData().getCreateTime());
                                // persons is a field reused across retries, so it is cleared
                                // before each fill; otherwise names would be duplicated.
                                persons.clear();
                                // Each name is wrapped in an EmployeeDataModel with only the name
                                // set, which is the form the person grid adapter takes.
                                if(response.getData().getEmpNameList()!=null && response.getData().getEmpNameList().size()>0){
                                    for(String name:response.getData().getEmpNameList()){
                                        EmployeeDataModel employeeDataModel = new EmployeeDataModel();
                                        employeeDataModel.setEmployeeName(name);
                                        persons.add(employeeDataModel);
                                    }
                                }
                            }else{
                                reasonText.setText(!TextUtils.isEmpty(response.getData().getRepairReason())?response.getData().getRepairReason():"无");
                                dateLayout.setContent(response.getData().getRepairTime());
                                persons.clear();
                                // Repairs send the names as one comma-separated string, so
                                // "Li,Wang" becomes two entries. A null or empty string leaves the
                                // grid empty.
                                String names = response.getData().getEmployeeNames();
                                if(!TextUtils.isEmpty(names)){
                                    String[] arr = names.split(",");
                                    for(String name:arr){
                                        EmployeeDataModel employeeDataModel = new EmployeeDataModel();
                                        employeeDataModel.setEmployeeName(name);
                                        persons.add(employeeDataModel);
                                    }
                                }
                                // file holds comma-separated paths. Each path goes through
                                // NetTools.getImgUrl to build the address the image adapter loads.
                                String img = response.getData().getFile();
                                if(!TextUtils.isEmpty(img)){
                                    String[] arr = img.split(",");
                                    List<CheckImgModel> imgPaths = new ArrayList<>();
                                    for(String path:arr){
                                        CheckImgModel model = new CheckImgModel();
                                        model.setServiceImgPath(NetTools.getImgUrl(path));
                                        imgPaths.add(model);
                                    }
                                    CheckImgAdapter imgAdapter = new CheckImgAdapter(KaoQinDetailActivity.this,imgPaths);
                                    imageRecycler.setAdapter(imgAdapter);
                                    // Uses four columns per row, so five attachments fill one row
                                    // and put one image on a second row.
                                    imageRecycler.setLayoutManager(new GridLayoutManager(KaoQinDetailActivity.this,4));
                                    DividerDecoration.RecyclerDividerBuilder recyclerDividerBuilder = new DividerDecoration.RecyclerDividerBuilder(KaoQinDetailActivity.this);
                                    recyclerDividerBuilder.setHorizontalSpan(2131099732);
                                    recyclerDividerBuilder.setVerticalSpan(2131099732);
                                    recyclerDividerBuilder.setColorResource(2131034377);
                                    recyclerDividerBuilder.setShowLastLine(false);
                                    DividerDecoration dividerDecoration = recyclerDividerBuilder.build();
                                    imageRecycler.addItemDecoration(dividerDecoration);
                                }else{
                                    // With no files, the attachment block that initData showed is
                                    // hidden again.
                                    imageRecycler.setVisibility(View.GONE);
                                    attachmentLabel.setVisibility(View.GONE);
                                    attachmentDivider.setVisibility(View.GONE);
                                }
                            }


                            // The person adapter, its four-column grid and its divider are built
                            // after persons has been refilled for either kind of record. This
                            // happens on each successful response.
                            personAdapter = new RestPlanDetailCheckPersonAdapter(KaoQinDetailActivity.this, persons);
                            personRecycler.setAdapter(personAdapter);
                            GridLayoutManager manager = new GridLayoutManager(KaoQinDetailActivity.this, 4);
                            personRecycler.setLayoutManager(manager);
                            DividerDecoration.RecyclerDividerBuilder personDividerBuilder = new DividerDecoration.RecyclerDividerBuilder(KaoQinDetailActivity.this);
                            personDividerBuilder.setHorizontalSpan(2131099732);
                            personDividerBuilder.setVerticalSpan(2131099732);
                            personDividerBuilder.setColorResource(2131034377);
                            personDividerBuilder.setShowLastLine(false);
                            DividerDecoration personDivider = personDividerBuilder.build();
                            personRecycler.addItemDecoration(personDivider);
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure shows a toast and the error state. The retry control
                        // then calls onRetry.
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(KaoQinDetailActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });

    }


    /**
     * Must run before any show* call. initViews calls it straight after the status bar setup,
     * before the other view lookups.
     */
    private void initStatusView() {
        statusLayout = findViewById(R.id.ll_status_layout);
        stateViewHelper = new StatusViewHelper(this, statusLayout, this);
    }
    /**
     * Filled by the response callback and handed to the person adapter built after it.
     */
    private List<EmployeeDataModel> persons = new ArrayList<>();
    private void showError() {
        stateViewHelper.showError(null, -1);
    }
    private void showLoading() {
        stateViewHelper.showLoading();
    }
    @Override
    public void onRetry() {
        loadDetails();
    }

    /**
     * Read once in initViews. It is 0 when the intent has no "id" extra.
     */
    private long attendanceId;
    /**
     * Sent only with clock-in requests; repair requests send the user's post instead.
     */
    private String createTime;
    private int jumpFrom;//0:从考勤页面  1：从补卡页面

    @Override
    public void initViews() {
        // Sets the status bar colour and dark icons, and lets the window fit system windows and
        // adjust for the keyboard.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(2131034396)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        initStatusView();
        // These extras are written by KaoQinListActivity when a row is tapped.
        attendanceId = getIntent().getLongExtra("id", 0);
        createTime = getIntent().getStringExtra("createTime");
        titleBar = findViewById(R.id.title_bar_layout);
        // The back arrow behaves the same as the system back button.
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                KaoQinDetailActivity.this.onBackPressed();
            }
        });
        personRecycler = findViewById(R.id.check_people_rv);
        imageRecycler = findViewById(R.id.recycler);
        dateLayout = findViewById(R.id.common_check_date);
        personLabel = findViewById(R.id.area_position_label_tv);
        remarkLabel = findViewById(R.id.area_remark_label_tv);
        attachmentLabel = findViewById(R.id.item_title_tv);
        reasonText = findViewById(R.id.plan_detail_remarks);
        projectLayout = findViewById(R.id.common_check_demand);
        groupLayout = findViewById(R.id.common_check_group);
        groupDivider = findViewById(R.id.group_divider);
        attachmentDivider = findViewById(R.id.attachment_divider);
    }

    @Override
    public int getLayoutId() {
        return 2131427378;
    }
}
