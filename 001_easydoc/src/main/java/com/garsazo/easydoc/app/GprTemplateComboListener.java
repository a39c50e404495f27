package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.DocumentRecord;

final class GprTemplateComboListener
        implements ActionListener
{
    private ReportFrameBuilder owner;

    GprTemplateComboListener(ReportFrameBuilder owner)
    {
        this.owner = owner;
    }

    /**
     * Stores the selected template's extension, then relabels the column controls from the
     * defaults map for that template.
     */
    public final void actionPerformed(ActionEvent e)
    {
        this.owner.frame.report.setTypeCode(((DocumentRecord)this.owner.frame.templateCombo.getSelectedItem()).getExt());
        // The match ignores case, so "INV" and "inv" pick the same defaults. Any template other
        // than inv or int changes only the option and keeps the current labels.
        if (this.owner.frame.report.getTypeCode().equalsIgnoreCase("inv"))
        {
            // Keys in invDefaults carry the inv prefix. The int branch reads only intDefaults.
            this.owner.frame.flagOne.setText((String)this.owner.frame.attributes.get("invDiscount"));
            this.owner.frame.flagTwo.setText((String)this.owner.frame.attributes.get("invShipping"));
            this.owner.frame.flagThree.setText((String)this.owner.frame.attributes.get("invTax"));
            this.owner.frame.flagFour.setText((String)this.owner.frame.attributes.get("invTax2"));
            // tax3Field takes its text from the same map as the checkbox labels.
            this.owner.frame.flagFive.setText((String)this.owner.frame.attributes.get("invTax3"));
            this.owner.frame.flagSix.setText((String)this.owner.frame.attributes.get("invDescription"));
            this.owner.frame.flagSeven.setText((String)this.owner.frame.attributes.get("invQty"));
            this.owner.frame.flagEight.setText((String)this.owner.frame.attributes.get("invTotal"));
            // Repaints once, after all labels are set.
            this.owner.frame.repaint();
        }
        else if (this.owner.frame.report.getTypeCode().equalsIgnoreCase("int"))
        {
            this.owner.frame.flagOne.setText((String)this.owner.frame.attributes.get("intDiscount"));
            this.owner.frame.flagTwo.setText((String)this.owner.frame.attributes.get("intShipping"));
            this.owner.frame.flagThree.setText((String)this.owner.frame.attributes.get("intTax"));
            this.owner.frame.flagFour.setText((String)this.owner.frame.attributes.get("intTax2"));
            this.owner.frame.flagFive.setText((String)this.owner.frame.attributes.get("intTax3"));
            this.owner.frame.flagSix.setText((String)this.owner.frame.attributes.get("intDescription"));
            this.owner.frame.flagSeven.setText((String)this.owner.frame.attributes.get("intQty"));
            this.owner.frame.flagEight.setText((String)this.owner.frame.attributes.get("intTotal"));
            this.owner.frame.repaint();
        }
    }
}
