package com.garsazo.easydoc.app;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Main window. The context menus built here reach their handler only through action command
 * strings, and several fields are static, so every instance shares them.
 */
public final class MainFrame2 extends JFrame {
	
	public Document2 access = new Document2();
	/**
	 * toUpperCase turns "Esb" into "ESB", so the stored code is always the upper-case form.
	 */
	public static final String appCode = "Esb".toUpperCase();
	Messages messages;
	/**
	 * Static, so all frames share one map.
	 */
	public static HashMap backupFolder = new HashMap();
	/**
	 * Null or the current selection. The status and color menus only pre-mark an entry when this
	 * holds exactly one file.
	 */
	File[] selectedFiles;
	/**
	 * Compared case-insensitively against "DUPLICATE", "TRIPLICATE" and "2_IN_1" when the folder
	 * menu is built. Any other value, including the empty default, adds none of those print items.
	 */
	public static String customerName = "";
	/**
	 * Static and raw-typed, but read back as a list of Status objects. Every element must be a
	 * Status or the loop over it fails with a ClassCastException.
	 */
	public static ArrayList printerSettings = new ArrayList();
	String contentType;
	JPopupMenu popupMenu;
	/**
	 * Every item built below registers this one listener. The action command string is the only
	 * thing that tells the handler which item fired, so renaming a command here changes behaviour.
	 */
	ActionHandler2 menuHandler;
	
