/*
 * Sends the trimmed text of the footer field to the model as the third search text. Any insert,
 * removal or attribute change to the field's document triggers the update.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * This listener passes the third search text
 * to the report model.
 */

final class ThirdSearchTextListener implements DocumentListener {

    private ReportFrameBuilder3 controller;

    ThirdSearchTextListener(ReportFrameBuilder3 bhe1) {
        controller = bhe1;
    }

    public final void insertUpdate(DocumentEvent event) {
	pushValue();
    }

    public final void removeUpdate(DocumentEvent event) {
	pushValue();
    }

    public final void changedUpdate(DocumentEvent event) {
	pushValue();
    }

    /**
     * The whole field is read and trimmed on each event, so leading and trailing spaces never
     * reach the model, and a field of only spaces stores "".
     */
    private void pushValue() {
	controller.owner.settings.setTxtBox3(controller.owner.footerField.getText().trim());
    }
};
