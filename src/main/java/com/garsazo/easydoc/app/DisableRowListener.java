/*
 * Handles one footer row being switched to image mode in the footer preferences frame. When its
 * control becomes selected, it disables, greys and empties the row's seven contact text fields,
 * disables the toggle button, clears the row's image path and resets the footer button to its
 * translated label with no icon. It then marks the row as using an image, enables the footer and
 * close buttons and refreshes the preview. Deselection events are ignored; EnableRowListener
 * performs the opposite switch for the same row and arrays.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

/**
 * The disabled-row listener.
 */
final class DisableRowListener implements ItemListener
{
    /**
     * Index shared by all of the owner's per-row arrays; it must be within range for each of them,
     * or the first access throws ArrayIndexOutOfBoundsException.
     */
    private final int row;
    private final JButton toggleButton;
    private final JButton footerButton;
    private final JButton closeButton;
    private FooterPreferencesFrame owner;
    
    
    DisableRowListener(FooterPreferencesFrame owner, int row, JButton toggleButton, JButton footerButton, JButton closeButton) {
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
        // Only selection acts, so moving away from this state depends on the other row listener
        // receiving its own SELECTED event.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            owner.address1Fields[row].setEnabled(false);
            owner.address2Fields[row].setEnabled(false);
            owner.address3Fields[row].setEnabled(false);
            owner.telFields[row].setEnabled(false);
            owner.faxFields[row].setEnabled(false);
            owner.emailFields[row].setEnabled(false);
            owner.websiteFields[row].setEnabled(false);
            owner.address1Fields[row].setBackground(Colors.disabledColor);
            owner.address2Fields[row].setBackground(Colors.disabledColor);
            owner.address3Fields[row].setBackground(Colors.disabledColor);
            owner.telFields[row].setBackground(Colors.disabledColor);
            owner.faxFields[row].setBackground(Colors.disabledColor);
            owner.emailFields[row].setBackground(Colors.disabledColor);
            owner.websiteFields[row].setBackground(Colors.disabledColor);
            toggleButton.setEnabled(false);
            owner.address1Fields[row].setText("");
            owner.address2Fields[row].setText("");
            owner.address3Fields[row].setText("");
            owner.telFields[row].setText("");
            owner.faxFields[row].setText("");
            owner.emailFields[row].setText("");
            owner.websiteFields[row].setText("");
            // The stored image path is cleared too, so an image chosen earlier must be picked
            // again through the footer button.
            owner.imagePaths[row] = "";
            footerButton.setIcon(null);
            footerButton.setText(owner.messages.translate("preferencesFrame.footerImage"));
            owner.useImageFlags[row] = Boolean.TRUE;
            footerButton.setEnabled(true);
            closeButton.setEnabled(true);
            // The preview is redrawn last so it reflects the emptied fields and the reset image
            // state together.
            owner.refreshPreview();
        }
    }
    
}
