package com.garsazo.easydoc.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Custom {@link PlainDocument} class, restricts document length.
 */
public final class LimitedLengthDocument extends PlainDocument {

    /**
     * Maximum document length.
     */
    private int maxLength;

    /**
     * Creates a new {@link LimitedLengthDocument} instance. The maximum length
     * is fixed at 100 characters.
     * @param length Requested length (not used).
     */
    public LimitedLengthDocument(int length) {
        super();
        // The length argument is ignored; every instance caps the text at 100 characters.
        maxLength = 100;
    }

    @Override
    public final void insertString(int offset, String str, AttributeSet attr)
            throws BadLocationException {
        // An insert that would exceed the cap is rejected whole, not truncated. With 95 characters
        // present, pasting 10 beeps and inserts nothing.
        if (this.getLength() + str.length() > this.maxLength) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.insertString(offset, str, attr);
    }

}
