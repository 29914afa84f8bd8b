/*
 * Holds one employee record as mutable properties: identity, contact and bank strings, group,
 * project and industry names, time stamps, salary entries, quit-reason data, a settlement amount
 * and a pay flag. Every accessor reads or writes its field directly with no checks, and the list
 * accessors pass the stored list object itself. Three fields have explicit initial values; the
 * rest take Java's defaults of null, 0 or false.
 */
package com.rentevan.clean.model.person;

import java.util.List;

public class EmployeeDataModel {

    /**
     * bankNumber : 银行卡号
     * clothingSize : 衣服尺寸
     * createTime : 申请入职时间
     * draftTime : 初审通过时间
     * employeeCardNumber : 身份证号码
     * employeeId : 申请人id
     * employeeName : 入职人姓名
     * employeePhone : 手机号
     * file : 档案地址
     * groupId : 小组id
     * groupName : 小组名称
     * id : 入职申请id
     * industryName : 行业名称
     * leaderName : 组长名称
     * moneyList : 工资信息
     * projectName : 项目名称
     * quitTime : 申请离职时间
     * remarks : 备注
     * status : 入职申请状态
     */

    private String bankNumber;
    private String clothingSize;
    /**
     * createTime, draftTime and quitTime are raw Strings; nothing here parses them, so ordering or
     * date arithmetic needs parsing by the caller.
     */
    private String createTime;
    /**
     * Starts at 1 rather than 0, so an instance never passed to setCurCheckIndex reports 1;
     * ScorePersonModel's matching field starts at -1 instead.
     */
    private int curCheckIndex = 1; //当前审核状态
    /**
     * Default score comes from ScoreConstants.DEFAULT_SCORE and applies until setScore is called or
     * the parsed data supplies a value.
     */
    private int score = ScoreConstants.DEFAULT_SCORE;
    private String draftTime;
    /**
     * The card number, phone and bank number are Strings, so leading zeros and non-digit
     * characters are kept as given.
     */
    private String employeeCardNumber;
    private long employeeId;
    private String employeeName;
    private String employeePhone;
    private String file;
    /**
     * A primitive long, unlike the nullable Long groupId of EntryApplyInitModel, so "no group"
     * shows up here as 0.
     */
    private long groupId;
    private String groupName;
    /**
     * id and employeeId are separate primitive longs, so an absent value of either reads as 0.
     */
    private long id;
    private String industryName;
    private String leaderName;
    private String projectName;
    private String quitTime;
    /**
     * No list is created here, so getMoneyList returns null until setMoneyList runs; code
     * iterating it must handle null.
     */
    private List<SalaryModel> moneyList;
    private String remarks;
    private String status;
    /**
     * Exposed as isCheck and setCheck, so under JavaBeans naming the property is called check, not
     * isCheck.
     */
    private boolean isCheck = false; //是否被选中
    /**
     * Reads 0.0 until set; nothing here derives it from the amounts in moneyList.
     */
    private double settlementMoney;
    /**
     * quitReasonStr, reasonList and quitReasonId are stored independently; no code here keeps
     * quitReasonId matching the id of an entry in reasonList.
     */
    private String quitReasonStr;
    private List<ReasonModel> reasonList;
    private long quitReasonId;
    private boolean payStatus;

    public boolean isPayStatus() {
        return payStatus;
    }

    public void setPayStatus(boolean payStatus) {
        this.payStatus = payStatus;
    }

    public double getSettlementMoney() {
        return settlementMoney;
    }

    public void setSettlementMoney(double settlementMoney) {
        this.settlementMoney = settlementMoney;
    }

    public String getQuitReasonStr() {
        return quitReasonStr;
    }

    public void setQuitReasonStr(String quitReasonStr) {
        this.quitReasonStr = quitReasonStr;
    }

    public List<ReasonModel> getReasonList() {
        return reasonList;
    }

    public void setReasonList(List<ReasonModel> reasonList) {
        this.reasonList = reasonList;
    }

    public long getQuitReasonId() {
        return quitReasonId;
    }

    public void setQuitReasonId(long quitReasonId) {
        this.quitReasonId = quitReasonId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getScore() {
        return score;
    }

    /**
     * Replaces the initial constant-based value with no range check.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public int getCurCheckIndex() {
        return curCheckIndex;
    }

    public void setCurCheckIndex(int curCheckIndex) {
        this.curCheckIndex = curCheckIndex;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this model.
     */
    public List<SalaryModel> getMoneyList() {
        return moneyList;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show
     * through getMoneyList.
     */
    public void setMoneyList(List<SalaryModel> moneyList) {
        this.moneyList = moneyList;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getClothingSize() {
        return clothingSize;
    }

    public void setClothingSize(String clothingSize) {
        this.clothingSize = clothingSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(String draftTime) {
        this.draftTime = draftTime;
    }

    public String getEmployeeCardNumber() {
        return employeeCardNumber;
    }

    public void setEmployeeCardNumber(String employeeCardNumber) {
        this.employeeCardNumber = employeeCardNumber;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeePhone() {
        return employeePhone;
    }

    public void setEmployeePhone(String employeePhone) {
        this.employeePhone = employeePhone;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getQuitTime() {
        return quitTime;
    }

    public void setQuitTime(String quitTime) {
        this.quitTime = quitTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
