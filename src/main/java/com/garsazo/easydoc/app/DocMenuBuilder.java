/*
 * Builds the Swing menu bar for a document window and wires every item to one caller-supplied
 * ActionListener, which tells items apart by action command strings such as SAVE, FONT_Times or
 * CHANGE_COLOR-. The builder is set up first, through a constructor carrying the current font
 * size, font name, writing mode and color plus the mode setters. buildMenuBar then reads that
 * state to pick one of three layouts: batch, save or the full default layout. The current settings
 * decide which radio items and color swatches start selected, and in read-only use which items
 * stay visible. The lite flag, set only by the no-argument constructor, trims the default layout
 * to File, Export and Password menus plus any ordering menu. Each build replaces the menuBar field
 * with a fresh GradientMenuBar and returns it, reusing the menu and menuItem fields as scratch
 * references along the way.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.FontFamily;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.Messages;

/**
 * Holds one set of display settings and mode flags; buildMenuBar may be called repeatedly and
 * rebuilds from these fields each time, so setters must run before the build they should affect.
 */
public final class DocMenuBuilder {
	/**
	 * Package-visible and replaced by every full build; before the first build it is a plain empty
	 * JMenuBar, whose background also serves as the fallback color for the next bar.
	 */
	JMenuBar menuBar = new JMenuBar();
	/**
	 * Scratch reference reassigned for each top-level menu in turn; the ordering blocks read the
	 * font of whatever menu it holds at that moment, so the order of the blocks decides which font
	 * they derive from.
	 */
	private JMenu menu;
	/**
	 * Scratch reference for the latest item; the separator test in the default layout reads its
	 * visibility, so at that point it must still hold the Save item or the Version item.
	 */
	private JMenuItem menuItem;
	/**
	 * Settings used only to preselect items, and none may be null because each is read with equals
	 * or length. fontName is a built-in name (Helvetica, Times, Courier, ChineseFont) or a font id
	 * as text; writingMode is empty or -rl; an empty color means unset.
	 */
	private String fontSize, fontName, writingMode, color;
	/**
	 * When true the default layout drops the Version item, both properties items, the font and
	 * size menus and the color menu.
	 */
	private boolean lite = false;

	/**
	 * Empty by default; raw and prr narrow the Export menu, and raw also drops Preview and Print
	 * from File.
	 */
	private String exportMode = "";
	/**
	 * When true, editing items are hidden or disabled and each radio group shows only its selected
	 * entry; the four-argument constructor leaves it false.
	 */
	private boolean readOnly;
	/**
	 * Tested after the locked-save early return but before saveMode, so when both flags are true
	 * the batch layout is built.
	 */
	private boolean batchMode = false;
	/**
	 * Combined with a locked LockOverlay it makes buildMenuBar return the existing bar untouched;
	 * otherwise it selects the save layout.
	 */
	private boolean saveMode = false;

	/**
	 * Lite builder with size MEDIUM, font Helvetica, left-to-right writing mode (empty string) and
	 * no color; readOnly stays false.
	 */
	public DocMenuBuilder() {
		this("MEDIUM", "Helvetica", "", "");
		// Set after delegating because the four-argument constructor never touches lite.
		lite = true;
	}

	/**
	 * Full builder with lite false; readOnly keeps its default false, so a read-only bar needs the
	 * five-argument form.
	 */
	public DocMenuBuilder(String fontSize, String fontName, String writingMode, String color) {
		this.fontSize = fontSize;
		this.fontName = fontName;
		this.writingMode = writingMode;
		this.color = color;
	}

	/**
	 * Same settings as the four-argument constructor plus readOnly, assigned directly instead of
	 * by delegation; lite stays false.
	 */
	public DocMenuBuilder(String fontSize, String fontName, String writingMode, String color, boolean readOnly) {
		this.fontSize = fontSize;
		this.fontName = fontName;
		this.writingMode = writingMode;
		this.color = color;
		this.readOnly = readOnly;
	}

