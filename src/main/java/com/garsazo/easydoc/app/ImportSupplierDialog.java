/*
 * Modal dialog that lets the user pick a CSV file of suppliers, import it while a Swing timer
 * polls progress, and then show a success or failure dialog. The constructor only binds Escape;
 * buildUi must run next, since it creates the timer that Escape and Cancel stop, and it shows the
 * dialog. startImport builds a SupplierSheetReader on the event thread and hands it to
 * SupplierSheetImporter inside a BackgroundTask. That task and the timer share the reader's
 * progress, aborted, logFile and importedRows fields, and the task signals the end through
 * importDone.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FileUtils;

import com.garsazo.easydoc.util.ExtensionFileFilter;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.BackgroundTask;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;

public class ImportSupplierDialog extends JDialog{
	
	/**
	 * Kept in a field so its own button listeners can dispose it.
	 */
	ImportDialog failureDialog;

	public boolean finished;

	private JFrame owner;
	/**
	 * Becomes true only through doneAction, that is, from the buttons of the success dialog;
	 * Escape, Cancel, an empty path and the failure path all leave it false.
	 */
	private boolean succeeded;
	
	private String filePath;
		
	private JTextField fileField;
	
	private JProgressBar progressBar;

	private JButton importButton;
	private JButton cancelButton;
	
	private Timer pollTimer;

	/**
	 * Created anew by each startImport; the timer reads its progress, aborted, logFile and
	 * importedRows.
	 */
	private SupplierSheetReader importer;
	/** Set once SupplierSheetImporter has run over the whole file. */
	private volatile boolean importDone;

	private Messages bundle;
	
	private ArrayList<Supplier> suppliers;

	public ImportSupplierDialog(JFrame owner,Messages bundle) {
	
		super(owner, "", true);
		
		JRootPane rootPane = this.getRootPane();
		
		// Escape is caught whenever focus is anywhere inside the dialog, not only when the root
		// pane has focus.
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		
		rootPane.getActionMap().put("escape", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				pollTimer.stop();
				
				succeeded=false;
				ImportSupplierDialog.this.dispose();
				
			}
		});
		
		finished=false;	
			
		this.owner=owner;
		this.bundle=bundle;
		
	}
	
	public void buildUi(){
		
		// Fires every 1000 ms on the event thread, so it never runs at the same moment as
		// startImport or the button handlers.
		pollTimer = new Timer(1000, new ActionListener() {

			public void actionPerformed(ActionEvent e) {
		
				// The bar's maximum is the sheet's row count, set in startImport, so the progress
				// value is a row count too.
				progressBar.setValue(importer.progress);
				
				if (importDone) {
								
					Toolkit.getDefaultToolkit().beep();
					
					// Stopping first means the completion branch runs only once, even if a later
					// tick was queued.
					pollTimer.stop();
															
					// Clearing the cursor removes the wait cursor set in startImport and falls
					// back to the parent's cursor.
					setCursor(null);
					
					// Both success buttons share this action: it disposes the dialog and then
					// marks the import as succeeded.
					ActionListener doneAction = new ActionListener() {
						public void actionPerformed(ActionEvent e) {
													
							dispose();
							
							succeeded=true;
													
						}
					};
					
					// An aborted import shows the failure dialog with the log file path; both of
					// its actions also dispose this dialog.
					if (importer.aborted) {

						ActionListener closeFailureAction = new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								
								failureDialog.dispose();
								dispose();
								
							}
						};
						
						ActionListener viewLogAction = new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								
								failureDialog.dispose();
								dispose();
								
								// The log viewer gets a fresh, unshown JFrame as its owner, not
								// this dialog's owner.
								new LogViewerDialog(new JFrame(),bundle,importer.logFile).display();
								
							}
						};

						failureDialog = new ImportDialog(
							owner,
							bundle,
							bundle.translate("importFrame.failure"),
							bundle.translate("importFrame.logFileMesg1")+ 
							importer.logFile.getAbsolutePath()
							+ bundle.translate("importFrame.logFileMesg2") ,
							"importSupplier.csv",
							closeFailureAction,
							viewLogAction);

						failureDialog.showDialog();

					} else {

						String message = bundle.translate("importFrame.success");

						YesNoDialog dialog = new YesNoDialog(
							owner,
							message,
							bundle.translate("importFrame.import"),
							bundle.translate("button.ok"),bundle.translate("importFrame.viewLog"), 
							ImageLoader.loadIcon("images/ok16.png"),
							ImageLoader.loadIcon("images/viewLog16.png"),
							doneAction, doneAction,
							ImageLoader.loadIcon("images/info32.png"));

						// A result of 1 refreshes the owner, which must then be the main window (AppSettings), and
						// opens the import log.
						if(dialog.showDialog()==1){
						
							  ((AppSettings)owner).refresh();
							  new LogViewerDialog(new JFrame(),bundle,importer.logFile).display();
						}
					}
					// Imported rows are copied out after the result dialog has been shown, in both
					// the success and the failure branch.
					suppliers=importer.importedRows;
				}
			}
		});
		
		setTitle(bundle.translate("importFrame.importSupplier"));

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel bodyPanel = new JPanel();
		bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.PAGE_AXIS));
		
		JLabel messageLabel = new JLabel(bundle.translate("importFrame.followSample"));
		messageLabel.setAlignmentX(JLabel.LEFT);				
		bodyPanel.add(messageLabel);
		
		JLabel downloadLabel = new JLabel(bundle.translate("importFrame.downloadSample"));
		downloadLabel.setAlignmentX(JLabel.LEFT);
		downloadLabel.setForeground(Color.BLUE);
		
		// Makes the label behave like a link: it shows a hand cursor on hover and opens the sample
		// file on click; the other mouse events do nothing.
		downloadLabel.addMouseListener(new MouseListener() {			
			
			public void mouseReleased(MouseEvent arg0) {				
			}
						
			public void mousePressed(MouseEvent arg0) {
			}
			
			public void mouseExited(MouseEvent arg0) {
			}
			
			public void mouseEntered(MouseEvent arg0) {
				arg0.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			
			public void mouseClicked(MouseEvent arg0) {
				
				// A sample shipped in the "sample" directory is used first; only if it is missing
				// is a copy downloaded into the "temp" directory.
				File file=new File(ProductInfo.getDirectory("sample"),"importSupplier.csv");
				
				if(!file.exists()){
					
					try {
						
						file=new File(ProductInfo.getDirectory("temp"),"importSupplier.csv");
						FileUtils.copyURLToFile(new URL("http://www.sample-host.example/sample/importSupplier.csv"), file);
					
					} catch (IOException e) {
						
						// A failed download is only printed; the exists check below then fails, so
						// nothing opens.
						e.printStackTrace();
						
					}
				}
				
				if(file.exists()){
			    
					// The sample opens in the system's default program for CSV files, and only
					// where Desktop is supported.
					if (Desktop.isDesktopSupported()) {
					
						try {
							Desktop.getDesktop().open(file);
						} catch (IOException e) {
							e.printStackTrace();
						}			
					}
				}
				
			}			
		});
		bodyPanel.add(downloadLabel);
		
		JPanel fileSelectionPanel = new JPanel(new FormLayout2());
		fileSelectionPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		fileSelectionPanel.add(new JLabel(bundle.translate("importFrame.file")));		
		
		JPanel browsePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

		fileField = new JTextField(20);		
		fileField.setEditable(false);		
		
		browsePanel.add(fileField);
		
		JButton browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
		browseButton.setToolTipText(bundle.translate("tip.clickToOpen"));
		browseButton.setText(bundle.translate("button.browse"));
		browseButton.setSize(20, 20);
		browseButton.setMargin(new Insets(0, 5, 0, 5));
		browseButton.setBorderPainted(true);
		
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
								
					try{
						
						JFileChooser chooser = new JFileChooser();		
						
						ArrayList<String> extensions = new ArrayList<String>();
						extensions.add("csv");
						// Only .csv files are offered, labelled with the bundle's file-type text.
						FileFilter newFilter = new ExtensionFileFilter(extensions, bundle.translate("importFrame.fileExtension"));
						chooser.setFileFilter(newFilter);
										
						// The chooser starts in the last directory used, shared through
						// AppSettings.lastOpenFolder and updated on approval.
						File currentDirectory=new File(AppSettings.lastOpenFolder);
								
						chooser.setCurrentDirectory(currentDirectory);
												
						// A file already chosen is preselected when the chooser opens again.
						if(fileField.getText().length() > 0)
							chooser.setSelectedFile(new File(fileField.getText()));
						
						chooser.setDialogTitle(bundle.translate("importFrame.importSupplier"));
						chooser.setApproveButtonText(bundle.translate("button.import"));
										
						if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
							fileField.setText(chooser.getSelectedFile().getAbsolutePath());
							AppSettings.lastOpenFolder=chooser.getSelectedFile().getParent();
						}	
					
					}catch(ArrayIndexOutOfBoundsException ex){
						
						/*
						 *Problem with custom theme 
						 */
						
						ThemeConflictNotifier.showThemeConflict(owner,bundle);
						
					}
				
			}
		});
				
		browsePanel.add(browseButton);
		
		fileSelectionPanel.add(browsePanel);
		fileSelectionPanel.add(new JLabel());
		fileSelectionPanel.add(new JLabel());
		
		bodyPanel.add(fileSelectionPanel);		
						
		JPanel progressPanel = new JPanel();
		progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.PAGE_AXIS));
				
		TitledBorder progressBorder = new TitledBorder(new EtchedBorder(),  bundle.translate("importFrame.progress"));
		progressPanel.setBorder(new CompoundBorder(progressBorder,  new EmptyBorder(10, 10, 10, 10)));
		
		// The initial maximum of 1000 is replaced with the sheet's row count once an import
		// starts.
		progressBar = new JProgressBar(0, 1000);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);		
		
		progressPanel.add(progressBar);

		bodyPanel.add(progressPanel);

		mainPanel.add(bodyPanel, BorderLayout.CENTER);

		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

		this.getContentPane().add(mainPanel,BorderLayout.CENTER);		

		pack();
				
		this.setResizable(false);
		this.setLocation(
			(owner.getToolkit().getScreenSize().width / 2)
			- (owner.getWidth() / 2),
			(owner.getToolkit().getScreenSize().height / 2)
			- (owner.getHeight() / 2));
		
		this.setLocationRelativeTo(owner);		
		// Because the dialog is modal, this call blocks until the dialog is disposed, so buildUi
		// returns only after the dialog closes.
		this.setVisible(true);
	}
	

	public boolean isSucceeded() {
		return succeeded;
	}

	/**
	 * Returns the same flag as isSucceeded.
	 */
	public boolean isConfirmed() {
		return succeeded;
	}
		
	private JPanel createButtonPanel() {

		JPanel pnl = new JPanel();

		JPanel subPnl = new JPanel(new GridLayout(1, 2, 5, 5));

		importButton = new JButton(bundle.translate("button.import"));
		importButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		importButton.addActionListener(importAction);
		subPnl.add(importButton);

		cancelButton = new JButton(bundle.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelAction);
		subPnl.add(cancelButton);

		pnl.add(subPnl);
		
		return pnl;
	}

	ActionListener importAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			startImport();
		}
	};

	ActionListener cancelAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			pollTimer.stop();
			
			succeeded=false;
			ImportSupplierDialog.this.dispose();
			
		}
	};

	private void startImport() {
		
		// A blank or whitespace-only path shows a message and returns before the timer or reader
		// is created.
		if(fileField.getText().trim().length()==0){
		
			String message[] =new String[1];
			
			message[0]=bundle.translate("importFrame.fileRequired");
			
			ConfigStore.showMessage(owner,
					bundle.translate("importFrame.import"),
					bundle.translate("importFrame.importSupplier"),
					message,null);
			
			succeeded=false;
			return;
		
		}
			
		filePath=fileField.getText().trim();
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// Starting the timer before the reader exists is harmless: ticks run on the event thread,
		// so none can run until this method returns and importer is set.
		pollTimer.start();
		
		// Disabling Import stops a second reader and task from starting while this one runs.
		importButton.setEnabled(false);
		
		// The reader is built on the event thread and reads the sheet rows before any background
		// work starts, so a large file blocks the dialog here.
		importer = new SupplierSheetReader(new File(getFilePath()), "DUPLICATE_SKIP");
		// Cleared before the task starts; only the background task sets it true, after
		// SupplierSheetImporter returns.
		importDone = false;
		
		// The timer compares the reader's progress against this maximum.
		progressBar.setMaximum(importer.sheetRows.size());
		
		// Any failure in the importer leaves importDone false, so the timer keeps polling until
		// the dialog is closed.
		new BackgroundTask() {
			@Override
			public Object construct() {
				new SupplierSheetImporter(importer);
				importDone = true;
				return null;
			}
		}.start();

	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Returns the same list as getRows.
	 */
	public ArrayList<Supplier> getSuppliers() {
		return suppliers;
	}

	/** The suppliers the last import added, null until an import has finished. */
	public ArrayList<Supplier> getRows() {
		return suppliers;
	}
	

}
