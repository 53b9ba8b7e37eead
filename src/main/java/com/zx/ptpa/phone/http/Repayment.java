/*
 * Computes loan figures from an amount, an annual rate given in percent, a period count and a
 * repayment-type code (262, 261 or 263). Each result is rounded to two places and returned as a
 * BigDecimal. CalculationInterest reuses the rounded monthly payment from CalculationRepayment for
 * type 262, and the three methods share no state.
 */
package com.zx.ptpa.phone.http;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Repayment {

    public static BigDecimal CalculationRepayment(double plan_amount, double product_interest, int total_period, int income_dual_type)//计算每月
    {
        //是否等额本息(262是，261按月，263到期):
        //月还款计算:
        //年利率/12=月利率:
        //[本金*月利率*(1+月利率)^贷款期数]/{[(1+月利率)^贷款期数]-1}=每月还款本息:

        double monthly_total_amount = 0.00;
        // This is still a percent, because the formula below divides by 100 again: 12 gives 1,
        // which is used as 0.01.
        double monthly_rate = product_interest / 12;

        if (262 == income_dual_type) {
            // For equal payments, 12000 at 12 over 12 periods gives 120*1.126825/0.126825, about
            // 1066.19.
            monthly_total_amount = (plan_amount * monthly_rate / 100 * Math.pow(1 + monthly_rate / 100, total_period)) / (Math.pow((1 + monthly_rate / 100), total_period) - 1);
        }
        if (261 == income_dual_type) {
            // For interest only, 12000 at 12 gives 120. Any code other than 261 or 262 leaves 0.
            monthly_total_amount = plan_amount * monthly_rate * 0.01;
        }
        if (263 == income_dual_type) {
            monthly_total_amount = 0;
        }

        // Rounds to two places, HALF_EVEN, with a point whatever the device's locale. For 262, a zero rate
        // or zero periods yields NaN or infinity, and BigDecimal then throws while parsing the
        // text.
        DecimalFormat myformat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return new BigDecimal(myformat.format(monthly_total_amount));
    }

    public static BigDecimal CalculationInterest(double plan_amount, double product_interest, int total_period, int income_dual_type)//计算总利息
    {
        //是否等额本息(262等额本息，261按月，263到期):
        //月还款计算:
        //年利率/12=月利率:
        //[本金*月利率*(1+月利率)^贷款期数]/{[(1+月利率)^贷款期数]-1}=每月还款本息:
        //月还款*（还款期）-本金得到总利息:

        double interest = 0.00;

        // Here the rate is already a fraction, so 12 gives 0.01.
        double monthly_rate = product_interest / 1200;

        if (262 == income_dual_type) {
            double monthly_total = CalculationRepayment(plan_amount, product_interest, total_period, income_dual_type).doubleValue();
            for (int i = 1; i <= total_period; i++) {
                // This is the principal share of period i, and the payment minus it is that
                // period's interest. The shares add up to the amount, so the loop sums to about
                // 12*1066.19-12000=794.28.
                double rate = (Math.pow((1 + monthly_rate), i - 1) * monthly_rate) / (Math.pow((1 + monthly_rate), total_period) - 1);
                double monthly_amount = rate * plan_amount;
                double monthly_in = monthly_total - monthly_amount;

                interest += monthly_in;
            }
        }
        if (261 == income_dual_type || 263 == income_dual_type) {
            // Both codes use flat interest: 12000*0.01*12=1440. Any other code gives 0.
            interest = plan_amount * monthly_rate * total_period;
        }


        DecimalFormat myformat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return new BigDecimal(myformat.format(interest));
    }

    public static BigDecimal CalculationFirstInterest(double plan_amount, double product_interest, int income_dual_type)//计算第一个月利息
    {
        //是否等额本息(262等额本息，261按月，263到期):
        //年利率/12=月利率:
        //月利率*（本金）得到第一个月利息:

        double interest = 0.00;

        double monthly_rate = product_interest / 1200;

        if (262 == income_dual_type) {
            // Both branches give the same value: 12000 at 12 gives 120. Codes other than 261, 262
            // and 263 give 0.
            interest = plan_amount * monthly_rate;
        }
        if (261 == income_dual_type || 263 == income_dual_type) {
            interest = plan_amount * monthly_rate;
        }


        DecimalFormat myformat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return new BigDecimal(myformat.format(interest));
    }
}
