/*
 * Builds the report form on the Swing event thread. It loads lookup data from the easydoc
 * database, adds a labelled row for each report setting preselected from frame.settings, and
 * attaches the listeners that write later changes back into settings. It then adds a menu bar and
 * a tool bar that share one ActionHandler, sizes the window to the screen and shows it. Database
 * failures are swallowed, so the form still appears, with empty lists.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.BalloonTipListener;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Passed to SwingUtilities.invokeLater by ReportFrame8.buildUi; every listener created here holds
 * this builder and reaches the frame through its frame field.
 */
final class ReportFrameBuilder7 implements Runnable {

	ReportFrame8 frame;

	ReportFrameBuilder7(ReportFrame8 frame) {
		this.frame = frame;
	}
	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		// When open() returns false nothing is built and the window is never shown.
		if (!frame.open())
			return;

		try {
			// The two label maps are merged, and keys from the second load replace equal keys from
			// the first; on a failure documentMap keeps its earlier value, initially an empty map.
			Connection connection = DatabaseManager.connectExisting("easydoc");
			frame.documentMap = DocLabel.loadPlainLabelMap(connection, "inv");
			frame.documentMap.putAll(DocLabel.loadPlainLabelMap(connection, "int"));
			connection.close();
		} catch (SQLException ex) {
		} catch (DatabaseException ex) {
		}

		JPanel body = new JPanel();
		body.setLayout(new BoxLayout(body, BoxLayout.PAGE_AXIS));
		JPanel descPanel = AppUtils.createMessagePanel("textMesg.cos");
		body.add(descPanel);
		body.add(Box.createVerticalStrut(15));

		JPanel formPanel = new JPanel(new FormLayout2());
		formPanel.add(new JLabel(frame.messages.translate("reportFrame.name")));

		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The text is set before the listener is added, so the initial name is not written back
		// into settings.
		frame.nameField.setText(frame.settings.getName());
		frame.nameField.getDocument().addDocumentListener(new ReportNameListener6(this));
		namePanel.add(frame.nameField);
		formPanel.add(namePanel);

		// document type -----
		formPanel.add(new JLabel(frame.messages.translate("reportFrame.documentType")));

		JPanel docTypePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		ArrayList documentTypes = new ArrayList();
		// Only registered document types whose extension is inv or int are offered.
		for (Iterator iterator = DocumentRecord.registeredDocuments.iterator(); iterator.hasNext();) {
			DocumentRecord docType;
			if ((docType = (DocumentRecord) iterator.next()).getExt().equals("inv")
			 || docType.getExt().equals("int"))
				documentTypes.add(docType);
		}
		frame.documentTypeBox = new SizedComboBox((DocumentRecord[]) documentTypes.toArray(new DocumentRecord[documentTypes.size()]));
		for (int i = 0; i < documentTypes.size(); i++) {
			DocumentRecord docType;
			// The match ignores case; with no match the box keeps its own default selection.
			if (((docType = (DocumentRecord) documentTypes.get(i)).getExt()).equalsIgnoreCase(frame.settings.getTypeCode())) {
				frame.documentTypeBox.setSelectedIndex(i);
				break;
			}
		}
		// The listener is added after preselection, so choosing the stored type here does not fire
		// it.
		frame.documentTypeBox.addActionListener(new DocumentTypeListener3(this));
		docTypePanel.add(frame.documentTypeBox);
		formPanel.add(docTypePanel);

