<?xml version="1.0" encoding="UTF-8"?>
<!--
  Shared by the document stylesheets (doc-fo.xsl, doc-html.xsl).
  Input: one document as Document3.buildXml and its subclass write it, e.g.
  <invoice> | <quotation> | <proforma_invoice> | <receipt> | <purchase_order> | <ordering> |
  <delivery_note> | <packing_slip> | <general_packing_list> | <credit_note> | <debit_note>,
  holding documentation/ext, label_list/label(code,name,rename), number, date, header(company_*),
  currency, customer(billto, billing_address1-6, shipto, shipping_address1-6), custom_field_list,
  line_item_list/line_item, notes and the totals of the type.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <!-- ReportRenderer sets this parameter; it is not used for the layout. -->
  <xsl:param name="versionParam" select="'1.0'"/>

  <!-- document type: the documentation ext ("inv"), else from the root element name -->
  <xsl:variable name="ext">
    <xsl:choose>
      <xsl:when test="string(/*/documentation/ext) != ''"><xsl:value-of select="/*/documentation/ext"/></xsl:when>
      <xsl:when test="local-name(/*) = 'quotation'">quo</xsl:when>
      <xsl:when test="local-name(/*) = 'proforma_invoice'">inp</xsl:when>
      <xsl:when test="local-name(/*) = 'invoice'">inv</xsl:when>
      <xsl:when test="local-name(/*) = 'receipt'">rec</xsl:when>
      <xsl:when test="local-name(/*) = 'purchase_order'">puo</xsl:when>
      <xsl:when test="local-name(/*) = 'ordering'">ord</xsl:when>
      <xsl:when test="local-name(/*) = 'delivery_note'">den</xsl:when>
      <xsl:when test="local-name(/*) = 'packing_slip'">pks</xsl:when>
      <xsl:when test="local-name(/*) = 'general_packing_list'">gpl</xsl:when>
      <xsl:when test="local-name(/*) = 'packing_list'">epl</xsl:when>
      <xsl:when test="local-name(/*) = 'credit_note'">crd</xsl:when>
      <xsl:when test="local-name(/*) = 'debit_note'">deb</xsl:when>
      <xsl:otherwise><xsl:value-of select="local-name(/*)"/></xsl:otherwise>
    </xsl:choose>
  </xsl:variable>

  <!-- the layout chosen in the paper dialog: "modern" (the xsl folder), "basic" (xsl-basic) or
       "table" (xsl-table); the files of those folders set it -->
  <xsl:variable name="layout" select="'modern'"/>

  <!-- true in the payment-list forms (inv-pal.xsl, int-pal.xsl): they add the payments table -->
  <xsl:variable name="pal" select="false()"/>

  <!-- "money" documents carry prices and totals; the others list quantities only -->
  <xsl:variable name="priced" select="not($ext = 'den' or $ext = 'pks' or $ext = 'ord' or $ext = 'epl' or $ext = 'gpl')"/>

  <xsl:variable name="title">
    <xsl:choose>
      <xsl:when test="normalize-space(/*/documentation/cus_rename) != ''"><xsl:value-of select="/*/documentation/cus_rename"/></xsl:when>
      <xsl:when test="normalize-space(/*/documentation/rename) != ''"><xsl:value-of select="/*/documentation/rename"/></xsl:when>
      <xsl:when test="normalize-space(/*/documentation/name) != ''"><xsl:value-of select="/*/documentation/name"/></xsl:when>
      <xsl:when test="$ext = 'quo'">Quotation</xsl:when>
      <xsl:when test="$ext = 'inp'">Proforma Invoice</xsl:when>
      <xsl:when test="$ext = 'inv'">Invoice</xsl:when>
      <xsl:when test="$ext = 'int'">Tax Invoice</xsl:when>
      <xsl:when test="$ext = 'rec'">Receipt</xsl:when>
      <xsl:when test="$ext = 'puo'">Purchase Order</xsl:when>
      <xsl:when test="$ext = 'ord'">Ordering</xsl:when>
      <xsl:when test="$ext = 'den'">Delivery Note</xsl:when>
      <xsl:when test="$ext = 'pks'">Packing Slip</xsl:when>
      <xsl:when test="$ext = 'epl'">Export Packing List</xsl:when>
      <xsl:when test="$ext = 'gpl'">Weight List</xsl:when>
      <xsl:when test="$ext = 'crd'">Credit Note</xsl:when>
      <xsl:when test="$ext = 'deb'">Debit Note</xsl:when>
      <xsl:otherwise><xsl:value-of select="translate(local-name(/*), '_', ' ')"/></xsl:otherwise>
    </xsl:choose>
  </xsl:variable>

  <!-- the caption of label <ext><suffix> (its rename, else its name), else the default text -->
  <xsl:template name="lbl">
    <xsl:param name="suffix"/>
    <xsl:param name="default"/>
    <xsl:variable name="l" select="/*/label_list/label[code = concat($ext, $suffix)][1]"/>
    <xsl:choose>
      <xsl:when test="normalize-space($l/rename) != ''"><xsl:value-of select="$l/rename"/></xsl:when>
      <xsl:when test="normalize-space($l/name) != ''"><xsl:value-of select="$l/name"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="$default"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- a value fit to print: "" and "null" give nothing -->
  <xsl:template name="val">
    <xsl:param name="v"/>
    <xsl:if test="normalize-space($v) != 'null'"><xsl:value-of select="normalize-space($v)"/></xsl:if>
  </xsl:template>

  <!-- the day of a Timestamp text: "2026-12-14 10:00:00.0" gives "2026-12-14" -->
  <xsl:template name="day">
    <xsl:param name="v"/>
    <xsl:choose>
      <xsl:when test="normalize-space($v) = 'null'"/>
      <xsl:when test="string-length(normalize-space($v)) &gt; 10 and substring($v, 5, 1) = '-'"><xsl:value-of select="substring(normalize-space($v), 1, 10)"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="normalize-space($v)"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- an amount with two decimals; text that is not a number is shown as it stands -->
  <xsl:template name="money">
    <xsl:param name="v"/>
    <xsl:choose>
      <xsl:when test="string(number($v)) != 'NaN'"><xsl:value-of select="format-number(number($v), '#,##0.00')"/></xsl:when>
      <xsl:otherwise><xsl:call-template name="val"><xsl:with-param name="v" select="$v"/></xsl:call-template></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- a quantity without trailing zeros -->
  <xsl:template name="qty">
    <xsl:param name="v"/>
    <xsl:choose>
      <xsl:when test="string(number($v)) != 'NaN'"><xsl:value-of select="format-number(number($v), '#,##0.####')"/></xsl:when>
      <xsl:otherwise><xsl:call-template name="val"><xsl:with-param name="v" select="$v"/></xsl:call-template></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- the heading fields a document may carry, as name|label suffix|default caption; shown when set -->
  <xsl:variable name="heading-fields" select="'|number|Number|No.|date|Date|Date|invoice_number|InvNumber|Invoice No.|order_number|OrderNumber|Order No.|ref_number|RefNumber|Ref No.|po_number|PONumber|P.O. Number|cus_ref_number|CusRefNumber|Customer Ref.|payment_term|PaymentTerm|Payment Term|shipping_term|ShippingTerm|Shipping Term|shipping_date_text|ShippingDate|Shipping Date|delivery_term|DeliveryTerm|Delivery Term|delivery_date_text|DeliveryDate|Delivery Date|sales_rep|SalesRep|Sales Rep|salesman|Salesman|Salesman|'"/>

  <!-- the totals a document may carry, in print order, as name|label suffix|default caption -->
  <xsl:variable name="total-fields" select="'|subtotal|Subtotal|Subtotal|discount|Discount|Discount|shipping|Shipping|Shipping|packaging|Packaging|Packaging|insurance|Insurance|Insurance|total_before_tax|TotalBeforeTax|Total Before Tax|tax|Tax|Tax|tax2|Tax2|Tax 2|tax3|Tax3|Tax 3|rounding_adjustment|RoundingAdjustment|Rounding Adjustment|total|OverallTotal|Total|deposit|Deposit|Deposit|balance_due|BalanceDue|Balance Due|paid|Paid|Paid|total_due|TotalDue|Total Due|grand_total|GrandTotal|Grand Total|total_carton|TotalCarton|Total Cartons|total_quantity|TotalQuantity|Total Quantity|total_order_quantity|TotalOrderQuantity|Total Order Quantity|total_ship_quantity|TotalShipQuantity|Total Ship Quantity|total_measurement|TotalMeasurement|Total Measurement|total_gw|TotalGW|Total G.W.|total_nw|TotalNW|Total N.W.|total_net_weight|TotalNW|Total Net Weight|total_weight|TotalGW|Total Weight|'"/>

  <!-- label suffix and default caption of an element listed in one of the tables above -->
  <xsl:template name="field-suffix">
    <xsl:param name="table"/>
    <xsl:param name="name"/>
    <xsl:value-of select="substring-before(substring-after($table, concat('|', $name, '|')), '|')"/>
  </xsl:template>
  <xsl:template name="field-caption">
    <xsl:param name="table"/>
    <xsl:param name="name"/>
    <xsl:variable name="suffix">
      <xsl:call-template name="field-suffix"><xsl:with-param name="table" select="$table"/><xsl:with-param name="name" select="$name"/></xsl:call-template>
    </xsl:variable>
    <xsl:call-template name="lbl">
      <xsl:with-param name="suffix" select="$suffix"/>
      <xsl:with-param name="default" select="substring-before(substring-after($table, concat('|', $name, '|', $suffix, '|')), '|')"/>
    </xsl:call-template>
  </xsl:template>

  <!-- The totals print in the order of the table above. A total with a print-option flag (show_<name>; in crd and deb the "total" row follows
       show_subtotal, the Total box of their print options) is shown when the flag is true; a
       total without a flag when it holds a value other than zero, the closing totals always. -->
  <xsl:template name="show-total">
    <xsl:param name="e"/>
    <xsl:variable name="n" select="local-name($e)"/>
    <xsl:variable name="flag-name">
      <xsl:choose>
        <xsl:when test="$n = 'total' and ($ext = 'crd' or $ext = 'deb')">show_subtotal</xsl:when>
        <xsl:otherwise><xsl:value-of select="concat('show_', $n)"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="flag" select="/*/*[local-name() = $flag-name][last()]"/>
    <xsl:choose>
      <xsl:when test="normalize-space($e) = '' or normalize-space($e) = 'null'">false</xsl:when>
      <xsl:when test="$flag"><xsl:value-of select="normalize-space($flag) = 'true'"/></xsl:when>
      <xsl:when test="$n = 'total' or $n = 'grand_total' or $n = 'total_due' or $n = 'total_quantity' or $n = 'total_ship_quantity'">true</xsl:when>
      <xsl:when test="string(number($e)) = 'NaN'">true</xsl:when>
      <xsl:when test="number($e) != 0">true</xsl:when>
      <xsl:otherwise>false</xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- the other print options the document carries; a flag that is absent leaves its part shown
       where it was shown before (telephone and VAT lines, notes), hidden where it is an extra -->
  <xsl:variable name="show-bill-tel" select="not(/*/show_bill_tel[last()] = 'false')"/>
  <xsl:variable name="show-bill-vat" select="not(/*/show_bill_vat[last()] = 'false')"/>
  <xsl:variable name="show-ship-tel" select="not(/*/show_ship_tel[last()] = 'false')"/>
  <xsl:variable name="show-ship-vat" select="not(/*/show_ship_vat[last()] = 'false')"/>
  <xsl:variable name="show-customer-id" select="/*/show_customer_id[last()] = 'true' or ($ext = 'puo' and /*/show_supplier_id[last()] = 'true')"/>
  <xsl:variable name="show-note" select="not(/*/show_note[last()] = 'false')"/>
  <xsl:variable name="show-note2" select="not(/*/show_note2[last()] = 'false')"/>
  <!-- the payment-list forms have signature boxes of their own (show_left_signbox_pal ...) -->
  <xsl:variable name="sign-suffix"><xsl:if test="$pal">_pal</xsl:if></xsl:variable>
  <xsl:variable name="show-left-sign" select="/*/*[local-name() = concat('show_left_signbox', $sign-suffix)][last()] = 'true'"/>
  <xsl:variable name="show-right-sign" select="/*/*[local-name() = concat('show_right_signbox', $sign-suffix)][last()] = 'true'"/>

  <!-- the notes the options show: notes by show_note, notes2 by show_note2 -->
  <xsl:variable name="shown-notes" select="/*/notes[$show-note][normalize-space(.) != '' and normalize-space(.) != 'null'] | /*/notes2[$show-note2][normalize-space(.) != '' and normalize-space(.) != 'null']"/>

  <!-- the custom notes (custom_field2: cf21, cf22 ...) ticked in the document and not hidden as empty -->
  <xsl:variable name="shown-custom-notes" select="/*/custom_field2_list/custom_field2_row/custom_field2[custom_field2_selected = 'true' and not(@hidden = 'true') and normalize-space(custom_field2_value) != '']"/>

  <xsl:template name="customer-id-caption">
    <xsl:choose>
      <xsl:when test="$ext = 'puo'"><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'SupplierId'"/><xsl:with-param name="default" select="'Supplier ID'"/></xsl:call-template></xsl:when>
      <xsl:otherwise><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'CustomerId'"/><xsl:with-param name="default" select="'Customer ID'"/></xsl:call-template></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- a signature box: its statement above the images (label <ext>SignStmtL1 / SignStmtR1), its caption
       under the line (SignStmtL2 / SignStmtR2; none where the type has no such label) and, when its
       date option is on, its date -->
  <xsl:template name="sign-caption">
    <xsl:param name="side"/>
    <xsl:param name="line" select="'2'"/>
    <xsl:call-template name="lbl">
      <xsl:with-param name="suffix"><xsl:choose><xsl:when test="$side = 'left'">SignStmtL</xsl:when><xsl:otherwise>SignStmtR</xsl:otherwise></xsl:choose><xsl:value-of select="$line"/></xsl:with-param>
    </xsl:call-template>
  </xsl:template>
  <xsl:template name="sign-date">
    <xsl:param name="side"/>
    <xsl:if test="/*/*[local-name() = concat('show_', $side, '_sign_date', $sign-suffix)][last()] = 'true'">
      <xsl:call-template name="lbl">
        <xsl:with-param name="suffix"><xsl:choose><xsl:when test="$side = 'left'">SignDateL</xsl:when><xsl:otherwise>SignDateR</xsl:otherwise></xsl:choose></xsl:with-param>
        <xsl:with-param name="default" select="'Date'"/>
      </xsl:call-template>
      <xsl:text>: </xsl:text>
      <xsl:call-template name="day"><xsl:with-param name="v" select="/*/*[local-name() = concat($side, '_sign_date', $sign-suffix)][last()]"/></xsl:call-template>
    </xsl:if>
  </xsl:template>

  <!-- line item columns per type: element|label suffix|default caption|kind (t text, q qty, m money) -->
  <xsl:variable name="columns">
    <xsl:choose>
      <xsl:when test="$ext = 'epl'">|carton_no|CartonNo|Carton No.|t|item_name|Description|Item|t|description|Description|Description|t|quantity|Quantity|Quantity|q|gw|GW|G.W.|q|nw|NW|N.W.|q|cbm|CBM|CBM|q|</xsl:when>
      <xsl:when test="$ext = 'gpl'">|line_number|LineNumber|#|t|input_id|ID|ID|t|description|Description|Description|t|qty|Quantity|Quantity|q|total_net_weight|SubtotalNetWeight|Net Weight|q|total_weight|SubtotalWeight|Weight|q|</xsl:when>
      <xsl:when test="$ext = 'pks'">|line_number|LineNumber|#|t|input_id|ID|ID|t|description|Description|Description|t|unit|Unit|Unit|t|order_qty|OrderQuantity|Order Qty|q|ship_qty|ShipQuantity|Ship Qty|q|</xsl:when>
      <xsl:when test="$ext = 'den' or $ext = 'ord'">|line_number|LineNumber|#|t|input_id|ID|ID|t|description|Description|Description|t|qty|Qty|Qty|q|unit|Unit|Unit|t|</xsl:when>
      <xsl:otherwise>|line_number|LineNumber|#|t|input_id|ID|ID|t|description|Description|Description|t|qty|Qty|Qty|q|unit|Unit|Unit|t|price|Price|Price|m|amount|Total|Total|m|</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>

  <!-- Walks the column table above, four fields a column, and calls "emit-column" (defined by the
       stylesheet that imports this one) for every column that some line item fills; the
       description column is always kept. -->
  <xsl:template name="each-column">
    <xsl:param name="rest" select="substring-after($columns, '|')"/>
    <xsl:param name="item" select="/.."/>
    <xsl:param name="head" select="false()"/>
    <xsl:if test="contains($rest, '|')">
      <xsl:variable name="el" select="substring-before($rest, '|')"/>
      <xsl:variable name="r1" select="substring-after($rest, '|')"/>
      <xsl:variable name="suffix" select="substring-before($r1, '|')"/>
      <xsl:variable name="r2" select="substring-after($r1, '|')"/>
      <xsl:variable name="default" select="substring-before($r2, '|')"/>
      <xsl:variable name="r3" select="substring-after($r2, '|')"/>
      <xsl:variable name="kind" select="substring-before($r3, '|')"/>
      <xsl:if test="$el = 'description' or /*/line_item_list/line_item/*[local-name() = $el][normalize-space(.) != '' and normalize-space(.) != 'null']">
        <xsl:call-template name="emit-column">
          <xsl:with-param name="el" select="$el"/>
          <xsl:with-param name="suffix" select="$suffix"/>
          <xsl:with-param name="default" select="$default"/>
          <xsl:with-param name="kind" select="$kind"/>
          <xsl:with-param name="item" select="$item"/>
          <xsl:with-param name="head" select="$head"/>
        </xsl:call-template>
      </xsl:if>
      <xsl:call-template name="each-column">
        <xsl:with-param name="rest" select="substring-after($r3, '|')"/>
        <xsl:with-param name="item" select="$item"/>
        <xsl:with-param name="head" select="$head"/>
      </xsl:call-template>
    </xsl:if>
  </xsl:template>

  <!-- the text of one line item cell -->
  <xsl:template name="cell-text">
    <xsl:param name="item"/>
    <xsl:param name="el"/>
    <xsl:param name="kind"/>
    <xsl:variable name="v" select="$item/*[local-name() = $el]"/>
    <xsl:choose>
      <xsl:when test="normalize-space($v) = '' or normalize-space($v) = 'null'"/>
      <xsl:when test="$kind = 'm'"><xsl:call-template name="money"><xsl:with-param name="v" select="$v"/></xsl:call-template></xsl:when>
      <xsl:when test="$kind = 'q'"><xsl:call-template name="qty"><xsl:with-param name="v" select="$v"/></xsl:call-template></xsl:when>
      <xsl:otherwise><xsl:value-of select="normalize-space($v)"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- the number of columns "each-column" emits -->
  <xsl:template name="count-columns">
    <xsl:param name="rest" select="substring-after($columns, '|')"/>
    <xsl:param name="n" select="0"/>
    <xsl:choose>
      <xsl:when test="contains($rest, '|')">
        <xsl:variable name="el" select="substring-before($rest, '|')"/>
        <xsl:variable name="next" select="substring-after(substring-after(substring-after(substring-after($rest, '|'), '|'), '|'), '|')"/>
        <xsl:call-template name="count-columns">
          <xsl:with-param name="rest" select="$next"/>
          <xsl:with-param name="n" select="$n + number($el = 'description' or boolean(/*/line_item_list/line_item/*[local-name() = $el][normalize-space(.) != '' and normalize-space(.) != 'null']))"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$n"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- captions of the two party boxes -->
  <xsl:template name="bill-caption">
    <xsl:choose>
      <xsl:when test="$ext = 'puo'"><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'SupplierTo'"/><xsl:with-param name="default" select="'Supplier'"/></xsl:call-template></xsl:when>
      <xsl:when test="$ext = 'crd' or $ext = 'deb'"><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'To'"/><xsl:with-param name="default" select="'To'"/></xsl:call-template></xsl:when>
      <xsl:when test="$ext = 'rec'"><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'ReceivedFrom'"/><xsl:with-param name="default" select="'Received From'"/></xsl:call-template></xsl:when>
      <xsl:when test="$ext = 'quo'"><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'QuoteTo'"/><xsl:with-param name="default" select="'Quote To'"/></xsl:call-template></xsl:when>
      <xsl:otherwise><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'BillTo'"/><xsl:with-param name="default" select="'Bill To'"/></xsl:call-template></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
  <xsl:template name="ship-caption">
    <xsl:choose>
      <xsl:when test="$ext = 'den' or $ext = 'ord'"><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'DeliveryTo'"/><xsl:with-param name="default" select="'Deliver To'"/></xsl:call-template></xsl:when>
      <xsl:otherwise><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'ShipTo'"/><xsl:with-param name="default" select="'Ship To'"/></xsl:call-template></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

</xsl:stylesheet>
