/*
 * Starts a color change for the files currently selected in the frame, showing a wait cursor while
 * a ProgressDialog2 handles them; with nothing selected it only shows a hint message.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.MessageThread;
import java.awt.Cursor;
import java.io.File;

final class ChangeColorTask implements Runnable {
    private ActionHandler2 holder;
    private final String actionCommand;

    ChangeColorTask(ActionHandler2 holder, String actionCommand) {
        this.holder = holder;
        this.actionCommand = actionCommand;
    }

    public final void run() {
        if ((holder.frame.selectedFiles != null) && (holder.frame.selectedFiles.length > 0)) {
            holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The color is the action command with the CHANGE_COLOR- prefix removed, so
            // CHANGE_COLOR-red gives red.
            String newColor = DateUtils.replaceText(actionCommand, "CHANGE_COLOR-", "");
            // A copy is passed so that a later change of the frame's selection cannot alter the
            // array the dialog works on.
            File[] filesToProcess = holder.frame.selectedFiles.clone();
            ProgressDialog2 ccw = new ProgressDialog2(holder.frame, filesToProcess, newColor);
            ccw.showProgress();
            holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            new MessageThread(holder.frame, holder.frame.messages.translate("ccFrame.clickHighlighted")).start();
        }
    }
}
