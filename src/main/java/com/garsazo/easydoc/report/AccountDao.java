/*
 * Reads and writes account rows, keeping each account's display position in a separate
 * account_order table and its two key strings in AF_KEY. The account queries left-join AF_KEY. The
 * OK listings also inner-join account_order, so they come back sorted by position and skip
 * accounts with no position. Each listing method calls rebuildOrder first, which seeds
 * account_order only when it can still create that table. Inserts, status updates and the order
 * helpers shift other entries up or down so the one added or removed fits into the sequence, and a
 * static helper separately prepares child layout folders on disk.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FileOps;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class AccountDao {
    private String selectIconByFolderSql = " SELECT act_icon FROM account WHERE act_folder = ? ";
    private String selectAccountByIdSql = " SELECT act_id, act_name, act_folder, act_status, act_icon, act_parent_id, act_delete_date, AF_KEY1, AF_KEY2, ACT_DOC_TYPE FROM account LEFT JOIN AF_KEY ON ACT_ID = AF_ID WHERE act_id = ? ";
    /**
     * LIKE with the bound pattern matches any status containing OK, such as OK and OK_ARCHIVE; the
     * inner join on account_order drops accounts that have no position.
     */
    private String selectOkAccountsSql = " SELECT act_id, act_name, act_folder, act_status, aoo_id, act_icon, act_parent_id, act_delete_date, AF_KEY1, AF_KEY2, ACT_DOC_TYPE FROM account LEFT JOIN AF_KEY ON ACT_ID = AF_ID INNER JOIN account_order ON act_id = aoa_id WHERE act_status LIKE ? ORDER BY aoo_id ASC ";
    /**
     * Same columns as the pattern query, but the status must match exactly.
     */
    private String selectExactOkAccountsSql = " SELECT act_id, act_name, act_folder, act_status, aoo_id, act_icon, act_parent_id, act_delete_date, AF_KEY1, AF_KEY2, ACT_DOC_TYPE FROM account LEFT JOIN AF_KEY ON ACT_ID = AF_ID INNER JOIN account_order ON act_id = aoa_id WHERE act_status = ? ORDER BY aoo_id ASC ";
    private String selectChildrenOkSql = " SELECT act_id, act_name, act_folder, act_status, aoo_id, act_icon, act_parent_id, act_delete_date, AF_KEY1, AF_KEY2, ACT_DOC_TYPE FROM account LEFT JOIN AF_KEY ON ACT_ID = AF_ID INNER JOIN account_order ON act_id = aoa_id WHERE act_parent_id = ? and act_status = ? ORDER BY aoo_id ASC ";
    /**
     * Parameters go status first, then parent id, the reverse of the children query above.
     */
    private String selectRootOkSql = " SELECT act_id, act_name, act_folder, act_status, aoo_id, act_icon, act_parent_id, act_delete_date, AF_KEY1, AF_KEY2, ACT_DOC_TYPE FROM account LEFT JOIN AF_KEY ON ACT_ID = AF_ID INNER JOIN account_order ON act_id = aoa_id WHERE act_status = ? AND act_parent_id = ? ORDER BY aoo_id ASC ";
    private String selectFirstOkSql = " SELECT act_id, act_name, act_folder, act_status, aoo_id, act_icon, act_parent_id, act_delete_date, AF_KEY1, AF_KEY2, ACT_DOC_TYPE FROM account LEFT JOIN AF_KEY ON ACT_ID = AF_ID INNER JOIN account_order ON act_id = aoa_id WHERE act_status = ? ORDER BY aoo_id ASC ";
    private String selectDeletedSql = " SELECT act_id, act_name, act_folder, act_status, act_icon, act_parent_id, act_delete_date, AF_KEY1, AF_KEY2, ACT_DOC_TYPE FROM account LEFT JOIN AF_KEY ON ACT_ID = AF_ID WHERE act_status = ?";
    /**
     * DATEADD with a negative day count gives the cutoff; rows whose delete date is NULL never
     * compare as earlier and are left out.
     */
    private String selectExpiredDeletedSql = " SELECT act_id, act_name, act_folder, act_status, act_icon, act_parent_id, act_delete_date, AF_KEY1, AF_KEY2, ACT_DOC_TYPE FROM account LEFT JOIN AF_KEY ON ACT_ID = AF_ID WHERE act_status = ? AND act_delete_date < DATEADD(DAY, ?, CURRENT_TIMESTAMP)";
    private String insertAccountSql = " INSERT INTO account (act_id, act_name, act_folder, act_status, act_icon, act_parent_id, ACT_DOC_TYPE, act_delete_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?) ";
    private String updateAccountSql = " UPDATE account SET act_name = ?, act_folder = ?, act_status = ?, act_icon = ?, act_parent_id = ?, ACT_DOC_TYPE = ?, act_delete_date = ? WHERE act_id = ? ";
    private String archiveChildrenSql = " UPDATE account SET act_status = ? WHERE act_parent_id = ? ";
    // safe to call on non exist account
    private String deleteAccountSql = " DELETE FROM account WHERE act_id = ? ";
    /**
     * Has no IF NOT EXISTS, so running it a second time raises an SQLException, which rebuildOrder
     * relies on.
     */
    private String createOrderTableSql = "CREATE TABLE account_order (aoo_id INTEGER NOT NULL, aoa_id INTEGER NOT NULL)";
    private String selectOrderByAccountSql = " SELECT aoo_id FROM account_order WHERE aoa_id = ? ";
    private String selectAccountByOrderSql = " SELECT aoa_id FROM account_order WHERE aoo_id = ? ";
    private String selectAllOrderSql = " SELECT aoo_id, aoa_id FROM account_order ORDER BY aoo_id ASC ";
    private String insertOrderSql = "INSERT INTO account_order (aoo_id, aoa_id) VALUES (?, ?) ";
    private String updateOrderSql = "UPDATE account_order SET aoo_id = ? WHERE aoa_id = ? ";
    private String deleteOrderSql = "DELETE FROM account_order WHERE aoa_id = ? ";
    /**
     * Closes the gap after a removed position: with ? bound to 4, entries at 5 and 6 become 4 and
     * 5.
     */
    private String shiftDownOrderSql = "UPDATE account_order SET aoo_id = aoo_id-1 WHERE aoo_id > ? ";
    /**
     * Moves every entry back one place to free position 1.
     */
    private String shiftUpAllSql = "UPDATE account_order SET aoo_id = aoo_id+1 ";
    /**
     * Frees position ?+1 for an entry placed right after position ?.
     */
    private String shiftUpFromSql = "UPDATE account_order SET aoo_id = aoo_id+1 WHERE aoo_id > ? ";
    /**
     * On an empty table this aggregate still returns one row, holding NULL.
     */
    private String selectMaxOrderSql = "SELECT max(aoo_id) AS max_order FROM account_order ";
    private String insertFolderKeysSql = "INSERT INTO AF_KEY (AF_ID, AF_KEY1, AF_KEY2) VALUES (?, ?, ?) ";
    private String deleteFolderKeysSql = " DELETE FROM AF_KEY WHERE AF_ID = ? ";

    /**
     * Prepares per-folder layout copies under passRoot/child-layout. A pending child-layout.zip is
     * restored into passRoot and removed, and nothing more happens unless child-layout/layout.dat
     * exists. Each directory under child-layout/src whose name resolves through
     * ProductInfo.getDirectory to an existing folder has its copy child-layout/<name> deleted and
     * refilled from that folder, then overlaid with the layout's own files, so layout files win
     * where both hold the same path.
     */
    public static void installChildLayout(String passRoot) {
        try {
            // unpack a pending layout archive first
            File cz = new File(passRoot, "child-layout.zip");
            if (cz.exists()) {
                CustomerStore.restoreBackup(cz, new File(passRoot), false);
                // Deleting the archive after the restore means the next call does not unpack it
                // again.
                cz.delete();
            }

            File cr = new File(passRoot, "child-layout");
            File cf = new File(cr, "layout.dat");
            File sd = new File(cr, "src");
            // layout.dat only acts as a marker here; its contents are not read.
            if (!cf.exists()) {
                return;
            }

            // If src is missing, Files.list throws an IOException that lands in the outer catch
            // and is printed, so no folder is processed.
            Files.list(sd.toPath()).forEach(pathx -> {
                if (pathx.toFile().isDirectory()) {
                    System.out.println("Install child layout " + pathx.getFileName());
                    File tmp = new File(ProductInfo.getDirectory(pathx.getFileName().toString()));
                    // skip folders that are not installed
                    if (tmp.exists()) {
                        try {
                            File dsx = new File(cr, pathx.getFileName().toString());
                            // Removing the old copy first keeps files that neither source still
                            // has from lingering in it.
                            FileOps.deleteRecursive(dsx);

                            // copy the installed folder, then the layout's own files over it
                            FileOps.copyTreeStrict(tmp, dsx);
                            // An IOException on one folder is swallowed and the loop goes on to
                            // the next folder, which can leave that folder's copy partly built.
                            FileOps.copyTreeStrict(pathx.toFile(), dsx);
                        } catch (IOException e) {
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the given object from the account row whose id it already carries; the two AF_KEY
     * values stay null when the left join finds no key row. When no row matches, the object is
     * left as it was and no exception is raised. Its revision is set to the account's position,
     * and rebuildOrder runs first so account_order exists before it is queried.
     */
    public void loadAccount(Connection conn, Document2 account) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(selectAccountByIdSql);
            ps.setLong(1, account.getId());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                account.setId(rs.getLong("act_id"));
                account.setName(rs.getString("act_name"));
                account.setFileName(rs.getString("act_folder"));
                account.setStatus(rs.getString("act_status"));
                account.setHighlight(rs.getString("act_icon"));
                // getLong returns 0 for a NULL parent id, which is not the -1 that insertAccount
                // and updateAccount treat as a root.
                account.setParentId(rs.getLong("act_parent_id"));
                account.setUserName(rs.getString("AF_KEY1"));
                account.setPasscode(rs.getString("AF_KEY2"));
                account.setGroups(rs.getString("ACT_DOC_TYPE"));
                account.setLastModified(rs.getTimestamp("ACT_DELETE_DATE"));

                rebuildOrder(conn);
                PreparedStatement psx = conn.prepareStatement(selectOrderByAccountSql);
                psx.setLong(1, account.getId());
                ResultSet rsx = psx.executeQuery();
                // Without an order entry the revision keeps whatever value the object already had.
                if (rsx.next()) {
                    account.setRevision(rsx.getLong("aoo_id"));
                }

                psx.close();
            }
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Returns the icon of the first account whose folder equals fn, or the empty string when none
     * matches; a matching row with a NULL icon yields null.
     */
    public String getFolderIcon(Connection conn, String fn) throws DatabaseException {
        String ic = "";

        try {
            PreparedStatement ps = conn.prepareStatement(selectIconByFolderSql);
            ps.setString(1, fn);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                ic = rs.getString("act_icon");
            }
            ps.close();

            return ic;
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    // creating the table fails once it exists, so the order is only seeded once
    private void rebuildOrder(Connection conn) {
        try {
            PreparedStatement ps;
            // Any failure below is swallowed, not only the table already existing, and an error
            // part way through the seeding loop keeps the rows inserted so far.
            ps = conn.prepareStatement(createOrderTableSql);
            ps.executeUpdate();
            ps.close();

            // Seeds positions in act_id order for every status containing OK: accounts 5, 9 and 12
            // get positions 1, 2 and 3, and other statuses get no entry.
            ps = conn.prepareStatement("SELECT act_id, act_name, act_folder, act_status, act_parent_id FROM account WHERE act_status LIKE ? ORDER BY act_id ASC ");
            ps.setString(1, "%OK%");
            int or = 1;
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                long ai = rs.getLong("act_id");
                PreparedStatement psx = conn.prepareStatement(insertOrderSql);
                psx.setLong(1, or++);
                psx.setLong(2, ai);
                psx.executeUpdate();
                psx.close();
            }
            rs.close();
            ps.close();
        } catch (SQLException e) {/* ignore */ }
    }

    /**
     * Appends the account after the current last position: with positions 1 to 4 it gets 5, and
     * with an empty table getMaxOrder gives 0 so it gets 1. Failures are printed and not passed
     * on, so the caller cannot tell whether the entry was written.
     */
    public void addOrderEntry(Connection conn, Document2 account) {
        try {
            PreparedStatement ps;
            ps = conn.prepareStatement(insertOrderSql);
            long mx = getMaxOrder(conn);
            ps.setLong(1, mx + 1);
            ps.setLong(2, account.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every account whose status contains OK and that has an order entry, sorted by
     * position, with each object's revision set to that position; the list is empty when none
     * match.
     */
    public ArrayList listOkAccounts(Connection conn) throws DatabaseException {
        ArrayList list = new ArrayList();

        try {
            rebuildOrder(conn);
            // looking for OK status instead of single OK
            PreparedStatement ps = conn.prepareStatement(selectOkAccountsSql);
            ps.setString(1, "%OK%");
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Document2 rd = new Document2();
                rd.setId(rs.getLong("act_id"));
                rd.setName(rs.getString("act_name"));
                rd.setFileName(rs.getString("act_folder"));
                rd.setStatus(rs.getString("act_status"));
                rd.setHighlight(rs.getString("act_icon"));
                rd.setParentId(rs.getLong("act_parent_id"));
                rd.setRevision(rs.getLong("aoo_id"));
                rd.setUserName(rs.getString("AF_KEY1"));
                rd.setPasscode(rs.getString("AF_KEY2"));
                rd.setGroups(rs.getString("ACT_DOC_TYPE"));
                rd.setLastModified(rs.getTimestamp("ACT_DELETE_DATE"));
                list.add(rd);
            }

            ps.close();
            return list;
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    // find exact ok status than looking for OK pattern
    public ArrayList listOkAccountsExact(Connection conn) {
        try {
            ArrayList list = new ArrayList();

            try {
                rebuildOrder(conn);
                PreparedStatement ps = conn.prepareStatement(selectExactOkAccountsSql);
                ps.setString(1, "OK");
                ResultSet rs = ps.executeQuery();

                while (rs.next()) {
                    Document2 rd = new Document2();
                    rd.setId(rs.getLong("act_id"));
                    rd.setName(rs.getString("act_name"));
                    rd.setFileName(rs.getString("act_folder"));
                    rd.setStatus(rs.getString("act_status"));
                    rd.setHighlight(rs.getString("act_icon"));
                    rd.setParentId(rs.getLong("act_parent_id"));
                    rd.setRevision(rs.getLong("aoo_id"));
                    rd.setUserName(rs.getString("AF_KEY1"));
                    rd.setPasscode(rs.getString("AF_KEY2"));
                    rd.setGroups(rs.getString("ACT_DOC_TYPE"));
                    rd.setLastModified(rs.getTimestamp("ACT_DELETE_DATE"));
                    list.add(rd);
                }

                ps.close();
                return list;
            } catch (SQLException e) {
                throw new DatabaseException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // only get OK accounts, not OK archive
    public ArrayList listChildrenOk(Connection conn, Document2 account) throws DatabaseException {
        ArrayList list = new ArrayList();

        try {
            rebuildOrder(conn);
            PreparedStatement ps = conn.prepareStatement(selectChildrenOkSql);
            ps.setLong(1, account.getId());
            ps.setString(2, "OK");
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Document2 rd = new Document2();
                rd.setId(rs.getLong("act_id"));
                rd.setName(rs.getString("act_name"));
                rd.setFileName(rs.getString("act_folder"));
                rd.setStatus(rs.getString("act_status"));
                rd.setHighlight(rs.getString("act_icon"));
                rd.setParentId(rs.getLong("act_parent_id"));
                rd.setRevision(rs.getLong("aoo_id"));
                rd.setUserName(rs.getString("AF_KEY1"));
                rd.setPasscode(rs.getString("AF_KEY2"));
                rd.setGroups(rs.getString("ACT_DOC_TYPE"));
                rd.setLastModified(rs.getTimestamp("ACT_DELETE_DATE"));
                list.add(rd);
            }

            ps.close();
            return list;
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    // only get root accounts
    public ArrayList listRootOkAccounts(Connection conn) throws DatabaseException {
        ArrayList list = new ArrayList();

        try {
            rebuildOrder(conn);
            PreparedStatement ps = conn.prepareStatement(selectRootOkSql);
            ps.setString(1, "OK");
            ps.setLong(2, -1);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Document2 rd = new Document2();
                rd.setId(rs.getLong("act_id"));
                rd.setName(rs.getString("act_name"));
                rd.setFileName(rs.getString("act_folder"));
                rd.setStatus(rs.getString("act_status"));
                rd.setHighlight(rs.getString("act_icon"));
                rd.setParentId(rs.getLong("act_parent_id"));
                rd.setRevision(rs.getLong("aoo_id"));
                rd.setUserName(rs.getString("AF_KEY1"));
                rd.setPasscode(rs.getString("AF_KEY2"));
                rd.setGroups(rs.getString("ACT_DOC_TYPE"));
                rd.setLastModified(rs.getTimestamp("ACT_DELETE_DATE"));
                list.add(rd);
            }

            ps.close();
            return list;
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Returns the OK account with the lowest position, or null when there is none; only the first
     * row of the sorted result is read. Failures escape through sneakyThrow despite the missing
     * throws clause.
     */
    public Document2 findFirstOkAccount(Connection conn) {
        try {
            Document2 rd = null;

            try {
                rebuildOrder(conn);
                PreparedStatement ps = conn.prepareStatement(selectFirstOkSql);
                ps.setString(1, "OK");
                ResultSet rs = ps.executeQuery();

                if (rs.next()) {
                    rd = new Document2();
                    rd.setId(rs.getLong("act_id"));
                    rd.setName(rs.getString("act_name"));
                    rd.setFileName(rs.getString("act_folder"));
                    rd.setStatus(rs.getString("act_status"));
                    rd.setHighlight(rs.getString("act_icon"));
                    rd.setParentId(rs.getLong("act_parent_id"));
                    rd.setRevision(rs.getLong("aoo_id"));
                    rd.setUserName(rs.getString("AF_KEY1"));
                    rd.setPasscode(rs.getString("AF_KEY2"));
                    rd.setGroups(rs.getString("ACT_DOC_TYPE"));
                    rd.setLastModified(rs.getTimestamp("ACT_DELETE_DATE"));
                }

                rs.close();
                ps.close();
                return rd;
            } catch (SQLException e) {
                throw new DatabaseException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns all accounts with status DELETED whether or not they have an order entry, since this
     * query does not join account_order; their revision is therefore not set.
     */
    public ArrayList listDeletedAccounts(Connection conn) {
        try {
            ArrayList list = new ArrayList();

            try {
                rebuildOrder(conn);
                PreparedStatement ps = conn.prepareStatement(selectDeletedSql);
                ps.setString(1, "DELETED");
                ResultSet rs = ps.executeQuery();

                while (rs.next()) {
                    Document2 rd = new Document2();
                    rd.setId(rs.getLong("act_id"));
                    rd.setName(rs.getString("act_name"));
                    rd.setFileName(rs.getString("act_folder"));
                    rd.setStatus(rs.getString("act_status"));
                    rd.setHighlight(rs.getString("act_icon"));
                    rd.setParentId(rs.getLong("act_parent_id"));
                    rd.setUserName(rs.getString("AF_KEY1"));
                    rd.setPasscode(rs.getString("AF_KEY2"));
                    rd.setGroups(rs.getString("ACT_DOC_TYPE"));
                    rd.setLastModified(rs.getTimestamp("ACT_DELETE_DATE"));
                    list.add(rd);
                }

                ps.close();
                return list;
            } catch (SQLException e) {
                throw new DatabaseException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns DELETED accounts whose delete date lies more than daysToKeep days before now:
     * daysToKeep 30 binds -30, so a row deleted 31 days ago is returned and one deleted 29 days
     * ago is not. A negative daysToKeep moves the cutoff into the future.
     */
    public ArrayList listExpiredDeleted(Connection conn, int daysToKeep) throws DatabaseException {
        ArrayList list = new ArrayList();

        try {
            rebuildOrder(conn);
            PreparedStatement ps = conn.prepareStatement(selectExpiredDeletedSql);
            ps.setString(1, "DELETED");
            ps.setInt(2, -1 * daysToKeep);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Document2 rd = new Document2();
                rd.setId(rs.getLong("act_id"));
                rd.setName(rs.getString("act_name"));
                rd.setFileName(rs.getString("act_folder"));
                rd.setStatus(rs.getString("act_status"));
                rd.setHighlight(rs.getString("act_icon"));
                rd.setParentId(rs.getLong("act_parent_id"));
                rd.setUserName(rs.getString("AF_KEY1"));
                rd.setPasscode(rs.getString("AF_KEY2"));
                rd.setGroups(rs.getString("ACT_DOC_TYPE"));
                rd.setLastModified(rs.getTimestamp("ACT_DELETE_DATE"));
                list.add(rd);
            }

            ps.close();
            return list;
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Writes the account row and gives it a position, storing that position as the object's
     * revision. The AF_KEY row is not written here; insertFolderKeys does that.
     */
    public void insertAccount(Connection conn, Document2 account) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(insertAccountSql);
            ps.setLong(1, account.getId());
            ps.setString(2, account.getName());
            ps.setString(3, account.getFileName());
            ps.setString(4, account.getStatus());
            ps.setString(5, account.getHighlight());
            ps.setLong(6, account.getParentId());
            ps.setString(7, account.getGroups());
            ps.setTimestamp(8, account.getLastModified());
            ps.executeUpdate();
            ps.close();

            // a new root account goes first, a child goes right after its parent
            if (account.getParentId() == -1) {
                // Every existing entry moves back one so the new root takes position 1: entries at
                // 1, 2 and 3 become 2, 3 and 4.
                ps = conn.prepareStatement(shiftUpAllSql);
                ps.executeUpdate();
                ps.close();

                ps = conn.prepareStatement(insertOrderSql);
                ps.setLong(1, 1);
                ps.setLong(2, account.getId());
                ps.executeUpdate();
                ps.close();

                account.setRevision(1);
            } else {
                // When the parent has no entry, getOrderForAccount falls back to 1 and the child
                // is placed at 2.
                long pr = getOrderForAccount(conn, account.getParentId());

                // With the parent at 3, entries at 4 and 5 move to 5 and 6 and the child takes 4,
                // so it sits straight after its parent, ahead of any siblings already there.
                ps = conn.prepareStatement(shiftUpFromSql);
                ps.setLong(1, pr);
                ps.executeUpdate();
                ps.close();

                ps = conn.prepareStatement(insertOrderSql);
                ps.setLong(1, pr + 1);
                ps.setLong(2, account.getId());
                ps.executeUpdate();
                ps.close();

                account.setRevision(pr + 1);
            }
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Returns the account's position, or 1 when it has no entry in account_order, so a missing
     * entry cannot be told apart from position 1.
     */
    public long getOrderForAccount(Connection conn, long accountId) throws DatabaseException {
        try {
            long r = 1;
            PreparedStatement ps = conn.prepareStatement(selectOrderByAccountSql);
            ps.setLong(1, accountId);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                r = rs.getLong("aoo_id");
            }
            ps.close();

            return r;
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Returns the highest position in use. On an empty table MAX yields NULL, which getLong reads
     * as 0, so the default of 1 applies only if no row comes back at all.
     */
    public long getMaxOrder(Connection conn) throws DatabaseException {
        try {
            long r = 1;
            PreparedStatement ps = conn.prepareStatement(selectMaxOrderSql);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                r = rs.getLong("max_order");
            }
            rs.close();
            ps.close();

            return r;
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Overwrites every stored field of the account row, matched by id, then adjusts order entries
     * according to the new status. The status must be non-null, since it is compared with equals
     * below. The DELETED path closes the gap using the object's revision, so that revision must
     * hold the account's current position, as loadAccount or insertAccount set it.
     */
    public void updateAccount(Connection conn, Document2 account) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(updateAccountSql);
            ps.setString(1, account.getName());
            ps.setString(2, account.getFileName());
            ps.setString(3, account.getStatus());
            ps.setString(4, account.getHighlight());
            ps.setLong(5, account.getParentId());
            ps.setString(6, account.getGroups());
            ps.setTimestamp(7, account.getLastModified());
            ps.setLong(8, account.getId());
            ps.executeUpdate();
            ps.close();

            // archiving a root account archives its children too
            if (account.getStatus().equals("OK_ARCHIVE") && account.getParentId() == -1) {
                // Children get the same OK_ARCHIVE status; their order entries are left as they
                // are.
                ps = conn.prepareStatement(archiveChildrenSql);
                ps.setString(1, account.getStatus());
                ps.setLong(2, account.getId());
                ps.executeUpdate();
                ps.close();
            }

            if (account.getStatus().equals("DELETED")) {
                // remove the order entry, then close the gap it leaves
                if (account.getParentId() == -1) {
                    ps = conn.prepareStatement(deleteOrderSql);
                    ps.setLong(1, account.getId());
                    // removed is 0 when the account had no entry, and the shift is then skipped,
                    // so a second DELETED update does not renumber the others again.
                    int removed = ps.executeUpdate();
                    ps.close();

                    // With revision 4 removed, entries at 5 and 6 become 4 and 5.
                    ps = conn.prepareStatement(shiftDownOrderSql);
                    ps.setLong(1, account.getRevision());
                    if (removed > 0) {
                        ps.executeUpdate();
                    }
                    ps.close();

                    // all children are no longer ok, it is deleted
                    ps = conn.prepareStatement(archiveChildrenSql);
                    ps.setString(1, account.getStatus());
                    ps.setLong(2, account.getId());
                    ps.executeUpdate();
                    ps.close();

                    ArrayList alist = listChildrenOk(conn, account);
                    for (Iterator i = alist.iterator(); i.hasNext(); ) {
                        Document2 acc = (Document2) i.next();
                        ps = conn.prepareStatement(deleteOrderSql);
                        ps.setLong(1, acc.getId());
                        ps.executeUpdate();
                        ps.close();

                        ps = conn.prepareStatement(shiftDownOrderSql);
                        ps.setLong(1, acc.getRevision());
                        ps.executeUpdate();
                        ps.close();
                    }
                } else {
                    // A child goes through the same delete-and-shift steps, without touching any
                    // accounts below it in the tree.
                    ps = conn.prepareStatement(deleteOrderSql);
                    ps.setLong(1, account.getId());
                    int removed = ps.executeUpdate();
                    ps.close();

                    ps = conn.prepareStatement(shiftDownOrderSql);
                    ps.setLong(1, account.getRevision());
                    if (removed > 0) {
                        ps.executeUpdate();
                    }
                    ps.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new DatabaseException(e);
        }
    }

    /**
     * Removes only the account row; its account_order and AF_KEY rows stay unless updateAccount
     * with DELETED and deleteFolderKeys have removed them.
     */
    public void deleteAccount(Connection conn, Document2 account) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(deleteAccountSql);
            ps.setLong(1, account.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new DatabaseException(e);
        }
    }

    /**
     * Places the account right after position pos: with pos 2, entries at 3 and 4 move to 4 and 5
     * and the account takes 3, while pos 0 puts it first. An account that already has an entry
     * gets a second one, since nothing is removed here.
     */
    public void insertOrderAt(Connection conn, long accountId, long pos) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(shiftUpFromSql);
            ps.setLong(1, pos);
            ps.executeUpdate();
            ps.close();

            ps = conn.prepareStatement(insertOrderSql);
            ps.setLong(1, pos + 1);
            ps.setLong(2, accountId);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new DatabaseException(e);
        }
    }

    /**
     * Sets one account's position directly without moving any other entry, so two accounts share a
     * position unless the caller keeps them apart, as renumberOrders does by writing each position
     * once.
     */
    public void setOrder(Connection conn, long accountId, long pos) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(updateOrderSql);
            ps.setLong(1, pos);
            ps.setLong(2, accountId);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new DatabaseException(e);
        }
    }

    /**
     * Both arguments are used as positions. Each is looked up to find the account holding it; then
     * the account found at accountB is given position accountA, and the one found at accountA is
     * given accountB. If a position has no entry, its account id stays 0 and the matching update
     * targets account id 0.
     */
    public void swapOrder(Connection conn, long accountA, long accountB) throws DatabaseException {
        try {
            long poA = 0;
            long poB = 0;

            PreparedStatement ps;
            ps = conn.prepareStatement(selectAccountByOrderSql);
            ps.setLong(1, accountA);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                // aoa_id is the id of the account holding that position.
                poA = rs.getLong("aoa_id");
            }
            rs.close();
            ps.close();

            ps = conn.prepareStatement(selectAccountByOrderSql);
            ps.setLong(1, accountB);
            rs = ps.executeQuery();
            if (rs.next()) {
                poB = rs.getLong("aoa_id");
            }
            rs.close();
            ps.close();

            ps = conn.prepareStatement(updateOrderSql);
            ps.setLong(1, accountA);
            ps.setLong(2, poB);
            ps.executeUpdate();
            ps.close();

            ps = conn.prepareStatement(updateOrderSql);
            ps.setLong(1, accountB);
            ps.setLong(2, poA);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new DatabaseException(e);
        }
    }

    // renumber all order entries from 1, keeping their current sequence
    public void renumberOrders(Connection conn) throws DatabaseException {
        try {
            ArrayList al = new ArrayList();

            PreparedStatement ps = conn.prepareStatement(selectAllOrderSql);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                al.add(rs.getLong("aoa_id"));
            }
            rs.close();
            ps.close();

            int or = 1;
            for (Iterator i = al.iterator(); i.hasNext(); ) {
                long an = ((Long) i.next()).longValue();
                setOrder(conn, an, or++);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new DatabaseException(e);
        }
    }

    /**
     * Stores the object's user name and passcode as AF_KEY1 and AF_KEY2 for its id, the columns
     * the account queries read back through their left join. Nothing here removes an earlier key
     * row for the same id; deleteFolderKeys does that.
     */
    public void insertFolderKeys(Connection conn, Document2 account) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(insertFolderKeysSql);
            ps.setLong(1, account.getId());
            ps.setString(2, account.getUserName());
            ps.setString(3, account.getPasscode());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Removes the key row for the account's id, after which the account queries return null for
     * both keys.
     */
    public void deleteFolderKeys(Connection conn, Document2 account) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(deleteFolderKeysSql);
            ps.setLong(1, account.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
