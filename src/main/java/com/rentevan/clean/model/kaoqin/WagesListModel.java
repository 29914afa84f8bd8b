/*
 * One wage line: an employee name and id, an amount, and the AmountListModel entries behind it.
 * SalaryGroupModel holds these in a list.
 */
package com.rentevan.clean.model.kaoqin;

import java.util.List;

public class WagesListModel {

    /**
     * Kept as a String, so this class does no arithmetic and nothing ties it to the entries in
     * amountDetailsVoList.
     */
    private String amount;
    private List<AmountListModel> amountDetailsVoList;
    private String employeeName;
    private long id;

    public String getAmount() {
        return amount;
    }

    public List<AmountListModel> getAmountDetailsVoList() {
        return amountDetailsVoList;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public long getId() {
        return id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountDetailsVoList(List<AmountListModel> amountDetailsVoList) {
        this.amountDetailsVoList = amountDetailsVoList;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setId(long id) {
        this.id = id;
    }

}
