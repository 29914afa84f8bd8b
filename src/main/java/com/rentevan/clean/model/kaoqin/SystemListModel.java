/*
 * Adds a list of SystemModel entries to a BaseModel subclass as its data; the list is null until
 * setData is called.
 */
package com.rentevan.clean.model.kaoqin;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

public class SystemListModel extends BaseModel {

    private List<SystemModel> data;

    public List<SystemModel> getData() {
        return data;
    }

    public void setData(List<SystemModel> data) {
        this.data = data;
    }

}
