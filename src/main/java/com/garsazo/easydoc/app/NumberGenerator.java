/*
 * Hands out document numbers one at a time from a SequenceNumber looked up by file extension, and
 * saves the advanced counter after each one so the next call gets a new number.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.SequenceNumber;

/**
 * Gives a new document of one type the next number of the workspace's numbering for that type.
 * The sequence is keyed by the file extension, as PasteFilesTask and Schedule number their
 * documents: the number is formatted from the sequence, which then moves on to the next value.
 */
final class NumberGenerator {
    private final String extension;

    NumberGenerator(String extension) {
        this.extension = extension;
    }

    /** The next number of this document type, formatted through its pattern; the number is taken. */
    final String nextNumber() {
        SequenceNumber sequence = SequenceNumber.parse(extension);
        String number = sequence.formatNumber();
        // The number is formatted before the increment, so the caller gets the current value: a
        // stored value of 41 returns the number for 41 and saves 42.
        sequence.setValue(sequence.getValue() + 1L);
        sequence.saveValue();
        return number;
    }
}
