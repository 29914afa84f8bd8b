/*
 * Holds only a review index that starts at -1, so a new instance reports -1 until setCurCheckIndex
 * runs.
 */
package com.rentevan.clean.model.person;

public class ScorePersonModel {
    private int curCheckIndex = -1;//当前审核状态


    public int getCurCheckIndex() {
        return curCheckIndex;
    }

    public void setCurCheckIndex(int curCheckIndex) {
        this.curCheckIndex = curCheckIndex;
    }
}
