package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Dialog that pops up a calendar in order for users to select a date.
 *
 */
public final class DatePickerDialog extends JDialog implements ActionListener {

	/**
	 * Boolean variable determining whether the clear button can be shown or not.
	 */
	private boolean clearVisible = true;

	/**
	 * Boolean variable determining whether the today button can be shown or not.
	 */
	private boolean todayVisible = true;

	/**
	 * Names of the months, initialized in the constructor
	 */
	private static ArrayList monthNames;

	/**
	 * Source of the translated texts.
	 */
	Messages messages;
	
	/* Variables dealing with instantiated objects */
	/**
	 * The window that gets decorated by this modal dialog.
	 */
	JFrame owner;

	/**
	 * The currently selected date.
	 */
	GregorianCalendar selectedDate;

	/**
	 * The label that shows the current month that is displayed.
	 */
	private JLabel monthLabel;

	/**
	 * The label that shows the current year that is displayed.
	 */
	private JLabel yearLabel;

	/**
	 * Panel for containing all the days.
	 */
	private JPanel dayPanel;

	/**
	 * Whether or not a date is accepted.
	 */
	boolean accepted;

	/**
	 * Creates a DatePickerDialog.
	 *
	 * @param owner the window that gets decorated by this modal dialog
	 * @param selectedDate the date to show when this is set
	 */
	public DatePickerDialog(JFrame owner, GregorianCalendar selectedDate) {
		// Modal: setVisible in showDialog blocks until the dialog is disposed.
		super(owner, "", true);

		// added to capture ESC Key
		JRootPane rootPane = getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		// Escape disposes without setting accepted, so showDialog then returns 2 and selectedDate
		// is left unchanged.
		actionMap.put("escape", new CloseDialogAction(this));

		this.owner = owner;
		this.selectedDate = selectedDate;
		messages = new Messages();

		// Months are 0 based.
		monthNames = new ArrayList(12);
		// Index i holds the name of Calendar month i; labels are mapped back to their index with
		// indexOf, so the twelve names must differ.
		monthNames.add(messages.translate("month.jan"));
		monthNames.add(messages.translate("month.feb"));
		monthNames.add(messages.translate("month.mar"));
		monthNames.add(messages.translate("month.apr"));
		monthNames.add(messages.translate("month.may"));
		monthNames.add(messages.translate("month.jun"));
		monthNames.add(messages.translate("month.jul"));
		monthNames.add(messages.translate("month.aug"));
		monthNames.add(messages.translate("month.sep"));
		monthNames.add(messages.translate("month.oct"));
		monthNames.add(messages.translate("month.nov"));
		monthNames.add(messages.translate("month.dec"));
	}

	/**
	 * This gets the selected date.
	 *
	 * @return a date.
	 */
	public GregorianCalendar getSelectedDate() {
		return selectedDate;
	}

