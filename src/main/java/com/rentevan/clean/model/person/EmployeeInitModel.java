/*
 * Wraps a response whose data part, EmployeeInitDataModel, pairs a list of EmployeeDataModel
 * records with one int score, adding only that data property to what BaseModel holds.
 */
package com.rentevan.clean.model.person;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 入职申请进来的数据model
 */
public class EmployeeInitModel extends BaseModel {

    private EmployeeInitDataModel data;

    public EmployeeInitDataModel getData() {
        return data;
    }

    public void setData(EmployeeInitDataModel data) {
        this.data = data;
    }

    public static class EmployeeInitDataModel {
        /**
         * empList : 员工列表
         * score : 积分
         */

        private List<EmployeeDataModel> empList;
        /**
         * A primitive int that reads 0 when unset, unlike EmployeeDataModel's score, which starts
         * from a constant.
         */
        private int score;

        public List<EmployeeDataModel> getEmpList() {
            return empList;
        }

        public void setEmpList(List<EmployeeDataModel> empList) {
            this.empList = empList;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
