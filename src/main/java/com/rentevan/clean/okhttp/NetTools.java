/*
 * Holds the server base addresses and the endpoint paths the app calls, and turns those paths into
 * full URLs. getUrl and getImgUrl both read serviceUrl, so it is the one field that decides which
 * server requests and image links point to. Every address and path is a public static field that
 * is not final, so assigning one anywhere changes the value for all later callers in the process.
 * isNetworkAvailable stands apart from the URLs and only asks Android's ConnectivityManager
 * whether any network is connected.
 */
package com.rentevan.clean.okhttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentevan.clean.util.LogUtil;

/**
 * 网络链接工具
 */
public class NetTools {

    /**
     * Unlike the URL fields below, this flag is final, so it cannot be switched while the app
     * runs.
     */
    public static final boolean DEBUG = false;

    /**
     * None of the base addresses ends with a slash and every command path starts with one, so
     * plain concatenation puts exactly one slash at the join.
     */
    public static String testUrl = "https://203.0.113.156:8089/app";// 测试服务器
    /**
     * Both getUrl and getImgUrl build on this value, so its "/app" suffix matters. getUrl keeps
     * that suffix, while getImgUrl cuts it off. Reassigning this field at runtime sends every
     * later request to the new host.
     */
    public static String serviceUrl = "https://203.0.113.10:8089/app";// 正式服务器
    /**
     * getImgUrl takes its host and port from serviceUrl, not from this field.
     */
    public static String imgServiceUrl = "https://203.0.113.3:8086";// 图片服务器
    /**
     * Some paths end with "/" (for example HOME_INDEX_CMD) and others do not (for example
     * LOGIN_CMD). getUrl keeps that ending exactly as written and adds nothing after it.
     */
    public static String LOGIN_CMD = "/employee/login"; // 登录
    public static String VERSION_UPDATE_CMD = "/api/version"; // 版本更新
    public static String HOME_INDEX_CMD = "/home/homeIndex/"; // 首页
    public static String HOME_DURATION_CMD = "/home/duration/"; // 考勤异常时长
    public static String HOME_SERVICE_DETAIL_CMD = "/home/homeServiceDetail"; // 首页服务派送详情
    public static String HOME_SERVICE_DETAIL_BY_GROUP_CMD = "/home/homeServiceDetailByGroup"; // 首页服务派送详情（根据核算单元分组）
    public static String HOME_CLICK_CMD = "/home/homeClick/"; // 首页考勤异常跳转规则
    public static String FIND_TYPE_SELECT_CMD = "/attendanceAndWages/findTypeSelect"; // 常用考勤查询申请
    public static String FIND_SYSTEM_SELECT_CMD = "/attendanceAndWages/findWorkingSystemSelect"; // 晚班，白班，中班下拉列表
    public static String FIND_FORM_SELECT_CMD = "/attendanceAndWages/findFormSelect"; // 排班下拉列表信息
    public static String PAI_XIU_SHEN_HE_CMD = "/attendanceAndWages/paixiuShenhe/"; // 排班审核
    public static String ATTENDANCE_LIST_CMD = "/attendanceAndWages/attendanceList/"; // 考勤申请列表
    public static String ATTENDANCE_DETAILS_CMD = "/attendanceAndWages/attendanceDetails/"; // 考勤申请详情
    public static String ATTENDANCE_INIT_CMD = "/attendanceAndWages/attendanceInit/"; // 考勤申请初始化数据
    public static String ATTENDANCE_REPAIR_LIST_CMD = "/attendanceAndWages/attendanceRepairList/"; // 补考勤申请列表
    public static String ATTENDANCE_REPAIR_DETAILS_CMD = "/attendanceAndWages/attendanceRepairDetails/"; // 补考勤申请详情
    public static String ATTENDANCE_REPAIR_INIT_CMD = "/attendanceAndWages/attendanceRepairInit/";// 补考勤申请初始化数据
    public static String WORK_OVERTIME_LiIST_CMD = "/attendanceAndWages/workOvertimeList/"; // 加班申请列表
    public static String WORK_OVERTIME_DETAILS_CMD = "/attendanceAndWages/workOvertimeDetails/"; // 加班申请详情
    public static String WORK_OVERTIME_INIT_CMD = "/attendanceAndWages/workOvertimeInit/"; // 加班申请初始化数据
    public static String WORK_OVERTIME_EXAMINE_CMD = "/attendanceAndWages/workOvertimeExamine/"; // 加班申请审核
    public static String RETIREMENT_LIST_CMD = "/attendanceAndWages/retirementList/"; // 离职记录列表
    public static String RETIREMENT_DETAILS_CMD = "/attendanceAndWages/retirementDetails/"; // 离职记录详情
    public static String RETIREMENT_INIT_CMD = "/attendanceAndWages/retirementInit/"; // 离职记录初始化数据
    public static String RETIREMENT_SET_CMD = "/attendanceAndWages/retirementSet/"; // 提交保存离职申请
    public static String RETIREMENT_EDIT_CMD = "/attendanceAndWages/retirementEditSet"; // 编辑保存离职申请
    public static String WORK_OVERTIME_REPORT_LIST_CMD = "/attendanceAndWages/workOvertimeReportList/"; // 加班上报列表
    public static String WORK_OVERTIME_REPORT_DETAILS_CMD = "/attendanceAndWages/workOvertimeReportDetails/"; // 加班上报详情
    public static String WORK_OVERTIME_REPORT_GO_OUT_LIST_CMD = "/attendanceAndWages/workOvertimeReportGoOutList/"; // 外勤列表
    public static String WORK_OVERTIME_REPORT_INIT_CMD = "/attendanceAndWages/workOvertimeReportInit/"; // 加班上报初始化数据
    public static String ATTENDANCE_SET_CMD = "/attendanceAndWages/attendanceSet"; // 新增考勤申请保存
    public static String ATTENDANCE_REPAIR_SET_CMD = "/attendanceAndWages/attendanceRepairSet"; // 新增补考勤申请保存
    public static String WORK_OVERTIME_SET_CMD = "/attendanceAndWages/workOvertimeSet"; // 新增加班申请保存
    public static String WORK_OVERTIME_REPORT_SET_CMD = "/attendanceAndWages/workOvertimeReportSet"; // 保存加班上报
    public static String WORK_OVERTIME_REPORT_EXAMINE_CMD = "/attendanceAndWages/workOvertimeReportExamine/"; // 加班上报审核
    public static String WORK_OVERTIME_REPORT_GET_DD_PRO_CMD = "/attendanceAndWages/workOvertimeReportGetDdPro/"; // 已审核加班上报点单项目
    public static String GET_APPLY_BY_NO_CMD = "/attendanceAndWages/getApplyByNo"; // 获取补考勤详情
    public static String WAGES_LIST_CMD = "/attendanceAndWages/wagesList/"; // 获取工资列表
    public static String WAGES_LIST_DETAILS_CMD = "/attendanceAndWages/wagesListDetails"; // 获取工资详情
    public static String HOME_SERVICE_REPORT_CMD = "/home/homeServiceReport/"; // 经理用 获取首页服务
    public static String EVALUATION_LIST_CMD = "/employee/evaluationList/"; // 经理用 获取班长评价批量列表
    public static String EVALUATION_INIT_CMD = "/employee/evaluationInit/"; // 经理用 获取扣款项目、扣款类型
    public static String EVALUATION_SET_CMD = "/employee/evaluationSet/"; // 经理用 经理评价提交
    public static String EVALUATION_DETAIL_CMD = "/employee/evaluationDetail/"; // 经理用 经理评价详情
    public static String UPLOAD_PICTURE_CMD = "/upload/uploadOneFile"; // 单张图片上传
    public static String QUIT_APPLY_LIST_CMD = "/employee/quitApplyList/"; // 离职申请列表
    public static String QUIT_APPLY_INIT_CMD = "/employee/quitApplyInit/"; // 离职申请初始化
    public static String QUIT_APPLY_SET_CMD = "/employee/quitApplySet"; // 提交离职申请
    public static String QUIT_APPLY_DETAILS_CMD = "/employee/quitApplyDetails/"; // 离职申请详情
    public static String QUIT_REPORT_lIST_CMD = "/employee/quitReportList/"; // 离职申请列表
    public static String QUIT_REPORT_INIT_CMD = "/employee/quitReportInit/"; // 离职申请初始化
    public static String QUIT_REPORT_SET_CMD = "/employee/quitReportSet"; // 提交离职申请
    public static String QUIT_REPORT_DETAILS_CMD = "/employee/quitReportDetails/"; // 离职申请详情
    public static String ENTRY_APPLY_LIST_CMD = "/employee/entryApplyList/"; // 入职申请列表
    public static String ENTRY_APPLY_INIT_CMD = "/employee/entryApplyInit/"; // 入职申请初始化
    public static String ENTRY_APPLY_DETAIL_CMD = "/employee/entryApplyDetails/"; // 入职申请详情
    public static String ENTRY_APPLY_CMD = "/employee/entryApply"; // 提交入职申请
    public static String ENTRY_REPORT_LIST_CMD = "/employee/entryReportList/"; // 入职申请列表
    public static String ENTRY_REPORT_INIT_CMD = "/employee/entryReportInit/"; // 入职申请初始化
    public static String ENTRY_REPORT_DETAIL_CMD = "/employee/entryReportDetails/"; // 入职申请详情
    public static String ENTRY_REPORT_CMD = "/employee/entryReport"; // 提交入职申请
    public static String QUIT_REPORT_EXAMINE_CMD = "/employee/quitReportExamine/"; // 保存离职申请审核
    public static String ENTRY_REPORT_EXAMINE_CMD = "/employee/entryReportExamine/"; // 保存入职申请审核
    public static String ENTRY_APPLY_EXAMINE_CMD = "/employee/entryApplyExamine/"; // 保存入职申请审核
    public static String HOME_REPORT_CMD = "/home/homeReport"; // 提交点单
    public static String RECTIFY_ADD_RECTIFY_CMD = "/rectify/addRectify"; // 提交整改会
    public static String RECTIFY_ADD_RECTIFY_PAGE_CMD = "/rectify/addRectifyPage"; // 整改通知书
    public static String EDIT_PASSWORD_CMD = "/employee/editPassword"; // 修改密码
    public static String GET_EMPTRAIN_LIST_CMD = "/employee/getEmpTrainList/"; // 获取培训学习列表
    public static String GET_EMPTRAIN_DETAILS_CMD = "/employee/getEmpTrainDetails/"; // 获取培训学习详情
    public static String SET_REPORT_EMP_TRAIN_CMD = "/employee/setReportEmpTrain"; // 学习上报
    public static String INPUT_NAME_GET_CMD = "/employee/inputNameGetData"; // 根据工号获取服务单信息列表
    /**
     * This path, like the others, is passed through getUrl unchanged.
     */
    public static String INPUT_QUIT_TIME_CMD = "/employee/inputQuitTime";

