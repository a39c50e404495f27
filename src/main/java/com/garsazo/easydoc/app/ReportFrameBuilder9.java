/*
 * Builds and shows the settings window for a report. run() fills a form from the fields of
 * frame.report, stores the widgets it creates on the frame, and attaches listeners that mostly
 * receive this builder. Data flows from the report into the widgets, except for the preset time
 * ranges: run() first writes freshly computed start and end timestamps back into the report, then
 * shows them. Folder and currency choices come from the "easydoc" database, and a failure there
 * leaves that list empty without any message. The window then gets a menu bar and a toolbar that
 * share one action handler, and it is packed, clamped to the screen and made visible.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import com.garsazo.easydoc.report.Currency2;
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
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Implements Runnable, and the whole build happens in run(). The class holds no state besides the
 * frame, and most listener objects created below get this builder as their link back to that
 * frame.
 */
final class ReportFrameBuilder9 implements Runnable {
	
	/**
	 * The window being filled: run() reads its report and messages and assigns the new widgets to
	 * the frame's own fields.
	 */
	ReportFrame11 frame;
	
	ReportFrameBuilder9(ReportFrame11 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		// When open() returns false, nothing is built or shown, and every step below assumes it
		// returned true.
		if (!frame.open()) return;
		
		// layoutのcenter部分を生成
		JPanel contentPanel = new JPanel();
		// The page-axis box stacks the message panel, a 15-pixel gap and the form grid from top to
		// bottom.
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));
		contentPanel.add(AppUtils.createMessagePanel("textMesg.csr"));
		contentPanel.add(Box.createVerticalStrut(15));
		JPanel panel;
		JLabel label;
		// Everything added to this panel goes in caption-then-control order. Where a control
		// continues the row above, an empty JLabel takes the caption slot so the count stays in
		// step.
		panel = new JPanel(new FormLayout2());
		panel.add(new JLabel(frame.messages.translate("reportFrame.name")));
		JPanel formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		frame.nameField.setText(frame.report.getName());
		// The listener is attached after the saved name is set, so loading the name does not reach
		// it; only later edits do.
		frame.nameField.getDocument().addDocumentListener(new FilterTextListener4(this));
		formPanel.add(frame.nameField);
		panel.add(formPanel);
		// Document Type
		panel.add(new JLabel(frame.messages.translate("reportFrame.documentType")));
		formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ArrayList<DocumentRecord> records = new ArrayList<>();
		// Only registered document types whose extension is "inv" or "int" are offered, and they
		// keep their registration order.
		for (DocumentRecord record : DocumentRecord.registeredDocuments)
			if (record.getExt().equals("inv") || record.getExt().equals("int"))
				records.add(record);
		frame.typeCombo = new SizedComboBox(records.toArray(new DocumentRecord[records.size()]));
		for (int i = 0; i < records.size(); i++) {
			DocumentRecord record = records.get(i);
			// The match ignores case. If no offered type matches the report's type,
			// setSelectedIndex never runs and the combo keeps its default selection.
			if (record.getExt().equalsIgnoreCase(frame.report.getDocumentType())) {
				frame.typeCombo.setSelectedIndex(i);
				break;
			}
		}
		// The listener is added after the preset selection, so that selection does not fire it.
		frame.typeCombo.addActionListener(new TypeComboListener2(this));
		formPanel.add(frame.typeCombo);
		panel.add(formPanel);
		// Folder
		panel.add(new JLabel(frame.messages.translate("reportFrame.folder")));
		ArrayList<Document2> foldersList = new ArrayList<>();
		try {
			// A DatabaseException or SQLException is swallowed here, leaving foldersList empty, so
			// the folder list simply shows no items.
			Connection conn = DatabaseManager.connectExisting("easydoc");
			foldersList = Document2.loadTopLevel(conn);
			// Top-level folders are narrowed to the authorized ones before they are displayed or
			// matched.
			foldersList = Document2.filterAuthorized(foldersList);
			conn.close();
		} catch (DatabaseException dbex) {
			// do nothing
		} catch (SQLException sqle) {
			// do nothing
		}
		final String[] selectedItems;
		// The saved folder value is a list of entries joined by ":_:_:". An empty value means no
		// folder is preselected.
		if ((frame.report.getFolder().length() > 0)) {
			selectedItems = frame.report.getFolder().split(":_:_:");
		} else {
			selectedItems = new String[0];
		}
		for (int i = 0; i < selectedItems.length; i++) {
			// Each entry is cut to its last nine characters, and those are compared with folder
			// file names below. An entry must be at least nine characters long or substring
			// throws.
			selectedItems[i] = selectedItems[i].substring(selectedItems[i].length() - 9);
		}
		final Vector<String> selectedVector = new Vector<>(Arrays.asList(selectedItems));
		// The array is sized by the number of folders and trimmed to the number that match.
		final int[] selectedIndices = new int[foldersList.size()];
		int j = 0;
		// Each folder is tested once, so j can never pass foldersList.size(). Example: folders [A,
		// B, C] with saved tails matching A and C give selectedIndices [0, 2, 0] and j = 2.
		for (int i = 0; i < foldersList.size(); i++) {
			if (selectedVector.contains(foldersList.get(i).getFileName())) {
				selectedIndices[j++] = i;
			}
		}
		frame.folderList = new CheckableList();
		frame.folderList.setItems(new Vector<Document2>(foldersList));
		// copyOf trims the array to the j real matches. Without it, the trailing zeros would also
		// select index 0.
		frame.folderList.setSelectedIndices(Arrays.copyOf(selectedIndices, j));
		frame.folderList.addMouseListener(new ExportSelectionListener(this));
		formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane scrollPane = new JScrollPane(frame.folderList);
		scrollPane.setPreferredSize(new Dimension(250, 100));
		formPanel.add(scrollPane);
		panel.add(formPanel);
		// Currency
		panel.add(new JLabel(frame.messages.translate("currencyFrame.currency")));
		ArrayList<Currency2> currenciesList = new ArrayList<>();
		try {
			// Same pattern as the folders: any failure leaves the currency list empty and the
			// combo has no items.
			Connection conn = DatabaseManager.connectExisting("easydoc");
			currenciesList = Currency2.loadAll(conn);
			conn.close();
		} catch (SQLException | DatabaseException oops) {
			// do nothing
		}
		SizedComboBox currencyCombo = new SizedComboBox(new Vector<Currency2>(currenciesList));
		for (int i = 0; i < currenciesList.size(); i++) {
			Currency2 currency = currenciesList.get(i);
			// Currencies are matched by their string form against the report's section. With no
			// match, the combo keeps its default selection.
			if (currency.toString().equals(frame.report.getSection().toString())) {
				currencyCombo.setSelectedIndex(i);
				break;
			}
		}
		// The listener is attached after the preset selection, so setup does not fire it.
		currencyCombo.addItemListener(new CategoryComboListener3(this, currencyCombo));
		formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		formPanel.add(currencyCombo);
		panel.add(formPanel);
		// Time Range
		panel.add(new JLabel(frame.messages.translate("reportFrame.timeRange")));
		frame.customRadio = new JRadioButton(frame.messages.translate("reportFrame.custom"));
		frame.currentMonthRadio = new JRadioButton(frame.messages.translate("reportFrame.currentMonth"));
		frame.previousMonthRadio = new JRadioButton(frame.messages.translate("reportFrame.previousMonth"));
		frame.todayRadio = new JRadioButton(frame.messages.translate("reportFrame.today"));
		frame.yesterdayRadio = new JRadioButton(frame.messages.translate("reportFrame.yesterday"));
		// Preset ranges recompute the report's start and end from the current clock on every open.
		// CUSTOM keeps the stored dates. Any other value selects no radio and leaves the dates as
		// they are.
		if (frame.report.getDateRange().equalsIgnoreCase("CUSTOM")) {
			frame.customRadio.setSelected(true);
		} else if (frame.report.getDateRange().equalsIgnoreCase("CURRENT")) {
			// 今月1日から月末まで
			Calendar calendar = Calendar.getInstance();
			// Start is midnight at the beginning of day 1 of the current month.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			frame.report.setStartDate(new Timestamp(calendar.getTimeInMillis()));
			calendar = Calendar.getInstance();
			// The end is built from day 1 at 23:59:59.999, moved one month forward and then one
			// day back. Starting from day 1 matters: adding a month to day 31 would clamp into a
			// shorter month, and the minus-one-day step would then land too early. Example: in a
			// 30-day month, day 1 of the next month steps back to day 30.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
			calendar.add(Calendar.MONTH, 1);
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			frame.report.setEndDate(new Timestamp(calendar.getTimeInMillis()));
			frame.currentMonthRadio.setSelected(true);
		} else if (frame.report.getDateRange().equalsIgnoreCase("PREVIOUS")) {
			// 前月1日から月末まで
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// The month is stepped back after the time is zeroed, giving midnight on day 1 of the
			// previous month.
			calendar.add(Calendar.MONTH, -1);
			frame.report.setStartDate(new Timestamp(calendar.getTimeInMillis()));
			calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
			// One day back from day 1 of the current month lands on the last day of the previous
			// month, whatever its length, at 23:59:59.999.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			frame.report.setEndDate(new Timestamp(calendar.getTimeInMillis()));
			frame.previousMonthRadio.setSelected(true);
		} else if (frame.report.getDateRange().equalsIgnoreCase("TODAY")) {
			// 今日0時から24時まで
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			frame.report.setStartDate(new Timestamp(calendar.getTimeInMillis()));
			// The same calendar is reused, so the end stays on today and only the time moves to
			// 23:59:59.999.
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
			frame.report.setEndDate(new Timestamp(calendar.getTimeInMillis()));
			frame.todayRadio.setSelected(true);
		} else if (frame.report.getDateRange().equalsIgnoreCase("YESTERDAY")) {
			// 昨日0時から24時まで
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// Stepping back one day after zeroing gives yesterday's midnight. The calendar is then
			// reused, so the end is yesterday at 23:59:59.999.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			frame.report.setStartDate(new Timestamp(calendar.getTimeInMillis()));
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
			frame.report.setEndDate(new Timestamp(calendar.getTimeInMillis()));
			frame.yesterdayRadio.setSelected(true);
		}
		frame.dateRangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// All five radios share the frame's single action listener. The ButtonGroup below lets
		// only one of them stay selected.
		frame.customRadio.addActionListener(frame.actionListener);
		frame.currentMonthRadio.addActionListener(frame.actionListener);
		frame.previousMonthRadio.addActionListener(frame.actionListener);
		frame.todayRadio.addActionListener(frame.actionListener);
		frame.yesterdayRadio.addActionListener(frame.actionListener);
		ButtonGroup actionGroup = new ButtonGroup();
		actionGroup.add(frame.customRadio);
		actionGroup.add(frame.currentMonthRadio);
		actionGroup.add(frame.previousMonthRadio);
		actionGroup.add(frame.todayRadio);
		actionGroup.add(frame.yesterdayRadio);
		formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		formPanel.add(frame.customRadio);
		formPanel.add(Box.createHorizontalStrut(15));
		formPanel.add(frame.currentMonthRadio);
		formPanel.add(Box.createHorizontalStrut(15));
		formPanel.add(frame.previousMonthRadio);
		formPanel.add(Box.createHorizontalStrut(15));
		formPanel.add(frame.todayRadio);
		formPanel.add(Box.createHorizontalStrut(15));
		formPanel.add(frame.yesterdayRadio);
		panel.add(formPanel);
		panel.add(new JLabel(""));
		int monthColumns = 3;
		// The month field is 8 columns wide when AppSettings.monthFormat is "F" and 3 columns
		// otherwise, for both start and end.
		if (AppSettings.monthFormat.equalsIgnoreCase("F")) monthColumns = 8;
		frame.startYearField = new JTextField(5);
		frame.startMonthField = new JTextField(monthColumns);
		frame.startDayField = new JTextField(3);
		frame.startYearField.setHorizontalAlignment(JTextField.CENTER);
		frame.startMonthField.setHorizontalAlignment(JTextField.CENTER);
		frame.startDayField.setHorizontalAlignment(JTextField.CENTER);
		// A start date earlier than DateUtils.minDate is shown as three empty fields instead of a
		// date.
		if (frame.report.getStartDate().getTime() < DateUtils.minDate) {
			frame.startYearField.setText("");
			frame.startMonthField.setText("");
			frame.startDayField.setText("");
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(frame.report.getStartDate().getTime());
			frame.startYearField.setText("" + calendar.get(Calendar.YEAR));
			frame.startMonthField.setText(DateUtils.monthName(calendar.get(Calendar.MONTH)));
			frame.startDayField.setText(DateUtils.dayName(calendar.get(Calendar.DATE)));
		}
		// The three fields are read-only, so they only display the date held in the report.
		frame.startYearField.setEditable(false);
		frame.startMonthField.setEditable(false);
		frame.startDayField.setEditable(false);
		// Build Date
		for (int i = 0; i < 5; i++) {
			// Reads exactly the first five characters of AppSettings.dateFormat, which must be at
			// least five long or charAt throws. Y places the year field, F, M or C the month
			// field, and D the day field. Any other character becomes a separator label. Example:
			// "Y/M/D" yields year, "/", month, "/", day.
			switch(AppSettings.dateFormat.charAt(i)) {
			case 'Y': frame.dateRangePanel.add(frame.startYearField);
			break;
			case 'F':
			case 'M':
			case 'C': frame.dateRangePanel.add(frame.startMonthField);
			break;
			case 'D': frame.dateRangePanel.add(frame.startDayField);
			break;
			default: frame.dateRangePanel.add(new JLabel("" + AppSettings.dateFormat.charAt(i)));
			}
		}
		JButton startCalendarButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		startCalendarButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
		// The calendar button is wired to StartDateListener4 and never takes focus when clicked.
		startCalendarButton.addActionListener(new StartDateListener4(this));
		startCalendarButton.setRequestFocusEnabled(false);
		frame.dateRangePanel.add(startCalendarButton);
		frame.dateRangePanel.add(Box.createHorizontalStrut(15));
		frame.dateRangePanel.add(new JLabel(frame.messages.translate("reportFrame.to")));
		frame.dateRangePanel.add(Box.createHorizontalStrut(15));
		frame.endYearField = new JTextField(5);
		frame.endMonthField = new JTextField(monthColumns);
		frame.endDayField = new JTextField(3);
		frame.endYearField.setHorizontalAlignment(JTextField.CENTER);
		frame.endMonthField.setHorizontalAlignment(JTextField.CENTER);
		frame.endDayField.setHorizontalAlignment(JTextField.CENTER);
		// The end date follows the same minDate rule and five-character layout as the start date,
		// using the end fields and EndDateListener3.
		if (frame.report.getEndDate().getTime() < DateUtils.minDate) {
			frame.endYearField.setText("");
			frame.endMonthField.setText("");
			frame.endDayField.setText("");
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(frame.report.getEndDate().getTime());
			frame.endYearField.setText("" + calendar.get(Calendar.YEAR));
			frame.endMonthField.setText(DateUtils.monthName(calendar.get(Calendar.MONTH)));
			frame.endDayField.setText(DateUtils.dayName(calendar.get(Calendar.DATE)));
		}
		frame.endYearField.setEditable(false);
		frame.endMonthField.setEditable(false);
		frame.endDayField.setEditable(false);
		// Build Date
		for (int i = 0; i < 5; i++) {
			switch(AppSettings.dateFormat.charAt(i)) {
			case 'Y': frame.dateRangePanel.add(frame.endYearField);
			break;
			case 'F':
			case 'M':
			case 'C': frame.dateRangePanel.add(frame.endMonthField);
			break;
			case 'D': frame.dateRangePanel.add(frame.endDayField);
			break;
			default: frame.dateRangePanel.add(new JLabel("" + AppSettings.dateFormat.charAt(i)));
			}
		}
		JButton endCalendarButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		endCalendarButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
		endCalendarButton.addActionListener(new EndDateListener3(this));
		endCalendarButton.setRequestFocusEnabled(false);
		frame.dateRangePanel.add(endCalendarButton);
		panel.add(frame.dateRangePanel);
		// Customers
		JButton customerListButton = new JButton(frame.messages.translate("reportFrame.loadFromCustomerList"));
		JButton removeButton = new JButton(frame.messages.translate("reportFrame.remove"));
		panel.add(new JLabel(frame.messages.translate("reportFrame.customer")));
		frame.allCustomersRadio = new JRadioButton(frame.messages.translate("reportFrame.allCustomerList"));
		frame.allCustomersRadio.addActionListener(new ReloadListener3(this, customerListButton, removeButton));
		frame.allCustomersRadio.setAlignmentX(0);
		frame.notFromListRadio = new JRadioButton(frame.messages.translate("reportFrame.notFromCustomerList"));
		frame.notFromListRadio.addActionListener(new ClearListener(this, customerListButton, removeButton));
		frame.notFromListRadio.setAlignmentX(0);
		formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		formPanel.add(frame.allCustomersRadio);
		formPanel.add(Box.createHorizontalStrut(15));
		formPanel.add(frame.notFromListRadio);
		panel.add(formPanel);
		panel.add(new JLabel(""));
		frame.fromListRadio = new JRadioButton(frame.messages.translate("reportFrame.fromCustomerList"));
		frame.fromListRadio.addActionListener(new ResetListener2(this, customerListButton, removeButton));
		// The radios are selected here before they join customerGroup, so two can be selected at
		// once for a moment. This happens when the report covers all customers but its list is
		// empty: notFromListRadio is then selected too.
		if (frame.report.isAllCustomers()) {
			frame.allCustomersRadio.setSelected(true);
		} else if (frame.report.customers.size() > 0) {
			customerListButton.setEnabled(true);
			removeButton.setEnabled(true);
			frame.fromListRadio.setSelected(true);
		}
		frame.fromListRadio.setAlignmentX(0);
		// This check runs whatever the branch above chose, so an empty customer list always
		// disables the two list buttons.
		if (frame.report.customers.size() == 0) {
			frame.notFromListRadio.setSelected(true);
			customerListButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
		// ButtonGroup.add keeps the first selected button it receives and clears any later
		// selected ones. Because allCustomersRadio is added first, it wins over notFromListRadio.
		ButtonGroup customerGroup = new ButtonGroup();
		customerGroup.add(frame.allCustomersRadio);
		customerGroup.add(frame.fromListRadio);
		customerGroup.add(frame.notFromListRadio);
		panel.add(frame.fromListRadio);
		panel.add(new JLabel(""));
		frame.customerListModel = new DefaultListModel<>();
		// The model is filled only when the report is not set to all customers. An all-customers
		// report therefore shows an empty list even if its customers list has entries.
		if (!frame.report.isAllCustomers()) {
			for (String s : frame.report.customers) {
				frame.customerListModel.addElement(s);
			}
		}
		frame.customerJList = new JList<>(frame.customerListModel);
		frame.customerJList.setVisibleRowCount(10);
		frame.customerJList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		FastScrollPane fastScrollPane = new FastScrollPane(frame.customerJList);
		fastScrollPane.setPreferredSize(new Dimension(80, 80));
		fastScrollPane.setAlignmentX(0);
		// The list gets a 5-pixel left inset outside a one-pixel line border whose colour comes
		// from DateUtils.colorFromHex.
		fastScrollPane.setBorder(new CompoundBorder(new EmptyBorder(0, 5, 0, 0), new LineBorder(DateUtils.colorFromHex("646464"), 1, false)));
		panel.add(fastScrollPane);
		panel.add(new JLabel(""));
		formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		customerListButton.addActionListener(new CsrActionListener(this));
		formPanel.add(customerListButton);
		removeButton.addActionListener(new RemoveSelectionListener(this));
		formPanel.add(removeButton);
		panel.add(formPanel);
		// Search-first row
		ArrayList<String> searchOption = new ArrayList<>();
		// Index 0 is an empty entry, so a saved box index of 0 means no field is chosen for that
		// row. Indices 1 to 4 carry the item, notes, stamp and comment labels.
		searchOption.add("");
		searchOption.add(frame.messages.translate("searchFrame.item"));
		searchOption.add(frame.messages.translate("searchFrame.notes"));
		searchOption.add(frame.messages.translate("searchFrame.stamp"));
		searchOption.add(frame.messages.translate("searchFrame.comment"));
		// One Vector of options feeds all three search combos.
		Vector<String> optionVector = new Vector<>(searchOption);
		formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Unlike the name field, the listener is attached before setText, so loading the saved
		// text already passes through it.
		frame.titleField.getDocument().addDocumentListener(new NameFieldListener7(this));
		frame.titleField.setText(frame.report.getTxtBox1());
		frame.lineFilter = new SizedComboBox(optionVector);
		// The listener is added before setSelectedIndex, so a saved index that differs from the
		// current selection fires an item event during setup.
		frame.lineFilter.addItemListener(new SourceComboListener(this));
		frame.lineFilter.setSelectedIndex(frame.report.getBox1());
		formPanel.add(frame.lineFilter);
		formPanel.add(new JLabel(frame.messages.translate("searchFrame.contains")));
		formPanel.add(frame.titleField);
		// Labels and tip
		label = new JLabel(frame.messages.translate("searchFrame.search"));
		JLabel tip = new JLabel(" [?]");
		tip.addMouseListener(new BalloonTipListener(tip, frame.messages.translate("searchFrame.reportTips")));
		tip.setForeground(Colors.tipColor);
		JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		subPanel.add(label);
		subPanel.add(tip);
		panel.add(subPanel);
		panel.add(formPanel);
		// Search-second row
		formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The second row uses the same order: the listener goes on first, then the saved text and
		// index are applied.
		frame.outputField.getDocument().addDocumentListener(new ValueFieldListener(this));
		frame.outputField.setText(frame.report.getTxtBox2());
		frame.lineSorter = new SizedComboBox(optionVector);
		frame.lineSorter.addItemListener(new ModeComboListener(this));
		frame.lineSorter.setSelectedIndex(frame.report.getBox2());
		formPanel.add(frame.lineSorter);
		formPanel.add(new JLabel(frame.messages.translate("searchFrame.contains")));
		formPanel.add(frame.outputField);
		panel.add(new JLabel(""));
		panel.add(formPanel);
		// Search-third row
		formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The third row repeats that order, with its own listeners and the report's third text and
		// box values.
		frame.footerField.getDocument().addDocumentListener(new PatternFieldListener2(this));
		frame.footerField.setText(frame.report.getTxtBox3());
		frame.lineBuffer = new SizedComboBox(optionVector);
		frame.lineBuffer.addItemListener(new FormatComboListener(this));
		frame.lineBuffer.setSelectedIndex(frame.report.getBox3());
		formPanel.add(frame.lineBuffer);
		formPanel.add(new JLabel(frame.messages.translate("searchFrame.contains")));
		formPanel.add(frame.footerField);
		panel.add(new JLabel(""));
		panel.add(formPanel);
		// Show Row
		panel.add(new JLabel(frame.messages.translate("reportFrame.show")));
		JCheckBox paymentCheck = new JCheckBox(frame.messages.translate("paymentLineFrame.paymentReceived"));
		// The item listener is added before setSelected, so a saved true fires a selection event
		// now. A saved false changes nothing and fires no event. The same holds for balanceCheck
		// and optionCheck.
		paymentCheck.addItemListener(new OptionCheckListener2(this, paymentCheck));
		paymentCheck.setSelected(frame.report.isShowPayment());
		JCheckBox balanceCheck = new JCheckBox(frame.messages.translate("paymentLineFrame.outstandingBalance"));
		balanceCheck.addItemListener(new SecondOptionCheckListener(this, balanceCheck));
		balanceCheck.setSelected(frame.report.isShowOutstanding());
		subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		subPanel.add(paymentCheck);
		subPanel.add(Box.createHorizontalStrut(15));
		subPanel.add(balanceCheck);
		panel.add(subPanel);
		// Status
		panel.add(new JLabel(frame.messages.translate("statusFrame.status")));
		formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		Vector<Status> statuses = new Vector<>();
		// Two fixed entries come first: id -99 labelled with the all-status text, and id -1 with
		// an empty label. After them, only printer-setting statuses whose getStatus() equals "OK"
		// are listed.
		statuses.add(new Status(-99L, frame.messages.translate("ccFrame.allStatus")));
		statuses.add(new Status(-1L, ""));
		for (Status status : AppSettings.printerSettings) {
			if (status.getStatus().equals("OK")) {
				statuses.add(status);
			}
		}
		SizedComboBox statusCombo = new SizedComboBox(statuses);
		// Selection matches on the report's status id. The first match wins, and with no match the
		// combo keeps its default.
		for (int i = 0; i < statuses.size(); i++) {
			Status status = statuses.get(i);
			if (status.getId() == frame.report.getStatusId()) {
				statusCombo.setSelectedIndex(i);
				break;
			}
		}
		statusCombo.addItemListener(new ProviderComboListener(this, statusCombo));
		formPanel.add(statusCombo);
		panel.add(formPanel);
		// List individual invoices
		panel.add(new JLabel(frame.messages.translate("reprotFrame.listIndividualInvoice")));
		JCheckBox optionCheck = new JCheckBox();
		optionCheck.addItemListener(new ThirdOptionCheckListener(this, optionCheck));
		optionCheck.setSelected(frame.report.isShowDetails());
		subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		subPanel.add(optionCheck);
		panel.add(subPanel);
		// последняя дата генерации документа
		panel.add(new JLabel(frame.messages.translate("reportFrame.lastGenerated")));
		formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		frame.statusLabel = new JLabel();
		// Shows "--" when getGenerated() is 0 or the report date predates DateUtils.minDate.
		// Otherwise the date is formatted with AppSettings.dateFormat followed by " h:m:s".
		if (frame.report.getGenerated() == 0) {
			frame.statusLabel.setText("--");
		} else if (frame.report.getDate().getTime() < DateUtils.minDate) {
			frame.statusLabel.setText("--");
		} else {
			frame.statusLabel.setText(DateUtils.formatDate(frame.report.getDate(), AppSettings.dateFormat + " h:m:s"));
		}
		formPanel.add(frame.statusLabel);
		panel.add(formPanel);
		contentPanel.add(panel);
		// build menu for toolbar
		ActionHandler toolActionHandler = new ActionHandler(frame, frame.messages, "csr", frame.report.getPassword());
		DocMenuBuilder menuBuilder = new DocMenuBuilder();
		frame.setJMenuBar(menuBuilder.buildMenuBar(frame.messages, toolActionHandler));
		// build toolbar (same actions as menubar)
		DocumentToolBar toolBar = new DocumentToolBar();
		toolBar.setMode("csr");
		frame.getContentPane().add(toolBar.buildToolBar(frame.messages, toolActionHandler), BorderLayout.NORTH);
		// create frame
		frame.getContentPane().add(CustomFieldDao.wrapComponent(contentPanel), BorderLayout.CENTER);
		// pack() has to come before the size checks below, because they read the packed width and
		// height.
		frame.pack();
		frame.nameField.requestFocusInWindow();
		// adjust frame size to fit in screen
		int w = frame.getWidth();
		int h = frame.getHeight();
		// Clamps the frame to the screen, leaving 20 pixels of width and 30 of height. Example: on
		// a 1366 by 768 screen, a packed 1400 by 800 frame becomes 1346 by 738.
		if (w > (Toolkit.getDefaultToolkit().getScreenSize().width - 20) ) {
			w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		}
		if (h > (Toolkit.getDefaultToolkit().getScreenSize().height - 30) ) {
			h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		}
		frame.setBounds(0, 0, w, h);
		frame.setResizable(true);
		frame.setLocation(frame.owner.getToolkit().getScreenSize().width / 2 - frame.owner.getWidth() / 2, frame.owner.getToolkit().getScreenSize().height / 2 - frame.owner.getHeight() / 2);
		// This runs after setLocation, so the placement relative to the owner is the final
		// position.
		frame.setLocationRelativeTo(frame.owner);
		// The frame is shown only after its content, size and location are all set.
		frame.setVisible(true);
	}
}
