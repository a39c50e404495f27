/*
 * When the template combo fires, stores the selected record's extension as the options' type code
 * and relabels the column checkboxes from a defaults map chosen by that code. Codes "inv" and
 * "int" each pick their own map, with keys made of the prefix plus the column name; any other code
 * leaves the labels as they are.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.DocumentRecord;

final class TemplateComboListener
        implements ActionListener
{
    private ReportFrameBuilder2 owner;

    TemplateComboListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // The type code is set before it is tested, so the branches below follow the newly
        // selected template.
        this.owner.frame.options.setTypeCode(((DocumentRecord)this.owner.frame.templateCombo.getSelectedItem()).getExt());
        // equalsIgnoreCase lets "INV" or "Inv" take this branch too.
        if (this.owner.frame.options.getTypeCode().equalsIgnoreCase("inv"))
        {
            this.owner.frame.discountBox.setText((String)this.owner.frame.invDefaults.get("invDiscount"));
            this.owner.frame.shippingBox.setText((String)this.owner.frame.invDefaults.get("invShipping"));
            this.owner.frame.taxBox.setText((String)this.owner.frame.invDefaults.get("invTax"));
            this.owner.frame.tax2Box.setText((String)this.owner.frame.invDefaults.get("invTax2"));
            // tax3Box takes its text from the same map as the checkbox labels.
            this.owner.frame.tax3Box.setText((String)this.owner.frame.invDefaults.get("invTax3"));
            this.owner.frame.descriptionBox.setText((String)this.owner.frame.invDefaults.get("invDescription"));
            this.owner.frame.qtyBox.setText((String)this.owner.frame.invDefaults.get("invQty"));
            this.owner.frame.totalBox.setText((String)this.owner.frame.invDefaults.get("invTotal"));
            // repaint redraws the frame after the eight labels change.
            this.owner.frame.repaint();
        }
        else if (this.owner.frame.options.getTypeCode().equalsIgnoreCase("int"))
        {
            // Same eight labels, read from intDefaults with the "int" key prefix, for example
            // "intTax" for taxBox.
            this.owner.frame.discountBox.setText((String)this.owner.frame.intDefaults.get("intDiscount"));
            this.owner.frame.shippingBox.setText((String)this.owner.frame.intDefaults.get("intShipping"));
            this.owner.frame.taxBox.setText((String)this.owner.frame.intDefaults.get("intTax"));
            this.owner.frame.tax2Box.setText((String)this.owner.frame.intDefaults.get("intTax2"));
            this.owner.frame.tax3Box.setText((String)this.owner.frame.intDefaults.get("intTax3"));
            this.owner.frame.descriptionBox.setText((String)this.owner.frame.intDefaults.get("intDescription"));
            this.owner.frame.qtyBox.setText((String)this.owner.frame.intDefaults.get("intQty"));
            this.owner.frame.totalBox.setText((String)this.owner.frame.intDefaults.get("intTotal"));
            this.owner.frame.repaint();
        }
    }
}
