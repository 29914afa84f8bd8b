/*
 * Wraps a response whose data holds a salary total and a list of SalaryModel entries; nothing here
 * recomputes allSalary from the list.
 */
package com.rentevan.clean.model.person;

import com.rentevan.clean.model.BaseModel;

import java.util.ArrayList;

/**
 * 获取用户的工资信息列表
 */
public class SalaryListModel extends BaseModel {
    private SalaryListModelData data;

    public SalaryListModelData getData() {
        return data;
    }

    public void setData(SalaryListModelData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing SalaryListModel and is
     * created with outer.new SalaryListModelData().
     */
    public class SalaryListModelData{
        private double allSalary;
        private ArrayList<SalaryModel> list;

        public double getAllSalary() {
            return allSalary;
        }

        public void setAllSalary(double allSalary) {
            this.allSalary = allSalary;
        }

        public ArrayList<SalaryModel> getList() {
            return list;
        }

        public void setList(ArrayList<SalaryModel> list) {
            this.list = list;
        }
    }
}
