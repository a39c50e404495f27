<?xml version="1.0" encoding="UTF-8"?>
<!--
  Page frame shared by the XSL-FO stylesheets of documents (doc-fo.xsl) and reports
  (report-fo.xsl): page size from the width and height elements (mm, A4 when absent), the font
  named by the font element with Helvetica (a base-14 font, always there) behind it, the page
  number at the foot, and the company block read from header.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:fo="http://www.w3.org/1999/XSL/Format">

  <!-- FontFamily.writeFopConfig registers "kaiu" whether or not its file is in the resource
       folder, and FOP (strict configuration) fails on a registered font whose file is missing.
       So "kaiu" stands behind Helvetica (base-14, always there): FOP then loads it only for
       characters Helvetica lacks. Any other family, which the config lists from the database's
       available fonts, comes first, with Helvetica behind it. -->
  <xsl:variable name="font-name" select="normalize-space((/*/font)[1])"/>
  <xsl:variable name="font-family">
    <xsl:choose>
      <xsl:when test="$font-name = '' or $font-name = 'null' or $font-name = 'default' or translate($font-name, ',&quot;&lt;&gt;', '') != $font-name">Helvetica</xsl:when>
      <xsl:when test="$font-name = 'kaiu'">Helvetica,kaiu</xsl:when>
      <xsl:otherwise><xsl:value-of select="concat($font-name, ',Helvetica')"/></xsl:otherwise>
    </xsl:choose>
  </xsl:variable>

  <xsl:variable name="page-width">
    <xsl:choose>
      <xsl:when test="number((/*/width)[1]) &gt; 0"><xsl:value-of select="number((/*/width)[1])"/></xsl:when>
      <xsl:otherwise>210</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>
  <xsl:variable name="page-height">
    <xsl:choose>
      <xsl:when test="number((/*/height)[1]) &gt; 0"><xsl:value-of select="number((/*/height)[1])"/></xsl:when>
      <xsl:otherwise>297</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>

  <xsl:template name="page-master">
    <fo:layout-master-set>
      <fo:simple-page-master master-name="page" page-width="{$page-width}mm" page-height="{$page-height}mm"
          margin-top="10mm" margin-bottom="8mm" margin-left="12mm" margin-right="12mm">
        <fo:region-body margin-bottom="10mm"/>
        <fo:region-after extent="8mm"/>
      </fo:simple-page-master>
    </fo:layout-master-set>
  </xsl:template>

  <xsl:template name="page-footer">
    <fo:static-content flow-name="xsl-region-after">
      <fo:block font-size="7pt" text-align="center">
        <fo:page-number/>
      </fo:block>
    </fo:static-content>
  </xsl:template>

  <!-- company name and address from header -->
  <xsl:template name="company">
    <xsl:variable name="h" select="(/*/header)[1]"/>
    <xsl:if test="$h">
      <fo:block font-size="12pt" font-weight="bold"><xsl:value-of select="$h/company_name"/></fo:block>
      <xsl:for-each select="$h/company_name2 | $h/address1 | $h/address2 | $h/address3">
        <xsl:if test="normalize-space(.) != '' and normalize-space(.) != 'null'"><fo:block><xsl:value-of select="."/></fo:block></xsl:if>
      </xsl:for-each>
      <xsl:variable name="contact">
        <xsl:for-each select="$h/phone | $h/fax | $h/email | $h/website | $h/vat | $h/reg">
          <xsl:if test="normalize-space(.) != '' and normalize-space(.) != 'null'"><xsl:value-of select="concat(normalize-space(.), '   ')"/></xsl:if>
        </xsl:for-each>
      </xsl:variable>
      <xsl:if test="normalize-space($contact) != ''"><fo:block><xsl:value-of select="normalize-space($contact)"/></fo:block></xsl:if>
    </xsl:if>
  </xsl:template>

</xsl:stylesheet>
