/*
 * Describes one project and group with its employees, and nests further QuitApplyData nodes
 * through groupArrayEmployeeArrayList. This forms a tree where each node has its own group,
 * project and employee list. Recursive walks over it end only where a node's nested list is null
 * or empty.
 */
package com.rentevan.clean.model.person;

import java.util.List;

public class QuitApplyData {

    /**
     * employeeList : 员工列表
     * groupArrayEmployeeArrayList : 按小组分组的员工列表
     * groupId : 小组id
     * groupName : 小组名称
     * projectId : 项目id
     * projectName : 项目名称
     */

    private long groupId;
    private String groupName;
    private long projectId;
    private String projectName;
    /**
     * Null until set; a node's employees are kept apart from those in its nested nodes.
     */
    private List<EmployeeDataModel> employeeList;
    /**
     * Typed as QuitApplyData, so each nested entry also carries project fields, which stay 0 and
     * null when not supplied.
     */
    private List<QuitApplyData> groupArrayEmployeeArrayList;

    public List<EmployeeDataModel> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<EmployeeDataModel> employeeList) {
        this.employeeList = employeeList;
    }

    public List<QuitApplyData> getGroupArrayEmployeeArrayList() {
        return groupArrayEmployeeArrayList;
    }

    public void setGroupArrayEmployeeArrayList(List<QuitApplyData> groupArrayEmployeeArrayList) {
        this.groupArrayEmployeeArrayList = groupArrayEmployeeArrayList;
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

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

}
