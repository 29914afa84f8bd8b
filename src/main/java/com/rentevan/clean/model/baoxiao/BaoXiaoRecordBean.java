/*
 * One BaoXiao row held in public fields, Serializable so a row can be passed whole. price is a
 * boxed Double and may be null, so unboxing it without a check throws NullPointerException; the
 * int fields read 0 when absent.
 */
package com.rentevan.clean.model.baoxiao;

import java.io.Serializable;

public class BaoXiaoRecordBean implements Serializable {
    public String riqi;
    public String feeType;
    public String reType;
    public String remark;
    public String proName;
    public Double price;
    public String feeRemark;
    public String createUserId;
    public String pic;
    public String renName;
    public int proId;
    public String createTime;
    public int renId;
    public String state;
    public int id;
}
