/*
 * Builds and runs the editing window for one saved report's criteria: its name, folder, currency,
 * time range, start and end dates and status. The constructor loads a single ReportSettings record
 * from the settings file and hands it to the base class. buildContent then lays out controls on
 * the Swing event thread. Every control writes its changes straight into that shared settings
 * object, so the object always reflects the form. validateCriteria checks the date order before
 * the base class acts on the report.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.model.ReportSettings;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.report.ProductInfo;

/**
 * A report frame with name, folder, currency, time range and status criteria.
 */
public class ReportFrame extends BaseReportFrame {
  /**
   * The one criteria record that every listener reads and edits; the constructor shares it with
   * the base class as reportSettings.
   */
  private ReportSettings settings;
  private JRadioButton customRadio;
  private JRadioButton currentMonthRadio;
  private JRadioButton previousMonthRadio;
  /**
   * Shared by the three time-range radios. Created in the constructor but it reads the radio
   * fields, which stay null until buildContent runs, so it must not fire before the form is built.
   */
  ActionListener timeRangeListener;
  /**
   * These six initial fields are replaced with new instances in buildContent. The listener reaches
   * them through the fields at call time, so it always updates the ones on screen.
   */
  private JTextField startYearField = new JTextField(5);
  private JTextField startMonthField = new JTextField(3);
  private JTextField startDayField = new JTextField(3);
  private JTextField endYearField = new JTextField(5);
  private JTextField endMonthField = new JTextField(3);
  private JTextField endDayField = new JTextField(3);
  /**
   * Created in buildContent. They hold the year, month and day fields in the order set by
   * AppSettings.datePattern.
   */
  private JPanel startDatePanel;
  private JPanel endDatePanel;

