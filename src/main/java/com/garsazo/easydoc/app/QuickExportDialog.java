/*
 * Shows a modal dialog for the quick-export settings: output and report folders, output type, what
 * to do when a file exists, and whether to preview or print after export. The constructor binds
 * ESC and creates the save and cancel listeners. buildUi must then be called to lay out the form,
 * preselect the controls from the fields, and show the dialog. Small listener classes write each
 * edit straight into the package-private fields, and saveSettings persists them to the database
 * and AppSettings before closing.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Modal dialog for quick-export settings. Edits are held in this dialog's own fields and reach
 * AppSettings and the database only through saveSettings, so cancel or ESC discard them.
 */
public final class QuickExportDialog extends JDialog {
	/**
	 * Owner of the modal dialog; buildUi also uses its size and toolkit when positioning the
	 * dialog.
	 */
	private JFrame parentFrame;
	/**
	 * Supplies every translated title, label and button text used in buildUi.
	 */
	private Messages messages;

	/**
	 * These fields take their starting values from AppSettings: headerLine2 is the report folder,
	 * headerLine1 the output folder, footerLine1 the type and footerLine2 the overwrite flag.
	 * saveSettings writes them back in the same order.
	 */
	String reportFolder = AppSettings.headerLine2;

	String outputFolder = AppSettings.headerLine1;
	String outputType = AppSettings.footerLine1;
	String overwriteSetting = AppSettings.footerLine2;
	/**
	 * Like the fields above, the two auto-export flags are read once when the dialog is
	 * constructed, so changes made to AppSettings while it is open are not picked up.
	 */
	boolean autoExportPreview = AppSettings.quickExportAutoPreview;
	boolean autoExportPrint = AppSettings.quickExportAutoPrint;

	/**
	 * Placeholders only: buildUi replaces both text fields. The clear listeners look the fields up
	 * through the dialog at click time, so they reach the ones shown.
	 */
	JTextField outputFolderField = new JTextField(20);
	JTextField reportFolderField = new JTextField(20);
	/**
	 * Created in the constructor and attached to the save and cancel buttons in buildUi.
	 */
	private ActionListener saveListener;
	private ActionListener cancelListener;

	public QuickExportDialog(JFrame parentFrame, Messages messages) {
		// Modal, with an empty title that buildUi replaces with the translated one.
		super(parentFrame, "", true);

		// Close dialog when pressing ESC key
		JRootPane rp = getRootPane();
		// The ancestor-of-focused-component map makes ESC fire while any control inside the dialog
		// has focus.
		InputMap im = rp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap am = rp.getActionMap();
		am.put("escape", new EscapeCloseAction4(this));

		saveListener = new SaveSettingsListener(this);
		cancelListener = new CancelDialogListener3(this);

		this.parentFrame = parentFrame;
		this.messages = messages;
	}

