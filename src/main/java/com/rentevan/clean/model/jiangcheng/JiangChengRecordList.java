/*
 * One JiangCheng row held in public fields and Serializable. id is a long here, unlike
 * BaoXiaoRecordBean's int id, and price is a boxed Double that may be null.
 */
package com.rentevan.clean.model.jiangcheng;

import java.io.Serializable;

public class JiangChengRecordList implements Serializable {
    public String reType;
    public String riqi;
    public String pic;
    public long id;
    public String proName;
    public String feeType;
    public String renName;
    public String state;
    public Double price;
    public String rewardRenName;
}