	/**
	 * Builds and returns a new bar from the current fields, with dic supplying every label through
	 * translate and listener receiving every action. Branches are tried in order: locked save mode
	 * returns the old bar, then batch mode, then save mode, and anything else falls through to the
	 * default layout.
	 */
	public final JMenuBar buildMenuBar(Messages dic, ActionListener listener) {
		
		// Returns before any rebuild, so the previous bar, or the empty initial one, keeps its
		// items and selections.
		if (saveMode && LockOverlay.isLocked()) {
			return menuBar;
		}
		if (batchMode) {

			// The batch layout takes its background from the current bar and ignores the color
			// field, unlike the save and default layouts.
			Color background = menuBar.getBackground();
			// Replacing the field first makes every later add go to the new bar.
			menuBar = new GradientMenuBar(this, background);

			// FILE
			menu = new JMenu("<html>" + dic.translate("menu.file") + "</html>");

			// Check if plain labels are enabled;
			// If so, display labels as plain text
			if (DateUtils.usesPlainLabels()) {
				menu = new JMenu(dic.translate("menu.file"));//$NON-NLS-1$
			}

			// Set after the plain-label swap above so the mnemonic lands on the menu object that
			// is actually added to the bar.
			menu.setMnemonic(KeyEvent.VK_F); //$NON-NLS-1$

			menuBar.add(menu);

			// Labelled with the batch-create text but fires the same SAVE command and platform
			// shortcut plus S as the other layouts; getMenuShortcutKeyMaskEx yields Ctrl or
			// Command depending on platform.
			menuItem = createItem(dic.translate("ccFrame.batchCreate"), KeyEvent.VK_S,
					KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()),
					"SAVE", listener); //$NON-NLS-1$ //$NON-NLS-2$
			menuItem.setIcon(ImageLoader.loadIcon("images/disk16.png"));//$NON-NLS-1$
			// Hidden rather than disabled when read-only, so the File menu then opens with a
			// separator followed by Preview.
			menuItem.setVisible(!readOnly);
			menu.add(menuItem);

			menu.addSeparator();

			// A null key stroke leaves the item without an accelerator.
			menuItem = createItem(dic.translate("menu.preview"), KeyEvent.VK_V, null,
					"PREVIEW", listener); //$NON-NLS-1$ //$NON-NLS-2$
			menuItem.setIcon(ImageLoader.loadIcon("images/preview16.png"));//$NON-NLS-1$
			menu.add(menuItem);

			// Close uses the platform shortcut modifier with F4.
			menuItem = createItem(dic.translate("menu.close"), KeyEvent.VK_C, KeyStroke
					.getKeyStroke(KeyEvent.VK_F4, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "CLOSE",
					listener);
			menu.add(menuItem);

			// DOCUMENT FONT
			menu = new JMenu("<html>" + dic.translate("menu.docFont") + "</html>");

			// Check if plain labels are enabled;
			// If so, display labels as plain text
			if (DateUtils.usesPlainLabels()) {
				menu = new JMenu(dic.translate("menu.docFont"));//$NON-NLS-1$
			}

			// Four built-in fonts; each command is FONT_ followed by the same name that fontName
			// is compared against below.
			JRadioButtonMenuItem rad4 = new JRadioButtonMenuItem(dic.translate("menu.helvetica")); //$NON-NLS-1$
			rad4.setActionCommand("FONT_Helvetica"); //$NON-NLS-1$
			rad4.addActionListener(listener);

			JRadioButtonMenuItem rad5 = new JRadioButtonMenuItem(dic.translate("menu.times")); //$NON-NLS-1$
			rad5.setActionCommand("FONT_Times"); //$NON-NLS-1$
			rad5.addActionListener(listener);

			JRadioButtonMenuItem rad6 = new JRadioButtonMenuItem(dic.translate("menu.courier")); //$NON-NLS-1$
			rad6.setActionCommand("FONT_Courier"); //$NON-NLS-1$
			rad6.addActionListener(listener);

			JRadioButtonMenuItem rad4b = new JRadioButtonMenuItem(dic.translate("menu.chineseFont")); //$NON-NLS-1$
			rad4b.setActionCommand("FONT_ChineseFont"); //$NON-NLS-1$
			rad4b.addActionListener(listener);

			// Create selector
			if (fontName.equals("Helvetica")) { //$NON-NLS-1$
				rad4.setSelected(true);
			} else if (fontName.equals("Times")) { //$NON-NLS-1$
				rad5.setSelected(true);
			} else if (fontName.equals("Courier")) { //$NON-NLS-1$
				rad6.setSelected(true);
			} else if (fontName.equals("ChineseFont")) { //$NON-NLS-1$
				rad4b.setSelected(true);
			}

			// The Font menu also carries the writing mode items further down, separated from the
			// fonts.
			menu.setMnemonic(KeyEvent.VK_O); //$NON-NLS-1$
			menu.add(rad4);
			menu.add(rad5);
			menu.add(rad6);
			menu.add(rad4b);

			// The group keeps at most one font selected: fontName Times leaves rad5 selected,
			// while an id such as 12 leaves all four unselected until the loop below matches it.
			ButtonGroup fontGroup = new ButtonGroup();
			fontGroup.add(rad4);
			fontGroup.add(rad5);
			fontGroup.add(rad6);
			fontGroup.add(rad4b);

			// Extra families in this layout come from AppSettings.paymentMethods, cast to a
			// FontFamily list, rather than from the database query used by the default layout.
			for (FontFamily ff : (ArrayList<FontFamily>) AppSettings.paymentMethods) {
				JRadioButtonMenuItem radItem = new JRadioButtonMenuItem(ff.getFamily()); //$NON-NLS-1$
				// Command carries the family id, and the test below compares fontName with the id
				// as text, so fontName 12 selects the family whose id is 12.
				radItem.setActionCommand("FONT_" + ff.getFontId()); //$NON-NLS-1$
				radItem.addActionListener(listener);
				fontGroup.add(radItem);
				// Create selector
				if (fontName.equals(ff.getFontId() + "")) { //$NON-NLS-1$
					radItem.setSelected(true);
				}
				menu.add(radItem);
			}

			// Hides every unselected font; if fontName matched nothing, all font items vanish and
			// only the separator and writing mode items remain.
			if (readOnly) {
				for (Enumeration e = fontGroup.getElements(); e.hasMoreElements();) {
					AbstractButton button = (AbstractButton) e.nextElement();
					if (!button.isSelected()) {
						button.setVisible(false);
					}
				}
			}

			menu.addSeparator();

			// Create writing mode items
			JRadioButtonMenuItem rad7 = new JRadioButtonMenuItem(dic.translate("preferencesFrame.writingModeLR")); //$NON-NLS-1$
			// The command suffix is the writingMode value itself: empty for left-to-right, -rl for
			// right-to-left.
			rad7.setActionCommand("WRITINGMODE_"); //$NON-NLS-1$
			rad7.addActionListener(listener);
			JRadioButtonMenuItem rad8 = new JRadioButtonMenuItem(dic.translate("preferencesFrame.writingModeRL")); //$NON-NLS-1$
			rad8.setActionCommand("WRITINGMODE_-rl"); //$NON-NLS-1$
			rad8.addActionListener(listener);

			// Create selector
			if (writingMode.equals("")) { //$NON-NLS-1$
				rad7.setSelected(true);
			} else if (writingMode.equals("-rl")) { //$NON-NLS-1$
				rad8.setSelected(true);
			}

			// Any writingMode other than the empty string or -rl leaves both items unselected.
			menu.add(rad7);
			menu.add(rad8);

			// A group separate from the fonts, so one font and one writing mode can both be
			// selected in the same menu.
			ButtonGroup bg3 = new ButtonGroup();
			bg3.add(rad7);
			bg3.add(rad8);

			// Keeps only the selected mode visible; when neither is selected the else branch hides
			// rad7 and rad8 stays shown.
			if (readOnly) {
				if (rad7.isSelected()) {
					rad8.setVisible(false);
				} else {
					rad7.setVisible(false);
				}
			}
			menuBar.add(menu);

			// DOCUMENT FONT SIZE
			menu = new JMenu("<html>" + dic.translate("menu.docFontSize") + "</html>");

			// Check if plain labels are enabled;
			// If so, display labels as plain text
			if (DateUtils.usesPlainLabels()) {
				menu = new JMenu(dic.translate("menu.docFontSize"));//$NON-NLS-1$
			}

			// Seven size items whose command suffix matches the fontSize strings tested below.
			JRadioButtonMenuItem EXTRALARGE = new JRadioButtonMenuItem(dic.translate("menu.extralarge")); //$NON-NLS-1$
			EXTRALARGE.setActionCommand("FONTSIZE_EXTRALARGE"); //$NON-NLS-1$
			EXTRALARGE.addActionListener(listener);

			JRadioButtonMenuItem LARGER = new JRadioButtonMenuItem(dic.translate("menu.larger")); //$NON-NLS-1$
			LARGER.setActionCommand("FONTSIZE_LARGER"); //$NON-NLS-1$
			LARGER.addActionListener(listener);

			JRadioButtonMenuItem LARGE = new JRadioButtonMenuItem(dic.translate("menu.large")); //$NON-NLS-1$
			LARGE.setActionCommand("FONTSIZE_LARGE"); //$NON-NLS-1$
			LARGE.addActionListener(listener);

			JRadioButtonMenuItem MEDIUM = new JRadioButtonMenuItem(dic.translate("menu.medium")); //$NON-NLS-1$
			MEDIUM.setActionCommand("FONTSIZE_MEDIUM"); //$NON-NLS-1$
			MEDIUM.addActionListener(listener);

			JRadioButtonMenuItem SMALL = new JRadioButtonMenuItem(dic.translate("menu.small")); //$NON-NLS-1$
			SMALL.setActionCommand("FONTSIZE_SMALL"); //$NON-NLS-1$
			SMALL.addActionListener(listener);

			JRadioButtonMenuItem SMALLER = new JRadioButtonMenuItem(dic.translate("menu.smaller")); //$NON-NLS-1$
			SMALLER.setActionCommand("FONTSIZE_SMALLER"); //$NON-NLS-1$
			SMALLER.addActionListener(listener);

			JRadioButtonMenuItem EXTRASMALL = new JRadioButtonMenuItem(dic.translate("menu.extrasmall")); //$NON-NLS-1$
			EXTRASMALL.setActionCommand("FONTSIZE_EXTRASMALL"); //$NON-NLS-1$
			EXTRASMALL.addActionListener(listener);

			// Create selector
			ButtonGroup bg2 = new ButtonGroup();
			// The group is filled before the selection chain here; since at most one
			// setSelected(true) runs, the order makes no difference.
			bg2.add(EXTRALARGE);
			bg2.add(LARGER);
			bg2.add(LARGE);
			bg2.add(MEDIUM);
			bg2.add(SMALL);
			bg2.add(SMALLER);
			bg2.add(EXTRASMALL);

			// An unknown fontSize such as HUGE selects none of the seven.
			if (fontSize.equals("EXTRALARGE")) { //$NON-NLS-1$
				EXTRALARGE.setSelected(true);
			} else if (fontSize.equals("LARGER")) { //$NON-NLS-1$
				LARGER.setSelected(true);
			} else if (fontSize.equals("LARGE")) { //$NON-NLS-1$
				LARGE.setSelected(true);
			} else if (fontSize.equals("MEDIUM")) { //$NON-NLS-1$
				MEDIUM.setSelected(true);
			} else if (fontSize.equals("SMALL")) { //$NON-NLS-1$
				SMALL.setSelected(true);
			} else if (fontSize.equals("SMALLER")) { //$NON-NLS-1$
				SMALLER.setSelected(true);
			} else if (fontSize.equals("EXTRASMALL")) { //$NON-NLS-1$
				EXTRASMALL.setSelected(true);
			}

			menu.setMnemonic(KeyEvent.VK_S); //$NON-NLS-1$

			menu.add(EXTRALARGE);
			menu.add(LARGER);
			menu.add(LARGE);
			menu.add(MEDIUM);
			menu.add(SMALL);
			menu.add(SMALLER);
			menu.add(EXTRASMALL);

			// Read-only keeps only the current size: fontSize LARGE leaves LARGE visible and hides
			// the other six.
			if (readOnly) {
				for (Enumeration e = bg2.getElements(); e.hasMoreElements();) {
					AbstractButton button = (AbstractButton) e.nextElement();
					if (!button.isSelected()) {
						button.setVisible(false);
					}
				}
			}

			menuBar.add(menu);

			// Trial ordering menu, shown only when MainLauncher.licensed is false and
			// DateUtils.isTrial() holds; the glue added after it pushes the menus that follow
			// toward the right.
			if (!MainLauncher.licensed && DateUtils.isTrial()) {
				// Bold variant of the size menu's font, reused for both the ordering menu and its
				// item.
				Font menuFont = menu.getFont();
				Font newMenuFont = menuFont.deriveFont(Font.BOLD);

				// HTML title tinted with Colors.accent in hex form; the plain-label check below
				// swaps it for unstyled text.
				String html = "<html><font color='#" + DateUtils.toHex(Colors.accent) + "'><b>"
						+ dic.translate("menu.orderNow") + "</b></font></html>";
				menu = new JMenu(html);

				if (DateUtils.usesPlainLabels()) {
					menu = new JMenu(dic.translate("menu.orderNow"));
				}

				menu.setFont(newMenuFont);
				menu.setForeground(Colors.accent);

				menuItem = createItem(dic.translate("menu.order"), //$NON-NLS-1$
						KeyEvent.VK_G, null, "ORDER", listener); //$NON-NLS-1$ //$NON-NLS-2$
				menuItem.setFont(newMenuFont);
				menuItem.setForeground(Colors.accent);
				// Hand cursor on the order item, set on the item only and not on its menu.
				menuItem.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));

				menu.add(menuItem);

				menuBar.add(menu);

				menuBar.add(Box.createGlue());

			}

