/*
 * Flat record for one JiaBan entry, which JiaBanDetailModel wraps as its data. Every field is
 * private and is reached only through a matching getter and setter that store and return values
 * unchanged, with no validation, parsing or cross-field checks. Times and durations are raw
 * strings and most ids are primitive longs, but goProjectId and workingSystem are strings, so
 * callers must not assume one id type across the record.
 */
package com.rentevan.clean.model.kaoqin;

/**
 * 加班时长模型
 */
public class JiaBanModel {
    /**
     * 新建时间
     */
    private String createTime;
    /**
     * 单号
     */
    private String documentNo;
    /**
     * 员工ID
     */
    private long employeeId;
    /**
     * 员工名字
     */
    private String employeeName;
    /**
     * 加班事由
     */
    private String explain;
    /**
     * 服务器文件路径
     */
    private String file;
    /**
     * 业务编号
     */
    private long formId;
    /**
     * 业务（组）名称
     */
    private String formName;
    /**
     * 临业务ID
     */
    private String goProjectId;
    /**
     * 临业务name
     */
    private String goProjectName;
    /**
     * 组ID
     */
    private long groupId;
    /**
     * 组名称
     */
    private String groupName;
    /**
     * 加班ID
     */
    private long id;
    /**
     * 加班时长
     */
    private String langTime;
    /**
     * 加班性质标记
     */
    private boolean nature;
    /**
     * 加班性质
     */
    private String natureName;
    /**
     * 加班结束时间
     */
    private String planEndTime;
    /**
     * 加班开始时间
     */
    private String planStartTime;
    /**
     * 分项目ID
     */
    private long projectId;
    /**
     * form业务 层级关系
     */
    private String projectName;
    /**
     * 单据状态
     */
    private String status;
    /**
     * 加班类型ID
     */
    private long typeId;
    /**
     * 加班类型
     */
    private String typeName;
    /**
     * 加班后上班时间
     */
    private String workOvertimeTime;
    /**
     * 工作制度ID
     */
    private String workingSystem;
    /**
     * 工作制度名称
     */
    private String workingSystemName;

    /**
     * Returns the string as stored, and no format is enforced; turning it into a time, for example
     * with TimeUtils.parseDateToMillis, needs a pattern that matches what was set.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    /**
     * Primitive long: an unset id reads 0, which cannot be told apart from a real id of 0.
     */
    public long getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getExplain() {
        return explain;
    }

    public String getFile() {
        return file;
    }

    public long getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    /**
     * Unlike the long ids beside it, this is a String that may be null; compare it with equals,
     * and parse it before mixing it with projectId or groupId.
     */
    public String getGoProjectId() {
        return goProjectId;
    }

    public String getGoProjectName() {
        return goProjectName;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getId() {
        return id;
    }

    /**
     * The duration is kept as a string exactly as set; nothing here converts it to minutes or
     * checks its form.
     */
    public String getLangTime() {
        return langTime;
    }

    /**
     * Text that sits beside the boolean nature flag; the two are set independently, so nothing
     * keeps them in agreement.
     */
    public String getNatureName() {
        return natureName;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    /**
     * Start and end are separate strings with no check that the end falls after the start.
     */
    public String getPlanStartTime() {
        return planStartTime;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    /**
     * A free-form string; the class defines no set of allowed values.
     */
    public String getStatus() {
        return status;
    }

    public long getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getWorkOvertimeTime() {
        return workOvertimeTime;
    }

    /**
     * A String id paired with workingSystemName; each has its own setter, and neither updates the
     * other.
     */
    public String getWorkingSystem() {
        return workingSystem;
    }

    public String getWorkingSystemName() {
        return workingSystemName;
    }

    /**
     * The getter uses the is prefix, so bean-style tools see a property named nature; it is false
     * until setNature runs.
     */
    public boolean isNature() {
        return nature;
    }

    /**
     * Each setter stores its argument as given, null included, and reads no other field, so the
     * order of setter calls never changes the result.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * formId and formName are set separately; setting one leaves the other as it was.
     */
    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    /**
     * Takes a String even though the sibling projectId and groupId setters take long.
     */
    public void setGoProjectId(String goProjectId) {
        this.goProjectId = goProjectId;
    }

    public void setGoProjectName(String goProjectName) {
        this.goProjectName = goProjectName;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLangTime(String langTime) {
        this.langTime = langTime;
    }

    public void setNature(boolean nature) {
        this.nature = nature;
    }

    public void setNatureName(String natureName) {
        this.natureName = natureName;
    }

    /**
     * Stored without comparing it to planStartTime, so an end before the start is accepted.
     */
    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    /**
     * projectId is a long while projectName is a string set on its own; neither setter touches the
     * other.
     */
    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setWorkOvertimeTime(String workOvertimeTime) {
        this.workOvertimeTime = workOvertimeTime;
    }

    public void setWorkingSystem(String workingSystem) {
        this.workingSystem = workingSystem;
    }

    public void setWorkingSystemName(String workingSystemName) {
        this.workingSystemName = workingSystemName;
    }
}
