<?xml version="1.0" encoding="UTF-8"?>
<!-- PDF (XSL-FO) of the payment-list form "int-pal" (ImageLoader turns type "pat" into "int-pal"); the page
     is built by ../common/doc-fo.xsl, with the payments table (pal_list/pal) switched on. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../common/doc-fo.xsl"/>
  <xsl:variable name="pal" select="true()"/>
</xsl:stylesheet>