  /**
   * Creates the report frame, loading its settings from the specified settings file.
   * 
   * @param parent The parent component.
   * @param messages The resource messages.
   * @param settingsFile The settings file.
   */
  public ReportFrame(JFrame parent, Messages messages, File settingsFile) {
    super(parent, messages, settingsFile);

    // Default criteria, kept if the file is empty, unreadable or does not parse to exactly one
    // record.
    settings = new ReportSettings();
    timeRangeListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Custom only records the mode and keeps whatever start and end dates are already stored.
        if (customRadio.isSelected()) {
          settings.setTimeRange("CUSTOM");
        } else if (currentMonthRadio.isSelected()) {
          Calendar cal = Calendar.getInstance();
          // Moving to day 1 before any month arithmetic keeps later adds from being clamped at the
          // end of a short month.
          cal.set(Calendar.DATE, 1);
          cal.set(Calendar.HOUR_OF_DAY, 0);
          cal.set(Calendar.MINUTE, 0);
          cal.set(Calendar.SECOND, 0);
          cal.set(Calendar.MILLISECOND, 0);
          startYearField.setText(cal.get(Calendar.YEAR) + "");
          startMonthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
          startDayField.setText(cal.get(Calendar.DATE) + "");
          settings.setStartDate(new Timestamp(cal.getTimeInMillis()));
          cal = Calendar.getInstance();
          // Day 1, plus one month, minus one day gives the last day of the current month. In a
          // 30-day month that is day 1, then day 1 of the next month, then day 30.
          cal.set(Calendar.DATE, 1);
          cal.add(Calendar.MONTH, 1);
          cal.add(Calendar.DATE, -1);
          endYearField.setText(cal.get(Calendar.YEAR) + "");
          endMonthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
          endDayField.setText(cal.get(Calendar.DATE) + "");
          // The end stamp is pushed to 23:59:59.999 so records from anywhere on the last day fall
          // inside the range.
          cal.set(Calendar.HOUR_OF_DAY, 23);
          cal.set(Calendar.MINUTE, 59);
          cal.set(Calendar.SECOND, 59);
          cal.set(Calendar.MILLISECOND, 999);
          settings.setEndDate(new Timestamp(cal.getTimeInMillis()));
          settings.setTimeRange("CURRENT");
        } else if (previousMonthRadio.isSelected()) {
          Calendar cal = Calendar.getInstance();
          cal.set(Calendar.DATE, 1);
          // After the date is set to 1, stepping back one month gives the first day of the
          // previous month. Calendar rolls the year back when the current month is the first of
          // the year.
          cal.add(Calendar.MONTH, -1);
          cal.set(Calendar.HOUR_OF_DAY, 0);
          cal.set(Calendar.MINUTE, 0);
          cal.set(Calendar.SECOND, 0);
          cal.set(Calendar.MILLISECOND, 0);
          startYearField.setText(cal.get(Calendar.YEAR) + "");
          startMonthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
          startDayField.setText(cal.get(Calendar.DATE) + "");
          settings.setStartDate(new Timestamp(cal.getTimeInMillis()));
          cal = Calendar.getInstance();
          cal.set(Calendar.DATE, 1);
          // The day before the 1st of this month is the last day of the previous month, whatever
          // its length.
          cal.add(Calendar.DATE, -1);
          endYearField.setText(cal.get(Calendar.YEAR) + "");
          endMonthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
          endDayField.setText(cal.get(Calendar.DATE) + "");
          cal.set(Calendar.HOUR_OF_DAY, 23);
          cal.set(Calendar.MINUTE, 59);
          cal.set(Calendar.SECOND, 59);
          cal.set(Calendar.MILLISECOND, 999);
          settings.setEndDate(new Timestamp(cal.getTimeInMillis()));
          settings.setTimeRange("PREVIOUS");
        }
      }
    };
    
    try {
      // An IOException here is swallowed, so a missing file simply leaves the default settings in
      // place.
      String rawSettingsString = FileOps.readFile(settingsFile);
      if (rawSettingsString.length() > 0) {
        // Everything before the first newline is skipped, and only the rest is parsed. With no
        // newline the parsed text is empty.
        int newlineIndex = rawSettingsString.indexOf("\n");
        String settingsString = newlineIndex < 0 ? ""
            : rawSettingsString.substring(newlineIndex).trim();
        ArrayList reportSettingsList = ReportSettings.parseList(settingsString);
        // Zero or several records are both ignored; only a file holding exactly one record
        // replaces the defaults.
        if (reportSettingsList.size() == 1) {
          settings = (ReportSettings) reportSettingsList.get(0);
        }
      }
    } catch (IOException e) {
    }

    reportSettings = settings;
  }

  public void buildContent() {
    // The whole form is built later on the Swing event thread, so callers return before the frame
    // appears.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // When the base class says the frame cannot be shown, nothing is built and the frame stays
        // hidden.
        if (!canShow()) {
          return;
        }

        JPanel criteriaComponent = new JPanel(new FormLayout2());

        // Rows are added as a caption then its control, the first row pairing an empty caption
        // with a heading label. Keep this pairing when adding or removing rows.
        JLabel label0 = new JLabel("");
        criteriaComponent.add(label0);
        JLabel label1 = LabelFactory.createLabel("textMesg.gpr");
        criteriaComponent.add(label1);
        criteriaComponent.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JLabel label2 = new JLabel(messages.translate("reportFrame.name"));
        criteriaComponent.add(label2);
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        nameField.setText(settings.getName());
        // All three document events copy the trimmed text into settings, so the stored name
        // follows every keystroke and paste.
        nameField.getDocument().addDocumentListener(new DocumentListener() {
          @Override
          public void insertUpdate(DocumentEvent e) {
            settings.setName(nameField.getText().trim());
          }

          @Override
          public void removeUpdate(DocumentEvent e) {
            settings.setName(nameField.getText().trim());
          }

          @Override
          public void changedUpdate(DocumentEvent e) {
            settings.setName(nameField.getText().trim());
          }
        });
        panel2.add(nameField);
        criteriaComponent.add(panel2);

        JLabel label3 = new JLabel(messages.translate("reportFrame.folder"));
        criteriaComponent.add(label3);
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JButton folderButton = new JButton(messages.translate("ccFrame.folder"),
            ImageLoader.loadIcon("images/folder16.png"));
        folderButton.setToolTipText(messages.translate("tip.clickToOpen"));
        File folder = new File(settings.getFolder());
        File defaultFolder = new File(ProductInfo.getValue("Folder"));
        // An empty stored folder, or one equal to the product default, shows the generic caption.
        // The stored path is then normalized to the absolute default path.
        if (settings.getFolder().length() == 0 || folder.equals(defaultFolder)) {
          folderButton.setText("Folder");
          settings.setFolder(new File(ProductInfo.getValue("Folder")).getAbsolutePath());
        } else {
          folderButton.setText(settings.getFolderName());
        }

        folderButton.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // Settings change only when the dialog reports it was opened. Otherwise the earlier
            // folder, name and caption stay as they were.
            FolderDialog folderDialog = new FolderDialog(ReportFrame.this, messages);
            folderDialog.display();
            if (folderDialog.isOpened()) {
              settings.setFolderName(folderDialog.getResult());
              folderButton.setText(folderDialog.getResult());
              settings.setFolder(((File) folderDialog.getSelectedObject()).getAbsolutePath());
            }
          }
        });
        panel3.add(folderButton);
        criteriaComponent.add(panel3);

        JLabel label4 = new JLabel(messages.translate("currencyFrame.currency"));
        criteriaComponent.add(label4);
        ArrayList currencies = new ArrayList();
        // On SQLException or DatabaseException the list stays empty and the currency box shows no
        // entries.
        try {
          Connection connection = DatabaseManager.getConnection();
          currencies = Currency2.loadAll(connection);          
          connection.close();
        } catch (SQLException | DatabaseException e) {
        }
        final JComboBox currencyBox = new JComboBox(new Vector(currencies));
        // The stored currency is found by comparing toString values. If none matches, the box
        // keeps its default selection, which is the first entry for a non-empty list.
        for (int i = 0; i < currencies.size(); i++) {
          if (currencies.get(i).toString()
              .equals(settings.getCurrency().toString())) {
            currencyBox.setSelectedIndex(i);
            break;
          }
        }
        
        // Added after the initial selection, so preselecting does not write back to settings. Both
        // the deselect and select events store the currently selected item.
        currencyBox.addItemListener(new ItemListener() {
          @Override
          public void itemStateChanged(ItemEvent e) {
            settings.setCurrency((Currency2) currencyBox.getSelectedItem());
          }
        });
        JPanel panel270 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel270.add(currencyBox);
        criteriaComponent.add(panel270);

        JLabel label5 = new JLabel(messages.translate("reportFrame.timeRange"));
        criteriaComponent.add(label5);
        customRadio = new JRadioButton(messages.translate("reportFrame.custom"));
        currentMonthRadio = new JRadioButton(messages.translate("reportFrame.currentMonth"));
        previousMonthRadio = new JRadioButton(messages.translate("reportFrame.previousMonth"));

        // Restores the saved mode. CURRENT and PREVIOUS are recomputed against today rather than
        // the stored stamps, so a saved month range moves with the calendar. An unknown value
        // leaves every radio unselected.
        if (settings.getTimeRange().equalsIgnoreCase("CUSTOM")) {
          customRadio.setSelected(true);          
        } else if (settings.getTimeRange().equalsIgnoreCase("CURRENT")) {
          Calendar cal = Calendar.getInstance();
          cal.set(Calendar.DATE, 1);
          cal.set(Calendar.HOUR_OF_DAY, 0);
          cal.set(Calendar.MINUTE, 0);
          cal.set(Calendar.SECOND, 0);
          cal.set(Calendar.MILLISECOND, 0);
          startYearField.setText(cal.get(Calendar.YEAR) + "");
          startMonthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
          startDayField.setText(cal.get(Calendar.DATE) + "");
          // The stored stamps set here are what the rebuilt date fields below display.
          settings.setStartDate(new Timestamp(cal.getTimeInMillis()));
          cal = Calendar.getInstance();
          cal.set(Calendar.DATE, 1);
          cal.add(Calendar.MONTH, 1);
          cal.add(Calendar.DATE, -1);
          endYearField.setText(cal.get(Calendar.YEAR) + "");
          endMonthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
          endDayField.setText(cal.get(Calendar.DATE) + "");
          cal.set(Calendar.HOUR_OF_DAY, 23);
          cal.set(Calendar.MINUTE, 59);
          cal.set(Calendar.SECOND, 59);
          cal.set(Calendar.MILLISECOND, 999);
          settings.setEndDate(new Timestamp(cal.getTimeInMillis()));
          currentMonthRadio.setSelected(true);
        } else if (settings.getTimeRange().equalsIgnoreCase("PREVIOUS")) {
          Calendar cal = Calendar.getInstance();
          cal.set(Calendar.DATE, 1);
          cal.add(Calendar.MONTH, -1);
          cal.set(Calendar.HOUR_OF_DAY, 0);
          cal.set(Calendar.MINUTE, 0);
          cal.set(Calendar.SECOND, 0);
          cal.set(Calendar.MILLISECOND, 0);
          startYearField.setText(cal.get(Calendar.YEAR) + "");
          startMonthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
          startDayField.setText(cal.get(Calendar.DATE) + "");
          settings.setStartDate(new Timestamp(cal.getTimeInMillis()));
          cal = Calendar.getInstance();
          cal.set(Calendar.DATE, 1);
          cal.add(Calendar.DATE, -1);
          endYearField.setText(cal.get(Calendar.YEAR) + "");
          endMonthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
          endDayField.setText(cal.get(Calendar.DATE) + "");
          cal.set(Calendar.HOUR_OF_DAY, 23);
          cal.set(Calendar.MINUTE, 59);
          cal.set(Calendar.SECOND, 59);
          cal.set(Calendar.MILLISECOND, 999);
          settings.setEndDate(new Timestamp(cal.getTimeInMillis()));
          previousMonthRadio.setSelected(true);
        }

        startDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        endDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

        // Listeners are attached after the initial selection. setSelected fires no action events,
        // so startup does not trigger a recalculation.
        customRadio.addActionListener(timeRangeListener);
        currentMonthRadio.addActionListener(timeRangeListener);
        previousMonthRadio.addActionListener(timeRangeListener);

        // The group makes the three radios mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        bg.add(customRadio);
        bg.add(currentMonthRadio);
        bg.add(previousMonthRadio);

        JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        radioPanel.add(customRadio);
        radioPanel.add(currentMonthRadio);
        radioPanel.add(previousMonthRadio);

        criteriaComponent.add(radioPanel);

        JLabel label6 = new JLabel(messages.translate("reportFrame.startDate"));
        criteriaComponent.add(label6);

        int monthFieldLength = 3;
        // A dateStyle of F widens the month field from 3 to 8 columns, and both date rows use that
        // width.
        if (AppSettings.dateStyle.equalsIgnoreCase("F")) {
          monthFieldLength = 8;
        }
        startYearField = new JTextField(5);
        startMonthField = new JTextField(monthFieldLength);
        startDayField = new JTextField(3);
        startYearField.setHorizontalAlignment(JTextField.CENTER);
        startMonthField.setHorizontalAlignment(JTextField.CENTER);
        startDayField.setHorizontalAlignment(JTextField.CENTER);

        // A stamp of 0 means no date is set and shows as blank fields.
        if (settings.getStartDate().getTime() == 0) {
          startYearField.setText("");
          startMonthField.setText("");
          startDayField.setText("");
        } else {
          Calendar cal = Calendar.getInstance();
          cal.setTimeInMillis(settings.getStartDate().getTime());
          startYearField.setText(cal.get(Calendar.YEAR) + "");
          startMonthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
          startDayField.setText(cal.get(Calendar.DATE) + "");
        }

        // The date fields are read-only; they change only through the pickers or the time-range
        // radios.
        startYearField.setEditable(false);
        startMonthField.setEditable(false);
        startDayField.setEditable(false);

        // Reads exactly the first five characters of AppSettings.datePattern, so the pattern must
        // be at least that long. Y, M/C/F and D place the year, month and day fields, and any
        // other character becomes a separator label. For example, Y-M-D gives year, "-", month,
        // "-", day.
        for (int i = 0; i < 5; i++) {
          switch (AppSettings.datePattern.charAt(i)) {
            case 'Y':
              startDatePanel.add(startYearField);
              break;
            case 'M':
            case 'C':
            case 'F':
              startDatePanel.add(startMonthField);
              break;
            case 'D':
              startDatePanel.add(startDayField);
              break;
            default:
              startDatePanel.add(new JLabel(AppSettings.datePattern.charAt(i) + ""));
          }
        }
        // The hint expands the Y, C, F and D codes into longer letter runs and leaves M as it is.
        // It is built once and reused for the end row.
        String pattern = DateUtils.replacePattern(AppSettings.datePattern, "Y", "YYYY");
        pattern = DateUtils.replacePattern(pattern, "C", "MMM");
        pattern = DateUtils.replacePattern(pattern, "F", "MMMMM");
        pattern = DateUtils.replacePattern(pattern, "D", "DD");
        startDatePanel.add(new JLabel("(" + pattern + ")"));

        /// showing calendar pane
        JButton pickStartButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        pickStartButton.setToolTipText(messages.translate("tip2.pickDate"));
        pickStartButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            GregorianCalendar initialDate = null;
            // The picker opens on today when no start date is set. Otherwise it opens on the
            // stored date's year, month and day, without the time.
            if (settings.getStartDate().getTime() == 0) {
              initialDate = new GregorianCalendar();
            } else {
              Calendar cal = Calendar.getInstance();
              cal.setTimeInMillis(settings.getStartDate().getTime());
              initialDate = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                  cal.get(Calendar.DATE));
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(ReportFrame.this, initialDate);
            // A result of 1 is taken as confirmation. A confirmed null selection clears the start
            // back to the unset stamp 0.
            if (datePickerDialog.showDialog() == 1) {
              GregorianCalendar calendar = datePickerDialog.getSelectedDate();
              if (calendar != null) {
                startYearField.setText(calendar.get(Calendar.YEAR) + "");
                startMonthField.setText(DateUtils.monthName(calendar.get(Calendar.MONTH)));
                startDayField.setText(calendar.get(Calendar.DATE) + "");
                settings.setStartDate(new Timestamp(calendar.getTimeInMillis()));
              } else {
                startYearField.setText("");
                startMonthField.setText("");
                startDayField.setText("");
                settings.setStartDate(new Timestamp(0));
              }
            }
            // The mode switches to custom after any use of the picker, even when it is dismissed
            // without a change.
            customRadio.setSelected(true);
            settings.setTimeRange("CUSTOM");
          }
        });
        pickStartButton.setSize(20, 20);
        pickStartButton.setMargin(new Insets(0, 0, 0, 0));
        pickStartButton.setRequestFocusEnabled(false);
        startDatePanel.add(pickStartButton);

        criteriaComponent.add(startDatePanel);
        JLabel label7 = new JLabel(messages.translate("reportFrame.endDate"));
        criteriaComponent.add(label7);

        endYearField = new JTextField(5);
        endMonthField = new JTextField(monthFieldLength);
        endDayField = new JTextField(3);
        endYearField.setHorizontalAlignment(JTextField.CENTER);
        endMonthField.setHorizontalAlignment(JTextField.CENTER);
        endDayField.setHorizontalAlignment(JTextField.CENTER);

        if (settings.getEndDate().getTime() == 0) {
          endYearField.setText("");
          endMonthField.setText("");
          endDayField.setText("");
        } else {
          Calendar cal = Calendar.getInstance();
          cal.setTimeInMillis(settings.getEndDate().getTime());
          endYearField.setText(cal.get(Calendar.YEAR) + "");
          endMonthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
          endDayField.setText(cal.get(Calendar.DATE) + "");
        }

        endYearField.setEditable(false);
        endMonthField.setEditable(false);
        endDayField.setEditable(false);

        for (int i = 0; i < 5; i++) {
          switch (AppSettings.datePattern.charAt(i)) {
            case 'Y':
              endDatePanel.add(endYearField);
              break;
            case 'M':
            case 'C':
            case 'F':
              endDatePanel.add(endMonthField);
              break;
            case 'D':
              endDatePanel.add(endDayField);
              break;
            default:
              endDatePanel.add(new JLabel(AppSettings.datePattern.charAt(i) + ""));
          }
        }

        endDatePanel.add(new JLabel("(" + pattern + ")"));

        /// showing calendar pane
        JButton pickEndButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        pickEndButton.setToolTipText(messages.translate("tip2.pickDate"));
        pickEndButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            GregorianCalendar initialDate = null;
            if (settings.getEndDate().getTime() == 0) {
              initialDate = new GregorianCalendar();
            } else {
              Calendar cal = Calendar.getInstance();
              cal.setTimeInMillis(settings.getEndDate().getTime());
              initialDate = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                  cal.get(Calendar.DATE));
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(ReportFrame.this, initialDate);
            if (datePickerDialog.showDialog() == 1) {
              GregorianCalendar calendar = datePickerDialog.getSelectedDate();
              if (calendar != null) {
                endYearField.setText(calendar.get(Calendar.YEAR) + "");
                endMonthField.setText(DateUtils.monthName(calendar.get(Calendar.MONTH)));
                endDayField.setText(calendar.get(Calendar.DATE) + "");
                // Adds 23h + 59m + 59s = 82,800,000 + 3,540,000 + 59,000 = 86,399,000 ms to the
                // picked calendar's time. For a midnight value that is the last second of the
                // chosen day.
                settings.setEndDate(new Timestamp(calendar.getTimeInMillis() + 23 * 3600 * 1000
                    + 59 * 60 * 1000 + 59 * 1000));
              } else {
                endYearField.setText("");
                endMonthField.setText("");
                endDayField.setText("");
                settings.setEndDate(new Timestamp(0));
              }
            }
            customRadio.setSelected(true);
            settings.setTimeRange("CUSTOM");
          }
        });
        pickEndButton.setSize(20, 20);
        pickEndButton.setMargin(new Insets(0, 0, 0, 0));
        pickEndButton.setRequestFocusEnabled(false);
        endDatePanel.add(pickEndButton);

        criteriaComponent.add(endDatePanel);

        JLabel label14 = new JLabel(messages.translate("statusFrame.status"));
        criteriaComponent.add(label14);

        JPanel panel14 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        Vector statuses = new Vector();
        // Two fixed entries come first: id -99 with the all-status caption, and id -1 with a blank
        // caption. The configured report statuses follow.
        statuses.add(new Status(-99, messages.translate("ccFrame.allStatus")));
        statuses.add(new Status(-1, ""));
        statuses.addAll(AppSettings.reportStatuses);
        final JComboBox statusBox = new JComboBox(statuses);
        // Matched by id. If the stored status is not listed, the box stays on its first entry,
        // -99.
        for (int i = 0; i < statuses.size(); i++) {
          if (((Status) statuses.get(i)).getId() == settings.getStatus()) {
            statusBox.setSelectedIndex(i);
            break;
          }
        }
        // Stores only the id of the selected Status, not the object.
        statusBox.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            settings.setStatus(((Status) statusBox.getSelectedItem()).getId());
          }
        });
        panel14.add(statusBox);
        criteriaComponent.add(panel14);

        JLabel label9 = new JLabel(messages.translate("reportFrame.lastGenerated"));
        criteriaComponent.add(label9);
        JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        lastGeneratedLabel = new JLabel();
        // 0 means the report was never generated and shows "--". Otherwise the date pattern is
        // extended with hour, minute and second.
        if (settings.getLastGenerated().getTime() == 0) {
          lastGeneratedLabel.setText("--");
        } else {
          lastGeneratedLabel.setText(DateUtils.format(settings.getLastGenerated(),
              AppSettings.datePattern + " h:m:s"));
        }
        panel9.add(lastGeneratedLabel);
        criteriaComponent.add(panel9);

        JTabbedPane pane = new JTabbedPane();
        pane.add(messages.translate("reportFrame.criteria"), criteriaComponent);
        // The menu bar and toolbar share one ReportActions built for the gpr type with the stored
        // options, so both call the same actions.
        ReportActions allActions = new ReportActions(ReportFrame.this, messages, "gpr",
            settings.getOptions());
        setJMenuBar(new MenuBuilder().buildMenuBar(messages, allActions));

        DocumentToolBar documentToolBar = new DocumentToolBar();
        documentToolBar.setDocumentType("gpr");
        getContentPane().add(documentToolBar.buildToolBar(messages, allActions), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(pane), BorderLayout.CENTER);
        // The sizes below are taken from the packed layout, so pack must come first.
        pack();

        // Adds 20 px of width, then clamps to the screen size minus 20 px wide and 30 px high. A
        // packed width of 700 on a 1366 px screen becomes 720; one of 1360 becomes 1380 and is
        // capped at 1346.
        int width = ReportFrame.this.getWidth() + 20;
        int height = ReportFrame.this.getHeight();
        if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
          width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        }
        if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
          height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        }
        ReportFrame.this.setBounds(0, 0, width, height);
        ReportFrame.this.setResizable(true);

        ReportFrame.this.setLocation(ReportFrame.this.parent.getToolkit().getScreenSize().width
            / 2 - ReportFrame.this.parent.getWidth() / 2, ReportFrame.this.parent
            .getToolkit().getScreenSize().height / 2 - ReportFrame.this.parent.getHeight() / 2);
        // This call sets the final position relative to the parent and replaces the location set
        // just before it.
        ReportFrame.this.setLocationRelativeTo(ReportFrame.this.parent);
        ReportFrame.this.setVisible(true);
      }
    });
  }

  @Override
  public boolean validateCriteria() {
    if ((settings.getStartDate().getTime() != 0) && (settings.getEndDate().getTime() != 0)
        && settings.getStartDate().after(settings.getEndDate())) {
      String[] mesgs = new String[1];
      mesgs[0] = messages.translate("reportFrame.dateConflict");
      MessageDialog dialog = new MessageDialog(this, messages, messages.translate("reportFrame.report"),
          messages.translate("reportFrame.report"), mesgs, null, ImageLoader.loadIcon("images/info32.png"));
      dialog.setVisible(true);
      // Marks the inherited valid flag false on a date conflict. A successful check leaves the
      // flag as it was.
      valid = false;
      return false;
    }

    return true;
  }

}
