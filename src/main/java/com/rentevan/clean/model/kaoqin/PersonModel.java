/*
 * Stores a name with a checked flag; the flag starts false and changes only through setCheck, and
 * isCheck reads it back.
 */
package com.rentevan.clean.model.kaoqin;

public class PersonModel {
    private String name;
    private boolean isCheck;

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setName(String name) {
        this.name = name;
    }
}
