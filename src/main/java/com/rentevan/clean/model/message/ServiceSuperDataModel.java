/*
 * Adds a ServiceSuperData payload to a BaseModel subclass, one level above ServiceGroupDataModel.
 * Instead of a single group's items, it holds a list of ListByGroupModel, each with its own group
 * id, name and YesListModel entries. Its proName, riqi, msg and isFinish fields match those of
 * ServiceGroupData.
 */
package com.rentevan.clean.model.message;

import com.rentevan.clean.model.BaseModel;

import java.util.ArrayList;

public class ServiceSuperDataModel extends BaseModel{
    private ServiceSuperData data;

    public ServiceSuperData getData() {
        return data;
    }

    public void setData(ServiceSuperData data) {
        this.data = data;
    }

    /**
     * This is a static nested class, so it can be created without a ServiceSuperDataModel
     * instance.
     */
    public static class ServiceSuperData {
        private String isFinish;
        /**
         * Despite its name, this list holds whole ListByGroupModel objects, not group names.
         */
        private ArrayList<ListByGroupModel> listByGroupName;
        private String msg;
        private String proName;
        private String riqi;

        public String getIsFinish() {
            return isFinish;
        }

        public ArrayList<ListByGroupModel> getListByGroupName() {
            return listByGroupName;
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

        public void setIsFinish(String isFinish) {
            this.isFinish = isFinish;
        }

        public void setListByGroupName(ArrayList<ListByGroupModel> listByGroupName) {
            this.listByGroupName = listByGroupName;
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
