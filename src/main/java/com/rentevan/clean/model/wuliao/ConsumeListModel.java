/*
 * A count, a msg string and a list of ConsumeListDataModel rows, exposed through plain getters and
 * setters.
 */
package com.rentevan.clean.model.wuliao;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 物资消耗分页列表
 */
public class ConsumeListModel extends BaseModel {
    /**
     * 总条数
     */
    private int count;
    /**
     * 提示信息（这些列表接口用 msg 返回）
     */
    private String msg;
    private List<ConsumeListDataModel> data;

    /**
     * Nothing here ties count to data.size(), so a page can hold fewer rows than count says.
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

    public List<ConsumeListDataModel> getData() {
        return data;
    }

    public void setData(List<ConsumeListDataModel> data) {
        this.data = data;
    }
}
