/*
 * Builds the report-settings window on ReportFrame6 and shows it, but only when frame.open()
 * returns true. Each control is filled from frame.settings. Listener classes that receive this
 * builder write user edits back into that same settings object through builder.frame. Folders and
 * currencies are read from the "easydoc" database. A date range named in the settings is turned
 * into concrete start and end timestamps before the date fields are filled. Some listeners are
 * attached before their initial value is set and some after, and that order decides whether
 * loading the form already writes back to the settings.
 */
package com.garsazo.easydoc.app;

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

/**
 * The frame field is package-visible because every listener created in run reaches the form
 * controls and the settings through builder.frame.
 */
final class ReportFrameBuilder6 implements Runnable {

	ReportFrame6 frame;

	ReportFrameBuilder6(ReportFrame6 frame) {
		this.frame = frame;
	}

	/**
	 * Order matters here. Saved values are read before most listeners are attached, and the window
	 * is packed and sized only after every row has been added.
	 */
	public final void run() {
		// When open() returns false, nothing on the frame is built or shown.
		if (!this.frame.open()) {
			return;
		}

		JPanel localJPanel = new JPanel();
		// PAGE_AXIS, so the message panel, the gap and the form stack
		// vertically.
		localJPanel.setLayout(new BoxLayout(localJPanel, BoxLayout.PAGE_AXIS));
		localJPanel.add(AppUtils.createMessagePanel("textMesg.sur"));
		localJPanel.add(Box.createVerticalStrut(15));
		// Children are added alternately as a caption and its row. An empty JLabel takes the
		// caption slot wherever a row continues the one above.
		JPanel localJPanel2 = new JPanel(new FormLayout2());
		localJPanel2.add(new JLabel(this.frame.messages
				.translate("reportFrame.name")));
		// LEADING alignment; every row wrapper below uses it to keep controls at
		// the start edge.
		JPanel localJPanel3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The saved name is set before the listener is attached, so loading it writes nothing
		// back. Later edits reach the settings trimmed, through ReportNameListener4.
		this.frame.nameField.setText(this.frame.settings.getName());
		this.frame.nameField.getDocument().addDocumentListener(
				new ReportNameListener4(this));
		localJPanel3.add(this.frame.nameField);
		localJPanel2.add(localJPanel3);
		localJPanel2.add(new JLabel(this.frame.messages
				.translate("reportFrame.folder")));

		// If connecting, loading, filtering or closing throws, the exception is dropped and the
		// list keeps whatever was last assigned. That is an empty list when loadTopLevel itself
		// fails, and the form still opens.
		ArrayList localArrayList = new ArrayList();
		Connection con;
		try {
			con = DatabaseManager.connectExisting("easydoc");
			localArrayList = Document2.loadTopLevel(con);
			localArrayList = Document2.filterAuthorized(localArrayList);
			con.close();
		} catch (DatabaseException localDatabaseException) {
		} catch (SQLException localSQLException1) {
		}
		String[] arrayOfString = new String[0];

		// Saved folder paths are split only when a folder list is configured; otherwise no document
		// is preselected.
		if (this.frame.settings.getFolder().length() > 0) {
			String str = this.frame.settings.getFolder();
			arrayOfString = str.split(":_:_:");
		}
		// only the last 9 characters of each entry are matched against the file names
		for (int i = 0; i < arrayOfString.length; i++) {
			// Example: the saved value "archive/DOC000123:_:_:DOC000456" splits into two entries,
			// and these become "DOC000123" and "DOC000456".
			arrayOfString[i] = arrayOfString[i].substring(arrayOfString[i]
					.length() - 9);
		}
		Vector localVector = new Vector(Arrays.asList(arrayOfString));
		// The index array is sized for the case where every document matches. selectedCount counts
		// the filled slots and copyOf trims the rest, so 5 documents with 2 matches pass a
		// length-2 array.
		int[] arrayOfInt = new int[localArrayList.size()];
		int selectedCount = 0;
		for (int j = 0; j < localArrayList.size(); j++) {
			// Each document is tested only once, so a name repeated in the saved list still
			// selects its document once.
			if (localVector.contains(((Document2) localArrayList.get(j))
					.getFileName())) {
				arrayOfInt[(selectedCount++)] = j;
			}
		}
		// A new CheckableList replaces any earlier one on the frame. Its selected indices mark the
		// documents found in the saved folder setting.
		this.frame.folderList = new CheckableList();
		this.frame.folderList.setItems(new Vector(localArrayList));
		this.frame.folderList.setSelectedIndices(Arrays.copyOf(arrayOfInt, selectedCount));
		SelectedItemsMouseListener localSelectedItemsMouseListener = new SelectedItemsMouseListener(
				this);
		this.frame.folderList.addMouseListener(localSelectedItemsMouseListener);
		JPanel localJPanel4 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JScrollPane localJScrollPane = new JScrollPane(this.frame.folderList);
		localJScrollPane.setPreferredSize(new Dimension(250, 100));
		localJPanel4.add(localJScrollPane);
		localJPanel2.add(localJPanel4);

		localJPanel2.add(new JLabel(this.frame.messages
				.translate("currencyFrame.currency")));
		// This uses a fresh connection. If connecting or loadAll throws, the list stays empty and
		// the currency combo has no entries.
		ArrayList localArrayList2 = new ArrayList();
		try {
			con = DatabaseManager.connectExisting("easydoc");
			localArrayList2 = Currency2.loadAll(con);
			con.close();
		} catch (SQLException localSQLException2) {
		} catch (DatabaseException localDatabaseException2) {
		}
		SizedComboBox localSizedComboBox;
		localSizedComboBox = new SizedComboBox(new Vector(localArrayList2));
		// Selects the first currency whose text equals the saved section's text. With no match,
		// the combo keeps the selection it was built with.
		for (int i = 0; i < localArrayList2.size(); i++) {
			Currency2 localCurrency2 = (Currency2) localArrayList2.get(i);
			if (localCurrency2.toString().equals(
					this.frame.settings.getSection().toString())) {
				localSizedComboBox.setSelectedIndex(i);
				break;
			}
		}
		// Attached after the initial selection, so restoring the saved currency fires no item
		// event.
		localSizedComboBox.addItemListener(new SelectedTypeListener(this,
				localSizedComboBox));
		JPanel localJPanel5 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		localJPanel5.add(localSizedComboBox);
		localJPanel2.add(localJPanel5);

		localJPanel2.add(new JLabel(this.frame.messages
				.translate("reportFrame.timeRange")));
		this.frame.customRadio = new JRadioButton(
				this.frame.messages.translate("reportFrame.custom"));
		this.frame.currentMonthRadio = new JRadioButton(
				this.frame.messages.translate("reportFrame.currentMonth"));
		this.frame.previousMonthRadio = new JRadioButton(
				this.frame.messages.translate("reportFrame.previousMonth"));
		this.frame.todayRadio = new JRadioButton(
				this.frame.messages.translate("reportFrame.today"));
		this.frame.yesterdayRadio = new JRadioButton(
				this.frame.messages.translate("reportFrame.yesterday"));

		// The match ignores case. An unrecognised range leaves the saved dates unchanged and
		// selects no radio.
		if (this.frame.settings.getDateRange().equalsIgnoreCase("CUSTOM")) {
			this.frame.customRadio.setSelected(true);
		} else if (this.frame.settings.getDateRange().equalsIgnoreCase(
				"CURRENT")) {
			// Start is midnight on the first of this month. End is the first at 23:59:59.999,
			// moved forward one month and back one day, which gives the last moment of this month.
			// In March the start is 1 March 00:00:00.000 and the end goes from 1 April to 31 March
			// 23:59:59.999. All of this uses the default time zone.
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.set(Calendar.DAY_OF_MONTH, 1);
			localCalendar.set(Calendar.HOUR_OF_DAY, 0);
			localCalendar.set(Calendar.MINUTE, 0);
			localCalendar.set(Calendar.SECOND, 0);
			localCalendar.set(Calendar.MILLISECOND, 0);
			this.frame.settings.setStartDate(new Timestamp(localCalendar
					.getTimeInMillis()));
			localCalendar = Calendar.getInstance();
			localCalendar.set(Calendar.DAY_OF_MONTH, 1);
			localCalendar.set(Calendar.HOUR_OF_DAY, 23);
			localCalendar.set(Calendar.MINUTE, 59);
			localCalendar.set(Calendar.SECOND, 59);
			localCalendar.set(Calendar.MILLISECOND, 999);
			localCalendar.add(Calendar.MONTH, 1);
			localCalendar.add(Calendar.DAY_OF_MONTH, -1);
			this.frame.settings.setEndDate(new Timestamp(localCalendar.getTimeInMillis()));
			this.frame.currentMonthRadio.setSelected(true);
		} else if (this.frame.settings.getDateRange().equalsIgnoreCase(
				"PREVIOUS")) {
			// Both ends start from this month's first day: the start moves back one month and the
			// end moves back one day. In March this gives 1 February 00:00:00.000 to 28 or 29
			// February 23:59:59.999.
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.set(Calendar.DAY_OF_MONTH, 1);
			localCalendar.set(Calendar.HOUR_OF_DAY, 0);
			localCalendar.set(Calendar.MINUTE, 0);
			localCalendar.set(Calendar.SECOND, 0);
			localCalendar.set(Calendar.MILLISECOND, 0);
			localCalendar.add(Calendar.MONTH, -1);
			this.frame.settings.setStartDate(new Timestamp(localCalendar
					.getTimeInMillis()));
			localCalendar = Calendar.getInstance();
			localCalendar.set(Calendar.DAY_OF_MONTH, 1);
			localCalendar.set(Calendar.HOUR_OF_DAY, 23);
			localCalendar.set(Calendar.MINUTE, 59);
			localCalendar.set(Calendar.SECOND, 59);
			localCalendar.set(Calendar.MILLISECOND, 999);
			localCalendar.add(Calendar.DAY_OF_MONTH, -1);
			this.frame.settings.setEndDate(new Timestamp(localCalendar.getTimeInMillis()));
			this.frame.previousMonthRadio.setSelected(true);
		} else if (this.frame.settings.getDateRange().equalsIgnoreCase("TODAY")) {
			// One calendar serves both ends. The start timestamp is captured at midnight, and only
			// then is the same day moved to 23:59:59.999 for the end.
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.set(Calendar.HOUR_OF_DAY, 0);
			localCalendar.set(Calendar.MINUTE, 0);
			localCalendar.set(Calendar.SECOND, 0);
			localCalendar.set(Calendar.MILLISECOND, 0);
			this.frame.settings.setStartDate(new Timestamp(localCalendar
					.getTimeInMillis()));
			localCalendar.set(Calendar.HOUR_OF_DAY, 23);
			localCalendar.set(Calendar.MINUTE, 59);
			localCalendar.set(Calendar.SECOND, 59);
			localCalendar.set(Calendar.MILLISECOND, 999);
			this.frame.settings.setEndDate(new Timestamp(localCalendar.getTimeInMillis()));
			this.frame.todayRadio.setSelected(true);
		} else if (this.frame.settings.getDateRange().equalsIgnoreCase(
				"YESTERDAY")) {
			// The day moves back once, after the time is cleared, and the end reuses that moved
			// calendar. On 1 March both ends therefore fall on 28 or 29 February.
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.set(Calendar.HOUR_OF_DAY, 0);
			localCalendar.set(Calendar.MINUTE, 0);
			localCalendar.set(Calendar.SECOND, 0);
			localCalendar.set(Calendar.MILLISECOND, 0);
			localCalendar.add(Calendar.DAY_OF_MONTH, -1);
			this.frame.settings.setStartDate(new Timestamp(localCalendar
					.getTimeInMillis()));
			localCalendar.set(Calendar.HOUR_OF_DAY, 23);
			localCalendar.set(Calendar.MINUTE, 59);
			localCalendar.set(Calendar.SECOND, 59);
			localCalendar.set(Calendar.MILLISECOND, 999);
			this.frame.settings.setEndDate(new Timestamp(localCalendar.getTimeInMillis()));
			this.frame.yesterdayRadio.setSelected(true);
		}
		// frame.panel is created here and receives both the start and the end date rows below.
		this.frame.panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		this.frame.customRadio.addActionListener(this.frame.rangeListener);
		this.frame.currentMonthRadio.addActionListener(this.frame.rangeListener);
		this.frame.previousMonthRadio.addActionListener(this.frame.rangeListener);
		this.frame.todayRadio.addActionListener(this.frame.rangeListener);
		this.frame.yesterdayRadio.addActionListener(this.frame.rangeListener);
		// The group makes the five radios mutually exclusive. At most one was selected above, so
		// adding them keeps that choice.
		ButtonGroup localButtonGroup = new ButtonGroup();
		localButtonGroup.add(this.frame.customRadio);
		localButtonGroup.add(this.frame.currentMonthRadio);
		localButtonGroup.add(this.frame.previousMonthRadio);
		localButtonGroup.add(this.frame.todayRadio);
		localButtonGroup.add(this.frame.yesterdayRadio);
		// A horizontal gap of 0 with 15-pixel struts between the radios gives fixed spacing, and
		// the vertical gap is 5.
		JPanel localJPanel6 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		localJPanel6.add(this.frame.customRadio);
		localJPanel6.add(Box.createHorizontalStrut(15));
		localJPanel6.add(this.frame.currentMonthRadio);
		localJPanel6.add(Box.createHorizontalStrut(15));
		localJPanel6.add(this.frame.previousMonthRadio);
		localJPanel6.add(Box.createHorizontalStrut(15));
		localJPanel6.add(this.frame.todayRadio);
		localJPanel6.add(Box.createHorizontalStrut(15));
		localJPanel6.add(this.frame.yesterdayRadio);
		localJPanel2.add(localJPanel6);
		localJPanel2.add(new JLabel(""));
		// Width in columns for both month fields: 3 by default, 8 when AppSettings.monthFormat is
		// "F" in any case.
		int m = 3;
		if (AppSettings.monthFormat.equalsIgnoreCase("F")) {
			m = 8;
		}
		this.frame.startYearField = new JTextField(5);
		this.frame.startMonthField = new JTextField(m);
		this.frame.startDayField = new JTextField(3);
		this.frame.startYearField.setHorizontalAlignment(JTextField.CENTER);
		this.frame.startMonthField.setHorizontalAlignment(JTextField.CENTER);
		this.frame.startDayField.setHorizontalAlignment(JTextField.CENTER);

		// A start date earlier than DateUtils.minDate is shown as three empty fields instead of a
		// date.
		if (this.frame.settings.getStartDate().getTime() < DateUtils.minDate) {
			this.frame.startYearField.setText("");
			this.frame.startMonthField.setText("");
			this.frame.startDayField.setText("");
		} else {
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.setTimeInMillis(this.frame.settings.getStartDate()
					.getTime());
			// Calendar.MONTH is zero-based and is passed to DateUtils.formatMonth unchanged, so
			// January reaches it as 0.
			this.frame.startYearField.setText(localCalendar.get(Calendar.YEAR) + "");
			this.frame.startMonthField.setText(DateUtils.formatMonth(localCalendar.get(Calendar.MONTH)));
			this.frame.startDayField.setText(DateUtils.formatDay(localCalendar.get(Calendar.DAY_OF_MONTH)));
		}
		// The fields are read-only, so their text changes only through code and never by typing.
		this.frame.startYearField.setEditable(false);
		this.frame.startMonthField.setEditable(false);
		this.frame.startDayField.setEditable(false);

		// The first five characters of AppSettings.dateFormat set the field order. Y places the
		// year field, F, M or C the month field, D the day field, and any other character becomes
		// a literal label. With "D/M/Y" the row reads day, "/", month, "/", year. The format must
		// have at least five characters, or charAt throws.
		for (int n = 0; n < 5; n++) {
			switch (AppSettings.dateFormat.charAt(n)) {
			case 'Y':
				this.frame.panel.add(this.frame.startYearField);
				break;
			case 'F':
			case 'M':
			case 'C':
				this.frame.panel.add(this.frame.startMonthField);
				break;
			case 'D':
				this.frame.panel.add(this.frame.startDayField);
				break;
			default:
				this.frame.panel.add(new JLabel(AppSettings.dateFormat.charAt(n)
						+ ""));
			}
		}
		JButton localJButton3;
		localJButton3 = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		localJButton3.setToolTipText(this.frame.messages
				.translate("tip2.pickDate"));
		localJButton3.addActionListener(new StartDateChooserAction2(this));
		// Because request-focus is disabled, clicking the calendar button leaves keyboard focus
		// where it was.
		localJButton3.setRequestFocusEnabled(false);
		this.frame.panel.add(localJButton3);
		this.frame.panel.add(Box.createHorizontalStrut(15));
		this.frame.panel.add(new JLabel(this.frame.messages
				.translate("reportFrame.to")));
		this.frame.panel.add(Box.createHorizontalStrut(15));
		this.frame.endYearField = new JTextField(5);
		this.frame.endMonthField = new JTextField(m);
		this.frame.endDayField = new JTextField(3);
		this.frame.endYearField.setHorizontalAlignment(JTextField.CENTER);
		this.frame.endMonthField.setHorizontalAlignment(JTextField.CENTER);
		this.frame.endDayField.setHorizontalAlignment(JTextField.CENTER);

		// The end date follows the same rule: below DateUtils.minDate its three fields are left
		// empty.
		if (this.frame.settings.getEndDate().getTime() < DateUtils.minDate) {
			this.frame.endYearField.setText("");
			this.frame.endMonthField.setText("");
			this.frame.endDayField.setText("");
		} else {
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.setTimeInMillis(this.frame.settings.getEndDate().getTime());
			this.frame.endYearField.setText(localCalendar.get(Calendar.YEAR) + "");
			this.frame.endMonthField.setText(DateUtils.formatMonth(localCalendar.get(Calendar.MONTH)));
			this.frame.endDayField.setText(DateUtils.formatDay(localCalendar.get(Calendar.DAY_OF_MONTH)));
		}
		this.frame.endYearField.setEditable(false);
		this.frame.endMonthField.setEditable(false);
		this.frame.endDayField.setEditable(false);

		// The same loop as the start row, so both dates are laid out by one format.
		for (int i1 = 0; i1 < 5; i1++) {
			switch (AppSettings.dateFormat.charAt(i1)) {
			case 'Y':
				this.frame.panel.add(this.frame.endYearField);
				break;
			case 'F':
			case 'M':
			case 'C':
				this.frame.panel.add(this.frame.endMonthField);
				break;
			case 'D':
				this.frame.panel.add(this.frame.endDayField);
				break;
			default:
				this.frame.panel.add(new JLabel(AppSettings.dateFormat.charAt(i1)
						+ ""));
			}
		}
		JButton localJButton4;
		localJButton4 = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		localJButton4.setToolTipText(this.frame.messages
				.translate("tip2.pickDate"));
		localJButton4.addActionListener(new EndDateChooserAction2(this));
		localJButton4.setRequestFocusEnabled(false);
		this.frame.panel.add(localJButton4);
		localJPanel2.add(this.frame.panel);

		// The Load and Remove buttons are created before the supplier radios, because each radio's
		// action listener is constructed with both buttons.
		JButton localJButton1 = new JButton(
				this.frame.messages.translate("reportFrame.loadFromSupplierList"));
		JButton localJButton2 = new JButton(this.frame.messages
				.translate("reportFrame.remove"));
		localJPanel2.add(new JLabel(this.frame.messages
				.translate("reportFrame.supplier")));
		this.frame.firstRadio = new JRadioButton(this.frame.messages
				.translate("reportFrame.allSupplierList"));
		this.frame.firstRadio.addActionListener(new ReloadListAction(this,
				localJButton1, localJButton2));
		this.frame.firstRadio.setAlignmentX(0.0F);
		this.frame.thirdRadio = new JRadioButton(this.frame.messages
				.translate("reportFrame.notFromSupplierList"));
		this.frame.thirdRadio.addActionListener(new ClearFiltersAction(this,
				localJButton1, localJButton2));
		this.frame.thirdRadio.setAlignmentX(0.0F);
		localJPanel6 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		localJPanel6.add(this.frame.firstRadio);
		localJPanel6.add(Box.createHorizontalStrut(15));
		localJPanel6.add(this.frame.thirdRadio);
		localJPanel2.add(localJPanel6);
		localJPanel2.add(new JLabel(""));
		this.frame.secondRadio = new JRadioButton(this.frame.messages
				.translate("reportFrame.fromSupplierList"));
		this.frame.secondRadio.addActionListener(new EnableButtonsAction(this,
				localJButton1, localJButton2));
		// The initial choice is the all-suppliers radio when isAllSuppliers is set. Otherwise it
		// is the list radio with both buttons enabled, but only when suppliers exist.
		if (this.frame.settings.isAllSuppliers()) {
			this.frame.firstRadio.setSelected(true);
		} else if (this.frame.settings.suppliers.size() > 0) {
			localJButton1.setEnabled(true);
			localJButton2.setEnabled(true);
			this.frame.secondRadio.setSelected(true);
		}

		this.frame.secondRadio.setAlignmentX(0.0F);
		// This runs even when isAllSuppliers already selected firstRadio. In that case both
		// firstRadio and thirdRadio are selected until the group below is built. ButtonGroup
		// deselects any later-added button once it already holds a selection, so firstRadio stays
		// chosen and both buttons end up disabled.
		if (this.frame.settings.suppliers.size() == 0) {
			this.frame.thirdRadio.setSelected(true);
			localJButton1.setEnabled(false);
			localJButton2.setEnabled(false);
		}
		// A new, separate group for the supplier radios. The order first, second, third decides
		// which radio keeps the selection when more than one was set.
		localButtonGroup = new ButtonGroup();
		localButtonGroup.add(this.frame.firstRadio);
		localButtonGroup.add(this.frame.secondRadio);
		localButtonGroup.add(this.frame.thirdRadio);
		localJPanel2.add(this.frame.secondRadio);
		localJPanel2.add(new JLabel(""));
		this.frame.itemListModel = new DefaultListModel();
		// The list is filled from settings.suppliers only when not all suppliers are chosen.
		// RemoveSupplierListener later removes entries from both this model and
		// settings.suppliers.
		if (!this.frame.settings.isAllSuppliers()) {
			for (String str : (ArrayList<String>) this.frame.settings.suppliers) {
				this.frame.itemListModel.addElement(str);
			}
		}
		this.frame.itemList = new JList(this.frame.itemListModel);
		this.frame.itemList.setVisibleRowCount(10);
		// Several suppliers can be removed in one
		// action.
		this.frame.itemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		FastScrollPane localFastScrollPane;
		localFastScrollPane = new FastScrollPane(this.frame.itemList);
		localFastScrollPane.setPreferredSize(new Dimension(80, 80));
		localFastScrollPane.setAlignmentX(0.0F);
		// An outer empty inset of 5 pixels on the left sits around an inner 1-pixel line border.
		localFastScrollPane.setBorder(new CompoundBorder(new EmptyBorder(0, 5,
				0, 0), new LineBorder(DateUtils.parseColor("646464"), 1, false)));
		localJPanel2.add(localFastScrollPane);
		localJPanel2.add(new JLabel(""));
		JPanel localJPanel8 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		localJButton1.addActionListener(new OpenDialogAction7(this));
		localJPanel8.add(localJButton1);
		localJButton2.addActionListener(new RemoveSupplierListener(this));
		localJPanel8.add(localJButton2);
		localJPanel2.add(localJPanel8);

		// These are the shared choices for the three search rows. Index 0 is blank, and indices 1
		// to 4 are the translated item, notes, stamp and comment captions. The saved getBox1,
		// getBox2 and getBox3 values are indices into this list.
		ArrayList localArrayList3 = new ArrayList();
		localArrayList3.add("");
		localArrayList3.add(this.frame.messages.translate("searchFrame.item"));
		localArrayList3.add(this.frame.messages
				.translate("searchFrame.notes"));
		localArrayList3.add(this.frame.messages.translate("searchFrame.stamp"));
		localArrayList3.add(this.frame.messages
				.translate("searchFrame.comment"));
		Vector localVector2 = new Vector(localArrayList3);

		JPanel localJPanel7 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The listener is attached before setText, so loading the saved text already calls
		// SearchTextListener7, which stores it back trimmed. A saved " abc " becomes "abc".
		this.frame.titleField.getDocument().addDocumentListener(
				new SearchTextListener7(this));
		this.frame.titleField.setText(this.frame.settings.getTxtBox1());

		// This listener is also attached before the saved index is restored. Restoring it
		// therefore fires SearchTypeListener2, which writes the index back whenever the selection
		// actually changes.
		this.frame.lineFilter = new SizedComboBox(localVector2);
		this.frame.lineFilter.addItemListener(new SearchTypeListener2(this));
		this.frame.lineFilter.setSelectedIndex(this.frame.settings
				.getBox1());

		localJPanel7.add(this.frame.lineFilter);
		localJPanel7.add(new JLabel(this.frame.messages
				.translate("searchFrame.contains")));
		localJPanel7.add(this.frame.titleField);
		JLabel localJLabel = new JLabel(this.frame.messages
				.translate("searchFrame.search"));
		JLabel localJLabel2 = new JLabel(" [?]");
		localJLabel2.addMouseListener(new BalloonTipListener(localJLabel2, this.frame.messages.translate("searchFrame.reportTips")));
		localJLabel2.setForeground(Colors.linkColor);
		JPanel localJPanel9 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		localJPanel9.add(localJLabel);
		localJPanel9.add(localJLabel2);
		localJPanel2.add(localJPanel9);
		localJPanel2.add(localJPanel7);

		JPanel localJPanel10 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The second and third rows follow the same pattern with their own listeners, so restoring
		// their saved text and index also runs those listeners.
		this.frame.outputField.getDocument().addDocumentListener(
				new FilterTextListener3(this));
		this.frame.outputField.setText(this.frame.settings.getTxtBox2());

		this.frame.lineSorter = new SizedComboBox(localVector2);
		this.frame.lineSorter.addItemListener(new IndexChangeListener(this));
		this.frame.lineSorter.setSelectedIndex(this.frame.settings
				.getBox2());

		localJPanel10.add(this.frame.lineSorter);
		localJPanel10.add(new JLabel(this.frame.messages
				.translate("searchFrame.contains")));
		localJPanel10.add(this.frame.outputField);

		localJPanel2.add(new JLabel(""));
		localJPanel2.add(localJPanel10);

		JPanel localJPanel11 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		this.frame.footerField.getDocument().addDocumentListener(
				new SearchTextListener8(this));
		this.frame.footerField.setText(this.frame.settings.getTxtBox3());

		this.frame.lineBuffer = new SizedComboBox(localVector2);
		this.frame.lineBuffer.addItemListener(new TypeIndexListener(this));
		this.frame.lineBuffer.setSelectedIndex(this.frame.settings
				.getBox3());

		localJPanel11.add(this.frame.lineBuffer);
		localJPanel11.add(new JLabel(this.frame.messages
				.translate("searchFrame.contains")));
		localJPanel11.add(this.frame.footerField);

		localJPanel2.add(new JLabel(""));
		localJPanel2.add(localJPanel11);

		localJPanel2.add(new JLabel(this.frame.messages
				.translate("statusFrame.status")));
		JPanel localJPanel12 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// Entries are a -99 entry captioned as all statuses, a -1 entry with an empty caption, and
		// then only the printer settings whose status is "OK".
		Vector localVector3 = new Vector();
		localVector3.add(new Status(-99L, this.frame.messages
				.translate("ccFrame.allStatus")));
		localVector3.add(new Status(-1L, ""));
		for (Status localStatus : AppSettings.printerSettings) {
			if (localStatus.getStatus().equals("OK")) {
				localVector3.add(localStatus);
			}
		}
		SizedComboBox localSizedComboBox2;
		localSizedComboBox2 = new SizedComboBox(localVector3);
		// Selects the first entry whose id equals the saved status id. An id that is not in the
		// list leaves the initial selection, and the listener is attached only afterwards.
		for (int i = 0; i < localVector3.size(); i++) {
			Status localStatus = (Status) localVector3.get(i);
			if (localStatus.getId() == this.frame.settings.getStatusId()) {
				localSizedComboBox2.setSelectedIndex(i);
				break;
			}
		}
		localSizedComboBox2.addItemListener(new ItemTypeListener2(this,
				localSizedComboBox2));
		localJPanel12.add(localSizedComboBox2);
		localJPanel2.add(localJPanel12);

		localJPanel2.add(new JLabel(this.frame.messages
				.translate("reportFrame.lastGenerated")));
		JPanel localJPanel13 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		this.frame.statusLabel = new JLabel();
		// Shows "--" when getGenerated() is 0 or the stored date is before DateUtils.minDate.
		// Otherwise it shows the date in AppSettings.dateFormat followed by " h:m:s".
		if (this.frame.settings.getGenerated() == 0) {
			this.frame.statusLabel.setText("--");
		} else if (this.frame.settings.getDate().getTime() < DateUtils.minDate) {
			this.frame.statusLabel.setText("--");
		} else {
			this.frame.statusLabel
					.setText(DateUtils.formatDate(
							this.frame.settings.getDate(),
							AppSettings.dateFormat + " h:m:s"));
		}
		localJPanel13.add(this.frame.statusLabel);
		localJPanel2.add(localJPanel13);
		localJPanel.add(localJPanel2);

		// One ActionHandler, in mode "sur" with the settings' password, serves both the menu bar
		// and the toolbar.
		ActionHandler localActionHandler = new ActionHandler(this.frame,
				this.frame.messages, "sur", this.frame.settings.getPassword());
		this.frame.setJMenuBar(new DocMenuBuilder().buildMenuBar(
				this.frame.messages, localActionHandler));
		DocumentToolBar localDocumentToolBar = new DocumentToolBar();
		localDocumentToolBar.setMode("sur");
		this.frame.getContentPane().add(
				localDocumentToolBar.buildToolBar(this.frame.messages,
						localActionHandler), "North");
		this.frame.getContentPane().add(CustomFieldDao.wrapComponent(localJPanel), "Center");
		// pack computes the preferred size from all the rows, and the checks below then limit it.
		this.frame.pack();
		this.frame.nameField.requestFocusInWindow();
		int k = this.frame.getWidth();
		int i2 = this.frame.getHeight();
		// The packed size is clamped to the screen: width at most the screen width minus 20,
		// height at most the screen height minus 30. A 1400×900 pack on a 1366×768 screen becomes
		// 1346×738.
		if (k > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
			k = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		}
		if (i2 > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
			i2 = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		}
		this.frame.setBounds(0, 0, k, i2);
		this.frame.setResizable(true);
		// This centres the frame using the owner's size. setLocationRelativeTo runs next, so its
		// placement relative to the owner is the position that remains.
		this.frame.setLocation(this.frame.owner.getToolkit().getScreenSize().width / 2
				- this.frame.owner.getWidth() / 2, this.frame.owner.getToolkit()
				.getScreenSize().height
				/ 2
				- this.frame.owner.getHeight() / 2);
		this.frame.setLocationRelativeTo(this.frame.owner);
		// The window is shown only after sizing and placement are done.
		this.frame.setVisible(true);
	}
}
