/*
 * A total count and a list of TongzhiBean items, held in public fields.
 */
package com.rentevan.clean.model.tongzhi;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 通告分页列表
 */
public class TongZhi extends BaseModel {
    public int count;
    public List<TongzhiBean> data;
}
