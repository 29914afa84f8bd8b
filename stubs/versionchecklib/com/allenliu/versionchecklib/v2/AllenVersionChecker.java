/*
 * Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib), which no registry
 * serves: no update check is made here, so there is nothing to cancel.
 */
package com.allenliu.versionchecklib.v2;

public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private AllenVersionChecker() {
    }

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** 取消所有下载/检查任务 */
    public void cancelAllMission() {
    }
}
