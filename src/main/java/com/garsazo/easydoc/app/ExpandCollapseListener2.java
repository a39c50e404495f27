/*
 * Expand and collapse toggle for a folder button: a click shows or hides each child button stored
 * under the folder's id in the owner's childrenByKey, and flips this button's text and tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.Colors;

final class ExpandCollapseListener2 implements ActionListener {
   private AppSettings owner;
   private final Document2 account;
   private final JButton button;

   ExpandCollapseListener2(AppSettings owner, Document2 account, JButton button) {
      this.owner = owner;
      this.account = account;
      this.button = button;
   }

   public final void actionPerformed(ActionEvent evt) {
      // A list must be stored for this id; a missing entry gives null and the loops below throw.
      ArrayList children = (ArrayList)this.owner.childrenByKey.get(Long.valueOf(this.account.getId()));
      int i;
      JButton child;
      // Colors.C is the text set when the children are shown, so a click on it hides them and
      // switches to Colors.D with the expand tooltip; any other text shows them and sets the
      // collapse tooltip.
      if(this.button.getText().equals(Colors.C)) {
         this.button.setText(Colors.D);
         this.button.setToolTipText(this.owner.messages.translate("ccFrame.expand"));

         for(i = 0; i < children.size(); ++i) {
            child = (JButton)children.get(i);
            child.setVisible(false);
         }
      } else {
         this.button.setText(Colors.C);
         this.button.setToolTipText(this.owner.messages.translate("ccFrame.collapse"));

         for(i = 0; i < children.size(); ++i) {
            child = (JButton)children.get(i);
            child.setVisible(true);
         }
      }

   }
}
