/*
 * Builds and shows the report settings window when run. Each control is prefilled from
 * frame.reportDocument and wired to a listener that writes later edits back into that same
 * document, so the document is the only state the form and its listeners share. Label selections,
 * top-level folders and currencies each come from their own "easydoc" connection; if a lookup
 * throws, the exception is swallowed and that part keeps its earlier value or an empty list. The
 * menu bar and toolbar share one ActionHandler in "prr" mode. The window is then packed, clamped
 * to the screen, placed over its owner and made visible.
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
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.DocLabel;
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

//---------------------------------------------
/**
 * Builds the contents of the report window (form, menu and toolbar) and shows it.
 */
//---------------------------------------------
final class ReportFrameInit implements Runnable {
	//-----------------------
	/*
  Constants
   */
	//-----------------------
	private static final String textMesg = "textMesg.ppr";
	//-----------------------
	/*
  Attributes
   */
	//-----------------------
	ReportPanel frame;

	//-----------------------------------------------------------------------
	/**
	 * Basic constructor
	 *
	 */
	//-----------------------------------------------------------------------
	ReportFrameInit(ReportPanel frameRef) {
		// Every listener built below reaches the report document and the form fields through this
		// reference, so it must be set before run is called.
		frame = frameRef;
	}

	public final void run() {
		// Nothing is built or shown when open() returns false.
		if (!frame.open()) return;
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");
			// Both lookups share one connection; the "int" map is merged over the "inv" map, so a
			// key present in both keeps the "int" value.
			frame.selections = DocLabel.loadPlainLabelMap(conn, "inv");
			frame.selections.putAll(DocLabel.loadPlainLabelMap(conn, "int"));
			conn.close();
		} catch (SQLException | DatabaseException sqle) {
			//
		}

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

		//Text message
		JPanel messagePanel = AppUtils.createMessagePanel(ReportFrameInit.textMesg);
		mainPanel.add(messagePanel);
		mainPanel.add(Box.createVerticalStrut(15));

		// Components are added to this panel in label and control pairs, with an empty JLabel
		// where a row has no caption, such as the second and third search rows.
		JPanel formPanel = new JPanel(new FormLayout2());

		formPanel.add(new JLabel(frame.messages.translate("reportFrame.name")));
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The text is set before the listener is attached, so prefilling the name does not call
		// setName.
		frame.nameField.setText(frame.reportDocument.getName());
		frame.nameField.getDocument().addDocumentListener(new NameFieldListener4(this));
		namePanel.add(frame.nameField);

		formPanel.add(namePanel);

		formPanel.add(new JLabel(frame.messages.translate("reportFrame.documentType")));
		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// Only records with extension "inv" or "int" are offered; because the combo box is built
		// from this same list, index i in items is index i in the box, which the matching loop
		// below relies on.
		ArrayList<DocumentRecord> items = new ArrayList<>();
		for (DocumentRecord doc : DocumentRecord.registeredDocuments) {
			if (doc.getExt().equals("inv") || doc.getExt().equals("int")) items.add(doc);
		}
		DocumentRecord[] records = new DocumentRecord[items.size()];
		frame.documentTypeBox = new SizedComboBox(items.toArray(records));
		for (int i = 0; i < items.size(); i++) {
			DocumentRecord doc = items.get(i);
			// The type code is matched case-insensitively against each extension; with no match
			// the box keeps its initial selection. ReportTypeListener is attached afterwards, so
			// this preselection does not call setTypeCode.
			if (doc.getExt().equalsIgnoreCase(frame.reportDocument.getTypeCode())) {
				frame.documentTypeBox.setSelectedIndex(i);
				break;
			}
		}
		frame.documentTypeBox.addActionListener(new ReportTypeListener(this));
		typePanel.add(frame.documentTypeBox);
		formPanel.add(typePanel);

		formPanel.add(new JLabel(frame.messages.translate("reportFrame.folder")));

