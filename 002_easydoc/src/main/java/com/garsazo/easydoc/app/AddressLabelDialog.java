/*
 * Provides a modal dialog for maintaining the stored PageLayout records used as address-label
 * paper. It has a list with add, edit and remove buttons, plus a second modal form that edits one
 * record's name, page size, margins, label size and column and row counts. showDialog loads every
 * record over one connection, hands the list to AddressLabelListPanel, and places that panel's
 * toolbar and list pane above a Close button. Each toolbar action opens AddressLabelEditDialog and
 * waits for the modal form to close. If isConfirmed is true, it writes through its own connection,
 * commits or calls rollbackAndShow, and then calls reloadLabels to fetch every record again.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.model.IdGenerator;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.report.PageLayout;

import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Outer dialog that owns the list view; its messages and owner frame are also read by the
 * non-static inner classes.
 */
public class AddressLabelDialog extends javax.swing.JDialog {
	/**
	 * Frame the dialog is modal to; reused as the owner of every child dialog and for centring.
	 */
	private javax.swing.JFrame owner;
	private Messages messages;
	/**
	 * Shared by the Close button in createButtonPanel; it only disposes, so nothing is saved or
	 * rolled back on close.
	 */
	ActionListener closeListener;

	/**
	 * Only stores its inputs and wires keys; the content is built later in showDialog, so
	 * showDialog must be called before anything is visible.
	 */
	public AddressLabelDialog(javax.swing.JFrame frame, Messages messages) {
		super(frame, "", true);
		JRootPane rootPane = this.getRootPane();
		// Binds Escape for any focused descendant to the "escape" action, which closes the dialog
		// the same way the Close button does.
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		rootPane.getActionMap().put("escape", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		closeListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				dispose();
			}
		};
		owner = frame;
		this.messages = messages;
	}

	/**
	 * Loads every PageLayout, builds the dialog and shows it. The modal setVisible(true) blocks,
	 * so the connection stays open until the dialog is closed and is only closed afterwards. If
	 * loading fails, the error is printed and nothing is shown.
	 */
	public void showDialog() {
		try {
			// One connection is used only to read all PageLayout records for the initial list;
			// later changes open their own connections.
			Connection conn = DatabaseManager.getConnection();
			this.setTitle(messages.getString("labelPaperFrame.addressLabel"));
			// The list panel itself is never added to the dialog; only the toolbar and scroll pane
			// it creates are placed in the content pane.
			AddressLabelListPanel listPanel = new AddressLabelListPanel(owner, PageLayout.loadAll(conn));
			getContentPane().add(listPanel.createToolbar(), BorderLayout.NORTH);
            getContentPane().add(listPanel.createListPane(), BorderLayout.CENTER);
			getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
			pack();

            // Width is padded by 20 pixels beyond the packed size, then both sides are capped to
            // the screen. For example, a packed width of 1100 on a 1024-pixel screen gives 1120,
            // which is capped to 1004; a packed height of 500 on a 768-pixel screen stays 500
            // because the cap is 738.
            int finalWidth = this.getWidth() + 20;
            int finalheight = this.getHeight();
            if(finalWidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20){
                finalWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }
            if(finalheight > Toolkit.getDefaultToolkit().getScreenSize().height - 30){
                finalheight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            }
            // Applies the capped size at the origin; the position is replaced by the location
            // calls below.
            this.setBounds(0,0,finalWidth, finalheight);
			this.setResizable(true);
			// The manual centring arithmetic is overridden straight away by setLocationRelativeTo,
			// which centres the dialog on the owner frame.
			this.setLocation((int) (owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2),
			                 (int) (owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2));
			this.setLocationRelativeTo(owner);
			// Blocks here while the modal dialog is open; all add, edit and remove work happens
			// inside this call.
			this.setVisible(true);
			// Reached only after the dialog is closed; if an exception was thrown earlier, control
			// goes to the catch blocks instead.
			conn.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		} catch (DatabaseException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the single Close button, centred by the panel's default FlowLayout inside a one-row
	 * grid.
	 */
	private javax.swing.JPanel createButtonPanel() {
		javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
		javax.swing.JPanel btnGrid = new javax.swing.JPanel(new GridLayout(1, 2, 5, 5));
		javax.swing.JButton button = new javax.swing.JButton(messages.getString("button.close"));
		button.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		button.addActionListener(closeListener);
		btnGrid.add(button);
		buttonPanel.add(btnGrid);
		return buttonPanel;
	}

	/**
	 * Modal editor for one PageLayout. Every field writes straight into the PageLayout it was
	 * given, so the caller's object is changed as the user types or leaves a field, and cancelling
	 * does not undo those changes.
	 */
	class AddressLabelEditDialog extends javax.swing.JDialog {
		/**
		 * Kept separately from the outer field so location and child dialogs use the frame passed
		 * to this dialog's constructor.
		 */
		private javax.swing.JFrame owner;
		private Messages messages;
		/**
		 * False until Save passes validateAndClose; Escape and Cancel set it back to false.
		 * Callers read it through isConfirmed once buildForm returns.
		 */
		private boolean confirmed;
		/**
		 * The PageLayout being edited, which is the same object the caller supplied; all field
		 * handlers write into it.
		 */
		private PageLayout label;
		private javax.swing.JTextField nameField;
		private javax.swing.JTextField pageWidthField;
		private javax.swing.JTextField pageHeightField;
		private javax.swing.JTextField topMarginField;
		private javax.swing.JTextField bottomMarginField;
		private javax.swing.JTextField leftMarginField;
		private javax.swing.JTextField rightMarginField;
		private javax.swing.JTextField columnCountField;
		private javax.swing.JTextField rowCountField;
		private javax.swing.JTextField labelWidthField;
		private javax.swing.JTextField labelHeightField;

		/**
		 * Builds and shows the form. Because the dialog is modal, setVisible at the end blocks, so
		 * when this method returns the user has already saved or cancelled.
		 */
		private void buildForm() {
			this.setTitle(messages.getString("labelPaperFrame.addressLabel"));
			// The panel receives components as caption/field pairs; empty JLabels are added later
			// where a row has no caption so that the pairing stays aligned.
			javax.swing.JPanel panel = new javax.swing.JPanel(new FormLayout2());
			panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			panel.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.name") + " : "));
			nameField = new javax.swing.JTextField(20);
			nameField.setText(label.getName());
			// The name is copied into the PageLayout on every insert, remove or attribute change,
			// not only when the user leaves the field, and always with surrounding blanks trimmed.
			nameField.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent ev) {
					update();
				}

				public void removeUpdate(DocumentEvent ev) {
					update();
				}

				public void changedUpdate(DocumentEvent ev) {
					update();
				}

				private void update() {
					label.setName(nameField.getText().trim());
				}
			});
			panel.add(nameField);
			panel.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.pageWidth") + " : "));
			// Each numeric field below uses the same InputVerifier pattern, so it only writes its
			// PageLayout value when Swing verifies the field, that is, when focus tries to leave
			// it.
			pageWidthField = new javax.swing.JTextField(5);
			pageWidthField.setText("" + label.getPageWidth());
			pageWidthField.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent input) {
					boolean retValue = true;
					javax.swing.JTextField field = (javax.swing.JTextField) input;
					// An empty field is replaced with "0" and passes verification; any other text
					// must parse as a double.
					if (field.getText().length() != 0) {
						try {
							// Valid input is rewritten through DateUtils.format with an empty
							// second argument before the value is stored.
							double value = Double.parseDouble(field.getText());
							pageWidthField.setText(DateUtils.format(value, ""));
						} catch (java.lang.NumberFormatException ex) {
							// On unparsable text, the field is reset to the formatted 0.0 and
							// verify returns false, so focus stays in the field.
							pageWidthField.setText(DateUtils.format(0.0, ""));
							retValue = false;
						}
					} else {
						pageWidthField.setText("0");
					}
					// Runs in every branch, so even after a failed parse, the PageLayout receives
					// the long parsed from whatever text the field now holds.
					label.setPageWidth(Long.parseLong(pageWidthField.getText()));
					return retValue;
				}

				// When verification fails, the default shouldYieldFocus refuses the focus change.
				// This override then selects the whole text and beeps so the user can retype at
				// once.
				public boolean shouldYieldFocus(JComponent input) {
					boolean retVal = super.shouldYieldFocus(input);
					if (!retVal) {
						pageWidthField.setSelectionStart(0);
						pageWidthField.setSelectionEnd(pageWidthField.getText().length());
						getToolkit().beep();
					}
					return retVal;
				}
			});
			// Uses the same verifier as the page width field, except that it writes the page
			// height.
			pageHeightField = new javax.swing.JTextField(5);
			pageHeightField.setText("" + label.getPageHeight());
			pageHeightField.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent input) {
					boolean retValue = true;
					javax.swing.JTextField field = (javax.swing.JTextField) input;
					if (field.getText().length() != 0) {
						try {
							double value = Double.parseDouble(field.getText());
							pageHeightField.setText(DateUtils.format(value, ""));
						} catch (java.lang.NumberFormatException ex) {
							pageHeightField.setText(DateUtils.format(0.0, ""));
							retValue = false;
						}
					} else {
						pageHeightField.setText("0");
					}
					label.setPageHeight(Long.parseLong(pageHeightField.getText()));
					return retValue;
				}

				public boolean shouldYieldFocus(JComponent input) {
					boolean retVal = super.shouldYieldFocus(input);
					if (!retVal) {
						pageHeightField.setSelectionStart(0);
						pageHeightField.setSelectionEnd(pageHeightField.getText().length());
						getToolkit().beep();
					}
					return retVal;
				}
			});
			// Page width and height share one left-aligned row, shown as width x height.
			javax.swing.JPanel pageSizePanel = new javax.swing.JPanel(new FlowLayout(FlowLayout.LEFT));
			pageSizePanel.add(pageWidthField);
			pageSizePanel.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.width")));
			pageSizePanel.add(new javax.swing.JLabel(" x "));
			pageSizePanel.add(pageHeightField);
			pageSizePanel.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.height")));
			panel.add(pageSizePanel);
			panel.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.margin") + " : "));
			// The four margin fields repeat the same verify logic, each writing its own margin
			// setter.
			topMarginField = new javax.swing.JTextField(5);
			topMarginField.setText("" + label.getTopMargin());
			topMarginField.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent input) {
					boolean retValue = true;
					javax.swing.JTextField field = (javax.swing.JTextField) input;
					if (field.getText().length() != 0) {
						try {
							double value = Double.parseDouble(field.getText());
							topMarginField.setText(DateUtils.format(value, ""));
						} catch (java.lang.NumberFormatException ex) {
							topMarginField.setText(DateUtils.format(0.0, ""));
							retValue = false;
						}
					} else {
						topMarginField.setText("0");
					}
					label.setTopMargin(Long.parseLong(topMarginField.getText()));
					return retValue;
				}

				public boolean shouldYieldFocus(JComponent input) {
					boolean retVal = super.shouldYieldFocus(input);
					if (!retVal) {
						topMarginField.setSelectionStart(0);
						topMarginField.setSelectionEnd(topMarginField.getText().length());
						getToolkit().beep();
					}
					return retVal;
				}
			});
			bottomMarginField = new javax.swing.JTextField(5);
			bottomMarginField.setText("" + label.getBottomMargin());
			bottomMarginField.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent input) {
					boolean retValue = true;
					javax.swing.JTextField field = (javax.swing.JTextField) input;
					if (field.getText().length() != 0) {
						try {
							double value = Double.parseDouble(field.getText());
							bottomMarginField.setText(DateUtils.format(value, ""));
						} catch (java.lang.NumberFormatException ex) {
							bottomMarginField.setText(DateUtils.format(0.0, ""));
							retValue = false;
						}
					} else {
						bottomMarginField.setText("0");
					}
					label.setBottomMargin(Long.parseLong(bottomMarginField.getText()));
					return retValue;
				}

				public boolean shouldYieldFocus(JComponent input) {
					boolean retVal = super.shouldYieldFocus(input);
					if (!retVal) {
						bottomMarginField.setSelectionStart(0);
						bottomMarginField.setSelectionEnd(bottomMarginField.getText().length());
						getToolkit().beep();
					}
					return retVal;
				}
			});
			leftMarginField = new javax.swing.JTextField(5);
			leftMarginField.setText("" + label.getLeftMargin());
			leftMarginField.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent input) {
					boolean retValue = true;
					javax.swing.JTextField field = (javax.swing.JTextField) input;
					if (field.getText().length() != 0) {
						try {
							double value = Double.parseDouble(field.getText());
							leftMarginField.setText(DateUtils.format(value, ""));
						} catch (java.lang.NumberFormatException ex) {
							leftMarginField.setText(DateUtils.format(0.0, ""));
							retValue = false;
						}
					} else {
						leftMarginField.setText("0");
					}
					label.setLeftMargin(Long.parseLong(leftMarginField.getText()));
					return retValue;
				}

				public boolean shouldYieldFocus(JComponent input) {
					boolean retVal = super.shouldYieldFocus(input);
					if (!retVal) {
						leftMarginField.setSelectionStart(0);
						leftMarginField.setSelectionEnd(leftMarginField.getText().length());
						getToolkit().beep();
					}
					return retVal;
				}
			});
			rightMarginField = new javax.swing.JTextField(5);
			rightMarginField.setText("" + label.getRightMargin());
			rightMarginField.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent input) {
					boolean retValue = true;
					javax.swing.JTextField field = (javax.swing.JTextField) input;
					if (field.getText().length() != 0) {
						try {
							double value = Double.parseDouble(field.getText());
							rightMarginField.setText(DateUtils.format(value, ""));
						} catch (java.lang.NumberFormatException ex) {
							rightMarginField.setText(DateUtils.format(0.0, ""));
							retValue = false;
						}
					} else {
						rightMarginField.setText("0");
					}
					label.setRightMargin(Long.parseLong(rightMarginField.getText()));
					return retValue;
				}

				public boolean shouldYieldFocus(JComponent input) {
					boolean retVal = super.shouldYieldFocus(input);
					if (!retVal) {
						rightMarginField.setSelectionStart(0);
						rightMarginField.setSelectionEnd(rightMarginField.getText().length());
						getToolkit().beep();
					}
					return retVal;
				}
			});
			// The top and bottom margins share the row captioned with the margin text.
			javax.swing.JPanel tbGrid = new javax.swing.JPanel(new FlowLayout(FlowLayout.LEFT));
			tbGrid.add(topMarginField);
			tbGrid.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.top")));
			tbGrid.add(bottomMarginField);
			tbGrid.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.bottom")));
			panel.add(tbGrid);
			javax.swing.JPanel lrGrid = new javax.swing.JPanel(new FlowLayout(FlowLayout.LEFT));
			lrGrid.add(leftMarginField);
			lrGrid.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.left")));
			lrGrid.add(rightMarginField);
			lrGrid.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.right")));
			// An empty caption keeps the caption/field pairing so that the left and right margin
			// row sits under the top and bottom row.
			panel.add(new javax.swing.JLabel(""));
			panel.add(lrGrid);
			// Column and row counts differ from the other fields in one way: an empty field
			// becomes "1", not "0". For example, a cleared column field stores 1, which
			// validateAndClose later accepts.
			columnCountField = new javax.swing.JTextField(5);
			columnCountField.setText("" + label.getColumnCount());
			columnCountField.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent input) {
					boolean retValue = true;
					javax.swing.JTextField field = (javax.swing.JTextField) input;
					if (field.getText().length() != 0) {
						try {
							double value = Double.parseDouble(field.getText());
							columnCountField.setText(DateUtils.format(value, ""));
						} catch (java.lang.NumberFormatException ex) {
							columnCountField.setText(DateUtils.format(0.0, ""));
							retValue = false;
						}
					} else {
						columnCountField.setText("1");
					}
					label.setColumnCount(Long.parseLong(columnCountField.getText()));
					return retValue;
				}

				public boolean shouldYieldFocus(JComponent input) {
					boolean retVal = super.shouldYieldFocus(input);
					if (!retVal) {
						columnCountField.setSelectionStart(0);
						columnCountField.setSelectionEnd(columnCountField.getText().length());
						getToolkit().beep();
					}
					return retVal;
				}
			});
			// Uses the same verifier as the column count, including the "1" default for empty
			// input, and writes the row count.
			rowCountField = new javax.swing.JTextField(5);
			rowCountField.setText("" + label.getRowCount());
			rowCountField.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent input) {
					boolean retValue = true;
					javax.swing.JTextField field = (javax.swing.JTextField) input;
					if (field.getText().length() != 0) {
						try {
							double value = Double.parseDouble(field.getText());
							rowCountField.setText(DateUtils.format(value, ""));
						} catch (java.lang.NumberFormatException ex) {
							rowCountField.setText(DateUtils.format(0.0, ""));
							retValue = false;
						}
					} else {
						rowCountField.setText("1");
					}
					label.setRowCount(Long.parseLong(rowCountField.getText()));
					return retValue;
				}

				public boolean shouldYieldFocus(JComponent input) {
					boolean retVal = super.shouldYieldFocus(input);
					if (!retVal) {
						rowCountField.setSelectionStart(0);
						rowCountField.setSelectionEnd(rowCountField.getText().length());
						getToolkit().beep();
					}
					return retVal;
				}
			});
			// The label size fields default to "0" when empty, like the page size fields.
			panel.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.label") + " : "));
			labelWidthField = new javax.swing.JTextField(5);
			labelWidthField.setText("" + label.getLabelWidth());
			labelWidthField.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent input) {
					boolean retValue = true;
					javax.swing.JTextField field = (javax.swing.JTextField) input;
					if (field.getText().length() != 0) {
						try {
							double value = Double.parseDouble(field.getText());
							labelWidthField.setText(DateUtils.format(value, ""));
						} catch (java.lang.NumberFormatException ex) {
							labelWidthField.setText(DateUtils.format(0.0, ""));
							retValue = false;
						}
					} else {
						labelWidthField.setText("0");
					}
					label.setLabelWidth(Long.parseLong(labelWidthField.getText()));
					return retValue;
				}

				public boolean shouldYieldFocus(JComponent input) {
					boolean retVal = super.shouldYieldFocus(input);
					if (!retVal) {
						labelWidthField.setSelectionStart(0);
						labelWidthField.setSelectionEnd(labelWidthField.getText().length());
						getToolkit().beep();
					}
					return retVal;
				}
			});
			labelHeightField = new javax.swing.JTextField(5);
			labelHeightField.setText("" + label.getLabelHeight());
			labelHeightField.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent input) {
					boolean retValue = true;
					javax.swing.JTextField field = (javax.swing.JTextField) input;
					if (field.getText().length() != 0) {
						try {
							double value = Double.parseDouble(field.getText());
							labelHeightField.setText(DateUtils.format(value, ""));
						} catch (java.lang.NumberFormatException ex) {
							labelHeightField.setText(DateUtils.format(0.0, ""));
							retValue = false;
						}
					} else {
						labelHeightField.setText("0");
					}
					label.setLabelHeight(Long.parseLong(labelHeightField.getText()));
					return retValue;
				}

				public boolean shouldYieldFocus(JComponent input) {
					boolean retVal = super.shouldYieldFocus(input);
					if (!retVal) {
						labelHeightField.setSelectionStart(0);
						labelHeightField.setSelectionEnd(labelHeightField.getText().length());
						getToolkit().beep();
					}
					return retVal;
				}
			});
			javax.swing.JPanel labelSizePanel = new javax.swing.JPanel(new FlowLayout(FlowLayout.LEFT));
			labelSizePanel.add(labelWidthField);
			labelSizePanel.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.width")));
			labelSizePanel.add(new javax.swing.JLabel(" x "));
			labelSizePanel.add(labelHeightField);
			labelSizePanel.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.height")));
			panel.add(labelSizePanel);
			// An empty caption puts the column by row line under the label size row.
			panel.add(new javax.swing.JLabel(""));
			javax.swing.JPanel raGrid = new javax.swing.JPanel(new FlowLayout(FlowLayout.LEFT));
			raGrid.add(columnCountField);
			raGrid.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.column")));
			raGrid.add(new javax.swing.JLabel(" x "));
			raGrid.add(rowCountField);
			raGrid.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.row")));
			panel.add(raGrid);
			panel.add(new javax.swing.JLabel(""));
			// An empty caption followed by the unit text shown below the last row.
			panel.add(new javax.swing.JLabel(messages.getString("labelPaperFrame.unitMM")));
			getContentPane().add(panel, BorderLayout.CENTER);
			getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
			pack();
			// Packed size is fixed so the form keeps its caption/field layout.
			this.setResizable(false);
			this.setLocation((int) (owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2),
			                 (int) (owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2));
			// Centres on the owner and replaces the position set just above.
			this.setLocationRelativeTo(owner);
			this.setVisible(true);
		}

		/**
		 * Sets confirmed before validation; validateAndClose turns it back to false and leaves the
		 * form open if any required value is zero.
		 */
		private ActionListener saveListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				confirmed = true;
				validateAndClose();
			}
		};
		/**
		 * Only closes the form; edits already written into the PageLayout by the field handlers
		 * remain in that object.
		 */
		private ActionListener cancelListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				dispose();
				confirmed = false;
			}
		};

		/**
		 * Builds the Save and Cancel buttons for the edit form; this method hides the outer
		 * dialog's Close-only version.
		 */
		private javax.swing.JPanel createButtonPanel() {
			javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
			javax.swing.JPanel btnGrid = new javax.swing.JPanel(new GridLayout(1, 2, 5, 5));
			javax.swing.JButton button = new javax.swing.JButton(messages.getString("button.save"));
			button.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			button.addActionListener(saveListener);
			btnGrid.add(button);
			button = new javax.swing.JButton(messages.getString("button.cancel"));
			button.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			button.addActionListener(cancelListener);
			btnGrid.add(button);
			buttonPanel.add(btnGrid);
			return buttonPanel;
		}

		public boolean isConfirmed() {
			return confirmed;
		}

		/**
		 * Runs on Save. It reads the values already stored in the PageLayout, so a field still
		 * being typed in counts only once its verifier has run.
		 */
		private void validateAndClose() {
			// Only exact zero is refused; negative numbers and an empty name are not checked here.
			// For example, page width 210, page height 0 and everything else set still shows the
			// notZero message.
			if (label.getPageWidth() == 0 || label.getPageHeight() == 0
					|| label.getColumnCount() == 0 || label.getRowCount() == 0
					|| label.getLabelWidth() == 0 || label.getLabelHeight() == 0) {
				String message[] = new String[1];
				message[0] = messages.getString("labelPaperFrame.notZero");
				new MessageDialog(owner, messages, messages.getString("labelPaperFrame.addressLabel"),
				                  messages.getString("labelPaperFrame.addressLabel"), message, null,
				                  ImageLoader.loadIcon("images/info32.png")).setVisible(true);
				// The form is not disposed on this path, so the user stays in it and can correct
				// the value.
				confirmed = false;
			} else {
				confirmed = true;
				dispose();
			}
		}

		/**
		 * Returns the object given at construction; for an added record, this is the new
		 * PageLayout built by the two-argument constructor.
		 */
		public PageLayout getLabel() {
			return label;
		}

		/**
		 * A new, empty PageLayout is edited, for adding a record.
		 */
		private AddressLabelEditDialog(javax.swing.JFrame frame, Messages messages) {
			this(frame, messages, new PageLayout());
		}

		/**
		 * Stores the PageLayout without copying it; buildForm must be called afterwards to create
		 * the fields and show the form.
		 */
		private AddressLabelEditDialog(javax.swing.JFrame frame, Messages messages, PageLayout label) {
			super(frame, "", true);
			JRootPane rootPane = this.getRootPane();
			// Escape cancels like the Cancel button, leaving confirmed false.
			rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
			rootPane.getActionMap().put("escape", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					confirmed = false;
					dispose();
				}
			});
			confirmed = false;
			owner = frame;
			this.messages = messages;
			this.label = label;
		}
	}

	/**
	 * Shows all PageLayout records and offers add, edit and remove. It has no messages field of
	 * its own; it uses the enclosing dialog's messages.
	 */
	class AddressLabelListPanel extends javax.swing.JPanel {
		/**
		 * Parent frame for the edit, message and confirmation dialogs opened from the toolbar.
		 */
		private javax.swing.JFrame owner;
		/**
		 * Filled by the list selection listener with every selected entry; edit uses only the
		 * first entry, while remove deletes all of them.
		 */
		private PageLayout selectedLabels[];
		/**
		 * Set to the list's first selected index, or -1 when nothing is selected; used to update
		 * or remove the matching entry in labels.
		 */
		private int selectedIndex = -1;
		/**
		 * The records as last loaded from the database; reloadLabels replaces this list after
		 * every add, edit or remove.
		 */
		private java.util.ArrayList<PageLayout> labels;
		/**
		 * Backing data for labelList; createListPane replaces it and reloadLabels refills it.
		 */
		private java.util.Vector<PageLayout> listItems = new java.util.Vector<PageLayout>();
		private final javax.swing.JList labelList = new javax.swing.JList();
		/**
		 * Created in the constructor because createToolbar configures it and the list's
		 * double-click handler calls doClick on it.
		 */
		private javax.swing.JButton generateButton;

		/**
		 * Builds the caption and three buttons: add, edit (generateButton) and remove.
		 */
		private javax.swing.JPanel createToolbar() {
			javax.swing.JPanel toolbar = new javax.swing.JPanel();
			toolbar.setLayout(new javax.swing.BoxLayout(toolbar, javax.swing.BoxLayout.PAGE_AXIS));
			toolbar.add(LabelFactory.createLabel("textMesg.addressLabel"));
			javax.swing.JPanel controlPanel = new javax.swing.JPanel(new FlowLayout(FlowLayout.TRAILING));
			javax.swing.JButton button = new javax.swing.JButton(ImageLoader.loadIcon("images/more24.png"));
			button.setToolTipText(messages.getString("tip.addAddressLabel"));
			button.setSize(20, 20);
			button.setMargin(new Insets(0, 0, 0, 0));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// The two-argument constructor edits a brand-new PageLayout, so nothing in the
					// list changes unless the record is saved.
					AddressLabelEditDialog dialog = new AddressLabelEditDialog(owner, messages);
					// Blocks until the form closes; the result is read from isConfirmed
					// immediately afterwards.
					dialog.buildForm();
					if (dialog.isConfirmed()) {
						Connection conn = null;
						try {
							conn = DatabaseManager.getConnection();
							// a label whose key is already in the list is not saved again
							boolean editable = true;
							if (labels != null) {
								for (PageLayout data : labels) {
									// Compares the new record's key with every loaded record's
									// key; a single match is enough to refuse the save.
									if (data.getKey().equals(dialog.getLabel().getKey())) {
										editable = false;
									}
								}
							}
							if (editable) {
								PageLayout label = dialog.getLabel();
								// The new record gets its id from IdGenerator for the
								// "LABEL_PAPER" sequence before it is saved on the same
								// connection.
								label.setId(IdGenerator.nextId(conn, "LABEL_PAPER"));
								label.save(conn);
								// The local list is changed at once, but reloadLabels below
								// replaces it with a fresh load anyway.
								labels.add(label);
							} else {
								String msg[] = new String[1];
								msg[0] = messages.getString("ccFrame.duplicateRecord1");
								new MessageDialog(
										owner, messages,
										messages.getString("labelPaperFrame.addressLabel"),
										messages.getString("labelPaperFrame.addressLabel"),
										msg, null,
										ImageLoader.loadIcon("images/info32.png")
								).setVisible(true);
							}
							// Runs in both branches. On a database error the transaction is rolled
							// back and reported, and the list is still reloaded below.
							conn.commit();
							conn.close();
						} catch (java.sql.SQLException sqlEx) {
							rollbackAndShow(conn, sqlEx);
						} catch (DatabaseException dbEx) {
						}
						reloadLabels();
					}
				}
			});
			controlPanel.add(button);
			// This button opens the edit form for the first selected record.
			generateButton.setToolTipText(messages.getString("tip.editAddressLabel"));
			generateButton.setSize(20, 20);
			generateButton.setMargin(new Insets(0, 0, 0, 0));
			generateButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// Acts only when something is selected and the first selected entry has
					// non-empty text, which excludes the blank placeholder entry.
					if (selectedLabels != null && selectedLabels.length > 0 && selectedLabels[0].toString().length() > 0) {
						// The list's own PageLayout is passed in, so the form edits that object in
						// place before any database write.
						AddressLabelEditDialog dialog = new AddressLabelEditDialog(owner, messages, selectedLabels[0]);
						dialog.buildForm();
						if (dialog.isConfirmed()) {
							Connection conn = null;
							try {
								conn = DatabaseManager.getConnection();
								// another label with the same key blocks the update
								boolean editable = true;
								if (labels != null) {
									for (PageLayout data : labels) {
										// An entry with the same key only blocks the update when
										// its id differs, so the record matching itself does not
										// count as a duplicate.
										if (data.getKey().equals(selectedLabels[0].getKey())) {
											if (data.getId() != selectedLabels[0].getId()) {
												editable = false;
											}
										}
									}
								}
								if (editable) {
									// Writes the in-memory changes already made by the form to the
									// database.
									selectedLabels[0].update(conn);
								} else {
									String msg[] = new String[1];
									msg[0] = messages.getString("ccFrame.duplicateRecord2");
									new MessageDialog(
											owner, messages,
											messages.getString("labelPaperFrame.addressLabel"),
											messages.getString("labelPaperFrame.addressLabel"),
											msg, null,
											ImageLoader.loadIcon("images/info32.png")
									).setVisible(true);
								}
								conn.commit();
								conn.close();
							} catch (java.sql.SQLException sqlEx) {
								rollbackAndShow(conn, sqlEx);
							} catch (DatabaseException dbEx) {
							}
							// Runs whether or not the update succeeded or was refused;
							// reloadLabels then replaces the local list with the stored records.
							labels.set(selectedIndex, selectedLabels[0]);
							reloadLabels();
						}
					}
				}
			});
			controlPanel.add(generateButton);
			// The remove button deletes every selected record after a yes/no confirmation.
			button = new javax.swing.JButton(ImageLoader.loadIcon("images/less24.png"));
			button.setToolTipText(messages.getString("tip.removeAddressLabel"));
			button.setSize(20, 20);
			button.setMargin(new Insets(0, 0, 0, 0));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Uses the same selection guard as edit, so the placeholder entry cannot be
					// deleted.
					if (selectedLabels != null && selectedLabels.length > 0 && selectedLabels[0].toString().length() > 0) {
						YesNoDialog yesNoDialog = new YesNoDialog(owner, messages, messages.getString("labelPaperFrame.deleteConfirm"),
						                                          messages.getString("labelPaperFrame.confirmation"));
						int result = yesNoDialog.showDialog();
						// Only a result of 0 from YesNoDialog proceeds with deletion.
						if (result == 0) {
							Connection conn = null;
							try {
								conn = DatabaseManager.getConnection();
								// All selected records are deleted on one connection and committed
								// together, so a failure rolls back every one of them.
								for (int i = 0; i < selectedLabels.length; i++) {
									selectedLabels[i].delete(conn);
								}
								conn.commit();
								conn.close();
							} catch (java.sql.SQLException ex) {
								rollbackAndShow(conn, ex);
							} catch (DatabaseException ex) {
							}
							// Only the entry at selectedIndex is removed locally, even with
							// several records selected; the reload below rebuilds the list from
							// the database.
							labels.remove(selectedIndex);
							// A blank placeholder is added when the local list becomes empty;
							// reloadLabels then replaces labels with the loaded records.
							if (labels.size() == 0) {
								labels.add(new PageLayout());
							}
							reloadLabels();
						}
					}
				}
			});
			controlPanel.add(button);
			toolbar.add(controlPanel);
			return toolbar;
		}

		/**
		 * Builds the list view from labels. With no stored records it shows one blank PageLayout;
		 * that placeholder goes into listItems only, not into labels.
		 */
		private javax.swing.JScrollPane createListPane() {
			listItems = new java.util.Vector<PageLayout>();
			for (PageLayout info : labels) {
				listItems.add(info);
			}
			// With no stored labels, one blank PageLayout is shown as a placeholder. Its empty
			// text stops edit and remove from acting on it.
			if (listItems.size() == 0) {
				listItems.add(new PageLayout());
			}
			// Registers the list with DataTipManager before its data and width are set.
			DataTipManager.get().register(labelList);
			labelList.setListData(listItems);
			// A fixed cell width of 300 fits inside the 350-pixel-wide scroll pane set below.
			labelList.setFixedCellWidth(300);
			labelList.setBackground(Color.WHITE);
			labelList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent ev) {
					// Rebuilds selectedLabels on every selection event, so it always mirrors the
					// current selection, in the order getSelectedValues returns.
					selectedLabels = new PageLayout[labelList.getSelectedValues().length];
					for (int i = 0; i < labelList.getSelectedValues().length; i++) {
						selectedLabels[i] = (PageLayout) labelList.getSelectedValues()[i];
					}
					selectedIndex = labelList.getSelectedIndex();
				}
			});
			// A double-click behaves like pressing the edit button, guarded by the same non-empty
			// text check on the first selected entry.
			labelList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						if (selectedLabels != null && selectedLabels[0].toString().length() > 0) generateButton.doClick();
					}
				}
			});
			javax.swing.JScrollPane pane = new javax.swing.JScrollPane(labelList);
			pane.setPreferredSize(new Dimension(350, 400));
			return pane;
		}

		/**
		 * Reads every record again on a new connection and shows it. If loading fails, the stack
		 * trace is printed and the list is rebuilt from the labels already held; no placeholder is
		 * added here.
		 */
		private void reloadLabels() {
			try {
				Connection conn = DatabaseManager.getConnection();
				labels = PageLayout.loadAll(conn);
				conn.close();
			} catch (DatabaseException ex) {
				ex.printStackTrace();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			// The same Vector is cleared and refilled, then passed to setListData again so the
			// JList picks up the new contents.
			listItems.clear();
			for (PageLayout label : labels) {
				listItems.add(label);
			}
			labelList.setListData(listItems);
			repaint();
		}

		/**
		 * Undoes the open transaction, closes the connection and tells the user the change was
		 * not stored.
		 */
		private void rollbackAndShow(Connection conn, SQLException ex) {
			// The connection may still be null if getConnection itself failed; in that case only
			// the message dialog is shown.
			ex.printStackTrace();
			if (conn != null) {
				try {
					conn.rollback();
				} catch (SQLException rollbackEx) {
					rollbackEx.printStackTrace();
				}
				try {
					conn.close();
				} catch (SQLException closeEx) {
					closeEx.printStackTrace();
				}
			}
			// The message shown to the user is the exception's toString text.
			String msg[] = new String[1];
			msg[0] = ex.toString();
			new MessageDialog(owner, messages, messages.getString("labelPaperFrame.addressLabel"),
					messages.getString("labelPaperFrame.addressLabel"), msg, null,
					ImageLoader.loadIcon("images/info32.png")).setVisible(true);
		}

		/**
		 * Stores the loaded list as-is; createToolbar and createListPane must be called after this
		 * constructor for the panel's parts to exist.
		 */
		private AddressLabelListPanel(javax.swing.JFrame frame, java.util.ArrayList<PageLayout> labels){
			owner = frame;
			this.labels = labels;
			generateButton = new javax.swing.JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
		}
	}
}
