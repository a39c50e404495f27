<?xml version="1.0" encoding="UTF-8"?>
<!-- Sheet of a "isr" report: HTML tables that HtmlToExcel reads, built by ../common/report-html.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../common/report-html.xsl"/>
  <xsl:variable name="epoch-empty" select="true()"/>
</xsl:stylesheet>
