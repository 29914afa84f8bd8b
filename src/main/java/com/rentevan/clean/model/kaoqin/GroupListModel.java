/*
 * Top of a three-level nesting: a group id and name with a list of DayListModel, each holding one
 * employee's DayModel days. Values are stored and returned as given, with no copying or checks.
 */
package com.rentevan.clean.model.kaoqin;

import java.util.List;

public class GroupListModel {
    private List<DayListModel> empDayList;
    private long groupId;
    private String groupName;

    public List<DayListModel> getEmpDayList() {
        return empDayList;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setEmpDayList(List<DayListModel> empDayList) {
        this.empDayList = empDayList;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
