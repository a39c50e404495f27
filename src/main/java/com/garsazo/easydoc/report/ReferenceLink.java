/*
 * Pairs a PaperSize with a display label; both fields start null and change only through the
 * setters.
 */
package com.garsazo.easydoc.report;

public final class ReferenceLink {
    private PaperSize reference;
    private String label;

    public final PaperSize getReference() {
        return reference;
    }

    public final void setReference(PaperSize reference) {
        this.reference = reference;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
}
