/*
 * Builds the toolbar's buttons in populate by choosing one of five layouts: batch plus template,
 * batch only, template only, report mode, and plain document. Every button comes from the
 * inherited createButton with an icon, two translated strings, an action command and the one
 * listener passed in. The quick-export tooltip is built from static AppSettings values read while
 * populate runs, so later changes to those settings do not reach an existing button. The Mail
 * button carries a ToolBarPopupAdapter, and that is where exportMenu, filled by buildExportMenu,
 * is used. With the defaults, an empty mode and both flags false, the layout depends on what
 * DocumentRecord.isReport returns for an empty string.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.ToolBarBuilder;
import com.garsazo.easydoc.util.ToolButton;

/**
 * Toolbar for a document frame. The buttons depend on mode and on the batch and template flags, so
 * set these before populate runs. Each button's action command is the string the listener
 * receives.
 */
public final class DocumentToolBar extends ToolBarBuilder {
  /**
   * Passed to DocumentRecord.isReport and compared with "raw" and "prr"; any other report mode
   * gets the full report layout with preview, print, quick export and regenerate.
   */
  private String mode = "";

  /**
   * Checked before templateMode, so setting both flags takes the combined branch and not the
   * template-only one.
   */
  private boolean batchMode = false;

  /**
   * Together with LockOverlay.isLocked(), this decides whether populate adds anything at all.
   */
  private boolean templateMode = false;

  /**
   * Created once with the toolbar, so setInfoText changes the same label object whether it runs
   * before or after populate.
   */
  private JLabel infoLabel = new JLabel("");

  /**
   * Only the report branch stores its buttons in these fields; every other layout uses the local
   * variable, so the fields stay null there, and in raw mode previewButton, printButton,
   * quickExportButton and regenerateButton also stay null.
   */
  private ToolButton saveButton;
  private ToolButton previewButton;
  private ToolButton printButton;
  private ToolButton xlsxButton;
  private ToolButton quickExportButton;
  private ToolButton passwordButton;
  private ToolButton regenerateButton;

  /**
   * Null until buildExportMenu first runs.
   */
  JPopupMenu exportMenu;

  /**
   * Replaces any earlier popup on every call. The items send MAIL_PDF, MAIL_XLSX and MAIL_HTML to
   * the given listener.
   */
  public final void buildExportMenu(ActionListener listener) {
    // A new popup each time keeps repeated calls from stacking duplicate PDF, XLSX and HTML
    // entries on one menu.
    this.exportMenu = new JPopupMenu();
    JMenuItem pdfItem = new JMenuItem(this.project.translate("menu.exportPdf"));
    pdfItem.setActionCommand("MAIL_PDF");
    pdfItem.addActionListener(listener);
    this.exportMenu.add(pdfItem);
    JMenuItem xlsItem;
    (xlsItem = new JMenuItem(this.project.translate("menu.exportXls"))).setActionCommand("MAIL_XLSX");
    xlsItem.addActionListener(listener);
    this.exportMenu.add(xlsItem);
    JMenuItem htmlItem;
    (htmlItem = new JMenuItem(this.project.translate("menu.exportHtml"))).setActionCommand("MAIL_HTML");
    htmlItem.addActionListener(listener);
    this.exportMenu.add(htmlItem);
  }

