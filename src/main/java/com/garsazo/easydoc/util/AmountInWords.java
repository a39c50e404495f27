/*
 * Spells a numeric amount in English words using Indian grouping (crore, lakh, thousand, hundred)
 * and the given currency's names. amountInWords formats the number with the configured amount
 * pattern and splits it at the decimal point. It spells the whole part with numberToWords and the
 * fractional part with twoDigitWords, then joins them with the currency name, the subunit and a
 * closing "Only".
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.report.Currency2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * DateUtils to words converter.
 */
public final class AmountInWords
{
  
  /**
   * Indexed directly by values 0 to 19, each word carrying its trailing space; index 0 is empty so
   * a zero part adds nothing.
   */
  private final static String[] ones =
  {
    "", "One ", "Two ", "Three ", "Four ", "Five ", "Six ", 
    "Seven ", "Eight ", "Nine ", "Ten ", "Eleven ", "Twelve ", 
    "Thirteen ", "Fourteen ", "Fifteen ", "Sixteen ", 
    "Seventeen ", "Eighteen ", "Nineteen "
  };

  /**
   * Indexed by the tens digit; entries 0 and 1 are empty because values below 20 come from ones.
   */
  private final static String[] tens =
  {
    "", "", "Twenty ", "Thirty ", "Forty ", "Fifty ", "Sixty ", 
    "Seventy ", "Eighty ", "Ninety "
  };

  /**
   * Expects 0 to 99; for example 45 gives tens[4] + ones[5], which is "Forty Five ".
   */
  private static String twoDigitWords(final int n)
  {
    if (n < 20)
      return ones[n];
    else
      return tens[n / 10] + ones[n % 10];
  }
  
  /**
   * Words are prepended, so the lowest group is written first and the crore part ends up in front.
   */
  private static String numberToWords(final long n)
  {
    if (n == 0)
      return "";
    
    final StringBuilder sb = new StringBuilder();

    // Traced for 123456789: nn=89, hh=7, th=56, lh=34, ch=12, giving "Twelve Crore Thirty Four
    // Lakhs Fifty Six Thousand Seven Hundred Eighty Nine ".
    final int nn = (int)(n % 100);
    final int hh = (int)(n / 100 % 10);
    final int th = (int)(n /  1000 % 100);
    final int lh = (int)(n / 100000 % 100);
    // Crores are not capped at 99; the recursive call spells a larger count with its own lakh and
    // thousand groups.
    final long ch = n / 10000000;
    
    if (nn > 0)
    {
      sb.insert(0, twoDigitWords(nn));
    }
    
    if (hh > 0)
    {
      sb.insert(0, "Hundred ");
      sb.insert(0, ones[hh]);
    }
    
    if (th > 0)
    {
      sb.insert(0, "Thousand ");
      sb.insert(0, twoDigitWords(th));
    }
    
    if (lh > 0)
    {
      sb.insert(0, lh > 1 ? "Lakhs " : "Lakh ");
      sb.insert(0, twoDigitWords(lh));
    }
    
    if (ch > 0)
    {
      sb.insert(0, "Crore ");
      sb.insert(0, numberToWords(ch));
    }
    
    return sb.toString();
  }
  
  /**
   * Generate the amount in words.
   * 
   * @param   num       the amount.
   * @param   currency  currency of the amount.
   * 
   * @return  string representation of the amount in words.
   */
  public static String amountInWords(final double num, final Currency2 currency)
  {
    // Zero gets its own wording because both later branches would add nothing for it.
    if (num == 0.0)
      return "Zero " + currency.getName() + " Only";
    
    // Locale.ROOT fixes the decimal separator as ".", which the tokenizer below splits on.
    String rupees = 
        new DecimalFormat(AppSettings.amountFormat, DecimalFormatSymbols.getInstance(Locale.ROOT))
            .format(num).toString();

    String paise = "0";
    // A plain "0" pattern yields no fraction, so the split is skipped and the fraction stays "0".
    if (!AppSettings.amountFormat.equals("0"))
    {
      final StringTokenizer st = new StringTokenizer(rupees, ".");
      rupees = st.nextToken();
      if (st.hasMoreTokens())
        paise = st.nextToken();
    }
    
    final long r = Long.parseLong(rupees);
    final StringBuilder sb = new StringBuilder();
    
    if (r > 0)
    {
      sb.append(numberToWords(r));
      sb.append(currency.getName()).append(" ");
    }
    
    int p = 0;
    try
    {
      // With a "0.00" pattern, 12.5 becomes "12.50", so the whole part is 12 and p is 50; text
      // that cannot be parsed leaves p at 0.
      p = Integer.parseInt(paise);
    }
    catch (NumberFormatException e)
    {
    }
    
    if (p > 0)
    {
      // "and" is added only when a whole part has already been written.
      if (sb.length() > 0)
        sb.append("and ");
      sb.append(twoDigitWords(p));
      final String subunit = currency.getSubunit();
      if (subunit != null && !subunit.isEmpty())
        sb.append(subunit).append(" ");
    }
    
    sb.append("Only");
    
    // Collapses the doubled spaces that the word tables and appends leave behind.
    String result = sb.toString().replaceAll("\\s+", " ").trim();
    if (num > 1.0 && result.contains("Rupee "))
      result = result.replace("Rupee ", "Rupees ");
    
    return result;
  }
}
