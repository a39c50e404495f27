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
          .watermark { position: fixed; top: 40%; left: 0; width: 100%; text-align: center; font-size: 72pt; font-weight: bold; color: #dddddd; z-index: -1; }
          .footer td { font-size: 8pt; }
        </style>
        <xsl:call-template name="look-style"/>
      </head>
      <body>
        <xsl:if test="normalize-space(/*/watermark) != '' and normalize-space(/*/watermark) != 'null'">
          <div class="watermark"><xsl:value-of select="/*/watermark"/></div>
        </xsl:if>
        <xsl:apply-templates select="/*" mode="doc"/>
        <xsl:call-template name="footer-html"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="*" mode="doc">
    <!-- the letterhead (HeaderSettingsFrame): header image, blank letterhead space, or logos and
         company text; exportBundle copies the image files into the page's .files folder -->
    <xsl:variable name="files">
      <xsl:choose>
        <xsl:when test="normalize-space(dot_file_path) != ''"><xsl:value-of select="concat(normalize-space(dot_file_path), '/')"/></xsl:when>
      </xsl:choose>
    </xsl:variable>
    <xsl:choose>
      <xsl:when test="header/letterhead_image = 'true' and normalize-space(header/letterhead_image_path) != ''">
        <table><tr><td><img src="{$files}{normalize-space(header/letterhead_image_path)}" style="width: 100%;" alt=""/></td></tr></table>
      </xsl:when>
      <xsl:when test="header/letterhead = 'true'">
        <div style="height: {number(concat('0', normalize-space(header/letterhead_height)))}mm;"></div>
      </xsl:when>
      <xsl:when test="header">
        <table>
          <tr>
            <xsl:if test="normalize-space(header/logo) != ''"><td><img src="{$files}{normalize-space(header/logo)}" style="max-height: 80px; max-width: 160px;" alt=""/></td></xsl:if>
            <td class="bold" data-mystyle="title2"><xsl:call-template name="color-style"><xsl:with-param name="c" select="color_company_info"/></xsl:call-template><xsl:value-of select="header/company_name"/></td>
            <xsl:if test="normalize-space(header/logo2) != ''"><td><img src="{$files}{normalize-space(header/logo2)}" style="max-height: 80px; max-width: 160px;" alt=""/></td></xsl:if>
          </tr>
          <xsl:for-each select="header/company_name2 | header/address1 | header/address2 | header/address3 | header/phone | header/fax | header/email | header/website | header/vat | header/reg">
            <xsl:if test="normalize-space(.) != '' and normalize-space(.) != 'null'"><tr><xsl:if test="normalize-space(../logo) != ''"><td></td></xsl:if><td><xsl:call-template name="color-style"><xsl:with-param name="c" select="/*/color_company_info"/></xsl:call-template><xsl:value-of select="."/></td></tr></xsl:if>
          </xsl:for-each>
        </table>
      </xsl:when>
    </xsl:choose>

    <table width="100%">
      <tr><td class="title" data-mystyle="title1"><xsl:call-template name="color-style"><xsl:with-param name="c" select="color_document_number"/></xsl:call-template><xsl:value-of select="$title"/></td></tr>
      <!-- the number's barcode (doc_barcode), which exportBundle writes as document-barcode.png -->
      <xsl:if test="normalize-space(documentation/doc_barcode) != '' and normalize-space(documentation/doc_barcode) != 'null'">
        <tr><td><img alt="" style="max-height: 70px;" src="{$files}document-barcode.png"/></td></tr>
      </xsl:if>
      <xsl:if test="normalize-space(stamp) != '' and normalize-space(stamp) != 'null'">
        <tr><td class="bold"><xsl:call-template name="color-style"><xsl:with-param name="c" select="color_stamp"/></xsl:call-template><xsl:value-of select="stamp"/></td></tr>
      </xsl:if>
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

    <!-- signature boxes (show_left_signbox, show_right_signbox and their date options), with the
         chop and signature images the document names (Base64) -->
    <xsl:variable name="sfx"><xsl:if test="$pal">_pal</xsl:if></xsl:variable>
    <xsl:variable name="left-images" select="*[local-name() = concat('left_chop_64', $sfx) or local-name() = concat('left_sign_64', $sfx)][string-length(normalize-space(.)) &gt; 20][$show-left-sign]"/>
    <xsl:variable name="right-images" select="*[local-name() = concat('right_chop_64', $sfx) or local-name() = concat('right_sign_64', $sfx)][string-length(normalize-space(.)) &gt; 20][$show-right-sign]"/>
    <xsl:if test="$show-left-sign or $show-right-sign">
      <table>
        <tr>
          <td><xsl:if test="$show-left-sign"><xsl:call-template name="sign-caption"><xsl:with-param name="side" select="'left'"/><xsl:with-param name="line" select="'1'"/></xsl:call-template></xsl:if></td>
          <td><xsl:if test="$show-right-sign"><xsl:call-template name="sign-caption"><xsl:with-param name="side" select="'right'"/><xsl:with-param name="line" select="'1'"/></xsl:call-template></xsl:if></td>
        </tr>
        <xsl:if test="$left-images or $right-images">
          <tr>
            <td><xsl:for-each select="$left-images"><img src="data:image/png;base64,{normalize-space(.)}" style="max-height: 90px; max-width: 110px;" alt=""/></xsl:for-each></td>
            <td><xsl:for-each select="$right-images"><img src="data:image/png;base64,{normalize-space(.)}" style="max-height: 90px; max-width: 110px;" alt=""/></xsl:for-each></td>
          </tr>
        </xsl:if>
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

    <!-- photo attachments: the grid Attachment.buildAttachmentXml lays out (page, line, image: width
         and height in mm) of the scaled copies exportBundle puts in the page's .files folder, framed
         in attachment_border_color when attachment_border is true -->
    <xsl:for-each select="attachment_list/page">
      <table style="page-break-before: always;">
        <xsl:for-each select="line">
          <tr>
            <xsl:for-each select="image[normalize-space(file) != '']">
              <td style="text-align: center;">
                <img src="{$files}{normalize-space(file)}" alt="">
                  <xsl:attribute name="style">width: <xsl:value-of select="number(width)"/>mm; height: <xsl:value-of select="number(height)"/>mm;<xsl:if test="/*/attachment_border = 'true'"> border: 1px solid #<xsl:value-of select="translate(/*/attachment_border_color, '#', '')"/>;</xsl:if></xsl:attribute>
                </img>
                <br/><xsl:value-of select="image_caption"/>
              </td>
            </xsl:for-each>
          </tr>
        </xsl:for-each>
      </table>
    </xsl:for-each>
  </xsl:template>

  <!-- the footer (FooterPreferencesFrame): footer_l, footer_c, footer_r ({$date} gives the
       document's day; a page number has no place in one HTML page), the address and contact lines -->
  <xsl:template name="footer-html">
    <xsl:variable name="d" select="/*"/>
    <xsl:if test="not($d/footer_empty = 'true') and ($d/footer_l | $d/footer_c | $d/footer_r | $d/footer_address1 | $d/footer_address2 | $d/footer_address3 | $d/footer_tel | $d/footer_fax | $d/footer_email | $d/footer_website)[normalize-space(.) != '']">
      <table class="footer">
        <tr>
          <td><xsl:call-template name="footer-text-html"><xsl:with-param name="t" select="string($d/footer_l)"/></xsl:call-template></td>
          <td><xsl:call-template name="footer-text-html"><xsl:with-param name="t" select="string($d/footer_c)"/></xsl:call-template></td>
          <td><xsl:call-template name="footer-text-html"><xsl:with-param name="t" select="string($d/footer_r)"/></xsl:call-template></td>
        </tr>
        <xsl:for-each select="$d/footer_address1 | $d/footer_address2 | $d/footer_address3">
          <xsl:if test="normalize-space(.) != ''"><tr><td></td><td><xsl:value-of select="."/></td><td></td></tr></xsl:if>
        </xsl:for-each>
        <xsl:variable name="contact">
          <xsl:for-each select="$d/footer_tel | $d/footer_fax | $d/footer_email | $d/footer_website">
            <xsl:if test="normalize-space(.) != '' and normalize-space(.) != 'null'"><xsl:value-of select="concat(normalize-space(.), '   ')"/></xsl:if>
          </xsl:for-each>
        </xsl:variable>
        <xsl:if test="normalize-space($contact) != ''"><tr><td></td><td><xsl:value-of select="normalize-space($contact)"/></td><td></td></tr></xsl:if>
      </table>
    </xsl:if>
    <xsl:if test="$d/footer_use_image = 'true' and normalize-space($d/footer_image) != ''">
      <table class="footer"><tr><td><img alt="" style="max-width: 100%;">
        <xsl:attribute name="src"><xsl:if test="normalize-space($d/dot_file_path) != ''"><xsl:value-of select="concat(normalize-space($d/dot_file_path), '/')"/></xsl:if><xsl:value-of select="normalize-space($d/footer_image)"/></xsl:attribute>
      </img></td></tr></table>
    </xsl:if>
  </xsl:template>

  <xsl:template name="footer-text-html">
    <xsl:param name="t"/>
    <xsl:choose>
      <xsl:when test="contains($t, '{$pageXY}')">
        <xsl:call-template name="footer-text-html"><xsl:with-param name="t" select="concat(substring-before($t, '{$pageXY}'), substring-after($t, '{$pageXY}'))"/></xsl:call-template>
      </xsl:when>
      <xsl:when test="contains($t, '{$page}')">
        <xsl:call-template name="footer-text-html"><xsl:with-param name="t" select="concat(substring-before($t, '{$page}'), substring-after($t, '{$page}'))"/></xsl:call-template>
      </xsl:when>
      <xsl:when test="contains($t, '{$date}')">
        <xsl:value-of select="substring-before($t, '{$date}')"/>
        <xsl:call-template name="day"><xsl:with-param name="v" select="/*/date"/></xsl:call-template>
        <xsl:call-template name="footer-text-html"><xsl:with-param name="t" select="substring-after($t, '{$date}')"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$t"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- the look and feel (Customize document > Look feel) as style rules: the title's side
       (color_document_line_align; not in the basic layout), the line item table's border
       (has_border, color_border) and shaded heading row (has_shadow, color_shadow, color_labelshade,
       color_labelshade_bold), and the captions' colour and weight (color_label, color_label_bold) -->
  <xsl:template name="look-style">
    <xsl:variable name="d" select="/*"/>
    <xsl:variable name="hex" select="'0123456789abcdefABCDEF'"/>
    <style type="text/css">
      <xsl:if test="$layout != 'basic' and ($d/color_document_line_align = 'left' or $d/color_document_line_align = 'center')">
        .title { text-align: <xsl:value-of select="$d/color_document_line_align"/>; }
      </xsl:if>
      <xsl:choose>
        <xsl:when test="$d/has_border = 'disable'">.items td { border-bottom: none; }</xsl:when>
        <xsl:when test="translate(substring($d/color_border, 2), $hex, '') = '' and string-length($d/color_border) = 7">.items { border: 1px solid <xsl:value-of select="$d/color_border"/>; }</xsl:when>
        <xsl:otherwise>.items { border: 1px solid #000000; }</xsl:otherwise>
      </xsl:choose>
      <xsl:choose>
        <xsl:when test="$d/has_shadow = 'disable' or $layout = 'basic'">.head td { background: none; }</xsl:when>
        <xsl:when test="translate(substring($d/color_shadow, 2), $hex, '') = '' and string-length($d/color_shadow) = 7">.head td { background: <xsl:value-of select="$d/color_shadow"/>; }</xsl:when>
      </xsl:choose>
      .head td { font-weight: <xsl:choose><xsl:when test="$d/color_labelshade_bold = 'bold'">bold</xsl:when><xsl:otherwise>normal</xsl:otherwise></xsl:choose>; <xsl:if test="string-length($d/color_labelshade) = 7">color: <xsl:value-of select="$d/color_labelshade"/>;</xsl:if> }
      td[data-mystyle="bold"] { font-weight: <xsl:choose><xsl:when test="$d/color_label_bold = 'bold'">bold</xsl:when><xsl:otherwise>normal</xsl:otherwise></xsl:choose>; <xsl:if test="string-length($d/color_label) = 7">color: <xsl:value-of select="$d/color_label"/>;</xsl:if> }
    </style>
  </xsl:template>

  <!-- a style attribute with a "#RRGGBB" colour setting; anything else gives none -->
  <xsl:template name="color-style">
    <xsl:param name="c"/>
    <xsl:variable name="v" select="normalize-space($c)"/>
    <xsl:if test="string-length($v) = 7 and starts-with($v, '#') and translate(substring($v, 2), '0123456789abcdefABCDEF', '') = ''">
      <xsl:attribute name="style">color: <xsl:value-of select="$v"/>;</xsl:attribute>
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
