/*
 * Five public String fields with no logic; because it implements Serializable, instances can go
 * through Java serialization, for example as an Intent extra.
 */
package com.rentevan.clean.model.tongzhi;

import java.io.Serializable;

/**
 * 通告
 */
public class TongzhiBean implements Serializable {
    public String title;
    public String createTime;
    public String msgRangeName;
    public String content;
    public String resume;
}
