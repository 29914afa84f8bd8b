/*
 * Adds a ServiceGroupData payload to a BaseModel subclass. The payload holds one group's
 * YesListModel items with the group and project names, a riqi string, a msg text and an isFinish
 * value. The nested class is static, so it can be built on its own without an outer instance.
 */
package com.rentevan.clean.model.message;

import com.rentevan.clean.model.BaseModel;
import com.rentevan.clean.model.qingjie.YesListModel;

import java.util.ArrayList;

public class ServiceGroupDataModel extends BaseModel{
    /**
     * Null until setData is called.
     */
    private ServiceGroupData data;

    public ServiceGroupData getData() {
        return data;
    }

    public void setData(ServiceGroupData data) {
        this.data = data;
    }

    public static class ServiceGroupData {
        private String groupName;
        /**
         * Held as a String rather than a boolean, so any text is accepted and no value is
         * interpreted here.
         */
        private String isFinish;
        /**
         * ArrayList-typed, like ListByGroupModel.groupData, so one list object fits either field
         * without conversion.
         */
        private ArrayList<YesListModel> listItem;
        private String msg;
        private String proName;
        private String riqi;

        public String getGroupName() {
            return groupName;
        }

        public String getIsFinish() {
            return isFinish;
        }

        public ArrayList<YesListModel> getListItem() {
            return listItem;
        }

        public String getMsg() {
            return msg;
        }

        public String getProName() {
            return proName;
        }

        public String getRiqi() {
            return riqi;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setIsFinish(String isFinish) {
            this.isFinish = isFinish;
        }

        public void setListItem(ArrayList<YesListModel> listItem) {
            this.listItem = listItem;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public void setRiqi(String riqi) {
            this.riqi = riqi;
        }
    }
}
