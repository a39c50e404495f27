/*
 * Shows a modal dialog where the user enters a discount either as a percentage or as a fixed
 * amount, never both at once. The constructor only stores the starting values and prepares the
 * escape, save and cancel handlers. showDialog then builds the form and blocks in setVisible until
 * one of those handlers disposes the dialog. Input verifiers and radio buttons write straight into
 * the percent and amount fields, and the caller reads isSaved, getPercent and getAmount after
 * showDialog returns.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;

public class DiscountDialog extends JDialog
{
  private JFrame ownerFrame;
  private Messages messages;
  private JRadioButton percentRadio;
  private JRadioButton amountRadio;
  private JTextField percentField;
  private JTextField amountField;

  /**
   * Working values, changed only when a field's verifier accepts its text or when a radio switch
   * zeroes the other mode.
   */
  private double percent;
  private double amount;
  /**
   * Becomes true only through the save button; escape and cancel reset it to false, so a caller
   * treats false as "discard".
   */
  private boolean saved;
  private String title;

  ActionListener saveListener;
  ActionListener cancelListener;

  /**
   * Construction shows nothing; showDialog must be called to build and display the form, and it
   * attaches the listeners created here.
   */
  public DiscountDialog(JFrame ownerFrame, Messages messages, String title, double percent, double amount)
  {
    // The third argument makes the dialog modal; the empty title is replaced in showDialog.
    super(ownerFrame, "", true);

    // Add escape key
    JRootPane rp = this.getRootPane();
    KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // Binding on the root pane with this condition makes escape work whichever child field has
    // focus.
    rp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, "escape");
    rp.getActionMap().put("escape", new AbstractAction()
    {
      public void actionPerformed(ActionEvent event)
      {
        saved = false;
        // Disposing ends the modal loop, so showDialog returns to its caller.
        dispose();
      }
    });

    this.saved = false;

    // Setup the button action listeners
    this.saveListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        saveAndClose();
        saved = true;
      }
    };
    this.cancelListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DiscountDialog.this.dispose();
        saved = false;
      }
    };

    this.ownerFrame = ownerFrame;
    this.messages = messages;
    this.title = title;
    this.percent = percent;
    this.amount = amount;
  }

  /**
   * Must run after the constructor, because buildButtonPanel attaches the listeners the
   * constructor created; it returns only once the dialog is disposed.
   */
  public void showDialog()
  {
    // Set title
    this.setTitle(this.title);

    // Setup border panel
    JPanel borderPanel = new JPanel((new FormLayout2()));
    borderPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    this.percentRadio = new JRadioButton(this.messages.getString("inputFrame.byPercent"));
    this.percentRadio.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent actionEvent)
      {
        // Choosing percent mode clears and zeroes the amount, so at most one of the two getters
        // reports a nonzero discount.
        percentField.setEnabled(true);
        amountField.setEnabled(false);
        amountField.setText("");
        amount = 0;
      }
    });
    this.percentField = new JTextField(5);
    // The decimals shown follow the current percent's text: 12.5 becomes "12.5", so one decimal is
    // kept.
    String percentValue = this.percent + "";
    if (percentValue.indexOf(".") >= 0)
    {
      String[] parts = percentValue.split("\\.");
      this.percentField.setText(DateUtils.formatWithDecimals(this.percent, parts[1].length()));
    }
    else
    {
      this.percentField.setText(DateUtils.format(this.percent));
    }
    this.percentField.setInputVerifier(new InputVerifier()
    {
      public boolean verify(JComponent comp)
      {
        boolean returnValue = true;
        JTextField field = (JTextField) comp;
        // Blank text is accepted and leaves percent unchanged.
        if (field.getText().length() != 0)
        {
          try
          {
            double temp = Double.parseDouble(field.getText());
            percent = temp;
            String percentValue = field.getText();
            if (percentValue.indexOf(".") >= 0)
            {
              // The -1 limit keeps a trailing empty piece, so "12." yields "12" and "" (zero
              // decimals) instead of a one-element array that would make parts[1] fail.
              String[] parts = percentValue.split("\\.", -1);
              percentField.setText(DateUtils.formatWithDecimals(temp, parts[1].length()));
            }
            else
            {
              percentField.setText(DateUtils.format(temp));
            }
          }
          catch (NumberFormatException ex)
          {
            // Rejected text is replaced, and percent keeps its previous value.
            percentField.setText("0.00");
            returnValue = false;
          }
        }
        return returnValue;
      }

      // The superclass calls verify; on failure the whole text is selected and a beep sounds while
      // focus stays in the field.
      public boolean shouldYieldFocus(JComponent component)
      {
        boolean valid = super.shouldYieldFocus(component);
        if (!valid)
        {
          percentField.setSelectionStart(0);
          percentField.setSelectionEnd(percentField.getText().length());
          getToolkit().beep();
        }
        return valid;
      }
    });
    this.amountRadio = new JRadioButton(this.messages.getString("inputFrame.byAmount"));
    this.amountRadio.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent actionEvent)
      {
        percentField.setEnabled(false);
        percentField.setText("");
        percent = 0;
        amountField.setEnabled(true);
      }
    });
    this.amountField = new JTextField(5);
    // The amount always uses DateUtils's default decimals, unlike the percent field.
    this.amountField.setText(DateUtils.format(this.amount));
    this.amountField.setInputVerifier(new InputVerifier()
    {
      public boolean verify(JComponent comp)
      {
        boolean returnValue = true;
        JTextField field = (JTextField) comp;
        if (field.getText().length() != 0)
        {
          try
          {
            double temp = Double.parseDouble(field.getText());
            amount = temp;
            // Unlike the percent field, the amount is reformatted with the default decimals
            // regardless of how many were typed.
            amountField.setText(DateUtils.format(temp));
          }
          catch (NumberFormatException ex)
          {
            amountField.setText("0.00");
            returnValue = false;
          }
        }
        return returnValue;
      }

      public boolean shouldYieldFocus(JComponent component)
      {
        boolean valid = super.shouldYieldFocus(component);
        if (!valid)
        {
          amountField.setSelectionStart(0);
          amountField.setSelectionEnd(amountField.getText().length());
          getToolkit().beep();
        }
        return valid;
      }
    });
    // A positive starting amount selects amount mode; zero or a negative amount falls back to
    // percent mode with the amount field cleared.
    if (this.amount > 0)
    {
      this.amountRadio.setSelected(true);
      this.percentField.setEnabled(false);
      this.percentField.setText("");
      this.amountField.setEnabled(true);
    }
    else
    {
      this.percentRadio.setSelected(true);
      this.percentField.setEnabled(true);
      this.amountField.setEnabled(false);
      this.amountField.setText("");
    }
    ButtonGroup group = new ButtonGroup();
    group.add(this.percentRadio);
    group.add(this.amountRadio);
    borderPanel.add(this.percentRadio);
    borderPanel.add(this.percentField);
    borderPanel.add(this.amountRadio);
    borderPanel.add(this.amountField);
    getContentPane().add(borderPanel, BorderLayout.CENTER);

    // Build button panel
    JPanel buttonPanel = buildButtonPanel();
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    this.setSize(250, 150);
    this.setResizable(false);
    this.setLocation(this.ownerFrame.getToolkit().getScreenSize().width / 2 - this.ownerFrame.getWidth() / 2, this.ownerFrame.getToolkit().getScreenSize().height / 2 - this.ownerFrame.getHeight() / 2);
    // Positions the dialog relative to the owner frame, replacing the location set on the line
    // before.
    this.setLocationRelativeTo(this.ownerFrame);

    // Display the form
    this.setVisible(true);
  }

  /*****************************************************************************
   * Complete initializing of the form by building the buttons on the bottom   *
   * by the user input components.                                             *
   *****************************************************************************/
  private JPanel buildButtonPanel()
  {
    JPanel panel = new JPanel();
    // One row of two cells gives both buttons the same width; the outer panel's default flow
    // layout keeps the grid at its preferred size instead of stretching it across the bottom
    // region.
    JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));

    // Create save button
    JButton save = new JButton(this.messages.getString("button.save"));
    save.setIcon(ImageLoader.getIcon("images/ok16.png"));
    save.addActionListener(this.saveListener);
    buttonPanel.add(save);

    // Create cancel button
    JButton cancel = new JButton(this.messages.getString("button.cancel"));
    cancel.setIcon(ImageLoader.getIcon("images/cancel16.png"));
    cancel.addActionListener(this.cancelListener);
    buttonPanel.add(cancel);

    // Add to the panel
    panel.add(buttonPanel);

    return panel;
  }

  public double getPercent()
  {
    return this.percent;
  }
  public double getAmount()
  {
    return this.amount;
  }
  /**
   * Meaningful only after showDialog has returned.
   */
  public boolean isSaved()
  {
    return this.saved;
  }

  /**
   * Mark the discount as saved and close the dialog.
   */
  private void saveAndClose()
  {
    this.saved = true;
    dispose();
  }
}