	/**
	 * Method for showing date picker.
	 *
	 * @return 1 when a date was accepted, 2 otherwise.
	 */
	public int showDialog() {
		

		// selectedDate must be non-null here; its month and year seed the labels and the
		// highlighted day.
		Container contentPane = getContentPane();

		/* Initializing buttons for selecting dates */
		contentPane.setLayout(new BorderLayout());
		JPanel LessPanel = new JPanel();
		JPanel MorePanel = new JPanel();

		LessPanel.setLayout(new BoxLayout(LessPanel, BoxLayout.X_AXIS));
		MorePanel.setLayout(new BoxLayout(MorePanel, BoxLayout.X_AXIS));

		JButton[] buttons = new JButton[4];
		MorePanel.add(buttons[0] = new JButton("<"));
		MorePanel.add(monthLabel = new JLabel(String.valueOf(monthNames.get(selectedDate.get(Calendar.MONTH))), SwingConstants.CENTER));
		monthLabel.setMinimumSize(new Dimension(80, 17));
		monthLabel.setMaximumSize(new Dimension(80, 17));
		monthLabel.setPreferredSize(new Dimension(80, 17));
		MorePanel.add(buttons[1] = new JButton(">"));
		LessPanel.add(buttons[2] = new JButton("<<"));
		LessPanel.add(yearLabel = new JLabel(String.valueOf(selectedDate.get(Calendar.YEAR)), SwingConstants.CENTER), BorderLayout.CENTER);
		yearLabel.setMinimumSize(new Dimension(50, 17));
		yearLabel.setMaximumSize(new Dimension(50, 17));
		yearLabel.setPreferredSize(new Dimension(50, 17));
		LessPanel.add(buttons[3] = new JButton(">>"));

		for (int i = 0; i < 4; i++) {
			buttons[i].addActionListener(this);
		}

		buttons[0].setToolTipText(messages.translate("calendar.prevMonth"));
		buttons[1].setToolTipText(messages.translate("calendar.nextMonth"));
		buttons[2].setToolTipText(messages.translate("calendar.prevYear"));
		buttons[3].setToolTipText(messages.translate("calendar.nextYear"));

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));

		JButton clearButton = new JButton(messages.translate("calendar.clear"));
		clearButton.setActionCommand("CLEAR");
		clearButton.addActionListener(this);
		if (clearVisible) topPanel.add(clearButton);
		else topPanel.add(new JLabel(" "));
		topPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		topPanel.add(MorePanel);
		topPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		topPanel.add(LessPanel);

		JPanel footerPanel = new JPanel(new GridLayout(1, 2));

		Calendar calendar = Calendar.getInstance();
		String dateString = "";
		// Only the first five characters of AppSettings.dateFormat are read, so it must hold at
		// least five. 'Y' adds the year, 'M', 'C' and 'F' the month, 'D' the day, and any other
		// character is copied; "D.M.Y" gives day, dot, month, dot, year.
		int dateFormatLength = 5;
		for (int i = 0; i < dateFormatLength; i++) {
			switch (AppSettings.dateFormat.charAt(i)) {
				case 'Y':
					dateString = dateString + calendar.get(Calendar.YEAR);
					break;
				case 'M':
				case 'C':
				case 'F':
					dateString = dateString + DateUtils.formatMonth(calendar.get(Calendar.MONTH));
					break;
				case 'D':
					dateString = dateString + DateUtils.formatDay(calendar.get(Calendar.DAY_OF_MONTH));
					break;
				default:
					dateString = dateString + AppSettings.dateFormat.charAt(i);
					break;
			}
		}

		JButton todayButton = new JButton(messages.translate("calendar.today") + " : " + dateString);
		todayButton.setForeground(Color.blue);
		todayButton.setActionCommand("TODAY");
		todayButton.addActionListener(this);

		JButton byDateDiffButton = new JButton(messages.translate("calendar.byDateDiff"));
		byDateDiffButton.addActionListener(new OpenDateDiffAction(this));

		JPanel byDateDiffPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		byDateDiffPanel.add(byDateDiffButton);

		JPanel todayPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		if (todayVisible) {
			todayPanel.add(todayButton);
		}

		footerPanel.add(byDateDiffPanel);
		footerPanel.add(todayPanel);

		// Seven columns by seven rows: one header row of day names and six rows, 42 cells, for the
		// month.
		dayPanel = new JPanel(new GridLayout(7, 7));
		refreshDays();

		contentPane.add(topPanel, BorderLayout.NORTH);
		contentPane.add(dayPanel, BorderLayout.CENTER);
		contentPane.add(footerPanel, BorderLayout.SOUTH);

		setResizable(false);
		// Reset before showing so an earlier run cannot leave it true.
		accepted = false;
		pack();

		setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		this.setLocationRelativeTo(owner);
		// Blocks until a button or Escape disposes the dialog; accepted is read only afterwards.
		setVisible(true);
		
		// 1 also covers Clear, after which getSelectedDate returns null.
		if (accepted) return 1;
		else return 2;
	}

	/**
	 * Listener for handling clicks.
	 *
	 * @param e the ActionEvent fired.
	 */
	public void actionPerformed(ActionEvent e) {
		// Navigation buttons are matched by their text and Clear and Today by action command;
		// anything else is taken to be a day button whose text is its day number.
		String temp = ((JButton) e.getSource()).getText();
		String actionCommand = ((JButton) e.getSource()).getActionCommand();

		/* Checking if aspects of the date button have been changed */
		if (temp.equals("<")) {
			int cur = monthNames.indexOf(monthLabel.getText());
			// Wraps from January to December without changing the year label.
			cur = cur == 0 ? 11 : (cur - 1);
			monthLabel.setText((String) monthNames.get(cur));
			refreshDays();
		} 
		else if (temp.equals(">")) {
			int cur = monthNames.indexOf(monthLabel.getText());
			cur = cur == 11 ? 0 : (cur + 1);
			monthLabel.setText((String) monthNames.get(cur));
			refreshDays();
		} 
		else if (temp.equals("<<")) {
			// If the label does not parse, year stays 0, so the label becomes -1.
			int year = 0;
			try {
				year = Integer.parseInt(yearLabel.getText());
			} catch (NumberFormatException nfe) {
				System.err.println(nfe.toString());
			}
			yearLabel.setText(String.valueOf(--year));
			refreshDays();
		} else if (temp.equals(">>")) {
			int year = 0;
			try {
				year = Integer.parseInt(yearLabel.getText());
			} catch (NumberFormatException nfe) {
				System.err.println(nfe.toString());
			}
			yearLabel.setText(String.valueOf(++year));
			refreshDays();
		} /* Checking if the date has been changed */ 
		else if (actionCommand.equals("CLEAR")) {
			// Clear counts as accepted, with a null date.
			accepted = true;
			selectedDate = null;
			dispose();
		} else if (actionCommand.equals("TODAY")) {
			Calendar today = Calendar.getInstance();
			// Today's date with the time fields at zero.
			selectedDate = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
			accepted = true;
			dispose();
		} 
		else {
			// a day button was clicked
			int month = monthNames.indexOf(monthLabel.getText());
			int year = 0;
			int day = 0;
			try {
				year = Integer.parseInt(yearLabel.getText());
				day = Integer.parseInt(temp);
			} catch (NumberFormatException nfe) {
				System.err.println(nfe.toString());
			}
			selectedDate = new GregorianCalendar(year, month, day);
			selectedDate.setLenient(false);

			accepted = true;
			dispose();
		}
	}

	/**
	 * Refreshes the days panel after a button has been clicked
	 */
	private void refreshDays() {
		// Clearing the panel
		dayPanel.removeAll();

		// Month and year come from the labels, not from selectedDate, so navigation changes what
		// is drawn.
		int month = monthNames.indexOf(monthLabel.getText());
		int year = 0;
		try {
			year = Integer.parseInt(yearLabel.getText());
		} catch (NumberFormatException nfe) {
			System.err.println(nfe.toString());
		}

		// GregorianCalendar used to help calculate the details of
		// the beginning of the month
		GregorianCalendar firstOfMonth = new GregorianCalendar(year, month, 1);
		firstOfMonth.setLenient(false);

		// Finding out how much space to move over
		int row = 0;
		// Monday-first grid: row is the number of blank cells before day 1, e.g. 2 when the month
		// starts on a Wednesday.
		switch (firstOfMonth.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.MONDAY: {
				row = 0;
				break;
			}
			case Calendar.TUESDAY: {
				row = 1;
				break;
			}
			case Calendar.WEDNESDAY: {
				row = 2;
				break;
			}
			case Calendar.THURSDAY: {
				row = 3;
				break;
			}
			case Calendar.FRIDAY: {
				row = 4;
				break;
			}
			case Calendar.SATURDAY: {
				row = 5;
				break;
			}
			case Calendar.SUNDAY: {
				row = 6;
				break;
			}
		}

		// Filling the calendar
		dayPanel.add(new JLabel(messages.translate("calendar.mon"), SwingConstants.CENTER));
		dayPanel.add(new JLabel(messages.translate("calendar.tue"), SwingConstants.CENTER));
		dayPanel.add(new JLabel(messages.translate("calendar.wed"), SwingConstants.CENTER));
		dayPanel.add(new JLabel(messages.translate("calendar.thu"), SwingConstants.CENTER));
		dayPanel.add(new JLabel(messages.translate("calendar.fri"), SwingConstants.CENTER));
		dayPanel.add(new JLabel(messages.translate("calendar.sat"), SwingConstants.CENTER));
		dayPanel.add(new JLabel(messages.translate("calendar.sun"), SwingConstants.CENTER));
		for (int i = 1; i <= row; ++i) {
			dayPanel.add(new JLabel(""));
		}

		Calendar today = Calendar.getInstance();
		for (int i = 1; i <= daysInMonth(); ++i) {
			JButton day = new JButton(String.valueOf(i));
			dayPanel.add(day);
			day.setToolTipText(messages.translate("calendar.click"));
			day.addActionListener(this);

			// Coloring in today's date
			if (i == today.get(Calendar.DAY_OF_MONTH) && (month == today.get(Calendar.MONTH)) && (year == today.get(Calendar.YEAR))) {
				day.setContentAreaFilled(false);
				day.setOpaque(true);
				day.setForeground(Color.blue);
				day.setBackground(Color.cyan);
				day.setToolTipText(messages.translate("calendar.today"));
			}

			// Coloring in the selected date
			if (i == selectedDate.get(Calendar.DAY_OF_MONTH) && (month == selectedDate.get(Calendar.MONTH)) && (year == selectedDate.get(Calendar.YEAR))) {
				// Applied after the today styling, so this one wins when the selected day is
				// today.
				day.setForeground(Color.red);
				day.setContentAreaFilled(false);
				day.setOpaque(true);
				day.setBackground(Color.pink);
				day.setToolTipText(messages.translate("calendar.selected"));
			}
		}
		// Pads the 42 day cells: a 31-day month starting on a Wednesday has 2 blanks, 31 days and
		// 9 fillers.
		for (int i = row + daysInMonth() + 1; i <= 42; ++i) {
			dayPanel.add(new JLabel(""));
		}

		// Repaining the updated panel
		repaint();
		// validate lays out the children added after removeAll.
		validate();
	}

	/**
	 * This method will return the days in a particular month.
	 *
	 * @return an int representing the day of a month.
	 */
	private int daysInMonth() {
		// Converted to a 1-based month, January being 1, for the checks below.
		int month = monthNames.indexOf(monthLabel.getText()) + 1;
		int year = 0;
		try {
			year = Integer.parseInt(yearLabel.getText());
		} catch (NumberFormatException nfe) {
			System.err.println(nfe.toString());
		}

		if (month == 4 || month == 6 || month == 9 || month == 11) {
			return 30;
		} else if (month == 2) {
			// February, over 28 days if it is a leap year.
			if (selectedDate.isLeapYear(year)) {
				return 29;
			} else {
				return 28;
			}
		} else {
			return 31;
		}
	}

	/**
	 * Hides the clear button.
	 *
	 * @param yesHideIsTrue whether or not to hide the clear button.
	 */
	public void hideClear(boolean yesHideIsTrue) {
		clearVisible = false;
	}

	/**
	 * Hides the today button.
	 *
	 * @param yesHideIsTrue whether or not to hide the today button.
	 */
	public void hideToday(boolean yesHideIsTrue) {
		todayVisible = false;
	}

}
