/*
 * Reads and writes rows of the item table through JDBC, converting between columns and Item
 * objects. Each method takes a Connection from the caller, prepares its own statement from SQL
 * strings built in the constructor, and wraps any SQLException in a DatabaseException. Discount
 * and taxable are stored as text: insert and update write them by string concatenation, and
 * findAll parses them back. clearCategory and clearSupplier detach items from a category or
 * supplier by resetting that reference to 0; the items themselves are kept.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Call methods to perform queries on item table.
 */
public final class ItemDao {

    // Known queries.
    private String selectSql;
    private String insertSql;
    private String updateSql;
    private String deleteSql;
    /**
     * Both clear statements take the replacement id first and the id being cleared second, and
     * their callers bind 0 as the replacement.
     */
    private String clearCategorySql = " UPDATE item SET cat_id = ? WHERE cat_id = ? ";;
    private String clearSupplierSql = " UPDATE item SET sup_id = ? WHERE sup_id = ? ";

    /**
     * Set values and queries.
     */
    public ItemDao() {
            // Rows come back ordered by itm_input_id. findAll reads each column by name, so the
            // order of this column list does not matter to it.
            selectSql = " SELECT itm_id, itm_input_id, itm_description," +
            		              " itm_size, itm_length, itm_width, itm_height," +
            		              " itm_weight, itm_net_weight, itm_unit, itm_cost, itm_price, itm_photo," +
            		              " cat_id, sup_id," +
            		              " itm_info1, itm_info2, itm_info3, itm_discount, itm_taxable, itm_volume_pricing, itm_pin" +
                             " FROM item ORDER BY itm_input_id ASC";
        
            // The 21 placeholders follow this column order, and insert binds parameters 1 to 21 in
            // the same order. itm_id is left out so the database can generate it.
            insertSql = " INSERT INTO item (itm_input_id, itm_description," +
            		                         " itm_size, itm_length, itm_width, itm_height," +
            		                         " itm_weight, itm_net_weight, itm_unit, itm_cost, itm_price, itm_photo," +
        		                             " cat_id, sup_id," +
        		                              " itm_info1, itm_info2, itm_info3, itm_discount, itm_taxable, itm_volume_pricing, itm_pin)" +
                            " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
            
            // Placeholders 1 to 21 mirror insertSql's column order, and the 22nd selects the row
            // by itm_id. update binds them in this order.
            updateSql = " UPDATE item SET itm_input_id = ?, itm_description = ?," +
            		                   " itm_size = ?, itm_length = ?, itm_width = ?, itm_height = ?," +
            		                   " itm_weight = ?, itm_net_weight = ?, itm_unit = ?, itm_cost = ?, itm_price = ?, itm_photo = ?," +
            		                   " cat_id = ?, sup_id = ?," +
            		                           " itm_info1 = ?, itm_info2 = ?, itm_info3 =?, itm_discount =?, itm_taxable = ?, itm_volume_pricing = ? , itm_pin = ?" +
                              " WHERE itm_id = ? ";
            deleteSql = " DELETE FROM item WHERE itm_id = ? ";
    }

    
    /**
     * Every item whose cat_id equals categoryId gets cat_id 0, and the item rows stay. The count
     * of changed rows is not returned, so a category with no items passes silently.
     */
    public final void clearCategory(Connection connection, long categoryId) throws DatabaseException {
        try {
            PreparedStatement st = connection.prepareStatement(clearCategorySql);
            st.setLong(1, 0); // 0 = no category
            st.setLong(2, categoryId);
            st.executeUpdate();
            st.close();
           
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Works like clearCategory, but for sup_id: items of the given supplier are reset to supplier
     * 0.
     */
    public final void clearSupplier(Connection connection, long supplierId ) throws DatabaseException {
        try {
            PreparedStatement st = connection.prepareStatement(clearSupplierSql);
            st.setLong(1, 0); // 0 = no supplier
            st.setLong(2, supplierId);
            st.executeUpdate();
            st.close();
           
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
    }

    
 /**
  * Find all rows and build one Item per row.
  */
    
    public final ArrayList findAll(Connection connection) throws DatabaseException {
        // Returns an empty list when the table has no rows; otherwise it holds one Item per row,
        // in itm_input_id order.
        ArrayList items = new ArrayList();
        try {
            PreparedStatement st = connection.prepareStatement(selectSql);
            ResultSet rs = st.executeQuery();
            while(rs.next()) {
                Item i = new Item();
                i.setItemId(rs.getLong("itm_id"));
                i.setInputId(rs.getString("itm_input_id"));
                i.setDescription(rs.getString("itm_description"));
                i.setSize(rs.getString("itm_size"));
                i.setItemLength(rs.getString("itm_length"));
                i.setItemWidth(rs.getString("itm_width"));
                i.setItemHeight(rs.getString("itm_height"));
                i.setWeight(rs.getString("itm_weight"));
                i.setNetWeight(rs.getString("itm_net_weight"));
                i.setUnit(rs.getString("itm_unit"));
                i.setCost(rs.getString("itm_cost"));
                i.setPrice(rs.getString("itm_price"));
                i.setPhoto(rs.getString("itm_photo"));
                i.setCategoryId(rs.getLong("cat_id"));
                i.setSupplierId(rs.getLong("sup_id"));
                i.setInfo1(rs.getString("itm_info1"));
                i.setInfo2(rs.getString("itm_info2"));
                i.setInfo3(rs.getString("itm_info3"));
                // Discount is parsed only when the stored text is non-empty. Text that is not a
                // number, such as "abc", prints a stack trace and leaves the Item's discount as
                // constructed, so one bad row does not stop the whole read.
                if (rs.getString("itm_discount").length()>0) {
                	try { i.setDiscount(Double.parseDouble(rs.getString("itm_discount"))); }
                	
                	catch (NumberFormatException e) { e.printStackTrace(); }
                }
                // Only the text true, in any case, makes the item taxable; "false", "yes" or an
                // empty string all give false. This matches insert, which writes "true" or
                // "false".
                if (rs.getString("itm_taxable").equalsIgnoreCase("true")) {i.setTaxable(true); } else {i.setTaxable(false); }
                
                i.setVolumePricing(rs.getString("itm_volume_pricing"));
                // itm_pin is read as an int, matching the setInt used by insert and update.
                i.setPin(rs.getInt("itm_pin"));
                items.add(i);
            }
            st.close();
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
        return items;
    }

    /**
     * Binds every field of item except its id and executes the insert. It then copies the
     * database-generated key back into item, so the caller can later update or delete that row.
     */
    public final void insert(Connection connection, Item item) throws DatabaseException {
        try {
            PreparedStatement st = connection.prepareStatement(insertSql, Statement.RETURN_GENERATED_KEYS);
            st.setString(1, item.getInputId());
            st.setString(2, item.getDescription());
            st.setString(3, item.getSize());
            st.setString(4, item.getItemLength());
            st.setString(5, item.getItemWidth());
            st.setString(6, item.getItemHeight());
            st.setString(7, item.getWeight());
            st.setString(8, item.getNetWeight());
            st.setString(9, item.getUnit());
            st.setString(10, item.getCost());
            st.setString(11, item.getPrice());
            st.setString(12, item.getPhoto());
            st.setLong(13, item.getCategoryId());
            st.setLong(14, item.getSupplierId());
            st.setString(15, item.getInfo1());
            st.setString(16, item.getInfo2());
            st.setString(17, item.getInfo3());
            // Double and boolean values are written as text: a discount of 5.0 is stored as "5.0"
            // and taxable true as "true", the forms that findAll parses back.
            st.setString(18, item.getDiscount()+"");
            st.setString(19, item.isTaxable()+"");
            st.setString(20, item.getVolumePricing());
            st.setInt(21, item.getPin());
            
      
            // Get the autocreated key after executeUpdate.
            st.executeUpdate();
            // If the driver reports no generated key, item keeps whatever id it had before the
            // call.
            try (ResultSet generatedKeys = st.getGeneratedKeys()) {
                if (generatedKeys.next()) {
                    item.setItemId(generatedKeys.getLong(1));
                }
            }
            st.close();
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Overwrites all 21 stored columns of the row whose itm_id equals the item's id. If no row has
     * that id, nothing changes and no error is raised.
     */
    public final void update(Connection connection, Item item) throws DatabaseException {
        try {
            PreparedStatement st = connection.prepareStatement(updateSql);
            st.setString(1, item.getInputId());
            st.setString(2, item.getDescription());
            st.setString(3, item.getSize());
            st.setString(4, item.getItemLength());
            st.setString(5, item.getItemWidth());
            st.setString(6, item.getItemHeight());
            st.setString(7, item.getWeight());
            st.setString(8, item.getNetWeight());
            st.setString(9, item.getUnit());
            st.setString(10, item.getCost());
            st.setString(11, item.getPrice());
            st.setString(12, item.getPhoto());
            st.setLong(13, item.getCategoryId());
            st.setLong(14, item.getSupplierId());
            st.setString(15, item.getInfo1());
            st.setString(16, item.getInfo2());
            st.setString(17, item.getInfo3());
            st.setString(18, item.getDiscount()+"");
            st.setString(19, item.isTaxable()+"");
            st.setString(20, item.getVolumePricing());
            st.setInt(21, item.getPin());
         
            // Parameter 22 is the WHERE key, so the item must carry the id set by insert or
            // findAll to reach its row.
            st.setLong(22, item.getItemId());
            st.executeUpdate();
            st.close();
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Removes the row by itm_id only; every other field of item is ignored.
     */
    public final void delete(Connection connection, Item item) throws DatabaseException {
        try {
            PreparedStatement st = connection.prepareStatement(deleteSql);
            st.setLong(1, item.getItemId());
            st.executeUpdate();
            st.close();
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
    }

}
