/*
 * Response carrying the projects a supervisor can choose, added to the inherited code and message.
 */
package com.rentevan.clean.model.kaoqin;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 督导可选项目列表
 */
public class InitProjectModel extends BaseModel {
    private List<ProjectModel> data;

    public List<ProjectModel> getData() {
        return data;
    }

    public void setData(List<ProjectModel> data) {
        this.data = data;
    }
}
