package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *         Class listens to events on the code box
 */
final class CodeTextListener4 implements DocumentListener {

    private ReportFrameInitializer owner;

    /**
     * Class constructor
     *
     * @param owner
     */
    CodeTextListener4(ReportFrameInitializer owner) {
        this.owner = owner;
    }

    /**
     * text was inserted
     */
    @Override
    public final void insertUpdate(DocumentEvent evt) {
        this.applyCodeText();
    }

    /**
     * text was removed
     */
    @Override
    public final void removeUpdate(DocumentEvent evt) {
        this.applyCodeText();
    }

    /**
     * attributes changed
     */
    @Override
    public final void changedUpdate(DocumentEvent evt) {
        this.applyCodeText();
    }

    /**
     * (re)set CodeText parameter for filtering
     */
    private void applyCodeText() {
        // Every document change, including attribute-only changes, re-reads the whole codeField
        // text. Trimming means surrounding spaces never reach the filter, and a blank field gives
        // an empty string.
        this.owner.frame.report.setTxtBox2(this.owner.frame.outputField.getText().trim());
    }
}
