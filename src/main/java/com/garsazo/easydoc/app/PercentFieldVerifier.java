/*
 * Checks the discount dialog's percent field when it tries to give up focus. Parseable text
 * becomes the dialog's percent and is redisplayed with as many decimals as were typed. Unparseable
 * text is replaced by "0.00", and the field keeps focus with its text selected and a beep.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class PercentFieldVerifier extends InputVerifier {
  private DiscountDialog dialog;
  
  PercentFieldVerifier(DiscountDialog dialog) {
  	super();
  	
		this.dialog = dialog;
  }
  
  @Override        
  public final boolean verify(JComponent input) {
  	boolean valid = true;
		JTextField tf = (JTextField) input;
		String val = tf.getText();
		
		// Empty text is accepted and leaves the stored percent unchanged.
		if (val.length() != 0) {
			try {
				double p = Double.parseDouble(tf.getText());
				
				dialog.percent = p;
				val = tf.getText();
				int pos = val.indexOf(".");
				// The second test skips a trailing point. "12." would split into just ["12"], so
				// there would be no vals[1]; "12.50" keeps two decimals.
				if (pos >= 0 && pos < val.length() - 1) {
					String[] vals = val.split("\\.");
					dialog.percentField.setText(DateUtils.formatNumber(p, vals[1].length()));
				}
				else
					dialog.percentField.setText(DateUtils.formatNumber(p));
			}
			catch (NumberFormatException fe) {
				dialog.percentField.setText("0.00");
				
				valid = false;
			}
		}
		
		return valid;
  }
  
  @Override
  public final boolean shouldYieldFocus(JComponent input, JComponent target) {
  	boolean valid = super.shouldYieldFocus(input, target);
		if (!valid) {
			dialog.percentField.setSelectionStart(0);
			dialog.percentField.setSelectionEnd(dialog.percentField.getText().length());
			
			dialog.getToolkit().beep();
		}
		
		return valid;
	}
}
