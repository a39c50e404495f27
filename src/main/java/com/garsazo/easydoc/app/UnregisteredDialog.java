/*
 * Builds the modal trial reminder shown to unregistered copies. On the left is a 150 by 350 image
 * with the price, lifetime-license and money-back lines drawn centred on it. Beside it is an HTML
 * body with the remaining uses and the feature list, and below are close and order buttons. Close
 * disposes the dialog through CloseDialogListener8; order opens the order page and disposes the
 * dialog through EndDialogListener. The side image is drawn once, in the constructor, so its text
 * reflects the bundle as it was at that moment.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class UnregisteredDialog extends JDialog {

    private com.garsazo.easydoc.util.Messages msg;

    /**
     * Creates a dialog to be displayed for unregistered copies of the application
     *
     * @param owner parent object
     * @param msg   resource bundle
     */
    public UnregisteredDialog(JFrame owner, com.garsazo.easydoc.util.Messages msg) {
        super(owner, "", true);

        this.msg = msg;

        this.setTitle(this.msg.translate("unregisteredBox.appName") + " " + this.msg.translate("unregisteredBox.trialVersion"));

        JPanel b = new JPanel();

        // An ARGB image is filled with a solid background colour, then the tower picture is drawn
        // over it, scaled to the full 150 by 350.
        BufferedImage bi = new BufferedImage(150, 350, BufferedImage.TYPE_INT_ARGB);
        Graphics2D ig2 = bi.createGraphics();
        ig2.setColor(com.garsazo.easydoc.util.DateUtils.parseColor("#bfbfbf"));
        ig2.fillRect(0, 0, 150, 350);
        ig2.drawImage(com.garsazo.easydoc.util.ImageLoader.loadIcon("images/unregtower.png").getImage(), 0, 0, 150, 350, null);

        ig2.setColor(Color.BLACK);

        Font f1 = new Font("SansSerif", Font.PLAIN, 12);
        // The price is drawn at 19pt; TextLayout supplies its advance so the line can be centred.
        TextLayout tl = new TextLayout(this.msg.translate("ccFrame.price"), f1.deriveFont(19f), new FontRenderContext(null, true, true));
        // x = (150 - advance) / 2, so an advance of 90 places the text at x 30; y is the baseline,
        // and the three lines sit at 150, 168 and 184.
        float width = (150 - tl.getAdvance()) / 2;
        float y = 150;
        tl.draw(ig2, width, y);

        tl = new TextLayout(this.msg.translate("unregisteredBox.forlifetimelicense"), f1.deriveFont(12f), new FontRenderContext(null, true, true));
        width = (150 - tl.getAdvance()) / 2;
        y = 168;
        tl.draw(ig2, width, y);

        // The money-back line uses an italic font, tried first at 11pt.
        f1 = new Font("SansSerif", Font.ITALIC, 12);
        tl = new TextLayout(this.msg.translate("unregisteredBox.moneyback2"), f1.deriveFont(11f), new FontRenderContext(null, true, true));

        // fall back to a smaller font when the text does not fit the image width
        if ((150 - tl.getAdvance()) <= 0) {
            // Only one smaller size, 10pt, is tried, and x is then computed the same way whatever
            // the advance turns out to be.
            tl = new TextLayout(this.msg.translate("unregisteredBox.moneyback2"), f1.deriveFont(10f), new FontRenderContext(null, true, true));
        }

        width = (150 - tl.getAdvance()) / 2;
        y = 184;
        tl.draw(ig2, width, y);

        b.add(new JLabel(new ImageIcon(bi)));

        this.getContentPane().add(b, BorderLayout.WEST);

        JPanel c = new JPanel();
        c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));

        // Trial uses left out of 30; a usage count of 7 gives 23, which is filled into
        // trialVersionStmt1.
        int count = 30 - AppUtils.getUsageCount();

        // The highlight colour is written into the HTML as a hex code, so the second statement
        // matches the order button's foreground.
        String initial = "<html><body><br>" +
                "<font style='font-family:" + this.msg.getFontName() + ";" + "'>" +
                "<p style='font-weight:bold;font-size:16px;'>" + this.msg.translate("unregisteredBox.appName") + " " + this.msg.translate("unregisteredBox.trialVersion") + "</p>" +
                "<p style='padding-top:20;'>" + this.msg.format("unregisteredBox.trialVersionStmt1", new String[]{String.valueOf(count)}) + "</p>" +
                "<p style='padding-top:20;font-weight:bold;font-size:10px;color:#" + com.garsazo.easydoc.util.DateUtils.toHex(com.garsazo.easydoc.util.Colors.highlight) + "'>" + this.msg.translate("unregisteredBox.trialVersionStmt2") + " </p>" +
                "<p style='padding-top:20;'>" + this.msg.translate("unregisteredBox.trialVersionStmt3") + "</p>" +
                "<p style='padding-top:8;padding-left:8;'>" + " \u2022 " + this.msg.translate("unregisteredBox.trialVersionStmt4") + " - <i>" + this.msg.translate("unregisteredBox.trialVersionStmt4a") + "</i></p>" +
                "<p style='padding-top:8;padding-left:8;'>" + " \u2022 " + this.msg.translate("unregisteredBox.trialVersionStmt5") + " - <i>" + this.msg.translate("unregisteredBox.trialVersionStmt5a") + "</i></p>" +
                "<p style='padding-top:8;padding-left:8;'>" + " \u2022 " + this.msg.translate("unregisteredBox.trialVersionStmt6") + " - <i>" + this.msg.translate("unregisteredBox.trialVersionStmt6a") + "</i></p>" +
                "<p style='padding-top:50;'>" + " &copy;&nbsp;&nbsp;" + this.msg.translate("unregisteredBox.trialVersionStmt11") + "<br>" + this.msg.translate("unregisteredBox.trialVersionStmt12") + " " +
                "<br><i>" + this.msg.translate("unregisteredBox.trialVersionStmt13") + "</i></body></html>";

        c.add(new JLabel(initial));

        // The body panel is added to the centre through CustomFieldDao.wrapComponent rather than
        // directly.
        this.getContentPane().add(com.garsazo.easydoc.util.CustomFieldDao.wrapComponent(c), BorderLayout.CENTER);

        Font mainBold = new Font(AppSettings.companyName, Font.BOLD, com.garsazo.easydoc.util.DateUtils.scale(15));
        Font mainPlainSm = new Font(AppSettings.companyName, Font.PLAIN, com.garsazo.easydoc.util.DateUtils.scale(13));

        JButton cancel = new JButton(this.msg.translate("button.close"));
        cancel.setIcon(com.garsazo.easydoc.util.ImageLoader.loadIcon("images/ok16.png"));

        CloseDialogListener8 pl2 = new CloseDialogListener8(this);

        cancel.setFont(mainPlainSm);
        cancel.addActionListener(pl2);

        JButton ok = new JButton(this.msg.translate("button.order"));
        ok.setFont(mainBold);
        ok.setForeground(com.garsazo.easydoc.util.Colors.highlight);
        ok.setOpaque(true);
        ok.setCursor(new Cursor(Cursor.HAND_CURSOR));

        // Under the FLAT template style, the order button is drawn with TextButtonUI.
        if (AppSettings.templateStyle.equalsIgnoreCase("FLAT")) {
            ok.setUI(new com.garsazo.easydoc.util.TextButtonUI());
        }

        ok.addActionListener(new EndDialogListener(this));

        // Here cancel is passed before ok, the reverse of the order used in TrialEndDialog and
        // LicenseDetailsDialog.
        JPanel p = com.garsazo.easydoc.util.CustomFieldDao.createButtonPanel(cancel, ok);
        this.getContentPane().add(p, BorderLayout.SOUTH);

        // pack runs after every part is added, so the fixed, non-resizable size fits the side
        // image and the body.
        this.pack();
        this.setResizable(false);

        this.setLocationRelativeTo(owner);
    }
}
