/*
 * Reads and updates the documentation table, whose rows are keyed by doc_id and looked up by a
 * short extension code. Each row holds a name, a display name (doc_rename), starting and current
 * numbers, a number pattern and a barcode value, all mapped onto DocumentCodes. loadByExt fills a
 * caller's DocumentCodes found by its extension. listAll returns every row ordered by id.
 * listAllLocalized does the same but replaces the display name with text from Messages for each
 * known code. update writes every column of one row back by doc_id.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.DocumentCodes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DocumentationDao {
    
    /**
     * Filters on doc_ext only, so if several rows share an extension, loadByExt uses the first one
     * returned.
     */
    private String selectByExtSql = " SELECT doc_id, doc_name, doc_rename, doc_ext, doc_init_number, " //1
                                       + " doc_curr_number, doc_number_pattern, doc_barcode " //6
                                       + " FROM documentation "
                                       + " WHERE doc_ext = ? ";
    
    /**
     * Every column is overwritten, so the DocumentCodes passed to update must carry all current
     * values, not only the changed one.
     */
    private String updateSql            = " UPDATE documentation SET doc_name = ?, doc_rename = ?, doc_ext = ?, "
                                        +           " doc_init_number = ?, doc_curr_number = ?, "
                                        +           " doc_number_pattern = ?, doc_barcode = ? "
                                        + " WHERE doc_id = ? ";
    
    private String selectAllSql         = " SELECT doc_id, doc_name, doc_rename, doc_ext, doc_init_number, " //1
                                        +           " doc_curr_number, doc_number_pattern, doc_barcode " //6
                                        + " FROM documentation "
                                        + " ORDER BY doc_id ASC ";
    
    public DocumentationDao() {};
    
    public void loadByExt(Connection con, DocumentCodes code) throws DatabaseException {
        // JDBC parameters count from 1; the single placeholder is doc_ext.
        int index = 1;
        
        //TODO: test connection error.
       try {
            // The statement is prepared afresh on each call rather than held on the DAO.
            PreparedStatement ps = con.prepareStatement(selectByExtSql);
            
            // The extension the caller set is the lookup key. When no row matches, code is
            // returned unchanged and its id keeps whatever value it had.
            ps.setString(index++, code.getExt());
            ResultSet rs = ps.executeQuery();
            
            if ( rs.next() ) {
                code.setId(rs.getLong("doc_id"));
                code.setName(rs.getString("doc_name"));
                code.setRename(rs.getString("doc_rename"));
                code.setExt(rs.getString("doc_ext"));
                code.setInitNumber(rs.getLong("doc_init_number"));
                // Both counters are read as long, and a SQL NULL in either comes back as 0 from
                // getLong.
                code.setCurrNumber(rs.getLong("doc_curr_number"));
                code.setNumberPattern(rs.getString("doc_number_pattern"));
                code.setBarcode(rs.getString("doc_barcode"));
            }
            
            ps.close();
        }
        catch (SQLException sqlEx) {
            // SQLExceptions from prepare, execute or reading a column are all wrapped in
            // DatabaseException, the one checked type callers handle.
            throw new DatabaseException(sqlEx);
        }
    }
    
    public ArrayList<DocumentCodes> listAll(Connection con) throws DatabaseException {
        ArrayList<DocumentCodes> list = new ArrayList<DocumentCodes>();
        
        //TODO: test connection error.
        try {
            // Sorted by doc_id; no rows gives an empty list.
            PreparedStatement ps = con.prepareStatement(selectAllSql);
            ResultSet rs = ps.executeQuery();
            
            while ( rs.next() ) {
                DocumentCodes code = new DocumentCodes();
                
                code.setId(rs.getLong("doc_id"));
                code.setName(rs.getString("doc_name"));
                code.setRename(rs.getString("doc_rename"));
                code.setExt(rs.getString("doc_ext"));
                code.setInitNumber(rs.getLong("doc_init_number"));
                code.setCurrNumber(rs.getLong("doc_curr_number"));
                code.setNumberPattern(rs.getString("doc_number_pattern"));
                code.setBarcode(rs.getString("doc_barcode"));
                
                // Each row gets its own DocumentCodes, so the list items share no state.
                list.add(code);
            }
            
            ps.close();
        }
        catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
        
        return list;
    }
    
    /**
     * Runs the same query as listAll and fills the same fields, except that doc_rename is replaced
     * by a translated label for each extension code matched below.
     */
    public ArrayList<DocumentCodes> listAllLocalized(Connection con,Messages messages) throws DatabaseException {
        ArrayList<DocumentCodes> list = new ArrayList<DocumentCodes>();
        
        //TODO: test connection error.
        try {
            // listAll and listAllLocalized share selectAllSql, so a column added there must be
            // read in both loops.
            PreparedStatement ps = con.prepareStatement(selectAllSql);
            ResultSet rs = ps.executeQuery();
            
            while ( rs.next() ) {
                DocumentCodes code = new DocumentCodes();
                
                code.setId(rs.getLong("doc_id"));
                code.setName(rs.getString("doc_name"));
                code.setRename(rs.getString("doc_rename"));
                code.setExt(rs.getString("doc_ext"));

                // Localize document name
                if ( code.getExt().equalsIgnoreCase("quo") ) {
                    // The label is fetched per row from the Messages passed into this call, so the
                    // result follows that object's language.
                    code.setRename(messages.getText("quotationFrame.quotation"));
                }
                else if ( code.getExt().equalsIgnoreCase("inp") ) {
                    code.setRename(messages.getText("proformaInvoiceFrame.proformaInvoice"));
                }
                else if ( code.getExt().equalsIgnoreCase("inv") ) {
                    code.setRename(messages.getText("invoiceFrame.invoice"));
                }
                else if ( code.getExt().equalsIgnoreCase("int") ) {
                    code.setRename(messages.getText("taxInvoiceFrame.taxInvoice"));
                }
                else if ( code.getExt().equalsIgnoreCase("rec") ) {
                    code.setRename(messages.getText("receiptFrame.receipt"));
                }
                else if ( code.getExt().equalsIgnoreCase("puo") ) {
                    code.setRename(messages.getText("purchaseOrderFrame.purchaseOrder"));
                }
                else if ( code.getExt().equalsIgnoreCase("den") ) {
                    code.setRename(messages.getText("deliveryNoteFrame.deliveryNote"));
                }
                else if ( code.getExt().equalsIgnoreCase("pks") ) {
                    code.setRename(messages.getText("packingSlipFrame.packingSlip"));
                }
                else if ( code.getExt().equalsIgnoreCase("ord") ) {
                    code.setRename(messages.getText("orderingFrame.ordering"));
                }
                else if ( code.getExt().equalsIgnoreCase("epl") ) {
                    code.setRename(messages.getText("packingListFrame.packingList"));
                }
                else if ( code.getExt().equalsIgnoreCase("crd") ) {
                    code.setRename(messages.getText("creditNoteFrame.creditNote"));
                }
                else if ( code.getExt().equalsIgnoreCase("deb") ) {
                    code.setRename(messages.getText("debitNoteFrame.debitNote"));
                }
                else if ( code.getExt().equalsIgnoreCase("gpr") ) {
                    code.setRename(messages.getText("reportFrame.globalPaymentReport"));
                }
                else if ( code.getExt().equalsIgnoreCase("gsr") ) {
                    code.setRename(messages.getText("reportFrame.globalSalesReport"));
                }
                else if ( code.getExt().equalsIgnoreCase("mpr") ) {
                    code.setRename(messages.getText("reportFrame.monthlyPaymentReport"));
                }
                else if ( code.getExt().equalsIgnoreCase("msr") ) {
                    code.setRename(messages.getText("reportFrame.monthlySalesReport"));
                }
                else if ( code.getExt().equalsIgnoreCase("cpr") ) {
                    code.setRename(messages.getText("reportFrame.customerPaymentReport"));
                }
                else if ( code.getExt().equalsIgnoreCase("csr") ) {
                    code.setRename(messages.getText("reportFrame.customerSalesReport"));
                }
                else if ( code.getExt().equalsIgnoreCase("vat") ) {
                    code.setRename(messages.getText("reportFrame.totalVATPayableReport"));
                }
                else if ( code.getExt().equalsIgnoreCase("raw") ) {
                    code.setRename(messages.getText("reportFrame.rawDataExport"));
                }
                else if ( code.getExt().equalsIgnoreCase("mns") ) {
                    code.setRename(messages.getText("reportFrame.monthlyStatement"));
                }
                else if( code.getExt().equalsIgnoreCase("mss") ){
                    code.setRename(messages.getText("reportFrame.monthlyStatementSupplier"));
                }
                else if ( code.getExt().equalsIgnoreCase("sur") ) {
                    code.setRename(messages.getText("reportFrame.supplierReport"));
                }
                
                // A code not matched above falls through with doc_rename as stored. The numbering
                // fields below are copied as stored whatever the code.
                code.setInitNumber(rs.getLong("doc_init_number"));
                code.setCurrNumber(rs.getLong("doc_curr_number"));
                code.setNumberPattern(rs.getString("doc_number_pattern"));
                code.setBarcode(rs.getString("doc_barcode"));
                
                list.add(code);
            }
            
            ps.close();
        }
        catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
        
        return list;
    }
    
    /**
     * doc_curr_number is written from the object as it is, so load the row fresh before updating
     * it to keep the stored counter.
     */
    public void update(Connection con, DocumentCodes code) throws DatabaseException {
        int index = 1;
        
        //TODO: test connection error.
        try {
            PreparedStatement ps = con.prepareStatement(updateSql);
            
            // Binds follow updateSql: name, rename, ext, initial number, current number, pattern,
            // barcode, then doc_id at index 8 for the WHERE clause.
            ps.setString(index++, code.getName());
            ps.setString(index++, code.getRename());
            ps.setString(index++, code.getExt());
            ps.setLong(index++, code.getInitNumber());
            ps.setLong(index++, code.getCurrNumber());
            ps.setString(index++, code.getNumberPattern());
            ps.setString(index++, code.getBarcode());
            ps.setLong(index++, code.getId());
            
            // An id that matches no row updates nothing and raises no error.
            ps.executeUpdate();
            ps.close();
        }
        catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
    }

}
