/*
 * Wraps one boolean flag that the constructor requires and setChange can replace later; there is
 * no no-arg constructor, so every instance starts with an explicit value.
 */
package com.rentevan.clean.model.eventbus;

/**
 * 日历变化
 */
public class DateChange {

    private boolean isChange;

    public DateChange(boolean isChange) {
        this.isChange = isChange;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
