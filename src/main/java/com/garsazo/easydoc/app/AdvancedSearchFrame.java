/*
 * Builds and runs an advanced search window. The constructor creates the fields, placeholder
 * combos and listener objects, and buildUi must then be called to fill the combos, lay out the
 * form and show the window. The state that search() reads is held in package-private fields: the
 * three condition indices, colorFilter, the custom range bounds and searchCurrentOnly. search()
 * joins the conditions into one encoded string and applies any custom dates to the selected range
 * option. It then passes everything either to the owner's current folder or to a new results
 * window whose layout runs later on the event thread.
 */
package com.garsazo.easydoc.app;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.IconButton;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Search window combining free text, up to three field/value conditions, document type, date
 * range, status, colour and folder scope. It either filters the current folder of the owning
 * AppSettings or opens a SearchResultsFrame.
 */
public final class AdvancedSearchFrame extends JFrame {

	/**
	 * Window the search acts on; search() and close() cast it to AppSettings, and buildUi
	 * positions this window against it.
	 */
	private JFrame owner;

	private Messages messages;

	private JTextField searchField;

	/**
	 * Column keys indexed in step with the entries of the condition combos built in buildUi: index
	 * 0 is the blank entry, and 1 to 7 follow the same order, number through comment.
	 */
	private static final String[] searchFieldNames = { "", "number", "customer",
		"line_item_list", "notes", "stamp", "watermark", "comment" };

	/**
	 * Selected entry of each condition combo, used as an index into searchFieldNames; 0 leaves
	 * that condition out of search().
	 */
	int firstFieldIndex = 0;
	int secondFieldIndex = 0;
	int thirdFieldIndex = 0;

	/**
	 * Text the matching condition must contain; search() trims it and drops the condition when the
	 * trimmed text is empty.
	 */
	private JTextField firstValueField;

	private JTextField secondValueField;

	private JTextField thirdValueField;

	/**
	 * Placeholder until buildUi replaces it with a combo whose first entry is a DocumentRecord
	 * renamed with the all-documents label.
	 */
	private SizedComboBox docTypeCombo;

	/**
	 * After buildUi, the last option is the custom range, marked by the day count -1000000.
	 */
	SizedComboBox timeCombo;

	private SizedComboBox statusCombo;

	/**
	 * Colour value taken from the swatch buttons and passed unchanged to both search paths; empty
	 * at start.
	 */
	String colorFilter;

	private ActionListener searchAction;

	private ActionListener closeAction;

	private WindowListener windowCloseListener;

	/**
	 * Creates the components but does not lay them out; buildUi replaces the three combos with
	 * populated ones. The owner must be a AppSettings, because search() and close() cast it.
	 */
	public AdvancedSearchFrame(JFrame parent, Messages messages) {
		this.searchField = new JTextField(30);

		this.firstValueField = new JTextField(25);
		this.secondValueField = new JTextField(25);
		this.thirdValueField = new JTextField(25);

		this.docTypeCombo = new SizedComboBox();

		this.timeCombo = new SizedComboBox();

		this.statusCombo = new SizedComboBox();

		this.colorFilter = "";

		// The date parts are display only, made non-editable in buildUi; customFrom and customTo
		// start at epoch zero until dates are picked.
		fromYearField = new JTextField(4);
		fromMonthField = new JTextField(3);
		fromDayField = new JTextField(3);
		toYearField = new JTextField(4);
		toMonthField = new JTextField(3);
		toDayField = new JTextField(3);
		this.customFrom = new Timestamp(0L);
		this.customTo = new Timestamp(0L);

		// Starts scoped to the current folder, matching the radio button that buildUi selects by
		// default.
		this.searchCurrentOnly = true;

		this.searchAction = new ActionDelegateListener(this);

		this.closeAction = new ConfirmCloseListener(this);

		this.windowCloseListener = new SettingsCloseAdapter(this);

		JRootPane rootPane = getRootPane();

		// Map 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape (key code 27) triggers the escape
		// action from whichever child has focus.
		InputMap imap = rootPane.getInputMap(1);
		imap.put(KeyStroke.getKeyStroke(27, 0), "escape");

		ActionMap amap = rootPane.getActionMap();
		amap.put("escape", new CloseDialogAction3(this));

		this.owner = parent;
		this.messages = messages;
	}

