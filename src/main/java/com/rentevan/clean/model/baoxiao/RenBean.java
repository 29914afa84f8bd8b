/*
 * A titled entry with an int id and a nested list of RenListBean, which have the same title and id
 * shape.
 */
package com.rentevan.clean.model.baoxiao;

import java.util.ArrayList;

public class RenBean {

    public String title;
    public ArrayList<RenListBean> list;
    public int id;
}
