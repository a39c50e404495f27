package com.garsazo.easydoc.app;

import javax.swing.JTextField;

/**
 * PasteClipboardAction for the debit note editor: pastes into its three bill-to and three ship-to lines.
 */
final class PasteFromClipboardAction extends PasteClipboardAction
    {
    PasteFromClipboardAction(DocumentPanel parent)
        {
        super(parent, new JTextField[] { parent.billToField1, parent.billToField2, parent.billToField3,
                parent.shipToField1, parent.shipToField2, parent.shipToField3 });
        }
    }
