/*
 * Builds a modal choice dialog on a JOptionPane that uses custom buttons. Each constructor first
 * resets the check box, the radios and the delete state, then stores owner, text and title through
 * init. It then builds the buttons and the pane and binds keys, so every constructor leaves
 * optionPane ready. Callers can switch on delete mode, then call showDialog, which maps the
 * clicked button to 0, 1 or 2. isChecked and selectedIndex read the extra controls after the
 * dialog closes.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import java.awt.event.KeyEvent;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import javax.swing.WindowConstants;

public final class MessageDialog {

  private JFrame frame;
  private String title;
  private String message;
  /**
   * Package-visible so ButtonKeyAction can set its value. Setting the value to a button is what
   * closes the dialog and picks the result.
   */
  JOptionPane optionPane;
  private JButton firstButton;
  private JButton secondButton;
  private JButton thirdButton;
  private JCheckBox checkBox;
  private JRadioButton firstRadio;
  private JRadioButton secondRadio;
  private boolean deleteMode;
  private String deleteLabel;

  /**
   * Three-button information dialog. The buttons are created before the pane, which works because
   * their listeners read optionPane only when clicked.
   */
  public MessageDialog(JFrame owner, String text, String caption,
                       String firstLabel, ImageIcon firstIcon,
                       String secondLabel, ImageIcon secondIcon,
                       String thirdLabel, ImageIcon thirdIcon) {
    checkBox = new JCheckBox();
    firstRadio = new JRadioButton();
    secondRadio = new JRadioButton();
    deleteMode = false;
    deleteLabel = "";

    init(owner, text, caption);

    firstButton = createButton(firstLabel, firstIcon, null);
    secondButton = createButton(secondLabel, secondIcon, null);
    thirdButton = createButton(thirdLabel, thirdIcon, null);

    JButton[] buttons = new JButton[]{firstButton, secondButton, thirdButton};
    ImageIcon icon = ImageLoader.loadIcon("images/info32.png");
    // With DEFAULT_OPTION only the given buttons appear. Their order fixes the
    // returned index.
    optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, icon, buttons, null);

    // Only Escape is bound here, to the third button. Y and N have no binding in this form.
    bindKey(KeyEvent.VK_ESCAPE, "escape", thirdButton);
  }

  /**
   * Two-button form in which Escape picks the first button.
   */
  public MessageDialog(JFrame owner, String text, String caption,
                       String firstLabel, String secondLabel,
                       ImageIcon firstIcon, ImageIcon secondIcon) {
    checkBox = new JCheckBox();
    firstRadio = new JRadioButton();
    secondRadio = new JRadioButton();
    deleteMode = false;
    deleteLabel = "";

    init(owner, text, caption);

    firstButton = createButton(firstLabel, firstIcon, null);
    secondButton = createButton(secondLabel, secondIcon, null);

    createPane(message, firstButton);
  }

  public MessageDialog(JFrame owner, String text, String caption,
                       String firstLabel, String secondLabel,
                       ImageIcon firstIcon, ImageIcon secondIcon,
                       ActionListener firstListener, ActionListener secondListener) {
    checkBox = new JCheckBox();
    firstRadio = new JRadioButton();
    secondRadio = new JRadioButton();
    deleteMode = false;
    deleteLabel = "";

    init(owner, text, caption);

    firstButton = createButton(firstLabel, firstIcon, firstListener);
    secondButton = createButton(secondLabel, secondIcon, secondListener);

    // With caller listeners, Escape picks the second button. Because the key sets the value
    // directly, the caller's listener does not run for Escape.
    createPane(message, secondButton);
  }

  public MessageDialog(JFrame owner, Messages messages, String text, String caption,
                       String checkBoxLabel) {
    checkBox = new JCheckBox();
    firstRadio = new JRadioButton();
    secondRadio = new JRadioButton();
    deleteMode = false;
    deleteLabel = "";

    init(owner, text, caption);

    // Replaces the placeholder box so isChecked reads the box that is shown. It starts checked.
    checkBox = new JCheckBox(checkBoxLabel, true);

    setupYesNo(messages, true);

    Object[] content = new Object[]{message, checkBox};
    createPane(content, secondButton);
  }

  public MessageDialog(JFrame owner, Messages messages, String text, String caption,
                       String firstOption, String secondOption) {
    checkBox = new JCheckBox();
    firstRadio = new JRadioButton();
    secondRadio = new JRadioButton();
    deleteMode = false;
    deleteLabel = "";

    init(owner, text, caption);

    firstRadio = new JRadioButton(firstOption);
    secondRadio = new JRadioButton(secondOption);

    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(firstRadio);
    buttonGroup.add(secondRadio);

    // The group keeps the two radios exclusive, and the first starts selected, so selectedIndex
    // returns 1 unless the user switches.
    firstRadio.setSelected(true);

    setupYesNo(messages, true);

    Object[] content = new Object[]{message, firstRadio, secondRadio};
    createPane(content, secondButton);
  }

  public MessageDialog(JFrame owner, Messages messages, String text, String caption) {
    checkBox = new JCheckBox();
    firstRadio = new JRadioButton();
    secondRadio = new JRadioButton();
    deleteMode = false;
    deleteLabel = "";

    init(owner, text, caption);

    // Same Yes/No pair but without Alt mnemonics. Y and N still work through bindKey.
    setupYesNo(messages, false);

    createPane(message, secondButton);
  }

  /**
   * Delete mode is read only in showDialog, so this must be called before it.
   */
  public final void enableDeleteMode() {
    deleteMode = true;
  }

  /**
   * An empty label still turns on delete mode, and showDialog then falls back to the translated
   * default delete text.
   */
  public final void setDeleteLabel(String label) {
    deleteLabel = label;
    deleteMode = true;
  }

  private void init(JFrame owner, String text, String caption) {
    frame = owner;
    message = text;
    title = caption;
  }

  /**
   * The caller's listener is added before the listener that sets the pane value, so it runs first
   * on a click. A null icon or a null listener is skipped.
   */
  private JButton createButton(String label, ImageIcon icon, ActionListener listener) {
    JButton button = new JButton(label);
    if (icon != null) {
      button.setIcon(icon);
    }
    if (listener != null) {
      button.addActionListener(listener);
    }
    button.addActionListener(event -> optionPane.setValue(button));
    sizeButton(button);
    return button;
  }

  private static void sizeButton(JButton button) {
    if (button == null) {
      return;
    }
    // Clearing the preferred size first makes getPreferredSize recompute it from the current text
    // and icon. This matters when showDialog relabels buttons.
    button.setPreferredSize(null);
    Dimension dimension = button.getPreferredSize();
    // Enforces a minimum of 80 by 26. A natural 60x22 button becomes 80x26, and a 120x30 button
    // stays 120x30.
    int i = Math.max(dimension.width, 80);
    int j = Math.max(dimension.height, 26);
    button.setPreferredSize(new Dimension(i, j));
  }

  /**
   * Uses English labels when messages is null.
   */
  private void setupYesNo(Messages messages, boolean mnemonic) {
    String yesLabel = messages != null ? messages.translate("button.yes") : "Yes";
    String noLabel = messages != null ? messages.translate("button.no") : "No";

    firstButton = new JButton(yesLabel);
    // Mnemonics allow Alt+Y and Alt+N. The pane's bound plain Y and N keys work either way.
    if (mnemonic) {
      firstButton.setMnemonic(KeyEvent.VK_Y);
    }
    Color yesBackground = Colors.yesButtonBackground;
    Color yesForeground = Colors.yesButtonForeground;
    firstButton.addActionListener(e -> optionPane.setValue(firstButton));
    firstButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));

    secondButton = new JButton(noLabel);
    if (mnemonic) {
      secondButton.setMnemonic(KeyEvent.VK_N);
    }
    Color noBackground = Colors.noButtonBackground;
    Color noForeground = Colors.noButtonForeground;
    secondButton.addActionListener(e -> optionPane.setValue(secondButton));
    secondButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));

    sizeButton(firstButton);
    sizeButton(secondButton);
  }

  /**
   * Two-button pane with the help icon. The button array fixes the order that showDialog maps to 0
   * and 1.
   */
  private void createPane(Object content, JButton escapeButton) {
    ImageIcon icon = ImageLoader.loadIcon("images/help32.png");
    JButton[] buttons = new JButton[]{firstButton, secondButton};
    optionPane = new JOptionPane(content, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, icon, buttons, null);

    // Each action key replaces any earlier binding under that name in the pane's maps.
    bindKey(KeyEvent.VK_ESCAPE, "escape", escapeButton);
    bindKey(KeyEvent.VK_Y, "yes", firstButton);
    bindKey(KeyEvent.VK_N, "no", secondButton);
  }

  /**
   * The key works while any child of the
   * pane has focus.
   */
  private void bindKey(int keyCode, String actionKey, JButton button) {
    InputMap inputMap = optionPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ActionMap actionMap = optionPane.getActionMap();
    inputMap.put(KeyStroke.getKeyStroke(keyCode, 0), actionKey);
    // One new ButtonKeyAction per binding, tied to this dialog and the chosen button.
    actionMap.put(actionKey, new ButtonKeyAction(this, button));
  }

  public final int showDialog() {
    int i = 0;

    // Every style except "CLASSIC" drops the icons from the first two buttons. The third keeps its
    // icon.
    if (!AppSettings.templateStyle.equals("CLASSIC")) {
      firstButton.setIcon(null);
    }
    if (!AppSettings.templateStyle.equals("CLASSIC")) {
      secondButton.setIcon(null);
    }
    // In delete mode the second button becomes Cancel and gets initial focus. The first shows the
    // delete label, in delete colors outside the "CLASSIC" style. Both are resized for the new
    // text.
    if (deleteMode) {
      optionPane.setInitialValue(secondButton);

      Messages messages = new Messages();
      if ((deleteLabel != null) && (!deleteLabel.isEmpty())) {
        firstButton.setText(deleteLabel);
      } else {
        firstButton.setText(messages.translate("ccFrame.delete"));
      }
      if (!AppSettings.templateStyle.equals("CLASSIC")) {
        firstButton.setForeground(Colors.deleteForeground);
      }
      secondButton.setText(messages.translate("button.cancel"));

      sizeButton(firstButton);
      sizeButton(secondButton);
    }
    // A new JDialog is created on each call. setVisible blocks until the modal dialog is hidden by
    // a value change.
    JDialog dialog = optionPane.createDialog(frame, title);

    if (deleteMode) {
      // Enter activates the third button when one exists, otherwise the second (Cancel).
      JButton target = (thirdButton != null ? thirdButton : secondButton);
      dialog.getRootPane().setDefaultButton(target);
    }
    // The title-bar close does nothing; only a button or bound key
    // ends the dialog.
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    dialog.setVisible(true);

    // Buttons are matched by identity. i starts at 0, so a value that matches none of them reports
    // the first button.
    Object result = optionPane.getValue();
    if (result == firstButton) {
      i = 0;
    } else if (result == secondButton) {
      i = 1;
    } else if (result == thirdButton) {
      i = 2;
    }
    return i;
  }

  /**
   * For dialogs built without a check box this reads the unchecked placeholder and returns false.
   */
  public final boolean isChecked() {
    return checkBox.isSelected();
  }

  /**
   * Returns 2 when the second radio is selected and 1 otherwise. This includes dialogs without
   * radios, whose placeholders are never selected.
   */
  public final int selectedIndex() {
    if (secondRadio.isSelected()) {
      return 2;
    }
    return 1;
  }

}
