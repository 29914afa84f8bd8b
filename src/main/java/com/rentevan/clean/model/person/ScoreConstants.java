package com.rentevan.clean.model.person;

/**
 * 常量
 */
public class ScoreConstants {
    /**
     * 员工默认评分；小于等于 0 表示未评分
     */
    public static int DEFAULT_SCORE = 0;
}
