<?xml version="1.0" encoding="UTF-8"?>
<!--
  HTML page of a report (Report.saveAsHtml: html/<report>.xsl) and the HTML that HtmlToExcel
  turns into a sheet (Report.saveAsXls: xls/<report>.xsl). Every xsl/html/<report>.xsl and
  xsl/xls/<report>.xsl imports this file; the content is laid out by report-common.xsl.
  HtmlToExcel reads td cells only, of every table in order, with colspan, data-mystyle
  (title1, title2, bold, shadowborder, ...), data-mytype (an Excel number format, "text" for
  text) and data-myalign; so tables are never nested and headings are td cells.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:import href="report-common.xsl"/>

  <xsl:output method="html" encoding="UTF-8" indent="no"/>

  <xsl:template name="page">
    <html>
      <head>
        <meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
        <title><xsl:value-of select="$title"/></title>
        <style type="text/css">
          body { font-family: Helvetica, Arial, sans-serif; font-size: 10pt; }
          table { border-collapse: collapse; margin-bottom: 12px; }
          td { padding: 2px 6px; vertical-align: top; }
          .rows td { border-bottom: 1px solid #ccc; }
          .head td { background: #e9e9e9; font-weight: bold; }
          .num { text-align: right; }
          .title { font-size: 18pt; font-weight: bold; }
          .caption { font-size: 12pt; font-weight: bold; }
          .bold { font-weight: bold; }
        </style>
      </head>
      <body>
        <xsl:apply-templates select="/*" mode="report"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template name="emit-title">
    <xsl:variable name="h" select="(/*/header)[1]"/>
    <table>
      <xsl:if test="normalize-space($h/company_name) != ''">
        <tr><td class="caption" data-mystyle="title2"><xsl:value-of select="$h/company_name"/></td></tr>
      </xsl:if>
      <tr><td class="title" data-mystyle="title1"><xsl:value-of select="$title"/></td></tr>
    </table>
  </xsl:template>

  <xsl:template name="emit-fields">
    <xsl:param name="e"/>
    <table>
      <xsl:for-each select="$e/*[not(*)]">
        <xsl:variable name="ok"><xsl:call-template name="is-field"><xsl:with-param name="e" select="."/></xsl:call-template></xsl:variable>
        <xsl:if test="$ok = 'true'">
          <xsl:variable name="type"><xsl:call-template name="field-type"><xsl:with-param name="e" select="."/></xsl:call-template></xsl:variable>
          <tr>
            <td class="bold" data-mystyle="bold"><xsl:call-template name="pretty"><xsl:with-param name="n" select="local-name()"/></xsl:call-template></td>
            <td data-mytype="{$type}">
              <xsl:if test="$type != 'text'"><xsl:attribute name="class">num</xsl:attribute></xsl:if>
              <xsl:call-template name="field-text"><xsl:with-param name="e" select="."/></xsl:call-template>
            </td>
          </tr>
        </xsl:if>
      </xsl:for-each>
      <!-- the report's currency (Report.section, the default currency) -->
      <xsl:if test="normalize-space($e/currency/iso_code) != ''">
        <tr><td class="bold" data-mystyle="bold">Currency</td><td><xsl:value-of select="$e/currency/iso_code"/></td></tr>
      </xsl:if>
    </table>
  </xsl:template>

  <xsl:template name="emit-caption">
    <xsl:param name="text"/>
    <table><tr><td class="caption" data-mystyle="bold"><xsl:value-of select="$text"/></td></tr></table>
  </xsl:template>

  <xsl:template name="emit-table">
    <xsl:param name="caption"/>
    <xsl:param name="rows"/>
    <xsl:variable name="cols" select="$rows[1]/*[not(*)][not(contains($skip-fields, concat('|', local-name(), '|')))][not(starts-with(local-name(), 'show_'))]"/>
    <table class="rows">
      <tr><td class="caption" data-mystyle="bold"><xsl:if test="count($cols) &gt; 1"><xsl:attribute name="colspan"><xsl:value-of select="count($cols)"/></xsl:attribute></xsl:if><xsl:value-of select="$caption"/></td></tr>
      <xsl:if test="$cols">
        <tr class="head">
          <xsl:for-each select="$cols">
            <td data-mystyle="shadowborder"><xsl:call-template name="pretty"><xsl:with-param name="n" select="local-name()"/></xsl:call-template></td>
          </xsl:for-each>
        </tr>
        <xsl:for-each select="$rows">
          <xsl:variable name="row" select="."/>
          <tr>
            <xsl:for-each select="$cols">
              <xsl:variable name="cell" select="$row/*[local-name() = local-name(current())][1]"/>
              <xsl:variable name="type"><xsl:call-template name="field-type"><xsl:with-param name="e" select="$cell"/></xsl:call-template></xsl:variable>
              <td data-mytype="{$type}">
                <xsl:if test="$type != 'text'"><xsl:attribute name="class">num</xsl:attribute></xsl:if>
                <xsl:call-template name="field-text"><xsl:with-param name="e" select="$cell"/></xsl:call-template>
              </td>
            </xsl:for-each>
          </tr>
        </xsl:for-each>
      </xsl:if>
    </table>
  </xsl:template>

</xsl:stylesheet>
