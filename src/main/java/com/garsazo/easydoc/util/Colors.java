/*
 * Holds the program's look as mutable static fields that assign fills from one small palette, so
 * many field names share one Color object. The static initializer fills the light set at class
 * load, so no field is null before initColors runs. initColors then fills every field again for
 * the chosen style. Components keep the Color they read, so those created before initColors keep
 * the light colours. Fonts are sized through DateUtils.scale, and the balloon tip style is rebuilt
 * with each palette.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.EdgedBalloonStyle;

/**
 * Colours, fonts and marks shared by the frames. Several names stand for one colour: the field
 * backgrounds (enabled, editable, active), the greyed ones (disabled, inactive, read only), the
 * row stripes and the button colours. initColors picks the light or the dark set once the look
 * and feel is known (AppSettings.templateStyle "DARK" gives the dark set).
 */
public final class Colors {

	// Field backgrounds: a field the user can type into
	public static Color ENABLED_BACKGROUND;
	/**
	 * Every name in this group is set to the one field colour in assign. Change the colour there,
	 * because assigning one name elsewhere leaves its aliases unchanged.
	 */
	public static Color enabledBackground;
	public static Color ENABLED_BG;
	public static Color BACKGROUND_ENABLED;
	public static Color ENABLED;
	public static Color enabledColor;
	public static Color enabledField;
	public static Color enabledFieldBackground;
	public static Color FIELD_ENABLED;
	public static Color EDITABLE_BACKGROUND;
	public static Color editableBackground;
	public static Color EDITABLE_BG;
	public static Color BACKGROUND_EDITABLE;
	public static Color EDITABLE;
	public static Color ACTIVE_BACKGROUND;
	public static Color activeBackground;
	public static Color activeFieldBackground;
	public static Color ACTIVE;
	public static Color INPUT_BACKGROUND;
	public static Color inputBackground;
	public static Color fieldBackground;
	public static Color normalBackground;
	/**
	 * z is set to the field colour as well.
	 */
	public static Color z;

	// Field backgrounds: a field that is greyed out or only shows a value
	public static Color DISABLED_BACKGROUND;
	/**
	 * All names here take the greyed colour, the same object FieldColors.DISABLED and READ_ONLY
	 * receive.
	 */
	public static Color disabledBackground;
	public static Color DISABLED_BG;
	public static Color BACKGROUND_DISABLED;
	public static Color DISABLED;
	public static Color disabledColor;
	public static Color disabledField;
	public static Color disabledFieldBackground;
	public static Color FIELD_DISABLED;
	public static Color INACTIVE_BACKGROUND;
	public static Color inactiveBackground;
	public static Color inactiveFieldBackground;
	public static Color INACTIVE;
	public static Color READONLY_BG;
	public static Color READ_ONLY;
	public static Color READ_ONLY_BACKGROUND;
	public static Color readOnlyBackground;
	/**
	 * A is set to the greyed colour.
	 */
	public static Color A;

	// Computed fields and totals
	public static Color COMPUTED_BACKGROUND;
	/**
	 * Computed values and totals share one colour object.
	 */
	public static Color computedFieldBackground;
	public static Color TOTAL_BACKGROUND;
	public static Color TOTAL_BG;

	// The field holding the focus, and highlighted text
	public static Color FOCUS_BACKGROUND;
	public static Color focusBackground;
	/**
	 * highlight takes the fixed orange, while highlightBackground and HIGHLIGHT_BG take the focus
	 * colour.
	 */
	public static Color highlight;
	public static Color highlightBackground;
	public static Color HIGHLIGHT_BG;

	// Panels, lists and headers
	public static Color background;
	/**
	 * background and panelBackground hold the panel colour; lists and combo boxes take the field
	 * colour instead.
	 */
	public static Color panelBackground;
	public static Color listBackground;
	public static Color LIST_BACKGROUND;
	public static Color COMBO_BACKGROUND;
	public static Color headerBackground;
	public static Color titleBackground;
	public static Color toolBoxBackground;
	public static Color navigatorBackground;
	/**
	 * A one-pixel line in the border colour around five pixels of padding on each side.
	 */
	public static Border PANEL_BORDER;
	public static Color BORDER;
	public static Color border;
	/**
	 * Color.WHITE in both sets, whatever the style.
	 */
	public static Color WHITE;