		ArrayList<Document2> topItems = new ArrayList<>();
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");
			// If loading or filtering fails, topItems stays an empty list and the folder list
			// shows no entries.
			topItems = Document2.loadTopLevel(conn);
			topItems = Document2.filterAuthorized(topItems);
			conn.close();
		} catch (DatabaseException | SQLException s) { /* */ }

		String[] selectedFolders = new String[0];
		// The saved folder value joins entries with ":_:_:"; an empty value yields no entries and
		// so no preselected folders.
		if (frame.reportDocument.getFolder().length() > 0) {
			selectedFolders = frame.reportDocument.getFolder().split(":_:_:");
		}
		for (int i = 0; i < selectedFolders.length; i++) {
			String s = selectedFolders[i];
			// Only the last nine characters of each entry are kept and compared with getFileName,
			// so every entry must be at least nine characters long or substring throws.
			selectedFolders[i] = s.substring(s.length() - 9);
		}

		Vector<String> ids = new Vector<>(Arrays.asList(selectedFolders));
		// The array is sized for every saved id, and counter records how many top-level items
		// actually matched; for example three saved ids with two matches fill positions 0 and 1,
		// and copyOf trims the array to length 2.
		int[] selectedIndices = new int[ids.size()];
		int counter = 0;
		for (int i = 0; i < topItems.size(); i++) {
			Document2 doc = topItems.get(i);
			if (ids.contains(doc.getFileName())) {
				selectedIndices[counter++] = i;
			}
		}

		frame.folderList = new CheckableList();
		frame.folderList.setItems(new Vector<>(topItems));
		frame.folderList.setSelectedIndices(Arrays.copyOf(selectedIndices, counter));
		SelectionExportListener mouseClickListener = new SelectionExportListener(this);
		frame.folderList.addMouseListener(mouseClickListener);

		JPanel typePanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JScrollPane contentScroll = new JScrollPane(frame.folderList);
		contentScroll.setPreferredSize(new Dimension(250, 150));
		typePanel2.add(contentScroll);
		formPanel.add(typePanel2);

		formPanel.add(new JLabel(frame.messages.translate("currencyFrame.currency")));
		ArrayList<Currency2> currencies = new ArrayList<>();
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");
			currencies = Currency2.loadAll(conn);
			conn.close();
		} catch (SQLException | DatabaseException sqle) {
			/* */
		}

		// A currency is preselected when its toString equals the section's toString; the first
		// match wins and the item listener is added only afterwards.
		SizedComboBox comboBox = new SizedComboBox(new Vector<>(currencies));
		for (int i = 0; i < currencies.size(); i++) {
			Currency2 currency = currencies.get(i);
			if (currency.toString().equals(frame.reportDocument.getSection().toString())) {
				comboBox.setSelectedIndex(i);
				break;
			}
		}
		comboBox.addItemListener(new ComboSelectionListener8(this, comboBox));

		JPanel currencyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		currencyPanel.add(comboBox);
		formPanel.add(currencyPanel);

		formPanel.add(new JLabel(frame.messages.translate("customerFrame.customer")));

		JRadioButton fullListRadio = new JRadioButton(frame.messages.translate("customerFrame.fullList"));
		JRadioButton customListRadio = new JRadioButton();
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(fullListRadio);
		radioGroup.add(customListRadio);

		JPanel customersPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

		customersPanel.add(fullListRadio);
		customersPanel.add(Box.createHorizontalStrut(15));
		customersPanel.add(customListRadio);

		// The customer name field is disabled, so the user cannot type in it; its listener is
		// attached after the text is set, so the prefill is not reported.
		frame.folderField = new JTextField(20);
		frame.folderField.setEnabled(false);
		frame.folderField.setText(frame.reportDocument.getCustomerName());
		frame.folderField.getDocument().addDocumentListener(new TextChangeListener2(this));
		customersPanel.add(frame.folderField);
		JButton customerListButton = new JButton(frame.messages.translate("invoiceFrame.loadFromCustomerList"));
		customerListButton.addActionListener(new OpenDialogAction4(this));
		customerListButton.setRequestFocusEnabled(false);
		customersPanel.add(customerListButton);

		// setSelected on a radio button fires no ActionEvent, so these listeners do not run for
		// the initial state; the branch below sets the button's enabled state by hand to match
		// what the listeners would do.
		fullListRadio.addActionListener(new ResetFormListener2(this, customerListButton));
		customListRadio.addActionListener(new EnableButtonListener3(this, customerListButton));
		if (frame.reportDocument.isFullList()) {
			fullListRadio.setSelected(true);
			customerListButton.setEnabled(false);
		} else {
			customListRadio.setSelected(true);
			customerListButton.setEnabled(true);
		}
		formPanel.add(customersPanel);

		formPanel.add(new JLabel(frame.messages.translate("reportFrame.month")));
		ArrayList<String> year = new ArrayList<>();
		// Years 2000 to 2100 inclusive give 101 string entries and months 1 to 12 give twelve; the
		// boxes compare these strings with setSelectedItem below.
		for (int i = 2000; i <= 2100; i++) {
			year.add(String.valueOf(i));
		}
		ArrayList<String> month = new ArrayList<>();
		for (int i = 1; i <= 12; i++) {
			month.add(String.valueOf(i));
		}

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));

		final SizedComboBox yearComboBox = new SizedComboBox(new Vector<>(year));
		final SizedComboBox monthComboBox = new SizedComboBox(new Vector<>(month));

		JRadioButton monthCurrentRadio = new JRadioButton(frame.messages.translate("reportFrame.currentMonth"));
		monthCurrentRadio.addActionListener(new CurrentFilterListener(this, yearComboBox, monthComboBox));
		JRadioButton monthPreviousRadio = new JRadioButton(frame.messages.translate("reportFrame.previousMonth"));
		monthPreviousRadio.addActionListener(new PreviousMonthListener(this, yearComboBox, monthComboBox));
		JRadioButton monthRadio = new JRadioButton();
		// This radio writes month type "MONTH" and enables both boxes, while the previous-month
		// radio writes "PREVIOUS" and disables them; both clear the two ppr flags.
		monthRadio.addActionListener(new MonthTypeListener(this, yearComboBox, monthComboBox));
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(monthCurrentRadio);
		buttonGroup.add(monthPreviousRadio);
		buttonGroup.add(monthRadio);

		//Aqui se establece la selección correcta para las las fechas seleccionadas previamente.
		if (frame.reportDocument.isPprYearFlag()) {
			yearComboBox.setEnabled(false);
			monthComboBox.setEnabled(false);
		} else if (frame.reportDocument.isPprRangeFlag()) {
			yearComboBox.setEnabled(false);
			monthComboBox.setEnabled(false);
		} else {
			if (frame.reportDocument.getMonthType().equalsIgnoreCase("CURRENT")) {
				monthCurrentRadio.setSelected(true);
				yearComboBox.setEnabled(false);
				monthComboBox.setEnabled(false);
			} else if (frame.reportDocument.getMonthType().equalsIgnoreCase("PREVIOUS")) {
				monthPreviousRadio.setSelected(true);
				yearComboBox.setEnabled(false);
				monthComboBox.setEnabled(false);
			} else {
				monthRadio.setSelected(true);
				yearComboBox.setEnabled(true);
				monthComboBox.setEnabled(true);
			}
		}

		panel.add(monthCurrentRadio);
		panel.add(Box.createHorizontalStrut(15));
		panel.add(monthPreviousRadio);
		panel.add(Box.createHorizontalStrut(15));
		panel.add(monthRadio);

		// Items are strings, so the stored year is turned into a string to match. A year outside
		// 2000 to 2100 matches no item and leaves the selection unchanged.
		yearComboBox.setSelectedItem("" + frame.reportDocument.getYear());
		yearComboBox.addItemListener(new YearListener(this, yearComboBox));
		// The document stores a zero-based month, so 0 is shown as "1"; MonthListener subtracts
		// one again when the user picks a month. Both item listeners are added after these
		// selections, so the prefill does not write back.
		monthComboBox.setSelectedItem("" + (frame.reportDocument.getMonth() + 1));
		monthComboBox.addItemListener(new MonthListener(this, monthComboBox));
		panel.add(yearComboBox);
		panel.add(monthComboBox);
		formPanel.add(panel);

		//Create search panel
		ArrayList<String> searchTypes = new ArrayList<>();
		// Index 0 is an empty entry, and the document stores each search type as an index into
		// this list, so reordering these entries changes the meaning of saved values.
		searchTypes.add("");
		searchTypes.add(frame.messages.translate("searchFrame.item"));
		searchTypes.add(frame.messages.translate("searchFrame.notes"));
		searchTypes.add(frame.messages.translate("searchFrame.stamp"));
		searchTypes.add(frame.messages.translate("searchFrame.comment"));
		Vector<String> items2 = new Vector<>(searchTypes);

		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The listener is attached before setText and the item listener before setSelectedIndex,
		// so prefilling writes the trimmed text and the index straight back into the document. The
		// stored index must be a valid index for the list, or setSelectedIndex throws.
		frame.titleField.getDocument().addDocumentListener(new SearchTextListener5(this));
		frame.titleField.setText(frame.reportDocument.getTxtBox1());
		frame.lineFilter = new SizedComboBox(items2);
		frame.lineFilter.addItemListener(new SearchTypeListener(this));
		frame.lineFilter.setSelectedIndex(frame.reportDocument.getBox1());
		searchPanel.add(frame.lineFilter);
		searchPanel.add(new JLabel(frame.messages.translate("searchFrame.contains")));
		searchPanel.add(frame.titleField);

		JLabel titleLabel = new JLabel(frame.messages.translate("searchFrame.search"));
		JLabel tipLabel = new JLabel(" [?]");
		tipLabel.addMouseListener(new BalloonTipListener(tipLabel, frame.messages.translate("searchFrame.reportTips")));
		tipLabel.setForeground(Colors.tipColor);

		JPanel searchLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		searchLabelPanel.add(titleLabel);
		searchLabelPanel.add(tipLabel);

		formPanel.add(searchLabelPanel);
		formPanel.add(searchPanel);

		JPanel secondSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The second and third search rows repeat the first row's order: text listener, prefill,
		// combo box from the same item list, item listener, stored index.
		frame.outputField.getDocument().addDocumentListener(new SecondSearchTextListener(this));
		frame.outputField.setText(frame.reportDocument.getTxtBox2());
		frame.lineSorter = new SizedComboBox(items2);
		frame.lineSorter.addItemListener(new SecondSearchTypeListener2(this));
		frame.lineSorter.setSelectedIndex(frame.reportDocument.getBox2());
		secondSearchPanel.add(frame.lineSorter);
		secondSearchPanel.add(new JLabel(frame.messages.translate("searchFrame.contains")));
		secondSearchPanel.add(frame.outputField);

		formPanel.add(new JLabel(""));
		formPanel.add(secondSearchPanel);

		JPanel thirdSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.footerField.getDocument().addDocumentListener(new ThirdSearchTextListener2(this));
		frame.footerField.setText(frame.reportDocument.getTxtBox3());
		frame.lineBuffer = new SizedComboBox(items2);
		frame.lineBuffer.addItemListener(new ThirdSearchTypeListener2(this));
		frame.lineBuffer.setSelectedIndex(frame.reportDocument.getBox3());
		thirdSearchPanel.add(frame.lineBuffer);
		thirdSearchPanel.add(new JLabel(frame.messages.translate("searchFrame.contains")));
		thirdSearchPanel.add(frame.footerField);

		formPanel.add(new JLabel(""));
		formPanel.add(thirdSearchPanel);

		formPanel.add(new JLabel(frame.messages.translate("statusFrame.status")));
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

		Vector<Status> st = new Vector<>();
		// Two entries come before the configured ones: id -99 for all statuses and id -1 with an
		// empty label; after them only printer settings whose status is "OK" are listed.
		st.add(new Status(-99L, frame.messages.translate("ccFrame.allStatus")));
		st.add(new Status(-1L, ""));
		for (Status s : AppSettings.printerSettings) {
			if (s.getStatus().equals("OK")) st.add(s);
		}

		SizedComboBox comboBox2 = new SizedComboBox(st);
		for (int i = 0; i < st.size(); i++) {
			Status stt = st.get(i);
			// The saved status id is matched against each entry's id; with no match the box keeps
			// its initial selection, and the listener is added after this loop.
			if (stt.getId() == frame.reportDocument.getStatusId()) {
				comboBox2.setSelectedIndex(i);
				break;
			}
		}
		comboBox2.addItemListener(new StatusListener(this, comboBox2));
		statusPanel.add(comboBox2);
		formPanel.add(statusPanel);

		final JCheckBox booleanCheckBox = new JCheckBox();
		booleanCheckBox.setToolTipText(frame.messages.translate("reportFrame.consolidatedTips2"));
		// The listener is attached before setSelected, so a saved consolidate value of true fires
		// an ItemEvent and ToggleStateListener runs during setup.
		booleanCheckBox.addItemListener(new ToggleStateListener(this, booleanCheckBox));
		booleanCheckBox.setSelected(frame.reportDocument.isConsolidate());
		JLabel consolidatedReportLabel = new JLabel(frame.messages.translate("reportFrame.consolidatedReport"));
		JLabel consolidatedLabel = new JLabel(" [?]");
		consolidatedLabel.addMouseListener(new BalloonTipListener(consolidatedLabel, frame.messages.translate("reportFrame.consolidatedTips2")));
		consolidatedLabel.setForeground(Colors.tipColor);

		JPanel consolidatedPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		consolidatedPanel.add(consolidatedReportLabel);
		consolidatedPanel.add(consolidatedLabel);
		formPanel.add(consolidatedPanel);

		JPanel panel33 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		panel33.add(booleanCheckBox);
		formPanel.add(panel33);

		formPanel.add(new JLabel(frame.messages.translate("reportFrame.lastGenerated")));
		JPanel lastPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.statusLabel = new JLabel();
		// "--" is shown when the report was never generated (0) or its date is before
		// DateUtils.minimumTime; otherwise the date is formatted with the application date format
		// plus hours, minutes and seconds.
		if (frame.reportDocument.getGenerated() == 0) frame.statusLabel.setText("--");
		else if (frame.reportDocument.getDate().getTime() < DateUtils.minimumTime)
			frame.statusLabel.setText("--");
		else frame.statusLabel.setText(DateUtils.format(frame.reportDocument.getDate(), AppSettings.dateFormat + " h:m:s"));
		lastPanel.add(frame.statusLabel);
		formPanel.add(lastPanel);

		mainPanel.add(formPanel);

		// The handler receives the type code as it stands now; a later change made through the
		// document type box updates only the document.
		ActionHandler invHandler = new ActionHandler(frame, frame.messages, "prr", frame.reportDocument.getTypeCode());

		//Add menu
		DocMenuBuilder menuBuilder = new DocMenuBuilder();
		menuBuilder.setExportMode("prr");
		frame.setJMenuBar(menuBuilder.buildMenuBar(frame.messages, invHandler));

		//Add toolbar
		DocumentToolBar toolBarBuilder = new DocumentToolBar();
		toolBarBuilder.setMode("prr");
		JToolBar toolBar = toolBarBuilder.buildToolBar(frame.messages, invHandler);
		// The toolbar goes in the north of the content pane and the wrapped form in the center.
		frame.getContentPane().add(toolBar, BorderLayout.NORTH);

		frame.getContentPane().add(CustomFieldDao.wrapComponent(mainPanel), BorderLayout.CENTER);

		frame.pack();
		frame.nameField.requestFocusInWindow();

		// The window is first packed to its preferred size, then each dimension is capped at the
		// screen size minus a margin; for example a 1500 by 800 window on a 1366 by 768 screen
		// becomes 1346 by 738.
		int w = frame.getWidth();
		int h = frame.getHeight();
		if (w > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
			w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		}
		if (h > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
			h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		}
		frame.setBounds(0, 0, w, h);
		frame.setResizable(true);
		frame.setLocation(frame.owner.getToolkit().getScreenSize().width / 2 - frame.owner.getWidth() / 2,
				frame.owner.getToolkit().getScreenSize().height / 2 - frame.owner.getHeight() / 2);

		// setLocationRelativeTo runs after setLocation, so the window is finally placed relative
		// to the owner before it is shown.
		frame.setLocationRelativeTo(frame.owner);
		frame.setVisible(true);
	}
}
