/*
 * Wraps a single boolean flag set by the only constructor and later through setChange; nothing
 * here reads or reacts to the value.
 */
package com.rentevan.clean.model.eventbus;

/**
 * 休假计划日期变化
 */
public class RestPlanDateChange {
    private boolean isChange;

    public RestPlanDateChange(boolean isChange){
        this.isChange = isChange;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
