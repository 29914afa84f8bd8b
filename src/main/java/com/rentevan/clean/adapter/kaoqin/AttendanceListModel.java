/*
 * Paged attendance or card-correction list response. It adds the total count, a msg text and one
 * page of AttendanceModel items to the code and message inherited from BaseModel.
 */
package com.rentevan.clean.adapter.kaoqin;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 考勤/补卡记录分页列表
 */
public class AttendanceListModel extends BaseModel {
    /**
     * 总条数
     */
    private int count;
    /**
     * 提示信息（这些列表接口用 msg 返回）
     */
    private String msg;
    /**
     * Only the current page; count holds the total across all pages.
     */
    private List<AttendanceModel> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<AttendanceModel> getData() {
        return data;
    }

    public void setData(List<AttendanceModel> data) {
        this.data = data;
    }
}
