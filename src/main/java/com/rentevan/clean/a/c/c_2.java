package com.rentevan.clean.a.c;

/**
 * 常量
 */
public class c_2 {
    /**
     * 员工默认评分；小于等于 0 表示未评分
     */
    public static int c = 0;
}
