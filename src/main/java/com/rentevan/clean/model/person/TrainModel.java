/*
 * Describes one training session: id, lecturer, image address, type, content, start and end times,
 * trainee names, status, and pass and report fields. Every field is a plain property with no
 * derived values or checks.
 */
package com.rentevan.clean.model.person;

/**
 * 培训列表的数据
 */
public class TrainModel {

    /**
     * id : 培训id
     * lecturerName : 讲师名字
     * mainImgUrl : 培训主题图片
     * passOrNo : 是否合格
     * reportCode : 是否上报
     * reportOrNo : 是否上报
     * status : 培训状态
     * trainContent : 培训内容
     * trainEndTime : 培训结束时间
     * trainStartTime : 培训开始时间
     * trainTypeName : 培训类型名称
     * traineeNames : 参训人名字
     */

    private long id;
    private String lecturerName;
    /**
     * Stored as given; no check is made that it is a well-formed address.
     */
    private String mainImgUrl;
    /**
     * A String, unlike the two report fields, so its values are whatever text is supplied rather
     * than true or false.
     */
    private String passOrNo;
    /**
     * reportCode and reportOrNo are separate booleans, each false until set, and nothing here
     * keeps them in agreement.
     */
    private boolean reportCode;
    private boolean reportOrNo;
    /**
     * Free text; no set of allowed statuses is enforced here.
     */
    private String status;
    private String trainContent;
    /**
     * Start and end times are raw Strings; nothing checks that either parses as a date or that the
     * end follows the start.
     */
    private String trainEndTime;
    private String trainStartTime;
    private String trainTypeName;
    /**
     * All trainee names sit in one String; any separator between them comes from whoever sets it,
     * and splitting is left to readers.
     */
    private String traineeNames;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public void setMainImgUrl(String mainImgUrl) {
        this.mainImgUrl = mainImgUrl;
    }

    public String getPassOrNo() {
        return passOrNo;
    }

    public void setPassOrNo(String passOrNo) {
        this.passOrNo = passOrNo;
    }

    public boolean isReportCode() {
        return reportCode;
    }

    public void setReportCode(boolean reportCode) {
        this.reportCode = reportCode;
    }

    public boolean isReportOrNo() {
        return reportOrNo;
    }

    public void setReportOrNo(boolean reportOrNo) {
        this.reportOrNo = reportOrNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTrainContent() {
        return trainContent;
    }

    public void setTrainContent(String trainContent) {
        this.trainContent = trainContent;
    }

    public String getTrainEndTime() {
        return trainEndTime;
    }

    public void setTrainEndTime(String trainEndTime) {
        this.trainEndTime = trainEndTime;
    }

    public String getTrainStartTime() {
        return trainStartTime;
    }

    public void setTrainStartTime(String trainStartTime) {
        this.trainStartTime = trainStartTime;
    }

    public String getTrainTypeName() {
        return trainTypeName;
    }

    public void setTrainTypeName(String trainTypeName) {
        this.trainTypeName = trainTypeName;
    }

    public String getTraineeNames() {
        return traineeNames;
    }

    public void setTraineeNames(String traineeNames) {
        this.traineeNames = traineeNames;
    }
}