		// folder ----------
		formPanel.add(new JLabel(frame.messages.translate("reportFrame.folder")));
		ArrayList folders = new ArrayList();
		try {
			Connection connection;
			// If connecting or loading throws, folders keeps its earlier value, initially the
			// empty list.
			folders = Document2.loadTopLevel(connection = DatabaseManager.connectExisting("easydoc"));
			folders = Document2.filterAuthorized(folders);
			connection.close();
		} catch (DatabaseException ex) {
		} catch (SQLException ex) {
		}
		String[] strings = new String[0];
		// A non-empty folder name is the condition for restoring, but the paths come from
		// getFolder, split on the same separator FolderSelectionListener4 joins with.
		if (frame.settings.getFolderName().length() > 0) {
			strings = frame.settings.getFolder().split(":_:_:");
		}
		// keep only the trailing nine characters of each stored folder path
		for (int i = 0; i < strings.length; i++) {
			// Each stored path must be at least nine characters long, and its tail is compared
			// with Document2.getFileName below; a path ending in "/ab1234567" keeps "ab1234567".
			strings[i] = strings[i].substring(strings[i].length() - 9, strings[i].length());
		}
		Vector storedFolders = new Vector(Arrays.asList(strings));
		int selectedCount = 0;
		// Matching indices are packed at the front and copyOf trims the array to selectedCount, so
		// five folders with matches at 1 and 3 give {1, 3}.
		int selectedIndices[] = new int[folders.size()];
		for (int i = 0; i < folders.size(); i++) {
			if (storedFolders.contains(((Document2) folders.get(i)).getFileName())) {
				selectedIndices[selectedCount++] = i;
			}
		}
		frame.folderList = new CheckableList();
		frame.folderList.setItems(new Vector(folders));
		frame.folderList.setSelectedIndices(Arrays.copyOf(selectedIndices, selectedCount));
		FolderSelectionListener4 folderSelectionListener = new FolderSelectionListener4(this);
		// Settings change only through mouse clicks on the list; restoring the checked entries
		// above does not touch them.
		frame.folderList.addMouseListener(folderSelectionListener);
		JPanel folderPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JScrollPane scrollPane;
		(scrollPane = new JScrollPane(frame.folderList)).setPreferredSize(new Dimension(250, 150));
		folderPanel.add(scrollPane);
		formPanel.add(folderPanel);

		// currency ----------
		formPanel.add(new JLabel(frame.messages.translate("currencyFrame.currency")));
		ArrayList currencies = new ArrayList();
		try {
			Connection connection;
			// If connecting or loading throws, the currency box is built from an empty list.
			currencies = Currency2.loadAll(connection = DatabaseManager.connectExisting("easydoc"));
			connection.close();
		} catch (SQLException ex) {
		} catch (DatabaseException ex) {
		}
		SizedComboBox comboBox = new SizedComboBox(new Vector(currencies));
		for (int i = 0; i < currencies.size(); i++) {
			Currency2 cur;
			// Currencies are matched by their toString text, not by identity; the listener is
			// added afterwards, so preselection writes nothing.
			if ((cur = (Currency2) currencies.get(i)).toString().equals(frame.settings.getSection().toString())) {
				comboBox.setSelectedIndex(i);
				break;
			}
		}
		comboBox.addItemListener(new CurrencyListener2(this, comboBox));
		JPanel curPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		curPanel.add(comboBox);
		formPanel.add(curPanel);

		// customer ----------
		formPanel.add(new JLabel(frame.messages.translate("customerFrame.customer")));

		JPanel customerPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.customerField = new JTextField(20);
		frame.customerField.setEnabled(false);
		// Disabled, so the text changes only through setText, here and in
		// ReportFrame8.onCustomersLoaded.
		frame.customerField.setText(frame.settings.getCustomerName());
		frame.customerField.getDocument().addDocumentListener(new CustomerTextListener(this));
		customerPanel.add(frame.customerField);
		JButton loadCustomers;
		(loadCustomers = new JButton(frame.messages.translate("invoiceFrame.loadFromCustomerList"))).addActionListener(new LoadCustomersListener(this));
		// Keeps a mouse click on the button from taking keyboard focus.
		loadCustomers.setRequestFocusEnabled(false);
		customerPanel.add(loadCustomers);
		formPanel.add(customerPanel);

