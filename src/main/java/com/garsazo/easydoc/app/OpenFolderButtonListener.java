/*
 * Selects a folder when its button is clicked: the id from the button's action command is set on
 * the owner's secondaryDoc, which is passed a new database connection through insert. If
 * secondaryDoc then authorizes, the earlier selected button gets its closed icon back, the clicked
 * one an open icon, and the owner's access, accountNumber and accountTitle describe the new
 * selection.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JButton;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;

final class OpenFolderButtonListener implements ActionListener {
   private AppSettings owner;

   OpenFolderButtonListener(AppSettings owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent evt) {
      JButton button = (JButton)evt.getSource();
      String key = button.getActionCommand();

      try {
         Connection connection = DatabaseManager.connectExisting("easydoc");
         // The command must hold an integer after the first "~", so "x~17" gives id 17; a missing
         // part or a non-number throws out of this method, as only the two database exceptions are
         // caught.
         String[] parts = key.split("~");
         this.owner.secondaryDoc.setId(Integer.parseInt(parts[1]));
         this.owner.secondaryDoc.insert(connection);
         connection.close();
      } catch (SQLException e) {
         e.printStackTrace();
      } catch (DatabaseException e) {
         e.printStackTrace();
      }

      if(this.owner.secondaryDoc.authorize(this.owner, this.owner.messages)) {
         // No earlier button is reset when access is null or its id is -1.
         if(this.owner.access != null && this.owner.access.getId() != -1L) {
            JButton previousButton = (JButton)this.owner.buttonsByKey.get(Long.valueOf(this.owner.access.getId()));
            // A parent id of -1 picks the folder icon, any other the subFolder one; the highlight
            // is joined in, so highlight X gives images/folder32X.png.
            if(this.owner.access.getParentId() == -1L) {
               previousButton.setIcon(ImageLoader.loadIcon("images/folder32" + this.owner.access.getHighlight() + ".png"));
            } else {
               previousButton.setIcon(ImageLoader.loadIcon("images/subFolder32" + this.owner.access.getHighlight() + ".png"));
            }
         }

         this.owner.accountNumber = this.owner.secondaryDoc.getName();
         this.owner.accountTitle = this.owner.secondaryDoc.getHighlight();
         // access takes secondaryDoc's clone, and its parent id chooses between the open folder
         // and open subfolder icons.
         this.owner.access = (Document2)this.owner.secondaryDoc.clone();
         if(this.owner.access.getParentId() == -1L) {
            button.setIcon(ImageLoader.loadIcon("images/openFolder32" + this.owner.accountTitle + ".png"));
         } else {
            button.setIcon(ImageLoader.loadIcon("images/openSubFolder32" + this.owner.accountTitle + ".png"));
         }

      }
   }
}
