package com.garsazo.easydoc.app;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garsazo.easydoc.util.FormLayout2;

/**
 * The figures of the template tab: the total and the balance due of the document, which the
 * editor's afterSave keeps in step.
 */
final class TemplateSettings extends JPanel {
    private final JLabel totalLabel = new JLabel("");
    private final JLabel balanceLabel = new JLabel("");

    TemplateSettings(String totalCaption, String balanceCaption) {
        super(new FormLayout2());
        add(new JLabel(totalCaption));
        add(totalLabel);
        add(new JLabel(balanceCaption));
        add(balanceLabel);
    }

    final void setTotalText(String text) {
        totalLabel.setText(text);
    }

    /** Same as setTotalText, for editors that refresh the total after a recalculation. */
    final void updateTotalText(String text) {
        setTotalText(text);
    }

    final void setBalanceText(String text) {
        balanceLabel.setText(text);
    }
}
