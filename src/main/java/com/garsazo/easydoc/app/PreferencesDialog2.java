/*
 * Shows a modal preferences dialog with three tabs: zoom and theme, default sorting and filters,
 * and keyboard shortcuts. Each control is preset from AppSettings statics or from database rows.
 * display() builds the tabs, which creates the control fields, then adds Save and Cancel buttons
 * and blocks until the dialog closes. Sort and filter defaults are read and written as code/value
 * pairs through one reused ProductInfo on the "easydoc" connection, while shortcuts are
 * ContactInfo rows on the "easydoc-user" connection. saveSettings() writes every control back to
 * storage and to static sort state, refuses duplicate shortcut keys, and on a language change
 * reloads the owner frame.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.dao.ShortcutDao;
import com.garsazo.easydoc.report.ContactInfo;
import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.BottomTabbedPane;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;
import javax.swing.JComponent;
import java.awt.event.KeyEvent;

/**
 * The owner frame is cast to AppSettings while saving, so the shortcut rebinding and the language
 * reload need an owner of that type.
 */
public final class PreferencesDialog2 extends JDialog {

	/**
	 * Chosen UI font family; saveSettings() stores the sentinel "Default Font" as an empty UI_FONT
	 * value.
	 */
	String uiFontName;

	/**
	 * The constructor gives each filter and sort box a placeholder, and createSortPanel() replaces
	 * it with a populated instance; saveSettings() reads whichever instance the field holds at
	 * that time.
	 */
	private SizedComboBox timeFilterBox;

	private JComboBox statusBox;

	private JComboBox byFilterBox;

	private SizedComboBox docSortBox;

	private SizedComboBox customerSortBox;

	private SizedComboBox supplierSortBox;

	private SizedComboBox itemSortBox;

	private SizedComboBox reportSortBox;

	private SizedComboBox docSortOrderBox;

	private SizedComboBox customerSortOrderBox;

	private SizedComboBox supplierSortOrderBox;

	private SizedComboBox itemSortOrderBox;

	private SizedComboBox reportSortOrderBox;

	/**
	 * Language in effect when the dialog opened; saveSettings() compares it with selectedLanguage
	 * to decide whether to store LANG and reload.
	 */
	private String originalLanguage;

	/**
	 * Package-private and starts equal to originalLanguage; saveSettings() treats any difference,
	 * ignoring case, as a language change.
	 */
	String selectedLanguage;

	/**
	 * Raw list of ContactInfo shortcut rows, filled by createShortcutPanel(); it is null until
	 * then, and saveSettings() iterates it.
	 */
	private ArrayList shortcuts;

	JFrame owner;

	Messages translations;

	/**
	 * Attached to the Save and Cancel buttons in display().
	 */
	private ActionListener saveListener;

	private ActionListener cancelListener;

	/**
	 * Set in createGeneralPanel(); saveSettings() stores their selected strings as ZOOM_FONT and
	 * ZOOM_ICON.
	 */
	private SizedComboBox zoomFontBox;

	private SizedComboBox zoomIconBox;

	/**
	 * The three buttons share one ButtonGroup, so only one theme can be selected; saveSettings()
	 * maps them to FLAT, DARK or CLASSIC.
	 */
	private JRadioButton classicThemeButton;

	private JRadioButton flatThemeButton;
	
	private JRadioButton darkThemeButton;

