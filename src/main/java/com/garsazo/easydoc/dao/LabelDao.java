/*
 * Reads the label rows of one document name, lets the caller change a label's rename text, and
 * swaps the ids of two labels. Reads return DocLabel objects ordered by lab_id, so swapping ids
 * makes two labels trade places in that order. findVisibleByDocName runs the same query as
 * findByDocName. It then drops rows whose lab_code names a tax-related or optional label that the
 * global AppSettings flags or its boolean arguments switch off. Every SQLException is wrapped in a
 * DatabaseException.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Call methods to perform queries on label table.
 */
public final class LabelDao {

    // Known queries.
    private String selectByDocSql;
    private String updateRenameSql;
    private String selectIdByCodeSql;
    private String updateIdByCodeSql;

    /**
     * Set values and queries.
     */
    public LabelDao() {
        // Rows are ordered by lab_id, so the id also fixes each label's position in the returned
        // lists.
        selectByDocSql = " SELECT lab_id, lab_doc_name, lab_code, lab_name, lab_rename"
                       + " FROM label WHERE lab_doc_name = ? ORDER BY lab_id ASC";
        updateRenameSql = " UPDATE label SET lab_rename = ? WHERE lab_id = ? ";
        selectIdByCodeSql = " SELECT lab_id FROM label WHERE  lab_code = ? ";
        // Gives a new key to the label found by its code; swapIds runs this statement three times.
        updateIdByCodeSql = " UPDATE label SET lab_id = ? WHERE lab_code = ? ";
    }
    
