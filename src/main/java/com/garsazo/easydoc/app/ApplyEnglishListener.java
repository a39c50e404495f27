/*
 * Resets the rename of each label shown in the editor to the "en" lookup text from the "easydoc"
 * database, whatever the interface language. It writes each matching DocLabel and text field with
 * the shared suppressUpdates flag raised, then asks the frame for one new preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JTextField;

import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class ApplyEnglishListener
implements ActionListener {
    private LabelEditorFrame owner;

    ApplyEnglishListener(LabelEditorFrame labelEditorFrame) {
        this.owner = labelEditorFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            HashMap hashMap = AppUtils.loadLookup(connection, "en");
            connection.close();
            // Raised so that field listeners reached by the setText calls below skip their own
            // refresh; refreshPreview runs once after the loop.
            LabelEditorFrame.suppressUpdates = true;
            for (String key : (Set<String>)hashMap.keySet()) {
                DocLabel docLabel;
                JTextField jTextField;
                String value = (String)hashMap.get(key);
                if (this.owner.labelsByKey.containsKey(key)) {
                    docLabel = (DocLabel)(this.owner.labelsByKey.get(key));
                    docLabel.setRename(value);
                }
                // Keys without a text field only update the label; keys not in either map change
                // nothing.
                if (!this.owner.fieldsByKey.containsKey(key)) continue;
                jTextField = (JTextField)this.owner.fieldsByKey.get(key);
                jTextField.setText(value);
            }
            LabelEditorFrame.suppressUpdates = false;
            this.owner.refreshPreview();
        }
        catch (DatabaseException databaseException) {
            databaseException.printStackTrace();
        }
        catch (SQLException sQLException) {
            sQLException.printStackTrace();
        }
    }
}
