package com.garsazo.easydoc.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that provides filtering for text fields that contain text.
 */
public final class UpperCaseDocument 
    extends PlainDocument
{
  
  /**
   * 0 means no length limit.
   */
  private int maxLength = 0;
  
  private boolean upperCase = false;
  
  /**
   * Creates a new document that converts inserted text to upper case if upperCase is true.
   */
  public UpperCaseDocument(final boolean upperCase)
  {
    this.upperCase = upperCase;
  }
  
  /**
   * Creates a new document that converts inserted text to upper case if upperCase is true and
   * allows at most maxLength characters.
   */
  public UpperCaseDocument(final int maxLength, final boolean upperCase)
  {
    this.maxLength = maxLength;
    this.upperCase = upperCase;
  }
  

  /**
   * Null text is ignored. With a limit, an insert that would exceed it is dropped whole, not cut:
   * with limit 20 and 18 characters present, a 3 character insert is rejected.
   */
  public final void insertString(final int offset, String str, 
      final AttributeSet attr) throws BadLocationException 
  {
    if (str == null)
      return;
    
    if (maxLength != 0)
    {
      if ((getLength() + str.length()) <= maxLength)
      {
        if (upperCase)
          str = str.toUpperCase();
        super.insertString(offset, str, attr);
      }
    }
    else
    {
      if (upperCase)
        str = str.toUpperCase();
      super.insertString(offset, str, attr);
    }
  }
}
