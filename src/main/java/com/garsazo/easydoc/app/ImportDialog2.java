/*
 * Builds and runs a modal dialog where the user picks a spreadsheet or CSV file, chooses how
 * duplicate items are handled, and starts an import while a progress bar tracks it. The
 * constructor wires ESC and the two buttons to listeners that all share this instance, and
 * showDialog builds the layout and blocks until the dialog is disposed. startImport creates a
 * SpreadsheetImporter, sizes the progress bar to its row count, and starts a background ImportTask
 * plus a one-second timer. The timer's listener reads the importer's counters, shows the outcome
 * and copies the results back here. The package-private fields are the state those listeners read
 * and write.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 *  Dialog used to import items from a spreadsheet or csv file.
 *
 */
public final class ImportDialog2 extends JDialog
{
	/**
	 * Failure dialog opened by the progress timer, kept here so the dismiss and view-results
	 * listeners can close it together with this dialog.
	 */
	ImportDialog failureDialog;
	JFrame ownerFrame;
	/**
	 * Set false on cancel, on ESC or when the file field is empty, and set true when the user
	 * dismisses the success message, so callers should read it after showDialog returns.
	 */
	boolean confirmed;
	private String filePath;
	private JTextField fileField;
	JProgressBar progressBar;
	private JButton importButton;
	/**
	 * Created in showDialog and started in startImport, so startImport must only run after
	 * showDialog has built the dialog.
	 */
	Timer progressTimer;
	SpreadsheetImporter importer;
	Messages messages;
	/**
	 * Null until the timer listener sees the import end, after which it holds the importer's
	 * result list.
	 */
	ArrayList results;
	private ActionListener importAction, cancelAction;
	JRadioButton duplicateImportButton;
	JRadioButton duplicateSkipButton;
	JRadioButton duplicateOverwriteButton;
	/**
	 * Starts as the skip mode, which matches the button showDialog selects by default; the radio
	 * listeners overwrite it and startImport passes it to the importer.
	 */
	String duplicateMode = "DUPLICATE_SKIP";

	/**
	 *  Class constructor.
	 */
	public ImportDialog2(JFrame owner, Messages messages)
	{
		// The dialog is modal, so setVisible(true) in showDialog blocks the caller until dispose;
		// the title stays empty until showDialog translates it.
		super(owner, "", true);
		JRootPane root = this.getRootPane();
		// Binding on the root pane with this condition lets ESC cancel from whichever child
		// component has focus.
		InputMap map = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap amap = root.getActionMap();
		amap.put("escape", new CancelAction4(this));
		importAction = new ImportStartListener(this);
		cancelAction = new CancelListener6(this);
		ownerFrame = owner;
		this.messages = messages;
	}