	/**
	 * Call after the constructor. It lays out the form, preselects each control from the current
	 * field values, wires the listeners, then shows the dialog. Because the dialog is modal, this
	 * method returns only after the dialog is closed.
	 */
	public final void buildUi() {

		setTitle(messages.translate("quickExportFrame.settings"));

		setJMenuBar(CustomFieldDao.createHelpMenuBar(messages,
				"https://help.example/easybilling/support/kb/quick-export-settings/",
				"https://help.example/easybilling/support/chi/%e5%bf%ab%e9%80%9f%e5%8c%af%e5%87%ba%e8%a8%ad%e5%ae%9a/",
				"https://help.example/easybilling/support/s_chi/%e5%bf%ab%e9%80%9f%e6%b1%87%e5%87%ba%e8%ae%be%e5%ae%9a/"));

		// Build dialog panel.
		JPanel dlgPanel = new JPanel();
		dlgPanel.setLayout(new BoxLayout(dlgPanel, BoxLayout.PAGE_AXIS));
		// Define form panel.
		JPanel pnlForm = new JPanel(new FormLayout2());

		String str = messages.translate("quickExportFrame.outputFolder");
		pnlForm.add(new JLabel(str + " : "));

		JPanel pnlRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// Not editable, so outputFolder changes only through the browse button's callback or the
		// clear button.
		outputFolderField = new JTextField(20);
		outputFolderField.setEditable(false);
		outputFolderField.setText(outputFolder);
		pnlRow.add(outputFolderField);


		JButton button = new JButton(ImageLoader.loadIcon("images/folder16.png"));
		button.setText(messages.translate("button.browse"));
		button.setBorderPainted(true);

		// When a file is chosen, the callback writes its absolute path to both the text field and
		// outputFolder, keeping the two in step.
		button.addActionListener(
				new FileChooserAction(this, messages, null, 
						messages.translate("quickExportFrame.outputFolder"), 
						"", f ->{outputFolderField.setText(f.getAbsolutePath());
						outputFolder = f.getAbsolutePath();}, 
						0, true));
		
		pnlRow.add(button);

		JButton button2 = new JButton(messages.translate("button.clear"));
		button2.setBorderPainted(true);

		button2.addActionListener(new ClearOutputFolderListener(this));

		pnlRow.add(button2);
		pnlForm.add(pnlRow);

		String str9 = messages.translate("quickExportFrame.reportFolder");
		pnlForm.add(new JLabel(str9 + " : "));

		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// Same pattern as the output folder: a read-only field, changed only by browse or clear,
		// starting from reportFolder.
		reportFolderField = new JTextField(20);
		reportFolderField.setEditable(false);
		reportFolderField.setText(reportFolder);
		pnlRow4.add(reportFolderField);

		JButton button4 = new JButton(ImageLoader.loadIcon("images/folder16.png"));
		button4.setText(messages.translate("button.browse"));
		button4.setBorderPainted(true);

		button4.addActionListener(
				new FileChooserAction(this, messages, null, 
						messages.translate("quickExportFrame.reportFolder"), 
						"", f ->{reportFolderField.setText(f.getAbsolutePath());
						reportFolder = f.getAbsolutePath();}, 
						0, true));
		pnlRow4.add(button4);

		JButton button8 = new JButton(messages.translate("button.clear"));
		button8.setBorderPainted(true);

		button8.addActionListener(new ClearReportFolderListener(this));

		pnlRow4.add(button8);
		pnlForm.add(pnlRow4);

		String str2 = messages.translate("quickExportFrame.outputType");
		pnlForm.add(new JLabel(str2 + " : "));

		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		JRadioButton jRadioButton1 = new JRadioButton(messages.translate("quickExportFrame.pdf"));
		JRadioButton jRadioButton2 = new JRadioButton(messages.translate("quickExportFrame.html"));
		JRadioButton jRadioButton22 = new JRadioButton(messages.translate("quickExportFrame.excel"));

		// The match ignores case, so a stored "pdf" selects the PDF button; any other value leaves
		// all three unselected, and outputType keeps that value until a button is clicked.
		if (outputType.equalsIgnoreCase("PDF"))
			jRadioButton1.setSelected(true);
		else if (outputType.equalsIgnoreCase("HTML"))
			jRadioButton2.setSelected(true);
		else if (outputType.equalsIgnoreCase("XLSX"))
			jRadioButton22.setSelected(true);

		// Listeners are attached after the preselection, so setting the initial button does not
		// rewrite outputType; a stored "pdf" is saved back in lowercase unless the user clicks a
		// button.
		jRadioButton1.addItemListener(new PdfSelectedListener(this));
		jRadioButton2.addItemListener(new HtmlSelectedListener(this));
		jRadioButton22.addItemListener(new XlsxSelectedListener(this));

		// Grouping makes the three type buttons mutually exclusive.
		ButtonGroup bG = new ButtonGroup();
		bG.add(jRadioButton1);
		bG.add(jRadioButton2);
		bG.add(jRadioButton22);
		pnlRow2.add(jRadioButton1);
		pnlRow2.add(jRadioButton2);
		pnlRow2.add(jRadioButton22);
		pnlForm.add(pnlRow2);

		String str3 = messages.translate("quickExportFrame.exists");

		pnlForm.add(new JLabel(str3 + " : "));

		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		JRadioButton jRadioButton3 = new JRadioButton(messages.translate("quickExportFrame.overwrite"));
		JRadioButton jRadioButton4 = new JRadioButton(messages.translate("quickExportFrame.newname"));

		// Only "true" or "false", in any case, selects a button; any other stored value leaves
		// both unselected and is saved back unchanged unless the user picks one.
		if (overwriteSetting.equalsIgnoreCase("true"))
			jRadioButton3.setSelected(true);
		else if (overwriteSetting.equalsIgnoreCase("false"))
			jRadioButton4.setSelected(true);

		jRadioButton3.addItemListener(new OverwriteSelectedListener(this));
		jRadioButton4.addItemListener(new NewNameSelectedListener(this));

		ButtonGroup bG2 = new ButtonGroup();
		bG2.add(jRadioButton3);
		bG2.add(jRadioButton4);

		pnlRow3.add(jRadioButton3);
		pnlRow3.add(jRadioButton4);

		pnlForm.add(pnlRow3);

		String str4 = messages.translate("quickExportFrame.autoExport");
		pnlForm.add(new JLabel(str4 + " : "));

		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		JCheckBox jACheck = new JCheckBox(messages.translate("quickExportFrame.autoExportPreview"));
		// Starts from the loaded flag; the listener is attached afterwards, so the preselection
		// itself writes nothing.
		jACheck.setSelected(autoExportPreview);
		jACheck.addItemListener(new AutoExportPreviewToggleListener(this, jACheck));

		JCheckBox jACheck2 = new JCheckBox(messages.translate("quickExportFrame.autoExportPrint"));
		jACheck2.setSelected(autoExportPrint);
		jACheck2.addItemListener(new AutoExportPrintToggleListener(this, jACheck2));

		pnlRow5.add(jACheck);
		pnlRow5.add(Box.createHorizontalStrut(20));
		pnlRow5.add(jACheck2);

		pnlForm.add(pnlRow5);

		dlgPanel.add(pnlForm);

		// Add components to dialog.
		getContentPane().add(AppUtils.createMessageComponent("textMesg.quickExport"), BorderLayout.NORTH);
		// The form panel goes in the center, wrapped by CustomFieldDao, below the message
		// component placed north.
		getContentPane().add(CustomFieldDao.wrapComponent(dlgPanel), BorderLayout.CENTER);
		Container contentPane = getContentPane();
		JButton saveButton = new JButton(messages.translate("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		// Save runs SaveSettingsListener, which calls saveSettings; cancel runs
		// CancelDialogListener3, which only disposes the dialog.
		saveButton.addActionListener(saveListener);
		JButton cancelButton = new JButton(messages.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		contentPane.add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);

		// Packs to the preferred size before the size is fixed and the dialog is positioned, since
		// placement depends on the packed size.
		pack();
		setResizable(false);
		setLocation((parentFrame.getToolkit().getScreenSize().width / 2) - (parentFrame.getWidth() / 2),
				(parentFrame.getToolkit().getScreenSize().height / 2) - (parentFrame.getHeight() / 2));

		setLocationRelativeTo(parentFrame);
		// For this modal dialog, the call blocks until the dialog is closed.
		setVisible(true);

	}

	/**
	 * Saves each setting under its code and copies it into AppSettings, then commits once. If any
	 * step throws, the exception is printed and the dialog stays open, while AppSettings values
	 * copied before the failure keep their new values.
	 */
	final void saveSettings() {
		try {
			// All six rows are written through this one connection, followed by a single commit at
			// the end.
			Connection conn = DatabaseManager.connectExisting("easydoc");

			// One ProductInfo is reused; its code and value are reset before each saveToDb.
			ProductInfo info = new ProductInfo();
			info.setCode("QUICK_EXPORT_AUTO_PREVIEW");
			// String concatenation stores the boolean as the text "true" or "false".
			info.setValue(autoExportPreview + "");
			info.saveToDb(conn);
			AppSettings.quickExportAutoPreview = autoExportPreview;

			info.setCode("QUICK_EXPORT_AUTO_PRINT");
			info.setValue(autoExportPrint + "");
			info.saveToDb(conn);
			AppSettings.quickExportAutoPrint = autoExportPrint;

			info.setCode("QUICK_EXPORT_FOLDER");
			// This may be an empty string if the clear button was used.
			info.setValue(outputFolder);
			info.saveToDb(conn);
			AppSettings.headerLine1 = outputFolder;

			info.setCode("QUICK_EXPORT_REPORT_FOLDER");
			info.setValue(reportFolder);
			info.saveToDb(conn);
			AppSettings.headerLine2 = reportFolder;

			info.setCode("QUICK_EXPORT_TYPE");
			info.setValue(outputType);
			info.saveToDb(conn);
			AppSettings.footerLine1 = outputType;

			info.setCode("QUICK_EXPORT_OVERWRITE");
			info.setValue(overwriteSetting);
			info.saveToDb(conn);
			AppSettings.footerLine2 = overwriteSetting;

			conn.commit();
			conn.close();

			dispose();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

}
