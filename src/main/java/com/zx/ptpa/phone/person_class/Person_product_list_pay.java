/*
 * Pairs a list of resIncomeList records with a list of resCompList records, and the constructor
 * sets both.
 */
package com.zx.ptpa.phone.person_class;

import java.util.List;

public class Person_product_list_pay {

    private List<resIncomeList> resIncomeList;
    private List<resCompList> resCompList;

    /**
     * The lists are stored by reference, so later changes by the caller show through the getters.
     * Null is accepted.
     */
    public Person_product_list_pay(List<com.zx.ptpa.phone.person_class.resIncomeList> resIncomeList, List<com.zx.ptpa.phone.person_class.resCompList> resCompList) {
        this.resIncomeList = resIncomeList;
        this.resCompList = resCompList;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<com.zx.ptpa.phone.person_class.resIncomeList> getResIncomeList() {
        return resIncomeList;
    }

    public void setResIncomeList(List<com.zx.ptpa.phone.person_class.resIncomeList> resIncomeList) {
        this.resIncomeList = resIncomeList;
    }

    public List<com.zx.ptpa.phone.person_class.resCompList> getResCompList() {
        return resCompList;
    }

    public void setResCompList(List<com.zx.ptpa.phone.person_class.resCompList> resCompList) {
        this.resCompList = resCompList;
    }
}
