/*
 * Switches the preferences dialog's tabs between one shared tab and per-document tabs as a check
 * box toggles, and records the choice in the dialog's applyAllEmail flag.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.BottomTabbedPane;

final class AllDocumentsListener implements ActionListener
{
  private PreferencesDialog preferences;
  private final JCheckBox checkBox;
  private final BottomTabbedPane tabs;

  AllDocumentsListener(PreferencesDialog preferences, JCheckBox jbox, BottomTabbedPane tabs)
  {
    this.preferences = preferences;
    this.checkBox = jbox;
    this.tabs = tabs;
  }

  public final void actionPerformed(ActionEvent event)
  {
    if (this.checkBox.isSelected())
    {
      // Tab 0 is selected first so that the current tab is never one of those about to be
      // disabled.
      this.tabs.setSelectedIndex(0);
      this.tabs.setTitleAt(0, preferences.bundle.translate("preferencesFrame.allDocuments"));
      for (int i = 1; i < this.tabs.getTabCount(); i++)
        this.tabs.setEnabledAt(i, false);
      preferences.applyAllEmail = true;
    }
    else
    {
      // Unticking restores the title saved in firstDocumentTitle and re-enables every other tab,
      // but leaves the selected tab as it is.
      this.tabs.setTitleAt(0, preferences.firstDocumentTitle);
      for (int i = 1; i < this.tabs.getTabCount(); i++)
        this.tabs.setEnabledAt(i, true);
      preferences.applyAllEmail = false;
    }
  }
}
