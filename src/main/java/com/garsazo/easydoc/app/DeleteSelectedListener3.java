/*
 * Deletes the selected payment or shipping terms of TermListPanel from the database once the user
 * confirms, then updates the panel's list. It reads the selection and selectedIndex that the
 * panel's selection listener keeps current. All deletes go through one connection, which is
 * committed once after the loop. If any delete throws, the method returns before the displayed
 * list is changed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.dao.PaymentOptionDao;
import com.garsazo.easydoc.dao.ShippingOptionDao;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

/**
 * Listener class for the Delete button of {@link TermListPanel}.
 *
 */
final class DeleteSelectedListener3 implements ActionListener {

    /** Instance variables. */
    private TermListPanel owner;


    /**
     * Main constructor.
     * @param owner TermListPanel parent frame
     */
    DeleteSelectedListener3(TermListPanel owner) {
        this.owner = owner;
    }


    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (this.owner.selection == null) {
            return;
        }
        String data = this.owner.selection[0].toString();
        // An empty first item is the placeholder the list holds when it has no terms, and it
        // counts as nothing to delete.
        if (data.length() == 0) {
            return;
        }

        MessageDialog delDialog = new MessageDialog(this.owner.owner, this.owner.dialog.messages,
                this.owner.dialog.messages.translate("termFrame.deleteTermConfirmation"),
                this.owner.dialog.messages.translate("termFrame.confirmation"));
        delDialog.enableDeleteMode();
        int answer = delDialog.showDialog();
        if (answer != 0) {
            return;
        }

        ReferenceCode rc;
        ReferenceStatus rs;
        try {
            Connection con = DatabaseManager.connectExisting("easydoc");
            for (int i = 0; i < this.owner.selection.length; i++) {

                // termType selects both the DAO and the cast: PAYMENT items are ReferenceCode and
                // SHIPPING items are ReferenceStatus. Any other type issues no delete.
                if (this.owner.termType.equalsIgnoreCase("PAYMENT")) {
                    rc = (ReferenceCode) this.owner.selection[i];
                    PaymentOptionDao dao = new PaymentOptionDao();
                    dao.delete(con, rc);
                }

                else if (this.owner.termType.equalsIgnoreCase("SHIPPING")) {
                    rs = (ReferenceStatus) this.owner.selection[i];
                    ShippingOptionDao dao = new ShippingOptionDao();
                    dao.delete(con, rs);
                }
            }
            con.commit();
            con.close();
        } catch (SQLException | DatabaseException ex) {
            // when the deletion fails, the term stays in the list
            return;
        }

        // Only the entry at selectedIndex is taken out of terms before the panel is reloaded.
        this.owner.terms.remove(this.owner.selectedIndex);
        if (this.owner.terms.size() == 0) {
            // An empty string keeps the list from being empty, and the checks above treat it as no
            // selection.
            this.owner.terms.add("");
        }
        this.owner.reload();
    }

}
