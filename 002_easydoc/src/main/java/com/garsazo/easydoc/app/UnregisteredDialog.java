/*
 * Builds a modal trial notice that shows how many trial days remain, with an order button and a
 * continue or close button. All the work happens in the constructor. It reads a stored trial value
 * through ProductInfo, decrypts it with AppUtils, turns it into a day count, and embeds that count
 * in an HTML label built from Messages strings. The icon and the order button both open the order
 * page through LicenseManager, while the other button only disposes the dialog. The close box does
 * nothing, and the dialog pulls itself to the front whenever it loses activation, so the user
 * leaves through the continue or close button.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.report.ProductInfo;

public class UnregisteredDialog extends JDialog
{
	private Messages messages;

	/**
	 * Gives the unregistered case: the dismiss button uses the button.continue caption.
	 */
	public UnregisteredDialog(JFrame parent, Messages messages, Icon icon)
	{
		this(parent, messages, icon, false);
	}
	/**
	 * registered only swaps the dismiss button's caption to button.close; the trial count and
	 * message are built the same way in both cases.
	 */
	public UnregisteredDialog(JFrame parent, Messages messages, Icon icon, boolean registered)
	{
		// The dialog is modal with a blank title, which is set from messages on the next lines.
		super(parent, "", true);
		this.messages = messages;
		setTitle(messages.getString("unregisteredBox.easyDoc"));

		JPanel leftPanel = new JPanel();
		// Without an icon, the WEST region stays empty and the order page can be reached only
		// through the order button.
		if(icon != null)
		{
			JLabel iconLabel = new JLabel(icon);

			iconLabel.setBorder
			(
				BorderFactory.createCompoundBorder
				(
				  BorderFactory.createTitledBorder(""), // border
				  BorderFactory.createEmptyBorder(0, 0, 0, 0) // empty border margin
				)
			);

			// Clicking the icon opens the same order page, with the same three arguments, as the
			// order button.
			iconLabel.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent evt)
				{
					LicenseManager.openOrderPage("software", "end-dialog", "inhouse");
				}
			});
			iconLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));

			leftPanel.add(iconLabel);

			getContentPane().add(leftPanel, BorderLayout.WEST);
		}

		String title2 = messages.getString("unregisteredBox.title");

		JTextArea headingLabel2 = new JTextArea(title2);
		headingLabel2.setBorder(new EmptyBorder(5,10,5,10));

		headingLabel2.setFont(new Font(null, Font.BOLD, DateUtils.scaleFontSize(12)));

		headingLabel2.setEditable(false);

		headingLabel2.setBackground(getBackground());

		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(5,5,5,5));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// Colour used for the body text of the HTML message below.
		String registerButton = "#000000";

		// set the remaining days
		Connection conn;
		// Stays 0 if either exception is caught before the assignment, so a failed read shows zero
		// days left.
		int remainingDays = 0;
		try
		{
			conn = DatabaseManager.getConnection();

			ProductInfo setting = new ProductInfo();
			setting.setKey(ProductInfo.trialKey());
			setting.load(conn);

			// The decrypted text is parsed as a decimal day number. An empty result means no day
			// is recorded, and text that is not a number throws NumberFormatException, which
			// neither catch handles.
			String daysUsed = AppUtils.decrypt(setting.getValue());

			if(daysUsed.length() == 0)
			{
				remainingDays = 30;
			}
			else
			{
				int day = Integer.parseInt(daysUsed);

				int numberOfDaysInTheMonth = 31;
				// The result is 30 minus the day value. For example, day 12 gives (31 - 12) - 1 =
				// 18, and day 0 gives 30, the same as an empty record.
				remainingDays = (numberOfDaysInTheMonth - day) - 1;
			}

			conn.close();
		}
		catch (DatabaseException e)
		{
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		// Clamps trials at or past day 30, so the message never shows a negative count.
		if(remainingDays < 0)
			remainingDays = 0;

		// The label renders this as HTML because the text starts with <html>. It interpolates the
		// font name from messages, the body colour and the computed remainingDays.
		String title = "<html><body> " +
				"<br> " +
				"<font style='font-family:"+messages.getFontName()+";font-size:10px;font-weight:normal;color:"+registerButton+"'> " +
				"<font style='font-weight:bold;font-size:20px;color:#000000'><font style='color:#0571B0;'>EasyBilling</font> " + messages.getString("unregisteredBox.trialVersion") +
				"</font> <br><br> " +
				messages.getString("unregisteredBox.trialVersionStmt1") + " <br> " +
				messages.getString("unregisteredBox.trialVersionStmt2") + " <br><br> " +
				messages.getString("unregisteredBox.trialVersionStmt14") + " <font style='font-size:13px;'><u><b>" + remainingDays + "</b></u></font> " + messages.getString("unregisteredBox.trialVersionStmt15") + " <br><br> " +
				"<font style='font-weight:bold;font-size:12px;color:#FF0000'>" + messages.getString("unregisteredBox.trialVersionStmt3") + " </font> <br><br> " +
				messages.getString("unregisteredBox.trialVersionStmt4") + " <br> " +
				messages.getString("unregisteredBox.trialVersionStmt5") + " <br> " +
				messages.getString("unregisteredBox.trialVersionStmt6") + "  <br> " +
				"<ul> " +
				"<li>" + messages.getString("unregisteredBox.trialVersionStmt7") + "<br></li> " +
				"<li>" + messages.getString("unregisteredBox.trialVersionStmt8") + "<br></li> " +
				"<li>" + messages.getString("unregisteredBox.trialVersionStmt9") + "<br></li></ul> " +
				"<br><font style='color:#00000'> &copy;&nbsp;&nbsp;"  + messages.getString("unregisteredBox.trialVersionStmt11") + "   <br> " +
				messages.getString("unregisteredBox.trialVersionStmt12") + " <br> " +
				"<i> "  + messages.getString("unregisteredBox.trialVersionStmt13") + "</font></i> </font> </body></html>";

		JLabel titleLabel = new JLabel(title);
		panel.add(titleLabel);

		getContentPane().add(panel, BorderLayout.CENTER);

		// The order button gets the bold font and the dismiss button the plain one, both scaled
		// from 14.
		Font boldFont = new Font(messages.getFontName(), Font.BOLD, DateUtils.scaleFontSize(14));
		Font normalFont = new Font(messages.getFontName(), Font.PLAIN, DateUtils.scaleFontSize(14));

		JButton continueButton = new JButton(messages.getString("button.continue"));

		if(registered)
		{
			continueButton = new JButton(messages.getString("button.close"));
		}

		// Dismissing only disposes the dialog and records nothing, so a caller cannot tell
		// continue from close.
		ActionListener continueListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				dispose();
			}
		};
		continueButton.setForeground(DateUtils.parseColor("#333333"));
		continueButton.setFont(normalFont);
		continueButton.addActionListener(continueListener);

		JButton orderButton = new JButton(messages.getString("button.order"));
		orderButton.setFont(boldFont);
		orderButton.setOpaque(true);
		orderButton.setBackground(DateUtils.parseColor("FFE0E0"));
		orderButton.setForeground(DateUtils.parseColor("A20606"));
		orderButton.setIcon(ImageLoader.getIcon("images/buy-now-big-arrow.png"));

		orderButton.setCursor(new Cursor(Cursor.HAND_CURSOR));

		orderButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				LicenseManager.openOrderPage("software", "end-dialog", "inhouse");
			}
		});

		// Only windowDeactivated acts. Calling toFront each time the dialog loses activation keeps
		// it above other windows.
		addWindowListener(
		new WindowListener()
		{
			public void windowActivated(WindowEvent e)
			{
			}

			public void windowClosed(WindowEvent e)
			{
			}

			public void windowClosing(WindowEvent e)
			{
			}

			public void windowDeactivated(WindowEvent e)
			{
				toFront();
			}

			public void windowDeiconified(WindowEvent e)
			{
			}

			public void windowIconified(WindowEvent e)
			{
			}

			public void windowOpened(WindowEvent e)
			{
			}
		}
		);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(continueButton);
		buttonPanel.add(orderButton);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// pack sizes the dialog to the HTML label and buttons before it is placed relative to the
		// parent.
		pack();
		setResizable(true);

		setLocationRelativeTo(parent);
		// Enter triggers the order button, which also asks for the initial focus.
		getRootPane().setDefaultButton(orderButton);
		orderButton.requestFocusInWindow();

		// The close box is ignored, so the dialog closes only through the dismiss button's
		// dispose.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}
}
