/*
 * Builds an AddressPrintDialog for the document frame, copying in its billing and shipping labels,
 * shipping flag and address choice before buildDialog.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.Messages;

final class PrintTask implements Runnable {

    private ActionHandler context;

    PrintTask(ActionHandler context) {
        this.context = context;
    }

    @Override
    public final void run() {
        // The unchecked cast needs the frame to be a DocumentFrame, or it throws
        // ClassCastException.
        DocumentFrame frame = (DocumentFrame) context.frame;
        Messages messages = frame.messages;
        AddressPrintDialog dialog = new AddressPrintDialog(frame, messages,
                    frame.settings.getCustomer()
            );
            dialog.setBillingLabel(frame.billingLabel);
            dialog.setShippingLabel(frame.shippingLabel);
            dialog.setUseShipping(frame.useShipping);
            dialog.setAddressChoice(frame.addressChoice);
            dialog.buildDialog();
    }

}
