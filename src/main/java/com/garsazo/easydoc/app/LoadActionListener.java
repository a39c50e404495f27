/*
 * Hands the customers chosen in the picker to the frame that opened it. For document kinds, it
 * either adds every selection in multi-customer mode or passes one customer to handleRecord. When
 * a printed document's customer has more than one shipping address, it first asks which one to
 * use. For report kinds, it calls onCustomersLoaded. Apart from a cancelled address choice, the
 * window size is saved after each click.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.MessageThread;

/**
 * Loads the selected customers into the parent frame. The frame type follows the kind's record:
 * DocumentFrame for documents, BaseReportFrame for reports.
 */
final class LoadActionListener implements ActionListener
{
	private CustomerDialog dialog;

	LoadActionListener(CustomerDialog dialog)
    {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent listener)
    {
        // With no selection nothing is loaded and only the size is saved. selectedItems starts as
        // an empty array.
        if ((this.dialog.selectedItems != null) && (this.dialog.selectedItems.length > 0)) {
            DocumentRecord docRec = DocumentRecord.findByExt(dialog.kind);
            if (docRec.getType().equalsIgnoreCase("DOCUMENT")) {
                // Multi-customer mode adds every selected customer and leaves the dialog open for
                // further picks.
                if(((DocumentFrame)dialog.parentFrame).multiCustomerMode) {
                    for(int i = 0; i < dialog.selectedItems.length; i++) {
                        ((DocumentFrame)dialog.parentFrame).addCustomer(dialog.selectedItems[i], false);
                    }
                } else {
                    // Printed document kinds other than rec must settle on one shipping address,
                    // and only the first selected customer is used.
                    if(docRec.isPrinted() && !dialog.kind.equalsIgnoreCase("rec")) {
                        Customer cus = dialog.selectedItems[0];
                        // Counts how many of the three shipping address slots are filled. A
                        // customer with only a primary address gives 1 and is loaded directly,
                        // without a prompt.
                        int count = 0;
                        if(cus.getPrimaryShippingAddress().length() > 0) {
                            count++;
                        }
                        if(cus.getSecondaryShippingAddress().length() > 0) {
                            count++;
                        }
                        if(cus.getTertiaryShippingAddress().length() > 0) {
                            count++;
                        }

                        if(count <= 1) {
                            ((DocumentFrame)dialog.parentFrame).handleRecord(dialog.selectedItems[0]);
                        } else {
                            ShippingAddressDialog sad = new ShippingAddressDialog(dialog.parentFrame, dialog.messages, dialog.selectedItems[0]);
                            sad.showDialog();
                            // Cancelling the choice returns early, leaving the dialog open and
                            // skipping the size save.
                            if (!sad.isConfirmed()) {
                                return;
                            }
                            if(sad.getChoice() == 1) {
                                ((DocumentFrame)dialog.parentFrame).handleRecord(dialog.selectedItems[0]);
                            } else if(sad.getChoice() == 2) {
                                // For choice 2 or 3, a new Customer built from the selection is
                                // passed on, after calling the matching shift method on it.
                                Customer nc = new Customer(dialog.selectedItems[0]);
                                nc.shiftSecondaryShippingUp();
                                ((DocumentFrame)dialog.parentFrame).handleRecord(nc);
                            } else if(sad.getChoice() == 3) {
                                Customer nc = new Customer(dialog.selectedItems[0]);
                                nc.shiftTertiaryShippingUp();
                                ((DocumentFrame)dialog.parentFrame).handleRecord(nc);
                            }
                        }
                    } else {
                        ((DocumentFrame)dialog.parentFrame).handleRecord(dialog.selectedItems[0]);
                    }
                    // Any single-customer document load ends by closing the picker.
                    dialog.dispose();
                }
            } else if (docRec.getType().equalsIgnoreCase("REPORT")) {
                // These three report kinds take the selection once and close the dialog. Other
                // report kinds keep the picker open and show a brief message through
                // MessageThread.
                if (dialog.kind.equals("cph") || dialog.kind.equals("mns") || dialog.kind.equals("cos")) {
                    ((BaseReportFrame)dialog.parentFrame).onCustomersLoaded(dialog.selectedItems);
                    dialog.dispose();
                } else {
                    // One pick names the customer by its bill-to text. Several picks give the
                    // count, so 3 selections read "3 " followed by the translated customers and
                    // are-added texts.
                    if(dialog.selectedItems.length == 1) {
                        String msg = dialog.selectedItems[0].getBillTo() + " "
                                   + dialog.messages.translate("customerFrame.isAdded");
                        MessageThread t = new MessageThread(this.dialog, msg);
                        t.start();
                    } else {
                        String msg = dialog.selectedItems.length + " "
                                   + dialog.messages.translate("customerFrame.customers") + " "
                                   + dialog.messages.translate("customerFrame.areAdded");
                        MessageThread t = new MessageThread(this.dialog, msg);
                        t.start();
                    }
                    ((BaseReportFrame)dialog.parentFrame).onCustomersLoaded(dialog.selectedItems);
                }
            }
        }

        dialog.saveWindowSize();
	}
}
