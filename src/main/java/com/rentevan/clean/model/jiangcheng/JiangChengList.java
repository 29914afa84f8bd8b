/*
 * Holds rewardsType and rewardsDesc as public Strings, each null until assigned.
 */
package com.rentevan.clean.model.jiangcheng;

public class JiangChengList {

    public String rewardsType;
    public String rewardsDesc;
}
