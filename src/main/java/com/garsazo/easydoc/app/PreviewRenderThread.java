/*
 * Renders one column-preview image off the event thread and shows it in the settings frame. run
 * builds two XML strings from the frame's shared arrays, a column order list and a label list,
 * passes them to the frame's renderer, and posts the result to the event thread. There the image
 * is shown only if no newer refresh was requested, the static refreshing flag is cleared, and a
 * pending request starts another refresh so the latest state gets rendered.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.DocLabel;

final class PreviewRenderThread extends Thread {
    private ColumnSettingsFrame frame;
    /**
     * The refreshSequence value taken by the refreshPreview call that started this thread.
     */
    private final long sequence;

    PreviewRenderThread(ColumnSettingsFrame frame, long sequence) {
        super();
        this.frame = frame;
        this.sequence = sequence;
    }
	
	@Override
    public final void run() {
        StringBuffer buf=new StringBuffer();
        buf.append("<label_list>");
        String cols="<column_order_list>";

        // Column order follows columnList and includes only checked columns. Example: labels A, B
        // and C with A and C checked give
        // <column_order_list><column_order>A</column_order><column_order>C</column_order></column_order_list>.
        for (Iterator iterator = frame.columnList.iterator(); iterator.hasNext();) {
            DocLabel checkBoxLabel = (DocLabel) iterator.next();
            for (int i=0;i<frame.columnNames.length;i++) {
                if(checkBoxLabel.getCode().equals(frame.columnNames[i])) {
                    if(frame.columnChecked[i]) {
                        cols+="<column_order>"+checkBoxLabel.getCode()+"</column_order>";
                    }
                }
            }
        }
        cols+="</column_order_list>";

        // Every label is emitted, checked or not; toLabelXml receives the arrays to look up its
        // own flag and width.
        for (Iterator iterator = frame.columnList.iterator(); iterator.hasNext();) {
            DocLabel checkBoxLabel = (DocLabel) iterator.next();
            buf.append(checkBoxLabel.toLabelXml(frame.columnNames,frame.columnChecked,frame.columnWidths));
        }

        buf.append("</label_list>");

        // Rendering runs on this worker thread; only the Swing updates below run on the event
        // thread.
        ImageIcon sample = new ImageIcon(frame.documentRenderer.renderLabelsWithColumns(buf.toString(),cols));

        // Only draw the preview if no newer refresh has been requested since this one
        SwingUtilities.invokeLater(() -> {
			if (sequence >= ColumnSettingsFrame.refreshSequence) {
				// Resetting to the default cursor here ends the wait cursor set in buildFrame.
				frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				frame.loadingPanel.removeAll();
				frame.loadingPanel.add(new JLabel(sample));
				frame.loadingPanel.revalidate();
				frame.loadingPanel.repaint();
				frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				frame.repaint();
			}

			// Cleared whether or not the image was shown, so the next refreshPreview can start a
			// render.
			ColumnSettingsFrame.refreshing = false;
			if (ColumnSettingsFrame.refreshPending) {
				ColumnSettingsFrame.refreshPending = false;
				// The follow-up call takes a sequence number higher than any earlier one, so its
				// image is shown unless it is superseded in turn.
				SwingUtilities.invokeLater(() -> frame.refreshPreview());
			}
		});
	}

}
