/*
 * Maps status codes "0" to "3" to the labels unfinished, finished, awaiting evaluation and
 * rectified; any other value, including null, gives the unknown label.
 */
package com.rentevan.clean.util;

public class StatusTextUtil {
    public static String getStatusText(String status) {
        if ("0".equals(status)) {
            return "未完成";
        } else if ("1".equals(status)) {
            return "完成";
        } else if ("2".equals(status)) {
            return "待评价";
        } else if ("3".equals(status)) {
            return "已整改";
        } else {
            return "未知";
        }
    }
}
