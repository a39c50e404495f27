/*
 * Shows or hides the sub-buttons stored under one document's id in the dialog's
 * subButtonsByAccount map. Each click flips the toggle button's text and tooltip between the
 * collapse and expand states.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.Colors;

final class ExpandCollapseListener implements ActionListener {
    private LoadDocumentDialog owner;
    private final Document2 document;
    private final JButton toggleButton;
    
    ExpandCollapseListener(final LoadDocumentDialog owner, final Document2 document, final JButton toggleButton) {
        super();
        this.owner = owner;
        this.document = document;
        this.toggleButton = toggleButton;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        // A list must be registered under this document's id, because the loops below call size on
        // it.
        final ArrayList list = (ArrayList)this.owner.subButtonsByAccount.get(this.document.getId());
        // The current state is read from the button text: COLLAPSE means the children are showing,
        // so a click hides them and switches the label to EXPAND; any other text does the reverse.
        if (this.toggleButton.getText().equals(Colors.COLLAPSE)) {
            this.toggleButton.setText(Colors.EXPAND);
            this.toggleButton.setToolTipText(this.owner.messages.translate("ccFrame.expand"));
            for (int i = 0; i < list.size(); ++i) {
                ((JButton)list.get(i)).setVisible(false);
            }
        }
        else {
            this.toggleButton.setText(Colors.COLLAPSE);
            this.toggleButton.setToolTipText(this.owner.messages.translate("ccFrame.collapse"));
            for (int j = 0; j < list.size(); ++j) {
                ((JButton)list.get(j)).setVisible(true);
            }
        }
    }
}
