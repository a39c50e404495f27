/*
 * Holds the header fields every saved report shares and writes them as a flat XML fragment, which
 * XSLT stylesheets turn into PDF, printed, HTML or spreadsheet output. The stylesheet is picked by
 * the source file's extension within a set named for the output format. A report file is one
 * header line, the name plus ":_:_:" plus 0 or the date, followed by that XML. saveAsync writes
 * the file twice: once at once, then again from a SaveAndNotifyThread with generated set to 1.
 * loadReport strips the header and hands the rest to the parser chosen by the file's extension.
 * After printing, an AutoSaveThread may call autoSave, which exports through the same save methods
 * into a folder set in AppSettings.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.MainLauncher;
import com.garsazo.easydoc.app.ReportDialog;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.HtmlToExcel;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.PdfDocuments;
import com.garsazo.easydoc.util.ReportRenderer;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.XsltTransformer;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom2.output.XMLOutputter;

/**
 * Package-visible fields such as name, date, generated and rawContent are read and written
 * directly by SaveAndNotifyThread and loadReport.
 */
abstract public class Report {
    protected Set pendingJobs = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public boolean enabled = false;
    public Object flag = Boolean.FALSE;
    int maxLength = 5;
    /**
     * Labels indexed by box number; buildFieldSummary reads fieldLabels[index] for each nonzero
     * box index with text, so the array must be longer than any such index.
     */
    String[] fieldLabels = new String[0];
    String name = "";
    String password = "";
    /**
     * Printed in Timestamp.toString form, both in the <date> element and in the header line
     * written by SaveAndNotifyThread.
     */
    Timestamp date = new Timestamp(0);
    Currency2 section;
    private String reportType;
    /**
     * The field picked in each of three search boxes; 0 means no field, and buildFieldSummary then
     * skips that box.
     */
    int box1Index;
    int box2Index;
    int box3Index;
    /**
     * Search text paired with box1Index to box3Index in the same order.
     */
    String txtBox1 = "";
    String txtBox2 = "";
    String txtBox3 = "";
    /**
     * Report text after the header line, filled in by loadReport.
     */
    String rawContent = "";
    /**
     * -1 until saved; saveAsync sets 0 for its first write and SaveAndNotifyThread sets 1 for the
     * second.
     */
    int generated = -1;
    private String filterText = "";
    private DocumentRecord settings = new DocumentRecord();
    private String[] settingParts = new String[0];
    /**
     * Emitted as <type>; stays "inv" when no selected field matches a listed document extension.
     */
    String typeCode = "inv";
    String folder;
    String folderName;
    /**
     * Emitted as <status_id> in both the full and the short XML.
     */
    long statusId;
    static XMLOutputter xmlOutputter = new XMLOutputter();

    /**
     * The settings come from the DocumentRecord for reportType. Its selected fields are a comma
     * list. date stays at epoch 0 and statusId at -99 until set. section is read from
     * AppSettings.companyInfo once, here, so later changes to that static field don't reach an
     * existing report.
     */
    public Report(String reportType) {
        this.date = new Timestamp(0L);
        this.reportType = reportType;
        this.settings = DocumentRecord.findByExt(reportType);
        // With an empty selected-field list, settingParts stays the empty array, the loop below
        // runs zero times and typeCode keeps its default; the split does not trim, so " gsr" would
        // not match.
        if (this.settings.getSelectedFields().length() > 0) {
            this.settingParts = this.settings.getSelectedFields().split(",");
        }

        // the first selected field that matches a document extension becomes the type code
        outer:
        for (int i = 0; i < this.settingParts.length; ++i) {

            // Matching ignores case but typeCode takes the spelling from the settings, e.g.
            // selected fields "GSR,abc" with a listed extension "gsr" give typeCode "GSR".
            for (DocumentRecord r : (ArrayList<DocumentRecord>) DocumentRecord.unlistedDocuments) {
                if (r.getExt().equalsIgnoreCase(settingParts[i])) {
                    this.typeCode = this.settingParts[i];
                    break outer;
                }
            }
        }

        this.section = AppSettings.companyInfo;
        this.folder = "";
        this.folderName = "";
        this.statusId = -99L;
    }

