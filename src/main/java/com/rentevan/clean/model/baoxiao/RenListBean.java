/*
 * The nested title and id pair held in RenBean's list; id reads 0 until set.
 */
package com.rentevan.clean.model.baoxiao;

public class RenListBean {

    public String title;
    public int id;
}
