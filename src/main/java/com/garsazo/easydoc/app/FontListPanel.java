/*
 * Holds the installed font families in a list model shown by a JList; the owner dialog builds the
 * list pane and an add button from it. Installing reads the chosen file as a font, copies it,
 * stores a new family in the database and appends it to the model. The list therefore grows
 * without a reload.
 */
package com.garsazo.easydoc.app;

import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.garsazo.easydoc.report.FontFamily;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;

/**
 * The installed fonts of the font dialog, with a button that installs a TrueType or OpenType file:
 * the file is copied into the workspace's resource folder and the family is stored in the FONT
 * table, which also rewrites the FOP configuration (FontFamily.persist).
 */
final class FontListPanel {

	private final JDialog dialog;
	private final DefaultListModel<FontFamily> model = new DefaultListModel<>();

	/**
	 * families must contain only FontFamily objects, or the cast throws ClassCastException.
	 */
	FontListPanel(JDialog dialog, JFrame owner, ArrayList families) {
		this.dialog = dialog;
		for (Object f : families) {
			model.addElement((FontFamily) f);
		}
	}

	final JPanel buildButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JButton add = new JButton(ImageLoader.loadIcon("images/addItem16.png"));
		add.addActionListener(e -> install());
		panel.add(add);
		return panel;
	}

	final JScrollPane buildListPane() {
		return new JScrollPane(new JList<>(model));
	}

	private void install() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("TrueType / OpenType", "ttf", "otf"));
		if (chooser.showOpenDialog(dialog) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File source = chooser.getSelectedFile();
		// Try-with-resources closes the connection on every path, including failures.
		try (Connection conn = DatabaseManager.connectExisting("easydoc")) {
			// Parsing comes before the copy, so a file that is not a valid font throws here and
			// nothing is copied or stored.
			Font font = Font.createFont(Font.TRUETYPE_FONT, source);
			File target = new File(ProductInfo.getDirectory("resource"), source.getName());
			FileOps.copyFile(source, target);
			FontFamily family = new FontFamily(font.getFamily());
			family.setRegularFile(target.getName());
			// The id is the FONT table's current row count; for example, three stored fonts give
			// the new family id 3.
			family.setFontId(AppUtils.queryCount(conn, "FONT"));
			family.persist(conn);
			model.addElement(family);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(dialog, ex.getMessage());
		}
	}
}