    /**
     * Same output as toXmlWithPath with a null path, so no <dot_file_path> element is written.
     */
    public String toXml(boolean includeSettings, boolean detailed) {
        return this.toXmlWithPath(includeSettings, detailed, (String)null);
    }

    /**
     * The result is a sequence of sibling elements with no single root element: the optional path
     * and settings, then layout, header fields and optional month names, in that order.
     */
    public String toXmlWithPath(boolean includeSettings, boolean detailed, String outputPath) {
        StringBuffer xml = new StringBuffer();
        String font;
        // For outputPath "/out/march.html" the extension html is swapped for files, giving
        // "march.files". This is the side-folder name that saveAsHtml creates next to the output.
        if (outputPath != null) {
            File outputFile = new File(outputPath);
            String filesDir = DateUtils.replace(outputFile.getName(), "." + DateUtils.getExtension(outputFile), ".files");
            filesDir = DateUtils.escapeXml(filesDir);
            xml.append("<dot_file_path>" + filesDir + "</dot_file_path>");
        }

        // The settings record is looked up again on each call instead of reusing the one read in
        // the constructor.
        if (includeSettings) {
            DocumentRecord record = DocumentRecord.findByExt(this.reportType);
            xml.append(record.toXml());
        }

        // Paper size is read from AppSettings on each call, so a change there affects the next
        // output.
        PaperSize paper = AppSettings.paperSizes;
        // A5 paper is laid out as A4
        if (paper.getName().indexOf("A5") >= 0) {
            // Any name containing "A5", e.g. "A5 Landscape", is replaced by a fixed 210 by 297
            // size at scale 1. Only the local variable is reassigned; the shared AppSettings
            // object is left unchanged.
            PaperSize a4 = new PaperSize();
            a4.setId(0L);
            a4.setName("A4");
            a4.setWidth(210);
            a4.setHeight(297);
            a4.setScale(1.0F);
            paper = a4;
        }

        // Built-in default font name. It is replaced by a non-empty REPORT_FONT value from the
        // database; a database or SQL failure only prints a trace and keeps the default.
        font = "kaiu";

        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            ProductInfo fontSetting = new ProductInfo();
            fontSetting.setCode("REPORT_FONT");
            fontSetting.loadFromDb(connection);
            if (fontSetting.getValue().length() > 0) {
                font = fontSetting.getValue();
            }

            connection.close();
        } catch (DatabaseException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        xml.append("<folder>" + DateUtils.escapeXml(this.folder) + "</folder>");
        xml.append("<folder_name>" + DateUtils.escapeXml(this.folderName) + "</folder_name>");
        xml.append("<status_id>" + this.statusId + "</status_id>");
        xml.append("<font>" + font + "</font>");
        xml.append("<width>" + paper.getWidth() + "</width>");
        xml.append("<height>" + paper.getHeight() + "</height>");
        // A page wider than 210 gets half of the extra width as a side margin, e.g. width 250
        // gives (250 - 210) / 2 = 20; a width of 210 or less gives 0.
        if (paper.getWidth() > 210) {
            xml.append("<side_margin>" + (paper.getWidth() - 210) / 2 + "</side_margin>");
        } else {
            xml.append("<side_margin>0</side_margin>");
        }

        // This is the company section captured when the report was built, not the current
        // AppSettings value.
        xml.append(this.section.toXml());
        xml.append("<password>" + DateUtils.escapeXml(this.password) + "</password>");
        xml.append("<date>" + this.date + "</date>");
        xml.append("<name>" + DateUtils.escapeXml(this.name) + "</name>");
        xml.append("<type>" + this.typeCode + "</type>");
        xml.append("<generated>" + this.generated + "</generated>");
        xml.append("<box1>" + this.box1Index + "</box1>");
        xml.append("<box2>" + this.box2Index + "</box2>");
        xml.append("<box3>" + this.box3Index + "</box3>");
        xml.append("<txtbox1>" + DateUtils.escapeXml(this.txtBox1) + "</txtbox1>");
        xml.append("<txtbox2>" + DateUtils.escapeXml(this.txtBox2) + "</txtbox2>");
        xml.append("<txtbox3>" + DateUtils.escapeXml(this.txtBox3) + "</txtbox3>");
        // The date pattern is copied from AppSettings as it is.
        xml.append("<date_format>" + AppSettings.dateFormat + "</date_format>");
        // Month format C emits short English names and F emits full names, keyed by two-digit ids
        // from 01 to 12. Any other value leaves out <months> entirely.
        if (AppSettings.monthFormat.equalsIgnoreCase("C")) {
            xml.append("<months>");
            xml.append("<month id=\"01\">Jan</month>");
            xml.append("<month id=\"02\">Feb</month>");
            xml.append("<month id=\"03\">Mar</month>");
            xml.append("<month id=\"04\">Apr</month>");
            xml.append("<month id=\"05\">May</month>");
            xml.append("<month id=\"06\">Jun</month>");
            xml.append("<month id=\"07\">Jul</month>");
            xml.append("<month id=\"08\">Aug</month>");
            xml.append("<month id=\"09\">Sep</month>");
            xml.append("<month id=\"10\">Oct</month>");
            xml.append("<month id=\"11\">Nov</month>");
            xml.append("<month id=\"12\">Dec</month>");
            xml.append("</months>");
        } else if (AppSettings.monthFormat.equalsIgnoreCase("F")) {
            xml.append("<months>");
            xml.append("<month id=\"01\">January</month>");
            xml.append("<month id=\"02\">February</month>");
            xml.append("<month id=\"03\">March</month>");
            xml.append("<month id=\"04\">April</month>");
            xml.append("<month id=\"05\">May</month>");
            xml.append("<month id=\"06\">June</month>");
            xml.append("<month id=\"07\">July</month>");
            xml.append("<month id=\"08\">August</month>");
            xml.append("<month id=\"09\">September</month>");
            xml.append("<month id=\"10\">October</month>");
            xml.append("<month id=\"11\">November</month>");
            xml.append("<month id=\"12\">December</month>");
            xml.append("</months>");
        }

        return xml.toString();
    }

