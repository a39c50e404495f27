/*
 * Accumulates invoice amounts into five aging buckets by day count, keeping a running invoice
 * count and grand total, and exposes the results through getters or as flat XML elements from
 * toXml.
 */
package com.garsazo.easydoc.report;

/**
 * Class that tracks invoice aging summary categories
 */
final class AgingSummary 
{
	private int invoiceCount;
	private double totalAmount;
	private double amount0;
	private double amount31;
	private double amount61;
	private double amount91;
	private double amount181;
	
	AgingSummary(ArAgingSummary agingSummary)
	{
		
	}
	
	/**
	 * Synchronized so that concurrent callers cannot lose an update to the count or the totals.
	 */
	public final synchronized void addAmount(long days, double amount)
	{
		// A negative day count is ignored entirely, so it changes neither the invoice count, the
		// total nor any bucket.
		if (days >= 0)
		{			
			// update the totals
			++invoiceCount;
			totalAmount += amount;
			
			// check aging days
			if (days <= 30) // 0 - 30
			{
				// Each bound is inclusive: 30 days lands here and 31 goes to amount31. Every
				// accepted amount goes to exactly one bucket, so the buckets sum to totalAmount up
				// to floating-point rounding.
				amount0 += amount;
			}
			else if (days <= 60) // 31 - 60
			{
				amount31 += amount;
			}
			else if (days <= 90) // 61 - 90
			{
				amount61 += amount;
			}
			else if (days <= 180) // 91 - 180
			{
				amount91 += amount;
			}
			else // 181+
			{
				amount181 += amount;
			}
		}
	}
	
	/**
	 * Returns an aging summary in XML format
	 */
	public final String toXml()
	{
		StringBuffer buf = new StringBuffer();		
	
		// Values use Java's default number text, so a double prints as 1500.0 and a very large
		// total in exponent form such as 1.0E7. No root element wraps the output.
		buf.append("<num_invoice>" + invoiceCount + "</num_invoice>");		
		buf.append("<total_amount>" + totalAmount + "</total_amount>");		
		buf.append("<amount_0>" + amount0 + "</amount_0>");
		buf.append("<amount_31>" + amount31 + "</amount_31>");
		buf.append("<amount_61>" + amount61 + "</amount_61>");
		buf.append("<amount_91>" + amount91 + "</amount_91>");
		buf.append("<amount_181>" + amount181 + "</amount_181>");	
				
		return buf.toString();
	}

	public final int getInvoiceCount() {
		return invoiceCount;
	}

	public final double getTotalAmount() {
		return totalAmount;
	}

	public final double getAmount0() {
		return amount0;
	}

	public final double getAmount31() {
		return amount31;
	}

	public final double getAmount61() {
		return amount61;
	}

	public final double getAmount91() {
		return amount91;
	}

	public final double getAmount181() {
		return amount181;
	}
}