			// change color menu
			menu = new JMenu(dic.translate("ccFrame.changeColor")); //$NON-NLS-1$ //$NON-NLS-1$

			// The color menu title is forced to black whatever the bar's background is.
			menu.setForeground(Color.BLACK);

			// Item that clears the color: its command is CHANGE_COLOR- with nothing after the
			// dash, and in plain-label mode a check mark flags it as current while color is empty.
			String notColor = "(not set)";
			if (DateUtils.usesPlainLabels() && color.length() == 0) {
				notColor = "\u2713 (not set)";
			}

			menuItem = createItem(notColor, KeyEvent.VK_C, null,
					"CHANGE_COLOR-", listener); //$NON-NLS-1$ //$NON-NLS-2$
			// The fixed 80 by 20 size and opaque background let each entry render as a block of
			// color; this clear item uses the bar's own background.
			menuItem.setPreferredSize(new Dimension(80, 20));
			menuItem.setOpaque(true);
			menuItem.setBackground(menuBar.getBackground());
			menuItem.setIcon(null);
			menuItem.setEnabled(!readOnly);
			menu.add(menuItem);

			// One swatch for each of indexes 0 to 7, so Document3.chartColors needs at least eight
			// entries; the command appends the raw entry while the background parses it with a
			// leading #.
			for (int i = 0; i < 8; i++) {

				menuItem = createItem("", KeyEvent.VK_C, null, "CHANGE_COLOR-" //$NON-NLS-1$ //$NON-NLS-2$
						+ Document3.chartColors[i], listener);
				menuItem.setPreferredSize(new Dimension(80, 20));
				menuItem.setOpaque(true);
				menuItem.setBackground(DateUtils.parseColor("#" + Document3.chartColors[i]));
				menuItem.setEnabled(!readOnly);

				// Icons are set only in plain-label mode, and the color_selected_ variant marks
				// the swatch whose entry equals color exactly.
				if (DateUtils.usesPlainLabels()) {
					if (Document3.chartColors[i].equals(color)) {
						menuItem.setIcon(
								ImageLoader.loadIcon("images/color_selected_" + Document3.chartColors[i] + ".png"));
					} else {
						menuItem.setIcon(ImageLoader.loadIcon("images/color_" + Document3.chartColors[i] + ".png"));
					}
				}

				menu.add(menuItem);
			}

			menuBar.add(menu);

