/*
 * Shows a FilePropertiesDialog for the file behind the current document frame.
 */
package com.garsazo.easydoc.app;

import java.io.File;

final class PropertiesTask implements Runnable {
    private ActionHandler owner;

    PropertiesTask(ActionHandler actionObj) {
        this.owner = actionObj;
    }

    @Override
    public final void run() {
        DocumentFrame frame = (DocumentFrame) this.owner.frame;
        File mFile = frame.documentFile;
        // A document with no file does nothing.
        if (mFile != null) {
            FilePropertiesDialog dlg = new FilePropertiesDialog(this.owner.frame, this.owner.resources, mFile);
            dlg.display();
        }
    }
}
