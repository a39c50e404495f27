package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *         Class listens to events on the search box
 */
final class SearchTextListener9 implements DocumentListener {

    private ReportFrameInitializer owner;

    /**
     * Class contructor
     *
     * @param owner
     */
    SearchTextListener9(ReportFrameInitializer owner) {
        this.owner = owner;
    }

    /**
     * text was inserted
     */
    @Override
    public final void insertUpdate(DocumentEvent evt) {
        this.applySearchText();
    }

    /**
     * text was removed
     */
    @Override
    public final void removeUpdate(DocumentEvent evt) {
        this.applySearchText();
    }

    /**
     * attributes changed
     */
    @Override
    public final void changedUpdate(DocumentEvent evt) {
        this.applySearchText();
    }

    /**
     * set search text
     */
    private void applySearchText() {
        // Every document change, including attribute-only changes, re-reads the whole companyInfo
        // text. Trimming means surrounding spaces never reach the filter, and a blank field gives
        // an empty string.
        this.owner.frame.report.setTxtBox1(this.owner.frame.titleField.getText().trim());
    }
}