	// Table rows
	public static Color evenRowBackground;
	/**
	 * Even rows use the field colour and odd rows the stripe colour; every row foreground is the
	 * text colour.
	 */
	public static Color EVEN_ROW_BACKGROUND;
	public static Color evenBackground;
	public static Color evenRowForeground;
	public static Color EVEN_ROW_FOREGROUND;
	public static Color TABLE_EVEN_ROW_FOREGROUND;
	public static Color evenForeground;
	public static Color oddRowBackground;
	public static Color ODD_ROW_BACKGROUND;
	public static Color oddBackground;
	public static Color oddRowForeground;
	public static Color ODD_ROW_FOREGROUND;
	public static Color oddForeground;
	/**
	 * S_GRAY holds the odd row stripe colour.
	 */
	public static Color S_GRAY;
	public static Color selectionBackground;
	public static Color selectedBackground;
	public static Color SELECTED_BACKGROUND;
	/**
	 * Set to the selection colour, like the other selection names.
	 */
	public static Color OFFICE14_TABLE_SELECTED_GRADIENT_DKBLUE;
	/**
	 * Selected rows keep the text colour as foreground in both sets.
	 */
	public static Color selectionForeground;
	public static Color selectedForeground;
	public static Color SELECTED_FOREGROUND;
	public static Color TABLE_SELECTED_FOREGROUND;

	// Buttons
	public static Color buttonBackground;
	public static Color buttonForeground;
	/**
	 * g and h copy the button background and foreground; i takes the fixed orange.
	 */
	public static Color g;
	public static Color h;
	public static Color i;
	/**
	 * Primary buttons use the link blue with white text; secondary buttons use the plain button
	 * colours.
	 */
	public static Color PRIMARY_BUTTON_BACKGROUND;
	public static Color PRIMARY_BUTTON_FOREGROUND;
	public static Color SECONDARY_BUTTON_BACKGROUND;
	public static Color SECONDARY_BUTTON_FOREGROUND;
	/**
	 * Yes and no buttons use the fixed green and red with white text.
	 */
	public static Color yesButtonBackground;
	public static Color yesButtonForeground;
	public static Color noButtonBackground;
	public static Color noButtonForeground;
	/**
	 * The same red as the no button, the accent and the trial notice.
	 */
	public static Color deleteForeground;

	// Text: plain, accent, links, hints and tips
	public static Color textColor;
	/**
	 * accent is the fixed red, not the orange.
	 */
	public static Color accent;
	/**
	 * These orange names hold the one orange shared by both sets.
	 */
	public static Color MINIX_ORANGE;
	public static Color S_ORANGE;
	/**
	 * Y_DKBROWN is a fixed colour, the same in both sets.
	 */
	public static Color Y_DKBROWN;
	/**
	 * All link names hold the style's link blue, which the primary button also uses.
	 */
	public static Color linkColor;
	public static Color link;
	public static Color LINK;
	public static Color linkForeground;
	public static Color LINK_FOREGROUND;
	/**
	 * Hints, help text and tips all take the style's grey.
	 */
	public static Color hint;
	public static Color HINT;
	public static Color HINT_COLOR;
	public static Color helpColor;
	public static Color HELP_TEXT;
	public static Color tipColor;
	public static Color TIP_COLOR;
	public static Color TIP_FOREGROUND;

	// Status bar: the trial notice and the database notice
	public static Color trialStatus;
	/**
	 * The trial notice uses the fixed red and the database notice the fixed green.
	 */
	public static Color dbStatus;

	// Expand and collapse marks: a collapsed group shows the expand mark
	public static final String EXPAND = "+";
	/**
	 * The marks are compile-time constants, so Java copies them into the classes that use them,
	 * and changing one requires recompiling those classes.
	 */
	public static final String COLLAPSE = "-";
	public static final String expandSymbol = EXPAND;
	public static final String expandMark = EXPAND;
	public static final String expandLabel = EXPAND;
	/**
	 * D and C hold the expand and collapse marks.
	 */
	public static final String D = EXPAND;
	public static final String C = COLLAPSE;

