/*
 * Handles one footer row being switched back to typed contact details in the footer preferences
 * frame. When its control becomes selected, it enables the row's seven text fields, gives them the
 * enabled colour and enables the toggle button. It then marks the row as not using an image,
 * disables the footer and close buttons, clears the stored image path, resets the footer button to
 * its translated label with no icon, and refreshes the preview. Deselection events are ignored;
 * DisableRowListener makes the reverse change for the same row.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

/**
 * The enabled-row listener.
 */
final class EnableRowListener implements ItemListener
{
    private final int row;
    private final JButton toggleButton;
    private final JButton footerButton;
    private final JButton closeButton;
    private FooterPreferencesFrame owner;
    
    
    EnableRowListener(FooterPreferencesFrame owner, int row, JButton toggleButton, JButton footerButton, JButton closeButton) {
        super();
        this.owner = owner;
        this.row = row;
        this.toggleButton = toggleButton;
        this.footerButton = footerButton;
        this.closeButton = closeButton;
    }
    
    
    /* @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent) */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        // The fields are re-enabled but not refilled, so after an image-mode switch they start
        // empty.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            owner.address1Fields[row].setEnabled(true);
            owner.address2Fields[row].setEnabled(true);
            owner.address3Fields[row].setEnabled(true);
            owner.telFields[row].setEnabled(true);
            owner.faxFields[row].setEnabled(true);
            owner.emailFields[row].setEnabled(true);
            owner.websiteFields[row].setEnabled(true);
            owner.address1Fields[row].setBackground(Colors.enabledColor);
            owner.address2Fields[row].setBackground(Colors.enabledColor);
            owner.address3Fields[row].setBackground(Colors.enabledColor);
            owner.telFields[row].setBackground(Colors.enabledColor);
            owner.faxFields[row].setBackground(Colors.enabledColor);
            owner.emailFields[row].setBackground(Colors.enabledColor);
            owner.websiteFields[row].setBackground(Colors.enabledColor);
            toggleButton.setEnabled(true);
            owner.useImageFlags[row] = Boolean.FALSE;
            footerButton.setEnabled(false);
            closeButton.setEnabled(false);
            // Clearing the path here means a later switch to image mode never reuses an image
            // chosen before.
            owner.imagePaths[row] = "";
            footerButton.setIcon(null);
            footerButton.setText(owner.messages.translate("preferencesFrame.footerImage"));
            owner.refreshPreview();
        }
    }
    
}
