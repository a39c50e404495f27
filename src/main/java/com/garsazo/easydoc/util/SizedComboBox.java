package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.border.LineBorder;

/**
 * Custom {@link JComboBox} class.
 * <p>
 * Supports width adjustment of popup list.
 *
 */
public final class SizedComboBox<E> extends JComboBox<E> {

	/**
	 * Popup list minimum width.
	 */
	private int minWidth;

	/**
	 * Creates a new {@link SizedComboBox} instance.
	 */
	@SuppressWarnings("unchecked")
	public SizedComboBox() {
		this(new Vector<E>());
	}

	/**
	 * Creates a new {@link SizedComboBox} instance.
	 *
	 * @param itemList List of combo box items.
	 */
	public SizedComboBox(E[] itemList) {
		// The items are copied into a new Vector; a null array throws NullPointerException.
		this(new Vector<E>(Arrays.asList(itemList)));
	}

	/**
	 * Creates a new {@link SizedComboBox} instance.
	 *
	 * @param itemList List of combo box items.
	 */
	@SuppressWarnings("unchecked")
	public SizedComboBox(Vector<E> itemList) {
		this(itemList, false);
	}

	/**
	 * Creates a new {@link SizedComboBox} instance.
	 *
	 * @param itemList List of combo box items.
	 * @param widenComp   Enables combo box widening.
	 */
	@SuppressWarnings("unchecked")
	public SizedComboBox(Vector<E> itemList, boolean widenComp) {
		super(itemList);
		this.setBorder(new LineBorder(Colors.BORDER));

		// Only the CLASSIC style uses the PopupList-based popup.
		if (AppSettings.templateStyle.equals("CLASSIC"))
			this.setUI(new PopupComboBoxUI());

		this.minWidth = 0;
		this.setBackground(Colors.COMBO_BACKGROUND);
		if (widenComp) {
			// Widen combo box
			Dimension preferredSize = this.getPreferredSize();
			// Only combos narrower than 180 pixels are widened. A preferred width of 120 gives a
			// 180-pixel combo, while minWidth keeps 120 for the popup.
			if (preferredSize.width < 180) {
				this.setPreferredSize(new Dimension(180, preferredSize.height));
				this.minWidth = preferredSize.width;
			}
		}
	}

	/**
	 * Set minimum width of popup list.
	 *
	 * @param newMinWidth New minimum width.
	 */
	public final void setMinWidth(int newMinWidth) {
		this.minWidth = newMinWidth;
	}

	/**
	 * Gets adjusted size of combo box.
	 *
	 * @return Adjusted size of combo box.
	 */
	public final Dimension getAdjustedSize() {
		// Before layout getSize() is 0 x 0, so the result is minWidth wide and 0 high.
		Dimension itemSize = this.getSize();
		// minWidth only grows. The popup width becomes the larger of minWidth and the current
		// width and never shrinks back, e.g. a minimum of 250 with a 180-pixel combo gives 250.
		if (this.minWidth < itemSize.width) {
			this.minWidth = itemSize.width;
		}
		return new Dimension(this.minWidth, itemSize.height);
	}

}
