/*
 * Static helpers for a document and billing desktop app, plus a drop handler that forwards dropped
 * files to a DocumentFrame. A trial usage counter is kept encrypted in the user Preferences under
 * one fixed key. isAllowed and showTrialReminder read and update that counter through encrypt and
 * decrypt, which must stay paired. Several helpers share rows in the "easydoc" settings database
 * through ProductInfo: showThemeConflictError writes the USE_CROSSED_THEME flag that
 * applyLookAndFeel later reads, and checkLicense keeps its own counter there. The remaining
 * helpers build payment URLs, FPS QR payloads and QR images, export a JTable to Excel, create
 * Windows desktop shortcuts through generated VBScript and fetch a URL as text.
 */
package com.garsazo.easydoc.app;

import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatLightLaf;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.FontUIResource;

import org.apache.commons.codec.binary.Base64;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;
import org.mozilla.universalchardet.UniversalDetector;

import com.garsazo.easydoc.dao.LabelLangDao;
import com.garsazo.easydoc.dao.UuidGeneratorDao;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileDropHandler;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.core.LicenseChecker;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.Spacing;

/**
 * Instances act only as the drop target for one DocumentFrame; every other member is static and
 * does not touch that frame.
 */
public class AppUtils implements FileDropHandler {
    
    /**
     * Receives every file that filesDropped accepts; set once by the constructor.
     */
    private DocumentFrame handler;
    
    AppUtils(DocumentFrame documentFrame){
        handler = documentFrame;
    }
    