    /**
     * Stock, consumable and repair endpoints share the "/matter" prefix. The one exception is the
     * stock warning list, which sits under "/home".
     */
    public static String MATTER_STOCK_CMD = "/matter/matterStock/"; // 库存列表
    public static String STOCK_WARNING_LIST_CMD = "/home/stockWarningList"; // 库存预警列表
    public static String CONSUME_LIST_CMD = "/matter/consumeList/"; // 耗材申领列表
    public static String CONSUME_INIT_CMD = "/matter/consumeInit/"; // 耗材申领初始化信息
    public static String CONSUME_DETAILS_CMD = "/matter/consumeDetails/"; // 耗材申领详情
    public static String CONSUME_SET_CMD = "/matter/consumeSet"; // 耗材申领保存提交
    public static String CONSUME_DETAILED_LIST_CMD = "/matter/consumeDetailedList"; // 耗材申领明细列表
    public static String CONSUME_DETAILED_DETAILS_CMD = "/matter/consumeDetailedDetails"; // 耗材申领明细详情
    public static String INTO_STOCK_LIST_CMD = "/matter/intoStockList/"; // 入库申领列表
    public static String INTO_STOCK_DETAILS_CMD = "/matter/intoStockDetails/"; // 入库申领详情
    public static String INTO_STOCK_SET_CMD = "/matter/intoStockSet/"; // 入库申领保存提交
    public static String REPAIR_CONSUME_LIST_CMD = "/matter/repairConsumeList/"; // 报修耗材申领列表
    public static String REPAIR_CONSUME_INIT_CMD = "/matter/repairConsumeInit/"; // 报修耗材申领初始化
    public static String REPAIR_LIST_CMD = "/matter/repairList/"; // 报修申领列表
    public static String REPAIR_INIT_CMD = "/matter/repairInit/"; // 报修申领初始化
    public static String REPAIR_DETAILS_CMD = "/matter/repairDetails/"; // 报修申领详情
    public static String REPAIR_SET_CMD = "/matter/repairSet"; // 报修申领保存提交
    public static String REPAIR_EXAMINE_CMD = "/matter/repairExamine/"; // 报修申领审核
    public static String REPAIR_CONFIRM_CMD = "/matter/repairConfirm/"; // 确认维修