			// Second ordering menu for unlicensed plain-label use, with its font taken from a
			// fresh JLabel, Colors.highlight for the title and mnemonic B; it appears alongside
			// the trial menu when both conditions hold.
			if (!MainLauncher.licensed && DateUtils.usesPlainLabels()) {
				Font menuFont = new JLabel().getFont();
				Font newMenuFont = new Font(menuFont.getFontName(), Font.BOLD, menuFont.getSize());

				menu = new JMenu(dic.translate("menu.orderNow"));
				menu.setFont(newMenuFont);
				menu.setForeground(Colors.highlight);
				menu.setMnemonic(KeyEvent.VK_B);

				menuItem = createItem(dic.translate("menu.order"), //$NON-NLS-1$
						KeyEvent.VK_G, null, "ORDER", listener);
				menuItem.setFont(newMenuFont);
				menuItem.setForeground(Colors.accent);
				menuItem.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));

				menu.add(menuItem);

				menuBar.add(menu);

				menuBar.add(Box.createGlue());

			}

			// The batch layout ends here without Export, Password, Version or Print items.
			return menuBar;

		}

		// The save layout repeats the batch layout, except that a set color becomes the bar
		// background and the first File item carries the plain save label.
		if (saveMode) {

			Color background = menuBar.getBackground();
			// An empty color keeps the current bar's background.
			if (color.length() > 0) {
				background = DateUtils.parseColor(color);
			}
			menuBar = new GradientMenuBar(this, background);

			// FILE
			menu = new JMenu("<html>" + dic.translate("menu.file") + "</html>");

			// Check if plain labels are enabled;
			// If so, display labels as plain text
			if (DateUtils.usesPlainLabels()) {
				menu = new JMenu(dic.translate("menu.file"));//$NON-NLS-1$
			}

			menu.setMnemonic(KeyEvent.VK_F); //$NON-NLS-1$

			menuBar.add(menu);

			// Same SAVE command and platform shortcut plus S as the other layouts, under the
			// ccFrame.save label.
			menuItem = createItem(dic.translate("ccFrame.save"), KeyEvent.VK_S,
					KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()),
					"SAVE", listener); //$NON-NLS-1$ //$NON-NLS-2$
			menuItem.setIcon(ImageLoader.loadIcon("images/disk16.png"));//$NON-NLS-1$
			// Read-only hides Save while Preview and Close stay available.
			menuItem.setVisible(!readOnly);
			menu.add(menuItem);

			menu.addSeparator();

			menuItem = createItem(dic.translate("menu.preview"), KeyEvent.VK_V, null,
					"PREVIEW", listener); //$NON-NLS-1$ //$NON-NLS-2$
			menuItem.setIcon(ImageLoader.loadIcon("images/preview16.png"));//$NON-NLS-1$
			menu.add(menuItem);

			menuItem = createItem(dic.translate("menu.close"), KeyEvent.VK_C, KeyStroke
					.getKeyStroke(KeyEvent.VK_F4, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "CLOSE",
					listener);
			menu.add(menuItem);

			// DOCUMENT FONT
			menu = new JMenu("<html>" + dic.translate("menu.docFont") + "</html>");

			// Check if plain labels are enabled;
			// If so, display labels as plain text
			if (DateUtils.usesPlainLabels()) {
				menu = new JMenu(dic.translate("menu.docFont"));//$NON-NLS-1$
			}

			JRadioButtonMenuItem rad4 = new JRadioButtonMenuItem(dic.translate("menu.helvetica")); //$NON-NLS-1$
			rad4.setActionCommand("FONT_Helvetica"); //$NON-NLS-1$
			rad4.addActionListener(listener);

			JRadioButtonMenuItem rad5 = new JRadioButtonMenuItem(dic.translate("menu.times")); //$NON-NLS-1$
			rad5.setActionCommand("FONT_Times"); //$NON-NLS-1$
			rad5.addActionListener(listener);

			JRadioButtonMenuItem rad6 = new JRadioButtonMenuItem(dic.translate("menu.courier")); //$NON-NLS-1$
			rad6.setActionCommand("FONT_Courier"); //$NON-NLS-1$
			rad6.addActionListener(listener);

			JRadioButtonMenuItem rad4b = new JRadioButtonMenuItem(dic.translate("menu.chineseFont")); //$NON-NLS-1$
			rad4b.setActionCommand("FONT_ChineseFont"); //$NON-NLS-1$
			rad4b.addActionListener(listener);

			// Create selector
			if (fontName.equals("Helvetica")) { //$NON-NLS-1$
				rad4.setSelected(true);
			} else if (fontName.equals("Times")) { //$NON-NLS-1$
				rad5.setSelected(true);
			} else if (fontName.equals("Courier")) { //$NON-NLS-1$
				rad6.setSelected(true);
			} else if (fontName.equals("ChineseFont")) { //$NON-NLS-1$
				rad4b.setSelected(true);
			}

			menu.setMnemonic(KeyEvent.VK_O); //$NON-NLS-1$
			menu.add(rad4);
			menu.add(rad5);
			menu.add(rad6);
			menu.add(rad4b);

			ButtonGroup fontGroup = new ButtonGroup();
			fontGroup.add(rad4);
			fontGroup.add(rad5);
			fontGroup.add(rad6);
			fontGroup.add(rad4b);

			// As in the batch layout, extra families come from AppSettings.paymentMethods and add
			// FONT_ plus the id commands to the same group.
			for (FontFamily ff : (ArrayList<FontFamily>) AppSettings.paymentMethods) {
				JRadioButtonMenuItem radItem = new JRadioButtonMenuItem(ff.getFamily()); //$NON-NLS-1$
				radItem.setActionCommand("FONT_" + ff.getFontId()); //$NON-NLS-1$
				radItem.addActionListener(listener);
				fontGroup.add(radItem);
				// Create selector
				if (fontName.equals(ff.getFontId() + "")) { //$NON-NLS-1$
					radItem.setSelected(true);
				}
				menu.add(radItem);
			}

			// Same rule as the batch layout: only the selected font stays visible.
			if (readOnly) {
				for (Enumeration e = fontGroup.getElements(); e.hasMoreElements();) {
					AbstractButton button = (AbstractButton) e.nextElement();
					if (!button.isSelected()) {
						button.setVisible(false);
					}
				}
			}

			menu.addSeparator();

			// Create writing mode items
			JRadioButtonMenuItem rad7 = new JRadioButtonMenuItem(dic.translate("preferencesFrame.writingModeLR")); //$NON-NLS-1$
			rad7.setActionCommand("WRITINGMODE_"); //$NON-NLS-1$
			rad7.addActionListener(listener);
			JRadioButtonMenuItem rad8 = new JRadioButtonMenuItem(dic.translate("preferencesFrame.writingModeRL")); //$NON-NLS-1$
			rad8.setActionCommand("WRITINGMODE_-rl"); //$NON-NLS-1$
			rad8.addActionListener(listener);

			// Create selector
			if (writingMode.equals("")) { //$NON-NLS-1$
				rad7.setSelected(true);
			} else if (writingMode.equals("-rl")) { //$NON-NLS-1$
				rad8.setSelected(true);
			}

			menu.add(rad7);
			menu.add(rad8);

			ButtonGroup bg3 = new ButtonGroup();
			bg3.add(rad7);
			bg3.add(rad8);

			// Only the selected writing mode stays visible, or rad8 when neither is selected.
			if (readOnly) {
				if (rad7.isSelected()) {
					rad8.setVisible(false);
				} else {
					rad7.setVisible(false);
				}
			}

			menuBar.add(menu);

			// DOCUMENT FONT SIZE
			menu = new JMenu("<html>" + dic.translate("menu.docFontSize") + "</html>");

			// Check if plain labels are enabled;
			// If so, display labels as plain text
			if (DateUtils.usesPlainLabels()) {
				menu = new JMenu(dic.translate("menu.docFontSize"));//$NON-NLS-1$
			}

			JRadioButtonMenuItem EXTRALARGE = new JRadioButtonMenuItem(dic.translate("menu.extralarge")); //$NON-NLS-1$
			EXTRALARGE.setActionCommand("FONTSIZE_EXTRALARGE"); //$NON-NLS-1$
			EXTRALARGE.addActionListener(listener);

			JRadioButtonMenuItem LARGER = new JRadioButtonMenuItem(dic.translate("menu.larger")); //$NON-NLS-1$
			LARGER.setActionCommand("FONTSIZE_LARGER"); //$NON-NLS-1$
			LARGER.addActionListener(listener);

			JRadioButtonMenuItem LARGE = new JRadioButtonMenuItem(dic.translate("menu.large")); //$NON-NLS-1$
			LARGE.setActionCommand("FONTSIZE_LARGE"); //$NON-NLS-1$
			LARGE.addActionListener(listener);

			JRadioButtonMenuItem MEDIUM = new JRadioButtonMenuItem(dic.translate("menu.medium")); //$NON-NLS-1$
			MEDIUM.setActionCommand("FONTSIZE_MEDIUM"); //$NON-NLS-1$
			MEDIUM.addActionListener(listener);

			JRadioButtonMenuItem SMALL = new JRadioButtonMenuItem(dic.translate("menu.small")); //$NON-NLS-1$
			SMALL.setActionCommand("FONTSIZE_SMALL"); //$NON-NLS-1$
			SMALL.addActionListener(listener);

			JRadioButtonMenuItem SMALLER = new JRadioButtonMenuItem(dic.translate("menu.smaller")); //$NON-NLS-1$
			SMALLER.setActionCommand("FONTSIZE_SMALLER"); //$NON-NLS-1$
			SMALLER.addActionListener(listener);

			JRadioButtonMenuItem EXTRASMALL = new JRadioButtonMenuItem(dic.translate("menu.extrasmall")); //$NON-NLS-1$
			EXTRASMALL.setActionCommand("FONTSIZE_EXTRASMALL"); //$NON-NLS-1$
			EXTRASMALL.addActionListener(listener);

			// Create selector
			ButtonGroup bg2 = new ButtonGroup();
			bg2.add(EXTRALARGE);
			bg2.add(LARGER);
			bg2.add(LARGE);
			bg2.add(MEDIUM);
			bg2.add(SMALL);
			bg2.add(SMALLER);
			bg2.add(EXTRASMALL);

			if (fontSize.equals("EXTRALARGE")) { //$NON-NLS-1$
				EXTRALARGE.setSelected(true);
			} else if (fontSize.equals("LARGER")) { //$NON-NLS-1$
				LARGER.setSelected(true);
			} else if (fontSize.equals("LARGE")) { //$NON-NLS-1$
				LARGE.setSelected(true);
			} else if (fontSize.equals("MEDIUM")) { //$NON-NLS-1$
				MEDIUM.setSelected(true);
			} else if (fontSize.equals("SMALL")) { //$NON-NLS-1$
				SMALL.setSelected(true);
			} else if (fontSize.equals("SMALLER")) { //$NON-NLS-1$
				SMALLER.setSelected(true);
			} else if (fontSize.equals("EXTRASMALL")) { //$NON-NLS-1$
				EXTRASMALL.setSelected(true);
			}

			menu.setMnemonic(KeyEvent.VK_S); //$NON-NLS-1$

			menu.add(EXTRALARGE);
			menu.add(LARGER);
			menu.add(LARGE);
			menu.add(MEDIUM);
			menu.add(SMALL);
			menu.add(SMALLER);
			menu.add(EXTRASMALL);

			// Only the current size stays visible in read-only use.
			if (readOnly) {
				for (Enumeration e = bg2.getElements(); e.hasMoreElements();) {
					AbstractButton button = (AbstractButton) e.nextElement();
					if (!button.isSelected()) {
						button.setVisible(false);
					}
				}
			}

			menuBar.add(menu);

			// Same trial ordering menu as the batch layout, bold in the size menu's font.
			if (!MainLauncher.licensed && DateUtils.isTrial()) {
				Font menuFont = menu.getFont();
				Font newMenuFont = menuFont.deriveFont(Font.BOLD);

				String html = "<html><font color='#" + DateUtils.toHex(Colors.accent) + "'><b>"
						+ dic.translate("menu.orderNow") + "</b></font></html>";
				menu = new JMenu(html);

				if (DateUtils.usesPlainLabels()) {
					menu = new JMenu(dic.translate("menu.orderNow"));
				}

				menu.setFont(newMenuFont);
				menu.setForeground(Colors.accent);

				menuItem = createItem(dic.translate("menu.order"), //$NON-NLS-1$
						KeyEvent.VK_G, null, "ORDER", listener); //$NON-NLS-1$ //$NON-NLS-2$
				menuItem.setFont(newMenuFont);
				menuItem.setForeground(Colors.accent);
				menuItem.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));

				menu.add(menuItem);

				menuBar.add(menu);

				menuBar.add(Box.createGlue());

			}

			// change color menu
			menu = new JMenu(dic.translate("ccFrame.changeColor")); //$NON-NLS-1$

			menu.setForeground(Color.BLACK);

			// Clear-color item; the check mark appears only in plain-label mode while color is
			// empty.
			String notColor = "(not set)";
			if (DateUtils.usesPlainLabels() && color.length() == 0) {
				notColor = "\u2713 (not set)";
			}
			menuItem = createItem(notColor, KeyEvent.VK_C, null, "CHANGE_COLOR-", //$NON-NLS-1$ //$NON-NLS-2$
					listener);
			menuItem.setPreferredSize(new Dimension(80, 20));
			menuItem.setOpaque(true);
			menuItem.setBackground(menuBar.getBackground());
			menuItem.setIcon(null);
			menuItem.setEnabled(!readOnly);
			menu.add(menuItem);

			// Swatches for the first eight chart colors, disabled rather than hidden when
			// read-only.
			for (int i = 0; i < 8; i++) {
				menuItem = createItem("", KeyEvent.VK_C, null, "CHANGE_COLOR-" //$NON-NLS-1$ //$NON-NLS-2$
						+ Document3.chartColors[i], listener);
				menuItem.setPreferredSize(new Dimension(80, 20));
				menuItem.setOpaque(true);
				menuItem.setBackground(DateUtils.parseColor("#" + Document3.chartColors[i]));
				menuItem.setEnabled(!readOnly);

				if (DateUtils.usesPlainLabels()) {
					if (Document3.chartColors[i].equals(color)) {
						menuItem.setIcon(ImageLoader.loadIcon("images/color_selected_" + Document3.chartColors[i] + ".png"));
					} else {
						menuItem.setIcon(ImageLoader.loadIcon("images/color_" + Document3.chartColors[i] + ".png"));
					}
				}
				menu.add(menuItem);
			}

			menuBar.add(menu);

			// Plain-label ordering menu for unlicensed use, built the same way as in the batch
			// layout.
			if (!MainLauncher.licensed && DateUtils.usesPlainLabels()) {
				Font menuFont = new JLabel().getFont();
				Font newMenuFont = new Font(menuFont.getFontName(), Font.BOLD, menuFont.getSize());

				menu = new JMenu(dic.translate("menu.orderNow"));
				menu.setFont(newMenuFont);
				menu.setForeground(Colors.highlight);
				menu.setMnemonic(KeyEvent.VK_B);

				menuItem = createItem(dic.translate("menu.order"), //$NON-NLS-1$
						KeyEvent.VK_G, null, "ORDER", listener); //$NON-NLS-1$ //$NON-NLS-2$
				menuItem.setFont(newMenuFont);
				menuItem.setForeground(Colors.accent);
				menuItem.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));

				menu.add(menuItem);

				menuBar.add(menu);

				menuBar.add(Box.createGlue());

			}

			// The save layout also ends without Export, Password or Version items.
			return menuBar;
		}

		// Default layout: a set color becomes the background, otherwise the current bar's
		// background is kept.
		Color background = menuBar.getBackground();
		if (color.length() > 0) {
			background = DateUtils.parseColor(color);
		}

		menuBar = new GradientMenuBar(this, background);

		menu = new JMenu("<html>" + dic.translate("menu.file") + "</html>");

		// Check if plain labels are enabled;
		// If so, display labels as plain text
		if (DateUtils.usesPlainLabels()) {
			menu = new JMenu(dic.translate("menu.file"));//$NON-NLS-1$
		}

		menu.setMnemonic(KeyEvent.VK_F); //$NON-NLS-1$

		menuBar.add(menu);

		menuItem = createItem(dic.translate("menu.save"), KeyEvent.VK_S, KeyStroke
				.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "SAVE",
				listener); //$NON-NLS-1$ //$NON-NLS-2$
		menuItem.setIcon(ImageLoader.loadIcon("images/disk16.png"));//$NON-NLS-1$
		// Hidden when read-only, which feeds the separator test below.
		menuItem.setVisible(!readOnly);
		menu.add(menuItem);

		// Version item with the platform shortcut plus E, left out in lite mode.
		if (!lite) {
			menuItem = createItem(dic.translate("menu.version"), KeyEvent.VK_E,
					KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()),
					"VERSION", listener); //$NON-NLS-1$ //$NON-NLS-2$

			menu.add(menuItem);
		}

		// Adds a separator unless File holds only a hidden Save item: lite read-only gives a count
		// of 1 with Save invisible, so no separator; lite editable has Save visible; outside lite
		// the Version item makes the count 2.
		if (menu.getItemCount() != 1 || (menuItem.isVisible() == true)) {
			menu.addSeparator();
		}

		// Preview and Print, with their trailing separator, are skipped in raw export mode.
		if (!exportMode.equals("raw")) {

			menuItem = createItem(dic.translate("menu.preview"), KeyEvent.VK_V, null,
					"PREVIEW", listener); //$NON-NLS-1$ //$NON-NLS-2$
			menuItem.setIcon(ImageLoader.loadIcon("images/preview16.png"));//$NON-NLS-1$
			menu.add(menuItem);

			// Print uses the platform shortcut plus P.
			menuItem = createItem(dic.translate("menu.print"), KeyEvent.VK_P, KeyStroke
					.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "PRINT",
					listener); //$NON-NLS-1$ //$NON-NLS-2$
			menuItem.setIcon(ImageLoader.loadIcon("images/printer16.png"));//$NON-NLS-1$
			menu.add(menuItem);

			menu.addSeparator();
		}

		// Properties items appear only in the full layout, and PDF properties is further left out
		// while LockOverlay reports a lock.
		if (!lite) {

			if (!LockOverlay.isLocked()) {
				menuItem = createItem(dic.translate("menu.pdfProperties"), KeyEvent.VK_R, null,
						"PDF_PROPERTIES", listener); //$NON-NLS-1$ //$NON-NLS-2$
				
				menu.add(menuItem);
			}

			menuItem = createItem(dic.translate("menu.properties2"), KeyEvent.VK_R, null, "PROPERTIES",
					listener); //$NON-NLS-1$ //$NON-NLS-2$
	
			menu.add(menuItem);

			menu.addSeparator();

		}

		// Close stays last in File in every combination of flags.
		menuItem = createItem(dic.translate("menu.close"), KeyEvent.VK_C, KeyStroke
				.getKeyStroke(KeyEvent.VK_F4, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "CLOSE",
				listener);
		menu.add(menuItem);

		// The Export menu appears in every default build, lite included.
		menu = new JMenu("<html>" + dic.translate("menu.export") + "</html>");

		// Check if plain labels are enabled;
		// If so, display labels as plain text
		if (DateUtils.usesPlainLabels()) {
			menu = new JMenu(dic.translate("menu.export"));//$NON-NLS-1$
		}

		menu.setMnemonic(KeyEvent.VK_E); //$NON-NLS-1$

		menuBar.add(menu);

		// raw offers only XLSX and prr only PDF; any other value, the empty default included,
		// offers PDF, XLSX and HTML, each bound to the platform shortcut plus Shift and a letter.
		if (exportMode.equals("raw")) {
			menuItem = createItem(dic.translate("menu.exportXls"), KeyEvent.VK_X,
					KeyStroke.getKeyStroke(KeyEvent.VK_X,
							Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() | InputEvent.SHIFT_DOWN_MASK),
					"XLSX", listener); //$NON-NLS-1$ //$NON-NLS-2$
			menu.add(menuItem);
		} else if (exportMode.equals("prr")) {
			menuItem = createItem(dic.translate("menu.exportPdf"), KeyEvent.VK_P,
					KeyStroke.getKeyStroke(KeyEvent.VK_P,
							Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() | InputEvent.SHIFT_DOWN_MASK),
					"PDF", listener); //$NON-NLS-1$ //$NON-NLS-2$
			menu.add(menuItem);
		} else {

			menuItem = createItem(dic.translate("menu.exportPdf"), KeyEvent.VK_P,
					KeyStroke.getKeyStroke(KeyEvent.VK_P,
							Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() | InputEvent.SHIFT_DOWN_MASK),
					"PDF", listener); //$NON-NLS-1$ //$NON-NLS-2$

			menu.add(menuItem);

			menuItem = createItem(dic.translate("menu.exportXls"), KeyEvent.VK_X,
					KeyStroke.getKeyStroke(KeyEvent.VK_X,
							Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() | InputEvent.SHIFT_DOWN_MASK),
					"XLSX", listener); //$NON-NLS-1$ //$NON-NLS-2$
			menu.add(menuItem);

			menuItem = createItem(dic.translate("menu.exportHtml"), KeyEvent.VK_H,
					KeyStroke.getKeyStroke(KeyEvent.VK_H,
							Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() | InputEvent.SHIFT_DOWN_MASK),
					"HTML", listener); //$NON-NLS-1$ //$NON-NLS-2$
			menu.add(menuItem);

		}

		// The font and size menus exist only outside lite mode.
		if (!lite) {

			menu = new JMenu("<html>" + dic.translate("menu.docFont") + "</html>");

			// Check if plain labels are enabled;
			// If so, display labels as plain text
			if (DateUtils.usesPlainLabels()) {
				menu = new JMenu(dic.translate("menu.docFont"));//$NON-NLS-1$
			}

			JRadioButtonMenuItem rad4 = new JRadioButtonMenuItem(dic.translate("menu.helvetica")); //$NON-NLS-1$
			rad4.setActionCommand("FONT_Helvetica"); //$NON-NLS-1$
			rad4.addActionListener(listener);

			JRadioButtonMenuItem rad5 = new JRadioButtonMenuItem(dic.translate("menu.times")); //$NON-NLS-1$
			rad5.setActionCommand("FONT_Times"); //$NON-NLS-1$
			rad5.addActionListener(listener);

			JRadioButtonMenuItem rad6 = new JRadioButtonMenuItem(dic.translate("menu.courier")); //$NON-NLS-1$
			rad6.setActionCommand("FONT_Courier"); //$NON-NLS-1$
			rad6.addActionListener(listener);

			JRadioButtonMenuItem rad4b = new JRadioButtonMenuItem(dic.translate("menu.chineseFont")); //$NON-NLS-1$
			rad4b.setActionCommand("FONT_ChineseFont"); //$NON-NLS-1$
			rad4b.addActionListener(listener);

			// Create selector
			if (fontName.equals("Helvetica")) { //$NON-NLS-1$
				rad4.setSelected(true);
			} else if (fontName.equals("Times")) { //$NON-NLS-1$
				rad5.setSelected(true);
			} else if (fontName.equals("Courier")) { //$NON-NLS-1$
				rad6.setSelected(true);
			} else if (fontName.equals("ChineseFont")) { //$NON-NLS-1$
				rad4b.setSelected(true);
			}

			menu.setMnemonic(KeyEvent.VK_O); //$NON-NLS-1$

			menu.add(rad4);
			menu.add(rad5);
			menu.add(rad6);
			menu.add(rad4b);

			ButtonGroup fontGroup = new ButtonGroup();
			fontGroup.add(rad4);
			fontGroup.add(rad5);
			fontGroup.add(rad6);
			fontGroup.add(rad4b);

			// Extra families here come from the default database connection, which is closed once
			// the loop completes.
			try {
				Connection con = DatabaseManager.connectDefault();

				// Raw list whose elements are cast to FontFamily one by one below.
				ArrayList families = FontFamily.loadFamilies(con);

				for (Object o : families) {
					FontFamily ff = (FontFamily) o;

					JRadioButtonMenuItem rad = new JRadioButtonMenuItem(ff.getFamily()); //$NON-NLS-1$
					// Same FONT_ plus id command form as the other layouts, compared with fontName
					// as text.
					rad.setActionCommand("FONT_" + ff.getFontId()); //$NON-NLS-1$
					rad.addActionListener(listener);
					fontGroup.add(rad);

					// Create selector
					if (fontName.equals(ff.getFontId() + "")) { //$NON-NLS-1$
						rad.setSelected(true);
					}

					menu.add(rad);

				}

				con.close();
			} catch (DatabaseException e1) {
				// A failed connection or query only prints the stack trace; the menu keeps the
				// four built-in fonts plus any families added before the failure, and the build
				// carries on.
				e1.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			// Read-only hides every font but the selected one, database families included.
			if (readOnly) {
				for (Enumeration e = fontGroup.getElements(); e.hasMoreElements();) {
					AbstractButton button = (AbstractButton) e.nextElement();
					if (!button.isSelected()) {
						button.setVisible(false);
					}
				}
			}

			menu.addSeparator();

			// Create writing mode items
			JRadioButtonMenuItem rad7 = new JRadioButtonMenuItem(dic.translate("preferencesFrame.writingModeLR")); //$NON-NLS-1$
			rad7.setActionCommand("WRITINGMODE_"); //$NON-NLS-1$
			rad7.addActionListener(listener);
			JRadioButtonMenuItem rad8 = new JRadioButtonMenuItem(dic.translate("preferencesFrame.writingModeRL")); //$NON-NLS-1$
			rad8.setActionCommand("WRITINGMODE_-rl"); //$NON-NLS-1$
			rad8.addActionListener(listener);

			// Create selector
			if (writingMode.equals("")) { //$NON-NLS-1$
				rad7.setSelected(true);
			} else if (writingMode.equals("-rl")) { //$NON-NLS-1$
				rad8.setSelected(true);
			}

			menu.add(rad7);
			menu.add(rad8);

			ButtonGroup bg3 = new ButtonGroup();
			bg3.add(rad7);
			bg3.add(rad8);

			// When neither mode is selected, read-only hides rad7 and shows rad8.
			if (readOnly) {
				if (rad7.isSelected()) {
					rad8.setVisible(false);
				} else {
					rad7.setVisible(false);
				}
			}

			menuBar.add(menu);

			menu = new JMenu("<html>" + dic.translate("menu.docFontSize") + "</html>");

			// Check if plain labels are enabled;
			// If so, display labels as plain text
			if (DateUtils.usesPlainLabels()) {
				menu = new JMenu(dic.translate("menu.docFontSize"));//$NON-NLS-1$
			}

			JRadioButtonMenuItem EXTRALARGE = new JRadioButtonMenuItem(dic.translate("menu.extralarge")); //$NON-NLS-1$
			EXTRALARGE.setActionCommand("FONTSIZE_EXTRALARGE"); //$NON-NLS-1$
			EXTRALARGE.addActionListener(listener);

			JRadioButtonMenuItem LARGER = new JRadioButtonMenuItem(dic.translate("menu.larger")); //$NON-NLS-1$
			LARGER.setActionCommand("FONTSIZE_LARGER"); //$NON-NLS-1$
			LARGER.addActionListener(listener);

			JRadioButtonMenuItem LARGE = new JRadioButtonMenuItem(dic.translate("menu.large")); //$NON-NLS-1$
			LARGE.setActionCommand("FONTSIZE_LARGE"); //$NON-NLS-1$
			LARGE.addActionListener(listener);

			JRadioButtonMenuItem MEDIUM = new JRadioButtonMenuItem(dic.translate("menu.medium")); //$NON-NLS-1$
			MEDIUM.setActionCommand("FONTSIZE_MEDIUM"); //$NON-NLS-1$
			MEDIUM.addActionListener(listener);

			JRadioButtonMenuItem SMALL = new JRadioButtonMenuItem(dic.translate("menu.small")); //$NON-NLS-1$
			SMALL.setActionCommand("FONTSIZE_SMALL"); //$NON-NLS-1$
			SMALL.addActionListener(listener);

			JRadioButtonMenuItem SMALLER = new JRadioButtonMenuItem(dic.translate("menu.smaller")); //$NON-NLS-1$
			SMALLER.setActionCommand("FONTSIZE_SMALLER"); //$NON-NLS-1$
			SMALLER.addActionListener(listener);

			JRadioButtonMenuItem EXTRASMALL = new JRadioButtonMenuItem(dic.translate("menu.extrasmall")); //$NON-NLS-1$
			EXTRASMALL.setActionCommand("FONTSIZE_EXTRASMALL"); //$NON-NLS-1$
			EXTRASMALL.addActionListener(listener);

			// Create selector
			ButtonGroup bg2 = new ButtonGroup();
			bg2.add(EXTRALARGE);
			bg2.add(LARGER);
			bg2.add(LARGE);
			bg2.add(MEDIUM);
			bg2.add(SMALL);
			bg2.add(SMALLER);
			bg2.add(EXTRASMALL);

			// The chain selects at most one size, and an unrecognised fontSize selects none.
			if (fontSize.equals("EXTRALARGE")) { //$NON-NLS-1$
				EXTRALARGE.setSelected(true);
			} else if (fontSize.equals("LARGER")) { //$NON-NLS-1$
				LARGER.setSelected(true);
			} else if (fontSize.equals("LARGE")) { //$NON-NLS-1$
				LARGE.setSelected(true);
			} else if (fontSize.equals("MEDIUM")) { //$NON-NLS-1$
				MEDIUM.setSelected(true);
			} else if (fontSize.equals("SMALL")) { //$NON-NLS-1$
				SMALL.setSelected(true);
			} else if (fontSize.equals("SMALLER")) { //$NON-NLS-1$
				SMALLER.setSelected(true);
			} else if (fontSize.equals("EXTRASMALL")) { //$NON-NLS-1$
				EXTRASMALL.setSelected(true);
			}

			menu.setMnemonic(KeyEvent.VK_S); //$NON-NLS-1$

			menu.add(EXTRALARGE);
			menu.add(LARGER);
			menu.add(LARGE);
			menu.add(MEDIUM);
			menu.add(SMALL);
			menu.add(SMALLER);
			menu.add(EXTRASMALL);

			// Read-only leaves just the selected size visible.
			if (readOnly) {
				for (Enumeration e = bg2.getElements(); e.hasMoreElements();) {
					AbstractButton button = (AbstractButton) e.nextElement();
					if (!button.isSelected()) {
						button.setVisible(false);
					}
				}
			}

			menuBar.add(menu);
		}

		// The Password menu is built in every default layout, lite included, and the whole menu is
		// hidden when read-only.
		menu = new JMenu("<html>" + dic.translate("menu.password") + "</html>");

		// Check if plain labels are enabled;
		// If so, display labels as plain text
		if (DateUtils.usesPlainLabels()) {
			menu = new JMenu(dic.translate("menu.password"));//$NON-NLS-1$
		}

		menu.setMnemonic(KeyEvent.VK_P); //$NON-NLS-1$

		menuItem = createItem(dic.translate("menu.password"), KeyEvent.VK_P, null,
				"PASSWORD", listener); //$NON-NLS-1$ //$NON-NLS-2$
		menuItem.setIcon(ImageLoader.loadIcon("images/lock16.png"));//$NON-NLS-1$
		menu.add(menuItem);

		menu.setVisible(!readOnly);
		menuBar.add(menu);

		// Trial ordering menu; its bold font derives from the password menu, the last one
		// assigned.
		if (!MainLauncher.licensed && DateUtils.isTrial()) {
			Font menuFont = menu.getFont();
			Font newMenuFont = menuFont.deriveFont(Font.BOLD);

			String html = "<html><font color='#" + DateUtils.toHex(Colors.accent) + "'><b>"
					+ dic.translate("menu.orderNow") + "</b></font></html>";
			menu = new JMenu(html);

			if (DateUtils.usesPlainLabels()) {
				menu = new JMenu(dic.translate("menu.orderNow"));
			}

			menu.setFont(newMenuFont);
			menu.setForeground(Colors.accent);

			menuItem = createItem(dic.translate("menu.order"), //$NON-NLS-1$
					KeyEvent.VK_G, null, "ORDER", listener); //$NON-NLS-1$ //$NON-NLS-2$
			menuItem.setFont(newMenuFont);
			menuItem.setForeground(Colors.accent);
			menuItem.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));

			menu.add(menuItem);

			menuBar.add(menu);

			menuBar.add(Box.createGlue());

		}

		// The color menu appears only outside lite mode, after the glue, so it sits at the right
		// end.
		if (!lite) {

			// This will force the change color menu all to the right
			menuBar.add(Box.createGlue());

			// Change color menu
			menu = new JMenu(dic.translate("ccFrame.changeColor")); //$NON-NLS-1$

			// In read-only use the title is blank and the items below are skipped, leaving an
			// empty menu that can still show the color as its background.
			if (readOnly) {
				menu = new JMenu(""); //$NON-NLS-1$
			}

			menu.setForeground(Color.BLACK);

			// A set color is shown as the menu's own background.
			if (color.length() > 0) {
				menu.setBackground(DateUtils.parseColor(color));
			}

			if (!readOnly) {

				String notColor = "(not set)";
				if (DateUtils.usesPlainLabels() && color.length() == 0) {
					notColor = "\u2713 (not set)";
				}
				menuItem = createItem(notColor, KeyEvent.VK_C, null,
						"CHANGE_COLOR-", //$NON-NLS-1$ //$NON-NLS-2$
						listener);
				menuItem.setPreferredSize(new Dimension(80, 20));
				menuItem.setOpaque(true);
				menuItem.setBackground(menuBar.getBackground());
				menuItem.setIcon(null);
				// Always enables here, since this block only runs while readOnly is false.
				menuItem.setEnabled(!readOnly);
				menu.add(menuItem);

				// Same eight swatches as the other layouts, each sending CHANGE_COLOR- followed by
				// its chart color entry.
				for (int i = 0; i < 8; i++) {
					menuItem = createItem(
							"", KeyEvent.VK_C, null, "CHANGE_COLOR-" //$NON-NLS-1$ //$NON-NLS-2$
									+ Document3.chartColors[i], listener);
					menuItem.setPreferredSize(new Dimension(80, 20));
					menuItem.setOpaque(true);
					menuItem.setBackground(DateUtils.parseColor("#" + Document3.chartColors[i]));
					menuItem.setEnabled(!readOnly);

					if (DateUtils.usesPlainLabels()) {
						if (Document3.chartColors[i].equals(color)) {
							menuItem.setIcon(ImageLoader
									.loadIcon("images/color_selected_" + Document3.chartColors[i] + ".png"));
						} else {
							menuItem.setIcon(ImageLoader.loadIcon("images/color_" + Document3.chartColors[i] + ".png"));
						}
					}
					menu.add(menuItem);
				}
			}

			menuBar.add(menu);

		}

		// Plain-label ordering menu; its font derives from the last menu built, which is the color
		// menu outside lite mode and the password or trial menu in lite mode.
		if (!MainLauncher.licensed && DateUtils.usesPlainLabels()) {
			Font menuFont = menu.getFont();
			Font newMenuFont = menuFont.deriveFont(Font.BOLD);

			String html = "<html><font color='#" + DateUtils.toHex(Colors.accent) + "'><b>"
					+ dic.translate("menu.orderNow") + "</b></font></html>";
			menu = new JMenu(html);

			if (DateUtils.usesPlainLabels()) {
				menu = new JMenu(dic.translate("menu.orderNow"));
			}

			menu.setFont(newMenuFont);
			menu.setForeground(Colors.accent);

			menuItem = createItem(dic.translate("menu.order"), //$NON-NLS-1$
					KeyEvent.VK_G, null, "ORDER", listener); //$NON-NLS-1$ //$NON-NLS-2$
			menuItem.setFont(newMenuFont);
			menuItem.setForeground(Colors.accent);
			menuItem.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));

			menu.add(menuItem);

			menuBar.add(menu);

			// Trailing glue after the ordering menu takes any remaining width at the end of the
			// bar.
			menuBar.add(Box.createGlue());

		}

		// Returns the same object now stored in menuBar, so a later locked save-mode call returns
		// this bar.
		return menuBar;
	}

	/**
	 * Builds one item with its mnemonic, an optional accelerator (null means none), its action
	 * command and the shared listener; it starts enabled, so callers that need it disabled change
	 * that afterwards.
	 */
	private static JMenuItem createItem(String title, int mnemonic, KeyStroke keyStroke, String command,
			ActionListener listener) {
		JMenuItem menuItem = new JMenuItem(title, mnemonic);
		menuItem.setAccelerator(keyStroke);
		menuItem.setActionCommand(command);
		menuItem.addActionListener(listener);
		menuItem.setEnabled(true);
		return menuItem;
	}

	/**
	 * Read only by the next buildMenuBar call; a bar already built is not updated. Passing null
	 * makes the next default-layout build throw, because equals is called on the field.
	 */
	public final void setExportMode(String exportMode) {
		this.exportMode = exportMode;
	}

	/**
	 * Takes effect on the next build, where it outranks save mode.
	 */
	public final void setBatchMode(boolean batchMode) {
		this.batchMode = batchMode;
	}

	/**
	 * With LockOverlay.isLocked() true, setting this makes the next build return the existing bar
	 * instead of a new one.
	 */
	public final void setSaveMode(boolean saveMode) {
		this.saveMode = saveMode;
	}

}
