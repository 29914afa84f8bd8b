/*
 * Adds one EntryApplyInitModel as its data property to BaseModel, so here the Data-named class is
 * the wrapper.
 */
package com.rentevan.clean.model.person;

import com.rentevan.clean.model.BaseModel;

public class EntryApplyInitDataModel extends BaseModel {

    private EntryApplyInitModel data;

    public EntryApplyInitModel getData() {
        return data;
    }

    public void setData(EntryApplyInitModel data) {
        this.data = data;
    }
}
