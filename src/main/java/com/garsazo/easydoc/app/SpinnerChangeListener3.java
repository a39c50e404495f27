/*
 * On each change, copies the extra-lines spinner's value into the invoice's extra empty line
 * count; the cast needs the spinner to hold Integer values.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener3 implements ChangeListener {

	private MainFrame owner;

	SpinnerChangeListener3(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void stateChanged(ChangeEvent changeEvent) {
		int value = ((Integer) this.owner.frame.extraLinesSpinner.getValue())
				.intValue();

		this.owner.frame.invoice.setExtraEmptyLine(value);
	}
}
