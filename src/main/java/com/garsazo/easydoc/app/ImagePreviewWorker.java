/*
 * Background thread that renders a preview image of a sample document from the look-and-feel
 * settings held in LookAndFeelFrame. It copies one set of settings on the event dispatch thread
 * and waits on a latch for the copy to finish. It then builds a string of tag-wrapped values and
 * hands it to the SampleDocumentRenderer for the previewed document type. The image is put into
 * loadingPanel back on the event dispatch thread, but only if no newer request was made. Finally
 * the static refreshing and refreshPending flags are settled, so a refresh asked for during
 * rendering runs next.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.Cursor;
import java.util.concurrent.CountDownLatch;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.SampleDocumentRenderer;
import com.garsazo.easydoc.util.DateUtils;

final class ImagePreviewWorker extends Thread {

	private LookAndFeelFrame myFrame;

	/**
	 * Stamp of the request that started this worker; at the end it is compared with
	 * LookAndFeelFrame.refreshRequests so that stale previews are not shown.
	 */
	private final long requestTime;

	ImagePreviewWorker(final LookAndFeelFrame frame, final long requestTime) {
		super();
		this.myFrame = frame;
		this.requestTime = requestTime;
	}

	@Override
	public final void run() {
		// The document index is read from updateCount once, at the start. It is then used both to
		// look up settings and to pick the renderer slot, so a later change to updateCount does
		// not mix documents within one run.
		final int index = this.myFrame.updateCount;
		// Each one-element array is a holder that the event-dispatch lambda can fill, because a
		// lambda may only capture effectively final locals.
		final Color[] stampColor = new Color[1];
		final String[] stampCorner = new String[1];
		final Color[] ciColor = new Color[1];
		final Color[] docNumberColor = new Color[1];
		final Color[] docLineColor = new Color[1];
		final String[] docLineAlign = new String[1];
		final Color[] borderColor = new Color[1];
		final String[] borderOn = new String[1];
		final Color[] shadowColor = new Color[1];
		final String[] shadowOn = new String[1];
		final Color[] labelColor = new Color[1];
		final String[] labelBoldOn = new String[1];
		final Color[] labelShadeColor = new Color[1];
		final Color[] entryColor = new Color[1];
		final String[] labelShadeBoldOn = new String[1];
		final String[] entryBoldOn = new String[1];
		final Color[] itemRowColor = new Color[1];
		final String[] altFillOn = new String[1];
		final Color[] itemLineColor = new Color[1];
		final String[] itemLineOn = new String[1];
		final Color[] pageColor = new Color[1];

		// The applyAllLook flag is read once here, off the event dispatch thread, and the lambda
		// uses this copy.
		final boolean myApplyAll = this.myFrame.applyAllLook;

		// Read the current settings on the event dispatch thread and wait for them
		final CountDownLatch latch1 = new CountDownLatch(1);
		// The frame's arrays are read on the event dispatch thread, where the color and alignment
		// listeners write them. The finally block releases the latch even if a read throws, for
		// example on an index past an array's end, so this thread cannot wait forever.
		SwingUtilities.invokeLater(() -> {
			try {
				// With applyAllLook set, settings come from slot 0 whichever document is
				// previewed; otherwise they come from the document's own slot. For example, with
				// index 3 and applyAllLook true, idx2 is 0.
				int idx2 = myApplyAll ? 0 : index;
				stampColor[0] = this.myFrame.stampColors[idx2];
				stampCorner[0] = this.myFrame.stampCornerValues[idx2];
				ciColor[0] = this.myFrame.companyInfoColors[idx2];
				docNumberColor[0] = this.myFrame.documentNumberColors[idx2];
				docLineColor[0] = this.myFrame.documentLineColors[idx2];
				docLineAlign[0] = this.myFrame.documentLineAlignValues[idx2];
				borderColor[0] = this.myFrame.borderColors[idx2];
				borderOn[0] = this.myFrame.hasBorderValues[idx2];
				shadowColor[0] = this.myFrame.shadowColors[idx2];
				shadowOn[0] = this.myFrame.hasShadowValues[idx2];
				labelColor[0] = this.myFrame.labelColors[idx2];
				labelBoldOn[0] = this.myFrame.labelBoldValues[idx2];
				labelShadeColor[0] = this.myFrame.labelShadeColors[idx2];
				entryColor[0] = this.myFrame.entryColors[idx2];
				labelShadeBoldOn[0] = this.myFrame.labelShadeBoldValues[idx2];
				entryBoldOn[0] = this.myFrame.entryBoldValues[idx2];
				itemRowColor[0] = this.myFrame.itemRowColors[idx2];
				altFillOn[0] = this.myFrame.hasAlternateValues[idx2];
				itemLineColor[0] = this.myFrame.itemLineColors[idx2];
				itemLineOn[0] = this.myFrame.hasLineValues[idx2];
				pageColor[0] = this.myFrame.pageColors[idx2];
			} finally {
				latch1.countDown();
			}
		});

		try {
			// Blocks until the lambda has filled every holder; without this wait the reads below
			// could see nulls.
			latch1.await();
		} catch (InterruptedException e) {
			// On interrupt the thread's interrupt flag is restored, the shared refreshing flag is
			// cleared and any pending refresh is queued. The preview cycle is therefore not left
			// stuck in the refreshing state.
			Thread.currentThread().interrupt();
			LookAndFeelFrame.refreshing = false;
			if (LookAndFeelFrame.refreshPending) {
				LookAndFeelFrame.refreshPending = false;
				SwingUtilities.invokeLater(() -> this.myFrame.refresh());
			}
			return;
		}

		// The renderer for this document is created on its first preview, keyed by
		// DocumentRecord.documentExts at the same index, and reused on later runs.
		if (this.myFrame.documents[index] == null)
			this.myFrame.documents[index] = new SampleDocumentRenderer(
					DocumentRecord.documentExts[index]);

		// Every setting is appended as an opening tag, its value and a closing tag, in a fixed
		// order. Colors are written as "#" followed by DateUtils.toHex of the color; flags,
		// alignment and the stamp corner are written as their stored strings, unparsed.
		StringBuffer myBuffer = new StringBuffer();

		String tagCompanyInfoColorOpen = "<color_company_info>";
		String tagCompanyInfoColorClose = "</color_company_info>";
		String compInfoColor = "#" + DateUtils.toHex(ciColor[0]);
		String tagComInfoColor = tagCompanyInfoColorOpen + compInfoColor + tagCompanyInfoColorClose;

		myBuffer.append(tagComInfoColor);

		String tagDocNumberColorOpen = "<color_document_number>";
		String tagDocNumberColorClose = "</color_document_number>";
		String docNumberCurColor = "#" + DateUtils.toHex(docNumberColor[0]);
		String tagDocNumberColor = tagDocNumberColorOpen + docNumberCurColor
				+ tagDocNumberColorClose;

		myBuffer.append(tagDocNumberColor);

		String tagDocumentLineColorOpen = "<color_document_line>";
		String tagDocumentLineColorClose = "</color_document_line>";
		String docLineCurColor = "#" + DateUtils.toHex(docLineColor[0]);
		String tagDocumentLineColor = tagDocumentLineColorOpen + docLineCurColor
				+ tagDocumentLineColorClose;

		myBuffer.append(tagDocumentLineColor);

		String tagDocumentLineAlignOpen = "<color_document_line_align>";
		String tagDocumentLineAlignClose = "</color_document_line_align>";
		// LineAlignListener stores left, center or right in this slot.
		String docLineCurAlignValue = docLineAlign[0];
		String tagDocumentLineAlign = tagDocumentLineAlignOpen + docLineCurAlignValue
				+ tagDocumentLineAlignClose;

		myBuffer.append(tagDocumentLineAlign);

		// The four has_ flags are copied as whatever strings the frame holds, with no conversion
		// to boolean.
		String tagHasBorderOpen = "<has_border>";
		String tagHasBorderClose = "</has_border>";
		String hasBorderValue = borderOn[0];
		String tagHasBorder = tagHasBorderOpen + hasBorderValue + tagHasBorderClose;

		myBuffer.append(tagHasBorder);

		String tagHasShadowOpen = "<has_shadow>";
		String tagHasShadowClose = "</has_shadow>";
		String hasShadowValue = shadowOn[0];
		String tagHasShadow = tagHasShadowOpen + hasShadowValue + tagHasShadowClose;

		myBuffer.append(tagHasShadow);

		String tagHasAlternateOpen = "<has_alternate>";
		String tagHasAlternateClose = "</has_alternate>";
		String hasAltValue = altFillOn[0];
		String tagHasAlternate = tagHasAlternateOpen + hasAltValue + tagHasAlternateClose;

		myBuffer.append(tagHasAlternate);

		String tagHasLineOpen = "<has_line>";
		String tagHasLineClose = "</has_line>";
		String hasLineValue = itemLineOn[0];
		String tagHasLine = tagHasLineOpen + hasLineValue + tagHasLineClose;

		myBuffer.append(tagHasLine);

		String tagStampColorOpen = "<color_stamp>";
		String tagStampColorClose = "</color_stamp>";
		String stampCurColor = "#" + DateUtils.toHex(stampColor[0]);
		String tagStampColor = tagStampColorOpen + stampCurColor + tagStampColorClose;

		myBuffer.append(tagStampColor);

		// Unlike the other color tags, color_stamp_corner carries the stamp corner string, not a
		// hex color.
		String tagStampColorCornerOpen = "<color_stamp_corner>";
		String tagStampColorCornerClose = "</color_stamp_corner>";
		String stampCurColorCorner = stampCorner[0];
		String tagStampColorCorner = tagStampColorCornerOpen + stampCurColorCorner
				+ tagStampColorCornerClose;

		myBuffer.append(tagStampColorCorner);

		String tagBorderColorOpen = "<color_border>";
		String tagBorderColorClose = "</color_border>";
		String borderCurColor = "#" + DateUtils.toHex(borderColor[0]);
		String tagBorderColor = tagBorderColorOpen + borderCurColor + tagBorderColorClose;

		myBuffer.append(tagBorderColor);

		String tagShadowColorOpen = "<color_shadow>";
		String tagShadowColorClose = "</color_shadow>";
		String shadowCurColor = "#" + DateUtils.toHex(shadowColor[0]);
		String tagShadowColor = tagShadowColorOpen + shadowCurColor + tagShadowColorClose;

		myBuffer.append(tagShadowColor);

		String tagLabelColorOpen = "<color_label>";
		String tagLabelColorClose = "</color_label>";
		String labelCurColor = "#" + DateUtils.toHex(labelColor[0]);
		String tagLabelColor = tagLabelColorOpen + labelCurColor + tagLabelColorClose;

		myBuffer.append(tagLabelColor);

		String tagLabelShadeColorOpen = "<color_labelshade>";
		String tagLabelShadeColorClose = "</color_labelshade>";
		String labelShadeCurColor = "#" + DateUtils.toHex(labelShadeColor[0]);
		String tagLabelShadeColor = tagLabelShadeColorOpen + labelShadeCurColor
				+ tagLabelShadeColorClose;

		myBuffer.append(tagLabelShadeColor);

		String tagEntryColorOpen = "<color_entry>";
		String tagEntryColorClose = "</color_entry>";
		String entryCurColor = "#" + DateUtils.toHex(entryColor[0]);
		String tagEntryColor = tagEntryColorOpen + entryCurColor + tagEntryColorClose;

		myBuffer.append(tagEntryColor);

		String tagIsLabelBoldOpen = "<color_label_bold>";
		String tagIsLabelBoldClose = "</color_label_bold>";
		String isLabelBoldValue = labelBoldOn[0];
		String tagIsLabelBold = tagIsLabelBoldOpen + isLabelBoldValue + tagIsLabelBoldClose;

		myBuffer.append(tagIsLabelBold);

		String tagIsLabelShadeBoldOpen = "<color_labelshade_bold>";
		String tagIsLabelShadeBoldClose = "</color_labelshade_bold>";
		String isLabelShadeBoldValue = labelShadeBoldOn[0];
		String tagIsLabelShadeBold = tagIsLabelShadeBoldOpen + isLabelShadeBoldValue
				+ tagIsLabelShadeBoldClose;

		myBuffer.append(tagIsLabelShadeBold);

		String tagIsEntryBoldOpen = "<color_entry_bold>";
		String tagIsEntryBoldClose = "</color_entry_bold>";
		String isEntryBoldValue = entryBoldOn[0];
		String tagIsEntryBold = tagIsEntryBoldOpen + isEntryBoldValue + tagIsEntryBoldClose;

		myBuffer.append(tagIsEntryBold);

		String tagItemRowColorOpen = "<color_item_row>";
		String tagItemRowColorClose = "</color_item_row>";
		String itemRowCurColor = "#" + DateUtils.toHex(itemRowColor[0]);
		String tagItemRowColor = tagItemRowColorOpen + itemRowCurColor + tagItemRowColorClose;

		myBuffer.append(tagItemRowColor);

		String tagItemLineColorOpen = "<color_item_line>";
		String tagItemLineColorClose = "</color_item_line>";
		String itemLineCurColor = "#" + DateUtils.toHex(itemLineColor[0]);
		String tagItemLineColor = tagItemLineColorOpen + itemLineCurColor + tagItemLineColorClose;

		myBuffer.append(tagItemLineColor);

		String tagPageColorOpen = "<color_page>";
		String tagPageColorClose = "</color_page>";
		String pageCurColor = "#" + DateUtils.toHex(pageColor[0]);
		String tagPageColor = tagPageColorOpen + pageCurColor + tagPageColorClose;

		myBuffer.append(tagPageColor);

		// Rendering runs on this worker thread, not the event dispatch thread. The whole tag
		// string is the renderColorPage input, and the returned image is wrapped in an ImageIcon.
		final ImageIcon icon = new ImageIcon(
				this.myFrame.documents[index].renderColorPage(myBuffer.toString()));

		// The request stamp is copied to a local so the queued lambda can compare it once it runs.
		long myTime = this.requestTime;
		SwingUtilities.invokeLater(() -> {
			// Only show the preview if no newer request has been made since
			if (myTime >= LookAndFeelFrame.refreshRequests) {
				// The wait cursor is set and reset inside the same event-dispatch task, around the
				// swap of the panel contents.
				myFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// The old preview is removed first so the panel holds a single label; revalidate
				// and repaint then update the layout and the picture.
				myFrame.loadingPanel.removeAll();
				myFrame.loadingPanel.add(new JLabel(icon));
				myFrame.loadingPanel.revalidate();
				myFrame.loadingPanel.repaint();
				myFrame.setCursor(Cursor.getDefaultCursor());
				myFrame.repaint();
			}
			// This runs whether or not the image was shown, so a stale result still ends the
			// current refresh cycle. A refresh requested in the meantime is queued as a new task
			// rather than called inline.
			LookAndFeelFrame.refreshing = false;
			if (LookAndFeelFrame.refreshPending) {
				LookAndFeelFrame.refreshPending = false;
				SwingUtilities.invokeLater(() -> myFrame.refresh());
			}
		});
	}

}
