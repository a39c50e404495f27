/*
 * Follows the given check box by setting the settings' amount-in-words flag to match it and
 * colouring the area enabled or disabled. Checking the box also runs frame.afterSave. Unchecking
 * clears the area's text.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTextArea;
import javax.swing.JCheckBox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

// enable and disable the notes area when notes are toggled
final class ThirdFlagToggleListener implements ItemListener {
	private DocumentFrame frame;
	private JCheckBox check;
	private JTextArea area;

	ThirdFlagToggleListener(DocumentFrame frame, JCheckBox check, JTextArea area) {
		this.frame = frame;
		this.check = check;
		this.area = area;
	}// ThirdFlagToggleListener

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		if (check.isSelected()) {
			frame.settings.setShowAmountInWords(true);
			area.setBackground(Colors.ENABLED);
			frame.afterSave();
		} else {
			frame.settings.setShowAmountInWords(false);
			area.setBackground(Colors.DISABLED);
			area.setText("");
		}
	}// itemStateChanged
}// ThirdFlagToggleListener
