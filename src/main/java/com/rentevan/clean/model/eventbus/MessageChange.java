/*
 * Holds one boolean given at construction and changeable via setChange; because there is no no-arg
 * constructor, callers must always choose the starting value.
 */
package com.rentevan.clean.model.eventbus;

/**
 * 消息变化
 */
public class MessageChange {
    private boolean isChange;

    public MessageChange(boolean isChange){
        this.isChange = isChange;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }
}
