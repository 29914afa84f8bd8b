/*
 * One list line naming a matter by id, name, spec and type name. The number, total and
 * distributionTime values are kept as Strings, and every accessor only stores or returns a value.
 */
package com.rentevan.clean.model.wuliao;

/**
 * 消耗明细项
 */
public class MaterialModel {
    /**
     * A long that reads 0 when unset.
     */
    private long matterId;
    private String matterName;
    private String matterSpec;
    private String matterTypeName;
    /**
     * Both number and total are Strings, so sums need parsing first: Integer.parseInt("3") +
     * Integer.parseInt("4") = 7. Parsing throws NumberFormatException on null or non-numeric text
     * such as "".
     */
    private String number;
    /**
     * 合计数量
     */
    private String total;
    private String distributionTime;

    public long getMatterId() {
        return matterId;
    }

    public void setMatterId(long matterId) {
        this.matterId = matterId;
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

    public String getMatterTypeName() {
        return matterTypeName;
    }

    public void setMatterTypeName(String matterTypeName) {
        this.matterTypeName = matterTypeName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDistributionTime() {
        return distributionTime;
    }

    public void setDistributionTime(String distributionTime) {
        this.distributionTime = distributionTime;
    }
}
