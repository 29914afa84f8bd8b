/*
 * Holds one public String, rewardsDesc, which is null until assigned.
 */
package com.rentevan.clean.model.baoxiao;

public class FeeTypeBean {

    public String rewardsDesc;
}