	/**
	 * A FlowLayout alignment constant for button rows.
	 */
	public static final int BUTTON_PANEL_ALIGNMENT = FlowLayout.CENTER;

	/**
	 * Created in assign at the screen scale: at 144 dpi without a system transform, 14 becomes 21
	 * and 11 becomes 17.
	 */
	public static Font TITLE_FONT;
	public static Font labelFont;

	/**
	 * Rebuilt on every assign from the tip background and the border colour.
	 */
	public static BalloonTipStyle BALLOON_STYLE;

	static {
		// Runs once at class load and fills every field with the light set.
		assign(false);
	}

	/**
	 * Only static members; no instances.
	 */
	private Colors() {
	}

	/**
	 * Picks the light or the dark set to match the look and feel. Called once the look and feel
	 * is set.
	 */
	public static void initColors() {
		// Only the exact text "DARK" selects the dark set; null, "dark" or any other value gives
		// the light set.
		assign("DARK".equals(AppSettings.templateStyle));
	}

	/**
	 * Builds new Color objects on every call and assigns every public field here, plus three
	 * FieldColors fields.
	 */
	private static void assign(final boolean dark) {
		final Color field = dark ? new Color(69, 73, 74) : new Color(255, 255, 255);
		final Color greyed = dark ? new Color(49, 51, 53) : new Color(238, 238, 238);
		final Color computed = dark ? new Color(45, 58, 72) : new Color(232, 240, 250);
		final Color focus = dark ? new Color(80, 80, 60) : new Color(255, 255, 220);
		final Color panel = dark ? new Color(60, 63, 65) : new Color(245, 245, 245);
		final Color text = dark ? new Color(187, 187, 187) : new Color(0, 0, 0);
		final Color lineColor = dark ? new Color(85, 85, 85) : new Color(200, 200, 200);
		final Color oddRow = dark ? new Color(55, 58, 60) : new Color(242, 245, 250);
		final Color selection = dark ? new Color(75, 110, 175) : new Color(184, 207, 229);
		// Orange, red and green are the same in both sets; the other colours differ by style.
		final Color orange = new Color(230, 120, 20);
		final Color linkBlue = dark ? new Color(88, 157, 246) : new Color(0, 102, 204);
		final Color grey = dark ? new Color(150, 150, 150) : new Color(110, 110, 110);
		final Color red = new Color(200, 30, 30);
		final Color green = new Color(40, 140, 60);

		ENABLED_BACKGROUND = field;
		enabledBackground = field;
		ENABLED_BG = field;
		BACKGROUND_ENABLED = field;
		ENABLED = field;
		enabledColor = field;
		enabledField = field;
		enabledFieldBackground = field;
		FIELD_ENABLED = field;
		EDITABLE_BACKGROUND = field;
		editableBackground = field;
		EDITABLE_BG = field;
		BACKGROUND_EDITABLE = field;
		EDITABLE = field;
		ACTIVE_BACKGROUND = field;
		activeBackground = field;
		activeFieldBackground = field;
		ACTIVE = field;
		INPUT_BACKGROUND = field;
		inputBackground = field;
		fieldBackground = field;
		normalBackground = field;
		z = field;

		DISABLED_BACKGROUND = greyed;
		disabledBackground = greyed;
		DISABLED_BG = greyed;
		BACKGROUND_DISABLED = greyed;
		DISABLED = greyed;
		disabledColor = greyed;
		disabledField = greyed;
		disabledFieldBackground = greyed;
		FIELD_DISABLED = greyed;
		INACTIVE_BACKGROUND = greyed;
		inactiveBackground = greyed;
		inactiveFieldBackground = greyed;
		INACTIVE = greyed;
		READONLY_BG = greyed;
		READ_ONLY = greyed;
		READ_ONLY_BACKGROUND = greyed;
		readOnlyBackground = greyed;
		A = greyed;

		COMPUTED_BACKGROUND = computed;
		computedFieldBackground = computed;
		TOTAL_BACKGROUND = computed;
		TOTAL_BG = computed;

		FOCUS_BACKGROUND = focus;
		focusBackground = focus;
		highlight = orange;
		highlightBackground = focus;
		HIGHLIGHT_BG = focus;

		background = panel;
		panelBackground = panel;
		// Lists and combo boxes look like input fields, not panels.
		listBackground = field;
		LIST_BACKGROUND = field;
		COMBO_BACKGROUND = field;
		// headerBackground is built here so titleBackground can share the same object.
		headerBackground = dark ? new Color(75, 78, 80) : new Color(225, 230, 235);
		titleBackground = headerBackground;
		toolBoxBackground = panel;
		navigatorBackground = dark ? new Color(50, 52, 54) : new Color(235, 238, 242);
		PANEL_BORDER = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(lineColor),
				BorderFactory.createEmptyBorder(5, 5, 5, 5));
		BORDER = lineColor;
		border = lineColor;
		WHITE = Color.WHITE;

