/*
 * Checks the payment dialog's amount field when focus would leave it. Text that parses as a double
 * is rewritten in the formatted amount form. Unparsable text is replaced with the formatted zero
 * and keeps the focus. Empty text passes unchanged.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class AmountInputVerifier2 extends InputVerifier {
    AmountInputVerifier2(PaymentLineDialog d) {
      dialog = d;
    }
	@Override
	public final boolean verify(JComponent input) 
	{
		JTextField jtf = (JTextField)input;		
		String text = jtf.getText();
		boolean verified = true;
		
		if (text.length() != 0)
		{
			try
			{
				double amount = Double.parseDouble(jtf.getText());

				dialog.amountField.setText(DateUtils.formatAmount(amount));
			}
			catch(NumberFormatException nfe)
			{
				// The field is reset before returning false, so the selection made in
				// shouldYieldFocus covers the replacement zero and the user can type straight over
				// it.
				dialog.amountField.setText(DateUtils.formatAmount(0));
				verified = false;
			}
		}
		
		return verified;
	}
	
	@Override
	public final boolean shouldYieldFocus(JComponent source, JComponent target) 
	{
		// The base implementation runs verify, so the text may already have been rewritten by the
		// time this result is known.
		boolean isValid = super.shouldYieldFocus(source, target);
		
		if (!isValid)
		{
			dialog.amountField.setSelectionStart(0);
			dialog.amountField.setSelectionEnd(dialog.amountField.getText().length());
			dialog.getToolkit().beep();
		}
		
		return isValid;
	}  
	
	private PaymentLineDialog dialog = null;
}
