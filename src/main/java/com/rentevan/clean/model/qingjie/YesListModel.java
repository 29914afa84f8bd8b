/*
 * Serializable area-and-task entry used in cleaning reports: id, title, renName, quyuName, range,
 * gongyiName, fuwuquName, pinci, a finish flag and a reason for not finishing. isCheck is a local
 * boolean that starts false and is separate from the text isFinish. child nests further entries of
 * the same type, so entries form a tree.
 */
package com.rentevan.clean.model.qingjie;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 区域及工作内容
 */
public class YesListModel implements Serializable {
    /**
     * Primitive long, so the id reads 0 when never set.
     */
    private long id;
    private String title;
    private String renName;
    private String quyuName;
    private String range;
    private String gongyiName;
    private String fuwuquName;
    /**
     * 频次
     */
    private String pinci;
    /**
     * 1完成
     */
    private String isFinish;
    /**
     * Starts false in every new instance and is only changed through setCheck. It is a boolean,
     * unlike isFinish, which is text.
     */
    private boolean isCheck = false;
    /**
     * 未完成原因
     */
    private String reason;
    /**
     * ArrayList is Serializable, so nested entries serialize with their parent. It may be null, so
     * check it before descending.
     */
    private ArrayList<YesListModel> child;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRenName() {
        return renName;
    }

    public void setRenName(String renName) {
        this.renName = renName;
    }

    public String getQuyuName() {
        return quyuName;
    }

    public void setQuyuName(String quyuName) {
        this.quyuName = quyuName;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getGongyiName() {
        return gongyiName;
    }

    public void setGongyiName(String gongyiName) {
        this.gongyiName = gongyiName;
    }

    public String getFuwuquName() {
        return fuwuquName;
    }

    public void setFuwuquName(String fuwuquName) {
        this.fuwuquName = fuwuquName;
    }

    public String getPinci() {
        return pinci;
    }

    public void setPinci(String pinci) {
        this.pinci = pinci;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * isCheck and setCheck follow the JavaBeans form for a boolean property named check.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Reason is stored as given; nothing here ties it to the value of isFinish.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    public ArrayList<YesListModel> getChild() {
        return child;
    }

    public void setChild(ArrayList<YesListModel> child) {
        this.child = child;
    }
}
