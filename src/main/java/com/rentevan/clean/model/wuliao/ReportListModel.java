/*
 * A count, a msg string and a list of ReportModel rows behind plain accessors.
 */
package com.rentevan.clean.model.wuliao;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 报修分页列表
 */
public class ReportListModel extends BaseModel {
    /**
     * 总条数
     */
    private int count;
    /**
     * 提示信息（这些列表接口用 msg 返回）
     */
    private String msg;
    private List<ReportModel> data;

    /**
     * count and data are set independently, so data.size() can differ from count. Check data for
     * null before reading it.
     */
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

    public List<ReportModel> getData() {
        return data;
    }

    public void setData(List<ReportModel> data) {
        this.data = data;
    }
}
