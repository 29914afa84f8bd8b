/*
 * Wraps setup data as one data member, beside whatever BaseModel declares. It holds a list of
 * strings, a flat employee list, a list of JiaBanGroupModel each with its own employees, and group
 * and project names. All members are plain storage with no checks or copying, and getData()
 * returns null until setData runs. The flat empList and the per-group lists in groList are
 * separate fields, and nothing here keeps them consistent.
 */
package com.rentevan.clean.model.kaoqin;

import com.rentevan.clean.model.BaseModel;
import com.rentevan.clean.model.person.EmployeeDataModel;

import java.util.List;

/**
 * 考勤初始化数据
 */
public class JiaBanInitModel extends BaseModel {
    private KaoQinInitDataModel data;

    public KaoQinInitDataModel getData() {
        return data;
    }

    public void setData(KaoQinInitDataModel data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing JiaBanInitModel and is
     * created from outside as outer.new KaoQinInitDataModel().
     */
    public class KaoQinInitDataModel {
        /**
         * 加班类型
         */
        private List<String> applyNoList;
        /**
         * 组内员工列表
         */
        private List<EmployeeDataModel> empList;
        /**
         * 组员列表
         */
        private List<JiaBanGroupModel> groList;
        /**
         * 组名
         */
        private String groupName;
        /**
         * 业务名
         */
        private String projectName;

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this model.
         */
        public List<String> getApplyNoList() {
            return applyNoList;
        }

        public List<EmployeeDataModel> getEmpList() {
            return empList;
        }

        public List<JiaBanGroupModel> getGroList() {
            return groList;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setApplyNoList(List<String> applyNoList) {
            this.applyNoList = applyNoList;
        }

        public void setEmpList(List<EmployeeDataModel> empList) {
            this.empList = empList;
        }

        public void setGroList(List<JiaBanGroupModel> groList) {
            this.groList = groList;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }
}