    /**
     * A smaller fragment holding status, folder, name, type, password, company section and the
     * three boxes. It has no settings, paper, font, date or month names, and its elements come in
     * a different order from the full form.
     */
    public String toShortXml() {
        StringBuffer xml = new StringBuffer();
        xml.append("<status_id>" + this.statusId + "</status_id>");
        xml.append("<folder>" + DateUtils.escapeXml(this.folder) + "</folder>");
        xml.append("<folder_name>" + this.folderName + "</folder_name>");
        xml.append("<name>" + DateUtils.escapeXml(this.name) + "</name>");
        xml.append("<type>" + this.typeCode + "</type>");
        xml.append("<password>" + DateUtils.escapeXml(this.password) + "</password>");
        xml.append(this.section.toXml());
        xml.append("<box1>" + this.box1Index + "</box1>");
        xml.append("<box2>" + this.box2Index + "</box2>");
        xml.append("<box3>" + this.box3Index + "</box3>");
        xml.append("<txtbox1>" + this.txtBox1 + "</txtbox1>");
        xml.append("<txtbox2>" + this.txtBox2 + "</txtbox2>");
        xml.append("<txtbox3>" + this.txtBox3 + "</txtbox3>");
        return xml.toString();
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final Timestamp getDate() {
        return this.date;
    }

    public final Currency2 getSection() {
        return this.section;
    }

    public final void setSection(Currency2 section) {
        this.section = section;
    }

    /**
     * The stylesheet is chosen by the source file's extension, e.g. "x.gsr" uses "gsr.xsl" from
     * the pdf stylesheet set. Creation and modification time are both set to now. The report name
     * goes into the metadata, and the copy, print and edit permissions come from the AppSettings
     * flags.
     */
    public final void saveAsPdf(String outputPath, File sourceFile, String subject) {
        File outputFile = new File(outputPath);
        File xslFile = new File(ProductInfo.buildXslPath("pdf", DateUtils.getExtension(sourceFile) + ".xsl"));
        // The XML includes the document settings. Rendering must come first because setMetadata is
        // given the file the renderer has just written.
        String xml = this.toXml(true, false);
        ReportRenderer.renderPdf(xml, xslFile, outputFile);
        Calendar now = Calendar.getInstance();
        PdfDocuments.setMetadata(outputFile, now, now, "EasyBilling Software", subject, this.name, AppSettings.footerText, AppSettings.pdfAllowCopy, AppSettings.pdfAllowPrint, AppSettings.pdfAllowEdit);
    }

    /**
     * Shows the printer dialog and returns on cancel before any XML is built. Otherwise it prints
     * with the pdf stylesheet for the source extension. Any exception is printed and swallowed,
     * and a failure before the thread is started means no auto-save runs.
     */
    public final void print(File sourceFile) {
        try {
            PrinterJob printerJob = PrinterJob.getPrinterJob();
            printerJob.setJobName("EasyBilling Printing");
            if (!printerJob.printDialog()) {
                return;
            }

            File xslFile = new File(ProductInfo.buildXslPath("pdf", DateUtils.getExtension(sourceFile) + ".xsl"));
            String xml = this.toXml(true, false);
            ReportRenderer.printDocument(xml, xslFile, printerJob);
            // Started only after printDocument returns, so the auto-export runs apart from the
            // calling thread once the print job has been handed over.
            AutoSaveThread autoSaveThread = new AutoSaveThread(this, sourceFile);
            autoSaveThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Transforms with the html stylesheet for the source extension; if that stylesheet is missing,
     * an empty file is still written. An IOException from writing the page propagates to the
     * caller. DatabaseException is printed and swallowed, as are IO and SQL errors while copying
     * images.
     */
    public final void saveAsHtml(String outputPath, File sourceFile) throws IOException {
        try {
            File outputFile = new File(outputPath);
            File xslFile = new File(ProductInfo.buildXslPath("html", DateUtils.getExtension(sourceFile) + ".xsl"));
            String html = "";
            String xml;
            if (xslFile.exists()) {
                // The output path is passed in so the XML's <dot_file_path> names the same side
                // folder created below.
                xml = this.toXmlWithPath(true, false, outputPath);
                html = XsltTransformer.transformToString(xml, xslFile, new StringWriter());
            }

            // Creates the output directory first so that writeText can create the file inside it.
            outputFile.getParentFile().mkdirs();
            FileOps.writeText(outputFile, html);
            // statements and some reports carry their images in a side folder
            if (DateUtils.getExtension(sourceFile).equalsIgnoreCase("mss") || DateUtils.getExtension(sourceFile).equalsIgnoreCase("mns") || DateUtils.getExtension(sourceFile).equalsIgnoreCase("prr") || DateUtils.getExtension(sourceFile).equalsIgnoreCase("sar")) {
                try {
                    StringBuffer dirName = new StringBuffer();
                    // For an output named report.html this gives report.files, created in the same
                    // directory as the output file.
                    String filesDirName = DateUtils.replace(outputFile.getName(), "." + DateUtils.getExtension(outputFile), ".files");
                    dirName.append(filesDirName);
                    File filesDir = new File(outputFile.getParentFile(), dirName.toString());
                    filesDir.mkdirs();
                    // Emptied on each export so that images from an earlier export under the same
                    // name do not remain.
                    FileOps.deleteContents(filesDir);
                    // Letterhead settings for the active document are read over a short-lived
                    // connection, which is closed before any copying starts.
                    Connection connection = DatabaseManager.connectExisting("easydoc");
                    CompanyLetterhead letterhead = new CompanyLetterhead(AppSettings.activeDocument);
                    letterhead.load(connection);
                    connection.close();
                    File image;
                    // A letterhead image takes the place of both logos. Otherwise each logo with a
                    // non-empty path is copied from the resource directory.
                    if (letterhead.isLetterheadImage()) {
                        image = new File(ProductInfo.getDirectory("resource"), letterhead.getLetterheadImagePath());
                        FileOps.copyFileToDir(image, filesDir);
                    } else {
                        if (letterhead.getLogo().length() > 0) {
                            image = new File(ProductInfo.getDirectory("resource"), letterhead.getLogo());
                            FileOps.copyFileToDir(image, filesDir);
                        }

                        if (letterhead.getLogo2().length() > 0) {
                            image = new File(ProductInfo.getDirectory("resource"), letterhead.getLogo2());
                            FileOps.copyFileToDir(image, filesDir);
                        }
                    }

                    if (letterhead.isLetterheadImage()) {
                        image = new File(ProductInfo.getDirectory("resource"), letterhead.getLetterheadImagePath());
                        FileOps.copyFileToDir(image, filesDir);
                    } else {
                        if (letterhead.getLogo().length() > 0) {
                            image = new File(ProductInfo.getDirectory("resource"), letterhead.getLogo());
                            FileOps.copyFileToDir(image, filesDir);
                        }

                        if (letterhead.getLogo2().length() > 0) {
                            image = new File(ProductInfo.getDirectory("resource"), letterhead.getLogo2());
                            FileOps.copyFileToDir(image, filesDir);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } catch (DatabaseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as saveAsHtml but with the xls stylesheet set. The HTML goes to HtmlToExcel rather
     * than to a file, and no image folder is made. A missing stylesheet passes empty HTML to the
     * exporter. IOException propagates to the caller; DatabaseException is printed.
     */
    public final void saveAsXls(String outputPath, File sourceFile) throws IOException {
        try {
            File outputFile = new File(outputPath);
            File xslFile = new File(ProductInfo.buildXslPath("xls", DateUtils.getExtension(sourceFile) + ".xsl"));
            String html = "";
            String xml;
            HtmlToExcel exporter;
            if (xslFile.exists()) {
                // Only a reportType of exactly "raw" passes detailed = true.
                if (this.reportType.equals("raw")) {
                    xml = this.toXmlWithPath(true, true, outputPath);
                    html = XsltTransformer.transformToString(xml, xslFile, new StringWriter());
                } else {
                    xml = this.toXmlWithPath(true, false, outputPath);
                    html = XsltTransformer.transformToString(xml, xslFile, new StringWriter());
                }
            }

            outputFile.getParentFile().mkdirs();
            exporter = new HtmlToExcel();
            exporter.exportHtml(html, outputFile);
        } catch (DatabaseException e) {
            e.printStackTrace();
        }

    }

    /**
     * The first write happens on the calling thread with generated 0 and the XML without settings,
     * so reloadFiles can list the file at once. SaveAndNotifyThread then rewrites it in the
     * background. If the first write fails, the error is printed and the reload and the thread
     * still go ahead.
     */
    public final void saveAsync(File file, ReportDialog dialog) {
        try {
            this.generated = 0;
            String xml = this.toXml(false, false);
            // This header line is what loadReport drops, cutting everything up to the first
            // newline; the second field is 0 here and becomes the date in the background write.
            String content = this.name + ":_:_:0" + "\n" + xml;
            FileOps.writeText(file, content);
        } catch (IOException e) {
            e.printStackTrace();
        }

        dialog.reloadFiles();
        SaveAndNotifyThread saveThread = new SaveAndNotifyThread(this, file, dialog);
        saveThread.start();
    }

    public final int getGenerated() {
        return this.generated;
    }

    public final void setGenerated(int generated) {
        this.generated = generated;
    }

    public final int getBox1() {
        return this.box1Index;
    }

    public final void setBox1(int box1Index) {
        this.box1Index = box1Index;
    }

    public final int getBox2() {
        return this.box2Index;
    }

    public final void setBox2(int box2Index) {
        this.box2Index = box2Index;
    }

    public final int getBox3() {
        return this.box3Index;
    }

    public final void setBox3(int box3Index) {
        this.box3Index = box3Index;
    }

    public final String getTxtBox1() {
        return this.txtBox1;
    }

    public final void setTxtBox1(String txtBox1) {
        this.txtBox1 = txtBox1;
    }

    public final String getTxtBox2() {
        return this.txtBox2;
    }

    public final void setTxtBox2(String txtBox2) {
        this.txtBox2 = txtBox2;
    }

    public final String getTxtBox3() {
        return this.txtBox3;
    }

    public final void setTxtBox3(String txtBox3) {
        this.txtBox3 = txtBox3;
    }

    /**
     * Skips each box whose index is 0 or whose text is blank. Each kept box adds "label:_:_:text"
     * with the text trimmed, and entries are joined by "%_%_%". E.g. box1Index 2 with " 1001 " and
     * box3Index 1 with "East", where labels[1] is "Region" and labels[2] is "Invoice", gives
     * "Invoice:_:_:1001%_%_%Region:_:_:East". The result is empty when no box qualifies.
     */
    public final String buildFieldSummary() {
        String summary = "";
        if (this.box1Index != 0 && this.txtBox1.trim().length() > 0) {
            if (summary.length() > 0) {
                summary = summary + "%_%_%";
            }

            summary = summary + this.fieldLabels[this.box1Index] + ":_:_:" + this.txtBox1.trim();
        }

        if (this.box2Index != 0 && this.txtBox2.trim().length() > 0) {
            // The separator is added only before the second and later entries.
            if (summary.length() > 0) {
                summary = summary + "%_%_%";
            }

            summary = summary + this.fieldLabels[this.box2Index] + ":_:_:" + this.txtBox2.trim();
        }

        if (this.box3Index != 0 && this.txtBox3.trim().length() > 0) {
            if (summary.length() > 0) {
                summary = summary + "%_%_%";
            }

            summary = summary + this.fieldLabels[this.box3Index] + ":_:_:" + this.txtBox3.trim();
        }

        return summary;
    }

    /**
     * Returns the file unchanged when its absolute path starts with the data folder; this is a
     * plain string prefix test.
     */
    public static File resolveFile(File file) {
        if (file.getAbsolutePath().startsWith(MainLauncher.dataFolder)) {
            return file;
        } else {
            // re-root the path from its "Folder" part onto the data folder
            int folderIndex = file.getAbsolutePath().indexOf("Folder");
            // indexOf gives -1 when "Folder" is absent, and 0 leaves no character before it; both
            // cases keep the original file. E.g. "/old/Folder/a.gsr" with data folder "/data"
            // gives "/data/Folder/a.gsr", because the substring starts one character early to keep
            // the separator. The new path is used only if it exists.
            if (folderIndex < 1) {
                return file;
            }
            File relocated = new File(MainLauncher.dataFolder + file.getAbsolutePath().substring(folderIndex - 1));
            return relocated.exists() ? relocated : file;
        }
    }

    /**
     * Returns null in these cases: the file is missing, empty or unreadable (the IOException is
     * ignored); the extension has no parser; or the parser yields zero reports or more than one.
     * Extensions are compared case-sensitively, so "x.GSR" finds no parser. A report that is
     * returned has rawContent set to the body.
     */
    public static Report loadReport(File file) {
        String content = "";
        if (file.exists()) {
            try {
                content = FileOps.readText(file);
            } catch (IOException e) {
            }
        }

        String extension = DateUtils.getExtension(file);
        if (content.length() > 0) {
            String body = content;
            Report report = null;
            ArrayList parsed;
            // the first line is a header; the rest is the report data
            if (body.length() > 0) {
                // Drops the "name:_:_:date" header line written by saveAsync and
                // SaveAndNotifyThread. rawContent keeps only what follows it; a file of the header
                // line alone holds no report.
                body = body.indexOf("\n") < 0 ? "" : body.substring(body.indexOf("\n")).trim();
            }

            if (extension.equals("gsr")) {
                parsed = GlobalSalesReport.parse(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("gpr")) {
                parsed = GlobalPaymentReport.parseReport(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("msr")) {
                parsed = MonthlySalesReport.parseReports(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("mpr")) {
                parsed = MonthlyPaymentReport.parseReports(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("csr")) {
                parsed = CustomerSalesReport.parseReports(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("cpr")) {
                parsed = CustomerPaymentReport.parseReports(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("mns")) {
                parsed = MonthlyStatement.parseStatements(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("prr")) {
                parsed = PaymentReceivedReport.parseReports(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("vat")) {
                parsed = VatReport.parseReports(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("sur")) {
                parsed = SupplierReport.parseReports(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("mss")) {
                parsed = MonthlyStatementSupplier.parseStatements(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("sar")) {
                parsed = SalesReport.parseReports(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("isr")) {
                parsed = ItemSalesReport.parseReports(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("cph")) {
                parsed = CustomerPurchaseHistory.parseHistories(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("raw")) {
                parsed = RawDataExport.parseExports(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("aas")) {
                parsed = ArAgingSummary.parseReport(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            } else if (extension.equals("cos")) {
                parsed = CustomerOutstandingStatement.parseStatements(body);
                if (parsed.size() == 1) {
                    report = (Report)parsed.get(0);
                }
            }

            if (report != null) {
                report.rawContent = body;
            }

            return report;
        } else {
            return null;
        }
    }

    public final void setFilter(String filterText) {
        this.filterText = filterText;
    }

    /**
     * Compares the whole string ignoring case rather than searching for a substring; with the
     * default empty filter only an empty text matches.
     */
    public final boolean matchesFilter(String text) {
        return text.equalsIgnoreCase(this.filterText);
    }

    public final String getTypeCode() {
        return this.typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public final String getFolder() {
        return this.folder;
    }

    public final void setFolder(String folder) {
        this.folder = folder;
    }

    public final String getFolderName() {
        return this.folderName;
    }

    public final void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public final long getStatusId() {
        return this.statusId;
    }

    public final void setStatusId(long statusId) {
        this.statusId = statusId;
    }

    /**
     * Export settings are read from AppSettings: headerLine2 is the directory, footerLine1 the
     * format and footerLine2 the overwrite flag. Does nothing when the format or flag is blank,
     * when the directory is blank or missing, or for "raw" reports. Format names PDF, HTML and
     * XLSX are matched ignoring case; any other format exports nothing. An IOException ends the
     * export silently.
     */
    public final void autoSave(File sourceFile) {
        String exportDir = AppSettings.headerLine2;
        String exportFormat = AppSettings.footerLine1;
        String overwrite = AppSettings.footerLine2;
        if (exportFormat.trim().length() != 0 && overwrite.trim().length() != 0) {
            if (exportDir.trim().length() == 0) {
                return;
            }

            File dir = new File(exportDir);
            if (!dir.exists()) {
                return;
            }

            if (this.reportType.equalsIgnoreCase("raw")) {
                return;
            }

            String day = (new SimpleDateFormat("yyyyMMdd")).format(Calendar.getInstance().getTime());
            // Characters other than letters, digits, underscore and hyphen are dropped, then
            // today's date in yyyyMMdd form is appended. E.g. name "Sales Q1 (East)" gives
            // "SalesQ1East-" followed by eight digits. The extension is the format in lower case,
            // so "XLSX" gives ".xlsx".
            String baseName = this.name.replaceAll("[^a-zA-Z0-9_-]", "") + "-" + day;
            File outputFile = new File(exportDir, baseName + "." + exportFormat.toLowerCase());

            // without overwriting, append a counter until the name is free
            for(int counter = 1; overwrite.equalsIgnoreCase("false") && outputFile.exists(); outputFile = new File(exportDir, baseName + "-" + counter++ + "." + exportFormat.toLowerCase())) {
            }

            try {
                // For PDF, the subject is the record's source field passed through
                // Messages.translate; the HTML and XLSX exports take no subject.
                if (exportFormat.equalsIgnoreCase("PDF")) {
                    DocumentRecord record = DocumentRecord.findByExt(this.reportType);
                    Messages messages = new Messages();
                    String outputPath = outputFile.getAbsolutePath();
                    String subject = messages.translate(record.getSourceField());
                    DateUtils.getExtension(sourceFile);
                    this.saveAsPdf(outputPath, sourceFile, subject);
                } else if (exportFormat.equalsIgnoreCase("HTML")) {
                    String outputPath = outputFile.getAbsolutePath();
                    DateUtils.getExtension(sourceFile);
                    this.saveAsHtml(outputPath, sourceFile);
                } else {
                    if (!exportFormat.equalsIgnoreCase("XLSX")) {
                        return;
                    }

                    String outputPath = outputFile.getAbsolutePath();
                    DateUtils.getExtension(sourceFile);
                    this.saveAsXls(outputPath, sourceFile);
                }
            } catch (IOException e) {
                return;
            }

        }
    }
}
