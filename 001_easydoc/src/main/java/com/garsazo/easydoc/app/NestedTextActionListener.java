package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

final class NestedTextActionListener implements ActionListener {
    
    NestedTextActionListener(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

  @Override
    public final void actionPerformed (ActionEvent event) {
        // Skips events caused by programmatic changes made while the flag is set.
        if (PurchaseOrderFrame.updating) {
            return;
        }

        // The text is stored even when it fails the check, so the document can hold text flagged
        // as not nested.
        frame.frame.document.setNestedText(frame.frame.nestedField.getText());
        
        if (NestingChecker.isNested(frame.frame.nestedField.getText())) {
            frame.frame.nestedError.setText("");
            frame.frame.nestedError.setForeground(Color.BLACK); 
            frame.frame.nestedField.setForeground(Color.BLACK);
        }
        else {
            frame.frame.nestedError.setText(frame.frame.messages.translate("documentFrame.notNested"));
            frame.frame.nestedError.setForeground(Color.RED);
            frame.frame.nestedField.setForeground(Color.RED);
        }
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