    /**
     * Returns every label of docName, hidden or not, in lab_id order. An unknown name gives an
     * empty list.
     */
    public final ArrayList findByDocName(Connection connection, String docName) throws DatabaseException {
        ArrayList labels = new ArrayList();
        try {
            PreparedStatement st = connection.prepareStatement(selectByDocSql);
            st.setString(1, docName);
            ResultSet rs = st.executeQuery();
            while(rs.next()) {
                DocLabel l = new DocLabel();
                l.setId(rs.getLong("lab_id"));
                l.setDocName(rs.getString("lab_doc_name"));
                l.setCode(rs.getString("lab_code"));
                l.setName(rs.getString("lab_name"));
                l.setRename(rs.getString("lab_rename"));
                labels.add(l);
            }
            st.close();
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
        return labels;
    }
    
    /**
     * Each flag set to false removes the label whose code is docName followed by the matching
     * suffix. For example, showInsurance false with docName "inv" drops code "invInsurance". Tax
     * labels are controlled by AppSettings.hideAllTax, not by an argument, except Tax3, which
     * either one can hide.
     */
    public final ArrayList findVisibleByDocName(Connection connection, String docName
    		                                          , boolean showTax3, boolean showAmountWords, boolean showInsurance
    		                                          , boolean showPackaging, boolean showRoundingAdjustment, boolean showPaymentLink
    ) throws DatabaseException {
        ArrayList labels = new ArrayList();
        try {
            PreparedStatement st = connection.prepareStatement(selectByDocSql);
            st.setString(1, docName);
            ResultSet rs = st.executeQuery();
            while(rs.next()) {
            	// Skip labels hidden by the tax settings or by the disabled options.
            	if (AppSettings.hideAllTax && ( rs.getString("lab_code").equals(docName+"LitRate")
            			                    || rs.getString("lab_code").equals(docName+"LitAmount")
            			                    || rs.getString("lab_code").equals(docName+"LitSum")
            			                    || rs.getString("lab_code").equals(docName+"LitTotal")
            			                    || rs.getString("lab_code").equals(docName+"Taxable")
            			                    || rs.getString("lab_code").equals(docName+"TaxableYes")
            			                    || rs.getString("lab_code").equals(docName+"TaxableNo")
            			                    || rs.getString("lab_code").equals(docName+"Tax")
            			                    || rs.getString("lab_code").equals(docName+"Tax2")
            			                    || rs.getString("lab_code").equals(docName+"Tax3")
            		                      ))
                   continue;
            	
            	// These two codes are compared without the docName prefix, so they are hidden for
            	// every document while hideAllTax is on.
            	if (AppSettings.hideAllTax 
            		&& (rs.getString("lab_code").equals("crdOverallTotal") || rs.getString("lab_code").equals("debOverallTotal")))
            		continue;
            	
            	
            	// indexOf greater than 0 needs BillVat or ShipVat to appear after the first
            	// character. So "invBillVat" is skipped, but a code that begins with "BillVat" is
            	// kept.
            	if (AppSettings.hideAllTax 
                		&& ( rs.getString("lab_code").indexOf("BillVat")>0			                    
                			                    || rs.getString("lab_code").indexOf("ShipVat")>0
                		      ))
                    continue;
            	
            	
            	
            	// Tax3 can also be hidden by the argument alone, even when hideAllTax is off.
            	if (!showTax3
            		&& ( rs.getString("lab_code").equals(docName+"Tax3")
            		   )
            		) continue;
            	
            	// The total-before-tax label is dropped only when tax is hidden and the charge
            	// settings show neither amount in words nor insurance for this document. If either
            	// one is shown, the label stays even with tax hidden.
            	if (rs.getString("lab_code").equals(docName+"TotalBeforeTax")
         		   ) {
            		if (AppSettings.hideAllTax && !AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS", docName) && !AppSettings.chargeSettings.valueContains("INSURANCE", docName))
     			   continue;
            	}
            	
            	if (!showAmountWords
             		&& ( rs.getString("lab_code").equals(docName+"AmountWords")
             			                    			                    
             		      ))
                    continue;
            	
            	if (!showPaymentLink
                  		&& ( rs.getString("lab_code").equals(docName+"PaymentLink")
                  			                    			                    
                  		      ))
                         continue;
            	
            	if (!showPackaging
                  		&& ( rs.getString("lab_code").equals(docName+"Packaging")
                  			                    			                    
                  		      ))
                         continue;
            	
            	if (!showInsurance
                  		&& ( rs.getString("lab_code").equals(docName+"Insurance")
                  			                    			                    
                  		      ))
                         continue;
            	
            	if (!showRoundingAdjustment
                  		&& ( rs.getString("lab_code").equals(docName+"RoundingAdjustment")
                  			                    			                    
                  		      ))
                         continue;
            	
            	// Only rows that passed every filter reach this point, and they are mapped the
            	// same way as in findByDocName.
            	DocLabel l = new DocLabel();
                l.setId(rs.getLong("lab_id"));
                l.setDocName(rs.getString("lab_doc_name"));
                l.setCode(rs.getString("lab_code"));
                l.setName(rs.getString("lab_name"));
                l.setRename(rs.getString("lab_rename"));
                labels.add(l);
            }
            st.close();
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
        return labels;
    }
    
    /**
     * Writes only lab_rename, keyed by the label's id; code, name and document name stay as they
     * are.
     */
    public final void updateRename(Connection connection, DocLabel label) throws DatabaseException {
        try {
            PreparedStatement st = connection.prepareStatement(updateRenameSql);
            st.setString(1, label.getRename());
            st.setLong(2, label.getId());
            st.executeUpdate();
            st.close();
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Swap the lab_id values of the two labels with the given codes.
     */
    public final void swapIds(Connection connection, String fromCode, String toCode)
                                                                  throws DatabaseException {

        try {
            // -1 marks a code that was not found; the method then returns without touching either
            // row.
            long fromId = -1;
            long toId = -1;
            PreparedStatement st1 = connection.prepareStatement(selectIdByCodeSql);
            st1.setString(1, fromCode);
            ResultSet rs = st1.executeQuery();
            if(rs.next()) fromId = rs.getLong("lab_id");
            PreparedStatement st2 = connection.prepareStatement(selectIdByCodeSql);
            st2.setString(1, toCode);
            ResultSet rs2 = st2.executeQuery();
            if(rs2.next()) toId = rs2.getLong("lab_id");
            rs2.close();
            st2.close();
            // If either code has no row, nothing is swapped and no error is reported.
            if(fromId == -1 || toId == -1) return;

            
            
            // Move fromCode to a temporary lab_id so the swap does not collide on the key.
                
        
                PreparedStatement st3 = connection.prepareStatement(updateIdByCodeSql);
                // Worked example with fromId 3 and toId 7: the fromCode row moves to 99999, then
                // the toCode row takes 3, then the fromCode row takes 7. Parking the first row at
                // 99999 keeps two rows from sharing id 3 between the steps.
                st3.setLong(1, 99999L);                   
                st3.setString(2, fromCode);
                st3.executeUpdate();
                st3.close();
                PreparedStatement st4 = connection.prepareStatement(updateIdByCodeSql);
                st4.setLong(1, fromId);
                st4.setString(2, toCode);
                st4.executeUpdate();
                st4.close();
                PreparedStatement st5 = connection.prepareStatement(updateIdByCodeSql);
                st5.setLong(1, toId);
                st5.setString(2, fromCode);
                st5.executeUpdate();
                st5.close();
                
           
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
    }


}
