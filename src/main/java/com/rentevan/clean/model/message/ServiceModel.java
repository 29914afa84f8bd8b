/*
 * Flat record for one service entry: a numeric id plus point, proName, reType, riqi and superName
 * strings. Each setter stores its argument unchanged and each getter returns it. The id defaults
 * to 0 and the strings to null when never set.
 */
package com.rentevan.clean.model.message;

public class ServiceModel {

    private long id;
    private String point;
    private String proName;
    /**
     * reType is free text, and no set of allowed values is enforced here.
     */
    private String reType;
    private String riqi;
    private String superName;


    public long getId() {
        return id;
    }

    public String getPoint() {
        return point;
    }

    public String getProName() {
        return proName;
    }

    public String getReType() {
        return reType;
    }

    public String getRiqi() {
        return riqi;
    }

    public String getSuperName() {
        return superName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setReType(String reType) {
        this.reType = reType;
    }
    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public void setSuperName(String superName) {
        this.superName = superName;
    }

}
