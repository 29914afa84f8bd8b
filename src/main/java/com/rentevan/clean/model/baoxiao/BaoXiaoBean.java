/*
 * Public-field container that groups a BaoXiao id, proName and state with three option lists; any
 * of these lists may be null until filled.
 */
package com.rentevan.clean.model.baoxiao;

import java.util.ArrayList;

public class BaoXiaoBean {

    public String id;
    public String proName;
    public ArrayList<BaoXiaoTypeBean> baoxiaoTypeList;
    public ArrayList<FeeTypeBean> feeTypeList;
    public ArrayList<RenBean> renList;
    public String state;

}
