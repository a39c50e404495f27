/*
 * Turns each action command string from the menus and toolbars into work. actionPerformed reads
 * the command and walks one if-else chain of exact, prefix and substring tests. For the matching
 * case it builds a task, hands it this handler (plus the command text for parameterised commands)
 * and queues it with SwingUtilities.invokeLater. Six commands run inline instead: viewing reports,
 * the license dialog, restart, the home page, the quick-start window and the user guide. Several
 * list views first write the command into the shared static AppSettings.searchText, and the one
 * field held here is the frame given to the constructor, which the inline branches use directly.
 */
package com.garsazo.easydoc.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.ProductInfo;

/**
 * Routes menu and toolbar action commands to task objects. The tasks get this handler and reach
 * the frame through it. The branches are tested top to bottom and the first match wins, so several
 * substring checks depend on their place in the chain.
 */
final class ActionHandler2 implements ActionListener
{

	/**
	 * Swing fires action events on the event dispatch thread. Because most branches only construct
	 * a task and call invokeLater, the task runs in a later turn of the event queue, after this
	 * listener and any other listeners for the same event have returned. Tasks get this handler as
	 * their first argument. Prefix and substring commands also get the command text, so the task
	 * can read its own suffix.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// A null command makes the first indexOf throw; the outer catch prints it and nothing is
		// run. A command matching no branch is ignored.
		String str = e.getActionCommand();
		// One try covers the whole chain, so a failure while building any task, such as a
		// constructor throwing, is printed and no other branch is tried for that command.
		try
		{
			// This is a substring test placed first, so any command containing this text goes
			// here, whatever else it contains.
			if(str.indexOf("ACCOUNT_BOX")>=0)
			{
				// The search text is set before the task is queued, so it is already in place when
				// the task runs on the event thread.
				AppSettings.searchText = str;
				// Because the match is on a substring, the whole command is stored, not just
				// ACCOUNT_BOX; a command ACCOUNT_BOX_2 would be stored as ACCOUNT_BOX_2.
				SwingUtilities.invokeLater(new AccountBoxTask(this));
			}
			else if(str.equals("RECYCLE_BIN"))
			{
				AppSettings.searchText = str;
				SwingUtilities.invokeLater(new RecycleBinSearchTask(this));
			}
			else if (str.equals("RECOVERY")) {
				SwingUtilities.invokeLater(new RecoverPasswordTask(this));
			} else if (str.equals("PASSWORD"))
			{
				SwingUtilities.invokeLater(new SetPasswordTask(this));
			}
			else if (str.equals("BACKUP"))
			{
				SwingUtilities.invokeLater(new BackupTask(this));
			}
			else if (str.equals("ZOOM"))
			{
				SwingUtilities.invokeLater(new OpenDialogAction9(this));
			}
			else if (str.equals("REGULAR_BACKUP"))
			{
				SwingUtilities.invokeLater(new RegularBackupTask(this));
			}
			else if (str.equals("RESTORE"))
			{
				SwingUtilities.invokeLater(new RestoreAction(this));
			}
			else if (str.startsWith("NEWDOC_"))
			{
				// NEWDOC_, NEWTEMPLATE_, NEWBATCHTEMPLATE_ and BATCHDOC_ each start with a
				// different text, and none is a prefix of another. These four prefix tests
				// therefore cannot capture each other's commands, and the full command, prefix
				// included, is passed on.
				SwingUtilities.invokeLater(new OpenFileTypeAction(this, str));
			}
			else if (str.startsWith("NEWTEMPLATE_"))
			{
				SwingUtilities.invokeLater(new NewTemplateTask(this, str));
			}
			else if (str.startsWith("NEWBATCHTEMPLATE_"))
			{
				SwingUtilities.invokeLater(new NewBatchTemplateTask(this, str));
			}
			else if (str.startsWith("BATCHDOC_"))
			{
				SwingUtilities.invokeLater(new BatchDocumentTask(this, str));
			}
			else if (str.equals("REFRESH"))
			{
				SwingUtilities.invokeLater(new RefreshFrameTask(this));
			}
			else if (str.equals("COPY"))
			{
				SwingUtilities.invokeLater(new CopyFilesTask(this));
			}
			else if (str.equals("PASTE"))
			{
				SwingUtilities.invokeLater(new PasteFilesTask(this));
			}
			else if (str.equals("PRINT_2_IN_1"))
			{
				SwingUtilities.invokeLater(new PrintFilesTask(this));
			}
			else if (str.equals("PRINT_DOC") || str.equals("PRINT_DUPLICATE") || str.equals("PRINT_TRIPLICATE"))
			{
				// number of copies to print
				int x = 1;
				// Example: PRINT_DUPLICATE replaces the default 1 with 2, PRINT_TRIPLICATE gives
				// 3, and PRINT_DOC keeps 1. No other count can reach the task, because the outer
				// test admits just these three commands, and all three use the same task class.
				if (str.equals("PRINT_DUPLICATE"))
				{
					x = 2;
				} else if (str.equals("PRINT_TRIPLICATE"))
				{
					x = 3;
				}
				SwingUtilities.invokeLater(new PrintFilesWithOptionTask(this, x));
			}
			else if (str.equals("QUICK_EXPORT"))
			{
				SwingUtilities.invokeLater(new QuickExportDocumentsTask(this));
			} 
			else if (str.equals("QUICK_EXPORT_REPORT"))
			{
				SwingUtilities.invokeLater(new QuickExportReportTask(this));
			} 
			else if (str.equals("PREVIEW_DOC"))
			{
				SwingUtilities.invokeLater(new OpenDocumentsTask(this));
			}
			else if (str.equals("VIEW_DOC"))
			{
				SwingUtilities.invokeLater(new RefreshWindowTask(this));
			}
			else if (str.equals("MOVE_DOC"))
			{
				SwingUtilities.invokeLater(new ProcessSelectionTask(this));
			}
			else if (str.equals("RECYCLE_RESTORE"))
			{
				SwingUtilities.invokeLater(new RestoreRecycleTask(this));
			}
			else if (str.equals("RECYCLE_SETUP"))
			{
				SwingUtilities.invokeLater(new OpenSettingsTask2(this));
			}
			else if (str.equals("RECYCLE_CLEAN"))
			{
				SwingUtilities.invokeLater(new EmptyRecycleBinTask(this));
			}
			else if (str.equals("RECYCLE_DELETE"))
			{
				SwingUtilities.invokeLater(new DeletePermanentlyTask(this));
			}
			else if (str.equals("DELETE_DOC"))
			{
				SwingUtilities.invokeLater(new MoveToRecycleBinTask(this));
			}
			else if (str.equals("ITEM_LIST"))
			{
				// ITEM_LIST, CUSTOMER_LIST, TEMPLATE_LIST, SUPPLIER_LIST, REPORT, RECYCLE_BIN and
				// the account box all overwrite the same static search text, so the last of these
				// commands chosen decides its value.
				AppSettings.searchText = str;
				SwingUtilities.invokeLater(new ItemListTask(this));
			}
			else if (str.equals("NEW_ITEM"))
			{
				SwingUtilities.invokeLater(new AddItemTask(this));
			}
			else if (str.equals("EDIT_ITEM"))
			{
				SwingUtilities.invokeLater(new EditItemTask2(this));
			}
			else if (str.equals("DELETE_ITEM"))
			{
				SwingUtilities.invokeLater(new DeleteItemsTask(this));
			}
			else if (str.equals("IMPORT_ITEM"))
			{
				SwingUtilities.invokeLater(new ImportItemsTask(this));
			}
			else if (str.indexOf("EXPORT_ITEM")>=0 && !str.equals("EXPORT_ITEM_LIST"))
			{
				// The exclusion lets exactly EXPORT_ITEM_LIST pass this branch and reach its own
				// equals test near the end of the chain. Any other command containing EXPORT_ITEM,
				// for example EXPORT_ITEM_A, lands here with the full command, the loader
				// Item::loadAll and the key string ccFrame.itemList.
				SwingUtilities.invokeLater(new CustomerListExportAction(this, str, Item::loadAll, "ccFrame.itemList"));
			}
			else if (str.equals("CUSTOMER_LIST"))
			{
				AppSettings.searchText = str;
				SwingUtilities.invokeLater(new CustomerListTask(this));
			}
			else if (str.equals("TEMPLATE_LIST")) {
				AppSettings.searchText = str;
				SwingUtilities.invokeLater(new RefreshItemListTask(this));
			}
			else if (str.equals("SUPPLIER_LIST"))
			{
				AppSettings.searchText = str;
				SwingUtilities.invokeLater(new SupplierListTask(this));
			}
			else if (str.equals("NEW_FOLDER"))
			{
				SwingUtilities.invokeLater(new NewDocumentTask(this));
			}
			else if (str.equals("NEW_CUSTOMER"))
			{
				SwingUtilities.invokeLater(new AddCustomerTask(this));
			}
			else if (str.equals("NEW_SUPPLIER"))
			{
				SwingUtilities.invokeLater(new AddSupplierTask(this));
			}
			else if (str.equals("EDIT_CUSTOMER"))
			{
				SwingUtilities.invokeLater(new EditCustomerTask(this));
			}
			else if (str.equals("EDIT_SUPPLIER"))
			{
				SwingUtilities.invokeLater(new EditSupplierTask(this));
			}
			else if (str.equals("DELETE_CUSTOMER"))
			{
				SwingUtilities.invokeLater(new DeleteCustomersTask(this));
			}
			else if (str.equals("EDIT_TEMPLATE"))
			{
				SwingUtilities.invokeLater(new OpenTemplateTask(this));
			}
			else if (str.equals("DELETE_TEMPLATE"))
			{
				SwingUtilities.invokeLater(new DeleteTemplateTask(this));
			}
			else if (str.equals("DELETE_SUPPLIER"))
			{
				SwingUtilities.invokeLater(new DeleteSuppliersTask(this));
			}
			else if (str.equals("PRINT_ADDRESS"))
			{
				SwingUtilities.invokeLater(new ViewCustomerTask(this));
			}
			else if (str.equals("PRINT_ALL_ADDRESS"))
			{
				SwingUtilities.invokeLater(new ShowReportTask(this));
			}
			else if (str.equals("PRINT_SADDRESS"))
			{
				SwingUtilities.invokeLater(new ViewSupplierTask(this));
			}
			else if (str.equals("PRINT_ALL_SADDRESS"))
			{
				SwingUtilities.invokeLater(new ShowReportWithoutPrintTask(this));
			}
			else if (str.equals("IMPORT_CUSTOMER"))
			{
				SwingUtilities.invokeLater(new ImportCustomersTask(this));
			}
			else if (str.equals("IMPORT_SUPPLIER"))
			{
				SwingUtilities.invokeLater(new ImportSuppliersTask(this));
			}
			else if (str.equals("CUSTOMER_COLUMN"))
			{
				SwingUtilities.invokeLater(new ShowOptionsTask(this));
			}
			else if (str.equals("SUPPLIER_COLUMN"))
			{
				SwingUtilities.invokeLater(new ShowAboutTask(this));
			}
			else if (str.equals("REPORT_COLUMN"))
			{
				SwingUtilities.invokeLater(new ShowHelpTask(this));
			}
			else if (str.equals("DOCUMENT_COLUMN"))
			{
				SwingUtilities.invokeLater(new NewDocumentTask2(this));
			}
			else if (str.equals("ITEM_COLUMN"))
			{
				SwingUtilities.invokeLater(new ColumnChooserTask(this));
			}
			else if (str.indexOf("EXPORT_CUSTOMER")>=0 && !str.equals("EXPORT_CUSTOMER_LIST"))
			{
				// Same exclusion pattern as the item export: exactly EXPORT_CUSTOMER_LIST falls
				// through to its own branch further down. This two-argument form passes no loader
				// or key, unlike the item branch.
				SwingUtilities.invokeLater(new CustomerListExportAction(this,str));
			}
			else if (str.indexOf("EXPORT_SUPPLIER")>=0 && !str.equals("EXPORT_SUPPLIER_LIST"))
			{
				// Any command containing EXPORT_SUPPLIER other than EXPORT_SUPPLIER_LIST goes to
				// the supplier exporter with the full command text.
				SwingUtilities.invokeLater(new SupplierListExportAction(this,str));
			}
			else if (str.equals("REPORT"))
			{
				AppSettings.searchText = str;
				SwingUtilities.invokeLater(new RefreshAction2(this));
			}
			else if (str.startsWith("NEWREPORT_"))
			{
				SwingUtilities.invokeLater(new ExportFormatAction(this, str));
			}
			else if (str.equals("VIEW_REPORT"))
			{
				// This runs directly in the listener rather than being queued, unlike most
				// branches.
				frame.openSelectedReports();
			}
			else if (str.equals("DELETE_REPORT"))
			{
				SwingUtilities.invokeLater(new DeleteReportAction(this));
			}
			else if (str.equals("PREVIEW_REPORT"))
			{
				SwingUtilities.invokeLater(new PreviewAction(this));
			}
			else if (str.equals("PRINT_REPORT"))
			{
				SwingUtilities.invokeLater(new OpenReportTask(this));
			}
			else if (str.equals("REGENERATE_REPORT"))
			{
				SwingUtilities.invokeLater(new OpenReportWithOptionsTask(this));
			}
			else if (str.equals("HEADER"))
			{
				SwingUtilities.invokeLater(new HeaderSettingsTask(this));
			}
			else if (str.equals("SAVE_AS_FILE"))
			{
				SwingUtilities.invokeLater(new SaveAsTask(this));
			}
			else if (str.equals("LOAD_FROM_FILE"))
			{
				SwingUtilities.invokeLater(new LoadFromFileTask(this));
			}
			else if (str.indexOf("COLUMNS_") >= 0)
			{
				// Matching above is case-sensitive on the upper-case marker, so only the rest of
				// the command is normalised before it is handed to the task.
				str = str.toUpperCase();
				// Worked example: COLUMNS_ab matches on its upper-case marker and is handed on as
				// COLUMNS_AB.
				SwingUtilities.invokeLater(new OpenByExtensionTask(this, str));
			}
			else if (str.indexOf("COLUMNSORDER_") >= 0)
			{
				str = str.toUpperCase();
				// A COLUMNSORDER_ command gets here because COLUMNSORDER_ does not contain
				// COLUMNS_, since an O follows COLUMNS. The earlier test therefore does not
				// capture it, but a command containing both texts would go to the earlier branch.
				SwingUtilities.invokeLater(new OpenByExtensionWithOptionsTask(this, str));
			}
			else if (str.indexOf("LABEL_") >= 0)
			{
				str = str.toUpperCase();
				// ADDRESS_LABEL is not caught here, because it ends in LABEL with no underscore
				// after it, so it reaches its own equals branch further down.
				SwingUtilities.invokeLater(new LabelOrExtensionTask(this, str));
			}
			else if (str.indexOf("NUMBER_") >= 0)
			{
				str = str.toUpperCase();
				// As with the branches above, NUMBER_ may sit anywhere in the command, and the
				// task receives the upper-cased command.
				SwingUtilities.invokeLater(new NumberingExtensionTask(this, str));
			}
			else if (str.equals("OPTION_BOX"))
			{
				SwingUtilities.invokeLater(new PrintOptionsTask(this));
			}
			else if (str.equals("CHOP_SIGN"))
			{
				SwingUtilities.invokeLater(new WaitCursorChopSignTask(this));
			}
			else if (str.indexOf("CUSTOM_FIELD_") >= 0)
			{
				str = str.toUpperCase();
				// CUSTOM_FIELD_ is tested after COLUMNS_, LABEL_ and NUMBER_, so a command that
				// also holds one of those texts is taken by the earlier branch.
				SwingUtilities.invokeLater(new CustomFieldExtensionTask(this, str));
			}
			else if (str.equals("LOOK_FEEL"))
			{
				SwingUtilities.invokeLater(new LookAndFeelTask(this));
			}
			else if (str.equals("FOOTER"))
			{
				SwingUtilities.invokeLater(new FooterPreferencesTask(this));
			}
			else if (str.equals("PAPER"))
			{
				SwingUtilities.invokeLater(new PaperTask(this));
			}
			else if (str.equals("PREFERENCES"))
			{
				SwingUtilities.invokeLater(new PreferencesTask(this));
			}
			else if (str.equals("TERMS"))
			{
				SwingUtilities.invokeLater(new TermTask(this));
			}
			else if (str.equals("NOTE"))
			{
				SwingUtilities.invokeLater(new ShowNoteStorageTask(this));
			}
			else if (str.equals("STAMP"))
			{
				SwingUtilities.invokeLater(new ReportAction3(this));
			}
			else if (str.equals("STATUS"))
			{
				SwingUtilities.invokeLater(new ShowStatusDialogTask(this));
			}
			else if (str.equals("FOLDER_MANAGEMENT"))
			{
				SwingUtilities.invokeLater(new ProcessAction2(this));
			}
			else if (str.equals("CATEGORY"))
			{
				SwingUtilities.invokeLater(new SettingsAction(this));
			}
			else if (str.equals("SCATEGORY"))
			{
				SwingUtilities.invokeLater(new PrintAction(this));
			}
			else if (str.equals("ICATEGORY"))
			{
				SwingUtilities.invokeLater(new ShowCategoryDialogTask(this));
			}
			else if (str.equals("SALES"))
			{
				SwingUtilities.invokeLater(new ExportAction3(this));
			}
			else if (str.equals("CURRENCY"))
			{
				SwingUtilities.invokeLater(new SearchAction2(this));
			}
			else if (str.equals("ADDRESS_LABEL"))
			{
				SwingUtilities.invokeLater(new CustomerAction(this));
			}
			else if (str.equals("FONT"))
			{
				SwingUtilities.invokeLater(new ProductAction(this));
			}
			else if (str.equals("QUICK_EXPORT_SETTINGS"))
			{
				SwingUtilities.invokeLater(new ShowQuickExportDialogTask(this));
			}
			else if (str.equals("VIEWER"))
			{
				SwingUtilities.invokeLater(new ReceiptAction(this));
			}
			else if (str.equals("ABOUT"))
			{
				SwingUtilities.invokeLater(new AboutAction(this));
			}
			else if (str.equals("HELP"))
			{
				SwingUtilities.invokeLater(new HelpAction(this));
			}
			else if (str.equals("VIDEO_TUTORIALS"))
			{
				SwingUtilities.invokeLater(new VideoTutorialAction(this));
			}
			else if (str.equals("ONLINE_DOC"))
			{
				SwingUtilities.invokeLater(new SupportAction(this));
			}
			else if (str.equals("ORDER"))
			{
				SwingUtilities.invokeLater(new MenuBarAction(this));
			}
			else if (str.equals("CUSTOMIZATION"))
			{
				SwingUtilities.invokeLater(new OptionsAction(this));
			}
			else if (str.equals("EXPORT_DOC_LIST"))
			{
				SwingUtilities.invokeLater(new ExportCsvAction(this));
			}
			else if (str.equals("EXPORT_CUSTOMER_LIST"))
			{
				SwingUtilities.invokeLater(new ExportCustomerListTask(this));
			}
			else if (str.equals("EXPORT_SUPPLIER_LIST"))
			{
				SwingUtilities.invokeLater(new ExportSupplierListTask(this));
			}
			else if (str.equals("EXPORT_ITEM_LIST"))
			{
				SwingUtilities.invokeLater(new ExportItemListTask(this));
			}
			else if (str.equals("CONTACT"))
			{
				SwingUtilities.invokeLater(new OpenInfoDialogTask(this));
			}
			else if (str.equals("UPDATE"))
			{
				SwingUtilities.invokeLater(new CheckForUpdatesTask(this));
			}
			else if (str.indexOf("CUSTOMIZATION_")>=0)
			{
				// The bare CUSTOMIZATION command has no underscore and never matches here.
				// Commands containing CUSTOMIZATION_ are passed in full, without the upper-casing
				// that the COLUMNS_ style branches apply.
				SwingUtilities.invokeLater(new ActivateCustomizationTask(this,str));
			}
			else if (str.equals("TRIAL_LICENSE"))
			{
				// The dialog is built and shown directly in the listener, with no queued task.
				LicenseDetailsDialog dlg = new LicenseDetailsDialog(frame, frame.messages);
				dlg.setVisible(true);
			}
			else if (str.equals("REGISTER"))
			{
				SwingUtilities.invokeLater(new CheckRegistrationTask(this));
			}
			else if (str.equals("WORKSPACE"))
			{
				SwingUtilities.invokeLater(new OpenSettingsTask(this));
			}
			else if (str.indexOf("CHANGE_STATUS-")>=0)
			{
				// CHANGE_STATUS- and CHANGE_COLOR- end in a hyphen, not an underscore, and are
				// substring tests, so whatever follows the hyphen travels inside the full command
				// given to the task.
				SwingUtilities.invokeLater(new ChangeStatusTask(this,str));
			}
			else if (str.indexOf("CHANGE_COLOR-") >= 0)
			{
				SwingUtilities.invokeLater(new ChangeColorTask(this, str));
			}
			else if (str.equals("RESTART"))
			{
				// The old frame's timer is cancelled before the frame is disposed, so it does not
				// keep running after the new instance is started in this same JVM.
				frame.autoSaveTimer.cancel();
				frame.dispose();
				// Relaunching from the listener thread means the new main window is created before
				// this handler returns.
				MainLauncher.main(new String[0]);
			}
			else if (str.equals("QUIT"))
			{
				// QUIT is queued like the other commands; this branch does not end the program
				// itself.
				SwingUtilities.invokeLater(new RefreshViewTask(this));
			}  else if (str.equals("GARSAZO_HOME")) {
				// Runs inline: a fixed web address is handed to AppUtils.openUrl with no queued
				// task.
				AppUtils.openUrl("https://www.garsazo-software.com");
			} else if (str.equals("QSG")) {
				// Built inline with the frame's messages, and layoutComponents is called right
				// after construction, before the listener returns.
				QuickStartFrame qs = new QuickStartFrame(frame.messages);
				qs.layoutComponents();
			} else if (str.equals("USERGUIDE")) {
				File file;
				// The English guide is the default. Language code zh switches to the -TC file and
				// gb to the -SC file; the comparison ignores case.
				file = new File(ProductInfo.getDirectory("doc"), "EasyBillingUserGuide.pdf");
				if (frame.messages.getLanguage().equalsIgnoreCase("zh")) {
					file = new File(ProductInfo.getDirectory("doc"), "EasyBillingUserGuide-TC.pdf");
				} else if (frame.messages.getLanguage().equalsIgnoreCase("gb")) {
					file = new File(ProductInfo.getDirectory("doc"), "EasyBillingUserGuide-SC.pdf");			
				}
				// If the file is missing or the desktop API is unavailable, the command does
				// nothing and shows no message.
				if (file.exists() && Desktop.isDesktopSupported()) {
					try {
						Desktop desktop = Desktop.getDesktop();
						// Desktop.open passes the PDF to the platform's default application for
						// that file type.
						desktop.open(file);
					} catch (IOException ex) {
						// A failure to open is only printed; the user sees no message.
						ex.printStackTrace();
					}
				} 
			}
		}catch(Exception ex)
		{
			// This only catches failures while dispatching and constructing tasks. Exceptions
			// thrown later inside queued tasks happen on the event thread and are not caught here.
			ex.printStackTrace();
		}
	}

	

	/**
	 * The frame is the one whose menus send commands to this handler, and it is what the RESTART
	 * branch disposes.
	 */
	ActionHandler2(AppSettings frame)
	{
		this.frame = frame;
	}

	/**
	 * Package-private so the tasks in this package, which receive the handler, can read it. The
	 * RESTART branch disposes this frame but does not reassign the field, so it keeps pointing at
	 * the disposed frame.
	 */
	AppSettings frame;
}
