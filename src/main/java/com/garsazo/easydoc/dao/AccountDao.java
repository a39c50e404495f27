/*
 * Keeps accounts in the account table and their display positions in a separate account_order
 * table, which pairs a position (aoo_id) with an account id (aoa_id). Each read method first calls
 * rebuildOrder, which creates and seeds account_order only when that table does not exist yet, and
 * then reads accounts joined to their positions. insertAccount puts a new account at position 1
 * and pushes the others down, and appendToOrder places an account after the highest position.
 * updateAccount with status DELETED removes the account's position and closes the gap, and
 * swapOrder exchanges two positions. The caller's connection is used throughout and is never
 * committed or closed.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class AccountDao {
    private String selectIconByFolderSql = " SELECT act_icon FROM account WHERE act_folder = ? ";
    private String selectByIdSql = " SELECT act_id, act_name, act_folder, act_status, act_icon FROM account WHERE act_id = ? ";
    /**
     * This is an inner join with account_order, so an account whose status contains OK but has no
     * position row is left out; LIKE also admits statuses that merely contain OK.
     */
    private String selectOkWithOrderSql = " SELECT act_id, act_name, act_folder, act_status, aoo_id, act_icon FROM account, account_order WHERE act_id = aoa_id AND act_status LIKE ? ORDER BY aoo_id ASC ";
    /**
     * Same join, but with exact equality on status, so only the status OK itself matches.
     */
    private String selectByStatusWithOrderSql = " SELECT act_id, act_name, act_folder, act_status, aoo_id, act_icon FROM account, account_order WHERE act_id = aoa_id AND act_status = ? ORDER BY aoo_id ASC ";
    private String selectDeletedSql = " SELECT act_id, act_name, act_folder, act_status, act_icon FROM account WHERE act_status = ?";

    private String insertAccountSql = " INSERT INTO account (act_id, act_name, act_folder, act_status, act_icon) VALUES (?, ?, ?, ?, ?) ";

    private String updateAccountSql = " UPDATE account SET act_name = ?, act_folder = ?, act_status = ?, act_icon = ? WHERE act_id = ? ";
    private String deleteAccountSql = " DELETE FROM account WHERE act_id = ? ";

    private String createOrderTableSql = "CREATE TABLE account_order (aoo_id INTEGER NOT NULL, aoa_id INTEGER NOT NULL)";

    private String selectOrderByAccountSql = " SELECT aoo_id FROM account_order WHERE aoa_id = ? ";
    private String selectAccountByOrderSql = " SELECT aoa_id FROM account_order WHERE aoo_id = ? ";
    private String insertOrderSql = "INSERT INTO account_order (aoo_id, aoa_id) VALUES (?, ?) ";
    private String updateOrderSql = "UPDATE account_order SET aoo_id = ? WHERE aoa_id = ? ";
    private String deleteOrderSql = "DELETE FROM account_order WHERE aoa_id = ? ";
    /**
     * Closes the gap after a removal: every position above the removed one drops by one.
     */
    private String shiftOrdersDownSql = "UPDATE account_order SET aoo_id = aoo_id-1 WHERE aoo_id > ? ";
    /**
     * Has no WHERE clause, so every position moves up by one and position 1 becomes free for a new
     * account.
     */
    private String shiftOrdersUpSql = "UPDATE account_order SET aoo_id = aoo_id+1 ";
    /**
     * On an empty table, max yields one row holding NULL, which getLong reads as 0.
     */
    private String selectMaxOrderSql = "SELECT max(aoo_id) AS max_order FROM account_order ";

    /**
     * Example: with positions 1 to 4 in use, the account gets position 5. Errors are printed
     * rather than thrown, so the caller gets no exception if the append fails.
     */
    public void appendToOrder(Connection connection, Document2 account) {
        try {
            int i = 1;
            PreparedStatement ps = connection.prepareStatement(this.insertOrderSql);
            long maxOrder = this.getMaxOrder(connection);
            ps.setLong(i++, maxOrder + 1);
            ps.setLong(i++, account.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqe) {
            sqe.printStackTrace();
        } catch (DatabaseException dbex) {
            dbex.printStackTrace();
        }
    }

    // Creates the order table and fills it from the OK accounts; does nothing if the table already exists.
    private void rebuildOrder(Connection connection) {
        // Numbers OK accounts by ascending id: OK accounts with ids 3, 7 and 9 get positions 1, 2
        // and 3.
        String selectByStatusSql = " SELECT act_id, act_name, act_folder, act_status FROM account WHERE act_status LIKE ? ORDER BY act_id ASC ";

        try {
            // When account_order already exists, this CREATE throws, the catch below swallows it
            // and nothing after this point runs, so existing positions are never reseeded.
            PreparedStatement ps = connection.prepareStatement(this.createOrderTableSql);
            ps.executeUpdate();
            ps.close();

            ps = connection.prepareStatement(selectByStatusSql);
            ps.setString(1, "%OK%");
            ResultSet resultSet = ps.executeQuery();
            int aoo_id = 1;
            // Each insert uses its own statement, which is closed before the next row is read.
            while (resultSet.next()) {
                long aoaId = resultSet.getLong("act_id");
                int i = 1;
                PreparedStatement ps2 = connection.prepareStatement(this.insertOrderSql);
                ps2.setLong(i++, aoo_id++);
                ps2.setLong(i++, aoaId);
                ps2.executeUpdate();
                ps2.close();
            }
            resultSet.close();
            ps.close();
        } catch (SQLException sqe) {
        }
    }

    /**
     * Fills the given account from its row, using the account's current id as the key; when no row
     * matches, the object is left unchanged.
     */
    public void loadAccount(Connection connection, Document2 account) throws DatabaseException {
        int i = 1;
        try {
            PreparedStatement ps = connection.prepareStatement(this.selectByIdSql);
            ps.setLong(i++, account.getId());
            ResultSet resultSet = ps.executeQuery();
            if (resultSet.next()) {
                account.setId(resultSet.getLong("act_id"));
                account.setName(resultSet.getString("act_name"));
                account.setFolder(resultSet.getString("act_folder"));
                account.setStatus(resultSet.getString("act_status"));
                account.setIcon(resultSet.getString("act_icon"));

                // Makes sure account_order exists before the position lookup; an account with no
                // position row keeps whatever order value the object held before.
                this.rebuildOrder(connection);
                int j = 1;
                PreparedStatement ps2 = connection.prepareStatement(this.selectOrderByAccountSql);
                ps2.setLong(j++, account.getId());
                ResultSet resultSet2 = ps2.executeQuery();
                if (resultSet2.next()) {
                    account.setOrder(resultSet2.getLong("aoo_id"));
                }
                ps2.close();
            }
            ps.close();

        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }
    }

    /**
     * Returns the icon of the first row whose folder equals the argument, or an empty string when
     * no row matches; a NULL icon comes back as null.
     */
    public String getIconByFolder(Connection connection, String dataFileName) throws DatabaseException {
        String iconFileName = "";
        int i = 1;
        try {
            PreparedStatement ps = connection.prepareStatement(this.selectIconByFolderSql);
            ps.setString(i++, dataFileName);
            ResultSet resultSet = ps.executeQuery();
            if (resultSet.next()) {
                iconFileName = resultSet.getString("act_icon");
            }
            ps.close();

        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }
        return iconFileName;
    }

    /**
     * Results come back in ascending position order, and each account carries its position.
     */
    public ArrayList<Document2> findOkAccounts(Connection connection) throws DatabaseException {
        ArrayList<Document2> accountList = new ArrayList<Document2>();

        int i = 1;
        try {
            this.rebuildOrder(connection);

            PreparedStatement ps = connection.prepareStatement(this.selectOkWithOrderSql);
            ps.setString(i++, "%OK%");
            ResultSet resultSet = ps.executeQuery();
            while (resultSet.next()) {
                Document2 account = new Document2();
                account.setId(resultSet.getLong("act_id"));
                account.setName(resultSet.getString("act_name"));
                account.setFolder(resultSet.getString("act_folder"));
                account.setStatus(resultSet.getString("act_status"));
                account.setIcon(resultSet.getString("act_icon"));
                account.setOrder(resultSet.getLong("aoo_id"));
                accountList.add(account);
            }
            ps.close();

        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }

        return accountList;
    }

    /**
     * Returns null when no account has exactly the status OK; otherwise returns the matching
     * account with the lowest position.
     */
    public Document2 findFirstOkAccount(Connection connection) throws DatabaseException {
        Document2 account = null;
        ResultSet resultSet = null;
        PreparedStatement ps = null;

        int i = 1;
        try {
            this.rebuildOrder(connection);
            ps = connection.prepareStatement(this.selectByStatusWithOrderSql);
            ps.setString(i++, "OK");
            resultSet = ps.executeQuery();
            if (resultSet.next()) {
                account = new Document2();
                account.setId(resultSet.getLong("act_id"));
                account.setName(resultSet.getString("act_name"));
                account.setFolder(resultSet.getString("act_folder"));
                account.setStatus(resultSet.getString("act_status"));
                account.setIcon(resultSet.getString("act_icon"));
                account.setOrder(resultSet.getLong("aoo_id"));
            }
            resultSet.close();
            ps.close();

        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }

        return account;
    }

    /**
     * Matches the status DELETED exactly and does not join account_order, so the returned accounts
     * carry no position.
     */
    public ArrayList<Document2> findDeletedAccounts(Connection connection) throws DatabaseException {
        ArrayList<Document2> accountList = new ArrayList<Document2>();

        int i = 1;
        try {
            this.rebuildOrder(connection);
            PreparedStatement ps = connection.prepareStatement(this.selectDeletedSql);
            ps.setString(i++, "DELETED");
            ResultSet resultSet = ps.executeQuery();
            while (resultSet.next()) {
                Document2 account = new Document2();
                account.setId(resultSet.getLong("act_id"));
                account.setName(resultSet.getString("act_name"));
                account.setFolder(resultSet.getString("act_folder"));
                account.setStatus(resultSet.getString("act_status"));
                account.setIcon(resultSet.getString("act_icon"));
                accountList.add(account);
            }
            ps.close();

        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }

        return accountList;
    }

    /**
     * Writes the account row first, then shifts every position up and gives this account position
     * 1; running the shift after this account's position row is inserted would move it to position
     * 2. Example: positions 1, 2, 3 become 2, 3, 4 and the new account takes 1.
     */
    public void insertAccount(Connection connection, Document2 account) throws DatabaseException {
        try {
            PreparedStatement ps = connection.prepareStatement(this.insertAccountSql);
            int i = 1;
            ps.setLong(i++, account.getId());
            ps.setString(i++, account.getName());
            ps.setString(i++, account.getFolder());
            ps.setString(i++, account.getStatus());
            ps.setString(i++, account.getIcon());
            ps.executeUpdate();
            ps.close();

            PreparedStatement ps2 = connection.prepareStatement(this.shiftOrdersUpSql);
            ps2.executeUpdate();
            ps2.close();

            PreparedStatement ps3 = connection.prepareStatement(this.insertOrderSql);
            ps3.setLong(1, 1);
            ps3.setLong(2, account.getId());
            ps3.executeUpdate();
            ps3.close();

            account.setOrder(1);

        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }
    }

    /**
     * An empty order table gives 0, because max returns NULL; the starting value 1 is kept only if
     * the query returns no row at all.
     */
    public long getMaxOrder(Connection connection) throws DatabaseException {
        try {
            long maxOrder = 1;
            PreparedStatement ps = connection.prepareStatement(this.selectMaxOrderSql);
            ResultSet resultSet = ps.executeQuery();
            if (resultSet.next()) {
                maxOrder = resultSet.getLong("max_order");
            }
            resultSet.close();
            ps.close();
            return maxOrder;
        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }
    }

    /**
     * The DELETED check is an exact, case-sensitive match, so only that status removes the
     * account's position row.
     */
    public void updateAccount(Connection connection, Document2 account) throws DatabaseException {
        try {
            PreparedStatement ps = connection.prepareStatement(this.updateAccountSql);
            int i = 1;
            ps.setString(i++, account.getName());
            ps.setString(i++, account.getFolder());
            ps.setString(i++, account.getStatus());
            ps.setString(i++, account.getIcon());
            ps.setLong(i++, account.getId());
            ps.executeUpdate();
            ps.close();

            if (account.getStatus().equals("DELETED")) {
                PreparedStatement ps2 = connection.prepareStatement(this.deleteOrderSql);
                int j = 1;
                ps2.setLong(j++, account.getId());
                int removed = ps2.executeUpdate();
                ps2.close();

                // account.getOrder() must hold the account's stored position, because every
                // position above it is shifted down. Example: removing position 2 from 1 to 4
                // turns 3 and 4 into 2 and 3; if no order row was removed, nothing shifts.
                PreparedStatement ps3 = connection.prepareStatement(this.shiftOrdersDownSql);
                int k = 1;
                ps3.setLong(k++, account.getOrder());
                if (removed > 0) {
                    ps3.executeUpdate();
                }
                ps3.close();
            }

        } catch (SQLException sqe) {
            sqe.printStackTrace();
            throw new DatabaseException(sqe);
        }

    }

    /**
     * Removes only the account row; any account_order row for the same id stays in place.
     */
    public void deleteAccount(Connection connection, Document2 account) throws DatabaseException {
        try {
            PreparedStatement ps = connection.prepareStatement(this.deleteAccountSql);
            int i = 1;
            ps.setLong(i++, account.getId());
            ps.executeUpdate();
            ps.close();

        } catch (SQLException sqe) {
            sqe.printStackTrace();
            throw new DatabaseException(sqe);
        }

    }

    /**
     * Both account ids are read before either update, because each update is keyed by account id
     * and the reads must see the positions as they were. Example: if position 2 holds account 10
     * and position 5 holds account 20, afterwards account 20 is at 2 and account 10 is at 5. A
     * position with no row leaves its id at 0, and the update for that position then targets
     * account id 0.
     */
    public void swapOrder(Connection connection, long order1, long order2) throws DatabaseException {
        try {
            long aoa_id1 = 0;
            long aoa_id2 = 0;
            PreparedStatement ps = connection.prepareStatement(this.selectAccountByOrderSql);
            ps.setLong(1, order1);
            ResultSet resultSet = ps.executeQuery();
            if (resultSet.next()) {
                aoa_id1 = resultSet.getLong("aoa_id");
            }
            resultSet.close();
            ps.close();

            ps = connection.prepareStatement(this.selectAccountByOrderSql);
            ps.setLong(1, order2);
            resultSet = ps.executeQuery();
            if (resultSet.next()) {
                aoa_id2 = resultSet.getLong("aoa_id");
            }
            resultSet.close();
            ps.close();

            PreparedStatement ps1 = connection.prepareStatement(this.updateOrderSql);
            ps1.setLong(1, order1);
            ps1.setLong(2, aoa_id2);
            ps1.executeUpdate();

            PreparedStatement ps2 = connection.prepareStatement(this.updateOrderSql);
            ps2.setLong(1, order2);
            ps2.setLong(2, aoa_id1);
            ps2.executeUpdate();

        } catch (SQLException sqe) {
            sqe.printStackTrace();
            throw new DatabaseException(sqe);
        }
    }

}
