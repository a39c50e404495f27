/*
 * A modal dialog for setting up PDF digital signing. buildDialog decrypts the SID0 record from the
 * easydoc database and splits it into certificate file name, password, timestamp URL, signer name,
 * location and position code. It then shows either an editable entry form or a read-only view with
 * a revoke button. The listener classes in this package reach the package-visible fields to toggle
 * inputs. save() checks the inputs, copies the certificate into the resource directory, writes the
 * encrypted record and reloads the signing configuration. The constructor only creates components,
 * so buildDialog must be called to lay the dialog out and show it.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.PdfDocuments;
import com.garsazo.easydoc.util.PdfSigner;

public final class SignatureDialog extends JDialog {

	/**
	 * Owner frame, used as the parent for message boxes and for centring the dialog.
	 */
	JFrame parentFrame;
	Messages bundle;
	private JTextField certificateField;
	/**
	 * Package-visible so that both show-password listeners can change its echo char.
	 */
	JPasswordField passwordField;
	private JTextField timestampUrlField;
	JTextField signerNameField;
	JTextField signerLocationField;
	/**
	 * In the entry form this box turns the signer inputs on and off; in save() it decides whether
	 * the position combo is read at all.
	 */
	JCheckBox visibleCheckBox;
	/**
	 * Item order is 0 to 5, and save() maps these indexes to the codes SL, SR, TL, TR, BL and BR.
	 */
	JComboBox positionCombo;
	/**
	 * These two buttons are created once here, unlike the text fields that buildDialog creates
	 * again on each build.
	 */
	JButton removeButton = new JButton();
	JButton imageButton = new JButton();
	/**
	 * Absolute path of the image picked in the form; an empty string means none was picked.
	 * RemoveImageListener and VisibleCheckListener reset it.
	 */
	String imagePath = "";
	private ActionListener saveListener;
	private ActionListener cancelListener;
	/**
	 * The certificate in the resource directory named by the stored record. It is null when there
	 * is no record or the file is missing, and null selects the entry form with a Save button.
	 */
	File signatureFile = null;
	
	public SignatureDialog(JFrame parent, Messages bundle) {
		// Modal with an empty title; buildDialog sets the translated title.
		super(parent, "", true);
		
		JRootPane root = this.getRootPane();
		// Binding on the root pane for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape reach
		// EscapeKeyAction wherever the focus is inside the dialog.
		InputMap inputMap = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = root.getActionMap();
		actionMap.put("escape", new EscapeKeyAction(this));
		
		this.parentFrame = parent;
		this.bundle = bundle;
		
		certificateField = new JTextField(20);
		
		passwordField = new JPasswordField(20);
		passwordField.setEchoChar('*');
		
		timestampUrlField = new JTextField(20);
		
		signerNameField = new JTextField(20);
		
		signerLocationField = new JTextField(20);
		
		visibleCheckBox = new JCheckBox();
		
		positionCombo = new JComboBox();
		
		// Created once and shared by every button panel that createButtonPanel builds.
		saveListener = new SaveActionListener(this);
		cancelListener = new CancelActionListener(this);
	} // constructor
	
	public final void buildDialog() {
		// Stays empty if the record is missing, its value is empty or the database throws, and
		// then the entry form is shown.
		String sig = "";
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");
			ProductInfo pi = new ProductInfo();
			pi.setCode("SID0");
			pi.loadFromDb(conn);
			// Only a non-empty value is decrypted; revoking stores an empty value.
			if (pi.getValue().length() > 0) {
				sig = AppUtils.decrypt(pi.getValue());
			}
			conn.close();
		} catch (DatabaseException e1) {
			e1.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		String file = "";
		String p = "";
		String f1 = "";
		String n = "";
		String loc = "";
		String pos = "NO";
		
		if (sig.length() > 0 && sig.indexOf(":_:_:") >= 0) {
			// The limit -1 keeps trailing empty fields. For example,
			// "a.pfx:_:_:pw:_:_::_:_::_:_::_:_:NO" gives six parts, with empty URL, name and
			// location. A three-part record keeps name and location empty and pos at "NO".
			String[] parts = sig.split(":_:_:", -1);
			file = parts[0];
			p = parts[1];
			f1 = parts[2];
			if (parts.length == 6) {
				n = parts[3];
				loc = parts[4];
				pos = parts[5];
			}
			signatureFile = new File(ProductInfo.getDirectory("resource"), file);
			// A record whose certificate file no longer exists is treated like no record, so its
			// stored values are dropped.
			if (!signatureFile.exists()) { // revoked
				signatureFile = null;
				p = "";
				f1 = "";
				n = "";
				loc = "";
				pos = "NO";
			}
		} else {
			signatureFile = null;
			p = "";
			f1 = "";
			n = "";
			loc = "";
			pos = "NO";
			
			// New fields replace any that an earlier view-mode build made read-only and filled,
			// such as after a revoke, so the form starts editable and empty.
			certificateField = new JTextField(20);
			passwordField = new JPasswordField(20);
			passwordField.setEchoChar('*');
			passwordField.setEnabled(true);
			timestampUrlField = new JTextField(20);
			timestampUrlField.setEnabled(true);
			signerNameField = new JTextField(20);
			signerNameField.setEnabled(true);
			signerLocationField = new JTextField(20);
			signerLocationField.setEnabled(true);
		}
		
		setTitle(bundle.translate("signature.digitalSignature"));
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		JPanel messagePanel = AppUtils.createMessagePanel("signature.text");
		panel.add(messagePanel);
		
		JPanel contentPanel = new JPanel(new FormLayout2());
		if (signatureFile == null) {
			JLabel label = new JLabel(bundle.translate("signature.digitalCertificate") + " : ");
			contentPanel.add(label);
			JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			// Not editable: only the file chooser, limited to the pfx extension, fills in the
			// certificate path.
			certificateField = new JTextField(20);
			certificateField.setEditable(false);
			p1.add(certificateField);
			JButton open = new JButton(ImageLoader.loadIcon("images/folder16.png"));
			open.setToolTipText(bundle.translate("tip.clickToOpen"));
			open.setText(bundle.translate("button.browse"));
			open.setBorderPainted(true);
			ArrayList<String> exts1 = new ArrayList(List.of("pfx"));
			open.addActionListener(new FileChooserAction(this, bundle, exts1,
			bundle.translate("signature.digitalCertificate"), certificateField));
			p1.add(open);
			contentPanel.add(p1);
			
			JLabel label1 = new JLabel(bundle.translate("signature.savePassword") + " : ");
			contentPanel.add(label1);
			JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			p2.add(passwordField);
			JCheckBox cb = new JCheckBox(bundle.translate("signature.showPassword"));
			cb.addItemListener(new ShowPasswordListener(this));
			p2.add(cb);
			contentPanel.add(p2);
			
			JLabel label2 = new JLabel(bundle.translate("signature.timestampUrl") + " : ");
			contentPanel.add(label2);
			JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			p3.add(timestampUrlField);
			contentPanel.add(p3);
			
			JLabel label3 = new JLabel(bundle.translate("signature.visible"));
			contentPanel.add(label3);
			// Reset to enabled and unchecked, because a view-mode build may have disabled or
			// checked this same box.
			visibleCheckBox.setEnabled(true);
			visibleCheckBox.setSelected(false);
			visibleCheckBox.addItemListener(new VisibleCheckListener(this));
			JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			p4.add(visibleCheckBox);
			contentPanel.add(p4);
			
			JLabel label4 = new JLabel(bundle.translate("signature.signerName") + " : ");
			contentPanel.add(label4);
			JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			// The visible-signature inputs start disabled until VisibleCheckListener sees the box
			// checked.
			signerNameField.setEnabled(false);
			p5.add(signerNameField);
			contentPanel.add(p5);
			
			JLabel label5 = new JLabel(bundle.translate("signature.signerLocation") + " : ");
			contentPanel.add(label5);
			JPanel p6 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			signerLocationField.setEnabled(false);
			p6.add(signerLocationField);
			contentPanel.add(p6);
			
			JLabel label6 = new JLabel(bundle.translate("signature.image") + " : ");
			contentPanel.add(label6);
			JPanel p7 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			imageButton.setEnabled(false);
			imageButton.setText(bundle.translate("signature.addImage"));
			imageButton.setBorderPainted(true);
			imageButton.setMargin(new Insets(2, 2, 2, 2));
			// The chooser callback ignores an image that fails checkImageSize. Otherwise it
			// records the path and shows a 120-pixel thumbnail; the image is only converted when
			// save() runs.
			imageButton.addActionListener(new FileChooserAction(this, bundle,
					ImageUtil.getImageExtensions(),
					bundle.translate("signature.addImage"), "",
					(imageFile) -> {
						if (!ImageUtil.checkImageSize(imageFile)) {
							return;
						}
						imagePath = imageFile.getAbsolutePath();
						ImageIcon icon = ImageUtil.createThumbnailIcon(imageFile, 120);
						imageButton.setIcon(icon);
					},
					0));
			// A fixed 100x80 size keeps the button the same whether it shows text or a thumbnail.
			Dimension d = new Dimension(100, 80);
			imageButton.setPreferredSize(d);
			p7.add(imageButton);
			removeButton.setEnabled(false);
			removeButton.setText(bundle.translate("button.remove"));
			removeButton.addActionListener(new RemoveImageListener(this));
			p7.add(removeButton);
			contentPanel.add(p7);
			
			JLabel label7 = new JLabel(bundle.translate("signature.position") + " : ");
			contentPanel.add(label7);
			JPanel p8 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			// The order here must match the index-to-code mapping in save(); for example, the
			// third item, index 2, is saved as "TL".
			Vector<String> vector = new Vector();
			vector.add(bundle.translate("signature.posSL"));
			vector.add(bundle.translate("signature.posSR"));
			vector.add(bundle.translate("signature.posTL"));
			vector.add(bundle.translate("signature.posTR"));
			vector.add(bundle.translate("signature.posBL"));
			vector.add(bundle.translate("signature.posBR"));
			// The combo is replaced, so the field now points at this instance, which
			// VisibleCheckListener and save() read.
			positionCombo = new JComboBox(vector);
			positionCombo.setEnabled(false);
			p8.add(positionCombo);
			contentPanel.add(p8);
			
			panel.add(contentPanel);
		} else {
			// View mode: every value comes from the stored record and can't be edited.
			JLabel label = new JLabel(bundle.translate("signature.digitalCertificate") + " : ");
			contentPanel.add(label);
			JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			certificateField = new JTextField(20);
			certificateField.setEditable(false);
			// Shows only the certificate file name, since the record stores just the name.
			certificateField.setText(signatureFile.getName());
			p1.add(certificateField);
			contentPanel.add(p1);
			
			JLabel label1 = new JLabel(bundle.translate("signature.savePassword") + " : ");
			contentPanel.add(label1);
			JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			// Reuses the existing password field and loads the stored password into it, read-only,
			// so the view toggle can reveal it.
			passwordField.setText(p);
			passwordField.setEditable(false);
			p2.add(passwordField);
			JCheckBox cb = new JCheckBox(bundle.translate("signature.showPassword"));
			cb.addItemListener(new ShowPasswordViewListener(this));
			p2.add(cb);
			contentPanel.add(p2);
			
			JLabel label2 = new JLabel(bundle.translate("signature.timestampUrl") + " : ");
			contentPanel.add(label2);
			JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			timestampUrlField.setText(f1);
			timestampUrlField.setEditable(false);
			p3.add(timestampUrlField);
			contentPanel.add(p3);
			
			JLabel label3 = new JLabel(bundle.translate("signature.visible"));
			contentPanel.add(label3);
			visibleCheckBox.setEnabled(false);
			// Checked for any stored position other than "NO"; the box is disabled, so it only
			// reports the setting.
			if (!pos.equals("NO")) {
				visibleCheckBox.setSelected(true);
			}
			contentPanel.add(visibleCheckBox);
			
			JLabel label4 = new JLabel(bundle.translate("signature.signerName") + " : ");
			contentPanel.add(label4);
			JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			signerNameField.setText(n);
			signerNameField.setEditable(false);
			p5.add(signerNameField);
			contentPanel.add(p5);
			
			JLabel label5 = new JLabel(bundle.translate("signature.signerLocation") + " : ");
			contentPanel.add(label5);
			JPanel p6 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			signerLocationField.setText(loc);
			signerLocationField.setEditable(false);
			p6.add(signerLocationField);
			contentPanel.add(p6);
			
			JLabel label6 = new JLabel(bundle.translate("signature.image") + " : ");
			contentPanel.add(label6);
			JPanel p7 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			JLabel labelImage = new JLabel();
			// Previews the image file at PdfSigner.signatureImage, the same file save() writes.
			ImageIcon icon = ImageUtil.createThumbnailIcon(PdfSigner.signatureImage, 120);
			labelImage.setIcon(icon);
			p7.add(labelImage);
			contentPanel.add(p7);
			
			JLabel label7 = new JLabel(bundle.translate("signature.position") + " : ");
			contentPanel.add(label7);
			JPanel p8 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			JTextField pfield = new JTextField(20);
			pfield.setEditable(false);
			
			// Turns the stored code back into its translated label; an unknown code leaves the
			// field blank.
			switch (pos) {
			case "SL":
				pfield.setText(bundle.translate("signature.posSL"));
				break;
			case "SR":
				pfield.setText(bundle.translate("signature.posSR"));
				break;
			case "TL":
				pfield.setText(bundle.translate("signature.posTL"));
				break;
			case "TR":
				pfield.setText(bundle.translate("signature.posTR"));
				break;
			case "BL":
				pfield.setText(bundle.translate("signature.posBL"));
				break;
			case "BR":
				pfield.setText(bundle.translate("signature.posBR"));
				break;
			}

			p8.add(pfield);
			contentPanel.add(p8);
			
			panel.add(contentPanel);
			
			// Only view mode offers revoke, which clears the record and rebuilds this dialog.
			JButton revoke = new JButton(bundle.translate("signature.revoke"));
			revoke.addActionListener(new RevokeListener(this));
			JPanel p9 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			p9.add(revoke);
			panel.add(p9);
		}

		com.garsazo.easydoc.util.FastScrollPane container = CustomFieldDao.wrapComponent(panel);
		getContentPane().add(container, BorderLayout.CENTER);
		// The entry form gets Save and Cancel, while view mode gets only Cancel, so a stored
		// configuration can't be overwritten without revoking it first.
		if (signatureFile == null) {
			getContentPane().add(createButtonPanel(true), BorderLayout.SOUTH);
		} else {
			getContentPane().add(createButtonPanel(false), BorderLayout.SOUTH);
		}

		this.pack();
		this.setResizable(false);
		this.setLocation(parentFrame.getToolkit().getScreenSize().width/2 - parentFrame.getWidth()/2,
				parentFrame.getToolkit().getScreenSize().height/2 - parentFrame.getHeight()/2);
		// Called last, so this decides the final position, centred over the parent.
		this.setLocationRelativeTo(parentFrame);
		// On a modal dialog this call blocks until the dialog is disposed.
		this.setVisible(true);
	} // buildDialog
	
	/**
	 * With save true it builds Save and Cancel buttons; otherwise it builds Cancel alone, and both
	 * forms use the shared listeners.
	 */
	private JPanel createButtonPanel(boolean save) {
		if (save) {
			JButton save1 = new JButton(bundle.translate("button.save"));
			save1.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			save1.addActionListener(saveListener);
			JButton cancel = new JButton(bundle.translate("button.cancel"));
			cancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			cancel.addActionListener(cancelListener);
			return CustomFieldDao.createButtonPanel(save1, cancel);
		} else {
			JButton cancel = new JButton(bundle.translate("button.cancel"));
			cancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			cancel.addActionListener(cancelListener);
			return CustomFieldDao.createButtonPanel(cancel);
		}
	} // createButtonPanel
	
	/**
	 * Checks run in order, and the first failure shows a message and returns while the dialog
	 * stays open. Success, or any caught exception, ends with dispose.
	 */
	final void save() {
		try {
			String pos = "NO";
			// An unchecked box gives -1, which matches no case and keeps "NO". For example, a
			// checked box with index 3 gives "TR".
			switch (visibleCheckBox.isSelected() ? positionCombo.getSelectedIndex() : -1) {
				case 0:
					pos = "SL";
					break;
				case 1:
					pos = "SR";
					break;
				case 2:
					pos = "TL";
					break;
				case 3:
					pos = "TR";
					break;
				case 4:
					pos = "BL";
					break;
				case 5:
					pos = "BR";
					break;
			}
			
			// A certificate file is required.
			if (certificateField.getText().trim().length() == 0) {
				String[] args = {bundle.translate("signature.digitalCertificateRequire")};
				ConfigStore.showMessage(parentFrame, bundle.translate("signature.digitalSignature"),
						bundle.translate("signature.digitalSignature"), args, null);
				return;
			}
			
			// The password must not be empty.
			String p = new String(passwordField.getPassword());
			if (p.length() == 0) {
				String[] args = {bundle.translate("signature.inputPassword")};
				ConfigStore.showMessage(parentFrame, bundle.translate("signature.digitalSignature"),
						bundle.translate("signature.digitalSignature"), args, null);
				return;
			}
			
			// The timestamp URL is optional, but if given it must start with "http" in any case.
			// For example, "Https..." passes and "ftp..." is rejected.
			if (timestampUrlField.getText().trim().length() > 0
					&& !timestampUrlField.getText().trim().toLowerCase().startsWith("http")) {
				String[] args = {bundle.translate("signature.timestampUrlValid")};
				ConfigStore.showMessage(parentFrame, bundle.translate("signature.digitalSignature"),
						bundle.translate("signature.digitalSignature"), args, null);
				return;
			}
			
			// A signer name is required only when a visible position was chosen.
			if (!pos.equals("NO") && signerNameField.getText().trim().length() == 0) {
				String[] args = {bundle.translate("signature.signerNameRequired")};
				ConfigStore.showMessage(parentFrame, bundle.translate("signature.digitalSignature"),
						bundle.translate("signature.digitalSignature"), args, null);
				return;
			}
			
			File cert = new File(certificateField.getText().trim());
			// The certificate is copied into the resource directory, and the record keeps only its
			// name, which buildDialog looks up there.
			FileOps.copyFileToDir(cert, new File(ProductInfo.getDirectory("resource")));
			
			// A new 300x300 square PNG is written only when a picked image still exists; otherwise
			// the existing image file stays as it is.
			if (imagePath.length() > 0 && new File(imagePath).exists()) {
				ImageUtil.createSquarePng(new File(imagePath), PdfSigner.signatureImage, 300, 300);
			}

			Connection conn = DatabaseManager.connectExisting("easydoc");
			ProductInfo pi = new ProductInfo();
			pi.setCode("SID0");
			// The field order must match the split indexes 0 to 5 in buildDialog. A value that
			// contains the separator would shift the fields when it is read back.
			String sig = cert.getName() + ":_:_:"
					+ new String(passwordField.getPassword()) + ":_:_:"
					+ timestampUrlField.getText().trim() + ":_:_:"
					+ signerNameField.getText().trim() + ":_:_:"
					+ signerLocationField.getText().trim() + ":_:_:"
					+ pos;
			// Always true, because the separators alone make the string non-empty, so the stored
			// value is always encrypted.
			if (sig.length() > 0) {
				sig = AppUtils.encrypt(sig);
			}
			pi.setValue(sig);
			pi.saveToDb(conn);
			conn.commit();
			conn.close();
			
			// Reloads so that later signing uses the configuration just saved.
			PdfDocuments.loadSignatureConfig();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		this.dispose();
	}
	
} // SignatureDialog
