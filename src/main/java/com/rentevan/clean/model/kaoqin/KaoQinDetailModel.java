/*
 * Holds a detail record as the data payload of a BaseModel subclass. The outer class carries one
 * KaoQinDetailDataModel. That payload joins header fields for the group, leader, project, year,
 * month, status and id with three lists of DayModel, DayListModel and GroupListModel entries. The
 * methods only store and return values, with no checks and no copies, so a list passed to a setter
 * is the same object the getter later returns.
 */
package com.rentevan.clean.model.kaoqin;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

public class KaoQinDetailModel extends BaseModel {

    /**
     * Null until setData is called, and getData returns whatever was last set, including null.
     */
    private KaoQinDetailDataModel data;

    public KaoQinDetailDataModel getData() {
        return data;
    }

    public void setData(KaoQinDetailDataModel data) {
        this.data = data;
    }

    /**
     * This is an inner, non-static class, so an instance can only be created through an existing
     * KaoQinDetailModel, written outer.new KaoQinDetailDataModel().
     */
    public class KaoQinDetailDataModel {

        private List<DayModel> allDayList;
        private List<DayListModel> empDayList;
        private List<GroupListModel> groList;
        private String groupName;
        private long id;
        private String leaderName;
        /**
         * Year and month are strings, so no range or format is checked; a value such as "13" is
         * stored as given.
         */
        private String month;
        private String projectName;
        /**
         * An int here, unlike the String status in RestModel; it defaults to 0 when never set.
         */
        private int status;
        private String year;

        public List<DayModel> getAllDayList() {
            return allDayList;
        }

        public List<DayListModel> getEmpDayList() {
            return empDayList;
        }

        public List<GroupListModel> getGroList() {
            return groList;
        }

        public String getGroupName() {
            return groupName;
        }

        public long getId() {
            return id;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public String getMonth() {
            return month;
        }

        public String getProjectName() {
            return projectName;
        }

        public int getStatus() {
            return status;
        }

        public String getYear() {
            return year;
        }

        public void setAllDayList(List<DayModel> allDayList) {
            this.allDayList = allDayList;
        }

        public void setEmpDayList(List<DayListModel> empDayList) {
            this.empDayList = empDayList;
        }

        public void setGroList(List<GroupListModel> groList) {
            this.groList = groList;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLeaderName(String leaderName) {
            this.leaderName = leaderName;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setYear(String year) {
            this.year = year;
        }

    }

}
