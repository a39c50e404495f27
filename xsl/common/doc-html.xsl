<?xml version="1.0" encoding="UTF-8"?>
<!--
  HTML page of one document (Document3.exportBundle: html/<type>.xsl). Every xsl/html/<type>.xsl
  of a document imports this file. It reads the same elements as doc-fo.xsl; the document text
  comes through Document3.render(..., "html"), which turns line breaks into <br/> elements, so
  descriptions and notes keep them. Tables hold td cells only and are not nested, so the page
  also reads as a sheet through HtmlToExcel.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:import href="doc-common.xsl"/>

  <xsl:output method="html" encoding="UTF-8" indent="no"/>

  <xsl:template match="/">
    <html>
      <head>
        <meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
        <title><xsl:value-of select="concat($title, ' ', normalize-space(/*/number))"/></title>
        <style type="text/css">
          body { font-family: Helvetica, Arial, sans-serif; font-size: 10pt; }
          table { border-collapse: collapse; margin-bottom: 12px; }
          td { padding: 2px 6px; vertical-align: top; }
          .items td { border-bottom: 1px solid #ccc; }
          .head td { background: #e9e9e9; font-weight: bold; }
          .num { text-align: right; }
          .title { font-size: 18pt; font-weight: bold; }
          .bold { font-weight: bold; }
        </style>
      </head>
      <body>
        <xsl:apply-templates select="/*" mode="doc"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="*" mode="doc">
    <!-- company -->
    <xsl:if test="header">
      <table>
        <tr><td class="bold" data-mystyle="title2"><xsl:value-of select="header/company_name"/></td></tr>
        <xsl:for-each select="header/company_name2 | header/address1 | header/address2 | header/address3 | header/phone | header/fax | header/email | header/website | header/vat | header/reg">
          <xsl:if test="normalize-space(.) != '' and normalize-space(.) != 'null'"><tr><td><xsl:value-of select="."/></td></tr></xsl:if>
        </xsl:for-each>
      </table>
    </xsl:if>

    <table>
      <tr><td class="title" data-mystyle="title1"><xsl:value-of select="$title"/></td></tr>
    </table>

    <!-- heading fields -->
    <table>
      <xsl:for-each select="*[not(*)][contains($heading-fields, concat('|', local-name(), '|'))][normalize-space(.) != '' and normalize-space(.) != 'null']">
        <tr>
          <td class="bold" data-mystyle="bold"><xsl:call-template name="field-caption"><xsl:with-param name="table" select="$heading-fields"/><xsl:with-param name="name" select="local-name()"/></xsl:call-template></td>
          <td><xsl:call-template name="day"><xsl:with-param name="v" select="."/></xsl:call-template></td>
        </tr>
      </xsl:for-each>
      <xsl:for-each select="custom_field_list//custom_field[normalize-space(custom_field_name) != '' and normalize-space(custom_field_value) != '']">
        <tr><td class="bold" data-mystyle="bold"><xsl:value-of select="custom_field_name"/></td><td><xsl:value-of select="custom_field_value"/></td></tr>
      </xsl:for-each>
      <xsl:if test="normalize-space(currency/iso_code) != ''">
        <tr>
          <td class="bold" data-mystyle="bold"><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'Currency'"/><xsl:with-param name="default" select="'Currency'"/></xsl:call-template></td>
          <td><xsl:value-of select="currency/iso_code"/></td>
        </tr>
      </xsl:if>
    </table>

    <!-- parties -->
    <xsl:if test="customer">
      <xsl:variable name="bill" select="customer/billto | customer/customer_id[$show-customer-id] | customer/billing_address1 | customer/billing_address2 | customer/billing_address3 | customer/billing_address4 | customer/billing_address5 | customer/billing_address6 | customer/billing_tel[$show-bill-tel] | customer/billing_vat[$show-bill-vat]"/>
      <xsl:variable name="ship" select="customer/shipto | customer/shipping_address1 | customer/shipping_address2 | customer/shipping_address3 | customer/shipping_address4 | customer/shipping_address5 | customer/shipping_address6 | customer/shipping_tel[$show-ship-tel] | customer/shipping_vat[$show-ship-vat]"/>
      <table>
        <tr>
          <td class="bold" data-mystyle="shadowborder"><xsl:call-template name="bill-caption"/></td>
          <td class="bold" data-mystyle="shadowborder"><xsl:call-template name="ship-caption"/></td>
        </tr>
        <tr>
          <td><xsl:for-each select="$bill[normalize-space(.) != '' and normalize-space(.) != 'null']"><xsl:if test="position() &gt; 1"><br/></xsl:if><xsl:value-of select="."/></xsl:for-each></td>
          <td><xsl:for-each select="$ship[normalize-space(.) != '' and normalize-space(.) != 'null']"><xsl:if test="position() &gt; 1"><br/></xsl:if><xsl:value-of select="."/></xsl:for-each></td>
        </tr>
      </table>
    </xsl:if>

    <!-- line items -->
    <xsl:if test="line_item_list/line_item[not(@isEmpty = 'true')]">
      <table class="items">
        <tr class="head"><xsl:call-template name="each-column"><xsl:with-param name="head" select="'head'"/></xsl:call-template></tr>
        <xsl:for-each select="line_item_list/line_item[not(@isEmpty = 'true')]">
          <tr><xsl:call-template name="each-column"><xsl:with-param name="item" select="."/></xsl:call-template></tr>
        </xsl:for-each>
      </table>
    </xsl:if>

    <!-- totals -->
    <table>
      <xsl:for-each select="*[not(*)][contains($total-fields, concat('|', local-name(), '|'))]">
        <xsl:sort select="string-length(substring-before($total-fields, concat('|', local-name(), '|')))" data-type="number"/>
        <xsl:variable name="s"><xsl:call-template name="show-total"><xsl:with-param name="e" select="."/></xsl:call-template></xsl:variable>
        <xsl:if test="$s = 'true'">
          <tr>
            <td class="bold" data-mystyle="bold"><xsl:call-template name="field-caption"><xsl:with-param name="table" select="$total-fields"/><xsl:with-param name="name" select="local-name()"/></xsl:call-template></td>
            <td class="num" data-mytype="#,##0.00">
              <xsl:choose>
                <xsl:when test="starts-with(local-name(), 'total_') and contains(local-name(), 'q') or contains(local-name(), 'weight') or local-name() = 'total_carton' or local-name() = 'total_gw' or local-name() = 'total_nw'"><xsl:call-template name="qty"><xsl:with-param name="v" select="."/></xsl:call-template></xsl:when>
                <xsl:otherwise><xsl:call-template name="money"><xsl:with-param name="v" select="."/></xsl:call-template></xsl:otherwise>
              </xsl:choose>
            </td>
          </tr>
        </xsl:if>
      </xsl:for-each>
    </table>

    <!-- payments (inv-pal, int-pal) -->
    <xsl:if test="$pal and pal_list/pal">
      <table class="items">
        <tr class="head"><td>Date</td><td>Ref No.</td><td>Method</td><td>Description</td><td class="num">Amount</td></tr>
        <xsl:for-each select="pal_list/pal">
          <tr>
            <td><xsl:call-template name="day"><xsl:with-param name="v" select="pal_date"/></xsl:call-template></td>
            <td><xsl:value-of select="pal_ref_num"/></td>
            <td><xsl:value-of select="pal_method"/></td>
            <td><xsl:value-of select="pal_desc"/></td>
            <td class="num" data-mytype="#,##0.00"><xsl:call-template name="money"><xsl:with-param name="v" select="pal_amount"/></xsl:call-template></td>
          </tr>
        </xsl:for-each>
        <xsl:for-each select="pal_payment_received | pal_outstanding_balance">
          <tr>
            <td class="bold" colspan="4" data-mystyle="bold">
              <xsl:choose>
                <xsl:when test="local-name() = 'pal_payment_received'">Payment Received</xsl:when>
                <xsl:otherwise>Outstanding Balance</xsl:otherwise>
              </xsl:choose>
            </td>
            <td class="num" data-mytype="#,##0.00"><xsl:call-template name="money"><xsl:with-param name="v" select="."/></xsl:call-template></td>
          </tr>
        </xsl:for-each>
      </table>
    </xsl:if>

    <xsl:if test="show_amount_in_words = 'true' and normalize-space(amount_in_words) != '' and normalize-space(amount_in_words) != 'null'">
      <table><tr>
        <td class="bold" data-mystyle="bold"><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'AmountWords'"/><xsl:with-param name="default" select="'Amount in Words'"/></xsl:call-template></td>
        <td><xsl:value-of select="amount_in_words"/></td>
      </tr></table>
    </xsl:if>

    <!-- payment section (show_payment_section, with show_payment_link, show_paypal, show_fps) -->
    <xsl:if test="show_payment_section = 'true'">
      <table>
        <tr><td class="bold" data-mystyle="bold"><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'ScanToPay'"/><xsl:with-param name="default" select="'Payment'"/></xsl:call-template></td></tr>
        <xsl:if test="show_payment_link = 'true'"><tr><td><xsl:value-of select="payment_text"/><xsl:text> </xsl:text><xsl:value-of select="payment_url"/></td></tr></xsl:if>
        <xsl:if test="show_paypal = 'true'"><tr><td>PayPal: <xsl:value-of select="paypal_url"/></td></tr></xsl:if>
        <xsl:if test="show_fps = 'true'"><tr><td>FPS <xsl:value-of select="fps_string"/></td></tr></xsl:if>
      </table>
    </xsl:if>

    <!-- notes by show_note / show_note2 -->
    <xsl:for-each select="$shown-notes">
      <table>
        <tr><td class="bold" data-mystyle="bold"><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'Notes'"/><xsl:with-param name="default" select="'Notes'"/></xsl:call-template></td></tr>
        <tr><td><xsl:apply-templates mode="text"/></td></tr>
      </table>
    </xsl:for-each>

    <!-- custom notes (cf21, cf22) ticked in the document -->
    <xsl:for-each select="$shown-custom-notes">
      <table>
        <tr><td class="bold" data-mystyle="bold"><xsl:value-of select="custom_field2_name"/></td></tr>
        <tr><td><xsl:apply-templates select="custom_field2_value" mode="text"/></td></tr>
      </table>
    </xsl:for-each>

    <!-- signature boxes (show_left_signbox, show_right_signbox and their date options) -->
    <xsl:if test="$show-left-sign or $show-right-sign">
      <table>
        <tr>
          <td><xsl:if test="$show-left-sign"><xsl:call-template name="sign-caption"><xsl:with-param name="side" select="'left'"/></xsl:call-template></xsl:if></td>
          <td><xsl:if test="$show-right-sign"><xsl:call-template name="sign-caption"><xsl:with-param name="side" select="'right'"/></xsl:call-template></xsl:if></td>
        </tr>
        <tr>
          <td><xsl:if test="$show-left-sign"><xsl:call-template name="sign-date"><xsl:with-param name="side" select="'left'"/></xsl:call-template></xsl:if></td>
          <td><xsl:if test="$show-right-sign"><xsl:call-template name="sign-date"><xsl:with-param name="side" select="'right'"/></xsl:call-template></xsl:if></td>
        </tr>
      </table>
    </xsl:if>
  </xsl:template>

  <!-- one column of the line item table: its heading cell or its cell -->
  <xsl:template name="emit-column">
    <xsl:param name="el"/>
    <xsl:param name="suffix"/>
    <xsl:param name="default"/>
    <xsl:param name="kind"/>
    <xsl:param name="item"/>
    <xsl:param name="head"/>
    <xsl:choose>
      <xsl:when test="$head = 'head'">
        <td data-mystyle="shadowborder">
          <xsl:if test="$kind != 't'"><xsl:attribute name="class">num</xsl:attribute><xsl:attribute name="data-myalign">right</xsl:attribute></xsl:if>
          <xsl:call-template name="lbl"><xsl:with-param name="suffix" select="$suffix"/><xsl:with-param name="default" select="$default"/></xsl:call-template>
        </td>
      </xsl:when>
      <xsl:when test="$kind = 't'">
        <td><xsl:apply-templates select="$item/*[local-name() = $el]" mode="text"/></td>
      </xsl:when>
      <xsl:otherwise>
        <td class="num">
          <xsl:if test="normalize-space($item/*[local-name() = $el]) != ''">
            <xsl:attribute name="data-mytype"><xsl:choose><xsl:when test="$kind = 'm'">#,##0.00</xsl:when><xsl:otherwise>General</xsl:otherwise></xsl:choose></xsl:attribute>
          </xsl:if>
          <xsl:call-template name="cell-text"><xsl:with-param name="item" select="$item"/><xsl:with-param name="el" select="$el"/><xsl:with-param name="kind" select="$kind"/></xsl:call-template>
        </td>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- text with its <br/> line breaks; other markup gives its text -->
  <xsl:template match="*" mode="text">
    <xsl:choose>
      <xsl:when test="local-name() = 'br'"><br/></xsl:when>
      <xsl:otherwise><xsl:apply-templates mode="text"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
  <xsl:template match="text()" mode="text">
    <xsl:if test="normalize-space(.) != 'null'"><xsl:value-of select="."/></xsl:if>
  </xsl:template>

</xsl:stylesheet>
