<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML of a "epl" document; the page is built by ../common/doc-html.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../common/doc-html.xsl"/>
  <!-- the export packing list's own line columns and totals (labels epl<suffix>) -->
  <xsl:variable name="columns" select="'|marks|Marks|Marks|t|carton_no|CartonNo|Carton No.|t|description|Description|Item Name/Description|t|barcode|BarCode|Item Code|t|no_ctn|NoCTN|No. of CTN|q|quantity_per_ctn|QtyPerCTN|Qty Per CTN|q|quantity|Quantity|Quantity|q|gw|GW|G.W.|q|nw|NW|N.W.|q|cbm_per_ctn|CBMPerCTN|CBM Per CTN|q|cbm|CBM|CBM|q|'"/>
  <xsl:variable name="total-fields" select="'|total_carton|TotalCarton|Total Carton|total_quantity|TotalQuantity|Total Quantity|total_measurement|TotalMeasurement|Total Measurement|total_gw|TotalGW|Total Gross Weight|total_nw|TotalNW|Total Net Weight|'"/>
</xsl:stylesheet>
