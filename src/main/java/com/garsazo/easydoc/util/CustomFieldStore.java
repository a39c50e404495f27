package com.garsazo.easydoc.util;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JFrame;

import com.garsazo.easydoc.report.SelectableField;

/**
 * Custom field store class, supports database operations on 'custom_field2'
 * table.
 *
 */
public class CustomFieldStore {

    /**
     * Select custom field SQL passed to {@link PreparedStatement}.
     */
    private String selectSql;

    /**
     * Insert custom field SQL passed to {@link PreparedStatement}.
     */
    private String insertSql;

    /**
     * Delete custom field SQL passed to {@link PreparedStatement}.
     */
    private String deleteSql;

    /**
     * Creates a new {@link CustomFieldStore} instance.
     */
    public CustomFieldStore() {
        // Report types are matched upper-cased. loadFields and deleteFields upper-case the
        // parameter, and insertField upper-cases the value it stores in fld2_doc, so callers may
        // pass any case. Rows come back in ascending fld2_order.
        this.selectSql = " SELECT fld2_name, fld2_order, fld2_doc, fld2_default FROM custom_field2 WHERE fld2_doc = ? ORDER BY fld2_order ASC";
        this.insertSql = " INSERT INTO custom_field2 (fld2_name, fld2_order, fld2_doc, fld2_default) VALUES (?, ?, ?, ?) ";
        this.deleteSql = " DELETE FROM custom_field2 WHERE fld2_doc = ?";
    }

    /**
     * Creates a draft mail with attachment for editing before sending.
     *
     * @param emailAddress    Recipient email address.
     * @param emailSubject    Email subject.
     * @param emailBody       Email body.
     * @param attachmentFile File to be attached.
     */
    public static void createMailDraft(String emailAddress,
                                       String emailSubject, String emailBody, File attachmentFile) {
        try {
            Session session = Session.getDefaultInstance(new Properties(), null);
            MimeMessage message = new MimeMessage(session);
            // An empty address leaves the recipient unset for the user to fill in. A null address
            // throws, and the outer catch only prints the trace.
            if (emailAddress.length() > 0) {
                message.setRecipient(Message.RecipientType.TO, new InternetAddress(emailAddress));
            }
            message.setSubject(emailSubject);
            // Mail clients that honour X-Unsent open the .eml as an editable unsent draft rather
            // than as a received message.
            message.setHeader("X-Unsent", "1");
            message.setHeader("X-Uniform-Type-Identifier", "com.apple.mail-draft");
            MimeMultipart multipart = new MimeMultipart();
            MimeBodyPart textPart = new MimeBodyPart();
            // (?m) makes $ match at every line end, so trailing spaces and tabs are stripped from
            // each line, not only the last.
            String cleanBody = emailBody.replaceAll("(?m)[ \t]+$", "");
            textPart.setText(cleanBody, "UTF-8");
            // These are set after setText, so they replace the transfer encoding and content type
            // that setText chose.
            textPart.setHeader("Content-Transfer-Encoding", "quoted-printable");
            textPart.setHeader("Content-Type", "text/plain; charset=UTF-8");
            multipart.addBodyPart(textPart);
            // A null or missing attachment is skipped without notice; the draft is still written
            // without it.
            if (attachmentFile != null && attachmentFile.exists()) {
                MimeBodyPart attachmentPart = new MimeBodyPart();
                attachmentPart.attachFile(attachmentFile);
                multipart.addBodyPart(attachmentPart);
            }
            message.setContent(multipart);
            // Must run before writeTo so the written headers match the assembled multipart
            // content.
            message.saveChanges();
            // Save to a temporary .eml file
            File tempFile = File.createTempFile("draft_", ".eml");
            // The draft is deleted when the JVM exits, so the mail program must have read it
            // before then.
            tempFile.deleteOnExit();
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                message.writeTo(fos);
            }
            // Try to open with native mail program
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                try {
                    Desktop.getDesktop().open(tempFile);
                } catch (Exception ex) {
                    showMessagingError();
                }
            } else {
                showMessagingError();
            }
        } catch (Exception e) {
            // Any other failure only prints the stack trace; the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Displays mail client not found error.
     */
    private static void showMessagingError() {
        Messages messages = new Messages();
        String[] oneButton = {messages.translate("documentFrame.messagingError")};
        ConfigStore.showMessage(new JFrame(), messages.translate("documentFrame.mail"),
                messages.translate("documentFrame.mail"), oneButton, null);
    }

    /**
     * Loads custom fields from database.
     *
     * @param connection      {@link Connection} instance.
     * @param reportType Report type field.
     * @throws DatabaseException If an error occurs during database operations.
     */
    public ArrayList loadFields(Connection connection, String reportType)
            throws DatabaseException {
        // Holds SelectableField objects; stays empty when no rows match.
        ArrayList fields = new ArrayList();
        try {
            PreparedStatement preparedStatement = connection
                    .prepareStatement(this.selectSql);
            // A null reportType throws NullPointerException rather than DatabaseException.
            preparedStatement.setString(1, reportType.toUpperCase());
            ResultSet result = preparedStatement.executeQuery();
            while (result.next()) {
                SelectableField field = new SelectableField();
                field.setName(result.getString("fld2_name"));
                field.setPosition(result.getInt("fld2_order"));
                // fld2_doc (the report type) goes into defaultValue, and fld2_default into both
                // note and value. insertField writes defaultValue and note back to the same
                // columns, so a load then insert round-trip keeps the mapping.
                field.setDefaultValue(result.getString("fld2_doc"));
                field.setNote(result.getString("fld2_default"));
                field.setValue(result.getString("fld2_default"));
                fields.add(field);
            }
            preparedStatement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return fields;
    }

    /**
     * Inserts specified custom field into database.
     *
     * @param connection       {@link Connection} instance.
     * @param customField Custom field
     * @throws DatabaseException If an error occurs during database operations.
     */
    public void insertField(Connection connection, SelectableField customField)
            throws DatabaseException {
        try {
            PreparedStatement preparedStatement = connection
                    .prepareStatement(this.insertSql);
            preparedStatement.setString(1, customField.getName());
            preparedStatement.setInt(2, customField.getPosition());
            // defaultValue carries the report type here; it is upper-cased to match the lookups in
            // loadFields and deleteFields.
            preparedStatement.setString(3, customField.getDefaultValue().toUpperCase());
            preparedStatement.setString(4, customField.getNote());
            preparedStatement.executeUpdate();
            preparedStatement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Deletes all custom fields of the given report type from database.
     *
     * @param connection      {@link Connection} instance.
     * @param reportType Report type field.
     * @throws DatabaseException If an error occurs during database operations.
     */
    public void deleteFields(Connection connection, String reportType)
            throws DatabaseException {
        try {
            PreparedStatement preparedStatement = connection
                    .prepareStatement(this.deleteSql);
            // Removes every field row of the report type; typically used before re-inserting the
            // full set.
            preparedStatement.setString(1, reportType.toUpperCase());
            preparedStatement.executeUpdate();
            preparedStatement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

}
