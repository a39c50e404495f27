package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextInputAction implements ActionListener {
private DocumentFrame frame;
    
	TextInputAction(DocumentFrame frame) {
        this.frame = frame;
    }
    
    /**
     * Listener to display and handle input for the number field.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {                                           
        // create and show dialog
        NumberInputDialog nid
            = new NumberInputDialog(frame,
                                frame.messages,
                                frame.numberField.getText());
        // On confirm, the new number goes into the field, and NumberFieldSyncListener copies it
        // into the document. On cancel, the field is left unchanged.
        nid.showDialog();
        // was confirmed?
        if (nid.isConfirmed()) {
        	// yes
        	frame.numberField.setText(nid.getNumber());
        }
    }

}
