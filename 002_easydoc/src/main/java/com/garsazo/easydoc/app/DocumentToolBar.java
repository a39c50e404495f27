/*
 * Fills a document or report window's toolbar with action buttons chosen by the current document
 * type. addButtons always adds save and password buttons. It adds preview and print unless the
 * type is "raw", and an Excel export only for "raw". Types accepted by DocumentCodes.isDocument
 * get address printing, mail and quick export, and non-raw reports get quick export and
 * regenerate. Each button reports to the caller's ActionListener under a command string such as
 * "SAVE" or "MAIL". The mail button also opens a popup of mail formats built by buildExportMenu,
 * whose items reuse the same listener.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.DocumentCodes;

public class DocumentToolBar extends ColumnWidthListener{

	/**
	 * setDocumentType has to run before the buttons are added, because addButtons only reads this
	 * field; with the default empty string, the "raw"-only export button is never added.
	 */
	private String documentType = "";

	/**
	 * Rebuilt on every left-button press of the mail button, so it always carries the listener
	 * handed to that button.
	 */
	private JPopupMenu popupMenu;

	@Override
	protected void addButtons(Messages messages, ActionListener actionListener) {
		JButton b = new JButton();
		toolBar.setFloatable( true );
		toolBar.setAlignmentX( .0f );

		// Save button
		b = createToolBarButton( ImageLoader.getIcon("images/disk32.png"), "SAVE",
				messages.getString( "button.save" ), actionListener );
		// The tooltip comes from the messages parameter, while the visible label comes from the
		// inherited messages field.
		b.setText( this.messages.getString( "tip.saveDocument" ));
		toolBar.add( b );

		if(! documentType.equals( "raw" )) {
			// Preview button
			b = createToolBarButton( ImageLoader.getIcon("images/preview32.png"), "PREVIEW",
					messages.getString( "tip.previewInPDF" ), actionListener );
			b.setText( this.messages.getString( "tip.previewDocument" ));
			toolBar.add( b );

			// Print button
			b = createToolBarButton( ImageLoader.getIcon("images/printer32.png"), "PRINT",
					messages.getString( "button.print" ), actionListener );
			b.setText( this.messages.getString( "tip.printDocument" ));
			toolBar.add( b );
		}

		// Export button
		if( documentType.equals( "raw" ) ){
			b = createToolBarButton( ImageLoader.getIcon("images/exportExcel32.png"), "XLS",
					messages.getString(  "button.export" ), actionListener );
			b.setText( this.messages.getString( "tip.export" ));
			toolBar.add( b );
		}

		// Three separate isDocument checks keep the order address printing, mail, quick export.
		if( DocumentCodes.isDocument(documentType) ){
			b = createToolBarButton( ImageLoader.getIcon("images/printerAddress32.png"),"PRINT_ADDRESS",
					messages.getString(  "tip.printAddress" ), actionListener );
			b.setText( this.messages.getString( "tip.printAddress" ));
			toolBar.add( b );
		}

		// Mail button
		if( DocumentCodes.isDocument(documentType) ){
			b = createToolBarButton( ImageLoader.getIcon("images/mail32.png"),"MAIL",
					messages.getString(  "button.mail" ), actionListener );
			b.addMouseListener(new PopupMouseAdapter(actionListener));
			b.setText( this.messages.getString( "tip.mail" ));
			toolBar.add( b );
		}

		if( DocumentCodes.isDocument(documentType) ) {
			b = createToolBarButton( ImageLoader.getIcon("images/quickExport32.png"), "QUICK_EXPORT",
					messages.getString( "tip.quickExport" ), actionListener );
			b.setText( this.messages.getString( "quickExportFrame.quickExport" ));
			toolBar.add( b );
		}

		// Reports get their own quick-export button, with a report-specific tooltip but the same
		// "QUICK_EXPORT" command as documents.
		if( DocumentCodes.isReport(documentType) && !documentType.equals("raw") ){
			b = createToolBarButton( ImageLoader.getIcon("images/quickExport32.png"), "QUICK_EXPORT",
					messages.getString( "tip.quickExportReport" ), actionListener );
			b.setText( this.messages.getString( "quickExportFrame.quickExport" ));
			toolBar.add( b );
		}

		b = createToolBarButton( ImageLoader.getIcon("images/lock32.png"),"PASSWORD",	messages.getString( "button.password" ), actionListener );
		b.setText( this.messages.getString( "tip.setPassword" ));
		toolBar.add( b );

		// The separator is added only together with the regenerate button, keeping it apart from
		// the preceding buttons.
		if( DocumentCodes.isReport(documentType) && !documentType.equals("raw") ) {
			toolBar.addSeparator();

			// Regenerate report button
			b = createToolBarButton( ImageLoader.getIcon("images/refresh32.png"), "REGENERATE",
					messages.getString(  "reportFrame.genTips" ), actionListener );
			b.setText( this.messages.getString( "button.regenerate" ));
			toolBar.add( b );
		}
	}

	/**
	 * Creates a new popup holding PDF, XLS and HTML items with the commands "MAIL_PDF", "MAIL_XLS"
	 * and "MAIL_HTML", and replaces any earlier popup.
	 */
	public void buildExportMenu(ActionListener actionListener) {
		// Export menu
		popupMenu = new JPopupMenu();

		JMenuItem mailPdfBtn = new JMenuItem(messages.getString( "menu.exportPdf") );
		mailPdfBtn.setActionCommand("MAIL_PDF");
		mailPdfBtn.addActionListener(actionListener);
		popupMenu.add(mailPdfBtn);

		JMenuItem mailXlsBtn = new JMenuItem(messages.getString( "menu.exportXls") );
		mailXlsBtn.setActionCommand("MAIL_XLS");
		mailXlsBtn.addActionListener(actionListener);
		popupMenu.add(mailXlsBtn);

		JMenuItem mailHtmlBtn = new JMenuItem(messages.getString("menu.exportHtml"));
		mailHtmlBtn.setActionCommand("MAIL_HTML");
		mailHtmlBtn.addActionListener(actionListener);
		popupMenu.add(mailHtmlBtn);
	}


	public DocumentToolBar() {
		super();
	}
	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType( String documentType ) {
		this.documentType = documentType;
	}

	private class PopupMouseAdapter extends MouseAdapter {

		private ActionListener listener;

		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}

		public void mouseReleased(MouseEvent e) {}

		/**
		 * Only the primary button opens the popup, placed 54 pixels below the top-left corner of
		 * the pressed component.
		 */
		private void showPopup(MouseEvent e) {
			if(e.getButton() == MouseEvent.BUTTON1){
				buildExportMenu(listener);
				popupMenu.show(e.getComponent(),0,54);
			}
		}

		public PopupMouseAdapter(ActionListener listener) {
			this.listener = listener;
		}

	}

}
