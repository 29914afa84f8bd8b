/*
 * Adds a RetirementInitModelDataModel payload to a BaseModel subclass. The payload lists
 * EmployeeDataModel entries alongside the group, leader and project names they belong under.
 * Getters hand back the stored references directly, with no copying.
 */
package com.rentevan.clean.model.kaoqin;

import com.rentevan.clean.model.BaseModel;
import com.rentevan.clean.model.person.EmployeeDataModel;

import java.util.List;

public class RetirementInitModel extends BaseModel {

    /**
     * Null until setData is called.
     */
    private RetirementInitModelDataModel data;

    public RetirementInitModelDataModel getData() {
        return data;
    }

    public void setData(RetirementInitModelDataModel data) {
        this.data = data;
    }

    /**
     * This is an inner, non-static class, so constructing it requires an enclosing
     * RetirementInitModel instance, written outer.new RetirementInitModelDataModel().
     */
    public class RetirementInitModelDataModel {

        /**
         * Null if never set, so code that iterates it has to check first.
         */
        private List<EmployeeDataModel> employeeList;
        private String groupName;
        private String leaderName;
        private String projectName;

        public List<EmployeeDataModel> getEmployeeList() {
            return employeeList;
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

        public void setEmployeeList(List<EmployeeDataModel> employeeList) {
            this.employeeList = employeeList;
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
