/*
 * Holds one income record as eight strings, set together by the constructor. Four fields are
 * shared with resCompList, followed by the last period, total due, next earning and its date.
 */
package com.zx.ptpa.phone.person_class;

/**
 * Element type of the income list in Person_product_list_pay.
 */
public class resIncomeList {

    private String invest_type;
    private String loan_type;
    private String sup_all_name;
    private String financing_guarantee;
    /**
     * The period and amounts are text, so parse them before any comparison or arithmetic.
     */
    private String last_period;
    private String due_all;
    private String next_earned;
    /**
     * The field is spelled next_eamed_date, and its getter and setter use the same spelling, so
     * callers must match it exactly.
     */
    private String next_eamed_date;

    /**
     * Arguments come in field order and are all Strings, so a swap compiles silently. Null and
     * empty values are stored unchanged.
     */
    public resIncomeList(String invest_type, String loan_type, String sup_all_name, String financing_guarantee, String last_period, String due_all, String next_earned, String next_eamed_date) {
        this.invest_type = invest_type;
        this.loan_type = loan_type;
        this.sup_all_name = sup_all_name;
        this.financing_guarantee = financing_guarantee;
        this.last_period = last_period;
        this.due_all = due_all;
        this.next_earned = next_earned;
        this.next_eamed_date = next_eamed_date;
    }

    /**
     * Plain accessors with no validation or conversion.
     */
    public String getInvest_type() {
        return invest_type;
    }

    public void setInvest_type(String invest_type) {
        this.invest_type = invest_type;
    }

    public String getLoan_type() {
        return loan_type;
    }

    public void setLoan_type(String loan_type) {
        this.loan_type = loan_type;
    }

    public String getSup_all_name() {
        return sup_all_name;
    }

    public void setSup_all_name(String sup_all_name) {
        this.sup_all_name = sup_all_name;
    }

    public String getFinancing_guarantee() {
        return financing_guarantee;
    }

    public void setFinancing_guarantee(String financing_guarantee) {
        this.financing_guarantee = financing_guarantee;
    }

    public String getLast_period() {
        return last_period;
    }

    public void setLast_period(String last_period) {
        this.last_period = last_period;
    }

    public String getDue_all() {
        return due_all;
    }

    public void setDue_all(String due_all) {
        this.due_all = due_all;
    }

    public String getNext_earned() {
        return next_earned;
    }

    public void setNext_earned(String next_earned) {
        this.next_earned = next_earned;
    }

    public String getNext_eamed_date() {
        return next_eamed_date;
    }

    public void setNext_eamed_date(String next_eamed_date) {
        this.next_eamed_date = next_eamed_date;
    }
}