  @Override
  protected final void populate(Messages project, ActionListener listener) {
      ToolButton button;
    // A locked template returns before any component is added, so the toolbar stays empty and none
    // of the button fields are set.
    if (this.templateMode && (LockOverlay.isLocked())) {
      return;
    }
    // Declared here because both the report branch and the plain document branch assign it.
    String exportTip;
    // With both flags set, Save is labelled as in template mode, but the help button opens the
    // batch page.
    if (this.batchMode && this.templateMode) {
      new JButton();
      this.toolBar.setFloatable(true);
      this.toolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
      // The second argument is translated through the inherited project field and the fourth
      // through the project parameter; in this branch both use the same key.
      button = createButton(ImageLoader.loadIcon("images/disk32.png"), this.project
          .translate("ccFrame.save"), "SAVE", project
          .translate("ccFrame.save"), listener);
      this.toolBar.add(button);
      button = createButton(ImageLoader.loadIcon("images/preview32.png"), this.project
          .translate("tip.previewDocument"), "PREVIEW", project
          .translate("tip.previewInPDF"), listener);
      this.toolBar.add(button);
      // The glue takes up the free width, which pushes the help button to the far end of the bar.
      this.toolBar.add(Box.createHorizontalGlue());
      // Uses the same three help addresses as the batch-only branch, so the two batch layouts
      // differ only in the Save text.
      this.toolBar.add(CustomFieldDao.createHelpButton(this.project, "https://www.software-vendor.example/support/kb/batch-create-document/", "https://www.software-vendor.example/support/chi/%e6%89%b9%e9%87%8f%e5%bb%ba%e7%ab%8b%e6%96%87%e4%bb%b6/", "https://www.software-vendor.example/support/s_chi/%e6%89%b9%e9%87%8f%e5%bb%ba%e7%ab%8b%e6%96%87%e4%bb%b6/", true));
    } else if (this.batchMode) {
      new JButton();
      this.toolBar.setFloatable(true);
      this.toolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
      // Batch-only mode keeps the SAVE command but shows the batch-create text in both strings.
      button = createButton(ImageLoader.loadIcon("images/disk32.png"), this.project
          .translate("ccFrame.batchCreate"), "SAVE", project
          .translate("ccFrame.batchCreate"), listener);
      this.toolBar.add(button);
      button = createButton(ImageLoader.loadIcon("images/preview32.png"), this.project
          .translate("tip.previewDocument"), "PREVIEW", project
          .translate("tip.previewInPDF"), listener);
      this.toolBar.add(button);
      this.toolBar.add(Box.createHorizontalGlue());
      this.toolBar.add(CustomFieldDao.createHelpButton(this.project, "https://www.software-vendor.example/support/kb/batch-create-document/", "https://www.software-vendor.example/support/chi/%e6%89%b9%e9%87%8f%e5%bb%ba%e7%ab%8b%e6%96%87%e4%bb%b6/", "https://www.software-vendor.example/support/s_chi/%e6%89%b9%e9%87%8f%e5%bb%ba%e7%ab%8b%e6%96%87%e4%bb%b6/", true));
    } else if (this.templateMode) {
      new JButton();
      this.toolBar.setFloatable(true);
      this.toolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
      button = createButton(ImageLoader.loadIcon("images/disk32.png"), this.project
          .translate("ccFrame.save"), "SAVE", project
          .translate("ccFrame.save"), listener);
      this.toolBar.add(button);
      button = createButton(ImageLoader.loadIcon("images/preview32.png"), this.project
          .translate("tip.previewDocument"), "PREVIEW", project
          .translate("tip.previewInPDF"), listener);
      this.toolBar.add(button);
      this.toolBar.add(Box.createHorizontalGlue());
      // The template-only branch uses its own three help addresses, different from both batch
      // branches.
      this.toolBar.add(CustomFieldDao.createHelpButton(this.project, "https://www.software-vendor.example/support/kb/create-template/", "https://www.software-vendor.example/support/chi/%e6%96%b0%e5%a2%9e%e6%a8%a1%e6%9d%bf/", "https://www.software-vendor.example/support/s_chi/%e6%96%b0%e5%a2%9e%e6%a8%a1%e6%9d%bf/", true));
    } else if (DocumentRecord.isReport(this.mode)) {
      // The report layout adds no info label, no glue and no help button, so setInfoText has no
      // visible effect here.
      this.toolBar.setFloatable(true);
      this.toolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
        saveButton = createButton(ImageLoader.loadIcon("images/disk32.png"), this.project.translate("tip.saveDocument"), "SAVE", project.translate("button.save"), listener);
        this.toolBar.add(saveButton);
      // Raw mode gets an XLSX export button in place of the preview, separator and print buttons.
      if (this.mode.equals("raw")) {
          xlsxButton = createButton(ImageLoader.loadIcon("images/exportExcel32.png"), this.project
          .translate("tip.export"), "XLSX", project
          .translate("button.export"), listener);
        this.toolBar.add(xlsxButton);
      } else {
          previewButton = createButton(ImageLoader.loadIcon("images/preview32.png"), this.project.translate("tip.previewDocument"), "PREVIEW", project.translate("tip.previewInPDF"), listener);
        this.toolBar.add(previewButton);
        this.toolBar.addSeparator();
          printButton = createButton(ImageLoader.loadIcon("images/printer32.png"), this.project
          .translate("tip.print"), "PRINT", project
          .translate("button.print"), listener);
        this.toolBar.add(printButton);
      }
      // Quick export is left out for raw and prr, but both still get the password button below.
      if (!this.mode.equals("raw") && !this.mode.equals("prr")) {
        // Report quick export reads its path from headerLine2, while the document branch uses
        // headerLine1. Format and option come from footerLine1 and footerLine2 in both.
        String exportPath = AppSettings.headerLine2;
        // Despite the variable name, footerLine1 serves as the export format and is compared with
        // PDF, XLSX and HTML.
        String printerName = AppSettings.footerLine1;
        String exportOption = AppSettings.footerLine2;
        exportTip = "";
        // The tooltip names the format and path only when all three settings are non-blank. A
        // format other than PDF, XLSX or HTML leaves the tooltip empty. If any setting is blank,
        // the generic tooltip is used.
        if (printerName.trim().length() != 0 && exportOption.trim().length() != 0 && exportPath
          .trim().length() != 0) {
          if (printerName.equalsIgnoreCase("PDF")) {
            exportTip = new StringBuilder(String.valueOf(project.translate("reportFrame.quickExportPdfTips"))).append(" ").append(exportPath.trim()).toString();
          } else if (printerName.equalsIgnoreCase("XLSX")) {
            exportTip = new StringBuilder(String.valueOf(project.translate("reportFrame.quickExportXlsTips"))).append(" ").append(exportPath.trim()).toString();
          } else if (printerName.equalsIgnoreCase("HTML")) {
            exportTip = new StringBuilder(String.valueOf(project.translate("reportFrame.quickExportHtmlTips"))).append(" ").append(exportPath.trim()).toString();
          }
        } else {
          exportTip = project.translate("quickExportFrame.quickExport");
        }
          // The label is always the generic quick-export text; only the tip carries the format and
          // path worked out above.
          quickExportButton = createButton(ImageLoader.loadIcon("images/quickExport32.png"), this.project.translate("quickExportFrame.quickExport"), "QUICK_EXPORT", exportTip, listener);
        this.toolBar.add(quickExportButton);
      }
        // Added for every report mode, including raw.
        passwordButton = createButton(ImageLoader.loadIcon("images/lock32.png"), this.project.translate("tip.setPassword"), "PASSWORD", project.translate("button.password"), listener);
      this.toolBar.add(passwordButton);
      if (!this.mode.equals("raw")) {
        this.toolBar.addSeparator();
        regenerateButton = createButton(ImageLoader.loadIcon("images/refresh32.png"), this.project.translate("button.regenerate"), "REGENERATE", project.translate("reportFrame.genTips"), listener);
        this.toolBar.add(regenerateButton);
        // The return ends populate right after Regenerate; raw mode skips this block and reaches
        // the end of the method with no regenerate button.
        return;
      }
    } else {
      // The plain document layout builds every button into the local variable, so the report-only
      // button fields stay null.
      new JButton();
      this.toolBar.setFloatable(true);
      this.toolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
      button = createButton(ImageLoader.loadIcon("images/disk32.png"), this.project
          .translate("tip.saveDocument"), "SAVE", project
          .translate("button.save"), listener);
      this.toolBar.add(button);
      button = createButton(ImageLoader.loadIcon("images/preview32.png"), this.project
          .translate("tip.previewDocument"), "PREVIEW", project
          .translate("tip.previewInPDF"), listener);
      this.toolBar.add(button);
      this.toolBar.addSeparator();
      button = createButton(ImageLoader.loadIcon("images/printer32.png"), this.project
          .translate("tip.print"), "PRINT", project
          .translate("button.print"), listener);
      this.toolBar.add(button);
      // Adds at most one extra print button, chosen case-insensitively by customerName. Any other
      // value adds none.
      if (AppSettings.customerName
        .equalsIgnoreCase("DUPLICATE")) {
        button = createButton(ImageLoader.loadIcon("images/printerDuplicate32.png"), this.project
            .translate("printFrame.printDuplicate"), "PRINT_DUPLICATE", project
            .translate("printFrame.printDuplicateTip"), listener);
        this.toolBar.add(button);
      } else if (AppSettings.customerName
        .equalsIgnoreCase("TRIPLICATE")) {
        button = createButton(ImageLoader.loadIcon("images/printerTriplicate32.png"), this.project
            .translate("printFrame.printTriplicate"), "PRINT_TRIPLICATE", project
            .translate("printFrame.printTriplicateTip"), listener);
        this.toolBar.add(button);
      } else if (AppSettings.customerName
        .equalsIgnoreCase("2_IN_1")) {
        button = createButton(ImageLoader.loadIcon("images/printer2In132.png"), this.project
            .translate("printFrame.print2In1"), "PRINT_2_IN_1", project
            .translate("printFrame.print2In1Tip"), listener);
        this.toolBar.add(button);
      }
      // Print Address is added whatever customerName holds, after any extra print button.
      button = createButton(ImageLoader.loadIcon("images/printerAddress32.png"), this.project
          .translate("tip.printAddress"), "PRINT_ADDRESS", project
          .translate("tip.printAddress"), listener);
      this.toolBar.add(button);
      this.toolBar.addSeparator();
      // Mail still sends the MAIL command through the listener like any other button; the mouse
      // listener added below works alongside it.
      button = createButton(ImageLoader.loadIcon("images/mail32.png"), this.project
          .translate("tip.mail"), "MAIL", project
          .translate("button.mail"), listener);
      // Pressing Mail also opens the export popup through ToolBarPopupAdapter, on top of sending
      // the MAIL command.
      button.addMouseListener(new ToolBarPopupAdapter(this, listener));
      this.toolBar.add(button);
      // Unlike the report branch, the path comes from headerLine1, so each layout can point quick
      // export at a different folder.
      String exportPath = AppSettings.headerLine1;
      String exportFormat = AppSettings.footerLine1;
      String exportOption = AppSettings.footerLine2;
    // Reset to empty, so an unknown format such as "DOCX" with all three settings filled gives a
    // blank tooltip and not the generic one.
    exportTip = "";
      // Same tooltip rule as the report branch: all three settings must be non-blank, and an
      // unknown format gives an empty tooltip.
      if (exportFormat.trim().length() != 0 && exportOption.trim().length() != 0 && exportPath
        .trim().length() != 0) {
        if (exportFormat.equalsIgnoreCase("PDF")) {
          exportTip = new StringBuilder(String.valueOf(project.translate("reportFrame.quickExportPdfTips"))).append(" ").append(exportPath.trim()).toString();
        } else if (exportFormat.equalsIgnoreCase("XLSX")) {
          exportTip = new StringBuilder(String.valueOf(project.translate("reportFrame.quickExportXlsTips"))).append(" ").append(exportPath.trim()).toString();
        } else if (exportFormat.equalsIgnoreCase("HTML")) {
          exportTip = new StringBuilder(String.valueOf(project.translate("reportFrame.quickExportHtmlTips"))).append(" ").append(exportPath.trim()).toString();
        }
      } else {
        exportTip = project.translate("quickExportFrame.quickExport");
      }
      // Added whatever mode this layout has; unlike the report branch, there is no raw or prr
      // exclusion here.
      button = createButton(ImageLoader.loadIcon("images/quickExport32.png"), this.project
          .translate("quickExportFrame.quickExport"), "QUICK_EXPORT", exportTip, listener);
      this.toolBar.add(button);
      button = createButton(ImageLoader.loadIcon("images/lock32.png"), this.project
          .translate("tip.setPassword"), "PASSWORD", project
          .translate("button.password"), listener);
      this.toolBar.add(button);
      if (DocumentRecord.isReport(this.mode) && !this.mode
        .equals("raw")) {
        this.toolBar.addSeparator();
        button = createButton(ImageLoader.loadIcon("images/refresh32.png"), this.project
            .translate("button.regenerate"), "REGENERATE", project
            .translate("reportFrame.genTips"), listener);
        this.toolBar.add(button);
      }
      // The glue after this panel pushes Help to the far end.
      JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      // This is the only layout that adds infoLabel to the toolbar.
      infoPanel.add(this.infoLabel);
      this.toolBar.add(infoPanel);
      this.toolBar.add(Box.createHorizontalGlue());
      // This help button uses the document-creation addresses, different from those used by the
      // batch and template layouts.
      this.toolBar.add(CustomFieldDao.createHelpButton(this.project, "https://www.software-vendor.example/support/kb/create-new-document/", "https://www.software-vendor.example/support/chi/%e5%bb%ba%e7%ab%8b%e6%96%b0%e6%96%87%e4%bb%b6/", "https://www.software-vendor.example/support/s_chi/%e5%bb%ba%e7%ab%8b%e6%96%b0%e6%96%87%e4%bb%b6/", true));
    }
  }

  /**
   * populate branches on mode, so call this first. The export menu is built when it is opened
   * (ToolBarPopupAdapter), wired to the toolbar's listener.
   */
  public final void setMode(String mode) {
    // The value is read only when populate runs, so changing it afterwards does not rebuild
    // buttons that were already added.
    this.mode = mode;
  }

  public final void setBatchMode(boolean batchMode) {
    // Like setMode, this affects only a later populate run; combined with template mode it selects
    // the batch help page.
    this.batchMode = batchMode;
  }

  public final void setTemplateMode(boolean templateMode) {
    // Setting this to true while LockOverlay reports a lock makes the next populate add nothing.
    this.templateMode = templateMode;
  }

  /**
   * The label is added only in the plain document layout, so the text is visible only there.
   */
  public final void setInfoText(String text) {
    // The label is shown right-aligned in its own FlowLayout panel just before the glue, so longer
    // text widens that panel and not the button area.
    this.infoLabel.setText(text);
  }
}