		// invoice age ----
		formPanel.add(new JLabel(frame.messages.translate("reportFrame.invoiceAge")));
		Vector ageOptions;
		(ageOptions = new Vector()).add(frame.messages.translate("reportFrame.age0"));
		ageOptions.add(frame.messages.translate("reportFrame.age31"));
		ageOptions.add(frame.messages.translate("reportFrame.age61"));
		ageOptions.add(frame.messages.translate("reportFrame.age91"));
		ageOptions.add(frame.messages.translate("reportFrame.age181"));
		JComboBox ageBox = new JComboBox(ageOptions);
		// This reverses AgeListener's mapping; a stored value other than 0, 31, 61, 91 or 181
		// leaves the box on its first entry.
		if (frame.settings.getCosRange() == 0) {
			ageBox.setSelectedIndex(0);
		} else if (frame.settings.getCosRange() == 31) {
			ageBox.setSelectedIndex(1);
		} else if (frame.settings.getCosRange() == 61) {
			ageBox.setSelectedIndex(2);
		} else if (frame.settings.getCosRange() == 91) {
			ageBox.setSelectedIndex(3);
		} else if (frame.settings.getCosRange() == 181)
			ageBox.setSelectedIndex(4);
		ageBox.addItemListener(new AgeListener(this, ageBox));
		JPanel agePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		agePanel.add(ageBox);
		formPanel.add(agePanel);

		// first search field ----------
		ArrayList searchFields;
		(searchFields = new ArrayList()).add("");
		searchFields.add(frame.messages.translate("searchFrame.item"));
		searchFields.add(frame.messages.translate("searchFrame.notes"));
		searchFields.add(frame.messages.translate("searchFrame.stamp"));
		searchFields.add(frame.messages.translate("searchFrame.comment"));
		Vector searchOptions = new Vector(searchFields);
		JPanel singleInputPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// Here and in the two rows below, listeners are attached before setText and
		// setSelectedIndex, so those first calls may fire them and store the same values back in
		// trimmed form.
		frame.titleField.getDocument().addDocumentListener(new SearchTextListener10(this));
		frame.titleField.setText(frame.settings.getTxtBox1());
		frame.lineFilter = (new SizedComboBox(searchOptions));
		frame.lineFilter.addItemListener(new SearchModeListener2(this));
		frame.lineFilter.setSelectedIndex(frame.settings.getBox1());
		singleInputPanel.add(frame.lineFilter);
		singleInputPanel.add(new JLabel(frame.messages.translate("searchFrame.contains")));
		singleInputPanel.add(frame.titleField);

