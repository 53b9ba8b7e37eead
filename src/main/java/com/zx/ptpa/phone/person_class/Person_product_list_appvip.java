/*
 * Carries one product's listing data as fourteen strings, filled through setters after the default
 * constructor.
 */
package com.zx.ptpa.phone.person_class;

/**
 * No constructor is declared, so every field starts as null and stays null until its setter runs.
 * Getters may therefore return null.
 */
public class Person_product_list_appvip {
    private String ptp_inve_product_id;
    private String invest_type;
    private String product_name;
    private String product_batch;
    /**
     * The rate, amount, period and type code here share their names with parameters of Repayment's
     * methods, which take double and int. They must be parsed before they are passed.
     */
    private String product_interest;
    /**
     * Award and base interest are stored apart from product_interest, and nothing here keeps them
     * consistent.
     */
    private String award_interest;
    private String base_interest;
    private String earned_amount;
    private String plan_amount;
    private String total_period;
    /**
     * Repayment branches only on 262, 261 and 263 after parsing, and any other value gives zero
     * there.
     */
    private String income_dual_type;
    private String product_introduction;
    private String loan_type;
    /**
     * Every field is a String, including counts and codes, so ordering or comparing them is by
     * text, not by number.
     */
    private String loan_application;

    /**
     * Accessors only read or overwrite their field, with no parsing or checks, so an empty or null
     * value passes through unchanged.
     */
    public String getPtp_inve_product_id() {
        return ptp_inve_product_id;
    }

    public void setPtp_inve_product_id(String ptp_inve_product_id) {
        this.ptp_inve_product_id = ptp_inve_product_id;
    }

    public String getInvest_type() {
        return invest_type;
    }

    public void setInvest_type(String invest_type) {
        this.invest_type = invest_type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_batch() {
        return product_batch;
    }

    public void setProduct_batch(String product_batch) {
        this.product_batch = product_batch;
    }

    public String getProduct_interest() {
        return product_interest;
    }

    public void setProduct_interest(String product_interest) {
        this.product_interest = product_interest;
    }

    public String getAward_interest() {
        return award_interest;
    }

    public void setAward_interest(String award_interest) {
        this.award_interest = award_interest;
    }

    public String getBase_interest() {
        return base_interest;
    }

    public void setBase_interest(String base_interest) {
        this.base_interest = base_interest;
    }

    public String getEarned_amount() {
        return earned_amount;
    }

    public void setEarned_amount(String earned_amount) {
        this.earned_amount = earned_amount;
    }

    public String getPlan_amount() {
        return plan_amount;
    }

    public void setPlan_amount(String plan_amount) {
        this.plan_amount = plan_amount;
    }

    public String getTotal_period() {
        return total_period;
    }

    public void setTotal_period(String total_period) {
        this.total_period = total_period;
    }

    public String getIncome_dual_type() {
        return income_dual_type;
    }

    public void setIncome_dual_type(String income_dual_type) {
        this.income_dual_type = income_dual_type;
    }

    public String getProduct_introduction() {
        return product_introduction;
    }

    public void setProduct_introduction(String product_introduction) {
        this.product_introduction = product_introduction;
    }

    public String getLoan_type() {
        return loan_type;
    }

    public void setLoan_type(String loan_type) {
        this.loan_type = loan_type;
    }

    public String getLoan_application() {
        return loan_application;
    }

    public void setLoan_application(String loan_application) {
        this.loan_application = loan_application;
    }
}
