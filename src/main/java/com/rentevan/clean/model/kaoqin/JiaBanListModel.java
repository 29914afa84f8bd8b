/*
 * Paged overtime application or report list response. It adds the total count, a msg text and one
 * page of JiaBanModel items to BaseModel's code and message.
 */
package com.rentevan.clean.model.kaoqin;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 加班申请/报告分页列表
 */
public class JiaBanListModel extends BaseModel {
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
    private List<JiaBanModel> data;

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

    public List<JiaBanModel> getData() {
        return data;
    }

    public void setData(List<JiaBanModel> data) {
        this.data = data;
    }
}