    /**
     * The reimbursement and reward-and-penalty paths in this group carry no trailing slash.
     */
    public static String BAOXIAO_JILU = "/baoxiao/list"; // 我的报销记录
    public static String BAOXIAO_INIT = "/baoxiao/add"; // 报销初始化
    public static String BAOXIAO_SUBMIT = "/baoxiao/addItem"; // 添加报销项
    public static String JIANGCHENG = "/reward/add"; // 初始化奖惩
    public static String JIANGCHENG_SUBMIT = "/reward/addItem"; // 添加奖惩
    public static String JIANGCHENG_JILU = "/reward/list"; // 我的奖惩记录
    public static String BAOXIAO_CHECK_CMD = "/baoxiao/check";// 报销审核
    public static String REWARD_CHECK_CMD = "/reward/check";// 奖惩审核
    /**
     * Three parallel families follow: "/reportClean", "/reportClean2" and "/reportClean3". Each
     * has the same set of ten actions, and only the first path segment differs. Choosing a family
     * therefore means choosing one of these prefixes.
     */
    public static String REPORT_CLEAN_LIST_CMD = "/reportClean/list";//我的点单
    public static String REPORT_CLEAN_DETAIL_CMD = "/reportClean/detail";//点单详情
    public static String REPORT_CLEAN_ADD_CMD = "/reportClean/add";//添加点单
    public static String REPORT_CLEAN_ADD_ITEM_CMD = "/reportClean/addItem";//对我管辖项目点单提交
    public static String REPORT_CLEAN_LIST_BY_DIRECT_CMD = "/reportClean/listByDirect";//我管辖项目下班组清洁上报批量列表
    public static String REPORT_CLEAN_DETAIL_BY_DIRECT_CMD = "/reportClean/detailByDirect";//我管辖项目下班组清洁上报详情
    public static String REPORT_CLEAN_ADD_BY_SUPER_CMD = "/reportClean/addBySuper";//经理点单初始化
    public static String REPORT_CLEAN_LIST_BY_SUPER_CMD = "/reportClean/listBySuper";//核算单元清洁上报批量列表
    public static String REPORT_CLEAN_DETAIL_BY_SUPER_CMD = "/reportClean/detailBySuper";//核算单元清洁上报详情
    public static String REPORT_CLEAN_ADD_ITEM_BY_SUPER_CMD = "/reportClean/addItemBySuper";//核算单元下点单提交
    public static String REPORT_CLEAN2_LIST_CMD = "/reportClean2/list";//我的点单
    public static String REPORT_CLEAN2_DETAIL_CMD = "/reportClean2/detail";//点单详情
    public static String REPORT_CLEAN2_ADD_CMD = "/reportClean2/add";//添加点单
    public static String REPORT_CLEAN2_ADD_ITEM_CMD = "/reportClean2/addItem";//对我管辖项目点单提交
    public static String REPORT_CLEAN2_LIST_BY_DIRECT_CMD = "/reportClean2/listByDirect";//我管辖项目下班组清洁上报批量列表
    public static String REPORT_CLEAN2_DETAIL_BY_DIRECT_CMD = "/reportClean2/detailByDirect";//我管辖项目下班组清洁上报详情
    public static String REPORT_CLEAN2_ADD_BY_SUPER_CMD = "/reportClean2/addBySuper";//经理点单初始化
    public static String REPORT_CLEAN2_LIST_BY_SUPER_CMD = "/reportClean2/listBySuper";//核算单元清洁上报批量列表
    public static String REPORT_CLEAN2_DETAIL_BY_SUPER_CMD = "/reportClean2/detailBySuper";//核算单元清洁上报详情
    public static String REPORT_CLEAN2_ADD_ITEM_BY_SUPER_CMD = "/reportClean2/addItemBySuper";//核算单元下点单提交
    public static String REPORT_CLEAN3_LIST_CMD = "/reportClean3/list";//我的点单
    public static String REPORT_CLEAN3_DETAIL_CMD = "/reportClean3/detail";//点单详情
    public static String REPORT_CLEAN3_ADD_CMD = "/reportClean3/add";//添加点单
    public static String REPORT_CLEAN3_ADD_ITEM_CMD = "/reportClean3/addItem";//对我管辖项目点单提交
    public static String REPORT_CLEAN3_LIST_BY_DIRECT_CMD = "/reportClean3/listByDirect";//我管辖项目下班组清洁上报批量列表
    public static String REPORT_CLEAN3_DETAIL_BY_DIRECT_CMD = "/reportClean3/detailByDirect";//我管辖项目下班组清洁上报详情
    public static String REPORT_CLEAN3_ADD_BY_SUPER_CMD = "/reportClean3/addBySuper";//经理点单初始化
    public static String REPORT_CLEAN3_LIST_BY_SUPER_CMD = "/reportClean3/listBySuper";//核算单元清洁上报批量列表
    public static String REPORT_CLEAN3_DETAIL_BY_SUPER_CMD = "/reportClean3/detailBySuper";//核算单元清洁上报详情
    public static String REPORT_CLEAN3_ADD_ITEM_BY_SUPER_CMD = "/reportClean3/addItemBySuper";//核算单元下点单提交
    public static String IMPRESSION_LIST_CMD = "/impression/list";//月度印象列表
    public static String IMPRESSION_DETAIL_CMD = "/impression/detail";//月度印象详情
    public static String TONGZHI_LIST = "/msg/list";//通知
    /**
     * This upload path is separate from UPLOAD_PICTURE_CMD ("/upload/uploadOneFile"), and getUrl
     * treats the two alike.
     */
    public static String UPLOOD_IMAGE = "/image/uploads";//上传图片
    public static String NEWS_CENTER_LIST_CMD = "/newsCenter/list";//获取新闻列表
    /**
     * Joins the current serviceUrl and cmd as plain strings, with no encoding and no slash
     * handling. For example, getUrl(LOGIN_CMD) yields serviceUrl followed by "/employee/login", a
     * URL ending in "/app/employee/login". A null cmd gives a URL ending in the text "null",
     * because Java string concatenation turns null into that word.
     */
    public static String getUrl(String cmd) {
        return serviceUrl + cmd;
    }

    /**
     * 获取图片全路径
     */
    public static String getImgUrl(String imgPath) {
        // Logs the same string that the next line returns, building it a second time.
        LogUtil.debug("fufufu", "imgPath  " + serviceUrl.replace("/app", "") + imgPath);

        // replace removes every occurrence of "/app" in serviceUrl, not only the last one. With
        // the current value only the trailing segment matches, which leaves the scheme, host and
        // port 8089. For example, an imgPath of "/pic/a.jpg" gives that base followed by
        // "/pic/a.jpg". imgPath needs its own leading slash, because none is added here.
        return serviceUrl.replace("/app", "") + imgPath;
    }

    /**
     * check the network available
     *
     * @param con      the context
     * @return True if available.
     */
    public static boolean isNetworkAvailable(Context con) {
        // getSystemService can return null, which is why the check below comes before any use of
        // cm.
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // The array covers every network type the system reports, not only the active network.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                // Returns on the first connected entry, so one connected network of any type is
                // enough.
                for (int i = 0; i < info.length; i++) {
                    // Only the CONNECTED state counts. A network that is still CONNECTING, or in
                    // any other state, leaves the loop running.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Reached when the manager is null, when the array is null or empty, or when no entry is
        // connected.
        return false;
    }
}