	public PreferencesDialog2(JFrame owner_, Messages translations_) {
		// Modal, with an empty title; display() sets the translated title later.
		super(owner_, "", true);
        this.uiFontName = "Default Font";
        this.timeFilterBox = new SizedComboBox();
        this.statusBox = new JComboBox();
        this.byFilterBox = new JComboBox();
        this.docSortBox = new SizedComboBox();
        this.customerSortBox = new SizedComboBox();
        this.supplierSortBox = new SizedComboBox();
        this.itemSortBox = new SizedComboBox();
        this.reportSortBox = new SizedComboBox();
        this.docSortOrderBox = new SizedComboBox();
        this.customerSortOrderBox = new SizedComboBox();
        this.supplierSortOrderBox = new SizedComboBox();
        this.itemSortOrderBox = new SizedComboBox();
        this.reportSortOrderBox = new SizedComboBox();
        // Both language fields start from the same AppSettings value, so a save with no language
        // pick skips the language branch.
        this.originalLanguage = AppSettings.language;
        this.selectedLanguage = AppSettings.language;
        // Binding at the root pane for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape reach the
        // close action wherever focus sits inside the dialog.
        final InputMap inputMap;
        (inputMap = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        this.getRootPane().getActionMap().put("escape", new CloseDialogAction7(this));
        // The listeners get a reference to this dialog; owner and translations are assigned just
        // after, before display() creates any button that could fire them.
        this.saveListener = new RestartZoomListener(this);
        this.cancelListener = new CloseDialogListener9(this);
		owner = owner_;
		translations = translations_;
	}

	/**
	 * Must run after construction, because building the tabs is what creates the controls
	 * saveSettings() reads. Since the dialog is modal, the final setVisible(true) blocks until the
	 * dialog is hidden.
	 */
	public final void display() {
		final JPanel panel;
		(panel = new JPanel()).setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		final BottomTabbedPane bottomTabbedPane;
		(bottomTabbedPane = new BottomTabbedPane(2)).add(this.translations.translate("zoomFrame.zoom"),
				CustomFieldDao.wrapComponent(this.createGeneralPanel()));
		bottomTabbedPane.add(this.translations.translate("preferencesFrame.defaultSorting"),
				CustomFieldDao.wrapComponent(this.createSortPanel()));
		// The shortcut tab is added without the wrapper the other two tabs use;
		// createShortcutPanel() wraps its own inner form.
		bottomTabbedPane.add(this.translations.translate("shortcutFrame.shortcut"), this.createShortcutPanel());
		panel.add(bottomTabbedPane);
		// The window title reuses the key of the first tab.
		this.setTitle(this.translations.translate("zoomFrame.zoom"));
		this.setJMenuBar(CustomFieldDao.createHelpMenuBar(this.translations,
				"https://www.vendor.example/easybilling/support/kb/user-interface/",
				"https://www.vendor.example/easybilling/support/chi/%e6%93%8d%e4%bd%9c%e4%bb%8b%e9%9d%a2/",
				"https://www.vendor.example/easybilling/support/s_chi/%e6%93%8d%e4%bd%9c%e4%bb%8b%e9%9d%a2/"));
		this.getContentPane().add(CustomFieldDao.wrapComponent(panel), "Center");
		final Container contentPane = this.getContentPane();
		final PreferencesDialog2 dialog = this;
		final JButton saveButton;
		(saveButton = new JButton(dialog.translations.translate("button.save")))
				.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(dialog.saveListener);
		final JButton cancelButton;
		(cancelButton = new JButton(dialog.translations.translate("button.cancel")))
				.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(dialog.cancelListener);
		contentPane.add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), "South");
		// pack() sizes the window from the tab contents before it is positioned.
		this.pack();
		this.setResizable(true);
		this.setLocation(
				this.owner.getToolkit().getScreenSize().width / 2
						- this.owner.getWidth() / 2,
				this.owner.getToolkit().getScreenSize().height / 2
						- this.owner.getHeight() / 2);
		// This call runs after setLocation and sets the final position, centring the dialog over
		// the owner frame.
		this.setLocationRelativeTo(this.owner);
		this.setVisible(true);
	}

	/**
	 * Builds the rows for language, UI font, font and icon zoom and theme. Each control is preset
	 * from AppSettings statics.
	 */
	private JPanel createGeneralPanel() {
		// Eleven zoom percentages; the font and icon zoom boxes each get their own Vector copy of
		// them.
		final String[] array;
		(array = new String[11])[0] = "50";
		array[1] = "75";
		array[2] = "90";
		array[3] = "100";
		array[4] = "110";
		array[5] = "125";
		array[6] = "150";
		array[7] = "175";
		array[8] = "200";
		array[9] = "250";
		array[10] = "300";
		final JPanel panel;
		(panel = new JPanel()).setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		final JPanel panel2;
		(panel2 = new JPanel(new FormLayout2()))
				.add(new JLabel(String.valueOf(this.translations.translate("menu.language")) + " : "));
		final Vector vector;
		(vector = new Vector()).add(this.translations.translate("menu.english"));
		vector.add(this.translations.translate("menu.tchinese"));
		vector.add(this.translations.translate("menu.schinese"));
		vector.add(this.translations.translate("menu.italian"));
		final JComboBox comboBox;
		(comboBox = new JComboBox(vector)).addItemListener(new LanguageChangeListener(this, comboBox));
		String originalLanguage;
		// Only the exact uppercase codes EN, ZH, GB and IT choose an entry, and GB maps to
		// simplified Chinese at index 2. Each case confirms with equals, and any other value, such
		// as "it", falls to English at index 0, even though saveSettings() compares languages
		// ignoring case.
		switch ((originalLanguage = this.originalLanguage).hashCode()) {
		case 2217: {
			if (!originalLanguage.equals("EN")) {
				comboBox.setSelectedIndex(0);
				break;
			}
			comboBox.setSelectedIndex(0);
			break;
		}
		case 2267: {
			if (!originalLanguage.equals("GB")) {
				comboBox.setSelectedIndex(0);
				break;
			}
			comboBox.setSelectedIndex(2);
			break;
		}
		case 2347: {
			if (!originalLanguage.equals("IT")) {
				comboBox.setSelectedIndex(0);
				break;
			}
			comboBox.setSelectedIndex(3);
			break;
		}
		case 2862: {
			if (!originalLanguage.equals("ZH")) {
				comboBox.setSelectedIndex(0);
				break;
			}
			comboBox.setSelectedIndex(1);
			break;
		}
		default:
			comboBox.setSelectedIndex(0);
			break;
		}
		final JPanel panel3;
		(panel3 = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(comboBox);
		panel2.add(panel3);
		final String[] availableFontFamilyNames = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		// The font box is preset from AppSettings.companyName; its list starts with the "Default
		// Font" sentinel, followed by every installed font family.
		this.uiFontName = AppSettings.companyName;
		final String[] fontNames;
		(fontNames = new String[availableFontFamilyNames.length + 1])[0] = "Default Font";
		for (int i = 0; i < availableFontFamilyNames.length; i++) {
			fontNames[i + 1] = availableFontFamilyNames[i];
		}
		final SizedComboBox comboBox2;
		(comboBox2 = new SizedComboBox(fontNames)).setSelectedItem(this.uiFontName);
		comboBox2.addItemListener(new ComboSelectionListener14(this, comboBox2));
		// The font row is shown only when AppSettings.confirmDelete is false. The box and its
		// listener exist either way.
		if (!AppSettings.confirmDelete) {
			panel2.add(new JLabel(String.valueOf(this.translations.translate("zoomFrame.uifont")) + " : "));
			final JPanel panel4;
			(panel4 = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(comboBox2);
			panel2.add(panel4);
		}
		panel2.add(new JLabel(String.valueOf(this.translations.translate("zoomFrame.font")) + " : "));
		final Vector vector2 = new Vector(Arrays.asList(array));
		this.zoomFontBox = new SizedComboBox(vector2);
		// A stored zoom of 0 means unset and shows 100. Any other number becomes its string, e.g.
		// 125 becomes "125", which can only match an entry if it is one of the eleven values.
		if (AppSettings.tabIndex == 0) {
			this.zoomFontBox.setSelectedItem("100");
		} else {
			this.zoomFontBox.setSelectedItem(new String(String.valueOf(AppSettings.tabIndex)));
		}
		final JPanel panel5;
		(panel5 = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(this.zoomFontBox);
		panel2.add(panel5);
		panel2.add(new JLabel(String.valueOf(this.translations.translate("zoomFrame.icon")) + " : "));
		final Vector vector3 = new Vector(Arrays.asList(array));
		this.zoomIconBox = new SizedComboBox(vector3);
		// The same rule applies to the icon zoom, read from AppSettings.dividerOffset.
		if (AppSettings.dividerOffset == 0) {
			this.zoomIconBox.setSelectedItem("100");
		} else {
			this.zoomIconBox.setSelectedItem(new String(String.valueOf(AppSettings.dividerOffset)));
		}
		final JPanel panel6;
		(panel6 = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(this.zoomIconBox);
		panel2.add(panel6);
		panel2.add(new JLabel(String.valueOf(this.translations.translate("zoomFrame.theme")) + " : "));
		// LEADING alignment, with no horizontal gap and 5 pixels vertical.
		final JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		this.classicThemeButton = new JRadioButton(this.translations.translate("zoomFrame.themeClassic"));
		this.flatThemeButton = new JRadioButton(this.translations.translate("zoomFrame.themeFlat"));
		this.darkThemeButton = new JRadioButton(this.translations.translate("zoomFrame.themeDark"));
		final ButtonGroup buttonGroup;
		(buttonGroup = new ButtonGroup()).add(this.classicThemeButton);
		buttonGroup.add(this.flatThemeButton);
		buttonGroup.add(this.darkThemeButton);
		// The theme match is case-sensitive: "FLAT" and "DARK" select their buttons, and every
		// other value, including "flat", selects classic.
		if (AppSettings.templateStyle.equals("FLAT")) {
			this.flatThemeButton.setSelected(true);
		} else if(AppSettings.templateStyle.equals("DARK")) {
			this.darkThemeButton.setSelected(true);
		} else { 
			this.classicThemeButton.setSelected(true);
		}
		panel7.add(this.classicThemeButton);
		// 10-pixel struts space out the three radio buttons.
		panel7.add(Box.createHorizontalStrut(10));
		panel7.add(this.flatThemeButton);
		panel7.add(Box.createHorizontalStrut(10));
		panel7.add(this.darkThemeButton);
		panel2.add(panel7);
		panel.add(panel2);
		final JPanel panel8;
		(panel8 = new JPanel(new BorderLayout())).add(panel, "North");
		return panel8;
	}

	/**
	 * Loads the current session's shortcut rows and builds one modifier-plus-key row for each;
	 * DateUtils.isMac() picks the command label over the ctrl label. Failures are only printed,
	 * and rows built before a failure remain.
	 */
	private JPanel createShortcutPanel() {
		final JPanel panel;
		(panel = new JPanel(new BorderLayout())).add(AppUtils.createMessagePanel("shortcutFrame.textMesg"), "North");
		final JPanel panel2;
		panel2 = new JPanel(new FormLayout2());
		final String[] array;
		(array = new String[37])[0] = "(NOT SET)";
		array[1] = "A";
		array[2] = "B";
		array[3] = "C";
		array[4] = "D";
		array[5] = "E";
		array[6] = "F";
		array[7] = "G";
		array[8] = "H";
		array[9] = "I";
		array[10] = "J";
		array[11] = "K";
		array[12] = "L";
		array[13] = "M";
		array[14] = "N";
		array[15] = "O";
		array[16] = "P";
		array[17] = "Q";
		array[18] = "R";
		array[19] = "S";
		array[20] = "T";
		array[21] = "U";
		array[22] = "V";
		array[23] = "W";
		array[24] = "X";
		array[25] = "Y";
		array[26] = "Z";
		array[27] = "0";
		array[28] = "1";
		array[29] = "2";
		array[30] = "3";
		array[31] = "4";
		array[32] = "5";
		array[33] = "6";
		array[34] = "7";
		array[35] = "8";
		array[36] = "9";
		final String[] array2 = array;
		final Vector vector;
		(vector = new Vector<String>()).add(array2[0]);
		vector.add(array2[1]);
		vector.add(array2[2]);
		vector.add(array2[3]);
		vector.add(array2[4]);
		vector.add(array2[5]);
		vector.add(array2[6]);
		vector.add(array2[7]);
		vector.add(array2[8]);
		vector.add(array2[9]);
		vector.add(array2[10]);
		vector.add(array2[11]);
		vector.add(array2[12]);
		vector.add(array2[13]);
		vector.add(array2[14]);
		vector.add(array2[15]);
		vector.add(array2[16]);
		vector.add(array2[17]);
		vector.add(array2[18]);
		vector.add(array2[19]);
		vector.add(array2[20]);
		vector.add(array2[21]);
		vector.add(array2[22]);
		vector.add(array2[23]);
		vector.add(array2[24]);
		vector.add(array2[25]);
		vector.add(array2[26]);
		vector.add(array2[27]);
		vector.add(array2[28]);
		vector.add(array2[29]);
		vector.add(array2[30]);
		vector.add(array2[31]);
		vector.add(array2[32]);
		vector.add(array2[33]);
		vector.add(array2[34]);
		vector.add(array2[35]);
		vector.add(array2[36]);
		try {
			// Shortcut rows live on the "easydoc-user" connection and are filtered by the current
			// session id.
			final Connection connectExisting = DatabaseManager.connectExisting("easydoc-user");
			this.shortcuts = ContactInfo.loadAllFor(connectExisting, AppSettings.currentSession.getId());
			connectExisting.close();
			// The raw list is cast, so every element must be a ContactInfo; getValue() is the
			// message key for the row label and getNote() is the assigned key.
			for (final ContactInfo contactInfo : (ArrayList<ContactInfo>) this.shortcuts) {
				panel2.add(new JLabel(String.valueOf(this.translations.translate(contactInfo.getValue())) + " : "));
				final JPanel panel3;
				(panel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2)))
						.add(new JLabel(this.translations.translate(
								DateUtils.isMac() ? "shortcutFrame.command"
										: "shortcutFrame.ctrl")));
				panel3.add(new JLabel("+"));
				final SizedComboBox comboBox = new SizedComboBox(vector);
				// An empty note leaves the box on its initial item. Otherwise the stored key, e.g.
				// "K", is selected before the listener is attached, so the preset fires nothing.
				if (contactInfo.getNote().length() > 0) {
					comboBox.setSelectedItem(contactInfo.getNote());
				}
				comboBox.addItemListener(new ComboValueListener(this, comboBox, contactInfo));
				panel3.add(comboBox);
				panel2.add(panel3);
			}
		} catch (DatabaseException ex) {
			// If the failure happens before the assignment above, shortcuts stays null.
			ex.printStackTrace();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		panel.add(CustomFieldDao.wrapComponent(panel2), "Center");
		return panel;
	}

	private JPanel createSortPanel() {
		// Fallback selections, used when a stored value cannot be read; e.g. docSort 4 picks the
		// fifth document column, ccFrame.total, and statusFilter -1 picks the blank status entry.
		int docSort = 4;
		int customerSort = 1;
		int supplierSort = 1;
		int itemSort = 0;
		int reportSort = 2;
		int docSortOrder = 0;
		int customerSortOrder = 0;
		int supplierSortOrder = 0;
		int itemSortOrder = 0;
		int reportSortOrder = 0;
		int timeFilter = 0;
		int byFilter = 0;
		int statusFilter = -1;
		try {
			if (false) {
				throw (DatabaseException) null;
			}
			// Settings live on the "easydoc" connection. One ProductInfo is reused, so each
			// setCode must come before its loadFromDb, and each value is read before the next code
			// is set.
			final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
			final ProductInfo productInfo;
			(productInfo = new ProductInfo()).setCode("DEFAULT_TIME_FILTER");
			productInfo.loadFromDb(connectExisting);
			// If a later read throws SQLException or DatabaseException, the values read so far are
			// kept and the rest keep their fallbacks. These first eight parses have no empty
			// check, and this try does not catch NumberFormatException.
			timeFilter = Integer.parseInt(productInfo.getValue());
			productInfo.setCode("DEFAULT_BY_FILTER");
			productInfo.loadFromDb(connectExisting);
			byFilter = Integer.parseInt(productInfo.getValue());
			productInfo.setCode("DEFAULT_STATUS_FILTER");
			productInfo.loadFromDb(connectExisting);
			statusFilter = Integer.parseInt(productInfo.getValue());
			productInfo.setCode("SORT_DOC");
			productInfo.loadFromDb(connectExisting);
			docSort = Integer.parseInt(productInfo.getValue());
			productInfo.setCode("SORT_CUS");
			productInfo.loadFromDb(connectExisting);
			customerSort = Integer.parseInt(productInfo.getValue());
			productInfo.setCode("SORT_SUP");
			productInfo.loadFromDb(connectExisting);
			supplierSort = Integer.parseInt(productInfo.getValue());
			productInfo.setCode("SORT_ITM");
			productInfo.loadFromDb(connectExisting);
			itemSort = Integer.parseInt(productInfo.getValue());
			productInfo.setCode("SORT_RPT");
			productInfo.loadFromDb(connectExisting);
			reportSort = Integer.parseInt(productInfo.getValue());
			productInfo.setCode("SORT_DOC_ORDER");
			productInfo.loadFromDb(connectExisting);
			// Sort order codes are optional: an empty value keeps order 0, which is ascending.
			if (productInfo.getValue().length() > 0) {
				docSortOrder = Integer.parseInt(productInfo.getValue());
			}
			productInfo.setCode("SORT_CUS_ORDER");
			productInfo.loadFromDb(connectExisting);
			if (productInfo.getValue().length() > 0) {
				customerSortOrder = Integer.parseInt(productInfo.getValue());
			}
			productInfo.setCode("SORT_SUP_ORDER");
			productInfo.loadFromDb(connectExisting);
			if (productInfo.getValue().length() > 0) {
				supplierSortOrder = Integer.parseInt(productInfo.getValue());
			}
			productInfo.setCode("SORT_ITM_ORDER");
			productInfo.loadFromDb(connectExisting);
			if (productInfo.getValue().length() > 0) {
				itemSortOrder = Integer.parseInt(productInfo.getValue());
			}
			productInfo.setCode("SORT_RPT_ORDER");
			productInfo.loadFromDb(connectExisting);
			if (productInfo.getValue().length() > 0) {
				reportSortOrder = Integer.parseInt(productInfo.getValue());
			}
			connectExisting.close();
		} catch (SQLException | DatabaseException ex2) {
		}
		final Vector vector;
		(vector = new Vector()).add(this.translations.translate("ccFrame.ascending"));
		vector.add(this.translations.translate("ccFrame.descending"));
		final Vector options = DateRangeOption.createOptions(this.translations);
		final Vector vector2;
		(vector2 = new Vector()).add(this.translations.translate("ccFrame.docType"));
		vector2.add(this.translations.translate("ccFrame.number"));
		vector2.add(this.translations.translate("ccFrame.customer"));
		vector2.add(this.translations.translate("itemFrame.item"));
		vector2.add(this.translations.translate("ccFrame.total"));
		vector2.add(this.translations.translate("ccFrame.date"));
		vector2.add(this.translations.translate("ccFrame.status"));
		vector2.add(this.translations.translate("documentFrame.comment"));
		final Vector vector3 = new Vector();
		// Customer columns take every entry of CustomerDialog.columnKeys, unlike the fixed counts
		// below.
		for (int i = 0; i < CustomerDialog.columnKeys.length; i++) {
			vector3.add(this.translations.translate(CustomerDialog.columnKeys[i]));
		}
		final Vector vector4 = new Vector();
		// These counts are fixed: SupplierDialog.COLUMN_KEYS must hold at least 12 entries,
		// ItemListDialog.sortKeys 18 and ReportDialog.columnKeys 3, or the loops throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 12; i++) {
			vector4.add(this.translations.translate(SupplierDialog.COLUMN_KEYS[i]));
		}
		final Vector vector5 = new Vector();
		for (int i = 0; i < 18; i++) {
			vector5.add(this.translations.translate(ItemListDialog.sortKeys[i]));
		}
		final Vector vector6 = new Vector();
		for (int i = 0; i < 3; i++) {
			vector6.add(this.translations.translate(ReportDialog.columnKeys[i]));
		}
		final JPanel panel;
		(panel = new JPanel(new FormLayout2()))
				.add(new JLabel(this.translations.translate("preferencesFrame.sortDoc")));
		final JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		this.docSortBox = new SizedComboBox(vector2);
		// The width is fixed at 150 pixels and the natural height is kept, so the column boxes
		// share one width whatever their entries.
		this.docSortBox.setPreferredSize(new Dimension(150, this.docSortBox.getPreferredSize().height));
		this.docSortBox.setSelectedIndex(docSort);
		panel2.add(this.docSortBox);
		this.docSortOrderBox = new SizedComboBox(vector);
		this.docSortOrderBox.setSelectedIndex(docSortOrder);
		panel2.add(this.docSortOrderBox);
		panel.add(panel2);
		panel.add(new JLabel(String.valueOf(this.translations.translate("preferencesFrame.defaultSearchOption")) + " : "));
		final JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		final Vector vector7;
		(vector7 = new Vector()).add(this.translations.translate("ccFrame.byNumber"));
		vector7.add(this.translations.translate("ccFrame.byCustomer"));
		vector7.add(this.translations.translate("ccFrame.wholeDoc"));
		this.byFilterBox = new JComboBox(vector7);
		// byFilter is an index into the three search modes, so it must be 0, 1 or 2, or
		// JComboBox.setSelectedIndex throws IllegalArgumentException.
		this.byFilterBox.setSelectedIndex(byFilter);
		panel3.add(this.byFilterBox);
		this.timeFilterBox = new SizedComboBox(options);
		// Matches on day count rather than on index. There is no break, so the last option with
		// equal days wins; with no match the box keeps its initial selection.
		for (int i = 0; i < options.size(); ++i) {
			if (((DateRangeOption) options.get(i)).getDays() == timeFilter) {
				this.timeFilterBox.setSelectedIndex(i);
			}
		}
		panel3.add(this.timeFilterBox);
		final Vector vector8;
		(vector8 = new Vector()).add(new Status(-99L, this.translations.translate("ccFrame.allStatus")));
		vector8.add(new Status(-1L, ""));
		vector8.addAll(AppSettings.printerSettings);
		this.statusBox = new JComboBox(vector8);
		// Matched by id, with a break, so the first status with the stored id is selected; e.g. a
		// stored -99 selects the all-status entry.
		for (int j = 0; j < vector8.size(); ++j) {
			if (((Status) vector8.get(j)).getId() == statusFilter) {
				this.statusBox.setSelectedIndex(j);
				break;
			}
		}
		panel3.add(this.statusBox);
		panel.add(panel3);
		panel.add(new JLabel(this.translations.translate("preferencesFrame.sortCus")));
		final JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		this.customerSortBox = new SizedComboBox(vector3);
		this.customerSortBox.setPreferredSize(new Dimension(150, this.customerSortBox.getPreferredSize().height));
		this.customerSortBox.setSelectedIndex(customerSort);
		panel4.add(this.customerSortBox);
		this.customerSortOrderBox = new SizedComboBox(vector);
		this.customerSortOrderBox.setSelectedIndex(customerSortOrder);
		panel4.add(this.customerSortOrderBox);
		panel.add(panel4);
		panel.add(new JLabel(this.translations.translate("preferencesFrame.sortSup")));
		final JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		this.supplierSortBox = new SizedComboBox(vector4);
		this.supplierSortBox.setPreferredSize(new Dimension(150, this.supplierSortBox.getPreferredSize().height));
		this.supplierSortBox.setSelectedIndex(supplierSort);
		panel5.add(this.supplierSortBox);
		this.supplierSortOrderBox = new SizedComboBox(vector);
		this.supplierSortOrderBox.setSelectedIndex(supplierSortOrder);
		panel5.add(this.supplierSortOrderBox);
		panel.add(panel5);
		panel.add(new JLabel(this.translations.translate("preferencesFrame.sortItm")));
		final JPanel panel6 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		this.itemSortBox = new SizedComboBox(vector5);
		this.itemSortBox.setPreferredSize(new Dimension(150, this.itemSortBox.getPreferredSize().height));
		this.itemSortBox.setSelectedIndex(itemSort);
		panel6.add(this.itemSortBox);
		this.itemSortOrderBox = new SizedComboBox(vector);
		this.itemSortOrderBox.setSelectedIndex(itemSortOrder);
		panel6.add(this.itemSortOrderBox);
		panel.add(panel6);
		panel.add(new JLabel(this.translations.translate("preferencesFrame.sortRpt")));
		final JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		this.reportSortBox = new SizedComboBox(vector6);
		this.reportSortBox.setPreferredSize(new Dimension(150, this.reportSortBox.getPreferredSize().height));
		this.reportSortBox.setSelectedIndex(reportSort);
		panel7.add(this.reportSortBox);
		this.reportSortOrderBox = new SizedComboBox(vector);
		this.reportSortOrderBox.setSelectedIndex(reportSortOrder);
		panel7.add(this.reportSortOrderBox);
		panel.add(panel7);
		return panel;
	}

	/**
	 * Requires display() to have run, because the theme buttons, zoom boxes and shortcuts list are
	 * only set while the tabs are built.
	 */
	final void saveSettings() {
		try {
			final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
			final ProductInfo productInfo;
			(productInfo = new ProductInfo()).setCode("DEFAULT_TIME_FILTER");
			productInfo.setValue(String.valueOf(((DateRangeOption) this.timeFilterBox.getSelectedItem())
					.getDays()));
			productInfo.saveToDb(connectExisting);
			// Each filter is also copied into AppSettings statics alongside the stored code.
			AppSettings.defaultTimeFilter = ((DateRangeOption) this.timeFilterBox.getSelectedItem())
					.getDays();
			productInfo.setCode("DEFAULT_BY_FILTER");
			productInfo.setValue(String.valueOf(this.byFilterBox.getSelectedIndex()));
			productInfo.saveToDb(connectExisting);
			AppSettings.defaultByFilter = this.byFilterBox.getSelectedIndex();
			productInfo.setCode("DEFAULT_STATUS_FILTER");
			// Stores the Status id, e.g. -99 for all statuses, matching the id lookup in
			// createSortPanel().
			productInfo.setValue(String.valueOf(((Status) this.statusBox.getSelectedItem())
					.getId()));
			productInfo.saveToDb(connectExisting);
			AppSettings.allStatusId = ((Status) this.statusBox.getSelectedItem())
					.getId();
			productInfo.setCode("SORT_DOC");
			// Sort columns and orders are stored as combo indices, so reordering any column list
			// changes what the stored numbers mean.
			productInfo.setValue(String.valueOf(this.docSortBox.getSelectedIndex()));
			productInfo.saveToDb(connectExisting);
			productInfo.setCode("SORT_CUS");
			productInfo.setValue(String.valueOf(this.customerSortBox.getSelectedIndex()));
			productInfo.saveToDb(connectExisting);
			productInfo.setCode("SORT_SUP");
			productInfo.setValue(String.valueOf(this.supplierSortBox.getSelectedIndex()));
			productInfo.saveToDb(connectExisting);
			productInfo.setCode("SORT_ITM");
			productInfo.setValue(String.valueOf(this.itemSortBox.getSelectedIndex()));
			productInfo.saveToDb(connectExisting);
			productInfo.setCode("SORT_RPT");
			productInfo.setValue(String.valueOf(this.reportSortBox.getSelectedIndex()));
			productInfo.saveToDb(connectExisting);
			productInfo.setCode("SORT_DOC_ORDER");
			productInfo.setValue(String.valueOf(this.docSortOrderBox.getSelectedIndex()));
			productInfo.saveToDb(connectExisting);
			productInfo.setCode("SORT_CUS_ORDER");
			productInfo.setValue(String.valueOf(this.customerSortOrderBox.getSelectedIndex()));
			productInfo.saveToDb(connectExisting);
			productInfo.setCode("SORT_SUP_ORDER");
			productInfo.setValue(String.valueOf(this.supplierSortOrderBox.getSelectedIndex()));
			productInfo.saveToDb(connectExisting);
			productInfo.setCode("SORT_ITM_ORDER");
			productInfo.setValue(String.valueOf(this.itemSortOrderBox.getSelectedIndex()));
			productInfo.saveToDb(connectExisting);
			productInfo.setCode("SORT_RPT_ORDER");
			productInfo.setValue(String.valueOf(this.reportSortOrderBox.getSelectedIndex()));
			productInfo.saveToDb(connectExisting);
			// Also passes each column and order index pair to setSortState on AppSettings and on
			// the customer, supplier, item and report dialog classes.
			AppSettings.setSortState(this.docSortBox.getSelectedIndex(),
					this.docSortOrderBox.getSelectedIndex());
			CustomerDialog.setSortState(this.customerSortBox.getSelectedIndex(),
					this.customerSortOrderBox.getSelectedIndex());
			SupplierDialog.setSortState(this.supplierSortBox.getSelectedIndex(),
					this.supplierSortOrderBox.getSelectedIndex());
			ItemListDialog.setSortState(this.itemSortBox.getSelectedIndex(),
					this.itemSortOrderBox.getSelectedIndex());
			ReportDialog.setSortState(this.reportSortBox.getSelectedIndex(),
					this.reportSortOrderBox.getSelectedIndex());
			productInfo.setCode("UI_FONT");
			// The sentinel is stored as an empty value; any other family name is stored as it is.
			if (this.uiFontName.equals("Default Font")) {
				productInfo.setValue("");
			} else {
				productInfo.setValue(this.uiFontName);
			}
			productInfo.saveToDb(connectExisting);
			productInfo.setCode("ZOOM_FONT");
			// Zoom values are saved as the selected strings, e.g. "125".
			productInfo.setValue((String) this.zoomFontBox.getSelectedItem());
			productInfo.saveToDb(connectExisting);
			productInfo.setCode("ZOOM_ICON");
			productInfo.setValue((String) this.zoomIconBox.getSelectedItem());
			productInfo.saveToDb(connectExisting);
			productInfo.setCode("THEME");
			if(this.flatThemeButton.isSelected()) {
				productInfo.setValue("FLAT");
			} else if(this.darkThemeButton.isSelected()) {
				productInfo.setValue("DARK");
			} else {
				productInfo.setValue("CLASSIC");
			}
			productInfo.saveToDb(connectExisting);
			// Refuse to save when two shortcuts share the same key
			String s = "";
			for (final ContactInfo contactInfo : (ArrayList<ContactInfo>) this.shortcuts) {
				if (contactInfo.getNote().length() > 0) {
					if (s.indexOf(contactInfo.getNote()) >= 0) {
						ConfigStore.showMessage(this,
								this.translations.translate("shortcutFrame.shortcut"),
								this.translations.translate("shortcutFrame.shortcut"),
								new String[] {
										this.translations.translate("shortcutFrame.keyDuplicate") },
								null);
						return;
					}
					s = String.valueOf(s) + contactInfo.getNote();
				}
			}
			// Shortcut updates go to the "easydoc-user" connection and are committed together
			// after every row is written. After this try, the owner, cast to AppSettings, rebinds
			// its shortcuts even if the update failed.
			try {
				final Connection connectExisting2 = DatabaseManager.connectExisting("easydoc-user");
				for (final ContactInfo contactInfo2 : (ArrayList<ContactInfo>) this.shortcuts) {
					new ShortcutDao().updateKey(connectExisting2, contactInfo2);
				}
				connectExisting2.commit();
				connectExisting2.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			} catch (DatabaseException ex) {
				ex.printStackTrace();
			}
			((AppSettings) this.owner).bindShortcuts();
			// Compared ignoring case, so "en" and "EN" count as no change. On a change, the
			// message cache is cleared and AppSettings.language is set before
			// DocumentRecord.loadAll() runs.
			if (!this.originalLanguage.equalsIgnoreCase(this.selectedLanguage)) {
				// This work runs on the same "easydoc" connection, so it must stay before the
				// close below.
				this.translations.setLanguage(this.selectedLanguage);
				productInfo.setCode("LANG");
				productInfo.setValue(this.selectedLanguage);
				productInfo.saveToDb(connectExisting);
				Messages.clearCache();
				AppSettings.language = this.selectedLanguage;
				DocumentRecord.loadAll();
			}
			// The connection is closed before the reload; reload(true) runs only on a language
			// change and casts owner to AppSettings.
			connectExisting.close();
			if (!this.originalLanguage.equalsIgnoreCase(this.selectedLanguage)) {
				((AppSettings) this.owner).reload(true);
			}
		} catch (SQLException ex) {
			// Every failure is only printed: the user sees no error, and writes made before the
			// failure remain.
			ex.printStackTrace();
		} catch (DatabaseException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
