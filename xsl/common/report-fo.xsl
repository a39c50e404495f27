<?xml version="1.0" encoding="UTF-8"?>
<!--
  XSL-FO page of a report, for Apache FOP (Report.saveAsPdf and Report.print through
  ReportRenderer). Every xsl/pdf/<report>.xsl imports this file; the content is laid out by
  report-common.xsl, which names the elements it reads.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:fo="http://www.w3.org/1999/XSL/Format">

  <xsl:import href="report-common.xsl"/>
  <xsl:import href="fo-common.xsl"/>

  <xsl:output method="xml" encoding="UTF-8" indent="no"/>

  <xsl:template name="page">
    <fo:root font-family="{$font-family}" font-size="8pt">
      <xsl:call-template name="page-master"/>
      <fo:page-sequence master-reference="page">
        <xsl:call-template name="page-footer"/>
        <fo:flow flow-name="xsl-region-body">
          <xsl:apply-templates select="/*" mode="report"/>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <xsl:template name="emit-title">
    <xsl:call-template name="company"/>
    <fo:block font-size="16pt" font-weight="bold" space-before="4mm" space-after="3mm"><xsl:value-of select="$title"/></fo:block>
  </xsl:template>

  <xsl:template name="emit-fields">
    <xsl:param name="e"/>
    <xsl:variable name="list">
      <xsl:for-each select="$e/*[not(*)]">
        <xsl:variable name="ok"><xsl:call-template name="is-field"><xsl:with-param name="e" select="."/></xsl:call-template></xsl:variable>
        <xsl:if test="$ok = 'true'">x</xsl:if>
      </xsl:for-each>
    </xsl:variable>
    <xsl:if test="string($list) != '' or normalize-space($e/currency/iso_code) != ''">
      <fo:table table-layout="fixed" width="100%" space-after="4mm">
        <fo:table-column column-width="proportional-column-width(1)"/>
        <fo:table-column column-width="proportional-column-width(2)"/>
        <fo:table-body>
          <xsl:for-each select="$e/*[not(*)]">
            <xsl:variable name="ok"><xsl:call-template name="is-field"><xsl:with-param name="e" select="."/></xsl:call-template></xsl:variable>
            <xsl:if test="$ok = 'true'">
              <fo:table-row>
                <fo:table-cell><fo:block font-weight="bold"><xsl:call-template name="pretty"><xsl:with-param name="n" select="local-name()"/></xsl:call-template></fo:block></fo:table-cell>
                <fo:table-cell><fo:block><xsl:call-template name="field-text"><xsl:with-param name="e" select="."/></xsl:call-template></fo:block></fo:table-cell>
              </fo:table-row>
            </xsl:if>
          </xsl:for-each>
          <!-- the report's currency (Report.section, the default currency) -->
          <fo:table-row>
            <fo:table-cell><fo:block font-weight="bold"><xsl:if test="normalize-space($e/currency/iso_code) != ''">Currency</xsl:if></fo:block></fo:table-cell>
            <fo:table-cell><fo:block><xsl:value-of select="$e/currency/iso_code"/></fo:block></fo:table-cell>
          </fo:table-row>
        </fo:table-body>
      </fo:table>
    </xsl:if>
  </xsl:template>

  <xsl:template name="emit-caption">
    <xsl:param name="text"/>
    <fo:block font-weight="bold" font-size="10pt" space-before="3mm" space-after="1mm"><xsl:value-of select="$text"/></fo:block>
  </xsl:template>

  <xsl:template name="emit-table">
    <xsl:param name="caption"/>
    <xsl:param name="rows"/>
    <xsl:variable name="cols" select="$rows[1]/*[not(*)][not(contains($skip-fields, concat('|', local-name(), '|')))][not(starts-with(local-name(), 'show_'))]"/>
    <fo:block font-weight="bold" font-size="10pt" space-before="3mm" space-after="1mm"><xsl:value-of select="$caption"/></fo:block>
    <xsl:if test="$cols">
      <fo:table table-layout="fixed" width="100%" space-after="3mm" border-bottom="0.5pt solid black">
        <xsl:for-each select="$cols">
          <fo:table-column column-width="proportional-column-width(1)"/>
        </xsl:for-each>
        <fo:table-header>
          <fo:table-row background-color="#E9E9E9">
            <xsl:for-each select="$cols">
              <fo:table-cell padding="0.5mm"><fo:block font-weight="bold" wrap-option="wrap"><xsl:call-template name="pretty"><xsl:with-param name="n" select="local-name()"/></xsl:call-template></fo:block></fo:table-cell>
            </xsl:for-each>
          </fo:table-row>
        </fo:table-header>
        <fo:table-body>
          <xsl:for-each select="$rows">
            <xsl:variable name="row" select="."/>
            <fo:table-row>
              <xsl:for-each select="$cols">
                <xsl:variable name="cell" select="$row/*[local-name() = local-name(current())][1]"/>
                <xsl:variable name="type"><xsl:call-template name="field-type"><xsl:with-param name="e" select="$cell"/></xsl:call-template></xsl:variable>
                <fo:table-cell padding="0.5mm">
                  <fo:block>
                    <xsl:if test="$type != 'text'"><xsl:attribute name="text-align">end</xsl:attribute></xsl:if>
                    <xsl:call-template name="field-text"><xsl:with-param name="e" select="$cell"/></xsl:call-template>
                  </fo:block>
                </fo:table-cell>
              </xsl:for-each>
            </fo:table-row>
          </xsl:for-each>
        </fo:table-body>
      </fo:table>
    </xsl:if>
  </xsl:template>

</xsl:stylesheet>
