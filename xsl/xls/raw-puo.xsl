<?xml version="1.0" encoding="UTF-8"?>
<!-- Sheet of the raw data export of "puo" documents; built by ../common/raw-html.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../common/raw-html.xsl"/>
</xsl:stylesheet>
