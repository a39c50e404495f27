/*
 * Handles the edit action of a term list panel. It takes the first selected term, opens
 * TermEditDialog prefilled with that term's name and default flag, and on confirmation writes the
 * change through PaymentOptionDao or ShippingOptionDao on a fresh "easydoc" connection. The
 * selected object is renamed in place before the update. A rename is refused when another term,
 * with a different id, already carries the new name. Errors are shown to the user, and every
 * confirmed path ends by reloading the panel from the database.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.dao.PaymentOptionDao;
import com.garsazo.easydoc.dao.ShippingOptionDao;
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

final class EditTermListener implements ActionListener {

    private TermListPanel panel;

    EditTermListener(TermListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Skips the action when nothing is selected, or when the selection is the blank
        // placeholder that buildPanel lists for an empty table, whose text is empty.
        if (this.panel.selection != null && panel.selection.length > 0 && panel.selection[0].toString().length() > 0) {
            boolean isDefaultTerm;

            // Any type other than PAYMENT is treated as SHIPPING here, so the selection is cast to
            // ReferenceStatus.
            if (this.panel.termType.equalsIgnoreCase("PAYMENT")) {
                ReferenceCode refCode = (ReferenceCode) this.panel.selection[0];
                isDefaultTerm = refCode.isDefault();
            } else {
                ReferenceStatus refStatus = (ReferenceStatus) this.panel.selection[0];
                isDefaultTerm = refStatus.isDefault();
            }

            // Prefills the dialog with the term's current name and default flag, so the user edits
            // the existing values.
            TermEditDialog dialog = new TermEditDialog(this.panel.dialog, this.panel.owner, this.panel.dialog.messages, this.panel.selection[0].toString(), this.panel.termType, isDefaultTerm);
            dialog.showDialog();

            if (dialog.isConfirmed()) {
                try {
                    Connection conn = DatabaseManager.connectExisting("easydoc");
                    if (this.panel.termType.equalsIgnoreCase("PAYMENT")) {
                        boolean duplicate = true;
                        Iterator itr;
                        if (this.panel.terms != null) {
                            itr = this.panel.terms.iterator();

                            while (itr.hasNext()) {
                                ReferenceCode code = (ReferenceCode) itr.next();
                                // A clash counts only when the name matches exactly and the id
                                // differs, so saving a term under its own name, or only toggling
                                // its default flag, passes. For example, with 1 "Net 30" and 2
                                // "COD", renaming 2 to "Net 30" is refused, while keeping 2 as
                                // "COD" is allowed.
                                if (code.getName().equals(dialog.getTermText()) && code.getId() != ((ReferenceCode) this.panel.selection[0]).getId()) {
                                    duplicate = false;
                                }
                            }
                        }

                        if (duplicate) {
                            // Changes the selected list object itself, so the list entry carries
                            // the new name even before the database update.
                            ReferenceCode refCode = (ReferenceCode) this.panel.selection[0];
                            refCode.setName(dialog.getTermText());
                            refCode.setDefault(dialog.isDefault());
                            ReferenceCode code = refCode;
                            PaymentOptionDao dao = new PaymentOptionDao();
                            // clearDefault is called only for a term marked default, and it runs
                            // before update on the same connection and before the commit below.
                            if (code.isDefault()) {
                                dao.clearDefault(conn);
                            }

                            dao.update(conn, code);
                        } else {
                            String[] args = new String[1];
                            args[0] = this.panel.dialog.messages.translate("ccFrame.duplicateRecord2");
                            ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("termFrame.defineTerms"), this.panel.dialog.messages.translate("termFrame.defineTerms"), args, null);
                        }
                    } else if (this.panel.termType.equalsIgnoreCase("SHIPPING")) {
                        boolean duplicate = true;
                        Iterator itr;
                        if (this.panel.terms != null) {
                            itr = this.panel.terms.iterator();

                            while (itr.hasNext()) {
                                ReferenceStatus code = (ReferenceStatus) itr.next();
                                // Uses the same id-aware name check as the payment branch, on
                                // ReferenceStatus items.
                                if (code.getName().equals(dialog.getTermText()) && code.getId() != ((ReferenceStatus) this.panel.selection[0]).getId()) {
                                    duplicate = false;
                                }
                            }
                        }

                        if (duplicate) {
                            ReferenceStatus refStatus = (ReferenceStatus) this.panel.selection[0];
                            refStatus.setName(dialog.getTermText());
                            refStatus.setDefault(dialog.isDefault());
                            ReferenceStatus code = refStatus;
                            ShippingOptionDao dao = new ShippingOptionDao();
                            if (code.isDefault()) {
                                dao.clearDefault(conn);
                            }

                            dao.update(conn, code);
                        } else {
                            String[] args = new String[1];
                            args[0] = this.panel.dialog.messages.translate("ccFrame.duplicateRecord2");
                            ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("termFrame.defineTerms"), this.panel.dialog.messages.translate("termFrame.defineTerms"), args, null);
                        }
                    }

                    // Also reached after a refused rename, where nothing was written.
                    conn.commit();
                    conn.close();
                } catch (SQLException s) {
                    String[] args = new String[1];
                    args[0] = s.getMessage();
                    ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("termFrame.defineTerms"), this.panel.dialog.messages.translate("termFrame.defineTerms"), args, null);
                    // The term was renamed in place; reading the database again shows it unsaved.
                    this.panel.reload();
                    return;
                } catch (DatabaseException d) {
                    String[] args = new String[1];
                    args[0] = d.getMessage();
                    ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("termFrame.defineTerms"), this.panel.dialog.messages.translate("termFrame.defineTerms"), args, null);
                    this.panel.reload();
                    return;
                }

                // Writes the new name as a String at selectedIndex; reload then replaces terms
                // with a fresh read from the database.
                this.panel.terms.set(this.panel.selectedIndex, dialog.getTermText());
                this.panel.reload();
            }
        }

    }
}
