/*
 * Pairs an int count with a list of JiangChengRecordList rows, beside whatever BaseModel declares.
 */
package com.rentevan.clean.model.jiangcheng;

import com.rentevan.clean.model.BaseModel;

import java.util.ArrayList;

public class JiangChengRecord extends BaseModel {
    public int count;
    public ArrayList<JiangChengRecordList> data;
}
