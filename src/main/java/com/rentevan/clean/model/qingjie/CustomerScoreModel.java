/*
 * Serializable record of one customer impression: project and industry names, fzr, date, state,
 * ren, remark and five rating items a1 to a5. Each rating item is a text code, and its field
 * comment gives "1" as the favourable answer. No other codes are defined here. Serializable lets
 * the whole record be written to a stream or passed between components.
 */
package com.rentevan.clean.model.qingjie;

import java.io.Serializable;

/**
 * 客户印象
 */
public class CustomerScoreModel implements Serializable {
    /**
     * Primitive long, so the id reads 0 when never set.
     */
    private long id;
    private String proName;
    private String industryName;
    /**
     * 负责人
     */
    private String fzr;
    /**
     * Date is kept as the text received, not parsed.
     */
    private String date;
    /**
     * State is a text code; this class defines no values for it.
     */
    private String state;
    private String ren;
    private String remark;
    /**
     * 会议召开 1按时召开
     */
    private String a1;
    /**
     * 人员 1与合同相符
     */
    private String a2;
    /**
     * 质量 1符合要求
     */
    private String a3;
    /**
     * 礼仪 1文明端正
     */
    private String a4;
    /**
     * 响应 1积极响应
     */
    private String a5;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getFzr() {
        return fzr;
    }

    public void setFzr(String fzr) {
        this.fzr = fzr;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRen() {
        return ren;
    }

    public void setRen(String ren) {
        this.ren = ren;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getA1() {
        return a1;
    }

    public void setA1(String a1) {
        // The setters store any text; nothing restricts a1 to a5 to the codes named on the fields.
        this.a1 = a1;
    }

    public String getA2() {
        return a2;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public String getA3() {
        return a3;
    }

    public void setA3(String a3) {
        this.a3 = a3;
    }

    public String getA4() {
        return a4;
    }

    public void setA4(String a4) {
        this.a4 = a4;
    }

    public String getA5() {
        return a5;
    }

    public void setA5(String a5) {
        this.a5 = a5;
    }
}
