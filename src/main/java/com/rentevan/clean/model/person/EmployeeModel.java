/*
 * Adds one EmployeeDataModel as its data property to whatever BaseModel holds; getData returns
 * null until it is set.
 */
package com.rentevan.clean.model.person;

import com.rentevan.clean.model.BaseModel;

public class EmployeeModel extends BaseModel {

    private EmployeeDataModel data;

    public EmployeeDataModel getData() {
        return data;
    }

    public void setData(EmployeeDataModel data) {
        this.data = data;
    }

}
