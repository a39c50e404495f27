package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ReferenceTextListener implements DocumentListener
    {
    private PackingSlipSetup parent;

    ReferenceTextListener(PackingSlipSetup parent)
        {
        this.parent = parent;
        }

    /**
     * Gives notification that there was an insert into the document.
     */
    @Override
	public void insertUpdate(DocumentEvent e)
        {
        pushReference();
        }

    /**
     * Gives notification that a portion of the document has been removed.
     */
    @Override
	public void removeUpdate(DocumentEvent e)
        {
        pushReference();
        }

    /**
     * Gives notification that an attribute or set of attributes changed.
     */
    @Override
	public void changedUpdate(DocumentEvent e)
        {
        pushReference();
        }

        /**
         * Pushes the trimmed reference to the document on any change. This is skipped while
         * DocumentFrame.licenseShown is set, so text the window writes itself is not copied back.
         */
        private void pushReference()
        {
        if (!DocumentFrame.licenseShown)
            parent.frame.packingSlip.setOrderNumber(parent.frame.orderNumberField.getText().trim());
        }
    }
