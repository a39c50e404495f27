package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

final class NestedTextValidator2 implements ActionListener {
    private OrderingFrameInitializer parent;

    NestedTextValidator2(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    /**
     * Stores the raw text before validating, so invalid nesting is still saved and only marked in
     * red.
     */
    public final void actionPerformed(ActionEvent e) {
        if (DocumentFrame.licenseShown) return;
        this.parent.frame.document.setNestedText(this.parent.frame.nestedField.getText());
        // Valid text clears the message and turns both label and field back to black.
        if (NestingChecker.isValid(this.parent.frame.nestedField.getText())) {
            this.parent.frame.nestedErrorLabel.setText("");
            this.parent.frame.nestedErrorLabel.setForeground(Color.BLACK);
            this.parent.frame.nestedField.setForeground(Color.BLACK);
        } else {
            this.parent.frame.nestedErrorLabel.setText(this.parent.frame.messages.translate("documentFrame.notNested"));
            this.parent.frame.nestedErrorLabel.setForeground(Color.RED);
            this.parent.frame.nestedField.setForeground(Color.RED);
        }
    }
}
