/*
 * Holds only the public String resume, which is null until assigned.
 */
package com.rentevan.clean.model.baoxiao;

public class BaoXiaoImageBean {
    public String resume;
}
