/*
 * Groups WagesListModel entries under a group name, forming one level of a nesting: group, then
 * wage lines, then each line's AmountListModel details. The lists are kept by reference.
 */
package com.rentevan.clean.model.kaoqin;

import java.util.List;

public class SalaryGroupModel {

    private String groupName;
    private List<WagesListModel> wagesListDetailsVoList;

    public String getGroupName() {
        return groupName;
    }

    public List<WagesListModel> getWagesListDetailsVoList() {
        return wagesListDetailsVoList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setWagesListDetailsVoList(List<WagesListModel> wagesListDetailsVoList) {
        this.wagesListDetailsVoList = wagesListDetailsVoList;
    }

}
