/*
 * Checks the discount dialog's amount field when it tries to give up focus. Parseable text becomes
 * the dialog's amount and is redisplayed through DateUtils.formatNumber. Unparseable text is
 * replaced by "0.00", and the field keeps focus with its text selected and a beep.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class AmountFieldVerifier3 extends InputVerifier {
  private DiscountDialog dialog;
  
  AmountFieldVerifier3(DiscountDialog dialog) {
  	super();
  	
		this.dialog = dialog;
  }
  
  @Override        
  public final boolean verify(JComponent input) {
  	boolean valid = true;
		JTextField tf = (JTextField) input;
		String val = tf.getText();
		
		// Empty text counts as valid and leaves both the field and the dialog's amount untouched.
		if (val.length() != 0) {
			try {
				double p = Double.parseDouble(tf.getText());
				
				dialog.amount = p;
				dialog.amountField.setText(DateUtils.formatNumber(p));
			}
			catch (NumberFormatException fe) {
				dialog.amountField.setText("0.00");
				
				valid = false;
			}
		}
		
		return valid;
  }
  
  @Override
  public final boolean shouldYieldFocus(JComponent input, JComponent target) {
  	boolean valid = super.shouldYieldFocus(input, target);
		if (!valid) {
			dialog.amountField.setSelectionStart(0);
			dialog.amountField.setSelectionEnd(dialog.amountField.getText().length());
			
			dialog.getToolkit().beep();
		}
		
		return valid;
	}
}
