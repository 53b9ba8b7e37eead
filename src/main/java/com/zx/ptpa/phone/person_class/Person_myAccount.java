/*
 * Holds one account's figures and credentials as strings. The constructor sets all six together,
 * and each can then be read or replaced one at a time.
 */
package com.zx.ptpa.phone.person_class;

public class Person_myAccount {
    private String user_phone;
    /**
     * Amounts are kept as text, not numbers, so any arithmetic needs parsing first.
     */
    private String income_amount;
    private String ava_amount;
    private String zhjzcn;
    /**
     * Kept as plain text in memory and returned as is by its getter.
     */
    private String account_passwd;
    private String certi_amount;

    /**
     * The arguments are all Strings, so the compiler does not catch two passed in the wrong order.
     * Keep them in the declared order.
     */
    public Person_myAccount(String user_phone, String income_amount, String ava_amount, String zhjzcn, String account_passwd, String certi_amount) {
        this.user_phone = user_phone;
        this.income_amount = income_amount;
        this.ava_amount = ava_amount;
        this.zhjzcn = zhjzcn;
        this.account_passwd = account_passwd;
        this.certi_amount = certi_amount;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getIncome_amount() {
        return income_amount;
    }

    public void setIncome_amount(String income_amount) {
        this.income_amount = income_amount;
    }

    public String getAva_amount() {
        return ava_amount;
    }

    public void setAva_amount(String ava_amount) {
        this.ava_amount = ava_amount;
    }

    public String getZhjzcn() {
        return zhjzcn;
    }

    public void setZhjzcn(String zhjzcn) {
        this.zhjzcn = zhjzcn;
    }

    public String getAccount_passwd() {
        return account_passwd;
    }

    public void setAccount_passwd(String account_passwd) {
        this.account_passwd = account_passwd;
    }

    public String getCerti_amount() {
        return certi_amount;
    }

    public void setCerti_amount(String certi_amount) {
        this.certi_amount = certi_amount;
    }
}