	/**
	 *  Displays the dialog.
	 */
	public final void showDialog()
	{
		// Once started, the timer ticks every 1000 ms, and each tick polls the importer on the
		// event thread.
		progressTimer = new Timer(1000, new ProgressTimerListener(this));
		this.setTitle(messages.translate("importFrame.importItem"));
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		JLabel sampleLabel = new JLabel(messages.translate("importFrame.downloadSample"));
		sampleLabel.setAlignmentX(2.0F);
		sampleLabel.setForeground(Colors.LINK);
		sampleLabel.addMouseListener(new SampleDownloadListener2(this));
		mainPanel.add(sampleLabel);
		JPanel panel = new JPanel(new FormLayout2());
		JLabel label = new JLabel(messages.translate("importFrame.file"));
		panel.add(label);
		JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		fileField = new JTextField(20);
		fileField.setEditable(false);
		subPanel.add(fileField);
		JButton button = new JButton(ImageLoader.loadIcon("images/folder16.png"));
		button.setToolTipText(messages.translate("tip.clickToOpen"));
		button.setText(messages.translate("button.browse"));
		button.setBorderPainted(true);
		FileChooserAction action = new FileChooserAction(this, messages, DateUtils.getFileFilters(),
				messages.translate("importFrame.importCustomer"), fileField);
		button.addActionListener(action);
		subPanel.add(button);
		panel.add(subPanel);
		duplicateImportButton = new JRadioButton(messages.translate("importFrame.importItemDuplicateImport"));
		duplicateSkipButton = new JRadioButton(messages.translate("importFrame.importItemDuplicateSkip"));
		duplicateOverwriteButton = new JRadioButton(messages.translate("importFrame.importItemDuplicateOverwrite"));
		duplicateImportButton.addItemListener(new DuplicateImportListener2(this));
		duplicateSkipButton.addItemListener(new DuplicateSkipImportListener(this));
		duplicateOverwriteButton.addItemListener(new DuplicateOverwriteListener2(this));
		// The item listeners are added before this call, so the initial selection also passes
		// through the skip button's listener.
		duplicateSkipButton.setSelected(true);
		ButtonGroup group = new ButtonGroup();
		group.add(duplicateSkipButton);
		group.add(duplicateOverwriteButton);
		group.add(duplicateImportButton);
		panel.add(new JLabel());
		panel.add(duplicateSkipButton);
		panel.add(new JLabel());
		panel.add(duplicateOverwriteButton);
		panel.add(new JLabel());
		panel.add(duplicateImportButton);
		panel.add(new JLabel());
		panel.add(new JLabel());
		mainPanel.add(panel);
		JPanel progressPanel = new JPanel();
		progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.PAGE_AXIS));
		progressPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
				messages.translate("importFrame.progress")), new EmptyBorder(10, 10,
				10, 10)));
		// The 0 to 1000 range is only temporary, because startImport resets the maximum to the
		// file's row count.
		progressBar = new JProgressBar(0, 1000);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		progressPanel.add(progressBar);
		mainPanel.add(progressPanel);
		JPanel northPanel = new JPanel(new GridLayout(2, 1));
		JPanel messagePanel = AppUtils.createMessagePanel("importFrame.followSample");
		northPanel.add(messagePanel);
		JPanel subPanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		subPanel2.add(sampleLabel);
		northPanel.add(subPanel2);
		this.getContentPane().add(CustomFieldDao.wrapComponent(northPanel), BorderLayout.NORTH);
		this.getContentPane().add(CustomFieldDao.wrapComponent(mainPanel), BorderLayout.CENTER);
		Container contentPane = this.getContentPane();
		importButton = new JButton(messages.translate("button.import"));
		importButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		importButton.addActionListener(importAction);
		JButton cancelButton = new JButton(messages.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelAction);
		JPanel panel2 = CustomFieldDao.createButtonPanel(importButton, cancelButton);
		contentPane.add(panel2, BorderLayout.SOUTH);
		this.pack();
		this.setResizable(false);
		this.setLocation((ownerFrame.getToolkit().getScreenSize().width / 2) -
				(ownerFrame.getWidth() / 2), (ownerFrame.getToolkit().getScreenSize().height / 2) -
				(ownerFrame.getHeight() / 2));
		this.setLocationRelativeTo(ownerFrame);
		// Blocks here until one of the listeners disposes the dialog.
		this.setVisible(true);
	}

	/**
	 *  Indicates if import dialog was confirmed by user.
	 */
	public final boolean getConfirmed()
	{
		return confirmed;
	}

	/**
	 *  Called when import process needs to start.
	 */
	final void startImport()
	{
		// A field that is empty or holds only spaces shows a message and leaves the dialog open
		// without starting an import.
		if (fileField.getText().trim().length() == 0)
		{
			String[] message = { messages.translate("importFrame.fileRequired") };
			ConfigStore.showMessage(ownerFrame, messages.translate("importFrame.import"),
					messages.translate("importFrame.importItem"), message, null);
			confirmed = false;
			return;
		}
		filePath = fileField.getText().trim();
		// The wait cursor and the disabled import button keep a second run from starting; the
		// timer listener clears the cursor when the import ends.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		progressTimer.start();
		importButton.setEnabled(false);
		// The constructor reads the whole file on the event thread before the task starts, so a
		// large file delays this step; if reading fails, the constructor sets failed and
		// errorOccurred.
		importer = new SpreadsheetImporter(new File(filePath), duplicateMode);
		// Progress is measured in rows: with 250 rows, 100 processed rows show as 40%.
		progressBar.setMaximum(importer.getRowCount());
		// ImportTask zeroes processedCount and failed before it creates the ImportFileProcessor,
		// and the work runs in the background so this method returns at once.
		ImportTask task = new ImportTask(importer);
		task.start();
	}

	/**
	 *  Returns list of import result objects.
	 */
	public final ArrayList getResults()
	{
		return results;
	}
}
