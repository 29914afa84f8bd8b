/*
 * Serializable cleaning report for one group: names, remark, msg, point, picture JSON text and
 * three item lists. listYes holds area and task entries as YesListModel, listNo holds unfinished
 * entries as NoListModel, and listNo4Rectify holds the unfinished entries to rectify. Serializable
 * lets the whole report be written to a stream or passed between components.
 */
package com.rentevan.clean.model.qingjie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 清洁汇报（一个小组）
 */
public class RiQingJieModel implements Serializable {
    private String proName;
    private String industryName;
    private String groupName;
    private String remark;
    private String msg;
    /**
     * point is a text code kept as received; this class defines no values for it.
     */
    private String point;
    /**
     * 图片，JSON 文本
     */
    private String pic;
    /**
     * listYes and listNo are ArrayLists, whose concrete type is Serializable, so they serialize
     * with the model.
     */
    private ArrayList<YesListModel> listYes;
    private ArrayList<NoListModel> listNo;
    /**
     * 需整改的未完成项
     */
    private List<NoListModel> listNo4Rectify;

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public ArrayList<YesListModel> getListYes() {
        return listYes;
    }

    public void setListYes(ArrayList<YesListModel> listYes) {
        this.listYes = listYes;
    }

    public ArrayList<NoListModel> getListNo() {
        return listNo;
    }

    public void setListNo(ArrayList<NoListModel> listNo) {
        this.listNo = listNo;
    }

    public List<NoListModel> getListNo4Rectify() {
        return listNo4Rectify;
    }

    public void setListNo4Rectify(List<NoListModel> listNo4Rectify) {
        this.listNo4Rectify = listNo4Rectify;
    }
}
