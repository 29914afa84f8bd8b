/*
 * Holds one item's usage details: its code, name, spec and unit, a number, a distributionTime, a
 * duration and a useDay. Every field is a String, including those that read as counts or times, so
 * nothing here parses, compares or computes with them. A value such as "abc" in useDay is stored
 * as given.
 */
package com.rentevan.clean.model.message;

public class UseWarnModel {

    private String distributionTime;
    private String duration;
    private String matterCode;
    private String matterName;
    private String matterSpec;
    private String matterUnit;
    /**
     * The number is text as well, so code that needs arithmetic must parse it and handle a failed
     * parse itself.
     */
    private String number;
    private String useDay;


    public String getDistributionTime() {
        return distributionTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getMatterCode() {
        return matterCode;
    }

    public String getMatterName() {
        return matterName;
    }

    public String getMatterSpec() {
        return matterSpec;
    }

    public String getMatterUnit() {
        return matterUnit;
    }

    public String getNumber() {
        return number;
    }

    public String getUseDay() {
        return useDay;
    }

    public void setDistributionTime(String distributionTime) {
        this.distributionTime = distributionTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMatterCode(String matterCode) {
        this.matterCode = matterCode;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public void setMatterSpec(String matterSpec) {
        this.matterSpec = matterSpec;
    }

    public void setMatterUnit(String matterUnit) {
        this.matterUnit = matterUnit;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUseDay(String useDay) {
        this.useDay = useDay;
    }

}
