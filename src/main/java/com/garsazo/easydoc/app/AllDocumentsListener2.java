/*
 * Switches between one setting for all documents and per-document tabs. Checking the box pins the
 * pane to its first tab, renames that tab, disables the other tabs and sets the owner's applyAll
 * flag. Unchecking restores the owner's saved first-tab title and re-enables the tabs. Either way
 * the preview is refreshed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.BottomTabbedPane;

final class AllDocumentsListener2 implements ActionListener {
    private PaperDialog owner;
    private final JCheckBox allDocumentsBox;
    private final BottomTabbedPane tabbedPane;

    AllDocumentsListener2(PaperDialog owner, JCheckBox allDocumentsBox, BottomTabbedPane tabbedPane) {
        this.owner = owner;
        this.allDocumentsBox = allDocumentsBox;
        this.tabbedPane = tabbedPane;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        if (this.allDocumentsBox.isSelected()) {
            // The owner's selectedTab and the visible tab are both set to 0, so the owner's record
            // matches the pane.
            this.owner.selectedTab = 0;
            this.tabbedPane.setSelectedIndex(0);
            this.tabbedPane.setTitleAt(0, this.owner.messages.translate("preferencesFrame.allDocuments"));
            // The loop starts at 1 so tab 0, which now stands for all documents, stays usable.
            for (int i = 1; i < this.tabbedPane.getTabCount(); i++)
                this.tabbedPane.setEnabledAt(i, false);

            this.owner.applyAll = true;
            this.owner.refreshPreview();
            return;
        } else {
            this.tabbedPane.setTitleAt(0, this.owner.firstTabTitle);
            for (int j = 1; j < this.tabbedPane.getTabCount(); j++)
                this.tabbedPane.setEnabledAt(j, true);

            this.owner.applyAll = false;
            this.owner.refreshPreview();
            return;
        }
    }
}
