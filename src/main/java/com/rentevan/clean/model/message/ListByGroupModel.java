/*
 * Groups YesListModel entries from the qingjie package under a group id and name;
 * ServiceSuperDataModel keeps a list of these, one per group.
 */
package com.rentevan.clean.model.message;

import com.rentevan.clean.model.qingjie.YesListModel;

import java.util.ArrayList;

public class ListByGroupModel {
    /**
     * Typed as ArrayList rather than List, so the setter accepts only ArrayList instances.
     */
    private ArrayList<YesListModel> groupData;
    private String groupId;
    private String groupName;

    public ArrayList<YesListModel> getGroupData() {
        return groupData;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupData(ArrayList<YesListModel> groupData) {
        this.groupData = groupData;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
