package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.BottomTabbedPane;

/**
 * Event listener.
 * 
 */
final class AllDocumentsToggleListener implements ActionListener {
    /**
     * Constructor.
     * 
     * @param frame Reference to the owner frame.
     * @param checkBox Reference to the check box.
     * @param pane Reference to the tabbed pane.
     */
    AllDocumentsToggleListener(final LookAndFeelFrame frame, final JCheckBox checkBox, final BottomTabbedPane pane) {
        this.owner = frame;
        this.checkBox = checkBox;
        this.tabbedPane = pane;
    }

    /**
     * Callback method when action is being executed.
     * 
     * @param event Triggering action event.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // When checked, tab 0 is selected and renamed, and all other tabs are disabled, so only
        // tab 0 can be edited while applyAllLook is true.
        if (checkBox.isSelected()) {
            // updateCount is set before the tab is selected. The change listener that
            // setSelectedIndex may fire also writes 0.
            owner.updateCount = 0;
            tabbedPane.setSelectedIndex(0);
            tabbedPane.setTitleAt(0, owner.messages.translate("preferencesFrame.allDocuments"));
            // The loop starts at 1, so tab 0 always stays enabled and selectable.
            for (int index = 1; index < tabbedPane.getTabCount(); index++) {
                tabbedPane.setEnabledAt(index, false);
            }
            owner.applyAllLook = true;
            owner.refresh();
        } else {
            // When unchecked, the saved firstTabTitle is restored and the other tabs are enabled
            // again. The selection stays on the current tab.
            tabbedPane.setTitleAt(0, owner.firstTabTitle);
            for (int index = 1; index < tabbedPane.getTabCount(); index++) {
                tabbedPane.setEnabledAt(index, true);
            }
            owner.applyAllLook = false;
            owner.refresh();
        }
    }

    /**
     * Reference to the parent component.
     */
    private LookAndFeelFrame owner;

    /**
     * Reference to the check box.
     */
    private final JCheckBox checkBox;

    /**
     * Reference to the tabbed pane.
     */
    private final BottomTabbedPane tabbedPane;
}
