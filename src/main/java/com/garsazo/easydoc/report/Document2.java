/*
 * Keeps one folder row in memory and sends every load and save through a new AccountDao per call.
 * Static methods return lists of folders, a map of them, a count, or change order positions.
 * Instance methods load, save and test one folder. Passcodes are handled in two ways:
 * filterAuthorized drops protected folders from lists that cannot ask for one, while authorize
 * asks through PasswordDialog2.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.PasswordDialog2;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.Messages;

import java.io.File;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

/**
 * A document folder: a row of the account table (ACT_ID, ACT_NAME, ACT_FOLDER, ACT_STATUS,
 * ACT_ICON, ACT_PARENT_ID, ACT_DOC_TYPE, ACT_DELETE_DATE), its position in account_order and its
 * AF_KEY user name and passcode. The folder itself lies under the data folder's "Folder"
 * directory. AccountDao reads and writes the rows.
 */
public final class Document2 implements Cloneable {

    /**
     * -1 until set; insert looks up the row by this id.
     */
    private long id;
    private String name;
    private String fileName;
    private String status;
    private String highlight;
    /**
     * -1 marks a top-level folder, the parent that loadTopLevel lists.
     */
    private long parentId;
    /**
     * Holds the folder's account_order position, not a count of edits; move and link change
     * positions in the table, not this field.
     */
    private long revision;
    private String userName;
    private String passcode;
    /**
     * Starts as "ALL", so a new folder takes every document type.
     */
    private String groups;
    /**
     * Holds ACT_DELETE_DATE and stays null until it is set.
     */
    private Timestamp lastModified;

    public Document2() {
        this.id = -1;
        this.name = "";
        this.fileName = "";
        this.status = "";
        this.highlight = "";
        this.parentId = -1;
        this.revision = 0;
        this.userName = "";
        this.passcode = "";
        this.groups = "ALL";
        this.lastModified = null;
    }

    /**
     * Top-level folders (parent -1) with OK status, in folder order.
     */
    public static ArrayList loadTopLevel(Connection conn) throws DatabaseException {
        AccountDao dao = new AccountDao();
        return dao.listRootOkAccounts(conn);
    }

    /**
     * Every folder whose status contains OK, in folder order.
     */
    public static ArrayList loadAll(Connection conn) throws DatabaseException {
        AccountDao dao = new AccountDao();
        return dao.listOkAccounts(conn);
    }

    /**
     * Same list as loadAll: the rows come back ordered by their account_order position.
     */
    public static ArrayList loadAllSorted(Connection conn) throws DatabaseException {
        return loadAll(conn);
    }

    /**
     * Folders with DELETED status, the ones kept in the recycle bin.
     */
    public static ArrayList loadArchived(Connection conn) throws DatabaseException {
        AccountDao dao = new AccountDao();
        return dao.listDeletedAccounts(conn);
    }

    /**
     * The first folder with status OK in folder order, or null when there is none.
     */
    public static Document2 loadFirst(Connection conn) throws DatabaseException {
        AccountDao dao = new AccountDao();
        return dao.findFirstOkAccount(conn);
    }

    /**
     * The folders of loadAll keyed by their id (a Long).
     */
    public static HashMap loadMapById(Connection conn) throws DatabaseException {
        HashMap map = new HashMap();
        // Runs the full loadAll query and keys each folder by a boxed Long, so lookups must use a
        // Long such as Long.valueOf(id), not an Integer.
        for (Iterator iterator = loadAll(conn).iterator(); iterator.hasNext();) {
            Document2 folder = (Document2) iterator.next();
            map.put(Long.valueOf(folder.getId()), folder);
        }
        return map;
    }

    /**
     * Number of folders loadAll returns; the last one sits at this position.
     */
    public static long countAll(Connection conn) throws DatabaseException {
        // Loads every folder only to count them; the result is the size of that list.
        return loadAll(conn).size();
    }

    /**
     * Swaps the folders at the two account_order positions.
     */
    public static void move(Connection conn, long fromPosition, long toPosition) throws DatabaseException {
        AccountDao dao = new AccountDao();
        // The two folders trade places and nothing else moves; moving from position 3 to 5 leaves
        // the folder at 4 where it was.
        dao.swapOrder(conn, fromPosition, toPosition);
    }

    /**
     * Puts the folder with this id at the given account_order position, without shifting others.
     */
    public static void link(Connection conn, long accountId, long position) throws DatabaseException {
        AccountDao dao = new AccountDao();
        // Other folders keep their positions, so the caller must move whichever folder already
        // holds that position.
        dao.setOrder(conn, accountId, position);
    }

    /**
     * The folders of the list that open without a passcode, in the same order. Lists that show
     * folders outside the folder window (reports, searches, document pickers) cannot ask for a
     * passcode, so a folder with one is left out.
     */
    public static ArrayList filterAuthorized(List folders) {
        ArrayList list = new ArrayList();
        for (Iterator iterator = folders.iterator(); iterator.hasNext();) {
            Document2 folder = (Document2) iterator.next();
            // Only the passcode decides; a folder with a user name but no passcode still appears.
            if (!folder.hasCredentials()) {
                list.add(folder);
            }
        }
        return list;
    }

