<?xml version="1.0" encoding="UTF-8"?>
<!--
  XSL-FO page of one document, for Apache FOP (ReportRenderer.renderPdf, renderToImage,
  printDocument). Every xsl/pdf/<type>.xsl of a document imports this file.
  Reads: width, height (mm), font, header/company_name, address1-3, phone, fax, email, website,
  vat, reg; documentation/ext, name, rename; label_list/label; number, date and the other
  heading fields named in doc-common.xsl; currency/iso_code; customer/billto, billing_address1-6,
  shipto, shipping_address1-6; custom_field_list//custom_field(custom_field_name,
  custom_field_value); line_item_list/line_item; the totals named in doc-common.xsl;
  amount_in_words, notes, notes2; attachment_list/attachment (att_file, att_caption), the photos of
  the document's photo_path folder, with attachment_layout, attachment_border(_color) and
  attachment_filename_caption.
  The customisations: header/logo, logo2, letterhead, letterhead_height, letterhead_image,
  letterhead_image_path (files of the resource folder, FOP's base URI); watermark, stamp;
  left_chop_64, left_sign_64, right_chop_64, right_sign_64 (and their _pal forms: Base64 images);
  footer_l/c/r, footer_address1-3, footer_tel/fax/email/website, footer_use_image, footer_image;
  margin_left, margin_right, top_margin, bottom_margin, side_margin, address_margin (mm);
  font_size (SMALL, MEDIUM, LARGE); color_* and has_* of the look and feel.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:fo="http://www.w3.org/1999/XSL/Format">

  <xsl:import href="doc-common.xsl"/>
  <xsl:import href="fo-common.xsl"/>

  <xsl:output method="xml" encoding="UTF-8" indent="no"/>

  <!-- font_size: SMALL, MEDIUM (the default) or LARGE -->
  <xsl:variable name="base-font-size">
    <xsl:choose>
      <xsl:when test="/*/font_size = 'SMALL'">8pt</xsl:when>
      <xsl:when test="/*/font_size = 'LARGE'">10pt</xsl:when>
      <xsl:otherwise>9pt</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>

  <!-- margins in mm: the document's own (left and right 10, 16/4 with a punched hole; top and
       bottom added to the page's own 10 and 8), the side margin of Letter and Legal on both sides -->
  <xsl:variable name="side-margin"><xsl:choose><xsl:when test="number(/*/side_margin) &gt; 0"><xsl:value-of select="number(/*/side_margin)"/></xsl:when><xsl:otherwise>0</xsl:otherwise></xsl:choose></xsl:variable>
  <xsl:variable name="left-margin"><xsl:choose><xsl:when test="number(/*/margin_left) &gt;= 0"><xsl:value-of select="number(/*/margin_left) + $side-margin"/></xsl:when><xsl:otherwise><xsl:value-of select="12 + $side-margin"/></xsl:otherwise></xsl:choose></xsl:variable>
  <xsl:variable name="right-margin"><xsl:choose><xsl:when test="number(/*/margin_right) &gt;= 0"><xsl:value-of select="number(/*/margin_right) + $side-margin"/></xsl:when><xsl:otherwise><xsl:value-of select="12 + $side-margin"/></xsl:otherwise></xsl:choose></xsl:variable>
  <xsl:variable name="top-margin"><xsl:choose><xsl:when test="number(/*/top_margin) &gt; 0"><xsl:value-of select="10 + number(/*/top_margin)"/></xsl:when><xsl:otherwise>10</xsl:otherwise></xsl:choose></xsl:variable>
  <xsl:variable name="bottom-margin"><xsl:choose><xsl:when test="number(/*/bottom_margin) &gt; 0"><xsl:value-of select="8 + number(/*/bottom_margin)"/></xsl:when><xsl:otherwise>8</xsl:otherwise></xsl:choose></xsl:variable>

  <!-- the footer's extra lines (FooterPreferencesFrame): address lines, one contact line, the image -->
  <xsl:variable name="footer-lines" select="/*/footer_address1[normalize-space(.) != ''] | /*/footer_address2[normalize-space(.) != ''] | /*/footer_address3[normalize-space(.) != '']"/>
  <xsl:variable name="footer-contact">
    <xsl:for-each select="/*/footer_tel | /*/footer_fax | /*/footer_email | /*/footer_website">
      <xsl:if test="normalize-space(.) != '' and normalize-space(.) != 'null'"><xsl:value-of select="concat(normalize-space(.), '   ')"/></xsl:if>
    </xsl:for-each>
  </xsl:variable>
  <xsl:variable name="footer-image" select="/*/footer_use_image = 'true' and normalize-space(/*/footer_image) != ''"/>
  <xsl:variable name="footer-height" select="8 + 3.5 * (count($footer-lines) + number(normalize-space($footer-contact) != '')) + 15 * number($footer-image)"/>

  <!-- the chop and signature images the document carries, per side, shown in a ticked sign box (Base64; the _pal forms in inv-pal and int-pal) -->
  <xsl:variable name="left-images" select="/*/*[local-name() = concat('left_chop_64', $sign-suffix) or local-name() = concat('left_sign_64', $sign-suffix)][string-length(normalize-space(.)) &gt; 20][$show-left-sign]"/>
  <xsl:variable name="right-images" select="/*/*[local-name() = concat('right_chop_64', $sign-suffix) or local-name() = concat('right_sign_64', $sign-suffix)][string-length(normalize-space(.)) &gt; 20][$show-right-sign]"/>

  <xsl:template match="/">
    <fo:root font-family="{$font-family}" font-size="{$base-font-size}">
      <xsl:call-template name="page-master"/>
      <fo:page-sequence master-reference="page">
        <xsl:call-template name="watermark"/>
        <xsl:call-template name="page-footer"/>
        <fo:flow flow-name="xsl-region-body">
          <xsl:apply-templates select="/*" mode="doc"/>
          <fo:block id="last-page"/>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <xsl:template match="*" mode="doc">
    <!-- the label of a printed copy (Document preferences: original, duplicate, triplicate), which
         Document3.printWithLabels writes as duplicate_label with its side, its distance from the
         top (mm) and its colour -->
    <xsl:variable name="copy-label" select="duplicate_label[normalize-space(.) != '' and normalize-space(.) != 'null'][1]"/>
    <xsl:if test="$copy-label">
      <fo:block-container absolute-position="absolute" left="0mm" width="100%">
        <xsl:attribute name="top"><xsl:choose><xsl:when test="string(number($copy-label/@label_mm)) != 'NaN'"><xsl:value-of select="number($copy-label/@label_mm)"/></xsl:when><xsl:otherwise>3</xsl:otherwise></xsl:choose>mm</xsl:attribute>
        <fo:block font-size="12pt" font-weight="bold">
          <xsl:attribute name="text-align"><xsl:choose><xsl:when test="$copy-label/@label_align = 'left'">start</xsl:when><xsl:otherwise>end</xsl:otherwise></xsl:choose></xsl:attribute>
          <xsl:call-template name="color"><xsl:with-param name="c" select="concat('#', translate($copy-label/@duplicate_color, '#', ''))"/></xsl:call-template>
          <xsl:value-of select="$copy-label"/>
        </fo:block>
      </fo:block-container>
    </xsl:if>

    <fo:block>
      <xsl:call-template name="color"><xsl:with-param name="c" select="color_company_info"/></xsl:call-template>
      <xsl:call-template name="letterhead"/>
    </fo:block>

    <!-- the title, on the side the look and feel aligns it (color_document_line_align; the basic
         layout has no such choice) -->
    <fo:block font-size="16pt" font-weight="bold" text-align="end" space-before="4mm" space-after="3mm">
      <xsl:if test="$layout != 'basic'">
        <xsl:attribute name="text-align"><xsl:choose><xsl:when test="color_document_line_align = 'left'">start</xsl:when><xsl:when test="color_document_line_align = 'center'">center</xsl:when><xsl:otherwise>end</xsl:otherwise></xsl:choose></xsl:attribute>
      </xsl:if>
      <xsl:call-template name="color"><xsl:with-param name="c" select="color_document_number"/></xsl:call-template>
      <xsl:value-of select="$title"/>
    </fo:block>
    <!-- the document number's barcode (NumberingDialog: doc_barcode), which the export writes as
         trim_number into the instance's temp2 folder (header/systemp, URL-encoded) -->
    <xsl:if test="normalize-space(documentation/doc_barcode) != '' and normalize-space(documentation/doc_barcode) != 'null' and normalize-space(header/systemp) != ''">
      <fo:block text-align="end">
        <fo:external-graphic src="url('file:///{normalize-space(header/systemp)}/temp2/{normalize-space(trim_number)}')" content-height="scale-down-to-fit" height="18mm" content-width="scale-down-to-fit" width="60mm"/>
      </fo:block>
    </xsl:if>
    <!-- the stamp text (e.g. "PAID") in a box of the stamp colour -->
    <xsl:if test="normalize-space(stamp) != '' and normalize-space(stamp) != 'null'">
      <fo:block text-align="end" space-after="3mm">
        <fo:inline font-size="14pt" font-weight="bold" border="1.5pt solid" padding="1mm">
          <xsl:call-template name="color"><xsl:with-param name="c" select="color_stamp"/></xsl:call-template>
          <xsl:call-template name="color"><xsl:with-param name="c" select="color_stamp"/><xsl:with-param name="attr" select="'border-color'"/></xsl:call-template>
          <xsl:value-of select="stamp"/>
        </fo:inline>
      </fo:block>
    </xsl:if>

    <!-- heading fields -->
    <fo:table table-layout="fixed" width="100%" space-after="4mm">
      <fo:table-column column-width="proportional-column-width(1)"/>
      <fo:table-column column-width="proportional-column-width(2)"/>
      <fo:table-body>
        <xsl:for-each select="*[not(*)][contains($heading-fields, concat('|', local-name(), '|'))][normalize-space(.) != '' and normalize-space(.) != 'null']">
          <fo:table-row>
            <fo:table-cell><fo:block font-weight="bold">
              <xsl:call-template name="label-look"/>
              <xsl:call-template name="field-caption"><xsl:with-param name="table" select="$heading-fields"/><xsl:with-param name="name" select="local-name()"/></xsl:call-template>
            </fo:block></fo:table-cell>
            <fo:table-cell><fo:block>
              <xsl:call-template name="entry-look"/>
              <xsl:call-template name="day"><xsl:with-param name="v" select="."/></xsl:call-template>
            </fo:block></fo:table-cell>
          </fo:table-row>
        </xsl:for-each>
        <xsl:for-each select="custom_field_list//custom_field[normalize-space(custom_field_name) != '' and normalize-space(custom_field_value) != '']">
          <fo:table-row>
            <fo:table-cell><fo:block font-weight="bold"><xsl:value-of select="custom_field_name"/></fo:block></fo:table-cell>
            <fo:table-cell><fo:block><xsl:value-of select="custom_field_value"/></fo:block></fo:table-cell>
          </fo:table-row>
        </xsl:for-each>
        <fo:table-row>
          <fo:table-cell><fo:block font-weight="bold">
            <xsl:if test="normalize-space(currency/iso_code) != ''">
              <xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'Currency'"/><xsl:with-param name="default" select="'Currency'"/></xsl:call-template>
            </xsl:if>
          </fo:block></fo:table-cell>
          <fo:table-cell><fo:block><xsl:value-of select="currency/iso_code"/></fo:block></fo:table-cell>
        </fo:table-row>
      </fo:table-body>
    </fo:table>

    <!-- parties -->
    <xsl:if test="customer">
      <fo:table table-layout="fixed" width="100%" space-after="4mm">
        <xsl:if test="number(address_margin) &gt; 0"><xsl:attribute name="space-before"><xsl:value-of select="number(address_margin)"/>mm</xsl:attribute></xsl:if>
        <fo:table-column column-width="proportional-column-width(1)"/>
        <fo:table-column column-width="proportional-column-width(1)"/>
        <fo:table-body>
          <fo:table-row>
            <fo:table-cell padding-end="3mm">
              <xsl:call-template name="party-fo">
                <xsl:with-param name="caption"><xsl:call-template name="bill-caption"/></xsl:with-param>
                <xsl:with-param name="name" select="customer/billto"/>
                <xsl:with-param name="id" select="customer/customer_id[$show-customer-id]"/>
                <xsl:with-param name="lines" select="customer/billing_address1 | customer/billing_address2 | customer/billing_address3 | customer/billing_address4 | customer/billing_address5 | customer/billing_address6 | customer/billing_tel[$show-bill-tel] | customer/billing_vat[$show-bill-vat]"/>
              </xsl:call-template>
            </fo:table-cell>
            <fo:table-cell>
              <xsl:call-template name="party-fo">
                <xsl:with-param name="caption"><xsl:call-template name="ship-caption"/></xsl:with-param>
                <xsl:with-param name="name" select="customer/shipto"/>
                <xsl:with-param name="lines" select="customer/shipping_address1 | customer/shipping_address2 | customer/shipping_address3 | customer/shipping_address4 | customer/shipping_address5 | customer/shipping_address6 | customer/shipping_tel[$show-ship-tel] | customer/shipping_vat[$show-ship-vat]"/>
              </xsl:call-template>
            </fo:table-cell>
          </fo:table-row>
        </fo:table-body>
      </fo:table>
    </xsl:if>

    <!-- line items -->
    <xsl:if test="line_item_list/line_item[not(@isEmpty = 'true')]">
      <xsl:variable name="ncol"><xsl:call-template name="count-columns"/></xsl:variable>
      <!-- the look and feel: a border round the table (has_border, in color_border) and its
           heading row shaded (has_shadow, in color_shadow) -->
      <fo:table table-layout="fixed" width="100%" space-after="4mm">
        <xsl:if test="not(has_border = 'disable')">
          <xsl:attribute name="border">0.5pt solid black</xsl:attribute>
          <xsl:call-template name="color"><xsl:with-param name="c" select="color_border"/><xsl:with-param name="attr" select="'border-color'"/></xsl:call-template>
        </xsl:if>
        <xsl:call-template name="each-column"><xsl:with-param name="head" select="'col'"/></xsl:call-template>
        <fo:table-header>
          <fo:table-row>
            <xsl:if test="not(has_border = 'disable')">
              <xsl:attribute name="border-bottom">0.5pt solid black</xsl:attribute>
              <xsl:call-template name="color"><xsl:with-param name="c" select="color_border"/><xsl:with-param name="attr" select="'border-bottom-color'"/></xsl:call-template>
            </xsl:if>
            <xsl:if test="$layout != 'basic' and not(has_shadow = 'disable')">
              <xsl:attribute name="background-color">#E9E9E9</xsl:attribute>
              <xsl:call-template name="color"><xsl:with-param name="c" select="color_shadow"/><xsl:with-param name="attr" select="'background-color'"/></xsl:call-template>
            </xsl:if>
            <xsl:call-template name="each-column"><xsl:with-param name="head" select="'head'"/></xsl:call-template>
          </fo:table-row>
        </fo:table-header>
        <fo:table-body>
          <xsl:for-each select="line_item_list/line_item[not(@isEmpty = 'true')]">
            <fo:table-row>
              <xsl:if test="position() mod 2 = 0 and /*/has_alternate = 'enable'"><xsl:call-template name="color"><xsl:with-param name="c" select="/*/color_item_row"/><xsl:with-param name="attr" select="'background-color'"/></xsl:call-template></xsl:if>
              <xsl:if test="/*/has_line = 'enable' and translate(/*/color_item_line, 'f', 'F') != '#FFFFFF'">
                <xsl:attribute name="border-bottom">0.5pt solid</xsl:attribute>
                <xsl:call-template name="color"><xsl:with-param name="c" select="/*/color_item_line"/><xsl:with-param name="attr" select="'border-bottom-color'"/></xsl:call-template>
              </xsl:if>
              <xsl:call-template name="each-column"><xsl:with-param name="item" select="."/></xsl:call-template>
            </fo:table-row>
          </xsl:for-each>
        </fo:table-body>
      </fo:table>
    </xsl:if>

    <!-- totals -->
    <xsl:variable name="totals" select="*[not(*)][contains($total-fields, concat('|', local-name(), '|'))]"/>
    <xsl:variable name="shown">
      <xsl:for-each select="$totals">
        <xsl:variable name="s"><xsl:call-template name="show-total"><xsl:with-param name="e" select="."/></xsl:call-template></xsl:variable>
        <xsl:if test="$s = 'true'">x</xsl:if>
      </xsl:for-each>
    </xsl:variable>
    <xsl:if test="string($shown) != ''">
      <fo:table table-layout="fixed" width="100%" space-after="4mm">
        <fo:table-column column-width="proportional-column-width(3)"/>
        <fo:table-column column-width="proportional-column-width(1)"/>
        <fo:table-column column-width="proportional-column-width(1)"/>
        <fo:table-body>
          <xsl:for-each select="$totals">
            <xsl:sort select="string-length(substring-before($total-fields, concat('|', local-name(), '|')))" data-type="number"/>
            <xsl:variable name="s"><xsl:call-template name="show-total"><xsl:with-param name="e" select="."/></xsl:call-template></xsl:variable>
            <xsl:if test="$s = 'true'">
              <fo:table-row>
                <fo:table-cell><fo:block/></fo:table-cell>
                <fo:table-cell><fo:block font-weight="bold">
                  <xsl:call-template name="label-look"/>
                  <xsl:call-template name="field-caption"><xsl:with-param name="table" select="$total-fields"/><xsl:with-param name="name" select="local-name()"/></xsl:call-template>
                </fo:block></fo:table-cell>
                <fo:table-cell><fo:block text-align="end">
                  <xsl:choose>
                    <xsl:when test="starts-with(local-name(), 'total_') and contains(local-name(), 'q') or contains(local-name(), 'weight') or local-name() = 'total_carton' or local-name() = 'total_gw' or local-name() = 'total_nw'">
                      <xsl:call-template name="qty"><xsl:with-param name="v" select="."/></xsl:call-template>
                    </xsl:when>
                    <xsl:otherwise>
                      <xsl:call-template name="money"><xsl:with-param name="v" select="."/></xsl:call-template>
                    </xsl:otherwise>
                  </xsl:choose>
                </fo:block></fo:table-cell>
              </fo:table-row>
            </xsl:if>
          </xsl:for-each>
        </fo:table-body>
      </fo:table>
    </xsl:if>

    <!-- payments (inv-pal, int-pal) -->
    <xsl:if test="$pal and pal_list/pal">
      <fo:block font-weight="bold" space-before="2mm" space-after="1mm">
        <xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'PalTitle'"/><xsl:with-param name="default" select="'Payments'"/></xsl:call-template>
      </fo:block>
      <fo:table table-layout="fixed" width="100%" space-after="3mm" border-bottom="0.5pt solid black">
        <fo:table-column column-width="proportional-column-width(1)"/>
        <fo:table-column column-width="proportional-column-width(1)"/>
        <fo:table-column column-width="proportional-column-width(1)"/>
        <fo:table-column column-width="proportional-column-width(2)"/>
        <fo:table-column column-width="proportional-column-width(1)"/>
        <fo:table-header>
          <fo:table-row background-color="#E9E9E9">
            <fo:table-cell padding="1mm"><fo:block font-weight="bold">Date</fo:block></fo:table-cell>
            <fo:table-cell padding="1mm"><fo:block font-weight="bold">Ref No.</fo:block></fo:table-cell>
            <fo:table-cell padding="1mm"><fo:block font-weight="bold">Method</fo:block></fo:table-cell>
            <fo:table-cell padding="1mm"><fo:block font-weight="bold">Description</fo:block></fo:table-cell>
            <fo:table-cell padding="1mm"><fo:block font-weight="bold" text-align="end">Amount</fo:block></fo:table-cell>
          </fo:table-row>
        </fo:table-header>
        <fo:table-body>
          <xsl:for-each select="pal_list/pal">
            <fo:table-row>
              <fo:table-cell padding="1mm"><fo:block><xsl:call-template name="day"><xsl:with-param name="v" select="pal_date"/></xsl:call-template></fo:block></fo:table-cell>
              <fo:table-cell padding="1mm"><fo:block><xsl:value-of select="pal_ref_num"/></fo:block></fo:table-cell>
              <fo:table-cell padding="1mm"><fo:block><xsl:value-of select="pal_method"/></fo:block></fo:table-cell>
              <fo:table-cell padding="1mm"><fo:block><xsl:value-of select="pal_desc"/></fo:block></fo:table-cell>
              <fo:table-cell padding="1mm"><fo:block text-align="end"><xsl:call-template name="money"><xsl:with-param name="v" select="pal_amount"/></xsl:call-template></fo:block></fo:table-cell>
            </fo:table-row>
          </xsl:for-each>
          <xsl:for-each select="pal_payment_received | pal_outstanding_balance">
            <fo:table-row>
              <fo:table-cell number-columns-spanned="4" padding="1mm"><fo:block font-weight="bold" text-align="end">
                <xsl:choose>
                  <xsl:when test="local-name() = 'pal_payment_received'">Payment Received</xsl:when>
                  <xsl:otherwise>Outstanding Balance</xsl:otherwise>
                </xsl:choose>
              </fo:block></fo:table-cell>
              <fo:table-cell padding="1mm"><fo:block text-align="end"><xsl:call-template name="money"><xsl:with-param name="v" select="."/></xsl:call-template></fo:block></fo:table-cell>
            </fo:table-row>
          </xsl:for-each>
        </fo:table-body>
      </fo:table>
      <xsl:if test="show_pal_notes = 'true' and normalize-space(pal_notes) != ''">
        <fo:block linefeed-treatment="preserve" space-after="3mm"><xsl:value-of select="pal_notes"/></fo:block>
      </xsl:if>
    </xsl:if>

    <xsl:if test="show_amount_in_words = 'true' and normalize-space(amount_in_words) != '' and normalize-space(amount_in_words) != 'null'">
      <fo:block space-after="3mm">
        <fo:inline font-weight="bold"><xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'AmountWords'"/><xsl:with-param name="default" select="'Amount in Words'"/></xsl:call-template>: </fo:inline>
        <xsl:value-of select="amount_in_words"/>
      </fo:block>
    </xsl:if>

    <!-- payment section (show_payment_section, with show_payment_link, show_paypal, show_fps) -->
    <xsl:if test="show_payment_section = 'true'">
      <fo:block font-weight="bold" space-before="2mm">
        <xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'ScanToPay'"/><xsl:with-param name="default" select="'Payment'"/></xsl:call-template>
      </fo:block>
      <xsl:if test="show_payment_link = 'true'">
        <fo:block><xsl:value-of select="payment_text"/><xsl:text> </xsl:text><xsl:value-of select="payment_url"/></fo:block>
      </xsl:if>
      <xsl:if test="show_paypal = 'true'"><fo:block>PayPal: <xsl:value-of select="paypal_url"/></fo:block></xsl:if>
      <xsl:if test="show_fps = 'true'"><fo:block>FPS <xsl:value-of select="fps_string"/></fo:block></xsl:if>
    </xsl:if>

    <!-- notes by show_note / show_note2, on a new page when break_before_notes is set -->
    <xsl:for-each select="$shown-notes">
      <fo:block font-weight="bold" space-before="2mm">
        <xsl:if test="position() = 1 and /*/break_before_notes[last()] = 'true'"><xsl:attribute name="break-before">page</xsl:attribute></xsl:if>
        <xsl:call-template name="lbl"><xsl:with-param name="suffix" select="'Notes'"/><xsl:with-param name="default" select="'Notes'"/></xsl:call-template>
      </fo:block>
      <fo:block linefeed-treatment="preserve" white-space-collapse="false"><xsl:value-of select="."/></fo:block>
    </xsl:for-each>

    <!-- custom notes (cf21, cf22), each on a new page when its break_before_cf2N is set -->
    <xsl:for-each select="$shown-custom-notes">
      <fo:block font-weight="bold" space-before="2mm">
        <xsl:if test="/*/*[local-name() = concat('break_before_cf2', current()/@id)][last()] = 'true'"><xsl:attribute name="break-before">page</xsl:attribute></xsl:if>
        <xsl:value-of select="custom_field2_name"/>
      </fo:block>
      <fo:block linefeed-treatment="preserve" white-space-collapse="false"><xsl:value-of select="custom_field2_value"/></fo:block>
    </xsl:for-each>

    <!-- signature boxes (show_left_signbox, show_right_signbox and their date options), with the
         company chop and signature images the document names (left_chop_64 ... : Base64) -->
    <xsl:if test="$show-left-sign or $show-right-sign">
      <fo:table table-layout="fixed" width="100%" space-before="12mm" keep-together.within-page="always">
        <fo:table-column column-width="proportional-column-width(1)"/>
        <fo:table-column column-width="proportional-column-width(1)"/>
        <fo:table-column column-width="proportional-column-width(1)"/>
        <fo:table-body>
          <fo:table-row>
            <fo:table-cell>
              <xsl:call-template name="sign-cell-fo"><xsl:with-param name="side" select="'left'"/><xsl:with-param name="box" select="$show-left-sign"/><xsl:with-param name="images" select="$left-images"/></xsl:call-template>
            </fo:table-cell>
            <fo:table-cell><fo:block/></fo:table-cell>
            <fo:table-cell>
              <xsl:call-template name="sign-cell-fo"><xsl:with-param name="side" select="'right'"/><xsl:with-param name="box" select="$show-right-sign"/><xsl:with-param name="images" select="$right-images"/></xsl:call-template>
            </fo:table-cell>
          </fo:table-row>
        </fo:table-body>
      </fo:table>
    </xsl:if>

    <!-- photo attachments (the photo tab), after the body: attachment_layout "CxR" puts C columns by
         R rows on a page, each photo scaled into its cell, the cell framed in attachment_border_color
         when attachment_border is true, its file name (attachment_filename_caption) or caption below.
         The files are in the document's .files folder (photo_path) in its folder (folder_path) of the
         data folder's Folder (header/data_path, URL-encoded) -->
    <xsl:variable name="photos" select="attachment_list/attachment"/>
    <xsl:variable name="photo-cols" select="number(substring-before(attachment_layout, 'x'))"/>
    <xsl:variable name="photo-rows" select="number(substring-after(attachment_layout, 'x'))"/>
    <xsl:variable name="photo-height" select="floor(($page-height - $top-margin - $bottom-margin - $footer-height - 2) div $photo-rows) - 12"/>
    <xsl:for-each select="$photos[normalize-space(/*/photo_path) != '' and $photo-cols * $photo-rows &gt; 0][(position() - 1) mod ($photo-cols * $photo-rows) = 0]">
      <xsl:variable name="p" select="count(preceding-sibling::attachment)"/>
      <fo:table table-layout="fixed" width="100%" break-before="page">
        <fo:table-column column-width="proportional-column-width(1)" number-columns-repeated="{$photo-cols}"/>
        <fo:table-body>
          <xsl:for-each select="$photos[position() &gt; $p and position() &lt;= $p + $photo-cols * $photo-rows][(position() - 1) mod $photo-cols = 0]">
            <xsl:variable name="q" select="count(preceding-sibling::attachment)"/>
            <fo:table-row>
              <xsl:for-each select="$photos[position() &gt; $q and position() &lt;= $q + $photo-cols]">
                <fo:table-cell padding="1mm">
                  <xsl:if test="/*/attachment_border = 'true'">
                    <xsl:attribute name="border">1pt solid black</xsl:attribute>
                    <xsl:call-template name="color"><xsl:with-param name="c" select="concat('#', translate(/*/attachment_border_color, '#', ''))"/><xsl:with-param name="attr" select="'border-color'"/></xsl:call-template>
                  </xsl:if>
                  <fo:block text-align="center">
                    <fo:external-graphic src="url('file:///{normalize-space((/*/header)[1]/data_path)}/Folder/{normalize-space(/*/folder_path)}/{normalize-space(/*/photo_path)}/{normalize-space(att_file)}')" width="100%" height="{$photo-height}mm" content-width="scale-to-fit" content-height="scale-to-fit" scaling="uniform"/>
                  </fo:block>
                  <fo:block text-align="center" font-size="8pt">
                    <xsl:choose>
                      <xsl:when test="/*/attachment_filename_caption = 'true'"><xsl:value-of select="substring-before(concat(att_file, '.'), '.')"/></xsl:when>
                      <xsl:otherwise><xsl:value-of select="att_caption"/></xsl:otherwise>
                    </xsl:choose>
                  </fo:block>
                </fo:table-cell>
              </xsl:for-each>
            </fo:table-row>
          </xsl:for-each>
        </fo:table-body>
      </fo:table>
    </xsl:for-each>
  </xsl:template>

  <!-- one side of the signature area: the statement, the chop and signature images, then the box line, caption and date -->
  <xsl:template name="sign-cell-fo">
    <xsl:param name="side"/>
    <xsl:param name="box"/>
    <xsl:param name="images"/>
    <xsl:if test="$box">
      <fo:block><xsl:call-template name="sign-caption"><xsl:with-param name="side" select="$side"/><xsl:with-param name="line" select="'1'"/></xsl:call-template></fo:block>
    </xsl:if>
    <xsl:if test="$images">
      <fo:block>
        <xsl:for-each select="$images">
          <fo:external-graphic src="url('data:image/png;base64,{normalize-space(.)}')" content-height="scale-down-to-fit" height="25mm" content-width="scale-down-to-fit" width="28mm"/>
        </xsl:for-each>
      </fo:block>
    </xsl:if>
    <xsl:if test="$box">
      <fo:block space-before="10mm" border-top="0.5pt solid black">
        <xsl:if test="$images"><xsl:attribute name="space-before">1mm</xsl:attribute></xsl:if>
        <xsl:call-template name="sign-caption"><xsl:with-param name="side" select="$side"/></xsl:call-template>
      </fo:block>
      <fo:block><xsl:call-template name="sign-date"><xsl:with-param name="side" select="$side"/></xsl:call-template></fo:block>
    </xsl:if>
    <xsl:if test="not($box)"><fo:block/></xsl:if>
  </xsl:template>

  <!-- the letterhead (HeaderSettingsFrame): the header image across the page, or the blank space
       of a printed letterhead paper, or the company text between logo and logo2 -->
  <xsl:template name="letterhead">
    <xsl:variable name="h" select="(/*/header)[1]"/>
    <xsl:choose>
      <xsl:when test="$h/letterhead_image = 'true' and normalize-space($h/letterhead_image_path) != ''">
        <fo:block>
          <fo:external-graphic src="url('{normalize-space($h/letterhead_image_path)}')" width="100%" content-width="scale-to-fit" content-height="scale-to-fit" scaling="uniform"/>
        </fo:block>
      </xsl:when>
      <xsl:when test="$h/letterhead = 'true'">
        <fo:block-container height="{number(concat('0', normalize-space($h/letterhead_height)))}mm"><fo:block/></fo:block-container>
      </xsl:when>
      <xsl:when test="$h and (normalize-space($h/logo) != '' or normalize-space($h/logo2) != '')">
        <fo:table table-layout="fixed" width="100%">
          <fo:table-column column-width="45mm"/>
          <fo:table-column column-width="proportional-column-width(1)"/>
          <fo:table-column column-width="45mm"/>
          <fo:table-body>
            <fo:table-row>
              <fo:table-cell><fo:block><xsl:call-template name="logo-fo"><xsl:with-param name="file" select="$h/logo"/></xsl:call-template></fo:block></fo:table-cell>
              <fo:table-cell><xsl:call-template name="company"/></fo:table-cell>
              <fo:table-cell><fo:block text-align="end"><xsl:call-template name="logo-fo"><xsl:with-param name="file" select="$h/logo2"/></xsl:call-template></fo:block></fo:table-cell>
            </fo:table-row>
          </fo:table-body>
        </fo:table>
      </xsl:when>
      <xsl:otherwise><xsl:call-template name="company"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="logo-fo">
    <xsl:param name="file"/>
    <xsl:if test="normalize-space($file) != '' and normalize-space($file) != 'null'">
      <fo:external-graphic src="url('{normalize-space($file)}')" content-height="scale-down-to-fit" height="22mm" content-width="scale-down-to-fit" width="43mm"/>
    </xsl:if>
  </xsl:template>

  <!-- the watermark text, large and light across the middle of every page -->
  <xsl:template name="watermark">
    <xsl:variable name="w" select="normalize-space(/*/watermark)"/>
    <xsl:if test="$w != '' and $w != 'null'">
      <fo:static-content flow-name="xsl-region-before">
        <fo:block-container absolute-position="absolute" top="{($page-height - $top-margin) div 2 - 25}mm" left="0mm" width="100%">
          <fo:block text-align="center" font-size="72pt" font-weight="bold" color="#DDDDDD"><xsl:value-of select="$w"/></fo:block>
        </fo:block-container>
      </fo:static-content>
    </xsl:if>
  </xsl:template>

  <!-- colour and weight of captions (color_label, color_label_bold), of the captions on the shaded
       heading row (color_labelshade, color_labelshade_bold) and of entries (color_entry, color_entry_bold) -->
  <xsl:template name="label-look">
    <xsl:call-template name="color"><xsl:with-param name="c" select="/*/color_label"/></xsl:call-template>
    <xsl:attribute name="font-weight"><xsl:choose><xsl:when test="/*/color_label_bold = 'bold'">bold</xsl:when><xsl:otherwise>normal</xsl:otherwise></xsl:choose></xsl:attribute>
  </xsl:template>
  <xsl:template name="labelshade-look">
    <xsl:call-template name="color"><xsl:with-param name="c" select="/*/color_labelshade"/></xsl:call-template>
    <xsl:attribute name="font-weight"><xsl:choose><xsl:when test="/*/color_labelshade_bold = 'bold'">bold</xsl:when><xsl:otherwise>normal</xsl:otherwise></xsl:choose></xsl:attribute>
  </xsl:template>
  <xsl:template name="entry-look">
    <xsl:call-template name="color"><xsl:with-param name="c" select="/*/color_entry"/></xsl:call-template>
    <xsl:if test="/*/color_entry_bold = 'bold'"><xsl:attribute name="font-weight">bold</xsl:attribute></xsl:if>
  </xsl:template>

  <!-- the page: the paper's width and height (fo-common.xsl) with the margins the document
       carries (margin_left, margin_right, top_margin, bottom_margin, side_margin), and a foot high
       enough for the footer lines -->
  <xsl:template name="page-master">
    <fo:layout-master-set>
      <fo:simple-page-master master-name="page" page-width="{$page-width}mm" page-height="{$page-height}mm"
          margin-top="{$top-margin}mm" margin-bottom="{$bottom-margin}mm" margin-left="{$left-margin}mm" margin-right="{$right-margin}mm">
        <fo:region-body margin-bottom="{$footer-height + 2}mm"/>
        <fo:region-before extent="0mm"/>
        <fo:region-after extent="{$footer-height}mm"/>
      </fo:simple-page-master>
    </fo:layout-master-set>
  </xsl:template>

  <!-- one column of the line item table: its fo:table-column, its heading cell or its cell -->
  <xsl:template name="emit-column">
    <xsl:param name="el"/>
    <xsl:param name="suffix"/>
    <xsl:param name="default"/>
    <xsl:param name="kind"/>
    <xsl:param name="item"/>
    <xsl:param name="head"/>
    <xsl:choose>
      <xsl:when test="$head = 'col'">
        <fo:table-column>
          <xsl:attribute name="column-width">
            <xsl:choose>
              <xsl:when test="$el = 'description' or $el = 'item_name'">proportional-column-width(4)</xsl:when>
              <xsl:when test="$el = 'line_number'">proportional-column-width(0.5)</xsl:when>
              <xsl:otherwise>proportional-column-width(1)</xsl:otherwise>
            </xsl:choose>
          </xsl:attribute>
        </fo:table-column>
      </xsl:when>
      <xsl:when test="$head = 'head'">
        <fo:table-cell padding="1mm">
          <xsl:if test="$layout = 'table'"><xsl:attribute name="border">0.5pt solid black</xsl:attribute></xsl:if>
          <fo:block>
            <xsl:call-template name="labelshade-look"/>
            <xsl:if test="$kind != 't'"><xsl:attribute name="text-align">end</xsl:attribute></xsl:if>
            <xsl:call-template name="lbl"><xsl:with-param name="suffix" select="$suffix"/><xsl:with-param name="default" select="$default"/></xsl:call-template>
          </fo:block>
        </fo:table-cell>
      </xsl:when>
      <xsl:otherwise>
        <fo:table-cell padding="1mm">
          <xsl:if test="$layout = 'table'"><xsl:attribute name="border">0.5pt solid black</xsl:attribute></xsl:if>
          <fo:block>
            <xsl:if test="$kind != 't'"><xsl:attribute name="text-align">end</xsl:attribute></xsl:if>
            <xsl:if test="$kind = 't'"><xsl:attribute name="linefeed-treatment">preserve</xsl:attribute></xsl:if>
            <xsl:call-template name="cell-text"><xsl:with-param name="item" select="$item"/><xsl:with-param name="el" select="$el"/><xsl:with-param name="kind" select="$kind"/></xsl:call-template>
          </fo:block>
        </fo:table-cell>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- a color attribute from a "#RRGGBB" setting; anything else leaves the default -->
  <xsl:template name="color">
    <xsl:param name="c"/>
    <xsl:param name="attr" select="'color'"/>
    <xsl:variable name="v" select="normalize-space($c)"/>
    <xsl:if test="string-length($v) = 7 and starts-with($v, '#') and translate(substring($v, 2), '0123456789abcdefABCDEF', '') = ''">
      <xsl:attribute name="{$attr}"><xsl:value-of select="$v"/></xsl:attribute>
    </xsl:if>
  </xsl:template>

  <!-- footer_l, footer_c and footer_r at the foot of each page; {$page}, {$pageXY} and {$date}
       give the page number, "page / pages" and the document's day -->
  <xsl:template name="page-footer">
    <fo:static-content flow-name="xsl-region-after">
      <fo:table table-layout="fixed" width="100%" font-size="7pt">
        <xsl:variable name="wl"><xsl:choose><xsl:when test="number(/*/footer_width_l) &gt; 0"><xsl:value-of select="number(/*/footer_width_l)"/></xsl:when><xsl:otherwise>50</xsl:otherwise></xsl:choose></xsl:variable>
        <xsl:variable name="wc"><xsl:choose><xsl:when test="number(/*/footer_width_c) &gt; 0"><xsl:value-of select="number(/*/footer_width_c)"/></xsl:when><xsl:otherwise>90</xsl:otherwise></xsl:choose></xsl:variable>
        <xsl:variable name="wr"><xsl:choose><xsl:when test="number(/*/footer_width_r) &gt; 0"><xsl:value-of select="number(/*/footer_width_r)"/></xsl:when><xsl:otherwise>50</xsl:otherwise></xsl:choose></xsl:variable>
        <fo:table-column column-width="proportional-column-width({$wl})"/>
        <fo:table-column column-width="proportional-column-width({$wc})"/>
        <fo:table-column column-width="proportional-column-width({$wr})"/>
        <fo:table-body>
          <fo:table-row>
            <fo:table-cell><fo:block text-align="start" linefeed-treatment="preserve"><xsl:call-template name="footer-text"><xsl:with-param name="t" select="string(/*/footer_l)"/></xsl:call-template></fo:block></fo:table-cell>
            <fo:table-cell><fo:block text-align="center" linefeed-treatment="preserve">
              <xsl:choose>
                <xsl:when test="/*/footer_c"><xsl:call-template name="footer-text"><xsl:with-param name="t" select="string(/*/footer_c)"/></xsl:call-template></xsl:when>
                <xsl:otherwise><fo:page-number/></xsl:otherwise>
              </xsl:choose>
            </fo:block></fo:table-cell>
            <fo:table-cell><fo:block text-align="end" linefeed-treatment="preserve"><xsl:call-template name="footer-text"><xsl:with-param name="t" select="string(/*/footer_r)"/></xsl:call-template></fo:block></fo:table-cell>
          </fo:table-row>
        </fo:table-body>
      </fo:table>
      <xsl:for-each select="$footer-lines">
        <fo:block font-size="7pt" text-align="center"><xsl:value-of select="normalize-space(.)"/></fo:block>
      </xsl:for-each>
      <xsl:if test="normalize-space($footer-contact) != ''">
        <fo:block font-size="7pt" text-align="center"><xsl:value-of select="normalize-space($footer-contact)"/></fo:block>
      </xsl:if>
      <xsl:if test="$footer-image">
        <fo:block text-align="center">
          <fo:external-graphic src="url('{normalize-space(/*/footer_image)}')" content-height="scale-down-to-fit" height="14mm" content-width="scale-down-to-fit" width="100%"/>
        </fo:block>
      </xsl:if>
    </fo:static-content>
  </xsl:template>

  <xsl:template name="footer-text">
    <xsl:param name="t"/>
    <xsl:choose>
      <xsl:when test="contains($t, '{$pageXY}')">
        <xsl:call-template name="footer-text"><xsl:with-param name="t" select="substring-before($t, '{$pageXY}')"/></xsl:call-template>
        <fo:page-number/> / <fo:page-number-citation ref-id="last-page"/>
        <xsl:call-template name="footer-text"><xsl:with-param name="t" select="substring-after($t, '{$pageXY}')"/></xsl:call-template>
      </xsl:when>
      <xsl:when test="contains($t, '{$page}')">
        <xsl:call-template name="footer-text"><xsl:with-param name="t" select="substring-before($t, '{$page}')"/></xsl:call-template>
        <fo:page-number/>
        <xsl:call-template name="footer-text"><xsl:with-param name="t" select="substring-after($t, '{$page}')"/></xsl:call-template>
      </xsl:when>
      <xsl:when test="contains($t, '{$date}')">
        <xsl:call-template name="footer-text"><xsl:with-param name="t" select="substring-before($t, '{$date}')"/></xsl:call-template>
        <xsl:call-template name="day"><xsl:with-param name="v" select="/*/date"/></xsl:call-template>
        <xsl:call-template name="footer-text"><xsl:with-param name="t" select="substring-after($t, '{$date}')"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$t"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="party-fo">
    <xsl:param name="caption"/>
    <xsl:param name="name"/>
    <xsl:param name="lines"/>
    <xsl:param name="id" select="/.."/>
    <fo:block font-weight="bold" border-bottom="0.5pt solid black" space-after="1mm"><xsl:value-of select="$caption"/></fo:block>
    <fo:block font-weight="bold"><xsl:call-template name="val"><xsl:with-param name="v" select="$name"/></xsl:call-template></fo:block>
    <xsl:if test="normalize-space($id) != '' and normalize-space($id) != 'null'">
      <fo:block><xsl:call-template name="customer-id-caption"/>: <xsl:value-of select="$id"/></fo:block>
    </xsl:if>
    <xsl:for-each select="$lines[normalize-space(.) != '' and normalize-space(.) != 'null']">
      <fo:block><xsl:value-of select="."/></fo:block>
    </xsl:for-each>
  </xsl:template>

</xsl:stylesheet>