	// build the context menu for the recycle bin or for the current content type
	private void buildContextMenu(boolean docRecycle) {
		// The recycle flag wins over contentType. Each branch replaces popupMenu with a new menu,
		// so nothing from an earlier build is carried over.
		if(docRecycle){
			popupMenu = new JPopupMenu();
			// menu restore deleted  
			JMenuItem menuRestore = new JMenuItem(messages.translate("tip.recycleRestore2"), KeyEvent.VK_R);
			menuRestore.setIcon(ImageLoader.loadIcon("images/restoreDocument16.png"));
			menuRestore.setActionCommand("RECYCLE_RESTORE");
			menuRestore.addActionListener(menuHandler);
			popupMenu.add(menuRestore);
			// menu delete forever 
			JMenuItem menuDelete = new JMenuItem(messages.translate("tip.recycleDelete2"), KeyEvent.VK_D);
			menuDelete.setIcon(ImageLoader.loadIcon("images/deleteDocument16.png"));
			menuDelete.setActionCommand("RECYCLE_DELETE");
			menuDelete.addActionListener(menuHandler);
			popupMenu.add(menuDelete);
			
		}else {
		
		// contentType must not be null when docRecycle is false. If it matches none of the five
		// names, popupMenu keeps whatever menu it held before.
		if(contentType.equals("FOLDER")){
			popupMenu = new JPopupMenu();
			//New Document > 
			JMenu menuNew = new JMenu(messages.translate("menu.new"));
			menuNew.setMnemonic(KeyEvent.VK_N);
			menuNew.setIcon(ImageLoader.loadIcon("images/newDocument16.png"));
			// document group label, a separator goes between groups
			String docSeparator = null;
			// The list must hold only DocumentRecord objects. Entries that access does not make
			// visible are skipped entirely.
			for(DocumentRecord dr : (ArrayList<DocumentRecord>) DocumentRecord.registeredDocuments){
				String documentName = dr.getExt();				
				if(access.isVisibleTo(documentName)){
					// The label comparison ignores case and only looks at the previous visible
					// entry. Entries of one group stay together only if the list keeps them next
					// to each other; a repeated label after another group starts a new group.
					if((docSeparator != null) && !(docSeparator.equalsIgnoreCase(dr.getLabel()))){
						menuNew.addSeparator();
					}
					JMenuItem menuNewDoc = new JMenuItem(messages.translate(dr.getSourceField()), DateUtils.toMnemonic(dr.getFormat()));
					// The command is the prefix plus the extension as stored, so an extension
					// "abc" gives "NEWDOC_abc".
					menuNewDoc.setActionCommand("NEWDOC_" + dr.getExt());
					menuNewDoc.addActionListener(menuHandler);
					menuNew.add(menuNewDoc);
					// set label
					docSeparator = dr.getLabel();
				}
			}
			popupMenu.add(menuNew);			
			popupMenu.addSeparator();
			//View / Edit
			JMenuItem menuView = new JMenuItem(messages.translate("tip.edit"), KeyEvent.VK_E);
			menuView.setIcon(ImageLoader.loadIcon("images/viewDocument16.png"));
			menuView.setActionCommand("VIEW_DOC");
			menuView.addActionListener(menuHandler);
			popupMenu.add(menuView);
			// Copy
			JMenuItem menuDocCopy = new JMenuItem(messages.translate("menu.copy"), KeyEvent.VK_C);
			menuDocCopy.setIcon(ImageLoader.loadIcon("images/copy16.png"));
			menuDocCopy.setActionCommand("COPY");
			menuDocCopy.addActionListener(menuHandler);
			popupMenu.add(menuDocCopy);
			// Paste
			JMenuItem menuDocPaste = new JMenuItem(messages.translate("menu.paste"), KeyEvent.VK_P);
			menuDocPaste.setIcon(ImageLoader.loadIcon("images/paste16.png"));
			menuDocPaste.setActionCommand("PASTE");
			menuDocPaste.addActionListener(menuHandler);
			popupMenu.add(menuDocPaste);
			popupMenu.addSeparator();
			// status
			String[] st = null;
			boolean status_OK = false;
			int stID = 0;
			// Set the check box of menu status
			if(selectedFiles != null && selectedFiles.length == 1 ){
				// The cache key is the parent folder name joined directly to the file name with no
				// separator. Folder "out" and file "a.doc" give "outa.doc".
				String key = selectedFiles[0].getParentFile().getName() + selectedFiles[0].getName();
				if(FileCache.contains(key)){
					// Cached entries are fields joined by ":_:_:". The status sits in the fourth
					// field (index 3), so at least four fields are needed.
					st = (FileCache.lookup(key)).split(":_:_:");
					if(st.length > 3){
						// The status field is trimmed and split on "-", and the part after the
						// first hyphen is read as a decimal int. " s-3 " becomes ["s", "3"], which
						// gives stID 3.
						st = st[3].trim().split("-");
						if(st[1].length() > 0){
							stID = Integer.parseInt(st[1]);
							status_OK = true;
						}
					}
				}
			}
			
			// Change Status >
			JMenu menuStatus = new JMenu(messages.translate("ccFrame.changeStatus"));
			menuStatus.setMnemonic(KeyEvent.VK_S);
			Status sNotSet = new Status(-1L, "(not set)");
			JRadioButtonMenuItem menuNotSet = new JRadioButtonMenuItem(sNotSet.getName());
			// The id is -1, so the command becomes "CHANGE_STATUS--1".
			menuNotSet.setActionCommand("CHANGE_STATUS-" + sNotSet.getId());
			menuNotSet.addActionListener(menuHandler);
			
			
			// Marked only when exactly one file is selected and no status id was read from the
			// cache.
			if(status_OK == false && (selectedFiles != null && selectedFiles.length == 1)){
				menuNotSet.setSelected(true);
			}
			menuStatus.add(menuNotSet);
			// Only statuses whose getStatus() equals "OK" exactly (case-sensitive) are offered.
			// Their order in the list is their order in the menu.
			for(Status s : (ArrayList<Status>) printerSettings){
				if(s.getStatus().equals("OK")){
					JRadioButtonMenuItem menuStatusItem = new JRadioButtonMenuItem(s.getName());
					menuStatusItem.setActionCommand("CHANGE_STATUS-" + s.getId());
					menuStatusItem.addActionListener(menuHandler);
					// These radio items share no ButtonGroup. Only this check keeps a single entry
					// marked, and it marks the one whose id matches the cached id.
					if((status_OK == true) && (stID == s.getId())){
						menuStatusItem.setSelected(true);
					}
				menuStatus.add(menuStatusItem);
				}
			}
			popupMenu.add(menuStatus);
			popupMenu.addSeparator();
			
			// color chart colors
			boolean color_OK = false;
			// Stays empty unless the cache supplies a color, and it is only compared when color_OK
			// is true.
			String chartColor = "";
				// Set the check box of menu color
				if(selectedFiles != null && selectedFiles.length == 1 ){
					String keyColor = selectedFiles[0].getParentFile().getName() + selectedFiles[0].getName();
					if(FileCache.contains(keyColor)){
						String colors = FileCache.lookup(keyColor);
						// The color is the fifth field (index 4), in the same ":_:_:"-joined cache
						// entry that the status is read from.
						String[] ch = colors.split(":_:_:");
						if(ch.length > 4){	// at least 5 attributes
							ch = ch[4].trim().split("-");
							// The field must split into exactly two parts with a non-empty second
							// part. "c-FF8800" gives "FF8800", while "c-a-b" or "c-" leave the
							// color unset.
							if(ch.length == 2){
								if(ch[1].length() > 0){
										chartColor = ch[1];
										color_OK = true;
								}
							}
						}
					}
				}
			JMenu menuColor = new JMenu(messages.translate("ccFrame.changeColor"));			
			menuColor.setMnemonic(KeyEvent.VK_C);
			JRadioButtonMenuItem changColorNotSet = new JRadioButtonMenuItem("(not set)");
			// An empty suffix after "CHANGE_COLOR-" is the command for clearing the color.
			changColorNotSet.setActionCommand("CHANGE_COLOR-");
			changColorNotSet.addActionListener(menuHandler);
			if(color_OK == false && (selectedFiles != null && selectedFiles.length == 1)){
				changColorNotSet.setSelected(true);
			}
			menuColor.add(changColorNotSet);
			
			// Reads the first eight entries of Document3.chartColors, so that array must have at
			// least eight. The entries are stored without '#', which is added only for parsing.
			for(int i=0; i<8; i++){
				JRadioButtonMenuItem menuStatusItem= new JRadioButtonMenuItem();
				menuStatusItem.setActionCommand("CHANGE_COLOR-" + Document3.chartColors[i]);
				// These items have no text, so the painted background is their only visible label.
				// It is drawn only when the item is opaque.
				menuStatusItem.setOpaque(true);
				Color ccColor = DateUtils.parseColor("#" + Document3.chartColors[i]);
				menuStatusItem.setBackground(ccColor);
				menuStatusItem.addActionListener(menuHandler);
				// Case-insensitive, so a cached "ff8800" still marks the entry for "FF8800".
				if((color_OK == true) && chartColor.equalsIgnoreCase(Document3.chartColors[i])){
						menuStatusItem.setSelected(true);
					}
				menuColor.add(menuStatusItem);
			}
			popupMenu.add(menuColor);
			
			popupMenu.addSeparator();
			// menu preview
			JMenuItem menuPreview = new JMenuItem(messages.translate("tip.preview"), KeyEvent.VK_R);
			menuPreview.setIcon(ImageLoader.loadIcon("images/preview16.png"));
			menuPreview.setActionCommand("PREVIEW_DOC");
			menuPreview.addActionListener(menuHandler);
			popupMenu.add(menuPreview);
			// Print Document
			JMenuItem menuPrint = new JMenuItem(messages.translate("tip.print"), KeyEvent.VK_P);
			menuPrint.setIcon(ImageLoader.loadIcon("images/printer16.png"));
			menuPrint.setActionCommand("PRINT_DOC");
			menuPrint.addActionListener(menuHandler);
			popupMenu.add(menuPrint);
			//Print Duplicate
			if(customerName.equalsIgnoreCase("DUPLICATE")){
				JMenuItem menuPrintDup = new JMenuItem(messages.translate("printFrame.printDuplicate"), KeyEvent.VK_D);
				menuPrintDup.setIcon(ImageLoader.loadIcon("images/printerDuplicate16.png"));
				menuPrintDup.setActionCommand("PRINT_DUPLICATE");
				menuPrintDup.addActionListener(menuHandler);
				popupMenu.add(menuPrintDup);
			}else if(customerName.equalsIgnoreCase("TRIPLICATE")){
				//Print Triplicate
				JMenuItem menuPrintTrip= new JMenuItem(messages.translate("printFrame.printTriplicate"), KeyEvent.VK_T);
				menuPrintTrip.setIcon(ImageLoader.loadIcon("images/printerTriplicate16.png"));
				menuPrintTrip.setActionCommand("PRINT_TRIPLICATE");
				menuPrintTrip.addActionListener(menuHandler);
				popupMenu.add(menuPrintTrip);
			}else if(customerName.equalsIgnoreCase("2_IN_1")){
				//Print 2 in 1
				JMenuItem menuPring2in1 = new JMenuItem(messages.translate("printFrame.print2In1"), KeyEvent.VK_T);
				menuPring2in1.setIcon(ImageLoader.loadIcon("images/printer2In116.png"));
				menuPring2in1.setActionCommand("PRINT_2_IN_1");
				menuPring2in1.addActionListener(menuHandler);
				popupMenu.add(menuPring2in1);
			}
			//Quick Export
			JMenuItem menuExport = new JMenuItem(messages.translate("quickExportFrame.quickExport"), KeyEvent.VK_Q);
			menuExport.setIcon(ImageLoader.loadIcon("images/quickExport16.png"));
			menuExport.setActionCommand("QUICK_EXPORT");
			menuExport.addActionListener(menuHandler);
			popupMenu.add(menuExport);
			popupMenu.addSeparator();

			// Move to
			JMenuItem menuMove = new JMenuItem(messages.translate("ccFrame.moveTo"), KeyEvent.VK_M);
			menuMove.setIcon(ImageLoader.loadIcon("images/moveDocument16.png"));
			menuMove.setActionCommand("MOVE_DOC");
			menuMove.addActionListener(menuHandler);
			popupMenu.add(menuMove);
			//Delete
			JMenuItem menuDelete = new JMenuItem(messages.translate("ccFrame.delete"), KeyEvent.VK_D);
			menuDelete.setIcon(ImageLoader.loadIcon("images/deleteDocument16.png"));
			menuDelete.setActionCommand("DELETE_DOC");
			menuDelete.addActionListener(menuHandler);
			popupMenu.add(menuDelete);
			popupMenu.addSeparator();
			// Save as File
			JMenuItem menuSaveAsFile = new JMenuItem(messages.translate("ccFrame.saveAsFile"), KeyEvent.VK_S);
			menuSaveAsFile.setActionCommand("SAVE_AS_FILE");
			menuSaveAsFile.addActionListener(menuHandler);
			popupMenu.add(menuSaveAsFile);
			// Load from file
			JMenuItem menuLoadFromFile = new JMenuItem(messages.translate("ccFrame.loadFromFile"), KeyEvent.VK_L);
			menuLoadFromFile.setActionCommand("LOAD_FROM_FILE");
			menuLoadFromFile.addActionListener(menuHandler);
			popupMenu.add(menuLoadFromFile);
			popupMenu.addSeparator();
			// Export document List
			JMenuItem exportDocuemntList = new JMenuItem(messages.translate("ccFrame.exportDocumentList"));
			exportDocuemntList.setActionCommand("EXPORT_DOC_LIST");
			exportDocuemntList.addActionListener(menuHandler);
			popupMenu.add(exportDocuemntList);
			popupMenu.addSeparator();
			//Refresh
			JMenuItem menuRefresh = new JMenuItem(messages.translate("menu.refresh"), KeyEvent.VK_R);
			menuRefresh.setActionCommand("REFRESH");
			menuRefresh.addActionListener(menuHandler);
			popupMenu.add(menuRefresh);
			JMenuItem menuEditDocumentColumn = new JMenuItem(messages.translate("documentFrame.viewColumn"), KeyEvent.VK_V);
			menuEditDocumentColumn.setActionCommand("DOCUMENT_COLUMN");
			menuEditDocumentColumn.addActionListener(menuHandler);
			popupMenu.add(menuEditDocumentColumn);
		}
		if(contentType.equals("CUSTOMER")){
			popupMenu = new JPopupMenu();
			// New
			JMenuItem menuNewCust = new JMenuItem(messages.translate("menu.newCustomer"), KeyEvent.VK_A);
			menuNewCust.setIcon(ImageLoader.loadIcon("images/addCustomer16.png"));
			menuNewCust.setActionCommand("NEW_CUSTOMER");
			menuNewCust.addActionListener(menuHandler);
			popupMenu.add(menuNewCust);
			popupMenu.addSeparator();
			// Edit Cust
			JMenuItem menuEditCust = new JMenuItem(messages.translate("customerFrame.edit"), KeyEvent.VK_E);
			menuEditCust.setIcon(ImageLoader.loadIcon("images/editCustomer16.png"));
			menuEditCust.setActionCommand("EDIT_CUSTOMER");
			menuEditCust.addActionListener(menuHandler);
			popupMenu.add(menuEditCust);
			// Delete
			JMenuItem menuDeleteCust = new JMenuItem(messages.translate("customerFrame.delete"), KeyEvent.VK_D);
			menuDeleteCust.setIcon(ImageLoader.loadIcon("images/deleteCustomer16.png"));
			menuDeleteCust.setActionCommand("DELETE_CUSTOMER");
			menuDeleteCust.addActionListener(menuHandler);
			popupMenu.add(menuDeleteCust);
			popupMenu.addSeparator();
			// Import
			JMenuItem menuImportCust = new JMenuItem(messages.translate("customerFrame.import"), KeyEvent.VK_I);
			menuImportCust.setActionCommand("IMPORT_CUSTOMER");
			menuImportCust.addActionListener(menuHandler);
			popupMenu.add(menuImportCust);
			// Export all
			JMenu menuExportCust = new JMenu(messages.translate("ccFrame.exportFullList"));
			JMenuItem menuExportPDF = new JMenuItem(messages.translate("menu.exportPdf"), KeyEvent.VK_P);
			// The format commands follow TYPE_FORMAT, for example "EXPORT_CUSTOMER_PDF". The
			// supplier and item menus reuse the same label keys with their own type in the
			// command.
			menuExportPDF.setActionCommand("EXPORT_CUSTOMER_PDF");
			menuExportPDF.addActionListener(menuHandler);
			menuExportCust.add(menuExportPDF);
			JMenuItem menuExportXLS = new JMenuItem(messages.translate("menu.exportXls"), KeyEvent.VK_X);
			menuExportXLS.setActionCommand("EXPORT_CUSTOMER_XLSX");
			menuExportXLS.addActionListener(menuHandler);
			menuExportCust.add(menuExportXLS);
			JMenuItem menuExportHTML = new JMenuItem(messages.translate("menu.exportHtml"), KeyEvent.VK_H);
			menuExportHTML.setActionCommand("EXPORT_CUSTOMER_HTML");
			menuExportHTML.addActionListener(menuHandler);
			menuExportCust.add(menuExportHTML);
			popupMenu.add(menuExportCust);
			// Export Cust List
			JMenuItem menuExportCustList = new JMenuItem(messages.translate("ccFrame.exportCustomerList"));
			menuExportCustList.setActionCommand("EXPORT_CUSTOMER_LIST");
			menuExportCustList.addActionListener(menuHandler);
			popupMenu.add(menuExportCustList);
			popupMenu.addSeparator();
			// Print Address
			JMenuItem menuPrintAddress = new JMenuItem(messages.translate("menu.printAddress"), KeyEvent.VK_P);
			menuPrintAddress.setIcon(ImageLoader.loadIcon("images/printAddress16.png"));
			menuPrintAddress.setActionCommand("PRINT_ADDRESS");
			menuPrintAddress.addActionListener(menuHandler);
			popupMenu.add(menuPrintAddress);
			// Print All Address
			JMenuItem menuPrintAllAddress = new JMenuItem(messages.translate("menu.printAllAddress"), KeyEvent.VK_A);
			menuPrintAllAddress.setIcon(ImageLoader.loadIcon("images/printAllAddress16.png"));
			menuPrintAllAddress.setActionCommand("PRINT_ALL_ADDRESS");
			menuPrintAllAddress.addActionListener(menuHandler);
			popupMenu.add(menuPrintAllAddress);
			popupMenu.addSeparator();
			// Edit Column
			JMenuItem menuEditCustomerColumn = new JMenuItem(messages.translate("customerFrame.viewColumn"), KeyEvent.VK_V);
			menuEditCustomerColumn.setActionCommand("CUSTOMER_COLUMN");
			menuEditCustomerColumn.addActionListener(menuHandler);
			popupMenu.add(menuEditCustomerColumn);

		}
		if(contentType.equals("SUPPLIER")){
			popupMenu = new JPopupMenu();
			// New
			JMenuItem menuNewSupp = new JMenuItem(messages.translate("menu.newSupplier"), KeyEvent.VK_A);
			menuNewSupp.setIcon(ImageLoader.loadIcon("images/addSupplier16.png"));
			menuNewSupp.setActionCommand("NEW_SUPPLIER");
			menuNewSupp.addActionListener(menuHandler);
			popupMenu.add(menuNewSupp);
			popupMenu.addSeparator();
			// Edit 
			JMenuItem menuEditSupp = new JMenuItem(messages.translate("supplierFrame.edit"), KeyEvent.VK_E);
			menuEditSupp.setIcon(ImageLoader.loadIcon("images/editSupplier16.png"));
			menuEditSupp.setActionCommand("EDIT_SUPPLIER");
			menuEditSupp.addActionListener(menuHandler);
			popupMenu.add(menuEditSupp);
			// Delete
			JMenuItem menuDeleteSupp = new JMenuItem(messages.translate("supplierFrame.delete"), KeyEvent.VK_D);
			menuDeleteSupp.setIcon(ImageLoader.loadIcon("images/deleteSupplier16.png"));
			menuDeleteSupp.setActionCommand("DELETE_SUPPLIER");
			menuDeleteSupp.addActionListener(menuHandler);
			popupMenu.add(menuDeleteSupp);
			popupMenu.addSeparator();
			// Import
			JMenuItem menuImportSupp = new JMenuItem(messages.translate("supplierFrame.import"), KeyEvent.VK_I);
			menuImportSupp.setActionCommand("IMPORT_SUPPLIER");
			menuImportSupp.addActionListener(menuHandler);
			popupMenu.add(menuImportSupp);
			// Export all
			JMenu menuExportSupp = new JMenu(messages.translate("ccFrame.exportFullList"));
			JMenuItem menuExportPDF = new JMenuItem(messages.translate("menu.exportPdf"), KeyEvent.VK_P);
			menuExportPDF.setActionCommand("EXPORT_SUPPLIER_PDF");
			menuExportPDF.addActionListener(menuHandler);
			menuExportSupp.add(menuExportPDF);
			JMenuItem menuExportXLS = new JMenuItem(messages.translate("menu.exportXls"), KeyEvent.VK_X);
			menuExportXLS.setActionCommand("EXPORT_SUPPLIER_XLSX");
			menuExportXLS.addActionListener(menuHandler);
			menuExportSupp.add(menuExportXLS);
			JMenuItem menuExportHTML = new JMenuItem(messages.translate("menu.exportHtml"), KeyEvent.VK_H);
			menuExportHTML.setActionCommand("EXPORT_SUPPLIER_HTML");
			menuExportHTML.addActionListener(menuHandler);
			menuExportSupp.add(menuExportHTML);
			popupMenu.add(menuExportSupp);
			// Export Supplier List
			JMenuItem menuExportSuppList = new JMenuItem(messages.translate("ccFrame.exportSupplierList"));
			menuExportSuppList.setActionCommand("EXPORT_SUPPLIER_LIST");
			menuExportSuppList.addActionListener(menuHandler);
			popupMenu.add(menuExportSuppList);
			popupMenu.addSeparator();
			// Print Address
			JMenuItem menuPrintSAddress = new JMenuItem(messages.translate("menu.printAddress"), KeyEvent.VK_P);
			menuPrintSAddress.setIcon(ImageLoader.loadIcon("images/printAddress16.png"));
			// Shares its label key with the customer print item, but the separate "PRINT_SADDRESS"
			// command lets the handler tell supplier addresses apart.
			menuPrintSAddress.setActionCommand("PRINT_SADDRESS");
			menuPrintSAddress.addActionListener(menuHandler);
			popupMenu.add(menuPrintSAddress);
			// Print All Address
			JMenuItem menuPrintAllSAddress = new JMenuItem(messages.translate("menu.printAllAddress"), KeyEvent.VK_A);
			menuPrintAllSAddress.setIcon(ImageLoader.loadIcon("images/printAllAddress16.png"));
			menuPrintAllSAddress.setActionCommand("PRINT_ALL_SADDRESS");
			menuPrintAllSAddress.addActionListener(menuHandler);
			popupMenu.add(menuPrintAllSAddress);
			
			popupMenu.addSeparator();
			// Edit Column
			JMenuItem menuEditSupplierColumn = new JMenuItem(messages.translate("supplierFrame.viewColumn"), KeyEvent.VK_V);
			menuEditSupplierColumn.setActionCommand("SUPPLIER_COLUMN");
			menuEditSupplierColumn.addActionListener(menuHandler);
			popupMenu.add(menuEditSupplierColumn);
		}
		if(contentType.equals("ITEM")){
			popupMenu = new JPopupMenu();
			// New
			JMenuItem menuNewItem = new JMenuItem(messages.translate("menu.newItem"), KeyEvent.VK_A);
			menuNewItem.setIcon(ImageLoader.loadIcon("images/addItem16.png"));
			menuNewItem.setActionCommand("NEW_ITEM");
			menuNewItem.addActionListener(menuHandler);
			popupMenu.add(menuNewItem);
			popupMenu.addSeparator();
			// Edit 
			JMenuItem menuEditItem = new JMenuItem(messages.translate("itemFrame.edit"), KeyEvent.VK_E);
			menuEditItem.setIcon(ImageLoader.loadIcon("images/editItem16.png"));
			menuEditItem.setActionCommand("EDIT_ITEM");
			menuEditItem.addActionListener(menuHandler);
			popupMenu.add(menuEditItem);
			// Delete
			JMenuItem menuDeleteItem = new JMenuItem(messages.translate("itemFrame.delete"), KeyEvent.VK_D);
			menuDeleteItem.setIcon(ImageLoader.loadIcon("images/deleteItem16.png"));
			menuDeleteItem.setActionCommand("DELETE_ITEM");
			menuDeleteItem.addActionListener(menuHandler);
			popupMenu.add(menuDeleteItem);
			popupMenu.addSeparator();
			// Import
			JMenuItem menuImportItem = new JMenuItem(messages.translate("itemFrame.import"), KeyEvent.VK_I);
			menuImportItem.setActionCommand("IMPORT_ITEM");
			menuImportItem.addActionListener(menuHandler);
			popupMenu.add(menuImportItem);
			// Export all
			JMenu menuExportItem = new JMenu(messages.translate("ccFrame.exportFullList"));
			JMenuItem menuExportPDF = new JMenuItem(messages.translate("menu.exportPdf"), KeyEvent.VK_P);
			menuExportPDF.setActionCommand("EXPORT_ITEM_PDF");
			menuExportPDF.addActionListener(menuHandler);
			menuExportItem.add(menuExportPDF);
			JMenuItem menuExportXLS = new JMenuItem(messages.translate("menu.exportXls"), KeyEvent.VK_X);
			menuExportXLS.setActionCommand("EXPORT_ITEM_XLSX");
			menuExportXLS.addActionListener(menuHandler);
			menuExportItem.add(menuExportXLS);
			JMenuItem menuExportHTML = new JMenuItem(messages.translate("menu.exportHtml"), KeyEvent.VK_H);
			menuExportHTML.setActionCommand("EXPORT_ITEM_HTML");
			menuExportHTML.addActionListener(menuHandler);
			menuExportItem.add(menuExportHTML);
			popupMenu.add(menuExportItem);
			// Export Item List
			JMenuItem menuExportItemList = new JMenuItem(messages.translate("ccFrame.exportItemList"));
			menuExportItemList.setActionCommand("EXPORT_ITEM_LIST");
			menuExportItemList.addActionListener(menuHandler);
			popupMenu.add(menuExportItemList);
			popupMenu.addSeparator();
			// Edit Item Column
			JMenuItem menuEditItemColumn = new JMenuItem(messages.translate("itemFrame.viewColumn"), KeyEvent.VK_V);
			menuEditItemColumn.setActionCommand("ITEM_COLUMN");
			menuEditItemColumn.addActionListener(menuHandler);
			popupMenu.add(menuEditItemColumn);
		}	
		if(contentType.equals("REPORT")){
		// Popup Menu Report
			popupMenu = new JPopupMenu();
			// New Report > 
			JMenu menuNew = new JMenu(messages.translate("menu.newReport"));
			menuNew.setMnemonic(KeyEvent.VK_N);
			menuNew.setIcon(ImageLoader.loadIcon("images/addReport16.png"));
			// document group label, a separator goes between groups
			String docSeparator = null;
			// Unlike the folder menu, report entries are not filtered through access, so every
			// registered report appears.
			for(DocumentRecord dr : (ArrayList<DocumentRecord>) DocumentRecord.reportDocuments){
				if( (docSeparator != null) && !(docSeparator.equalsIgnoreCase(dr.getLabel()))){
					menuNew.addSeparator();
				}
				JMenuItem menuNewDoc = new JMenuItem(messages.translate(dr.getSourceField()), DateUtils.toMnemonic(dr.getFormat()));
				// The "NEWREPORT_" prefix keeps report creation apart from the "NEWDOC_" commands,
				// even when an extension appears in both lists.
				menuNewDoc.setActionCommand("NEWREPORT_" + dr.getExt());
				menuNewDoc.addActionListener(menuHandler);
				menuNew.add(menuNewDoc);
				// set label
				docSeparator = dr.getLabel();
		}
			popupMenu.add(menuNew);
			// menu Edit
			JMenuItem menuEdit = new JMenuItem(messages.translate("ccFrame.edit"), KeyEvent.VK_E);
			menuEdit.setIcon(ImageLoader.loadIcon("images/editReport16.png"));
			menuEdit.setActionCommand("VIEW_REPORT");
			menuEdit.addActionListener(menuHandler);
			popupMenu.add(menuEdit);
			// menu Delete
			JMenuItem menuDelete = new JMenuItem(messages.translate("ccFrame.delete"), KeyEvent.VK_D);
			menuDelete.setIcon(ImageLoader.loadIcon("images/deleteReport16.png"));
			menuDelete.setActionCommand("DELETE_REPORT");
			menuDelete.addActionListener(menuHandler);
			popupMenu.add(menuDelete);
			popupMenu.addSeparator();
			// Menu Preview
			JMenuItem menuPreview = new JMenuItem(messages.translate("tip.previewDocument"), KeyEvent.VK_Q);
			menuPreview.setIcon(ImageLoader.loadIcon("images/preview16.png"));
			menuPreview.setActionCommand("PREVIEW_REPORT");
			menuPreview.addActionListener(menuHandler);
			popupMenu.add(menuPreview);
			// Menu Print
			JMenuItem menuPrint = new JMenuItem(messages.translate("button.print"), KeyEvent.VK_Q);
			menuPrint.setIcon(ImageLoader.loadIcon("images/printer16.png"));
			menuPrint.setActionCommand("PRINT_REPORT");
			menuPrint.addActionListener(menuHandler);
			popupMenu.add(menuPrint);
			//Quick Export
			JMenuItem menuExport = new JMenuItem(messages.translate("quickExportFrame.quickExport"), KeyEvent.VK_Q);
			menuExport.setIcon(ImageLoader.loadIcon("images/quickExport16.png"));
			menuExport.setActionCommand("QUICK_EXPORT_REPORT");
			menuExport.addActionListener(menuHandler);
			popupMenu.add(menuExport);
			
			popupMenu.addSeparator();
			//regenerate
			JMenuItem menuRegenerate = new JMenuItem(messages.translate("button.regenerate"), KeyEvent.VK_Q);
			menuRegenerate.setIcon(ImageLoader.loadIcon("images/refresh16.png"));
			menuRegenerate.setActionCommand("REGENERATE_REPORT");
			menuRegenerate.addActionListener(menuHandler);
			popupMenu.add(menuRegenerate);
			
			//Edit Column Report
			popupMenu.addSeparator();
			JMenuItem menuEditReportColumn = new JMenuItem(messages.translate("reportFrame.viewColumn"), KeyEvent.VK_V);
			menuEditReportColumn.setActionCommand("REPORT_COLUMN");
			menuEditReportColumn.addActionListener(menuHandler);
			popupMenu.add(menuEditReportColumn);
		}			
	}
	} 
	
}
