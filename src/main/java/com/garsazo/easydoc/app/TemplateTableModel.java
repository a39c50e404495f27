/*
 * Table model that shows a list of Schedule templates, one per row, with no editable cells. Column
 * headers come from the translated keys and alignments defined on TemplateDialog3, and the
 * extended form adds a ninth column holding a preview button. getValueAt turns each Schedule into
 * display values: the title with an expired tag, the document type, the customer or a batch count,
 * the item, the total as a number, the expiry date, an auto-create flag and a schedule summary.
 * The dialog given through setDialog is the one preview buttons use for the wait cursor and
 * messages.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.TextHolder;

public final class TemplateTableModel extends AbstractTableModel {
	private TextHolder[] columns;
	private ArrayList rows;
	Messages translator;
	private boolean extended = false;
	/**
	 * May be null; PreviewActionListener then skips the cursor changes.
	 */
	JDialog dialog;

	public TemplateTableModel(final Messages translator, final ArrayList rows, final boolean extended) {
		columns = null;

		this.rows = rows;
		this.translator = translator;
		this.extended = extended;
		initColumns();
	}

	private void initColumns() {
		int i;
		if (extended) {
			columns = new TextHolder[9];
			for (i = 0; i < 9; i++) {
				columns[i] = new TextHolder(translator.translate(TemplateDialog3.columnKeys[i]), 10,
						TemplateDialog3.columnAlignments[i]);
			}
		} else {
			// without the preview column
			columns = new TextHolder[8];
			for (i = 0; i < 8; i++) {
				columns[i] = new TextHolder(translator.translate(TemplateDialog3.columnKeys[i]), 10,
						TemplateDialog3.columnAlignments[i]);
			}
		}
	}

	@Override
	public final int getRowCount() {
		return rows.size();
	}

	@Override
	public final int getColumnCount() {
		return columns.length;
	}

	@Override
	public final String getColumnName(final int columnIndex) {
		return columns[columnIndex].getText();
	}

	@Override
	public final Class getColumnClass(final int columnIndex) {
		switch (columnIndex) {
		case 0:
			return String.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		case 3:
			return String.class;
		case 4:
			// Double for the total, so the sorter compares it numerically and not as text.
			return Double.class;
		case 5:
			return Timestamp.class;
		case 6:
			return String.class;
		case 7:
			return String.class;
		case 8:
			// JButton matters only for the ninth column, present in the extended model.
			return JButton.class;
		default:
			return String.class;
		}
	}

	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex) {
		if ((rowIndex < 0) || (rowIndex > rows.size()))
			return "";
		final Schedule record = (Schedule) rows.get(rowIndex);
		switch (columnIndex) {
		case -1:
			return record;
		case 0:
			if (record.isExpired()) {
				return record.getTitle() + " [" + translator.translate("templateFrame.expired") + "]";
			}
			return record.getTitle();
		case 1:
			// The document type is found from the template file's extension, which
			// TemplateDialog3's constructor limits to registered types.
			final DocumentRecord document = DocumentRecord.findByExt(DateUtils.getExtension(record.getTemplateFile()));
			return translator.translate(document.getSourceField());
		case 2:
			// More than one file shows a batch text holding the count instead of the subject;
			// maxFiles 3 formats with "3".
			if (record.getMaxFiles() > 1) {
				return translator.format("templateFrame.batchCustomer", new String[] { new StringBuilder().append(
						record.getMaxFiles()).toString() });
			}
			return record.getSubject();
		case 3:
			return record.getNamePrefix();
		case 4:
			// The total is kept as text in the name suffix; empty or non-numeric text shows as an
			// empty cell through null.
			if (record.getNameSuffix().length() == 0) {
				return null;
			}
			try {
				return Double.parseDouble(record.getNameSuffix());
			} catch (NumberFormatException e) {
			}
			return null;
		case 5:
			if (record.isExpiryEnabled()) {
				return record.getExpiryDate();
			}
			return null;
		case 6:
			if (record.isEnabled()) {
				return translator.translate("templateFrame.yes");
			}
			return "";
		case 7:
			if (record.isEnabled()) {
				// Weekly: dayOfPeriod 0 to 6 maps Monday to Sunday, and any other value leaves a
				// single space; interval 2 with day 4 gives the by-week text, "2" and the Friday
				// text.
				if (record.getFrequency().equals("WEEK")) {
					String str = " ";
					switch (record.getDayOfPeriod()) {
					case 0:
						str = translator.translate("templateFrame.mon");
						break;
					case 1:
						str = translator.translate("templateFrame.tue");
						break;
					case 2:
						str = translator.translate("templateFrame.wed");
						break;
					case 3:
						str = translator.translate("templateFrame.thu");
						break;
					case 4:
						str = translator.translate("templateFrame.fri");
						break;
					case 5:
						str = translator.translate("templateFrame.sat");
						break;
					case 6:
						str = translator.translate("templateFrame.sun");
					}
					return translator.translate("templateFrame.byWeek") + " " + record.getInterval() + " " + str;
				}
				if (record.getFrequency().equals("MONTH")) {
					// dayOfPeriod is zero-based, so 0 is shown as day 1.
					return translator.translate("templateFrame.byMonth") + " " + record.getInterval() + " "
							+ translator.translate("templateFrame.byMonth2") + " " + (record.getDayOfPeriod() + 1);
				}
				// Otherwise the last run date is shown, except when a set, nonzero expiry falls
				// before the last run or the last run is earlier than DateUtils.minTime.
				if ((record.isExpiryEnabled()) && (record.getExpiryDate().getTime() > 0L)
						&& (record.getExpiryDate().before(record.getLastRun())))
					return "";
				if (record.getLastRun().getTime() < DateUtils.minTime) {
					return "";
				}
				return DateUtils.format(record.getLastRun(), AppSettings.dateFormat);
			}
			return "";
		case 8:
			// A new button and listener are made on each call, pointing at the template file in
			// the template subfolder of the configured directory.
			final File file = new File(ProductInfo.getDirectory("Folder"), "template" + File.separator
					+ record.getTemplateFile());
			final JButton button = new JButton(translator.translate("button.preview"));
			button.setIcon(ImageLoader.loadIcon("images/preview16.png"));
			button.setBorder(null);
			button.addActionListener(new PreviewActionListener(this, file));
			return button;
		}
		return "";
	}

	/**
	 * Replaces the list reference only; the caller fires the change event, as reloadTemplates
	 * does.
	 */
	public final void setRows(final ArrayList rows) {
		this.rows = rows;
	}

	public final void setDialog(final JDialog dialog) {
		this.dialog = dialog;
	}

}
