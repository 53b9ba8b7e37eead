/*
 * Holds one completed record as eight strings, set together by the constructor. The first four
 * fields match those of resIncomeList, and the rest hold its status, earned income, and completion
 * type and date.
 */
package com.zx.ptpa.phone.person_class;

/**
 * This lower-case type name is also the element type of one list in Person_product_list_pay.
 */
public class resCompList {

    private String invest_type;
    private String loan_type;
    private String sup_all_name;
    private String financing_guarantee;
    private String verify_status;
    /**
     * Income is stored as text, so parse it before any sum.
     */
    private String earned_income;
    private String complete_type;
    /**
     * The date is kept as text, so any sorting or comparison is by characters, not by time.
     */
    private String complete_date;

    /**
     * Eight String arguments are taken in field order, so swapped arguments still compile and
     * store wrong values. Null or empty strings are kept as given.
     */
    public resCompList(String invest_type, String loan_type, String sup_all_name, String financing_guarantee, String verify_status, String earned_income, String complete_type, String complete_date) {
        this.invest_type = invest_type;
        this.loan_type = loan_type;
        this.sup_all_name = sup_all_name;
        this.financing_guarantee = financing_guarantee;
        this.verify_status = verify_status;
        this.earned_income = earned_income;
        this.complete_type = complete_type;
        this.complete_date = complete_date;
    }


    /**
     * Accessors only read or overwrite one field, with no checks.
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

    public String getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }

    public String getEarned_income() {
        return earned_income;
    }

    public void setEarned_income(String earned_income) {
        this.earned_income = earned_income;
    }

    public String getComplete_type() {
        return complete_type;
    }

    public void setComplete_type(String complete_type) {
        this.complete_type = complete_type;
    }

    public String getComplete_date() {
        return complete_date;
    }

    public void setComplete_date(String complete_date) {
        this.complete_date = complete_date;
    }
}
