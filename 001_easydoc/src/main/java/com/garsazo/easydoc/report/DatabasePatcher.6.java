package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DatabaseManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Patches the easydoc DOCUMENTATION table. It adds rows and columns, then fills the new columns
 * for each document and report type.
 */
public final class DatabasePatcher {

	/**
	 * Holds the schema level reached by applyPatch. It stays 0 until a patch has run.
	 */
	private float patchLevel = 0;

	// Brings the DOCUMENTATION table up to schema level 886 when the given level is older.
	private void applyPatch(final float version) {

		// Only levels strictly below 886 run the patch. At 886 or above the method does nothing,
		// so calling it again after the level is stored never repeats these statements.
		if (version < 886) {
			// Prints "DB Patch:EasyDoc/886" before any statement runs, so this line appears even
			// when the patch later fails.
			System.out.println(new StringBuilder("DB Patch:EasyDoc/").append(886).toString());

			try {

				// Under JDBC, each executeUpdate commits on its own when auto-commit is on. The
				// commit at the end only groups these statements into one unit when the connection
				// comes back with auto-commit off.
				final Connection connection = DatabaseManager.connectExisting("easydoc");
				PreparedStatement statement;

				// The two inserts give nine positional values and no column list, so they must run
				// before the ALTERs. Once the columns are added, the row is wider and a nine-value
				// VALUES list no longer matches it. They must also precede the UPDATEs for 'pai'
				// and 'pat', which would otherwise match no rows.
				statement = connection
						.prepareStatement("INSERT INTO DOCUMENTATION VALUES (28,'Invoice - Payment Records','Invoice - Payment Records','pai',10000,10000,'#','','')");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("INSERT INTO DOCUMENTATION VALUES (29,'Tax Invoice - Payment Records','Tax Invoice - Payment Records','pat',10000,10000,'#','','')");
				statement.executeUpdate();

				// These columns must exist before the UPDATEs below, which write to them. If any
				// column is already present, this ALTER throws and the catch skips every later
				// statement, including the commit.
				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD TYPE VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD SUBTYPE VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD KEY_EVENT VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD CONFIG VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD RES VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD RES_EN VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD RES_ZH VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD RES_GB VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD RES_IT VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD HAS_TOTAL VARCHAR DEFAULT 'true'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD HAS_SHIP VARCHAR DEFAULT 'true'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD MASTER_SEQ INTEGER DEFAULT -1");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD RENAME_SEQ INTEGER DEFAULT -1");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD HIDDEN VARCHAR DEFAULT 'false'");
				statement.executeUpdate();

				// Each UPDATE matches rows by DOC_EXT. A DOC_EXT with no row updates zero rows and
				// raises no error, so a missing document type is skipped silently.
				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SALES', KEY_EVENT='Q', CONFIG='Q', RES='quotationFrame.quotation', RES_EN='Quotation', RES_ZH='報價單', RES_GB='报价单', RES_IT='Quotazione', HAS_TOTAL='true', HAS_SHIP='true', MASTER_SEQ=0, RENAME_SEQ=0, HIDDEN='false' WHERE DOC_EXT = 'quo'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SALES', KEY_EVENT='P', CONFIG='P', RES='proformaInvoiceFrame.proformaInvoice', RES_EN='Proforma Invoice', RES_ZH='估價發票', RES_GB='估价发票', RES_IT='Fattura Proforma', HAS_TOTAL='true', HAS_SHIP='true', MASTER_SEQ=1, RENAME_SEQ=1, HIDDEN='false' WHERE DOC_EXT = 'inp'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SALES', KEY_EVENT='I', CONFIG='I', RES='invoiceFrame.invoice', RES_EN='Invoice', RES_ZH='發票', RES_GB='发票', RES_IT='Fattura', HAS_TOTAL='true', HAS_SHIP='true', MASTER_SEQ=2, RENAME_SEQ=3, HIDDEN='false' WHERE DOC_EXT = 'inv'");
				statement.executeUpdate();

				// KEY_EVENT is not unique. This row reuses 'P', the same value as 'inp', so a
				// lookup by KEY_EVENT alone can return more than one row.
				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT_SUPPORT', SUBTYPE='SALES', KEY_EVENT='P', CONFIG='', RES='invoiceFrame.invoicePal', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=3, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'pai'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SALES', KEY_EVENT='T', CONFIG='T', RES='taxInvoiceFrame.taxInvoice', RES_EN='Tax Invoice', RES_ZH='稅務發票', RES_GB='税务发票', RES_IT='Fattura fiscale', HAS_TOTAL='true', HAS_SHIP='true', MASTER_SEQ=4, RENAME_SEQ=2, HIDDEN='false' WHERE DOC_EXT = 'int'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT_SUPPORT', SUBTYPE='SALES', KEY_EVENT='P', CONFIG='', RES='taxInvoiceFrame.taxInvoicePal', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=5, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'pat'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SALES', KEY_EVENT='R', CONFIG='R', RES='receiptFrame.receipt', RES_EN='Receipt', RES_ZH='收據', RES_GB='收据', RES_IT='Ricevuta', HAS_TOTAL='true', HAS_SHIP='true', MASTER_SEQ=6, RENAME_SEQ=4, HIDDEN='false' WHERE DOC_EXT = 'rec'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SALES', KEY_EVENT='U', CONFIG='U', RES='purchaseOrderFrame.purchaseOrder', RES_EN='Purchase Order', RES_ZH='採購單', RES_GB='采购单', RES_IT='Ordine di acquisto', HAS_TOTAL='true', HAS_SHIP='true', MASTER_SEQ=7, RENAME_SEQ=5, HIDDEN='false' WHERE DOC_EXT = 'puo'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SHIPPING', KEY_EVENT='D', CONFIG='D', RES='deliveryNoteFrame.deliveryNote', RES_EN='Delivery Note', RES_ZH='送貨單', RES_GB='送货单', RES_IT='DDT', HAS_TOTAL='false', HAS_SHIP='true', MASTER_SEQ=8, RENAME_SEQ=6, HIDDEN='false' WHERE DOC_EXT = 'den'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SHIPPING', KEY_EVENT='K', CONFIG='K', RES='packingSlipFrame.packingSlip', RES_EN='Packing Slip', RES_ZH='裝箱單', RES_GB='装箱单', RES_IT='Bolla di accompagnamento', HAS_TOTAL='false', HAS_SHIP='true', MASTER_SEQ=9, RENAME_SEQ=7, HIDDEN='false' WHERE DOC_EXT = 'pks'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SHIPPING', KEY_EVENT='O', CONFIG='O', RES='orderingFrame.ordering', RES_EN='Ordering', RES_ZH='訂貨單', RES_GB='订货单', RES_IT='Ordine', HAS_TOTAL='false', HAS_SHIP='true', MASTER_SEQ=10, RENAME_SEQ=8, HIDDEN='false' WHERE DOC_EXT = 'ord'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SHIPPING', KEY_EVENT='E', CONFIG='E', RES='packingListFrame.packingList', RES_EN='Packing List', RES_ZH='寄貨單', RES_GB='寄货单', RES_IT='Lista imballaggio', HAS_TOTAL='false', HAS_SHIP='true', MASTER_SEQ=11, RENAME_SEQ=9, HIDDEN='false' WHERE DOC_EXT = 'epl'");
				statement.executeUpdate();

				// KEY_EVENT and CONFIG are independent values. Here they differ ('W' against 'G'),
				// while every other DOCUMENT row uses the same letter for both.
				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SHIPPING', KEY_EVENT='W', CONFIG='G', RES='weightListFrame.weightList', RES_EN='Weight List', RES_ZH='重量單', RES_GB='重量单', RES_IT='Elenco dei pesi', HAS_TOTAL='false', HAS_SHIP='true', MASTER_SEQ=12, RENAME_SEQ=10, HIDDEN='false' WHERE DOC_EXT = 'gpl'");
				statement.executeUpdate();

				// CREDIT rows are the only DOCUMENT rows with HAS_TOTAL 'true' and HAS_SHIP
				// 'false'. SHIPPING rows are the reverse.
				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='CREDIT', KEY_EVENT='C', CONFIG='C', RES='creditNoteFrame.creditNote', RES_EN='Credit Note', RES_ZH='貸方票據', RES_GB='贷方票据', RES_IT='Nota di credito', HAS_TOTAL='true', HAS_SHIP='false', MASTER_SEQ=13, RENAME_SEQ=11, HIDDEN='false' WHERE DOC_EXT = 'crd'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='CREDIT', KEY_EVENT='B', CONFIG='B', RES='debitNoteFrame.debitNote', RES_EN='Debit Note', RES_ZH='欠款單', RES_GB='欠款单', RES_IT='Nota di debito', HAS_TOTAL='true', HAS_SHIP='false', MASTER_SEQ=14, RENAME_SEQ=12, HIDDEN='false' WHERE DOC_EXT = 'deb'");
				statement.executeUpdate();

				// REPORT rows start MASTER_SEQ again at 0 and run to 14. MASTER_SEQ is therefore
				// only unique within a TYPE group, not across the whole table.
				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='SALES', KEY_EVENT='', CONFIG='', RES='reportFrame.globalSalesReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=0, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'gsr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='SALES', KEY_EVENT='', CONFIG='', RES='reportFrame.monthlySalesReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=1, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'msr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='SALES', KEY_EVENT='', CONFIG='', RES='reportFrame.customerSalesReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=2, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'csr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='PAYMENT', KEY_EVENT='', CONFIG='', RES='reportFrame.globalPaymentReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=3, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'gpr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='PAYMENT', KEY_EVENT='', CONFIG='', RES='reportFrame.monthlyPaymentReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=4, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'mpr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='PAYMENT', KEY_EVENT='', CONFIG='', RES='reportFrame.customerPaymentReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=5, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'cpr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='INVOICE', KEY_EVENT='', CONFIG='', RES='reportFrame.monthlyStatement', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=6, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'mns'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='INVOICE', KEY_EVENT='', CONFIG='', RES='reportFrame.paymentReceivedReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=7, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'prr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='DETAILS', KEY_EVENT='', CONFIG='', RES='reportFrame.customerPurchaseHistory', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=8, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'cph'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='DETAILS', KEY_EVENT='', CONFIG='', RES='reportFrame.itemSalesReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=9, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'isr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='DETAILS', KEY_EVENT='', CONFIG='', RES='reportFrame.salesmanReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=10, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'sar'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='TAX', KEY_EVENT='', CONFIG='', RES='reportFrame.totalVATPayableReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=11, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'vat'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='SUPPLIER', KEY_EVENT='', CONFIG='', RES='reportFrame.supplierReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=12, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'sur'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='SUPPLIER', KEY_EVENT='', CONFIG='', RES='reportFrame.monthlyStatementSupplier', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=13, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'mss'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='RAW', KEY_EVENT='', CONFIG='', RES='reportFrame.rawDataExport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=14, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'raw'");
				statement.executeUpdate();

				// The commit is only reached after every statement above succeeds. The first
				// SQLException jumps to the catch and skips it.
				connection.commit();
			} catch (final SQLException e) {
				// The exception is only printed. Nothing is rethrown, so the caller cannot tell a
				// partial patch from a complete one.
				e.printStackTrace();
			}
			// The assignment sits after the catch, so the level becomes 886 whether or not every
			// statement above succeeded.
			this.patchLevel = 886;
		}

	}
}
