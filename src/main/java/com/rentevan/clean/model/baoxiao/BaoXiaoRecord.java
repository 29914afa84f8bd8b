/*
 * Pairs an int count with a list of BaoXiaoRecordBean rows, beside whatever BaseModel declares.
 */
package com.rentevan.clean.model.baoxiao;

import com.rentevan.clean.model.BaseModel;

import java.util.ArrayList;

public class BaoXiaoRecord extends BaseModel {
    public int count;
    public ArrayList<BaoXiaoRecordBean> data;
}
