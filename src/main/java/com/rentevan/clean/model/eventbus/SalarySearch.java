/*
 * Carries one boolean supplied to the constructor and replaceable by setChange; the class adds no
 * other fields or logic.
 */
package com.rentevan.clean.model.eventbus;

/**
 * 查询工资条详情
 */
public class SalarySearch {
    private boolean isChange;

    public SalarySearch(boolean isChange){
        this.isChange = isChange;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }
}
