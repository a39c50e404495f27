<?xml version="1.0" encoding="UTF-8"?>
<!--
  Shared by the report stylesheets (report-fo.xsl, report-html.xsl). A report is one root element
  (global_sales_report, item_sales_report, customer_purchase_history, monthly_statement, ...) as
  the Report subclasses write it in toXmlWithPath: documentation (name, rename), the Report
  fields (name, date, type, txtbox1-3, font, width, height, header), the report's own fields
  (start_date, end_date, date_range, result_*, ...) and its rows: elements that hold fields of
  their own (group, row, invoice, purchase_order, item, ...), directly under the root or inside
  list elements (group_list, list, raw_list, items, ...), at any depth.
  The page shows: the title, the company, the report's own fields, then each kind of row as one
  table (one column per field of its first row), and the rows nested in a row after that table.
  The stylesheet that imports this one defines the output of each piece:
  "emit-title", "emit-fields" (name/value pairs), "emit-caption" and "emit-table".
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:param name="versionParam" select="'1.0'"/>
  <!-- true in a report whose summary rows carry no date (isr): their 1970-01-01 date stays empty -->
  <xsl:variable name="epoch-empty" select="false()"/>

  <xsl:variable name="title">
    <xsl:choose>
      <xsl:when test="normalize-space(/*/documentation/cus_rename) != ''"><xsl:value-of select="/*/documentation/cus_rename"/></xsl:when>
      <xsl:when test="normalize-space(/*/documentation/rename) != ''"><xsl:value-of select="/*/documentation/rename"/></xsl:when>
      <xsl:when test="normalize-space(/*/documentation/name) != ''"><xsl:value-of select="/*/documentation/name"/></xsl:when>
      <xsl:otherwise><xsl:call-template name="pretty"><xsl:with-param name="n" select="local-name(/*)"/></xsl:call-template></xsl:otherwise>
    </xsl:choose>
  </xsl:variable>

  <!-- elements that carry settings, not report data -->
  <xsl:variable name="skip-sections" select="'|header|documentation|label_list|status_list|months|currency|columns|sort_columns_list|custom_field_list|custom_field2_list|column_order_list|eml_list|dynamic_json|'"/>
  <xsl:variable name="skip-fields" select="'|font|width|height|side_margin|address_margin|status_id|generated|date_format|password|folder|folder_name|box1|box2|box3|dot_file_path|type|month_type|mns_v2|mss_v2|price_calculation|alternate_row|has_line_item_column|registered|id|ext|subunit|subunit_lineitem|currency_separator|doc_barcode|consolidate|full_list|'"/>

  <!-- a field worth a place on the page -->
  <xsl:template name="is-field">
    <xsl:param name="e"/>
    <xsl:variable name="n" select="local-name($e)"/>
    <xsl:variable name="v" select="normalize-space($e)"/>
    <xsl:if test="not(contains($skip-fields, concat('|', $n, '|'))) and not(starts-with($n, 'show_')) and not(contains($n, '_flag')) and not(substring($n, string-length($n) - 5) = '_label') and $v != '' and $v != 'null' and $v != 'true' and $v != 'false'">true</xsl:if>
  </xsl:template>

  <!-- "result_total" gives "Result total" -->
  <xsl:template name="pretty">
    <xsl:param name="n"/>
    <xsl:value-of select="concat(translate(substring($n, 1, 1), 'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ'), translate(substring($n, 2), '_', ' '))"/>
  </xsl:template>

  <!-- fields that hold amounts -->
  <xsl:template name="is-money">
    <xsl:param name="n"/>
    <xsl:if test="$n = 't' or contains($n, 'total') or contains($n, 'amount') or contains($n, 'tax') or contains($n, 'payment') or contains($n, 'outstanding') or contains($n, 'balance') or contains($n, 'deposit') or contains($n, 'discount') or contains($n, 'paid') or contains($n, 'price') or contains($n, 'received') or contains($n, 'due') or contains($n, 'shipping') or contains($n, 'service') or contains($n, 'vat') or contains($n, 'lit')">true</xsl:if>
  </xsl:template>

  <!-- the text of a field: days of timestamps, amounts with two decimals -->
  <xsl:template name="field-text">
    <xsl:param name="e"/>
    <xsl:variable name="v" select="normalize-space($e)"/>
    <xsl:variable name="money"><xsl:call-template name="is-money"><xsl:with-param name="n" select="local-name($e)"/></xsl:call-template></xsl:variable>
    <xsl:choose>
      <xsl:when test="$v = 'null'"/>
      <xsl:when test="$epoch-empty and local-name($e) = 'date' and starts-with($v, '1970-01-01')"/>
      <xsl:when test="string-length($v) &gt; 10 and substring($v, 5, 1) = '-' and substring($v, 8, 1) = '-' and substring($v, 11, 1) = ' '"><xsl:value-of select="substring($v, 1, 10)"/></xsl:when>
      <xsl:when test="$money = 'true' and string(number($v)) != 'NaN'"><xsl:value-of select="format-number(number($v), '#,##0.00')"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="$v"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- the Excel number format of a field, "text" for text -->
  <xsl:template name="field-type">
    <xsl:param name="e"/>
    <xsl:variable name="money"><xsl:call-template name="is-money"><xsl:with-param name="n" select="local-name($e)"/></xsl:call-template></xsl:variable>
    <xsl:choose>
      <xsl:when test="string(number(normalize-space($e))) = 'NaN'">text</xsl:when>
      <xsl:when test="$money = 'true'">#,##0.00</xsl:when>
      <xsl:when test="local-name($e) = 'q' or contains(local-name($e), 'qty') or contains(local-name($e), 'quantity')">General</xsl:when>
      <xsl:otherwise>text</xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- "page" (of the importing stylesheet) wraps the page around apply-templates mode "report" -->
  <xsl:template match="/">
    <xsl:call-template name="page"/>
  </xsl:template>

  <xsl:template match="*" mode="report">
    <xsl:call-template name="emit-title"/>
    <xsl:call-template name="emit-fields"><xsl:with-param name="e" select="."/></xsl:call-template>
    <xsl:call-template name="groups"><xsl:with-param name="parent" select="."/></xsl:call-template>
  </xsl:template>

  <!-- the columns of a table: the fields of its first row, but settings -->
  <xsl:template name="is-column">
    <xsl:param name="e"/>
    <xsl:if test="not(contains($skip-fields, concat('|', local-name($e), '|'))) and not(starts-with(local-name($e), 'show_'))">true</xsl:if>
  </xsl:template>

  <!-- the rows under parent, one table for each element name -->
  <xsl:template name="groups">
    <xsl:param name="parent"/>
    <xsl:for-each select="$parent/*[*][not(contains($skip-sections, concat('|', local-name(), '|')))]">
      <xsl:variable name="n" select="local-name()"/>
      <xsl:if test="not(preceding-sibling::*[*][local-name() = $n])">
        <xsl:variable name="rows" select="$parent/*[local-name() = $n][*]"/>
        <xsl:choose>
          <!-- a list element without fields of its own: its rows follow under its name -->
          <xsl:when test="not($rows/*[not(*)])">
            <xsl:for-each select="$rows">
              <xsl:if test="count($rows) = 1 and not(*[*][local-name() = $n])">
                <xsl:call-template name="emit-caption"><xsl:with-param name="text"><xsl:call-template name="pretty"><xsl:with-param name="n" select="$n"/></xsl:call-template></xsl:with-param></xsl:call-template>
              </xsl:if>
              <xsl:call-template name="groups"><xsl:with-param name="parent" select="."/></xsl:call-template>
            </xsl:for-each>
          </xsl:when>
          <xsl:otherwise>
            <xsl:call-template name="emit-table">
              <xsl:with-param name="caption"><xsl:call-template name="pretty"><xsl:with-param name="n" select="$n"/></xsl:call-template></xsl:with-param>
              <xsl:with-param name="rows" select="$rows"/>
            </xsl:call-template>
            <!-- rows nested in these rows -->
            <xsl:for-each select="$rows[*/*]">
              <xsl:call-template name="emit-caption">
                <xsl:with-param name="text">
                  <xsl:call-template name="pretty"><xsl:with-param name="n" select="$n"/></xsl:call-template>
                  <xsl:for-each select="*[not(*)][normalize-space(.) != ''][position() &lt;= 3]">
                    <xsl:text> </xsl:text><xsl:call-template name="field-text"><xsl:with-param name="e" select="."/></xsl:call-template>
                  </xsl:for-each>
                </xsl:with-param>
              </xsl:call-template>
              <xsl:call-template name="groups"><xsl:with-param name="parent" select="."/></xsl:call-template>
            </xsl:for-each>
          </xsl:otherwise>
        </xsl:choose>
      </xsl:if>
    </xsl:for-each>
  </xsl:template>

</xsl:stylesheet>
