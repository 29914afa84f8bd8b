/*
 * One cleaning report list row: record id, riqi, project id and name, superName and a point status
 * code.
 */
package com.rentevan.clean.model.qingjie;

/**
 * 清洁汇报列表项
 */
public class ReportCleanModel {
    /**
     * Primitive long, so the id reads 0 when never set.
     */
    private long id;
    private String riqi;
    /**
     * The project key is a String here, unlike the long record id.
     */
    private String proId;
    private String proName;
    private String superName;
    /**
     * 0未完成 1完成 2待评价 3已整改
     */
    private String point;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRiqi() {
        return riqi;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getSuperName() {
        return superName;
    }

    public void setSuperName(String superName) {
        this.superName = superName;
    }

    public String getPoint() {
        return point;
    }

    /**
     * point is stored as a String, so the codes listed on the field are text values, not numbers.
     */
    public void setPoint(String point) {
        this.point = point;
    }
}
