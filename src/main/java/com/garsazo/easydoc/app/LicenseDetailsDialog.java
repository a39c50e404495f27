/*
 * Builds a modal dialog that tells the user how to buy a license. It shows the number of trial
 * uses left, a clickable price line, a money-back note, and buy and close buttons. Escape and the
 * close button both dispose the dialog. Clicking the price label opens the order page through
 * LicenseLabelMouseListener. The buy button goes through BuyLicenseListener, which disposes the
 * dialog and then hands control back to the owner frame.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public final class LicenseDetailsDialog extends JDialog {

    private com.garsazo.easydoc.util.Messages resources;

    /**
     * Package-visible so that BuyLicenseListener can reach the owner frame.
     */
    JFrame parent;

    /**
     * Display details about registering the subject copy of the application
     *
     * @param owner main frame object
     * @param msgs  resource bundle
     */
    public LicenseDetailsDialog(JFrame owner, com.garsazo.easydoc.util.Messages msgs) {
        // Modal, with an empty title; the real title is set from the resource bundle once msgs has
        // been stored.
        super(owner, "", true);

        // Binding under WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape close the dialog whichever
        // of its components has focus.
        InputMap input = this.rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

        ActionMap actionMap = this.rootPane.getActionMap();
        actionMap.put("escape", new EscapeCloseAction6(this));

        // The owner is kept because BuyLicenseListener casts it to AppSettings after disposal.
        // Passing any other JFrame makes that button throw ClassCastException.
        this.parent = owner;
        this.resources = msgs;

        this.setTitle(this.resources.translate("unregisteredBox.appName"));

        JPanel b = new JPanel();
        b.add(new JLabel(com.garsazo.easydoc.util.ImageLoader.loadIcon("images/icon_96x96.png")));
        this.getContentPane().add(b, BorderLayout.WEST);

        JPanel c = new JPanel();
        c.setBorder(new EmptyBorder(5, 5, 5, 15));
        c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));

        // Trial uses left out of 30; a usage count of 12 shows 18, which is filled into the
        // licenseDetails2 pattern.
        int count = 30 - AppUtils.getUsageCount();

        // HTML inside a JLabel lets the bundle's font name, the mixed sizes and the bulleted
        // feature lines all render in one label.
        String initial = "<html><body><br>" +
                "<font style='font-family:" + this.resources.getFontName() + ";font-size:10px;'>" +
                "<font style='font-weight:bold;font-size:16px;'> " + this.resources.translate("unregisteredBox.licenseDetailstitle") + "</font> " +
                "<br><br> " + this.resources.translate("unregisteredBox.licenseDetails1") + "<br>" + this.resources.format("unregisteredBox.licenseDetails2", new String[]{String.valueOf(count)}) + "<br><br>" +
                this.resources.translate("unregisteredBox.licenseDetails4") +
                "<br><p style='padding-top:3;font-size:12px;padding-left:8;'> \u2022 " + this.resources.translate("unregisteredBox.trialVersionStmt4") + " - <i>" + this.resources.translate("unregisteredBox.trialVersionStmt4a") + "</i></p>" +
                "<p style='padding-top:3;font-size:12px;padding-left:8;'> \u2022 " + this.resources.translate("unregisteredBox.trialVersionStmt5") + " - <i>" + this.resources.translate("unregisteredBox.trialVersionStmt5a") + "</i></p>" +
                "<p style='padding-top:3;font-size:12px;padding-left:8;'> \u2022 " + this.resources.translate("unregisteredBox.trialVersionStmt6") + " - <i>" + this.resources.translate("unregisteredBox.trialVersionStmt6a") + "</i></p>" +
                "</body></html>";

        c.add(new JLabel(initial));

        JPanel e1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        e1.setBorder(new EmptyBorder(15, 0, 0, 0));
        // The bundle's price text is inserted into the licenseDetails10 pattern; the label is
        // shown in bold highlight colour, and clicks on it go to LicenseLabelMouseListener.
        JLabel l2 = new JLabel(this.resources.format("unregisteredBox.licenseDetails10", new String[]{this.resources.translate("ccFrame.price")}));
        l2.setFont(new Font(AppSettings.companyName, Font.BOLD, com.garsazo.easydoc.util.DateUtils.scale(14)));
        l2.setForeground(com.garsazo.easydoc.util.Colors.highlight);
        l2.addMouseListener(new LicenseLabelMouseListener(this));
        e1.add(l2);
        // Alignment 0 keeps this row flush left with the other children of the vertical BoxLayout.
        e1.setAlignmentX(0);
        c.add(e1);

        // This font is italic at a scaled size of 12, and only the money-back label uses it.
        Font generalMediumPlain = new Font(AppSettings.companyName, Font.ITALIC, com.garsazo.easydoc.util.DateUtils.scale(12));

        JPanel dp1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JLabel startLbl = new JLabel(this.resources.translate("unregisteredBox.moneyback1"));
        startLbl.setFont(generalMediumPlain);
        dp1.add(startLbl);
        dp1.setBorder(new EmptyBorder(0, 20, 5, 0));
        dp1.setAlignmentX(0);
        c.add(dp1);

        String initialL = "<html><body><br>" +
                "<font style='font-family:" + this.resources.getFontName() + ";font-size:10px;'>" +
                "<u>" + this.resources.translate("unregisteredBox.licenseDetails11") + "</u>" +
                "<br>" + this.resources.translate("unregisteredBox.licenseDetails12") + "<br><br></body></html>";

        c.add(new JLabel(initialL));

        this.getContentPane().add(c, BorderLayout.CENTER);

        // Pressing this button disposes the dialog before the owner's registration check runs.
        JButton ok = new JButton(this.resources.translate("unregisteredBox.licenseDetails13"));

        BuyLicenseListener okL = new BuyLicenseListener(this);

        ok.setIcon(com.garsazo.easydoc.util.ImageLoader.loadIcon("images/ok16.png"));
        ok.addActionListener(okL);

        JButton cancel = new JButton(this.resources.translate("button.close"));
        cancel.setIcon(com.garsazo.easydoc.util.ImageLoader.loadIcon("images/cancel16.png"));

        CancelDialogListener4 pl = new CancelDialogListener4(this);

        cancel.addActionListener(pl);

        // The button panel helper receives ok first and cancel second.
        this.getContentPane().add(com.garsazo.easydoc.util.CustomFieldDao.createButtonPanel(ok, cancel), BorderLayout.SOUTH);

        // pack must run after all content has been added, so the fixed, non-resizable size fits
        // it; centring on the owner then uses that size.
        this.pack();
        this.setResizable(false);

        this.setLocationRelativeTo(owner);
    }
}
