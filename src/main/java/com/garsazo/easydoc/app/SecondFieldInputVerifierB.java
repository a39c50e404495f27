package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Cuadro de texto de montos opcional (campo de texto de numérico). Esta clase Verifieres el valor cuando es edited and updates Data
 * Account.
 */
final class SecondFieldInputVerifierB extends InputVerifier {
	private MainFrame frame;

	SecondFieldInputVerifierB(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Convert texto to alpha double o a zero. Si no number es available l usar zero.
	 * 
	 * @param c
	 *            El contenedor component.
	 * @return El success de verificación.
	 */
	@Override
	public final boolean verify(JComponent c) {
		JTextField text;
		String s;
		boolean success = true;
		// Empty text passes and leaves the stored option untouched.
		if ((s = (text = (JTextField) c).getText()).length() != 0) {
			try {
				// Double.parseDouble also takes surrounding spaces and forms such as "1e3", stored
				// as 1000.0.
				double d = Double.parseDouble(text.getText());
				// Writes to secondOptionField, not to c, so this verifier fits that field only.
				frame.frame.packagingField.setText(DateUtils.formatAmount(d));
				frame.frame.invoice.setPackaging(d);
				frame.frame.afterSave();
			} catch (NumberFormatException e) {
				// Bad input shows a formatted zero, but the account keeps its previous value.
				frame.frame.packagingField.setText(DateUtils.formatAmount(0.00D));
				success = false;
			}
		}
		return success;
	}

	/**
	 * Si la entrada no es válida, selecciona el texto y emite un pitido.
	 * 
	 * @param current
	 *            El current.
	 * @param verify
	 *            El verify.
	 * @return El boolean.
	 */
	@Override
	public final boolean shouldYieldFocus(JComponent current, JComponent verify) {
		boolean flag;
		// super.shouldYieldFocus runs verify; on failure the text is selected so typing replaces
		// it.
		if (!(flag = super.shouldYieldFocus(current, verify))) {
			frame.frame.packagingField.setSelectionStart(0);
			frame.frame.packagingField.setSelectionEnd(frame.frame.packagingField.getText().length());
			frame.frame.getToolkit().beep();
		}
		return flag;
	}
}
