/*
 * Handles a switch to another document tab. It stores the tab's index in the dialog, loads that
 * tab's saved layout and paper as the current ones, and requests a new preview render.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.PaperSize;
import com.garsazo.easydoc.util.BottomTabbedPane;

final class TabChangeListener2 implements ChangeListener
  {
    private PaperDialog paperDialog;
    private final BottomTabbedPane tabs;
    TabChangeListener2(PaperDialog paperDialog,BottomTabbedPane tabs)
    {
      this.paperDialog = paperDialog;
      this.tabs = tabs;
    }

    public final void stateChanged(ChangeEvent event)
    {
        // Get selected tab index
      paperDialog.selectedTab = tabs.getSelectedIndex();
      paperDialog.currentIndex = paperDialog.selectedTab;
      
        paperDialog.currentLayout = paperDialog.settings.getIgnoreCase(DocumentRecord.documentExts[paperDialog.currentIndex]);
         paperDialog.currentPaper = (PaperSize)paperDialog.paperByKey.get(DocumentRecord.documentExts[paperDialog.currentIndex]);
        paperDialog.refreshPreview();
    }

  }
