/*
 * One wage-information line: a label and its money value, both kept as text.
 */
package com.rentevan.clean.model.person;

/**
 * 工资信息项
 */
public class SalaryModel {
    private String name;
    /**
     * Money stays a String, so nothing here rounds or formats it.
     */
    private String money;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
