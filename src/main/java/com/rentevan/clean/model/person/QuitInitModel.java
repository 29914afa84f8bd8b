/*
 * Wraps a response whose data holds one QuitApplyData plus a list of ReasonModel entries. A second
 * nested type, GroupArrayEmployee, has the same group id, name and employee list as a
 * QuitApplyData node but no project fields and no nesting.
 */
package com.rentevan.clean.model.person;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

public class QuitInitModel extends BaseModel {

    private QuitInitDataModel data;

    public QuitInitDataModel getData() {
        return data;
    }

    public void setData(QuitInitDataModel data) {
        this.data = data;
    }

    /**
     * Static nested, so instances can be built without an enclosing QuitInitModel, unlike
     * SalaryListModel's inner data class.
     */
    public static class QuitInitDataModel {
        /**
         * quitApplyData : 离职申请数据
         * reasonList : 离职原因列表
         */

        private QuitApplyData quitApplyData;
        /**
         * Stored and returned as is, with no filtering on each reason's delFlag.
         */
        private List<ReasonModel> reasonList;

        public QuitApplyData getQuitApplyData() {
            return quitApplyData;
        }

        public void setQuitApplyData(QuitApplyData quitApplyData) {
            this.quitApplyData = quitApplyData;
        }

        public List<ReasonModel> getReasonList() {
            return reasonList;
        }

        public void setReasonList(List<ReasonModel> reasonList) {
            this.reasonList = reasonList;
        }
    }

    public static class GroupArrayEmployee {
        /**
         * employeeList : 员工列表
         * groupId : 小组id
         * groupName : 小组名称
         */

        private List<EmployeeDataModel> employeeList;
        /**
         * A primitive long, so it reads 0 until set.
         */
        private long groupId;
        private String groupName;

        /**
         * Returns the stored list itself, which is null until set.
         */
        public List<EmployeeDataModel> getEmployeeList() {
            return employeeList;
        }

        public void setEmployeeList(List<EmployeeDataModel> employeeList) {
            this.employeeList = employeeList;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }
}
