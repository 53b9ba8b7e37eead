/*
 * Carries one product's listing data: the same fourteen fields as Person_product_list_appvip plus
 * five more. The constructor sets all nineteen strings at once, and each can later be replaced one
 * by one.
 */
package com.zx.ptpa.phone.person_class;

/**
 * Unlike Person_product_list_appvip, this class has no no-argument constructor, so any code
 * building one needs all nineteen values.
 */
public class Person_product_list_canpay {
    private String ptp_inve_product_id;
    private String invest_type;
    private String product_name;
    private String product_batch;
    /**
     * The rate, amount, period and type code are text, while Repayment's methods take numbers.
     * Parse them first, and note that a non-numeric value fails at that parse, not here.
     */
    private String product_interest;
    private String award_interest;
    private String base_interest;
    private String earned_amount;
    private String plan_amount;
    private String total_period;
    /**
     * Repayment branches only on 262, 261 and 263, and other codes give zero.
     */
    private String income_dual_type;
    private String product_introduction;
    private String loan_type;
    private String loan_application;

    /**
     * These are the fields beyond the shared fourteen, and the constructor takes them last, in
     * this order.
     */
    private String add_amount_min;
    private String early_exit_condi;
    /**
     * resCompList and resIncomeList have a field of the same name, but nothing here copies values
     * between them.
     */
    private String financing_guarantee;
    /**
     * The counts are stored as text, so comparing two of them as strings orders them by
     * characters: "10" comes before "9".
     */
    private String pay_count;
    private String release_count;

    /**
     * Nineteen String parameters come in field order, so the compiler cannot flag two swapped
     * arguments. A caller that mixes up plan_amount and total_period still compiles and stores
     * wrong values. Null and empty strings are stored as given.
     */
    public Person_product_list_canpay(String ptp_inve_product_id, String invest_type, String product_name, String product_batch, String product_interest, String award_interest, String base_interest, String earned_amount, String plan_amount, String total_period, String income_dual_type, String product_introduction, String loan_type, String loan_application, String add_amount_min, String early_exit_condi, String financing_guarantee, String pay_count, String release_count) {
        this.ptp_inve_product_id = ptp_inve_product_id;
        this.invest_type = invest_type;
        this.product_name = product_name;
        this.product_batch = product_batch;
        this.product_interest = product_interest;
        this.award_interest = award_interest;
        this.base_interest = base_interest;
        this.earned_amount = earned_amount;
        this.plan_amount = plan_amount;
        this.total_period = total_period;
        this.income_dual_type = income_dual_type;
        this.product_introduction = product_introduction;
        this.loan_type = loan_type;
        this.loan_application = loan_application;

        this.add_amount_min = add_amount_min;
        this.early_exit_condi = early_exit_condi;
        this.financing_guarantee = financing_guarantee;
        this.pay_count = pay_count;
        this.release_count = release_count;
    }

    /**
     * Getters and setters only read or overwrite one field each, with no checks or conversion.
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

    /**
     * Accessors for the five extra fields follow the same plain pattern.
     */
    public String getAdd_amount_min() {
        return add_amount_min;
    }

    public void setAdd_amount_min(String add_amount_min) {
        this.add_amount_min = add_amount_min;
    }

    public String getEarly_exit_condi() {
        return early_exit_condi;
    }

    public void setEarly_exit_condi(String early_exit_condi) {
        this.early_exit_condi = early_exit_condi;
    }

    public String getFinancing_guarantee() {
        return financing_guarantee;
    }

    public void setFinancing_guarantee(String financing_guarantee) {
        this.financing_guarantee = financing_guarantee;
    }

    public String getPay_count() {
        return pay_count;
    }

    public void setPay_count(String pay_count) {
        this.pay_count = pay_count;
    }

    public String getRelease_count() {
        return release_count;
    }

    public void setRelease_count(String release_count) {
        this.release_count = release_count;
    }
}
