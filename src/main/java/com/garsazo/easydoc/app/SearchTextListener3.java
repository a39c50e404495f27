/*
 * Sends the trimmed text of the title field to the model as the first search text. Any insert,
 * removal or attribute change to the field's document triggers the update.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * This listener passes the second search text
 * to the report model.
 */

final class SearchTextListener3 implements DocumentListener {

    private ReportFrameBuilder3 controller;

    SearchTextListener3(ReportFrameBuilder3 bhe1) {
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
     * The whole field is read and trimmed on each event, not just the changed part, so a field of
     * spaces stores "" and the model always holds the latest full text.
     */
    private void pushValue() {
	controller.owner.settings.setTxtBox1(controller.owner.titleField.getText().trim());
    }
};
