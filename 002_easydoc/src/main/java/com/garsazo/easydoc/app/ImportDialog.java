/*
 * Runs a modal dialog in which the user picks a CSV file of customer accounts, imports it with an
 * ImportTask and reports the outcome. The constructor only wires the Escape key and stores its
 * inputs. initDialog builds the controls and a one-second polling timer, then shows the dialog.
 * The Import button goes through startImport, which launches the task. Meanwhile the timer copies
 * the task's progress into the bar and, once the task is done, shows either a failure dialog or a
 * success prompt. After initDialog returns, callers read isImportConfirmed and
 * getImportedCustomers.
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
import javax.swing.JOptionPane;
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

import org.apache.commons.io.FileUtils;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ExtensionFileFilter;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Dialog box with an importer that allows users to select and import
 * a set of customer accounts in a given separate text format called csv,
 * commonly used for sheet files.
 */
public class ImportDialog extends JDialog {

	/**
	 * Result dialog.
	 */
	ImportDialog2 resultDialog;

	/**
	 * Set to false at construction; nothing in this class sets it again.
	 */
	public boolean ready;
	
	/*
	 * Parent frame
	 */
	private JFrame parentFrame;

	/*
	 * Determine if user has confirmed change.
	 */
	private boolean importConfirmed;

	/*
	 * Path of file to import.
	 */
	private String filePath;

	private JTextField filePathField;
	private JProgressBar progressBar;
	private JButton importButton;
	private JButton cancelButton;
	private Timer pollTimer;
	/**
	 * Assigned in startImport and read by the poll timer; it stays null until the first import
	 * starts.
	 */
	private ImportTask importTask;
	/**
	 * Language-Locale resource file.
	 */
	private Messages messages;
	
	/**
	 * Filled from the task when it finishes, whether it succeeded or failed; null if no import
	 * ran.
	 */
	private ArrayList<Customer> importedCustomers;

