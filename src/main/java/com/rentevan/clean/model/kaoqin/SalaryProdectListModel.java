/*
 * Paged project payroll list response: the total count and one page of SalaryProdectModel items on
 * top of BaseModel's code and message.
 */
package com.rentevan.clean.model.kaoqin;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 项目工资单分页列表
 */
public class SalaryProdectListModel extends BaseModel {
    /**
     * 总条数
     */
    private int count;
    /**
     * Only the current page; count is the total across pages.
     */
    private List<SalaryProdectModel> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SalaryProdectModel> getData() {
        return data;
    }

    public void setData(List<SalaryProdectModel> data) {
        this.data = data;
    }
}
