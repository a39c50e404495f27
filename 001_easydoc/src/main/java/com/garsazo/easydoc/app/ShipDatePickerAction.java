package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

/**
 * Picks the ship date of the purchase order and writes it, in AppSettings.dateFormat, into the
 * ship date field and the document's reference.
 */
final class ShipDatePickerAction implements ActionListener {
	private PurchaseOrderFrameBuilder owner;

	ShipDatePickerAction(PurchaseOrderFrameBuilder owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent ae) {
		GregorianCalendar cal = new GregorianCalendar();
		DatePickerDialog dpd = new DatePickerDialog(owner.frame, cal);
		int ret = dpd.showDialog();
		// Only a return of 1 applies a result. Any other return leaves the field and the document
		// unchanged.
		if (ret == 1) {
			// The flag stops ReferenceFieldListener from also writing. The document is instead set
			// explicitly below with the same string.
			DocumentFrame.licenseShown = true;
			try {
				GregorianCalendar result;
				if ((result = dpd.getSelectedDate()) != null) {
					String dateVal = "";
					// The date is laid out as the builder lays out a stored ship date.
					for (int i = 0; i < 5; i++) {
						switch (AppSettings.dateFormat.charAt(i)) {
							case 'Y' -> dateVal += result.get(Calendar.YEAR);
							case 'M' -> dateVal += DateUtils.monthLabel(result.get(Calendar.MONTH));
							case 'D' -> dateVal += DateUtils.dayLabel(result.get(Calendar.DAY_OF_MONTH));
							case 'C' -> dateVal += DateUtils.monthLabel(result.get(Calendar.MONTH));
							case 'F' -> dateVal += DateUtils.monthLabel(result.get(Calendar.MONTH));
							default -> dateVal += AppSettings.dateFormat.charAt(i);
						}
					}
					owner.frame.referenceField.setText(dateVal);
					owner.frame.document.setReference(dateVal);
				} else {
					owner.frame.referenceField.setText("");
					owner.frame.document.setReference("");
				}
			} finally {
				DocumentFrame.licenseShown = false;
			}
		}
	}
}
