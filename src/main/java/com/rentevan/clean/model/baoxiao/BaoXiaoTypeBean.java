/*
 * Holds one public String, reimbursementTypeName, which is null until assigned.
 */
package com.rentevan.clean.model.baoxiao;

public class BaoXiaoTypeBean {

    public String reimbursementTypeName;

}