		evenRowBackground = field;
		EVEN_ROW_BACKGROUND = field;
		evenBackground = field;
		evenRowForeground = text;
		EVEN_ROW_FOREGROUND = text;
		TABLE_EVEN_ROW_FOREGROUND = text;
		evenForeground = text;
		oddRowBackground = oddRow;
		ODD_ROW_BACKGROUND = oddRow;
		oddBackground = oddRow;
		oddRowForeground = text;
		ODD_ROW_FOREGROUND = text;
		oddForeground = text;
		S_GRAY = oddRow;
		selectionBackground = selection;
		selectedBackground = selection;
		SELECTED_BACKGROUND = selection;
		OFFICE14_TABLE_SELECTED_GRADIENT_DKBLUE = selection;
		selectionForeground = text;
		selectedForeground = text;
		SELECTED_FOREGROUND = text;
		TABLE_SELECTED_FOREGROUND = text;

		buttonBackground = dark ? new Color(77, 80, 82) : new Color(230, 230, 230);
		buttonForeground = text;
		g = buttonBackground;
		h = buttonForeground;
		i = orange;
		PRIMARY_BUTTON_BACKGROUND = linkBlue;
		PRIMARY_BUTTON_FOREGROUND = Color.WHITE;
		SECONDARY_BUTTON_BACKGROUND = buttonBackground;
		SECONDARY_BUTTON_FOREGROUND = text;
		yesButtonBackground = green;
		yesButtonForeground = Color.WHITE;
		noButtonBackground = red;
		noButtonForeground = Color.WHITE;
		deleteForeground = red;

		textColor = text;
		accent = red;
		MINIX_ORANGE = orange;
		S_ORANGE = orange;
		Y_DKBROWN = new Color(120, 80, 40);
		linkColor = linkBlue;
		link = linkBlue;
		LINK = linkBlue;
		linkForeground = linkBlue;
		LINK_FOREGROUND = linkBlue;
		hint = grey;
		HINT = grey;
		HINT_COLOR = grey;
		helpColor = grey;
		HELP_TEXT = grey;
		tipColor = grey;
		TIP_COLOR = grey;
		TIP_FOREGROUND = grey;

		trialStatus = red;
		dbStatus = green;

		TITLE_FONT = new Font(Font.DIALOG, Font.BOLD, DateUtils.scale(14));
		labelFont = new Font(Font.DIALOG, Font.PLAIN, DateUtils.scale(11));

		// FieldColors receives the same field and greyed objects on each call, so it follows every
		// switch of style.
		FieldColors.EDITABLE = field;
		FieldColors.DISABLED = greyed;
		FieldColors.READ_ONLY = greyed;

		final Color tipBackground = dark ? new Color(75, 78, 80) : new Color(255, 255, 225);
		// The edged style fills with the tip background and draws its edge in the border colour.
		BALLOON_STYLE = new EdgedBalloonStyle(tipBackground, lineColor);
	}
}
