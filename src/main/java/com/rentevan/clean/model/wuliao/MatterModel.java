/*
 * One matter with its ids, name, spec, unit, image URL, quantities and day fields, used both as a
 * list item and as a leaf of the category tree. The field types are mixed: id, sonId, number and
 * actualNumber are long; inputNum, stock and warningNumber are int; xunLiang, duration and useDay
 * are Strings. Arithmetic across these fields therefore needs casts or parsing. Each accessor only
 * stores or returns a value.
 */
package com.rentevan.clean.model.wuliao;

/**
 * 物资
 */
public class MatterModel {
    /**
     * id and sonId are independent, so setting one never changes the other, and each reads 0 if
     * unset.
     */
    private long id;
    /**
     * 入库单明细id
     */
    private long sonId;
    private String matterName;
    private String matterSpec;
    private String matterUnit;
    private String mainImgUrl;
    /**
     * 旬用量
     */
    private String xunLiang;
    /**
     * 本次填写的消耗数量
     */
    private int inputNum;
    private long number;
    /**
     * 实收数量
     */
    private long actualNumber;
    /**
     * 库存
     */
    private int stock;
    /**
     * 预警值
     */
    private int warningNumber;
    /**
     * 基数（天）
     */
    private String duration;
    /**
     * 用时（天）
     */
    private String useDay;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSonId() {
        return sonId;
    }

    public void setSonId(long sonId) {
        this.sonId = sonId;
    }

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public String getMatterSpec() {
        return matterSpec;
    }

    public void setMatterSpec(String matterSpec) {
        this.matterSpec = matterSpec;
    }

    public String getMatterUnit() {
        return matterUnit;
    }

    public void setMatterUnit(String matterUnit) {
        this.matterUnit = matterUnit;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public void setMainImgUrl(String mainImgUrl) {
        this.mainImgUrl = mainImgUrl;
    }

    public String getXunLiang() {
        return xunLiang;
    }

    public void setXunLiang(String xunLiang) {
        this.xunLiang = xunLiang;
    }

    public int getInputNum() {
        return inputNum;
    }

    /**
     * inputNum is an int while number is a long, so copying number in needs a cast that can wrap;
     * for example, (int) 5000000000L gives 705032704.
     */
    public void setInputNum(int inputNum) {
        this.inputNum = inputNum;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public long getActualNumber() {
        return actualNumber;
    }

    public void setActualNumber(long actualNumber) {
        this.actualNumber = actualNumber;
    }

    public int getStock() {
        return stock;
    }

    /**
     * No check here keeps stock non-negative or compares it with warningNumber.
     */
    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getWarningNumber() {
        return warningNumber;
    }

    public void setWarningNumber(int warningNumber) {
        this.warningNumber = warningNumber;
    }

    /**
     * duration and useDay are text. Compared as Strings, "9" sorts after "12", so parse them to
     * numbers before comparing or doing arithmetic.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUseDay() {
        return useDay;
    }

    public void setUseDay(String useDay) {
        this.useDay = useDay;
    }
}