    /**
     * The icon suffix (ACT_ICON) of the folder whose directory name (ACT_FOLDER) is given; "" when
     * no folder uses that directory.
     */
    public static String findName(Connection conn, String folderName) throws DatabaseException {
        AccountDao dao = new AccountDao();
        return dao.getFolderIcon(conn, folderName);
    }

    /**
     * OK subfolders of this folder, in folder order.
     */
    public final ArrayList loadChildren(Connection conn) throws DatabaseException {
        AccountDao dao = new AccountDao();
        return dao.listChildrenOk(conn, this);
    }

    /**
     * Fills this folder from its row, found by the id already set, with its order position and
     * keys. An unknown id leaves the object unchanged.
     */
    public final void insert(Connection conn) throws DatabaseException {
        AccountDao dao = new AccountDao();
        dao.loadAccount(conn, this);
    }

    /**
     * Writes name, folder, status, icon, parent, document types and delete date back to the row.
     */
    public final void update(Connection conn) throws DatabaseException {
        AccountDao dao = new AccountDao();
        dao.updateAccount(conn, this);
    }

    /**
     * The folder on disk: ACT_FOLDER under the data folder's "Folder" directory.
     */
    public final File getFile() {
        return new File(ProductInfo.getDirectory("Folder"), this.fileName);
    }

    /**
     * Whether documents of this type belong in the folder: every type when the document types
     * are "ALL" (any case), otherwise when the extension occurs in the document types.
     */
    public final boolean isVisibleTo(String ext) {
        // "ALL" in any case, for example "all", admits every type.
        if (this.groups.equalsIgnoreCase("ALL")) {
            return true;
        }
        // Unlike the ALL check, this test is case-sensitive: groups "inv,int" admits "int" but not
        // "INT" or "rct".
        return this.groups.indexOf(ext) >= 0;
    }

    /**
     * Whether the folder name holds the filter text, ignoring case; an empty filter matches every
     * folder.
     */
    public final boolean containsText(String text) {
        // A null or empty filter matches, so an unfiltered list shows every folder.
        if (text == null || text.length() == 0) {
            return true;
        }
        // Both sides are lowered first; for example, the filter "acc" matches "Main Accounts".
        return this.name.toLowerCase().indexOf(text.toLowerCase()) >= 0;
    }

    /**
     * True when a passcode is set for the folder.
     */
    public final boolean hasCredentials() {
        return this.passcode != null && this.passcode.length() > 0;
    }

    /**
     * A folder without a passcode is open to everyone; otherwise the passcode is asked for and the
     * answer tells whether it was accepted.
     */
    public final boolean authorize(JFrame owner, Messages messages) {
        if (!hasCredentials()) {
            return true;
        }
        // The dialog gets this folder, so it checks the answer against this folder's passcode and
        // not another's.
        PasswordDialog2 dialog = new PasswordDialog2(owner, messages, this);
        dialog.showDialog();
        return dialog.isAccepted();
    }

    @Override
    public final Object clone() {
        try {
            // The copy is shallow: the String and Timestamp fields are shared, and because
            // Timestamp is mutable, changing it through one copy shows in the other.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not reached in normal use.
            throw new InternalError(e);
        }
    }

    @Override
    public final String toString() {
        // Lists and combo boxes show the folder by its name.
        return this.name;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long value) {
        this.id = value;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    /**
     * ACT_FOLDER, the folder's directory name.
     */
    public final String getFileName() {
        return this.fileName;
    }

    public final void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * Same as getFileName; file lists compare it with a directory's name.
     */
    public final String getFolderName() {
        return this.fileName;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String value) {
        this.status = value;
    }

    /**
     * ACT_ICON, the suffix of the folder icon: "images/folder16" + highlight + ".png".
     */
    public final String getHighlight() {
        return this.highlight;
    }

    public final void setHighlight(String value) {
        this.highlight = value;
    }

    /**
     * Same as getHighlight, for the icon file name.
     */
    public final String getIconSuffix() {
        return this.highlight;
    }

    public final long getParentId() {
        return this.parentId;
    }

    public final void setParentId(long value) {
        this.parentId = value;
    }

    /**
     * The folder's account_order position.
     */
    public final long getRevision() {
        return this.revision;
    }

    public final void setRevision(long value) {
        this.revision = value;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String value) {
        this.userName = value;
    }

    public final String getPasscode() {
        return this.passcode;
    }

    public final void setPasscode(String value) {
        this.passcode = value;
    }

    /**
     * ACT_DOC_TYPE: "ALL", or the extensions of the document types the folder takes.
     */
    public final String getGroups() {
        return this.groups;
    }

    public final void setGroups(String value) {
        this.groups = value;
    }

    /**
     * ACT_DELETE_DATE.
     */
    public final Timestamp getLastModified() {
        return this.lastModified;
    }

    public final void setLastModified(Timestamp value) {
        this.lastModified = value;
    }
}
