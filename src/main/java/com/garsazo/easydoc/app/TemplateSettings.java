/*
 * Builds the template tab on a FormLayout2 panel: the constructor adds the total and balance rows,
 * and showSchedule adds the schedule editor rows. showSchedule takes the frame's Schedule, and
 * every control's listener writes straight back into that shared object, recomputing the next run
 * when the period changes. saveSchedule then fills the fields the template list shows, writes the
 * schedule through a new database connection and reloads the open template list. showSchedule must
 * run before selectFolder.
 */
package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.Messages;

/**
 * The figures of the template tab: the total and the balance due of the document, which the
 * editor's afterSave keeps in step; below them the template's schedule (showSchedule), which is
 * stored with the template (saveSchedule).
 */
final class TemplateSettings extends JPanel {
    private final JLabel totalLabel = new JLabel("");
    private final JLabel balanceLabel = new JLabel("");
    /**
     * Set by showSchedule to the frame's own Schedule object, so every edit made here is what
     * saveSchedule later stores.
     */
    private Schedule schedule;

    TemplateSettings(String totalCaption, String balanceCaption) {
        super(new FormLayout2());
        add(new JLabel(totalCaption));
        add(totalLabel);
        add(new JLabel(balanceCaption));
        add(balanceLabel);
    }

    final void setTotalText(String text) {
        totalLabel.setText(text);
    }

    /** Same as setTotalText, for editors that refresh the total after a recalculation. */
    final void updateTotalText(String text) {
        setTotalText(text);
    }

    final void setBalanceText(String text) {
        balanceLabel.setText(text);
    }

    /** The folder the template's documents are made in, as the folder box picks it. */
    final void selectFolder(long folderId) {
        // Uses the schedule that showSchedule sets; before that call the field is still null.
        schedule.setFolderId(folderId);
    }

    /** Expiry dates are typed as year-month-day. */
    private final SimpleDateFormat expiryFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Adds the template's schedule: its name, the folder the documents are made in, auto create
     * every n weeks on a weekday or every n months on a day, an expiry date, and the schedule's
     * log. Each change goes into the frame's schedule, and the next run follows from it.
     */
    final void showSchedule(DocumentFrame frame) {
        Messages messages = frame.messages;
        schedule = frame.schedule;
        JTextField nameField = new JTextField(schedule.getTitle(), 30);
        // Each keystroke copies the whole field into the title, so the schedule always matches the
        // text.
        nameField.getDocument().addDocumentListener(new TextChangeRelay(() -> schedule.setTitle(nameField.getText())));
        add(new JLabel(messages.translate("templateFrame.name")));
        add(nameField);

        JComboBox folderCombo = new JComboBox();
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            // The combo is filled before its listener is attached, so setting the initial
            // selection fires no FolderComboListener.
            for (Document2 folder : (ArrayList<Document2>) Document2.loadAllSorted(connection)) {
                folderCombo.addItem(folder);
                if (folder.getId() == schedule.getFolderId()) {
                    folderCombo.setSelectedItem(folder);
                }
            }
            connection.close();
        } catch (SQLException | DatabaseException e) {
            e.printStackTrace();
        }
        // When no id matches, the first folder added is already selected, because an empty combo
        // selects its first item. The schedule then takes that folder: a stored id 9 with folders
        // 1 and 4 becomes 1. With no folders or a failed load, the id stays unchanged.
        if (folderCombo.getSelectedItem() != null) {
            schedule.setFolderId(((Document2) folderCombo.getSelectedItem()).getId());
        }
        folderCombo.addItemListener(new FolderComboListener(frame, folderCombo));
        add(new JLabel(messages.translate("ccFrame.folder")));
        add(folderCombo);

        JCheckBox autoCreateCheck = new JCheckBox(messages.translate("templateFrame.autoCreate"), schedule.isEnabled());
        JComboBox frequencyCombo = new JComboBox(new String[] { messages.translate("templateFrame.byWeek"), messages.translate("templateFrame.byMonth") });
        frequencyCombo.setSelectedIndex(schedule.getFrequency().equals("WEEK") ? 0 : 1);
        // A stored interval below 1 shows as 1, and the spinner holds values from 1 to 99 in steps
        // of 1.
        JSpinner intervalSpinner = new JSpinner(new SpinnerNumberModel(Math.max(1, schedule.getInterval()), 1, 99, 1));
        JComboBox dayCombo = new JComboBox();
        Runnable days = () -> {
            // Weeks count their days from Monday (0) to Sunday (6), months from the 1st (0).
            dayCombo.removeAllItems();
            if (frequencyCombo.getSelectedIndex() == 0) {
                for (String day : new String[] { "mon", "tue", "wed", "thu", "fri", "sat", "sun" }) {
                    dayCombo.addItem(messages.translate("templateFrame." + day));
                }
            } else {
                for (int day = 1; day <= 31; day++) {
                    dayCombo.addItem(messages.translate("templateFrame.byMonth2") + " " + day);
                }
            }
        };
        // The list is filled once before dayCombo has a listener, so building it writes nothing
        // into the schedule.
        days.run();
        // Clamps the stored day to the list: a stored 30 with the 7 weekly entries selects index
        // 6, Sunday.
        dayCombo.setSelectedIndex(Math.min(schedule.getDayOfPeriod(), dayCombo.getItemCount() - 1));
        // All four controls are read each time, so any single change rewrites enabled, frequency,
        // interval and day together before scheduleNextRun recomputes the next run.
        Runnable period = () -> {
            schedule.setEnabled(autoCreateCheck.isSelected());
            schedule.setFrequency(frequencyCombo.getSelectedIndex() == 0 ? "WEEK" : "MONTH");
            schedule.setInterval(((Number) intervalSpinner.getValue()).intValue());
            schedule.setDayOfPeriod(Math.max(0, dayCombo.getSelectedIndex()));
            schedule.scheduleNextRun();
        };
        autoCreateCheck.addItemListener(e -> period.run());
        frequencyCombo.addActionListener(e -> {
            // The list is rebuilt first so period reads the new one. After removeAllItems the
            // first added entry becomes selected, so switching weeks and months resets the day to
            // index 0. A rebuild passes through -1, which the day listener skips.
            days.run();
            period.run();
        });
        intervalSpinner.addChangeListener(e -> period.run());
        dayCombo.addActionListener(e -> {
            if (dayCombo.getSelectedIndex() >= 0) {
                period.run();
            }
        });
        add(autoCreateCheck);
        JPanel periodPanel = new JPanel();
        periodPanel.add(frequencyCombo);
        periodPanel.add(intervalSpinner);
        periodPanel.add(dayCombo);
        add(periodPanel);

