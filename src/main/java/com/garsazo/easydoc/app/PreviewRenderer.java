/*
 * Worker thread that renders one preview for a LabelEditorFrame. It first copies the field texts
 * into the labels on the event thread and waits for that copy, then builds a label-list XML off
 * that thread. The pai and pat types also include the inv or int labels. Unchanged XML skips
 * rendering; otherwise the image is rendered on this thread and put into the preview on the event
 * thread. Each path clears the shared rendering flag and starts any pending refresh, so requests
 * made during a render are not lost.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class PreviewRenderer
extends Thread {
    private LabelEditorFrame owner;
    /**
     * Sequence number given by refreshPreview, compared with the frame's renderSeq before showing
     * the image.
     */
    private final long seq;

    PreviewRenderer(LabelEditorFrame labelEditorFrame, long seq) {
        this.owner = labelEditorFrame;
        this.seq = seq;
    }

    @Override
    public final void run() {
        // The worker must not build the XML until the event-thread copy has finished; countDown
        // sits in finally so the wait ends even if the copy throws.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // copy the field texts into the labels on the event thread before building the XML
        SwingUtilities.invokeLater(() -> {
            try {
                LabelEditorFrame.suppressUpdates = true;
                for (String key : (Set<String>)this.owner.fieldsByKey.keySet()) {
                    JTextField jTextField = (JTextField)this.owner.fieldsByKey.get(key);
                    DocLabel docLabel = (DocLabel)this.owner.labelsByKey.get(key);
                    // Keys present in only one map are skipped.
                    if (jTextField == null || docLabel == null) continue;
                    docLabel.setRename(jTextField.getText().trim());
                }
                LabelEditorFrame.suppressUpdates = false;
            }
            finally {
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        }
        catch (InterruptedException interruptedException) {
            // Keeps the thread's interrupt status, releases the rendering flag and replays a
            // pending refresh before returning, or later refresh requests would only ever mark
            // themselves pending.
            Thread.currentThread().interrupt();
            LabelEditorFrame.rendering = false;
            if (LabelEditorFrame.renderPending) {
                LabelEditorFrame.renderPending = false;
                SwingUtilities.invokeLater(() -> this.owner.refreshPreview());
            }
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<label_list>");
        for (Object object : this.owner.labels) {
            stringBuffer.append(((DocLabel)object).toLabelXml(this.owner.fieldNames, this.owner.hidden, this.owner.widths));
        }
        // The pai and pat previews also include every inv or int label; if that load fails, those
        // labels are simply missing from the XML.
        if (this.owner.docType.equalsIgnoreCase("pai") || this.owner.docType.equalsIgnoreCase("pat")) {
            try {
                Connection connection = DatabaseManager.connectExisting("easydoc");
                ArrayList extraLabels = new ArrayList();
                if (this.owner.docType.equalsIgnoreCase("pai")) {
                    extraLabels = DocLabel.loadLabels(connection, "inv");
                } else if (this.owner.docType.equalsIgnoreCase("pat")) {
                    extraLabels = DocLabel.loadLabels(connection, "int");
                }
                connection.close();
                for (DocLabel docLabel : (ArrayList<DocLabel>)extraLabels) {
                    stringBuffer.append(docLabel.toLabelXml(this.owner.fieldNames, this.owner.hidden, this.owner.widths));
                }
            }
            catch (DatabaseException databaseException) {
                databaseException.printStackTrace();
            }
            catch (SQLException sQLException) {
                sQLException.printStackTrace();
            }
        }
        stringBuffer.append("</label_list>");
        // Same XML as last time, so nothing is rendered, but the flag is still cleared and a
        // pending refresh still runs.
        if (this.owner.lastRendered.equals(stringBuffer.toString())) {
            LabelEditorFrame.rendering = false;
            if (LabelEditorFrame.renderPending) {
                LabelEditorFrame.renderPending = false;
                SwingUtilities.invokeLater(() -> this.owner.refreshPreview());
            }
            return;
        }
        // Recorded before rendering, so the next identical XML is skipped.
        this.owner.lastRendered = stringBuffer.toString();
        // The image is built on this worker thread, which keeps the event thread free while
        // rendering.
        ImageIcon imageIcon = new ImageIcon(this.owner.imageRenderer.renderLabels(stringBuffer.toString()));
        long requestSeq = this.seq;
        SwingUtilities.invokeLater(() -> {
            // only show the image if no newer render was requested meanwhile
            if (requestSeq >= LabelEditorFrame.renderSeq) {
                LabelEditorFrame.suppressUpdates = true;
                this.owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                this.owner.previewPanel.removeAll();
                this.owner.previewPanel.add(new JLabel(imageIcon));
                this.owner.previewPanel.revalidate();
                this.owner.previewPanel.repaint();
                this.owner.setCursor(Cursor.getDefaultCursor());
                this.owner.repaint();
                LabelEditorFrame.suppressUpdates = false;
            }
            // Cleared on the event thread whether or not the image was shown; the pending replay
            // runs refreshPreview there with a new sequence number.
            LabelEditorFrame.rendering = false;
            if (LabelEditorFrame.renderPending) {
                LabelEditorFrame.renderPending = false;
                SwingUtilities.invokeLater(() -> this.owner.refreshPreview());
            }
        });
    }
}
