/*
 * One wage-detail line: a label and its amount, both kept as text.
 */
package com.rentevan.clean.model.kaoqin;

/**
 * 工资明细项
 */
public class AmountListModel {
    private String name;
    /**
     * Amount stays a String, so nothing here rounds or formats it as a number.
     */
    private String amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
