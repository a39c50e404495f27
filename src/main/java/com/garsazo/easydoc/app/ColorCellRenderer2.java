/*
 * Renders a colour-code string as a fixed-size swatch inside a panel, for list and combo cells.
 * The owner passed to either constructor is not kept.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import com.garsazo.easydoc.util.DateUtils;

final class ColorCellRenderer2 extends DefaultListCellRenderer {

  ColorCellRenderer2(SourceDocumentDialog owner) {}

  ColorCellRenderer2(LoadDocumentDialog owner) {}


  public final Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // The superclass call sets up the default label state, but the panel built below is what is
    // returned.
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    String colorName = (String) value;
    // An empty code is treated as white, and white is then shown with the text "(not set)" instead
    // of a blank swatch.
    if (colorName.length() == 0)
      colorName = "FFFFFF";

    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    panel.setOpaque(true);

    JLabel label = new JLabel("    ");
    if (colorName.equals("FFFFFF"))
      label = new JLabel("(not set)");

    label.setOpaque(true);
    label.setBackground(DateUtils.parseColor(colorName));
    label.setPreferredSize(new Dimension(100, 20));
    panel.add(label);

    // Index -1 is the cell a combo box draws for its current value, so it takes the selection
    // colour as well.
    if ( isSelected || index == -1)
      panel.setBackground(list.getSelectionBackground());
    else
        panel.setBackground(list.getBackground());
    return panel;
  } // getListCellRendererComponent

} // ColorCellRenderer2
