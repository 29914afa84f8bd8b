/*
 * Holds a project id and name together with its list of GroupModel entries from the person
 * package. The setter keeps the given list reference, so changes made to that list elsewhere show
 * up through getGroupEmpList.
 */
package com.rentevan.clean.model.kaoqin;

import com.rentevan.clean.model.person.GroupModel;

import java.util.List;

public class ProjectModel {

    private List<GroupModel> groupEmpList;
    private long id;
    private String projectName;

    public List<GroupModel> getGroupEmpList() {
        return groupEmpList;
    }

    public long getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setGroupEmpList(List<GroupModel> groupEmpList) {
        this.groupEmpList = groupEmpList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

}
