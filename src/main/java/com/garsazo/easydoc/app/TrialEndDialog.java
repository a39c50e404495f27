/*
 * Builds a modal dialog telling the user about the trial's end, with an order button that opens
 * the order page and a close button that disposes the dialog. numDays decides the window title,
 * the body message and whether an extend-trial link is added. The link is handled by
 * ExtendTrialLinkListener and appears under the buttons.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public final class TrialEndDialog extends JDialog {

    private com.garsazo.easydoc.util.Messages resources;

    public TrialEndDialog(JFrame owner, com.garsazo.easydoc.util.Messages msgs, int numDays) {
        super(owner, "", true);

        this.resources = msgs;

        this.setTitle(this.resources.translate("unregisteredBox.trialsEndTitle1"));

        // Any numDays other than -1 replaces the window title with trialsEndTitle2.
        if (numDays != -1) {
            this.setTitle(this.resources.translate("unregisteredBox.trialsEndTitle2"));
        }

        JPanel b = new JPanel();
        b.setBorder(new EmptyBorder(5, 5, 5, 5));

        b.add(new JLabel(com.garsazo.easydoc.util.ImageLoader.loadIcon("images/info32.png")));

        this.getContentPane().add(b, BorderLayout.WEST);

        JPanel c = new JPanel();
        c.setBorder(new EmptyBorder(10, 10, 10, 10));
        c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));

        // The default body names 30 days and is kept only when numDays is 0.
        String initial = "<html><body>" +
                "<font style='font-weight:bold'>" + this.resources.translate("unregisteredBox.trialsEndTitle1") + "</font> " +
                "<br><br> " + this.resources.format("unregisteredBox.trialsEndMesg1", new String[]{"30"}) + "<br><br>";

        // Any numDays other than 0 swaps the body for trialsEndTitle2 and trialsEndMesg2; for
        // example, numDays 5 fills 5 into that message.
        if (numDays != 0) {
            initial = "<html><body>" +
                    "<font style='font-weight:bold'>" + this.resources.translate("unregisteredBox.trialsEndTitle2") + "</font> " +
                    "<br><br> " + this.resources.format("unregisteredBox.trialsEndMesg2", new String[]{String.valueOf(numDays)}) + "<br><br>";
        }

        c.add(new JLabel(initial));

        this.getContentPane().add(c, BorderLayout.CENTER);

        // Both fonts use AppSettings.companyName as the family, at sizes scaled by
        // DateUtils.scale.
        Font mainBold = new Font(AppSettings.companyName, Font.BOLD, com.garsazo.easydoc.util.DateUtils.scale(13));
        Font mainPlainSm = new Font(AppSettings.companyName, Font.PLAIN, com.garsazo.easydoc.util.DateUtils.scale(12));

        JButton cancel = new JButton(this.resources.translate("button.close"));
        cancel.setIcon(com.garsazo.easydoc.util.ImageLoader.loadIcon("images/cancel16.png"));

        DialogCloseListener3 pl2 = new DialogCloseListener3(this);

        cancel.setFont(mainPlainSm);
        cancel.addActionListener(pl2);

        // Neither button takes focus, so neither paints a focus ring.
        cancel.setFocusable(false);
        cancel.setFocusPainted(false);

        JButton ok = new JButton(this.resources.translate("button.order"));
        ok.setFont(mainBold);
        ok.setForeground(com.garsazo.easydoc.util.Colors.highlight);
        ok.setOpaque(true);
        ok.setCursor(new Cursor(Cursor.HAND_CURSOR));

        // Under the FLAT template style, the order button is drawn with TextButtonUI.
        if (AppSettings.templateStyle.equalsIgnoreCase("FLAT")) {
            ok.setUI(new com.garsazo.easydoc.util.TextButtonUI());
        }

        ok.setFocusable(false);
        ok.setFocusPainted(false);

        ok.addActionListener(new EndDialogListener2(this));

        // For numDays of zero or below, the button panel and the extend-trial label are stacked
        // vertically; otherwise only the button panel is added.
        if (numDays <= 0) {

            JPanel p2 = new JPanel();
            p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));

            p2.add(com.garsazo.easydoc.util.CustomFieldDao.createButtonPanel(ok, cancel));

            JLabel extendLbl = new JLabel(this.resources.translate("unregisteredBox.extendTrial"));
            extendLbl.setFont(com.garsazo.easydoc.util.Colors.labelFont);
            extendLbl.setBorder(new EmptyBorder(10, 10, 10, 10));

            extendLbl.addMouseListener(new ExtendTrialLinkListener(this));

            p2.add(extendLbl);

            this.getContentPane().add(p2, BorderLayout.SOUTH);
        } else {
            this.getContentPane().add(com.garsazo.easydoc.util.CustomFieldDao.createButtonPanel(ok, cancel), BorderLayout.SOUTH);
        }

        // Packing after all parts are added fixes the non-resizable size before centring on the
        // owner.
        this.pack();
        this.setResizable(false);

        this.setLocationRelativeTo(owner);
    }
}
