package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ListSelectionItemListener implements ItemListener {
   // Pass the selected index of the second search type to the report

   private ReportFrameBuilder4 owner;

   ListSelectionItemListener(ReportFrameBuilder4 owner) {
      this.owner = owner;
   }

   @Override
   public final void itemStateChanged(ItemEvent e) {
      // Every item event, including deselection, forwards the current index to the report.
      owner.frame.reportModel.setBox2(owner.frame.lineSorter.getSelectedIndex());
   }

}