        JCheckBox expireCheck = new JCheckBox(messages.translate("templateFrame.expire"), schedule.isExpiryEnabled());
        // A time of 0 or less shows as an empty field, and a failed parse below stores exactly
        // that.
        JTextField expireField = new JTextField(schedule.getExpiryDate().getTime() > 0 ? expiryFormat.format(schedule.getExpiryDate()) : "", 10);
        Runnable expiry = () -> {
            schedule.setExpiryEnabled(expireCheck.isSelected());
            try {
                // The trimmed text is parsed on every change, so empty or half-typed input stores
                // time 0 through the catch.
                schedule.setExpiryDate(new Timestamp(expiryFormat.parse(expireField.getText().trim()).getTime()));
            } catch (ParseException e) {
                schedule.setExpiryDate(new Timestamp(0L));
            }
        };
        expireCheck.addItemListener(e -> expiry.run());
        expireField.getDocument().addDocumentListener(new TextChangeRelay(expiry));
        add(expireCheck);
        add(expireField);

        JButton logButton = new JButton(messages.translate("templateFrame.scheduleLog"));
        logButton.addActionListener(new ShowDialogListener(frame));
        // The empty label keeps the label/control pairing of the form, which places the button in
        // the second slot.
        add(new JLabel(""));
        add(logButton);
    }

    /**
     * Stores the frame's schedule with the template just saved: its file, the customer and first
     * item the template list shows, and the total of this tab. A new schedule gets its id here;
     * the template list then shows it.
     */
    final void saveSchedule(DocumentFrame frame) {
        Schedule schedule = frame.schedule;
        schedule.setTemplateFile(frame.documentFile.getName());
        Customer customer = frame.settings.getCustomer();
        // Delivery-type documents name the ship-to side, the others the bill-to side.
        String ext = DateUtils.getExtension(frame.documentFile);
        // The extension is matched as a substring of the space-separated list, so ord or pks picks
        // the ship-to side.
        if ("ord rec gpl epl pks den".contains(ext)) {
            schedule.setSubject(customer.getShipTo());
        } else {
            schedule.setSubject(customer.getBillTo());
        }
        // Reset first, so a template whose items all lack a description stores an empty prefix
        // instead of the previous one.
        schedule.setNamePrefix("");
        for (LineItem item : (ArrayList<LineItem>) frame.settings.getLineItems()) {
            if (item.getDescription().length() > 0) {
                schedule.setNamePrefix(item.getDescription());
                break;
            }
        }
        // The total label's text with commas dropped: 1,234.50 becomes 1234.50.
        schedule.setNameSuffix(totalLabel.getText().replace(",", ""));
        // A batch template's customer count (SCH_BATCH_COUNT), which the template list shows.
        if (frame.multiCustomerMode) {
            schedule.setMaxFiles(frame.selectedCustomers.size());
        }
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            // A negative id marks a schedule that was never stored. It takes the current row count
            // of SCHEDULE_DOC as its id and is inserted; any other id is updated in place.
            if (schedule.getScheduleId() < 0) {
                schedule.setScheduleId(AppUtils.queryCount(connection, "SCHEDULE_DOC"));
                schedule.insert(connection);
            } else {
                schedule.update(connection);
            }
            connection.commit();
            connection.close();
        } catch (SQLException | DatabaseException e) {
            e.printStackTrace();
        }
        // The template list of the main window, once shown, lists the stored schedules.
        TemplateDialog3 templateList = ((AppSettings) frame.parentFrame).controller;
        if (templateList != null) {
            templateList.reloadTemplates();
        }
    }

    /** Runs the given update on every change of a text field. */
    private static final class TextChangeRelay implements DocumentListener {
        private final Runnable update;

        TextChangeRelay(Runnable update) {
            this.update = update;
        }

        public void insertUpdate(DocumentEvent e) {
            update.run();
        }

        public void removeUpdate(DocumentEvent e) {
            update.run();
        }

        public void changedUpdate(DocumentEvent e) {
            update.run();
        }
    }
}
