/*
 * Builds and shows the report settings window from the report already held by the frame. It fills
 * each control from that report, then wires listeners that write user changes back into the same
 * report. The frame is the shared state: each small listener class receives this initializer and
 * reaches the frame's controls and report through it. Relative date ranges are recomputed from the
 * current clock every time the window is built, before the date fields are filled, so the fields
 * show the fresh range.
 */
package com.garsazo.easydoc.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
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
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Document2;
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
import javax.swing.ListSelectionModel;

final class ReportFrameInitializer2 implements Runnable {
	/**
	 * The frame must already hold its report, messages and text fields, since run reads them all.
	 */
	ReportFrameInitializer2(ReportFrame9 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		// When the frame cannot open, nothing is built and the window is never shown.
		if (!frame.open())
			return;
		JPanel panel_ = new JPanel();
		BoxLayout layout2 = new BoxLayout(panel_, BoxLayout.PAGE_AXIS);
		panel_.setLayout(layout2);
		panel_.add(AppUtils.createMessagePanel("textMesg.cpr"));
		panel_.add(Box.createVerticalStrut(15));
		JPanel panel = new JPanel(new FormLayout2());
		panel.add(new JLabel(frame.messages.translate("reportFrame.name")));
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.nameField.setText(frame.report.getName());
		// The listener is attached after the saved name is set, so loading it does not go through
		// the listener; later edits are trimmed and copied into the report.
		frame.nameField.getDocument().addDocumentListener(new NameFieldListener6(this));
		panel2.add(frame.nameField);
		panel.add(panel2);
		panel.add(new JLabel(frame.messages.translate("reportFrame.folder")));
		Object documents = new ArrayList();
		try {
			// Database errors are ignored here, so the folder list may stay empty.
			Object conn_ = DatabaseManager.connectExisting("easydoc");
			documents = Document2.loadTopLevel(((java.sql.Connection) (conn_)));
			documents = Document2.filterAuthorized(((ArrayList) (documents)));
			((java.sql.Connection) (conn_)).close();
		} catch (DatabaseException e) {
		} catch (SQLException e) {
		}
		// The saved folder value joins entries with ':_:_:'; an empty value yields no entries
		// rather than one empty entry, which would fail the nine-character cut below.
		String docs[] = new String[0];
		if (frame.report.getFolder().length() > 0)
			docs = frame.report.getFolder().split(":_:_:");
		// entries are matched by their last nine characters
		for (int a = 0; a < docs.length; a++)
			docs[a] = docs[a].substring(docs[a].length() - 9);

		Vector list1 = new Vector(Arrays.asList(docs));
		// One slot is reserved per saved entry; index counts documents whose file name matches a
		// saved entry, and copyOf drops the unused tail. Three saved entries with two matches give
		// a two-element selection.
		int[] selectedIndecies = new int[list1.size()];
		int index = 0;
		for (int a = 0; a < ((ArrayList) (documents)).size(); a++)
			if (list1.contains(((Document2) ((ArrayList) (documents)).get(a)).getFileName()))
				selectedIndecies[index++] = a;

		frame.customerList = new CheckableList();
		frame.customerList.setItems(new Vector<Document2>(((java.util.Collection<? extends Document2>) (documents))));
		frame.customerList.setSelectedIndices(Arrays.copyOf(selectedIndecies, index));
		ExportSelectionListener listener = new ExportSelectionListener(frame.customerList, frame.report);
		frame.customerList.addMouseListener(listener);
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JScrollPane scroll = new JScrollPane(frame.customerList);
		scroll.setPreferredSize(new Dimension(250, 100));
		p.add(scroll);
		panel.add(p);
		panel.add(new JLabel(frame.messages.translate("currencyFrame.currency")));
		documents = new ArrayList();
		try {
			Object conn_ = DatabaseManager.connectExisting("easydoc");
			documents = Currency2.loadAll(((java.sql.Connection) (conn_)));
			((java.sql.Connection) (conn_)).close();
		} catch (SQLException e2) {
		} catch (DatabaseException e) {
		}
		// The currency whose text equals the report's section text is preselected; with no match
		// the combo keeps its default selection.
		SizedComboBox cm = new SizedComboBox(new Vector<Currency2>(((java.util.Collection<? extends Currency2>) (documents))));
		for (int a = 0; a < ((ArrayList) (documents)).size(); a++) {
			Currency2 cu = (Currency2) ((ArrayList) (documents)).get(a);
			if (!cu.toString().equals(frame.report.getSection().toString()))
				continue;
			cm.setSelectedIndex(a);
			break;
		}

		// The listener is added after the preselection, so restoring the saved currency is not
		// reported back.
		CprCurrencyComboListener currencyListen = new CprCurrencyComboListener(this, cm);
		cm.addItemListener(currencyListen);
		p = new JPanel(new FlowLayout(FlowLayout.LEADING));
		p.add(cm);
		panel.add(p);
		panel.add(new JLabel(frame.messages.translate("reportFrame.timeRange")));
		frame.customRadio = new JRadioButton(frame.messages.translate("reportFrame.custom"));
		frame.currentMonthRadio = new JRadioButton(frame.messages.translate("reportFrame.currentMonth"));
		frame.previousMonthRadio = new JRadioButton(frame.messages.translate("reportFrame.previousMonth"));
		frame.todayRadio = new JRadioButton(frame.messages.translate("reportFrame.today"));
		frame.yesterdayRadio = new JRadioButton(frame.messages.translate("reportFrame.yesterday"));
		// The saved range keyword is compared ignoring case; CUSTOM keeps the stored dates, and
		// any value other than the five keywords leaves every radio unselected and the dates
		// untouched.
		if (frame.report.getDateRange().equalsIgnoreCase("CUSTOM")) {
			frame.customRadio.setSelected(true);
		} else if (frame.report.getDateRange().equalsIgnoreCase("CURRENT")) {
			// The start is the first of this month at 00:00:00.000.
			Calendar cc = Calendar.getInstance();
			cc.set(Calendar.DAY_OF_MONTH, 1);
			cc.set(Calendar.HOUR_OF_DAY, 0);
			cc.set(Calendar.MINUTE, 0);
			cc.set(Calendar.SECOND, 0);
			cc.set(Calendar.MILLISECOND, 0);
			frame.report.setStartDate(new Timestamp(cc.getTimeInMillis()));
			// The end is day 1 at 23:59:59.999, moved one month ahead and then one day back, which
			// lands on this month's last day: in a 30-day month, day 30 at 23:59:59.999.
			cc = Calendar.getInstance();
			cc.set(Calendar.DAY_OF_MONTH, 1);
			cc.set(Calendar.HOUR_OF_DAY, 23);
			cc.set(Calendar.MINUTE, 59);
			cc.set(Calendar.SECOND, 59);
			cc.set(Calendar.MILLISECOND, 999);
			cc.add(Calendar.MONTH, 1);
			cc.add(Calendar.DAY_OF_MONTH, -1);
			frame.report.setEndDate(new Timestamp(cc.getTimeInMillis()));
			frame.currentMonthRadio.setSelected(true);
		} else if (frame.report.getDateRange().equalsIgnoreCase("PREVIOUS")) {
			// The first of this month at midnight stepped one month back is the first of the
			// previous month; the end is the first of this month at 23:59:59.999 stepped back one
			// day, the previous month's last day.
			Calendar cc = Calendar.getInstance();
			cc.set(Calendar.DAY_OF_MONTH, 1);
			cc.set(Calendar.HOUR_OF_DAY, 0);
			cc.set(Calendar.MINUTE, 0);
			cc.set(Calendar.SECOND, 0);
			cc.set(Calendar.MILLISECOND, 0);
			cc.add(Calendar.MONTH, -1);
			frame.report.setStartDate(new Timestamp(cc.getTimeInMillis()));
			cc = Calendar.getInstance();
			cc.set(Calendar.DAY_OF_MONTH, 1);
			cc.set(Calendar.HOUR_OF_DAY, 23);
			cc.set(Calendar.MINUTE, 59);
			cc.set(Calendar.SECOND, 59);
			cc.set(Calendar.MILLISECOND, 999);
			cc.add(Calendar.DAY_OF_MONTH, -1);
			frame.report.setEndDate(new Timestamp(cc.getTimeInMillis()));
			frame.previousMonthRadio.setSelected(true);
		} else if (frame.report.getDateRange().equalsIgnoreCase("TODAY")) {
			// Both bounds come from one calendar: midnight today is stored first, then the same
			// instance is moved to 23:59:59.999 today.
			Calendar cc = Calendar.getInstance();
			cc.set(Calendar.HOUR_OF_DAY, 0);
			cc.set(Calendar.MINUTE, 0);
			cc.set(Calendar.SECOND, 0);
			cc.set(Calendar.MILLISECOND, 0);
			frame.report.setStartDate(new Timestamp(cc.getTimeInMillis()));
			cc.set(Calendar.HOUR_OF_DAY, 23);
			cc.set(Calendar.MINUTE, 59);
			cc.set(Calendar.SECOND, 59);
			cc.set(Calendar.MILLISECOND, 999);
			frame.report.setEndDate(new Timestamp(cc.getTimeInMillis()));
			frame.todayRadio.setSelected(true);
		} else if (frame.report.getDateRange().equalsIgnoreCase("YESTERDAY")) {
			Calendar cc = Calendar.getInstance();
			cc.set(Calendar.HOUR_OF_DAY, 0);
			cc.set(Calendar.MINUTE, 0);
			cc.set(Calendar.SECOND, 0);
			cc.set(Calendar.MILLISECOND, 0);
			// The day is stepped back after the time is cleared, and the end reuses that moved
			// calendar, so both bounds fall on yesterday.
			cc.add(Calendar.DAY_OF_MONTH, -1);
			frame.report.setStartDate(new Timestamp(cc.getTimeInMillis()));
			cc.set(Calendar.HOUR_OF_DAY, 23);
			cc.set(Calendar.MINUTE, 59);
			cc.set(Calendar.SECOND, 59);
			cc.set(Calendar.MILLISECOND, 999);
			frame.report.setEndDate(new Timestamp(cc.getTimeInMillis()));
			frame.yesterdayRadio.setSelected(true);
		}
		frame.dateFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// All five radios share the frame's action listener; they are grouped only after the saved
		// choice was selected above.
		frame.customRadio.addActionListener(frame.actionListener);
		frame.currentMonthRadio.addActionListener(frame.actionListener);
		frame.previousMonthRadio.addActionListener(frame.actionListener);
		frame.todayRadio.addActionListener(frame.actionListener);
		frame.yesterdayRadio.addActionListener(frame.actionListener);
		ButtonGroup dateBtnGroup = new ButtonGroup();
		dateBtnGroup.add(frame.customRadio);
		dateBtnGroup.add(frame.currentMonthRadio);
		dateBtnGroup.add(frame.previousMonthRadio);
		dateBtnGroup.add(frame.todayRadio);
		dateBtnGroup.add(frame.yesterdayRadio);
		JPanel dateSelectPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		dateSelectPanel.add(frame.customRadio);
		dateSelectPanel.add(Box.createHorizontalStrut(15));
		dateSelectPanel.add(frame.currentMonthRadio);
		dateSelectPanel.add(Box.createHorizontalStrut(15));
		dateSelectPanel.add(frame.previousMonthRadio);
		dateSelectPanel.add(Box.createHorizontalStrut(15));
		dateSelectPanel.add(frame.todayRadio);
		dateSelectPanel.add(Box.createHorizontalStrut(15));
		dateSelectPanel.add(frame.yesterdayRadio);
		panel.add(dateSelectPanel);
		panel.add(new JLabel(""));
		// Month fields are eight columns wide when the month format is 'F' and three otherwise;
		// year fields use five columns and day fields three.
		int fieldSize = 3;
		if (AppSettings.monthFormat.equalsIgnoreCase("F"))
			fieldSize = 8;
		frame.startYearField = new JTextField(5);
		frame.startMonthField = new JTextField(fieldSize);
		frame.startDayField = new JTextField(3);
		frame.startYearField.setHorizontalAlignment(JTextField.CENTER);
		frame.startMonthField.setHorizontalAlignment(JTextField.CENTER);
		frame.startDayField.setHorizontalAlignment(JTextField.CENTER);
		// Dates earlier than DateUtils.MIN_TIME are shown as blank fields.
		if (frame.report.getStartDate().getTime() < DateUtils.MIN_TIME) {
			frame.startYearField.setText("");
			frame.startMonthField.setText("");
			frame.startDayField.setText("");
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(frame.report.getStartDate().getTime());
			frame.startYearField.setText((new StringBuilder()).append(cal.get(Calendar.YEAR)).toString());
			frame.startMonthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
			frame.startDayField.setText(DateUtils.dayName(cal.get(Calendar.DAY_OF_MONTH)));
		}
		// The fields cannot be typed into; the calendar button added after each row carries that
		// row's date listener.
		frame.startYearField.setEditable(false);
		frame.startMonthField.setEditable(false);
		frame.startDayField.setEditable(false);
		// The first five characters of the date format set the order of the start row: 'Y' adds
		// the year, 'C', 'F' or 'M' the month, 'D' the day, and any other character becomes a
		// label. 'D-M-Y' yields day, '-', month, '-', year. The format needs at least five
		// characters, or charAt throws.
		for (int a = 0; a < 5; a++)
			switch (AppSettings.dateFormat.charAt(a)) {
			case 89: // 'Y'
				frame.dateFieldsPanel.add(frame.startYearField);
				break;

			case 67: // 'C'
			case 70: // 'F'
			case 77: // 'M'
				frame.dateFieldsPanel.add(frame.startMonthField);
				break;

			case 68: // 'D'
				frame.dateFieldsPanel.add(frame.startDayField);
				break;

			case 45: // '-'
				frame.dateFieldsPanel.add(new JLabel("-"));
				break;

			default:
				frame.dateFieldsPanel.add(new JLabel((new StringBuilder()).append(AppSettings.dateFormat.charAt(a)).toString()));
				break;
			}

		JButton button = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		button.setToolTipText(frame.messages.translate("tip2.pickDate"));
		button.addActionListener(new CustomStartDateListener(this));
		button.setRequestFocusEnabled(false);
		frame.dateFieldsPanel.add(button);
		frame.dateFieldsPanel.add(Box.createHorizontalStrut(15));
		frame.dateFieldsPanel.add(new JLabel(frame.messages.translate("reportFrame.to")));
		frame.dateFieldsPanel.add(Box.createHorizontalStrut(15));
		frame.endYearField = new JTextField(5);
		frame.endMonthField = new JTextField(fieldSize);
		frame.endDayField = new JTextField(3);
		frame.endYearField.setHorizontalAlignment(JTextField.CENTER);
		frame.endMonthField.setHorizontalAlignment(JTextField.CENTER);
		frame.endDayField.setHorizontalAlignment(JTextField.CENTER);
		if (frame.report.getEndDate().getTime() < DateUtils.MIN_TIME) {
			frame.endYearField.setText("");
			frame.endMonthField.setText("");
			frame.endDayField.setText("");
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(frame.report.getEndDate().getTime());
			frame.endYearField.setText((new StringBuilder()).append(cal.get(Calendar.YEAR)).toString());
			frame.endMonthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
			frame.endDayField.setText(DateUtils.dayName(cal.get(Calendar.DAY_OF_MONTH)));
		}
		frame.endYearField.setEditable(false);
		frame.endMonthField.setEditable(false);
		frame.endDayField.setEditable(false);
		// The same five characters lay out the end row; here '-' goes to the default branch, which
		// also shows it as a label, so both rows come out alike.
		for (int a = 0; a < 5; a++)
			switch (AppSettings.dateFormat.charAt(a)) {
			case 89: // 'Y'
				frame.dateFieldsPanel.add(frame.endYearField);
				break;

			case 67: // 'C'
			case 70: // 'F'
			case 77: // 'M'
				frame.dateFieldsPanel.add(frame.endMonthField);
				break;

			case 68: // 'D'
				frame.dateFieldsPanel.add(frame.endDayField);
				break;

			case 45: // '-'
			default:
				frame.dateFieldsPanel.add(new JLabel((new StringBuilder()).append(AppSettings.dateFormat.charAt(a)).toString()));
				break;
			}

		JButton button2 = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		button2.setToolTipText(frame.messages.translate("tip2.pickDate"));
		button2.addActionListener(new CustomEndDateListener(this));
		button2.setRequestFocusEnabled(false);
		frame.dateFieldsPanel.add(button2);
		panel.add(frame.dateFieldsPanel);
		// Both buttons are created before the customer radios so they can be handed to the radio
		// listeners.
		final JButton openCustomers = new JButton(frame.messages.translate("reportFrame.loadFromCustomerList"));
		final JButton removeCustomers = new JButton(frame.messages.translate("reportFrame.remove"));
		panel.add(new JLabel(frame.messages.translate("reportFrame.customer")));
		frame.allCustomersRadio = new JRadioButton(frame.messages.translate("reportFrame.allCustomerList"));
		// The list model is only created further down, so these listeners get a supplier that
		// reads frame.listModel when they run instead of capturing it now.
		frame.allCustomersRadio.addActionListener(new ReloadListener3(frame.report, () -> frame.listModel, openCustomers, removeCustomers));
		frame.allCustomersRadio.setAlignmentX(0.0F);
		frame.notFromCustomerRadio = new JRadioButton(frame.messages.translate("reportFrame.notFromCustomerList"));
		frame.notFromCustomerRadio.addActionListener(new ClearListener(frame.report, () -> frame.listModel, openCustomers, removeCustomers));
		frame.notFromCustomerRadio.setAlignmentX(0.0F);
		JPanel rbCustomers = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		rbCustomers.add(frame.allCustomersRadio);
		rbCustomers.add(Box.createHorizontalStrut(15));
		rbCustomers.add(frame.notFromCustomerRadio);
		panel.add(rbCustomers);
		panel.add(new JLabel(""));
		frame.fromCustomerRadio = new JRadioButton(frame.messages.translate("reportFrame.fromCustomerList"));
		frame.fromCustomerRadio.addActionListener(new ResetListener2(frame.report, openCustomers, removeCustomers));
		// An all-customers report selects its radio; otherwise a non-empty customer list selects
		// the from-list radio and enables both buttons. An empty list then selects the
		// not-from-list radio and disables both buttons.
		if (frame.report.isAllCustomers()) {
			frame.allCustomersRadio.setSelected(true);
		} else if (frame.report.customers.size() > 0) {
			openCustomers.setEnabled(true);
			removeCustomers.setEnabled(true);
			frame.fromCustomerRadio.setSelected(true);
		}
		frame.fromCustomerRadio.setAlignmentX(0.0F);
		if (frame.report.customers.size() == 0) {
			frame.notFromCustomerRadio.setSelected(true);
			openCustomers.setEnabled(false);
			removeCustomers.setEnabled(false);
		}
		// The group is built after selection; when both the all-customers and not-from-list radios
		// are set, allCustomersRadio is added first and kept, and the group clears the later one.
		ButtonGroup customerBtnGroup = new ButtonGroup();
		customerBtnGroup.add(frame.allCustomersRadio);
		customerBtnGroup.add(frame.fromCustomerRadio);
		customerBtnGroup.add(frame.notFromCustomerRadio);
		panel.add(frame.fromCustomerRadio);
		panel.add(new JLabel(""));
		frame.listModel = new DefaultListModel();
		// Saved customer names are listed only when the report is not set to all customers.
		if (!frame.report.isAllCustomers()) {
			java.lang.String s;
			// The update step adds each name after the body reads it, so names appear in the
			// report's iteration order.
			for (Iterator iterator = frame.report.customers.iterator(); iterator.hasNext(); frame.listModel.addElement(s))
				s = (java.lang.String) iterator.next();

		}
		frame.customerJList = new JList(frame.listModel);
		frame.customerJList.setVisibleRowCount(10);
		// Multiple-interval selection, so Remove can drop several customers at once.
		frame.customerJList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		FastScrollPane scrollWrapper = new FastScrollPane(frame.customerJList);
		scrollWrapper.setPreferredSize(new Dimension(80, 80));
		scrollWrapper.setAlignmentX(0.0F);
		scrollWrapper.setBorder(new CompoundBorder(new EmptyBorder(0, 5, 0, 0), new LineBorder(DateUtils.parseColor("646464"), 1, false)));
		panel.add(scrollWrapper);
		panel.add(new JLabel(""));
		p = new JPanel(new FlowLayout(FlowLayout.LEADING));
		openCustomers.addActionListener(new OpenCprListener(this));
		p.add(openCustomers);
		removeCustomers.addActionListener(new RemoveSelectedListener3(this));
		p.add(removeCustomers);
		panel.add(p);
		ArrayList sarray = new ArrayList();
		sarray.add("");
		sarray.add(frame.messages.translate("searchFrame.item"));
		sarray.add(frame.messages.translate("searchFrame.notes"));
		sarray.add(frame.messages.translate("searchFrame.stamp"));
		sarray.add(frame.messages.translate("searchFrame.comment"));
		Vector choices = new Vector(sarray);
		JPanel searchRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		SearchTextListener11 txtListenr = new SearchTextListener11(this);
		// The listener is attached before the saved text is set, so setText stores the trimmed
		// text straight back; a saved value with surrounding spaces is saved again without them.
		frame.titleField.getDocument().addDocumentListener(txtListenr);
		frame.titleField.setText(frame.report.getTxtBox1());
		// All three search rows build their combos from the same choices: an empty entry followed
		// by item, notes, stamp and comment.
		frame.lineFilter = new SizedComboBox(choices);
		SearchTypeListener3 listen = new SearchTypeListener3(this);
		// The listener is added before the saved index is applied, so a saved index that differs
		// from the current one fires it, writing that same index back to the report.
		frame.lineFilter.addItemListener(listen);
		frame.lineFilter.setSelectedIndex(frame.report.getBox1());
		searchRow.add(frame.lineFilter);
		searchRow.add(new JLabel(frame.messages.translate("searchFrame.contains")));
		searchRow.add(frame.titleField);
		JLabel label = new JLabel(frame.messages.translate("searchFrame.search"));
		JLabel tip = new JLabel(" [?]");
		tip.addMouseListener(new BalloonTipListener(tip, frame.messages.translate("searchFrame.reportTips")));
		tip.setForeground(Colors.HINT_COLOR);
		p = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		p.add(label);
		p.add(tip);
		panel.add(p);
		panel.add(searchRow);
		p = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The second and third text fields use a RangeReportBuilder listener that passes their
		// text to the report's setter, attached before the saved text is set, as with the first.
		frame.outputField.getDocument().addDocumentListener(RangeReportBuilder.textListener(frame.outputField, frame.report::setTxtBox2));
		frame.outputField.setText(frame.report.getTxtBox2());
		frame.lineSorter = new SizedComboBox(choices);
		FirstFilterComboListener listen2 = new FirstFilterComboListener(this);
		frame.lineSorter.addItemListener(listen2);
		frame.lineSorter.setSelectedIndex(frame.report.getBox2());
		p.add(frame.lineSorter);
		p.add(new JLabel(frame.messages.translate("searchFrame.contains")));
		p.add(frame.outputField);
		panel.add(new JLabel(""));
		panel.add(p);
		p = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.footerField.getDocument().addDocumentListener(RangeReportBuilder.textListener(frame.footerField, frame.report::setTxtBox3));
		frame.footerField.setText(frame.report.getTxtBox3());
		frame.lineBuffer = new SizedComboBox(choices);
		SecondFilterComboListener listen3 = new SecondFilterComboListener(this);
		frame.lineBuffer.addItemListener(listen3);
		frame.lineBuffer.setSelectedIndex(frame.report.getBox3());
		p.add(frame.lineBuffer);
		p.add(new JLabel(frame.messages.translate("searchFrame.contains")));
		p.add(frame.footerField);
		panel.add(new JLabel(""));
		panel.add(p);
		panel.add(new JLabel(frame.messages.translate("statusFrame.status")));
		p = new JPanel(new FlowLayout(FlowLayout.LEADING));
		Vector statusChoices = new Vector();
		// The list starts with an all-statuses entry of id -99 and an empty entry of id -1, then
		// adds only printer-setting statuses named exactly 'OK'.
		statusChoices.add(new Status(-99L, frame.messages.translate("ccFrame.allStatus")));
		statusChoices.add(new Status(-1L, ""));
		Iterator iterator1 = AppSettings.printerSettings.iterator();
		do {
			if (!iterator1.hasNext())
				break;
			Status status = (Status) iterator1.next();
			if (status.getName().equals("OK"))
				statusChoices.add(status);
		} while (true);
		SizedComboBox statusCm = new SizedComboBox(statusChoices);
		// The entry whose id equals the report's status id is preselected before the listener is
		// added, so restoring it is not written back; with no match the default selection stays.
		for (int a = 0; a < statusChoices.size(); a++) {
			Status s = (Status) statusChoices.get(a);
			if (s.getId() != frame.report.getStatusId())
				continue;
			statusCm.setSelectedIndex(a);
			break;
		}

		CategoryComboListener2 catListner = new CategoryComboListener2(this, statusCm);
		statusCm.addItemListener(catListner);
		p.add(statusCm);
		panel.add(p);
		panel.add(new JLabel(frame.messages.translate("reprotFrame.listIndividualReceipt")));
		JCheckBox cb = new JCheckBox();
		// The listener is registered before the saved flag is applied, so a saved true fires it.
		FilterCheckBoxListener listen3_ = new FilterCheckBoxListener(this, cb);
		cb.addItemListener(listen3_);
		cb.setSelected(frame.report.isShowDetails());
		p = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		p.add(cb);
		panel.add(p);
		panel.add(new JLabel(frame.messages.translate("reportFrame.lastGenerated")));
		p = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.statusLabel = new JLabel();
		// The last-generated time shows '--' when the report has never been generated or its date
		// is below MIN_TIME; otherwise it is formatted with the date format plus ' h:m:s'.
		if (frame.report.getGenerated() == 0)
			frame.statusLabel.setText("--");
		else if (frame.report.getDate().getTime() < DateUtils.MIN_TIME)
			frame.statusLabel.setText("--");
		else
			frame.statusLabel.setText(DateUtils.formatDate(frame.report.getDate(), (new StringBuilder()).append(AppSettings.dateFormat).append(" h:m:s").toString()));
		p.add(frame.statusLabel);
		panel.add(p);
		panel_.add(panel);
		// One action handler in 'cpr' mode, given the report's password, backs both the menu bar
		// and the toolbar.
		ActionHandler handler = new ActionHandler(frame, frame.messages, "cpr", frame.report.getPassword());
		frame.setJMenuBar(new DocMenuBuilder().buildMenuBar(frame.messages, handler));
		final DocumentToolBar tb = new DocumentToolBar();
		tb.setMode("cpr");
		frame.getContentPane().add(tb.buildToolBar(frame.messages, handler), "North");
		frame.getContentPane().add(CustomFieldDao.wrapComponent(panel_), "Center");
		// The window is packed to its natural size and then clamped to the screen: a packed width
		// of 2000 on a 1920-wide screen becomes 1900, and the height is capped at screen height
		// minus 30.
		frame.pack();
		frame.nameField.requestFocusInWindow();
		int width = frame.getWidth();
		int height = frame.getHeight();
		if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
			width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
			height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		frame.setBounds(0, 0, width, height);
		frame.setResizable(true);
		frame.setLocation(frame.owner.getToolkit().getScreenSize().width / 2 - frame.owner.getWidth() / 2, frame.owner.getToolkit().getScreenSize().height / 2 - frame.owner.getHeight() / 2);
		// This call sets the final position, centering the window on its owner after the manual
		// placement above.
		frame.setLocationRelativeTo(frame.owner);
		frame.setVisible(true);
	}

	/**
	 * Read by every listener built in run, which reach the frame's controls and report through it.
	 */
	ReportFrame9 frame;
}
