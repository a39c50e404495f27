package com.garsazo.easydoc.app;

/**
 * AuxiliaryFieldListener that copies the trimmed reference text into the receipt on every document
 * change, so "  R-7 " is stored as "R-7".
 */
final class ReceiptReferenceFieldListener extends AuxiliaryFieldListener {

    ReceiptReferenceFieldListener(ReceiptFrameInitializer parent) {
       super(parent.frame.referenceField, text -> parent.frame.receipt.setReference(text));
    }
}