		JLabel searchLabel = new JLabel(frame.messages.translate("searchFrame.search"));
		JLabel advanced;
		(advanced = new JLabel(" [?]")).addMouseListener(new BalloonTipListener(advanced, frame.messages.translate("searchFrame.reportTips")));
		advanced.setForeground(Colors.hint);
		JPanel header;
		(header = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5))).add(searchLabel);
		header.add(advanced);

		formPanel.add(header);
		formPanel.add(singleInputPanel);

		// second search field ----------
		JPanel advancedPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.outputField.getDocument().addDocumentListener(new NotesTextListener(this));
		frame.outputField.setText(frame.settings.getTxtBox2());
		frame.lineSorter = (new SizedComboBox(searchOptions));
		frame.lineSorter.addItemListener(new NotesModeListener(this));
		frame.lineSorter.setSelectedIndex(frame.settings.getBox2());
		advancedPanel.add(frame.lineSorter);
		advancedPanel.add(new JLabel(frame.messages.translate("searchFrame.contains")));
		advancedPanel.add(frame.outputField);

		// An empty label takes the label slot of this row, keeping the add calls in
		// label-then-field pairs.
		formPanel.add(new JLabel(""));
		formPanel.add(advancedPanel);

		// third search field ----------
		JPanel commentPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.footerField.getDocument().addDocumentListener(new CommentTextListener(this));
		frame.footerField.setText(frame.settings.getTxtBox3());
		frame.lineBuffer = (new SizedComboBox(searchOptions));
		frame.lineBuffer.addItemListener(new CommentModeListener(this));
		frame.lineBuffer.setSelectedIndex(frame.settings.getBox3());
		commentPanel.add(frame.lineBuffer);
		commentPanel.add(new JLabel(frame.messages.translate("searchFrame.contains")));
		commentPanel.add(frame.footerField);

		formPanel.add(new JLabel(""));
		formPanel.add(commentPanel);

		// status field ----------
		formPanel.add(new JLabel(frame.messages.translate("statusFrame.status")));
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		Vector statuses;
		(statuses = new Vector()).add(new Status(-99L, frame.messages.translate("ccFrame.allStatus")));
		statuses.add(new Status(-1L, ""));
		for (Iterator iterator = AppSettings.printerSettings.iterator(); iterator.hasNext();) {
			Status status;
			if ((status = (Status) iterator.next()).getStatus().equals("OK"))
				statuses.add(status);
		}
		SizedComboBox statusCombo = new SizedComboBox(statuses);
		for (int i = 0; i < statuses.size(); i++) {
			Status status1;
			// Ids are compared as long values; with no match the box keeps its initial selection.
			if ((status1 = (Status) statuses.get(i)).getId() == frame.settings.getStatusId()) {
				statusCombo.setSelectedIndex(i);
				break;
			}
		}
		statusCombo.addItemListener(new StatusListener3(this, statusCombo));
		statusPanel.add(statusCombo);
		formPanel.add(statusPanel);

		// last generated ----------
		formPanel.add(new JLabel(frame.messages.translate("reportFrame.lastGenerated")));
		JPanel statusPanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.statusLabel = new JLabel();
		// Shows "--" when the generated value is 0 or the date is before DateUtils.minimumTime;
		// otherwise it shows the date in the app format followed by " h:m:s".
		if (frame.settings.getGenerated() == 0)
			frame.statusLabel.setText("--");
		else if (frame.settings.getDate().getTime() < DateUtils.minimumTime)
			frame.statusLabel.setText("--");
		else
			frame.statusLabel.setText(DateUtils.format(frame.settings.getDate(), AppSettings.dateFormat + " h:m:s"));
		statusPanel2.add(frame.statusLabel);
		formPanel.add(statusPanel2);

		body.add(formPanel);

		// One handler, built with the frame, the mode "cos" and the report password, serves both
		// the menu bar and the tool bar.
		ActionHandler handler = new ActionHandler(frame, frame.messages, "cos", frame.settings.getPassword());
		frame.setJMenuBar(new DocMenuBuilder().buildMenuBar(frame.messages, handler));
		DocumentToolBar toolbar;
		(toolbar = new DocumentToolBar()).setMode("cos");
		frame.getContentPane().add(toolbar.buildToolBar(frame.messages, handler), BorderLayout.NORTH);

		frame.getContentPane().add(CustomFieldDao.wrapComponent(body), BorderLayout.CENTER);
		// pack sizes the window to its content first, and the size is then clamped to the screen
		// less 20 pixels in width and 30 in height, so a 1500-pixel-wide form on a 1366-pixel
		// screen becomes 1346.
		frame.pack();
		frame.nameField.requestFocusInWindow();
		int width = frame.getWidth(), height = frame.getHeight();
		if (width > (Toolkit.getDefaultToolkit().getScreenSize().width - 20))
			width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		if (height > (Toolkit.getDefaultToolkit().getScreenSize().height - 30))
			height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		// setBounds applies the clamped size; of the two position calls that follow,
		// setLocationRelativeTo runs last and decides where the window ends up.
		frame.setBounds(0, 0, width, height);
		frame.setResizable(true);
		frame.setLocation(frame.owner.getToolkit().getScreenSize().width / 2 - frame.owner.getWidth() / 2, frame.owner.getToolkit().getScreenSize().height / 2 - frame.owner.getHeight() / 2);
		frame.setLocationRelativeTo(frame.owner);
		frame.setVisible(true);
	}
}