	/**
	 * Default constructor.
	 * @param frame Parent frame from which this dialog box is called.
	 * @param messages Message dictionary selected for display language.
	 */
	public ImportDialog(JFrame frame, Messages messages) {
		super(frame, "", true);

		//screen key ESCAPE
		final JRootPane rootPane = this.getRootPane();
		// Escape anywhere inside the dialog acts like Cancel: it clears the confirmation and
		// closes the dialog.
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		rootPane.getActionMap().put("escape", new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				importConfirmed = false;
				dispose();
			}
		});

		this.ready = false;
		parentFrame = frame;
		this.messages = messages;		
	}

	/**
	 * Initialize components of the dialog.
	 */
	public void initDialog() {

		// Creates a timer that polls the task.
		pollTimer = new Timer(1000, new ActionListener() {
			// Runs on the event dispatch thread every 1000 ms once started, and only reads the
			// task's state.
			public void actionPerformed(ActionEvent evt) {
				// startImport set the bar's maximum to the task total, so this value maps straight
				// onto the task's own progress count.
				progressBar.setValue(importTask.getProgress());

				// Once the task is done, show the result
				if (importTask.isDone()) {
					Toolkit.getDefaultToolkit().beep();
					// Stopping the timer first makes sure the completion branch below runs only
					// once. The modal dialogs it opens keep dispatching events, and further ticks
					// could otherwise arrive.
					pollTimer.stop();
					setCursor(null);

					// Both buttons of the success prompt share this listener, and it is the only
					// code that sets importConfirmed to true.
					ActionListener closeAction = new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							dispose();
							importConfirmed = true;
						}
					};

					if (importTask.hasFailed()) {

						// Failure choices: the first listener closes both dialogs, and the second
						// also opens the task's log file in a LogViewer.
						ActionListener aListener1 = new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								resultDialog.dispose();
								dispose();
							}
						};				

						ActionListener aListener2 = new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								resultDialog.dispose();
								dispose();
								LogViewer c = new LogViewer(new JFrame(), messages, importTask.getLogFile());
								c.showLog();
							}
						};				
						
						// The failure message puts the log file's absolute path between two
						// localized fragments.
						resultDialog = new ImportDialog2(parentFrame, messages, messages.getString("importFrame.failure"), 
								messages.getString("importFrame.logFileMesg1") + importTask.getLogFile().getAbsolutePath() + messages.getString("importFrame.logFileMesg2"), 
								"importCustomer.csv", aListener1, aListener2);
						resultDialog.display();
						
					}else{
						
						String mesg = messages.getString("importFrame.success");
						YesNoDialog alert = new YesNoDialog(parentFrame, mesg, messages.getString("importFrame.import"), 
								messages.getString("button.ok"), messages.getString("importFrame.viewLog"), 
								ImageLoader.load("images/ok16.png"), ImageLoader.load("images/viewLog16.png"), 
								closeAction, closeAction, ImageLoader.load("images/info32.png"));    			
						// Both buttons run closeAction, so the import counts as confirmed either
						// way; the returned option only decides whether the log is shown.
						int res = alert.showDialog();
						// On NO_OPTION the main frame is refreshed before the log opens, so the
						// parent frame must be a MainFrame here or the cast throws.
						if(res == JOptionPane.NO_OPTION){
							((MainFrame)parentFrame).refresh();
							LogViewer c = new LogViewer(new JFrame(), messages, importTask.getLogFile());
							c.showLog();
						}
					}

					// Collected after either branch, so even a failed import exposes whatever
					// customers the task reports.
					importedCustomers = importTask.getImportedCustomers();
				}
			}
		});

		setTitle(messages.getString("importFrame.importCustomer"));
		JPanel importPanel = new JPanel(new BorderLayout());
		importPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel fieldsPanel = new JPanel(); 
		fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.PAGE_AXIS));
		
		JLabel l = new JLabel(messages.getString("importFrame.followSample"));
		l.setAlignmentX(2.0F);
		fieldsPanel.add(l);
		
		JLabel l2 = new JLabel(messages.getString("importFrame.downloadSample"));
		l2.setAlignmentX(2.0F);
		l2.setForeground(Color.BLUE);
		// Clicking this label opens the sample CSV. It uses the copy in the sample folder if one
		// exists, or else a copy downloaded into the temp folder.
		l2.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
				File file = new File(ProductInfo.getPath("sample"), "importCustomer.csv");
				if(!file.exists()){
					try {
						file = new File(ProductInfo.getPath("temp"), "importCustomer.csv");
				        URL url = new URL("https://downloads.vendor.example/sample/importCustomer.csv");
				        // A download error is only printed, and the exists check below then skips
				        // opening the file.
				        FileUtils.copyURLToFile(url, file);
				    } catch (IOException e1) {
				    	e1.printStackTrace();
				    }	
				}
				if(file.exists()){
					Object target = null;
					// Without Desktop support a click does nothing.
					if (Desktop.isDesktopSupported()) {
						try {
							Desktop.getDesktop().open(file);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
				e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
			}
			
		});
		fieldsPanel.add(l2);	
		
		JPanel filePanel = new JPanel(new FormLayout2());
		filePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		filePanel.add(new JLabel(messages.getString("importFrame.file")));

		JPanel pathfilePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		filePathField = new JTextField(20);
		// The field is read-only, so the path can only come from the Browse chooser.
		filePathField.setEditable(false);
		pathfilePanel.add(filePathField);
		final JButton b = new JButton(ImageLoader.load("images/folder16.png"));
		b.setToolTipText(messages.getString("tip.clickToOpen"));
		b.setText(messages.getString("button.browse"));
		b.setSize(20, 20);
		b.setMargin(new Insets(0, 5, 0, 5));
		b.setBorderPainted(true);
		b.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try{
					JFileChooser c = new JFileChooser();

					ArrayList<String> filters = new ArrayList<String>();
					filters.add("csv");
					c.setFileFilter(new ExtensionFileFilter(filters, messages.getString("importFrame.fileExtension")));
					// The chooser opens in the application-wide last directory and reselects any
					// path already chosen.
					c.setCurrentDirectory(new File(MainLauncher.lastDirectory));
					if (filePathField.getText().length() > 0) {
						c.setSelectedFile(new File(filePathField.getText()));
					}
					c.setDialogTitle(messages.getString("importFrame.importCustomer"));
					c.setApproveButtonText(messages.getString("button.import"));
					int rVal = c.showOpenDialog(parentFrame);
					if (rVal == JFileChooser.APPROVE_OPTION) {
						filePathField.setText(((JFileChooser) c).getSelectedFile().getAbsolutePath());
						// Stores the folder so the next file chooser anywhere in the application
						// starts there.
						MainLauncher.lastDirectory = ((JFileChooser) c).getSelectedFile().getParent();
					}
				}catch(ArrayIndexOutOfBoundsException ex){
					ThemeConflictNotifier.showThemeConflict(parentFrame, messages);
					return;
				}
			}
		});
		pathfilePanel.add(b);

		filePanel.add(pathfilePanel);

		filePanel.add(new JLabel());
		filePanel.add(new JLabel());		

		fieldsPanel.add(filePanel);

		JPanel progressPanel = new JPanel();
		progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.PAGE_AXIS));
		progressPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), messages.getString("importFrame.progress")), new EmptyBorder(10, 10, 10, 10)));

		// The 0 to 1000 range is only a starting value; startImport replaces the maximum with the
		// task's total.
		progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 1000);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		progressPanel.add(progressBar);

		fieldsPanel.add(progressPanel);

		importPanel.add(fieldsPanel, BorderLayout.CENTER);

		importPanel.add(createButtonPanel(), BorderLayout.SOUTH);

		getContentPane().add(importPanel, BorderLayout.CENTER);

		pack();
		setResizable(false);
		setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2, parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);				//center
		setLocationRelativeTo(parentFrame);		
		// The dialog is modal, so this call blocks until it is disposed, and initDialog returns
		// only after that.
		setVisible(true);
	}

	/**
	 * Returns status of user selection, true if user selects the OK button,
	 * false otherwise.
	 * @return Return true if change is confirmed.
	 */
	public boolean isImportConfirmed() {
		// True only after the success prompt's closeAction runs. Cancel, Escape, a missing path
		// and a failed import all leave it false.
		return importConfirmed;
	}

	ActionListener importAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Import button handler; all checks and the task launch happen in startImport.
			startImport();
		}
	};

	ActionListener cancelAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			importConfirmed = false;
			dispose();
		}
	};

	/*
	 * Create the button panel.
	 */
	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		JPanel buttonLayout = new JPanel(new GridLayout(1, 2, 5, 5));

		importButton = new JButton(messages.getString("button.import"));
		importButton.setIcon(ImageLoader.load("images/ok16.png"));
		importButton.addActionListener(importAction);
		buttonLayout.add(importButton);

		cancelButton = new JButton(messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.load("images/cancel16.png"));
		cancelButton.addActionListener(cancelAction);
		buttonLayout.add(cancelButton);

		panel.add(buttonLayout);

		return panel;
	}
	
	/*
	 * Launch import task.
	 */
	private void startImport() {
		// A blank or whitespace-only path shows a message and leaves the dialog open for another
		// try.
		if (filePathField.getText().trim().length() == 0) {
			String[] message = new String[1];
			message[0] = (String) messages.getString("importFrame.fileRequired");
			MessageDialog d = new MessageDialog(parentFrame, messages, messages.getString("importFrame.import"), messages.getString("importFrame.importCustomer"), message, null, ImageLoader.load("images/info32.png"));
			d.setVisible(true);
			importConfirmed = false;
			return;
		}
		filePath = filePathField.getText().trim();

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The timer starts before importTask is assigned. Its ticks are delivered on the event
		// dispatch thread, which is running this method, so no tick can run before the task
		// exists.
		pollTimer.start();
		// Disabling Import keeps a second task from replacing importTask while the first one runs.
		importButton.setEnabled(false);
		importTask = new ImportTask(new File(getFilePath()));
		// The maximum is set before launch so that early progress values are scaled against the
		// real total.
		progressBar.setMaximum(importTask.getTotal());
		importTask.launch();
	}

	/**
	 * Get the path of the file to import.
	 * @return The absolute path of the file.
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Get a list of customer entities that have been imported.
	 * @return List of customer entities.
	 */
	public ArrayList<Customer> getImportedCustomers() {
		return this.importedCustomers;
	}
	
}
