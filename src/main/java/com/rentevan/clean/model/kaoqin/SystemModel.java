/*
 * Pairs a workingSystem value with a workingSystemName. Both are plain strings set and read
 * without checks, as entries of the SystemListModel data list.
 */
package com.rentevan.clean.model.kaoqin;

public class SystemModel {

    private String workingSystem;
    private String workingSystemName;

    public String getWorkingSystem() {
        return workingSystem;
    }

    public String getWorkingSystemName() {
        return workingSystemName;
    }

    public void setWorkingSystem(String workingSystem) {
        this.workingSystem = workingSystem;
    }

    public void setWorkingSystemName(String workingSystemName) {
        this.workingSystemName = workingSystemName;
    }
}
