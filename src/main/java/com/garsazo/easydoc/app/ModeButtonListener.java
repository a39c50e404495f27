/*
 * Action listener for a LoadDocumentDialog's two mode buttons: the action command picks the mode,
 * and only a real change of mode reloads the current folder.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the dialog between single-select (ACTION_1) and multi-select (ACTION_2) and lays the
 * current folder out again, so the table and the tip follow the mode.
 */
final class ModeButtonListener implements ActionListener {
  private LoadDocumentDialog owner;
  private final String exts;

  ModeButtonListener(LoadDocumentDialog owner, String exts) {
    this.owner = owner;
    this.exts = exts;
  }

  public final void actionPerformed(ActionEvent event) {
    // Any command other than ACTION_2 counts as single-select.
    boolean multi = event.getActionCommand().equals("ACTION_2");
    // Pressing the button of the mode already active does nothing, so no needless reload happens.
    if (multi == owner.multiSelect)
      return;
    owner.multiSelect = multi;
    // The flag is set before the reload so the new layout already sees the mode; the extensions
    // are those given at construction.
    owner.loadFolderWithSearch(this.exts, owner.currentFolder, "");
  }
}