	/**
	 * Adds components as alternating label and content entries, fits the window to the screen and
	 * shows it. It reads AppSettings.dateFormat, DocumentRecord.registeredDocuments and
	 * AppSettings.printerSettings at call time, and each call adds another window listener and
	 * another set of components.
	 */
	public final void buildUi() {
		// Labels for the condition combos; their order must match searchFieldNames, because
		// search() maps the selected index straight into that array.
		ArrayList columns = new ArrayList();
		columns.add("");
		columns.add(this.messages.translate("searchFrame.number"));
		columns.add(this.messages.translate("searchFrame.customer"));
		columns.add(this.messages.translate("searchFrame.item"));
		columns.add(this.messages.translate("searchFrame.notes"));
		columns.add(this.messages.translate("searchFrame.stamp"));
		columns.add(this.messages.translate("searchFrame.watermark"));
		columns.add(this.messages.translate("searchFrame.comment"));
		// All three condition combos are built from this one Vector.
		Vector all = new Vector(columns);

		setIconImages(DateUtils.getAppIcons());
		addWindowListener(this.windowCloseListener);
		setTitle(this.messages.translate("ccFrame.advancedSearch"));
		JPanel content = new JPanel();
		content.setLayout(new FormLayout2());

		// Empty labels fill the label slot on rows that have none, which keeps labels and content
		// paired.
		JLabel label = new JLabel("");
		content.add(label);
		content.add(new JLabel(this.messages.translate("searchFrame.na")));

		label = new JLabel(this.messages.translate("searchFrame.search") + " : ");
		content.add(label);
		// FlowLayout alignment 3 is LEADING.
		JPanel p = new JPanel(new FlowLayout(3));
		p.add(this.searchField);
		content.add(p);

		p = new JPanel(new FlowLayout(3));
		SizedComboBox fieldCombo = new SizedComboBox(all);
		fieldCombo.addItemListener(new ComboIndexListener(this, fieldCombo));
		p.add(fieldCombo);
		p.add(new JLabel(this.messages.translate("searchFrame.contains")));
		p.add(this.firstValueField);

		label = new JLabel("");
		content.add(label);
		content.add(p);

		p = new JPanel(new FlowLayout(3));
		fieldCombo = new SizedComboBox(all);
		fieldCombo.addItemListener(new SelectedIndexListener(this, fieldCombo));
		p.add(fieldCombo);
		p.add(new JLabel(this.messages.translate("searchFrame.contains")));
		p.add(this.secondValueField);

		label = new JLabel("");
		content.add(label);
		content.add(p);

		p = new JPanel(new FlowLayout(3));
		fieldCombo = new SizedComboBox(all);
		fieldCombo.addItemListener(new IndexComboListener2(this, fieldCombo));
		p.add(fieldCombo);
		p.add(new JLabel(this.messages.translate("searchFrame.contains")));
		p.add(this.thirdValueField);

		label = new JLabel("");
		content.add(label);
		content.add(p);

		ArrayList comboList = new ArrayList();
		// Synthetic first entry for all document types, followed by each registered document type.
		DocumentRecord all2 = new DocumentRecord();
		all2.setRename(this.messages.translate("ccFrame.allDocument"));
		comboList.add(all2);
		comboList
				.addAll(DocumentRecord.registeredDocuments);

		this.docTypeCombo = new SizedComboBox(
				(DocumentRecord[]) comboList
				.toArray(new DocumentRecord[comboList
				                            .size()]));
		p = new JPanel(new FlowLayout(3));
		p.add(this.docTypeCombo);
		label = new JLabel(this.messages.translate("searchFrame.docTypes")
				+ " : ");
		content.add(label);
		content.add(p);

		JButton fromPickButton = new JButton(ImageLoader
				.loadIcon("images/calendar24.png"));
		fromPickButton.setToolTipText(this.messages
				.translate("tip2.pickDate"));
		JButton toPickButton = new JButton(ImageLoader
				.loadIcon("images/calendar24.png"));
		toPickButton.setToolTipText(this.messages.translate("tip2.pickDate"));
		// The custom option is added last with the day count -1000000, which search() checks
		// before substituting the picked dates.
		Vector options = DateRangeOption.createOptions(this.messages);
		options.add(new DateRangeOption(this.messages.translate("ccFrame.custom"),
				-1000000));
		this.timeCombo = new SizedComboBox(options);
		p = new JPanel(new FlowLayout(3));
		label = new JLabel(this.messages.translate("searchFrame.time") + " : ");
		content.add(label);
		// The listener on timeCombo is the only one given both calendar buttons, and both buttons
		// start disabled further down.
		this.timeCombo.addItemListener(new ButtonToggleListener(this,
				fromPickButton, toPickButton));
		p.add(this.timeCombo);
		p.add(Box.createHorizontalStrut(30));
		p.add(new JLabel(this.messages.translate("ccFrame.custom") + ": "));
		this.fromYearField.setEditable(false);
		this.fromMonthField.setEditable(false);
		this.fromDayField.setEditable(false);
		// Alignment 0 is CENTER.
		this.fromYearField.setHorizontalAlignment(0);
		this.fromMonthField.setHorizontalAlignment(0);
		this.fromDayField.setHorizontalAlignment(0);
		// Reads the first five characters of AppSettings.dateFormat, so it must have at least five.
		// For example, "Y-M-D" gives year, '-', month, '-', day. M, C and F all map to the month
		// field, and any other character becomes a literal label.
		for (int i = 0; i < 5; ++i) {
			switch (AppSettings.dateFormat.charAt(i)) {
			case 'Y':
				p.add(this.fromYearField);
				break;
			case 'M':
			case 'C':
			case 'F':
				p.add(this.fromMonthField);
				break;
			case 'D':
				p.add(this.fromDayField);
				break;
			case '-':
				p.add(new JLabel("-"));
				break;
			default:
				p.add(new JLabel(new StringBuilder().append(
						AppSettings.dateFormat.charAt(i)).toString()));
			}
		}
		fromPickButton.addActionListener(new DatePickListener(this));
		fromPickButton.setToolTipText(this.messages
				.translate("tip2.pickDate"));
		fromPickButton.setRequestFocusEnabled(false);
		fromPickButton.setEnabled(false);
		p.add(fromPickButton);

		this.toYearField.setEditable(false);
		this.toMonthField.setEditable(false);
		this.toDayField.setEditable(false);
		this.toYearField.setHorizontalAlignment(0);
		this.toMonthField.setHorizontalAlignment(0);
		this.toDayField.setHorizontalAlignment(0);
		p.add(Box.createHorizontalStrut(5));
		p.add(new JLabel(this.messages.translate("reportFrame.to")));
		p.add(Box.createHorizontalStrut(5));
		// Same layout pass for the end date, with the same five-character requirement on
		// dateFormat.
		for (int i = 0; i < 5; ++i) {
			switch (AppSettings.dateFormat.charAt(i)) {
			case 'Y':
				p.add(this.toYearField);
				break;
			case 'M':
			case 'C':
			case 'F':
				p.add(this.toMonthField);
				break;
			case 'D':
				p.add(this.toDayField);
				break;
			case '-':
				p.add(new JLabel("-"));
				break;
			default:
				p.add(new JLabel(new StringBuilder().append(
						AppSettings.dateFormat.charAt(i)).toString()));
			}
		}
		toPickButton.addActionListener(new EndDatePickerAction(this));
		toPickButton.setToolTipText(this.messages
				.translate("tip2.pickDate"));
		toPickButton.setRequestFocusEnabled(false);
		toPickButton.setEnabled(false);
		p.add(toPickButton);

		content.add(p);

		// Status entries: a -99 entry with the all-statuses label, an unlabelled -1 entry, then
		// the entries of AppSettings.printerSettings.
		Vector printerSettings = new Vector();
		printerSettings.add(new Status(-99L, this.messages.translate("ccFrame.allStatus")));
		printerSettings.add(new Status(-1L,
				""));
		printerSettings.addAll(AppSettings.printerSettings);

		this.statusCombo = new SizedComboBox(printerSettings);

		label = new JLabel(this.messages.translate("searchFrame.status") + " : ");
		content.add(label);
		p = new JPanel(new FlowLayout(3));
		p.add(this.statusCombo);

		content.add(p);

		p = new JPanel(new FlowLayout(3));
		label = new JLabel(this.messages.translate("searchFrame.color") + " : ");
		content.add(label);
		// One swatch per entry among the first eight of Document3.chartColors, so that array needs
		// at least eight entries. Each value serves as an image suffix and, with '#' prepended, as
		// the background; for example "ff0000" gives images/color_ff0000.png and #ff0000.
		for (int i = 0; i < 8; ++i) {
			String value = Document3.chartColors[i];

			IconButton button = new IconButton();
			button.setIcon(ImageLoader
					.loadIcon(new StringBuilder("images/color_").append(value).append(".png")
							.toString()));
			button.setBackground(DateUtils.toColor("#" + value));
			button.setContentAreaFilled(false);
			button.setOpaque(true);
			button.setBorderPainted(false);
			button.setBorder(null);
			button.addActionListener(new ColorToggleListener(this, value,
					button));
			p.add(button);
		}
		content.add(p);

		label = new JLabel(this.messages.translate("ccFrame.searchOn") + " : ");
		content.add(label);
		JRadioButton currentFolderOnly = new JRadioButton(
				this.messages.translate("ccFrame.searchOnCurrent"));
		currentFolderOnly.addItemListener(new DirtyFlagListener(this));
		JRadioButton allFolders = new JRadioButton(
				this.messages.translate("ccFrame.searchOnAll"));
		allFolders.addItemListener(new ItemChangeFlagListener(this));
		ButtonGroup group = new ButtonGroup();
		group.add(currentFolderOnly);
		group.add(allFolders);
		// Selected before the window is shown so it matches the initial searchCurrentOnly of true;
		// the state change can fire the item listener on this button.
		currentFolderOnly.setSelected(true);
		p = new JPanel(new FlowLayout(3));
		p.add(currentFolderOnly);
		p.add(Box.createHorizontalStrut(5));
		p.add(allFolders);

		content.add(p);

		Container contentPane = getContentPane();
		contentPane.add(CustomFieldDao.wrapComponent(content),
				"Center");

		contentPane.add(this.createButtonPanel(), "South");

		// pack computes the preferred size first, then the size is capped at screen width minus 20
		// and height minus 30. For example, a packed 1400x900 on a 1280x1024 screen becomes
		// 1260x900.
		pack();

		int width = getWidth();
		int height = getHeight();
		if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
			width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		}
		if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
			height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		}
		setBounds(0, 0, width, height);
		setResizable(true);
		// setLocationRelativeTo on the next line repositions the window again, so the position it
		// sets is the one that counts.
		setLocation((this.owner.getToolkit().getScreenSize().width / 2)
				- (this.owner.getWidth() / 2),
				(this.owner.getToolkit().getScreenSize().height / 2)
				- (this.owner.getHeight() / 2));
		setLocationRelativeTo(this.owner);
		setVisible(true);
		repaint();
	}

	/**
	 * Created in the constructor and placed in buildUi, in the order that dateFormat gives.
	 */
	JTextField fromYearField;
	JTextField fromMonthField;
	JTextField fromDayField;
	JTextField toYearField;
	JTextField toMonthField;
	JTextField toDayField;
	/**
	 * Bounds that search() copies onto the range option when the custom entry is selected.
	 */
	Timestamp customFrom;
	Timestamp customTo;
	/**
	 * Chooses in search() between filtering the owner's current folder and opening a
	 * SearchResultsFrame.
	 */
	boolean searchCurrentOnly;

	/**
	 * The buttons reuse the search and close listener objects created in the constructor.
	 */
	private JPanel createButtonPanel() {
		JButton okButton = new JButton(this.messages.translate("button.search"));

		okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		okButton.addActionListener(this.searchAction);

		JButton cancelButton = new JButton(this.messages.translate("button.close"));

		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(this.closeAction);

		return CustomFieldDao.createButtonPanel(okButton, cancelButton);
	}

	/**
	 * Encodes conditions as field:_:_:value joined by %_%_%. For example, customer containing
	 * north plus notes containing urgent gives customer:_:_:north%_%_%notes:_:_:urgent. With no
	 * conditions, wheres stays empty.
	 */
	final void search() {
		String wheres = "";
		if ((this.firstFieldIndex != 0)
				&& (this.firstValueField.getText().trim().length() > 0)) {
			// The separator goes only between conditions, never before the first.
			if (wheres.length() > 0) {
				wheres = wheres + "%_%_%";
			}
			wheres = wheres + searchFieldNames[this.firstFieldIndex] + ":_:_:"
					+ this.firstValueField.getText().trim();
		}
		if ((this.secondFieldIndex != 0)
				&& (this.secondValueField.getText().trim().length() > 0)) {
			if (wheres.length() > 0) {
				wheres = wheres + "%_%_%";
			}
			wheres = wheres + searchFieldNames[this.secondFieldIndex] + ":_:_:"
					+ this.secondValueField.getText().trim();
		}
		if ((this.thirdFieldIndex != 0)
				&& (this.thirdValueField.getText().trim().length() > 0)) {
			if (wheres.length() > 0) {
				wheres = wheres + "%_%_%";
			}
			wheres = wheres + searchFieldNames[this.thirdFieldIndex] + ":_:_:"
					+ this.thirdValueField.getText().trim();
		}

		// the custom range option takes its bounds from the picked dates
		DateRangeOption range = (DateRangeOption) this.timeCombo
				.getSelectedItem();
		// Sets the dates on the option object held by the combo itself, so they stay on it for
		// later searches.
		if (range.getDays() == -1000000) {
			range.setFrom(this.customFrom);
			range.setTo(this.customTo);
		}

		// The range option is read again from the combo, so it carries the custom dates set above.
		if (this.searchCurrentOnly) {
			((AppSettings) this.owner).openFolderWithOptions("",
					((AppSettings) this.owner).currentFolder, this.searchField
					.getText().trim(), (DocumentRecord) this.docTypeCombo
					.getSelectedItem(), (DateRangeOption) this.timeCombo
					.getSelectedItem(), (Status) this.statusCombo
					.getSelectedItem(), false, wheres, this.colorFilter, true);
		} else {
			// The results window is built here, but its layout is queued with invokeLater so it
			// runs on the event thread after this handler returns.
			SearchResultsFrame frame = new SearchResultsFrame(
					this.owner,
					this.messages,
					AdvancedSearchFrame.this.searchField.getText().trim(),
					(DocumentRecord) AdvancedSearchFrame.this.docTypeCombo
					.getSelectedItem(), (DateRangeOption) AdvancedSearchFrame.this.timeCombo
					.getSelectedItem(), (Status) AdvancedSearchFrame.this.statusCombo
					.getSelectedItem(),
					wheres,
					this.colorFilter);
			AdvancedSearchLayout layout = new AdvancedSearchLayout(frame);
			SwingUtilities.invokeLater(layout);
		}
	}

	/**
	 * Disposes the window, then returns focus to the owning AppSettings.
	 */
	final void close() {
		dispose();
		((AppSettings) this.owner).requestFocus();
	}
}
