/*
 * Pairs a group id with its list of DayModel entries; the list reference is stored and returned as
 * given, and groupId defaults to 0 when never set.
 */
package com.rentevan.clean.model.kaoqin;

import java.util.List;

public class KaoQinGroupModel {

    private List<DayModel> dayList;
    private long groupId;

    public List<DayModel> getDayList() {
        return dayList;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setDayList(List<DayModel> dayList) {
        this.dayList = dayList;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

}
