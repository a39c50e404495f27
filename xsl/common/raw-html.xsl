<?xml version="1.0" encoding="UTF-8"?>
<!--
  Sheet of a raw data export (ExportReportWorker: xls/raw-<type>.xsl on the file that
  RawDataExport.exportToFile writes), as HTML tables that HtmlToExcel reads (td cells only,
  data-mystyle, data-mytype). Every xsl/xls/raw-<type>.xsl imports this file.
  Reads: raw_data_export with start_date, end_date, name, header/company_name and raw_list
  holding the exported documents (invoice, quotation, receipt, ... as Document3.buildXml writes
  them, empty elements removed): number, date, customer/billto or shipto, currency/iso_code,
  status_id (named by status_list/status), the closing total (total, grand_total, total_due,
  total_quantity or total_ship_quantity) and, when the export has line item columns,
  line_item_list/line_item (input_id, description, qty, unit, price, total), and the payment
  lines pal_list/pal (pal_date, pal_ref_num, pal_method, pal_desc, pal_amount) of invoices.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:output method="html" encoding="UTF-8" indent="no"/>

  <xsl:param name="versionParam" select="'1.0'"/>

  <!-- the day of a timestamp; an unset date (1970-01-01) stays empty -->
  <xsl:template name="day">
    <xsl:param name="v"/>
    <xsl:choose>
      <xsl:when test="starts-with(normalize-space($v), '1970-01-01')"/>
      <xsl:when test="string-length(normalize-space($v)) &gt; 10 and substring($v, 5, 1) = '-'"><xsl:value-of select="substring(normalize-space($v), 1, 10)"/></xsl:when>
      <xsl:when test="normalize-space($v) != 'null'"><xsl:value-of select="normalize-space($v)"/></xsl:when>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="num">
    <xsl:param name="v"/>
    <xsl:param name="format" select="'#,##0.00'"/>
    <td>
      <xsl:if test="string(number($v)) != 'NaN'">
        <xsl:attribute name="data-mytype"><xsl:value-of select="$format"/></xsl:attribute>
        <xsl:attribute name="style">text-align:right</xsl:attribute>
      </xsl:if>
      <xsl:if test="normalize-space($v) != 'null'"><xsl:value-of select="normalize-space($v)"/></xsl:if>
    </td>
  </xsl:template>

  <xsl:template match="/">
    <html>
      <head>
        <meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
        <title><xsl:value-of select="/*/name"/></title>
      </head>
      <body>
        <xsl:apply-templates select="/*"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="/*">
    <xsl:variable name="docs" select="raw_list/*"/>
    <table>
      <xsl:if test="normalize-space(header/company_name) != ''">
        <tr><td data-mystyle="title2"><xsl:value-of select="header/company_name"/></td></tr>
      </xsl:if>
      <tr><td data-mystyle="title1">
        <xsl:choose>
          <xsl:when test="normalize-space(name) != ''"><xsl:value-of select="name"/></xsl:when>
          <xsl:otherwise>Raw Data Export</xsl:otherwise>
        </xsl:choose>
      </td></tr>
      <tr>
        <td data-mystyle="bold">Period</td>
        <td>
          <xsl:call-template name="day"><xsl:with-param name="v" select="start_date"/></xsl:call-template>
          <xsl:text> - </xsl:text>
          <xsl:call-template name="day"><xsl:with-param name="v" select="end_date"/></xsl:call-template>
        </td>
      </tr>
    </table>

    <table>
      <tr>
        <td data-mystyle="shadowborder">Number</td>
        <td data-mystyle="shadowborder">Date</td>
        <td data-mystyle="shadowborder">Customer</td>
        <td data-mystyle="shadowborder">Currency</td>
        <td data-mystyle="shadowborder">Status</td>
        <td data-mystyle="shadowborder" data-myalign="right">Total</td>
        <xsl:call-template name="chosen"><xsl:with-param name="docs" select="$docs"/></xsl:call-template>
      </tr>
      <xsl:for-each select="$docs">
        <xsl:variable name="sid" select="normalize-space(status_id)"/>
        <tr>
          <td data-mytype="text"><xsl:value-of select="normalize-space(number)"/></td>
          <td><xsl:call-template name="day"><xsl:with-param name="v" select="date"/></xsl:call-template></td>
          <td>
            <xsl:choose>
              <xsl:when test="normalize-space(customer/billto) != ''"><xsl:value-of select="normalize-space(customer/billto)"/></xsl:when>
              <xsl:otherwise><xsl:value-of select="normalize-space(customer/shipto)"/></xsl:otherwise>
            </xsl:choose>
          </td>
          <td><xsl:value-of select="currency/iso_code"/></td>
          <td><xsl:value-of select="/*/status_list/*[normalize-space(id) = $sid][1]/name"/></td>
          <xsl:call-template name="num">
            <xsl:with-param name="v" select="(total | grand_total | total_due | total_quantity | total_ship_quantity)[1]"/>
          </xsl:call-template>
          <xsl:call-template name="chosen"><xsl:with-param name="docs" select="$docs"/><xsl:with-param name="doc" select="."/></xsl:call-template>
        </tr>
      </xsl:for-each>
    </table>

    <xsl:if test="$docs/line_item_list/line_item">
      <table>
        <tr>
          <td data-mystyle="shadowborder">Number</td>
          <td data-mystyle="shadowborder">ID</td>
          <td data-mystyle="shadowborder">Description</td>
          <td data-mystyle="shadowborder" data-myalign="right">Qty</td>
          <td data-mystyle="shadowborder">Unit</td>
          <td data-mystyle="shadowborder" data-myalign="right">Price</td>
          <td data-mystyle="shadowborder" data-myalign="right">Total</td>
        </tr>
        <xsl:for-each select="$docs">
          <xsl:variable name="number" select="normalize-space(number)"/>
          <xsl:for-each select="line_item_list/line_item[not(@isEmpty = 'true')]">
            <tr>
              <td data-mytype="text"><xsl:value-of select="$number"/></td>
              <td data-mytype="text"><xsl:value-of select="normalize-space(input_id)"/></td>
              <td><xsl:value-of select="normalize-space(description | item_name)"/></td>
              <xsl:call-template name="num"><xsl:with-param name="v" select="(qty | quantity | ship_qty)[1]"/><xsl:with-param name="format" select="'General'"/></xsl:call-template>
              <td><xsl:value-of select="normalize-space(unit)"/></td>
              <xsl:call-template name="num"><xsl:with-param name="v" select="price"/></xsl:call-template>
              <xsl:call-template name="num"><xsl:with-param name="v" select="total"/></xsl:call-template>
            </tr>
          </xsl:for-each>
        </xsl:for-each>
      </table>
    </xsl:if>

    <!-- the payment lines of invoices and tax invoices (pai, pat exports) -->
    <xsl:if test="$docs/pal_list/pal">
      <table>
        <tr>
          <td data-mystyle="shadowborder">Number</td>
          <td data-mystyle="shadowborder">Date</td>
          <td data-mystyle="shadowborder">Ref No.</td>
          <td data-mystyle="shadowborder">Method</td>
          <td data-mystyle="shadowborder">Description</td>
          <td data-mystyle="shadowborder" data-myalign="right">Amount</td>
        </tr>
        <xsl:for-each select="$docs">
          <xsl:variable name="number" select="normalize-space(number)"/>
          <xsl:for-each select="pal_list/pal">
            <tr>
              <td data-mytype="text"><xsl:value-of select="$number"/></td>
              <td><xsl:call-template name="day"><xsl:with-param name="v" select="pal_date"/></xsl:call-template></td>
              <td data-mytype="text"><xsl:value-of select="normalize-space(pal_ref_num)"/></td>
              <td><xsl:value-of select="normalize-space(pal_method)"/></td>
              <td><xsl:value-of select="normalize-space(pal_desc)"/></td>
              <xsl:call-template name="num"><xsl:with-param name="v" select="pal_amount"/></xsl:call-template>
            </tr>
          </xsl:for-each>
        </xsl:for-each>
      </table>
    </xsl:if>
  </xsl:template>

  <!-- The fields chosen in the export window (/*/columns, "~invSalesRep~invBalanceDue~..."), after
       the fixed columns: the header row (no doc) or the cells of one document. A field is the
       document's element of the same name without the type prefix, "_" and case ("invSalesRep" is
       sales_rep); "...Address" fields are the address lines of the customer. Fields shown above,
       the document id and page size (which line item fields ID, Width, Height would match),
       line item fields and fields no document holds get no column. -->
  <xsl:variable name="lc" select="'abcdefghijklmnopqrstuvwxyz'"/>
  <xsl:variable name="uc" select="'ABCDEFGHIJKLMNOPQRSTUVWXYZ'"/>
  <xsl:template name="chosen">
    <xsl:param name="docs"/>
    <xsl:param name="doc" select="/.."/>
    <!-- in the order of the window's check boxes (sort_columns_list) where the export has it -->
    <xsl:param name="rest">
      <xsl:choose>
        <xsl:when test="/*/sort_columns_list/column"><xsl:for-each select="/*/sort_columns_list/column"><xsl:value-of select="concat(normalize-space(.), '~')"/></xsl:for-each></xsl:when>
        <xsl:otherwise><xsl:value-of select="substring-after(/*/columns, '~')"/></xsl:otherwise>
      </xsl:choose>
    </xsl:param>
    <xsl:if test="contains($rest, '~')">
      <xsl:variable name="col" select="substring-before($rest, '~')"/>
      <xsl:variable name="name">
        <xsl:choose>
          <xsl:when test="starts-with($col, 'customfield')"><xsl:value-of select="$col"/></xsl:when>
          <xsl:otherwise><xsl:value-of select="substring($col, 4)"/></xsl:otherwise>
        </xsl:choose>
      </xsl:variable>
      <xsl:variable name="key" select="translate($name, $uc, $lc)"/>
      <xsl:variable name="address" select="substring($key, string-length($key) - 6) = 'address' and string-length($key) &gt; 7"/>
      <xsl:variable name="hits" select="$docs//*[not(ancestor-or-self::line_item_list)][not(*)][translate(translate(local-name(), '_', ''), $uc, $lc) = $key]"/>
      <xsl:if test="not(contains('|number|date|customer|billto|currency|status|total|id|width|height|', concat('|', $key, '|'))) and ($hits or $address)">
        <xsl:choose>
          <xsl:when test="not($doc)"><td data-mystyle="shadowborder"><xsl:value-of select="$name"/></td></xsl:when>
          <xsl:when test="$address">
            <xsl:variable name="ship" select="contains($key, 'ship') or contains($key, 'deliver') or contains($key, 'payer')"/>
            <td>
              <xsl:for-each select="$doc/customer/*[starts-with(local-name(), 'shipping_address') = $ship and (starts-with(local-name(), 'shipping_address') or starts-with(local-name(), 'billing_address'))][string-length(local-name()) &lt;= 17][normalize-space(.) != '']">
                <xsl:if test="position() &gt; 1"><xsl:text>, </xsl:text></xsl:if>
                <xsl:value-of select="normalize-space(.)"/>
              </xsl:for-each>
            </td>
          </xsl:when>
          <xsl:otherwise>
            <xsl:variable name="v" select="$doc//*[not(ancestor-or-self::line_item_list)][not(*)][translate(translate(local-name(), '_', ''), $uc, $lc) = $key][1]"/>
            <xsl:choose>
              <xsl:when test="string(number(normalize-space($v))) != 'NaN'"><xsl:call-template name="num"><xsl:with-param name="v" select="$v"/></xsl:call-template></xsl:when>
              <xsl:otherwise><td><xsl:call-template name="day"><xsl:with-param name="v" select="$v"/></xsl:call-template></td></xsl:otherwise>
            </xsl:choose>
          </xsl:otherwise>
        </xsl:choose>
      </xsl:if>
      <xsl:call-template name="chosen">
        <xsl:with-param name="docs" select="$docs"/>
        <xsl:with-param name="doc" select="$doc"/>
        <xsl:with-param name="rest" select="substring-after($rest, '~')"/>
      </xsl:call-template>
    </xsl:if>
  </xsl:template>

</xsl:stylesheet>
