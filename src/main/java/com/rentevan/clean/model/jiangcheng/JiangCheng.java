/*
 * Groups proName, renName and renId with a RenBean list and a JiangChengList list; renId is a
 * String here, while RenBean ids are ints.
 */
package com.rentevan.clean.model.jiangcheng;

import com.rentevan.clean.model.baoxiao.RenBean;

import java.util.ArrayList;

public class JiangCheng {

    public String proName;
    public String renName;
    public String renId;
    public ArrayList<RenBean> renList;
    public ArrayList<JiangChengList> list;
}
