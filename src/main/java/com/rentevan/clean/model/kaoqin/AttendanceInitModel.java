/*
 * Wraps setup data for one group as a single data member, beside whatever BaseModel declares: an
 * employee list plus group, leader and project names. Everything is plain get and set storage.
 * getData() returns null until setData runs, and the employee list is handed back by reference, so
 * edits made to it show in this model.
 */
package com.rentevan.clean.model.kaoqin;

import com.rentevan.clean.model.BaseModel;
import com.rentevan.clean.model.person.EmployeeDataModel;

import java.util.List;

/**
 * 补卡初始化数据
 */
public class AttendanceInitModel extends BaseModel {
    private RetirementInitModelDataModel data;

    public RetirementInitModelDataModel getData() {
        return data;
    }

    public void setData(RetirementInitModelDataModel data) {
        this.data = data;
    }

    /**
     * Non-static inner class whose name differs from the outer class; each instance is bound to an
     * AttendanceInitModel and is created from outside as outer.new RetirementInitModelDataModel().
     */
    public class RetirementInitModelDataModel {
        private List<EmployeeDataModel> empList;
        private String groupName;
        private String leaderName;
        private String projectName;

        public List<EmployeeDataModel> getEmpList() {
            return empList;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setEmpList(List<EmployeeDataModel> empList) {
            this.empList = empList;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setLeaderName(String leaderName) {
            this.leaderName = leaderName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }

}