    /**
     * Directories are expanded through FileOps.collectFiles and each collected file is forwarded,
     * while plain files are forwarded directly, so the frame only ever receives File objects from
     * here. Files arrive in drop order, and a directory's files arrive in the order collectFiles
     * adds them.
     */
    @Override
    public final void filesDropped(final File[] files) {
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // The list is raw and then cast to ArrayList<File>, so the loop relies on
                // collectFiles adding only File objects; anything else fails with a
                // ClassCastException.
                final ArrayList list = new ArrayList();
                FileOps.collectFiles(files[i], list);
                for (final File f : (ArrayList<File>) list) {
                    forwardFile(f);
                }
            } else {
                forwardFile(files[i]);
            }
        }
    }
    
    private void forwardFile(final File file) {
        handler.addReferenceFile(file);
    }
    
    /**
     * Persists USE_CROSSED_THEME=true before showing the translated error, so the next
     * applyLookAndFeel call on a non-Mac system switches to the cross-platform look and feel.
     * Database failures are only printed, and in that case no message is shown.
     */
    public static void showThemeConflictError(JFrame mainFrame, Messages language) {
        try {
            ProductInfo info;
            Connection conn = DatabaseManager.connectExisting("easydoc");
            info = new ProductInfo();
            info.setCode("USE_CROSSED_THEME");
            info.setValue("true");
            // saveToDb writes the row with the code and value set just above; the ProductInfo
            // object carries no other state here.
            info.saveToDb(conn);
            conn.close();
            String[] message = new String[1];
            message[0] = language.translate("themeFrame.conflict");
            ConfigStore.showMessage(mainFrame, language.translate("themeFrame.error"), language.translate("themeFrame.error"), message, null);
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DatabaseException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Licensed runs always pass. Unlicensed runs add total to the stored trial counter and are
     * refused when addUsage reports -1, which happens when the limit is passed, when no counter
     * exists yet or when reading it fails.
     */
    public static boolean isAllowed(int total) {
        if (MainLauncher.licensed) {
            return true;
        } else {
            // With a stored count of 28 and total 3, the sum 31 exceeds 30, so 31 is still stored
            // and false is returned; after that getUsageCount reports 30.
            if (AppUtils.addUsage(total) == -1) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * The remaining uses are 30 minus getUsageCount. A dialog appears only when exactly 0, 5 or 10
     * remain; for example, a count of 25 leaves 5 and shows it. The count is re-read for every
     * comparison and again for the dialog.
     */
    public static void showTrialReminder(Messages language) {
        if (30 - AppUtils.getUsageCount() == 0) {
            new TrialEndDialog(AppSettings.getInstance(), language, 30 - AppUtils.getUsageCount()).setVisible(true);
        } else if (30 - AppUtils.getUsageCount() == 5 || 30 - AppUtils.getUsageCount() == 10) {
            new TrialEndDialog(AppSettings.getInstance(), language, 30 - AppUtils.getUsageCount()).setVisible(true);
        }
    }
    
    /**
     * The count is stored as its decimal string encrypted by encrypt, so only decrypt on the same
     * kind of platform can read it back. Encryption failures are printed and leave the previous
     * value in place.
     */
    public static void storeUsageCount(int num) {
        try {
            String temp = encrypt(String.valueOf(num));
            Preferences userRoot = Preferences.userRoot();
            userRoot.put("843860872737274649", temp);
        } catch (DatabaseException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns 0 when nothing is stored and also on any decrypt or parse failure, and caps the
     * result at 30. A stored 31 left by addUsage therefore reads as 30.
     */
    public static int getUsageCount() {
        try {
            if (!hasStoredValue()) {
                return 0;
            }
            String temp = loadStoredValue();
            temp = decrypt(temp);
            int i = Integer.parseInt(temp);
            if (i < 30) {
                return i;
            }
            return 30;
        } catch (Exception ex) {
            return 0;
        }
    }
    
    /**
     * Returns the new total, or -1 when no counter is stored, the total passes 30, or decoding
     * fails. The counter is never created here, so it must be seeded through storeUsageCount
     * first.
     */
    private static int addUsage(int num) {
        try {
            if (!hasStoredValue()) {
                return -1;
            }
            String temp = loadStoredValue();
            temp = decrypt(temp);
            int i = Integer.parseInt(temp);
            i += num;
            // The total over the limit is saved before -1 is returned, so later calls keep failing
            // and getUsageCount's cap reports exactly 30.
            if (i > 30) {
                storeUsageCount(i);
                return -1;
            }
            storeUsageCount(i);
            return i;
        } catch (Exception ex) {
            return -1;
        }
    }
    
    /**
     * Reads the encrypted counter string; both branches return the same text, so an absent key
     * gives an empty string.
     */
    private static String loadStoredValue() {
        Preferences userRoot = Preferences.userRoot();
        String temp = userRoot.get("843860872737274649", "");
        if (temp.length() != 0) {
            return temp;
        }
        return "";
    }
    
    /**
     * The counter counts as present only when the preference holds a non-empty string.
     */
    private static boolean hasStoredValue() {
        Preferences userRoot = Preferences.userRoot();
        String temp = userRoot.get("843860872737274649", "");
        if (temp.length() != 0) {
            return true;
        }
        return false;
    }
    
    /**
     * The language code is lower-cased before the lookup, so "EN" and "en" query the same rows.
     */
    public static HashMap loadLookup(Connection conn, String lang) throws DatabaseException {
        LabelLangDao dao = new LabelLangDao();
        
        return dao.findNamesByLang(conn, lang.toLowerCase());
    }
    
    /**
     * The text is looked up as a translation key; a blank translation falls back to the raw
     * string, so plain text can be passed in as well. The panel has no gaps, so the label fills
     * it.
     */
    public static JPanel createMessagePanel(String msg) {
        Messages language = new Messages();
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        String temp = language.translate(msg);
        if (temp.trim().length() == 0) {
            temp = msg;
        }
        // JLabel renders HTML when the text begins with <html>, so newlines are turned into <br>
        // to get real line breaks. Any markup characters in the text are rendered as HTML as well.
        JLabel message = new JLabel("<html>" + DateUtils.replaceText(temp, "\n", "<br>") + "</html>");
        message.setBackground(panel.getBackground());
        panel.add(message);
        return panel;
    }
    
    /**
     * Builds the same label panel as createMessagePanel and hands it to
     * CustomFieldDao.wrapComponent, which returns it inside a FastScrollPane so long messages can
     * scroll.
     */
    public static FastScrollPane createMessageComponent(String msg) {
        Messages language = new Messages();
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        String temp = language.translate(msg);
        if (temp.trim().length() == 0) {
            temp = msg;
        }
        JLabel message = new JLabel("<html>" + DateUtils.replaceText(temp, "\n", "<br>") + "</html>");
        message.setBackground(panel.getBackground());
        panel.add(message);
        return CustomFieldDao.wrapComponent(panel);
    }
    
    public static String buildPaypalUrl(String paypal, String amount, String currencyCode) {
        String recipient = paypal;
        String amt = amount;
        recipient = recipient.trim();
        if (recipient.startsWith("@")) {
            recipient = recipient.substring(1);
        }
        amt = amt.trim();
        String url = "https://www.paypal.me/" + recipient + "/" + amt + currencyCode.toUpperCase();
        return url;
    }
    
    // EMV QR payload for a Hong Kong FPS payment, ending with its CRC
    public static String buildFpsPayload(String display, String mobileLabel, String invoiceNo) {
        String merchantId = display;
        StringBuilder payload = new StringBuilder();
        
        // Every field is written as a two-digit id, a two-digit decimal length and the value, the
        // same layout the code builds explicitly for the account block and the amount below. Field
        // order must stay as written because the CRC covers the exact string.
        payload.append("000201");
        payload.append("010212");
        String type = null;
        // Unrecognised labels fall back to the same type as "ID".
        if (mobileLabel.equalsIgnoreCase("ID")) {
            type = "02";
        } else if (mobileLabel.equalsIgnoreCase("MOBILE")) {
            type = "03";
            if (!merchantId.startsWith("+")) {
                // Mobile numbers without a leading "+" get the +852- prefix; for example
                // "12345678" becomes "+852-12345678", 13 characters.
                merchantId = "+852-" + merchantId;
            }
        } else if (mobileLabel.equalsIgnoreCase("EMAIL")) {
            type = "04";
        } else {
            type = "02";
        }
        if (type.equals("01") && !merchantId.startsWith("+")) {
            merchantId = "+852" + merchantId;
        }
        
        // "0012" introduces the 12-character "hk.com.hkicl". With the mobile example above, this
        // block is 4+12+2+2+13 = 33 characters, so it is emitted as "2633" followed by the block.
        // The "%02d" lengths assume values of at most 99 characters.
        String accountInfo = "0012" + "hk.com.hkicl" + type + String.format("%02d", merchantId.length()) + merchantId;
        payload.append("26").append(String.format("%02d", accountInfo.length())).append(accountInfo);
        payload.append("52040000");
        payload.append("5303344");
        // The invoiceNo argument fills the amount field, and its length is written in two digits
        // in the same way.
        payload.append("54").append(String.format("%02d", invoiceNo.length())).append(invoiceNo);
        payload.append("5802HK");
        payload.append("5902NA");
        payload.append("6002HK");
        // The CRC tag and its length "04" are appended before the checksum is computed, so the
        // checksum covers its own header. The four hex digits returned by crc16 complete the
        // field.
        payload.append("6304");
        
        String str = new String(payload);
        String crc = crc16(str);
        
        return str + crc;
    }
    
    // CRC-16/CCITT (initial 0xFFFF, polynomial 0x1021) as four hex digits
    private static String crc16(String data) {
        // The register starts at all ones, and bits are fed most significant first, one input bit
        // at a time.
        int crc = 0xFFFF;
        int polynomial = 0x1021;
        
        // getBytes uses the platform default charset; the payload built above contains only the
        // characters it was given, so non-ASCII input would be hashed in that charset.
        for (byte b : data.getBytes()) {
            for (int i = 0; i < 8; i++) {
                boolean bit = ((b >> (7 - i)) & 1) == 1;
                boolean c15 = ((crc >> 15) & 1) == 1;
                // The int is shifted without masking, so bits above 15 pile up, but the feedback
                // only reads bit 15 and the result is masked to 16 bits at the end.
                crc <<= 1;
                if (c15 ^ bit) {
                    crc ^= polynomial;
                }
            }
        }
        // "%04X" pads to four upper-case digits, so a CRC of 0x0A1F becomes "0A1F" and the payload
        // keeps its fixed length.
        String hex = String.format("%04X", crc & 0xFFFF);
        return hex;
    }
    
    /**
     * The greedy ".+" spans from the first opening tag to the last closing tag, so several footers
     * collapse into one. Without DOTALL, a footer whose content contains a line break is not
     * matched and stays as it is.
     */
    public static String replaceFooter(String html) {
        return html.replaceAll("<footer_c>.+</footer_c>", "<footer_c>registration fail</footer_c>");
    }
    
    /**
     * Indexes 0 to 6 choose the base the tax rate applies to; any other index falls back to the
     * index 0 label.
     */
    public static String getTaxRateLabel(Messages language, int index) {
        String label;
        switch (index) {
            case 0:
                label = language.translate("taxRateFrame.againstTotal");
                break;
            case 1:
                label = language.translate("taxRateFrame.againstTax1");
                break;
            case 2:
                label = language.translate("taxRateFrame.againstTotalTax1");
                break;
            case 3:
                label = language.translate("taxRateFrame.againstTax2");
                break;
            case 4:
                label = language.translate("taxRateFrame.againstTotalTax2");
                break;
            case 5:
                label = language.translate("taxRateFrame.againstTax1Tax2");
                break;
            case 6:
                label = language.translate("taxRateFrame.againstTotalTax1Tax2");
                break;
            default:
                label = language.translate("taxRateFrame.againstTotal");
        }
        return label;
    }
    
    /**
     * Returns whatever UuidGeneratorDao.nextUuid yields for the key; no counting happens in this
     * method.
     */
    public static long queryCount(Connection conn, String key) {
        UuidGeneratorDao dao = new UuidGeneratorDao();
        
        return dao.nextUuid(conn, key);
    }
    
    /**
     * A licensed installation must have an id containing "-", a non-empty owner, and
     * four-character segments before the last. For example "ABCD-EFGH-XY" passes, and "ABC-DEFG"
     * fails on its first segment. Ids that pass, and unlicensed runs, return true at once unless
     * either validity field equals the marker string. Otherwise a counter in the database decides
     * the result.
     */
    public static boolean checkLicense() {
        boolean valid = true;
        boolean invalid = false;
        LicenseChecker lc = new LicenseChecker();
        lc.loadLicense();
        if (MainLauncher.licensed) {
            if (lc.getLicenseId().indexOf("-") < 0) {
                invalid = true;
            }
            if (lc.getOwner().length() == 0) {
                invalid = true;
            }
            // The last segment is left out of the length check, so it may be any length.
            String[] temp = lc.getLicenseId().split("-");
            for (int i = 0; i < temp.length - 1; i++) {
                if (temp[i].length() != 4) {
                    invalid = true;
                }
            }
        }
        // A fresh LicenseChecker is loaded again for the validity fields; the result does not
        // depend on anything the first instance did.
        if (!invalid) {
            String str = "DUCK";
            lc = new LicenseChecker();
            lc.loadLicense();
            if (lc.getLicenseValid().equals("CHING_PK")) {
                str = "NG_DUCK";
            }
            if (lc.getOwnerValid().equals("CHING_PK")) {
                str = "NG_DUCK";
            }
            if (!str.equals("NG_DUCK")) {
                return valid;
            }
        }
        // Reached on a malformed id or a matching marker. It reads the CACHE_SIZE row as a counter
        // that starts at 1 when empty and grows by one on every call that gets this far.
        try {
            Connection conn = DatabaseManager.connectExisting("easydoc");
            ProductInfo info = new ProductInfo();
            info.setCode("CACHE_SIZE");
            info.loadFromDb(conn);
            int cacheSize = 1;
            if (!info.getValue().equals("")) {
                cacheSize = Integer.parseInt(info.getValue());
            }
            // Past Spacing.largeGap the method shows an order message, opens the order page and
            // ends the JVM, so it never returns in that case.
            if (cacheSize > Spacing.largeGap) {
                String[] message = new String[1];
                message[0] = "If you found this software useful, please consider to purchase a license.";
                ConfigStore.showMessage(new JFrame(), "Order now", "Order now and get a full version", message, null);
                LicenseManager.openOrderPage("kimcha");
                System.exit(0);
            }
            // From Spacing.smallGap upwards, a random draw from DateUtils.randomInt(0,
            // Spacing.largeGap) that falls below the counter makes the result false, so false
            // becomes more likely as the counter rises.
            if (cacheSize >= Spacing.smallGap) {
                int rand = DateUtils.randomInt(0, Spacing.largeGap);
                if (rand < cacheSize) {
                    valid = false;
                }
            }
            // The counter is saved even when the draw was passed. Any exception in this block,
            // including a non-numeric stored value, is swallowed and the current result is
            // returned.
            cacheSize++;
            info.setValue(String.valueOf(cacheSize));
            info.saveToDb(conn);
            conn.close();
        } catch (Exception ex) {
        }
        return valid;
    }
    
    /**
     * Does nothing when Desktop is unsupported. Browser failures are ignored; only a string that
     * is not a valid URI is retried as a local file path.
     */
    public static void openUrl(String url) {
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            try {
                desktop.browse(new URI(url));
            } catch (IOException ex) {
            } catch (URISyntaxException ex) {
                try {
                    desktop.open(new File(url));
                } catch (IOException exi) {
                }
            }
        }
    }
    
    /**
     * The result is always one of the four listed names, with UTF-8 as the default for undetected,
     * unlisted or unreadable input. For example, a detected "SHIFT_JIS" still returns "UTF-8".
     */
    public static String detectCharset(File f) {
        final String[] availableCharset = {"UTF-8", "BIG5", "GB2312", "GB18030"};
        FileInputStream fis = null;
        String charset = "UTF-8";
        try {
            byte[] buf = new byte[4096];
            fis = new FileInputStream(f);
            UniversalDetector detector = new UniversalDetector(null);
            int nread;
            // The read happens before isDone is tested, so once the detector is done, one more
            // chunk is read and dropped before the loop ends.
            while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, nread);
            }
            detector.dataEnd();
            String encoding = detector.getDetectedCharset();
            detector.reset();
            
            // Arrays.asList(...).contains accepts null, so an undetected charset falls through to
            // the default.
            if (Arrays.asList(availableCharset).contains(encoding)) {
                charset = encoding;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        
        return charset;
    }
    
    /**
     * Mac systems use the hex form and all others use Base64, so a value written on one kind of
     * platform cannot be read by decrypt on the other.
     */
    public static String encrypt(String source) throws DatabaseException {
        if (DateUtils.isMac()) {
            return encryptHex(source);
        }
        return encryptBase64(source);
    }
    
    public static String decrypt(String source) throws DatabaseException {
        if (DateUtils.isMac()) {
            return decryptHex(source);
        }
        return decryptBase64(source);
    }
    
    /**
     * The key is regenerated on every call from a SHA1PRNG seeded with a constant. decryptBase64
     * can only reverse this output if the seed, algorithm and transformation stay identical in
     * both methods.
     */
    public static String encryptBase64(String source) throws DatabaseException {
        try {
            // Providers are inserted at position 1 on every call; an already installed provider is
            // not added again, and insertProviderAt returns -1 for it.
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
            Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
            
            KeyGenerator kg = KeyGenerator.getInstance("DES");
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
            sr.setSeed(534210);
            kg.init(sr);
            SecretKey key = kg.generateKey();
            
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // getBytes and the matching new String in decryptBase64 both use the platform default
            // charset, so non-ASCII text only round-trips on a machine with the same default.
            byte[] dec = cipher.doFinal(source.getBytes());
            return Base64.encodeBase64String(dec);
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException ex) {
            throw new DatabaseException(ex);
        }
    }
    
    /**
     * Reverses encryptBase64: the same seeded key, the same explicit ECB/PKCS5 transformation,
     * Base64 decode and then decrypt. Cipher failures, such as a wrong key or corrupted text,
     * surface as DatabaseException.
     */
    private static String decryptBase64(String source) throws DatabaseException {
        byte[] encrypted = null;
        try {
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
            Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
            
            KeyGenerator kg = KeyGenerator.getInstance("DES");
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
            sr.setSeed(534210);
            kg.init(sr);
            SecretKey key = kg.generateKey();
            
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            encrypted = cipher.doFinal(Base64.decodeBase64(source));
            return new String(encrypted);
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException ex) {
            throw new DatabaseException(ex);
        }
    }
    
    /**
     * Uses the bare "DES" transformation, which leaves mode and padding to the provider, unlike
     * the Base64 pair. Output from this method must therefore go back through decryptHex only.
     */
    public static String encryptHex(String source) throws DatabaseException {
        try {
            KeyGenerator kg = KeyGenerator.getInstance("DES");
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
            sr.setSeed(534210);
            kg.init(sr);
            SecretKey key = kg.generateKey();
            
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] dec = cipher.doFinal(source.getBytes());
            StringBuffer hexString = new StringBuffer();
            // Each byte is masked to 0 to 255 before formatting and padded to two upper-case
            // digits; for example byte -1 becomes "FF" and byte 10 becomes "0A". The output is
            // always twice the cipher length.
            for (int i = 0; i < dec.length; i++) {
                String s = Integer.toHexString(0xff & dec[i]);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                hexString.append(s.toUpperCase());
            }
            return hexString.toString();
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException ex) {
            throw new DatabaseException(ex);
        }
    }
    
    /**
     * Parses the upper- or lower-case hex written by encryptHex back into bytes and decrypts with
     * the same seeded key and bare "DES" transformation.
     */
    private static String decryptHex(String source) throws DatabaseException {
        try {
            KeyGenerator kg = KeyGenerator.getInstance("DES");
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
            sr.setSeed(534210);
            kg.init(sr);
            SecretKey key = kg.generateKey();
            
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            
            String strMod = source;
            byte encrypted[] = null;
            if (strMod.length() > 0) {
                encrypted = new byte[strMod.length() / 2];
                for (int i = 0; i < strMod.length() / 2; i++) {
                    // Byte i comes from characters 2i and 2i+1, high nibble first; "3F" gives 3<<4
                    // + 15 = 63. An odd trailing character is ignored, and a non-hex character
                    // throws NumberFormatException, which is not caught here.
                    encrypted[i] = (byte) ((Integer.parseInt(strMod.substring(i << 1, (i << 1) + 1), 16) << 4) + Integer.parseInt(strMod.substring((i << 1) + 1, (i << 1) + 2), 16));
                }
            }
            encrypted = cipher.doFinal(encrypted);
            return new String(encrypted);
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException ex) {
            throw new DatabaseException(ex);
        }
    }
    
    /**
     * Writes one sheet with a grey header row of column names, followed by one row per table row
     * in view order. Timestamps become date cells, Doubles become numeric cells, and every other
     * value is cast to String. Any existing file at that path is overwritten.
     */
    public static void exportTableToExcel(JTable tableDisplay, String file) throws IOException {
        File fi = new File(file);
        XSSFWorkbook swb = new XSSFWorkbook();
        XSSFSheet sheet1 = swb.createSheet();
        XSSFFont headerFont = swb.createFont();
        headerFont.setFontHeightInPoints((short) (12));
        XSSFCellStyle baseStyle = swb.createCellStyle();
        baseStyle.setFont(headerFont);
        XSSFCellStyle headerStyle = swb.createCellStyle();
        headerStyle.cloneStyleFrom(baseStyle);
        headerStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        // The letters Y, D, M and C of the app's date pattern are replaced with Excel codes yyyy,
        // dd, mm and mmm, so Excel displays dates in the same order the app uses.
        String fmt = AppSettings.dateFormat;
        fmt = DateUtils.replaceToken(fmt, "Y", "yyyy");
        fmt = DateUtils.replaceToken(fmt, "D", "dd");
        fmt = DateUtils.replaceToken(fmt, "M", "mm");
        fmt = DateUtils.replaceToken(fmt, "C", "mmm");
        XSSFCellStyle dateStyle = swb.createCellStyle();
        dateStyle.cloneStyleFrom(baseStyle);
        DataFormat dFormat = swb.createDataFormat();
        dateStyle.setDataFormat(dFormat.getFormat(fmt));
        int rowc = tableDisplay.getRowCount();
        int colc = tableDisplay.getColumnCount();
        int row = 0;
        Row head = sheet1.createRow(row++);
        int cell = 0;
        for (int i = 0; i < colc; i++) {
            Cell collabel = head.createCell(cell++);
            collabel.setCellValue(tableDisplay.getColumnName(i));
            collabel.setCellStyle(headerStyle);
        }
        for (int i = 0; i < rowc; i++) {
            Row details = sheet1.createRow(row++);
            int dcell = 0;
            for (int j = 0; j < colc; j++) {
                Cell rowcell = details.createCell(dcell++);
                // getValueAt is called again for each test and cast, so the model is read several
                // times per cell.
                if (tableDisplay.getValueAt(i, j) instanceof java.sql.Timestamp) {
                    Timestamp tt = (Timestamp) tableDisplay.getValueAt(i, j);
                    if (tt == null) {
                        rowcell.setCellValue("");
                        rowcell.setCellStyle(baseStyle);
                    } else {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(tt.getTime());
                        rowcell.setCellValue(cal);
                        rowcell.setCellStyle(dateStyle);
                    }
                } else if (tableDisplay.getValueAt(i, j) instanceof Double) {
                    Double dd = (Double) tableDisplay.getValueAt(i, j);
                    if (dd == null) {
                        rowcell.setCellValue("");
                    } else {
                        rowcell.setCellValue(dd);
                    }
                    rowcell.setCellStyle(baseStyle);
                } else {
                    // A value that is neither Timestamp, Double nor String, for example an
                    // Integer, throws ClassCastException and aborts the export before anything is
                    // written.
                    rowcell.setCellValue((String) tableDisplay.getValueAt(i, j));
                    rowcell.setCellStyle(baseStyle);
                }
            }
        }
        // The workbook is closed on every path, and an error during writing is rethrown to the
        // caller after the close.
        try {
            FileOutputStream output_file = new FileOutputStream(fi);
            swb.write(output_file);
            output_file.close();
        } catch (FileNotFoundException e) {
            swb.close();
            throw e;
        } catch (IOException e) {
            swb.close();
            throw e;
        }
        swb.close();
    }
    
    /**
     * Building each BigDecimal from Double.toString keeps the decimal text, so 0.1 times 3 gives
     * 0.3 rather than 0.30000000000000004. The product is then passed through
     * DateUtils.formatNumber and parsed back, so its precision is whatever that formatting keeps.
     */
    public static double multiplyRounded(double value1, double value2) {
        BigDecimal val1 = new BigDecimal(Double.toString(value1));
        BigDecimal val2 = new BigDecimal(Double.toString(value2));
        return Double.parseDouble(DateUtils.formatNumber(val1.multiply(val2).doubleValue()));
    }
    
    /**
     * Same decimal multiplication as multiplyRounded without the formatting pass, so the full
     * product precision is kept.
     */
    public static double multiplyPrecise(double value1, double value2) {
        BigDecimal val1 = new BigDecimal(Double.toString(value1));
        BigDecimal val2 = new BigDecimal(Double.toString(value2));
        return val1.multiply(val2).doubleValue();
    }
    
    /**
     * Divides the first argument by 100, keeping 10 decimal places with HALF_UP rounding; for
     * example 12.5 gives 0.125.
     */
    public static double divideByHundred(double value1, double value2) {
        BigDecimal val1 = new BigDecimal(Double.toString(value1));
        BigDecimal val2 = new BigDecimal(Double.toString(100));
        return val1.divide(val2, 10, RoundingMode.HALF_UP).doubleValue();
    }
    
    /**
     * Windows reads license.properties, and other systems read the LOCAL_LICENSE path. Returns
     * null when the key is missing and "" when the file cannot be read.
     */
    public static String readLicenseValue(String key) {
        String value = "";
        Properties p = new Properties();
        try {
            FileInputStream fis;
            if (DateUtils.isWindows()) {
                fis = new FileInputStream(ProductInfo.getDirectory("license.properties"));
            } else {
                // The file is created empty when absent so the following open and load succeed and
                // yield no properties instead of failing.
                File file = new File(ProductInfo.getDirectory("LOCAL_LICENSE"));
                if (file.exists()) {
                } else {
                    file.createNewFile();
                }
                fis = new FileInputStream(ProductInfo.getDirectory("LOCAL_LICENSE"));
            }
            p.load(fis);
            fis.close();
            value = p.getProperty(key);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }
    
    /**
     * Always returns a 300-pixel square image regardless of sizeIn, or null on any encoding or
     * drawing failure. Error correction level H is requested so the code can still be read with a
     * logo over its centre.
     */
    public static BufferedImage createQrImage(String content, int sizeIn, Color fgc, Color bgc, BufferedImage logo) {
        BufferedImage image = null;
        try {
            Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hintMap.put(EncodeHintType.MARGIN, 0);
            
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // A requested size of 0 by 0 with margin 0 makes QRCodeWriter return the bare module
            // grid, one bit per module, which is scaled by hand below.
            BitMatrix matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, 0, 0, hintMap);
            int matrixWidth = matrix.getWidth();
            int sizeOut = 300;
            image = new BufferedImage(sizeOut, sizeOut, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(bgc);
            graphics.fillRect(0, 0, sizeOut, sizeOut);
            
            // Pixels per module; for example 29 modules give about 10.34.
            double pixelsizein = (sizeOut) / (matrixWidth + 0.0);
            
            graphics.setColor(fgc);
            for (int i = 0; i < matrixWidth; i++) {
                for (int j = 0; j < matrixWidth; j++) {
                    if (matrix.get(i, j)) {
                        // Starts are rounded and ends are rounded up, so neighbouring modules
                        // touch or overlap by a pixel instead of leaving gaps. With 10.34 pixels,
                        // module 1 spans 10 to 21 and module 2 starts at 21.
                        int startx = (int) Math.round(pixelsizein * i);
                        int endx = (int) Math.ceil(pixelsizein * (i + 1));
                        int starty = (int) Math.round(pixelsizein * j);
                        int endy = (int) Math.ceil(pixelsizein * (j + 1));
                        graphics.fillRect(startx, starty, endx - startx, endy - starty);
                    }
                }
            }
            // The 105-pixel background square at 97 and the 75-pixel logo at 112 are both centred
            // on the 300-pixel image, covering its middle modules.
            if (logo != null) {
                graphics.setColor(bgc);
                graphics.fillRoundRect(97, 97, 105, 105, 15, 15);
                graphics.drawImage(logo, 112, 112, 75, 75, null);
            }
            graphics.dispose();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return image;
    }
    
    /**
     * The shortcut's target is the generated launcher script, and the executable next to the
     * APP_PATH parent only supplies the icon. The .lnk is named after id and placed in the home
     * directory that FileSystemView reports. Nothing is created when the script cannot be written.
     */
    public static void createDesktopShortcut(String id, String workspace) {
        String blobPath = writeLaunchScript(id, workspace);
        String target = null;
        if (blobPath != null) {
            File parent = null;
            
            parent = new File(ProductInfo.getDirectory("APP_PATH")).getParentFile();
            
            target = new File(parent + File.separator + "EasyBilling.exe").getAbsolutePath();
            
            FileSystemView fsv = FileSystemView.getFileSystemView();
            String desctop = fsv.getHomeDirectory().getAbsolutePath();
            desctop += File.separator + id + ".lnk";
            // The desktop path is passed as the shortcut location and the executable path as the
            // icon, matching the argument order createShortcutFile expects.
            createShortcutFile(blobPath, desctop, target);
        }
    }
    
    /**
     * Writes APP_PATH/shortcut/<id>.vbs, creating the folder if needed, and returns its absolute
     * path, or null when writing fails. Running the script starts the bundled runtime with
     * easydoc.jar and the given workspace from the bin folder of the APP_PATH parent.
     */
    private static String writeLaunchScript(String id, String workspace) {
        File parent = null;
        
        parent = new File(ProductInfo.getDirectory("APP_PATH")).getParentFile();
        File shortcutDir = new File(ProductInfo.getDirectory("APP_PATH"), "shortcut");
        shortcutDir.mkdirs();
        File launchBlob = new File(shortcutDir, id + ".vbs");
        try {
            FileWriter fw = new FileWriter(launchBlob);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("Set objShell = CreateObject(\"Wscript.Shell\")");
            bw.newLine();
            bw.write("objShell.CurrentDirectory = \"" + parent.getAbsolutePath() + File.separator + "bin\"");
            bw.newLine();
            // Doubled quotes are VBScript's escape for a literal quote, so the paths and the
            // workspace stay quoted even when they contain spaces. Window style 0 hides the
            // console, and True makes the script wait for Java to exit.
            bw.write("objShell.Run \"\"\"" + parent.getAbsolutePath() + File.separator + "runtime" + File.separator + "bin" + File.separator + "java.exe\"\" -jar easydoc.jar -workspace \"\"" + workspace + "\"\"\", 0, True");
            bw.newLine();
            bw.close();
            String blobPath = launchBlob.getAbsolutePath();
            return blobPath;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Generates and runs a VBScript that saves a Windows shortcut at the desktop path, targeting
     * the launcher script and taking its icon from the target path. Script failures are only
     * printed.
     */
    private static void createShortcutFile(String propertyBlob, String desctop, String target) {
        File file = new File(propertyBlob);
        File targetFile = new File(target);
        try {
            String blobPath = file.getAbsolutePath();
            String targetPath = targetFile.getAbsolutePath();
            // %n inserts the platform line separator between VBScript statements; the tab-indented
            // lines set properties on the same shortcut object before Save.
            String vbsCode = String.format(
                    "Set wsObj = WScript.CreateObject(\"WScript.shell\")%n"
                    + "scPath = \"%s\"%n"
                    + "Set scObj = wsObj.CreateShortcut(scPath)%n"
                    + "\tscObj.TargetPath = \"%s\"%n"
                    + "\tscObj.IconLocation = \"%s\"%n"
                    + "scObj.Save%n", desctop, blobPath, targetPath);
            runScript(vbsCode);
        } catch (InterruptedException e) {
            System.err.println("Could not create and run VBS!");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The script goes into a temporary .vbs file that wscript runs. A failure to delete it only
     * prints a warning.
     */
    private static void runScript(String vbsCode) throws IOException, InterruptedException {
        File vbs = File.createTempFile("runscvbs", ".vbs");
        FileWriter fw = new FileWriter(vbs);
        fw.write(vbsCode);
        fw.close();
        Process p = Runtime.getRuntime().exec("wscript \"" + vbs.getAbsolutePath() + "\"");
        // Waiting for wscript to exit keeps the file from being deleted while the script still
        // needs it.
        p.waitFor();
        if (!vbs.delete()) {
            System.err.println("Warning Failed to delete temporary VBS File at: \"" + vbs.getAbsolutePath() + "\"");
        }
    }
    
    /**
     * Returns the response body as text, or "" when the URL is malformed or the request fails.
     * Parameters must be String keys and values, or the casts fail.
     */
    public static String sendRequest(String url, HashMap params, boolean overSSL) {
        // Providers are put first before the request, so the Bouncy Castle JSSE provider is
        // preferred for the HTTPS connection.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
        
        String html = "";
        InputStream is = null;
        DataInputStream dis = null;
        try {
            StringBuffer paramo = new StringBuffer();
            // Each pair is appended as key=value&, leaving a trailing "&". Nothing is URL-encoded
            // except spaces, which are handled below.
            for (Iterator it = params.keySet().iterator(); it.hasNext();) {
                String key = (String) it.next();
                String value = (String) params.get(key);
                paramo.append(key + "=" + value + "&");
            }
            String paramStr = paramo.toString();
            
            URL downloadUrl = null;
            url = System.getProperty("easydoc.server") == null ? "https://" + url : System.getProperty("easydoc.server") + url.substring(url.indexOf('/'));
            String newurl = url + "?" + paramStr;
            // Only spaces are escaped as %20; other reserved characters reach the URL unchanged.
            newurl = DateUtils.replaceText(newurl, " ", "%20");
            downloadUrl = new URL(newurl);
            is = downloadUrl.openStream();
            dis = new DataInputStream(new BufferedInputStream(is));
            int size = 10240;
            byte[] buff = new byte[size];
            int read = 0;
            ByteArrayOutputStream buffout = new ByteArrayOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(buffout, size);
            // Copies in 10 KB chunks until end of stream, so bodies of any length are read in
            // full.
            while (true) {
                read = dis.read(buff, 0, size);
                if (read == -1) {
                    break;
                }
                bos.write(buff, 0, read);
            }
            bos.flush();
            bos.close();
            // The bytes are decoded with the platform default charset.
            html = buffout.toString();
            dis.close();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
            }
        }
        return html;
    }
    
    /**
     * Must run before Swing windows are built, since look and feel and font defaults only apply to
     * components created afterwards. Settings come from the LANG, UI_FONT, ZOOM_FONT,
     * USE_CROSSED_THEME and THEME rows. Any failure, for example a non-numeric ZOOM_FONT, prints
     * one line and skips every later step.
     */
    public static void applyLookAndFeel() {
        try {
            ProductInfo info;
            Connection conn = DatabaseManager.connectExisting("easydoc");
            info = new ProductInfo();
            String uiFont = "";
            String useCrossedTheme = "";
            String appLang = "en";
            // One ProductInfo object is reused: each setCode must come before its loadFromDb, and
            // each value is read before the next code replaces it.
            info.setCode("LANG");
            info.loadFromDb(conn);
            if (info.getValue().length() > 0) {
                appLang = info.getValue();
            }
            info.setCode("UI_FONT");
            info.loadFromDb(conn);
            if (info.getValue().length() > 0) {
                uiFont = info.getValue();
            }
            info.setCode("ZOOM_FONT");
            info.loadFromDb(conn);
            int fontsize = 0;
            if (info.getValue().length() > 0) {
                fontsize = Integer.parseInt(info.getValue());
            }
            info.setCode("USE_CROSSED_THEME");
            info.loadFromDb(conn);
            if (info.getValue().length() > 0) {
                useCrossedTheme = info.getValue();
            }
            info.setCode("THEME");
            info.loadFromDb(conn);
            if (info.getValue().length() > 0) {
                AppSettings.templateStyle = info.getValue();
            }
            conn.close();
            // The property is set before any FlatLaf look and feel is installed, so it takes
            // effect for the chosen theme.
            System.setProperty("flatlaf.menuBarEmbedded", "false");
            if (DateUtils.isMac()) {
                System.setProperty("apple.laf.useScreenMenuBar", "true");
                System.setProperty("com.apple.mrj.application.apple.menu.about.name", "EasyBilling");
                if (AppSettings.templateStyle.equals("FLAT")) {
                    UIManager.setLookAndFeel(new FlatLightLaf());
                } else if (AppSettings.templateStyle.equals("DARK")) {
                    UIManager.setLookAndFeel(new FlatDarkLaf());
                } else {
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                }
                // On Mac the progress bar UI and its colours are overridden after whichever look
                // and feel was chosen.
                UIManager.put("ProgressBarUI", "javax.swing.plaf.metal.MetalProgressBarUI");
                UIManager.put("ProgressBar.background", DateUtils.parseColor("#CACACA"));
                UIManager.put("ProgressBar.foreground", DateUtils.parseColor("#B2E6FC"));
                UIManager.put("ProgressBar.selectionBackground", Color.BLACK);
                UIManager.put("ProgressBar.selectionForeground", Color.BLACK);
                UIManager.put("TextField.disabledBackground", Colors.fieldBackground);
                UIManager.put("TextField.inactiveBackground", Colors.fieldBackground);
            } else {
                // A stored crossed-theme flag overrides THEME on non-Mac systems: it turns on
                // AppSettings.autoSave and installs the cross-platform look and feel with a custom
                // combo box border.
                if (useCrossedTheme.equalsIgnoreCase("true")) {
                    AppSettings.autoSave = true;
                    UIManager.put("ComboBox.border", BorderFactory.createLineBorder(DateUtils.parseColor("#B8CFE5")));
                    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
                } else {
                    if (AppSettings.templateStyle.equals("FLAT")) {
                        UIManager.put("TitlePane.unifiedBackground", false);
                        UIManager.put("TitlePane.background", Colors.titleBackground);
                        UIManager.setLookAndFeel(new FlatLightLaf());
                    } else if (AppSettings.templateStyle.equals("DARK")) {
                        UIManager.setLookAndFeel(new FlatDarkLaf());
                    } else {
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    }
                }
            }
            
            // The base size 12 and the stored ZOOM_FONT value, which is 0 when unset, go through
            // DateUtils.scaledFontSize for every font choice below.
            int fontSize = 12;
            File fontFile = new File(ProductInfo.getDirectory("ui"), "font.ttf");
            // A font.ttf in the ui directory wins over the configured font; it is registered and
            // its font name is also written to AppSettings.companyName.
            if (fontFile.exists()) {
                java.awt.Font f = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, fontFile);
                GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                ge.registerFont(f);
                replaceUiFonts(new FontUIResource(f.getFontName(), java.awt.Font.PLAIN, DateUtils.scaledFontSize(fontSize, fontsize)));
                AppSettings.companyName = f.getFontName();
                AppSettings.confirmDelete = true;
            } else if (uiFont.length() > 0) {
                java.awt.Font f = new java.awt.Font(uiFont, java.awt.Font.PLAIN, 12);
                boolean displayable = true;
                // For "zh" and "gb" the configured font must display a fixed sample string for
                // that language. Otherwise uiFontEnabled is cleared and Dialog is used instead.
                if (appLang.equalsIgnoreCase("zh")) {
                    displayable = canDisplayAll(f, "\u767c\u7968\u6536\u64da");
                } else if (appLang.equalsIgnoreCase("gb")) {
                    displayable = canDisplayAll(f, "\u53d1\u7968\u6536\u636e");
                }
                if (displayable) {
                    replaceUiFonts(new FontUIResource(uiFont, java.awt.Font.PLAIN, DateUtils.scaledFontSize(fontSize, fontsize)));
                } else {
                    System.out.println(uiFont + " font does not support selected language.");
                    AppSettings.uiFontEnabled = false;
                    replaceUiFonts(new FontUIResource("Dialog", java.awt.Font.PLAIN, DateUtils.scaledFontSize(fontSize, fontsize)));
                }
            } else {
                replaceUiFonts(new FontUIResource("Dialog", java.awt.Font.PLAIN, DateUtils.scaledFontSize(fontSize, fontsize)));
            }
            
            // Runs after the look and feel and fonts are installed.
            Colors.initColors();
        } catch (Exception e) {
            System.out.println("Error setting native LAF: " + e);
        }
    }
    
    /**
     * Replaces every default whose value is a FontUIResource. Defaults holding a plain Font are
     * left untouched.
     */
    public static void replaceUiFonts(FontUIResource f) {
        java.util.Enumeration keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value != null && value instanceof FontUIResource) {
                UIManager.put(key, f);
            }
        }
    }
    
    /**
     * Checks one character at a time and returns false at the first one the font cannot show; an
     * empty string returns true.
     */
    private static boolean canDisplayAll(java.awt.Font f, String string) {
        for (int i = 0; i < string.length(); i++) {
            if (!f.canDisplay(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    
    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
