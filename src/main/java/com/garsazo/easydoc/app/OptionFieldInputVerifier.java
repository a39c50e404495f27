package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Cuadro de texto de montos opcional (monto de texto-field). Esta clase Verifieres el valor cuando es edited y updates Data Account.
 * Filtra texto con alpha character.
 */
final class OptionFieldInputVerifier extends InputVerifier {
	private MainFrame frame;

	/**
	 * Instancia un new entrada verifier.
	 * 
	 * @param frame
	 *            El frame.
	 */
	OptionFieldInputVerifier(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Convert texto entrada a a double value o to caja a zero. Si no number es available l use zero como por defecto.
	 * 
	 * @param c
	 *            El contenedor.
	 * @return El success del verify... true con un number o false with text.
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
				// Writes to firstOptionField, not to c, so this verifier fits that field only.
				frame.frame.shippingField.setText(DateUtils.formatAmount(d));
				frame.frame.invoice.setShipping(d);
				frame.frame.afterSave();
			} catch (NumberFormatException e) {
				// Bad input shows a formatted zero, but the account keeps its previous value.
				frame.frame.shippingField.setText(DateUtils.formatAmount(0.00D));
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
			frame.frame.shippingField.setSelectionStart(0);
			frame.frame.shippingField.setSelectionEnd(frame.frame.shippingField.getText().length());
			frame.frame.getToolkit().beep();
		}
		return flag;
	}
}
