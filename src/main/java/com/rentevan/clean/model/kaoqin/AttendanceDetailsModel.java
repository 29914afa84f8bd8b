/*
 * Wraps one attendance detail record as the data member, beside whatever BaseModel declares. The
 * record is a nested class made of strings, a name list and a long id, and it is read and written
 * only through getters and setters that do no checks. getData() returns null until setData runs.
 * Times are kept as raw strings, and nothing here parses or validates them.
 */
package com.rentevan.clean.model.kaoqin;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

public class AttendanceDetailsModel extends BaseModel {
    private AttendanceDetailsDataModel data;

    /**
     * Returns the stored reference itself, so changes made through it show in this model too.
     */
    public AttendanceDetailsDataModel getData() {
        return data;
    }

    public void setData(AttendanceDetailsDataModel data) {
        this.data = data;
    }

    /**
     * Non-static inner class: each instance holds an implicit reference to an enclosing
     * AttendanceDetailsModel, and code outside must create it as outer.new
     * AttendanceDetailsDataModel().
     */
    public class AttendanceDetailsDataModel {
        private String createTime;
        /**
         * The name list and the employeeNames string are set separately; nothing keeps them in
         * agreement, and either may be null.
         */
        private List<String> empNameList;
        private String employeeNames;
        private String file;
        private String groupName;
        /**
         * Primitive long, so it reads 0 rather than null when never set.
         */
        private long id;
        private String projectName;
        private String remarks;
        private String repairReason;
        private String repairTime;

        public String getCreateTime() {
            return createTime;
        }

        public List<String> getEmpNameList() {
            return empNameList;
        }

        public String getEmployeeNames() {
            return employeeNames;
        }

        public String getFile() {
            return file;
        }

        public String getGroupName() {
            return groupName;
        }

        public long getId() {
            return id;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getRepairReason() {
            return repairReason;
        }

        public String getRepairTime() {
            return repairTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEmpNameList(List<String> empNameList) {
            this.empNameList = empNameList;
        }

        public void setEmployeeNames(String employeeNames) {
            this.employeeNames = employeeNames;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setRepairReason(String repairReason) {
            this.repairReason = repairReason;
        }

        public void setRepairTime(String repairTime) {
            this.repairTime = repairTime;
        }
    }
}
