/*
 * Handles the add action of a term list panel: it opens a blank TermEditDialog for the panel's
 * term type and, once the user confirms, stores the term through a fresh connection to the
 * "easydoc" database. PAYMENT panels hold ReferenceCode items and SHIPPING panels hold
 * ReferenceStatus items, so each branch casts to and creates its own type. A new term is saved
 * only when no existing item has exactly the same name; otherwise a duplicate message is shown.
 * After any confirmed path the panel is reloaded from the database, so the list shows what was
 * actually stored.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

final class AddTermListener implements ActionListener {

    /**
     * Supplies the term type, current terms, owner frame and message bundle, and is reloaded at
     * the end of every confirmed add.
     */
    private TermListPanel panel;

    AddTermListener(TermListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The dialog is modal, so showDialog returns only after Save or Cancel has closed it.
        TermEditDialog dialog = new TermEditDialog(this.panel.dialog, this.panel.owner, this.panel.dialog.messages, this.panel.termType);
        dialog.showDialog();
        if (dialog.isConfirmed()) {
            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");
                // Type matching ignores case. A type that is neither PAYMENT nor SHIPPING saves
                // nothing but still commits and reloads.
                if (this.panel.termType.equalsIgnoreCase("PAYMENT")) {
                    // Stays true while no existing term has the entered name, and becomes false on
                    // any exact match; only a true value leads to a save.
                    boolean duplicate = true;
                    Iterator itr;
                    if (this.panel.terms != null) {
                        itr = this.panel.terms.iterator();

                        while (itr.hasNext()) {
                            ReferenceCode code = (ReferenceCode) itr.next();
                            // The comparison is exact and case-sensitive against the trimmed
                            // dialog text; for example "COD" blocks "COD" but not "cod".
                            if (code.getName().equals(dialog.getTermText())) {
                                duplicate = false;
                            }
                        }
                    }

                    if (duplicate) {
                        ReferenceCode code = new ReferenceCode();
                        // The new id comes from AppUtils.queryCount for PAYMENT_OPTION.
                        code.setId(AppUtils.queryCount(conn, "PAYMENT_OPTION"));
                        code.setName(dialog.getTermText());
                        code.setDefault(dialog.isDefault());
                        code.save(conn);
                        // Also added to the in-memory list, though reload below replaces that list
                        // with a fresh read.
                        this.panel.terms.add(code);
                    } else {
                        // For a matching name nothing is written, and the message carries the
                        // translated duplicate notice as its single argument.
                        String[] args = new String[1];
                        args[0] = this.panel.dialog.messages.translate("ccFrame.duplicateRecord1");
                        ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("termFrame.defineTerms"), this.panel.dialog.messages.translate("termFrame.defineTerms"), args, null);
                    }
                } else if (this.panel.termType.equalsIgnoreCase("SHIPPING")) {
                    boolean duplicate = true;
                    Iterator itr;
                    if (this.panel.terms != null) {
                        itr = this.panel.terms.iterator();

                        while (itr.hasNext()) {
                            ReferenceStatus code = (ReferenceStatus) itr.next();
                            if (code.getName().equals(dialog.getTermText())) {
                                duplicate = false;
                            }
                        }
                    }

                    if (duplicate) {
                        ReferenceStatus status = new ReferenceStatus();
                        // The new id comes from AppUtils.queryCount for SHIPPING_OPTION.
                        status.setId(AppUtils.queryCount(conn, "SHIPPING_OPTION"));
                        status.setName(dialog.getTermText());
                        status.setDefault(dialog.isDefault());
                        status.save(conn);
                        this.panel.terms.add(status);
                    } else {
                        String[] args = new String[1];
                        args[0] = this.panel.dialog.messages.translate("ccFrame.duplicateRecord1");
                        ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("termFrame.defineTerms"), this.panel.dialog.messages.translate("termFrame.defineTerms"), args, null);
                    }
                }

                // Commit runs on every path that reaches it, including the duplicate and
                // unknown-type paths where nothing was written.
                conn.commit();
                conn.close();
            } catch (SQLException s) {
                String[] args = new String[1];
                args[0] = s.toString();
                ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("termFrame.defineTerms"), this.panel.dialog.messages.translate("termFrame.defineTerms"), args, null);

            } catch (DatabaseException d) {
                String[] args = new String[1];
                args[0] = d.toString();
                ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("termFrame.defineTerms"), this.panel.dialog.messages.translate("termFrame.defineTerms"), args, null);

            }

            // Re-reads the terms so that the list reflects the stored state, including after a
            // failure.
            this.panel.reload();
        }
    }
}
