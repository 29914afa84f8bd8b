/*
 * Serializable unfinished-work entry: renName, quyuName, range, gongyiName, fuwuquName, pinci and
 * remark. The child list holds further entries of the same type, so entries form a tree that a
 * reader walks recursively.
 */
package com.rentevan.clean.model.qingjie;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 未完成项（人员及其未完成的工作内容）
 */
public class NoListModel implements Serializable {
    private String renName;
    private String quyuName;
    private String range;
    private String gongyiName;
    private String fuwuquName;
    /**
     * pinci is kept as text; nothing here parses it as a number.
     */
    private String pinci;
    private String remark;
    /**
     * Declared as ArrayList, which is itself Serializable, so nested entries serialize with their
     * parent. It may be null, so check it before descending.
     */
    private ArrayList<NoListModel> child;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<NoListModel> getChild() {
        return child;
    }

    public void setChild(ArrayList<NoListModel> child) {
        this.child = child;
    }
}
