package com.zx.ptpa.phone;

import static org.junit.Assert.assertEquals;

import com.zx.ptpa.phone.http.Repayment;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;

/** 10000 at 12% over 12 months, as Repayment's comments give it. */
public class RepaymentTest {

	@Test
	public void paymentPerPeriod() {
		assertEquals(new BigDecimal("888.49"), Repayment.CalculationRepayment(10000, 12, 12, 262));
		assertEquals(new BigDecimal("100.00"), Repayment.CalculationRepayment(10000, 12, 12, 261));
		assertEquals(new BigDecimal("0.00"), Repayment.CalculationRepayment(10000, 12, 12, 263));
		assertEquals(new BigDecimal("0.00"), Repayment.CalculationRepayment(10000, 12, 12, 1));
	}

	@Test
	public void totalInterest() {
		assertEquals(new BigDecimal("661.88"), Repayment.CalculationInterest(10000, 12, 12, 262));
		assertEquals(new BigDecimal("1200.00"), Repayment.CalculationInterest(10000, 12, 12, 261));
		assertEquals(new BigDecimal("1200.00"), Repayment.CalculationInterest(10000, 12, 12, 263));
	}

	@Test
	public void firstPeriodInterest() {
		assertEquals(new BigDecimal("100.00"), Repayment.CalculationFirstInterest(10000, 12, 262));
		assertEquals(new BigDecimal("100.00"), Repayment.CalculationFirstInterest(10000, 12, 261));
		assertEquals(new BigDecimal("100.00"), Repayment.CalculationFirstInterest(10000, 12, 263));
	}

	@Test
	public void aCommaLocaleGivesTheSameFigures() {
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(new BigDecimal("888.49"), Repayment.CalculationRepayment(10000, 12, 12, 262));
			assertEquals(new BigDecimal("661.88"), Repayment.CalculationInterest(10000, 12, 12, 262));
			assertEquals(new BigDecimal("100.00"), Repayment.CalculationFirstInterest(10000, 12, 261));
		} finally {
			Locale.setDefault(before);
		}
	}
}
