<?xml version="1.0" encoding="UTF-8"?>
<!-- PDF (XSL-FO) of a "puo" document in the "basic" layout (paper dialog; ImageLoader.renderPage and
     ProductInfo.resolveXslFile read folder xsl-basic); the page is built by ../../xsl/common/doc-fo.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../../xsl/common/doc-fo.xsl"/>
  <xsl:variable name="layout" select="'basic'"/>
</xsl:stylesheet>
