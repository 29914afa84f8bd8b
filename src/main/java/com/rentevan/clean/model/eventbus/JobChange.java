/*
 * Carries a single boolean passed to the constructor and replaceable through setChange; no other
 * state or behaviour, and the flag is never checked here.
 */
package com.rentevan.clean.model.eventbus;

/**
 * 岗位变化
 */
public class JobChange {
    private boolean isChange;

    public JobChange(boolean isChange){
        this.isChange = isChange;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }
}
