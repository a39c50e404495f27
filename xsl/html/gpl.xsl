<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML of a "gpl" document; the page is built by ../common/doc-html.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../common/doc-html.xsl"/>
  <!-- the weight list's own line columns and totals (labels gpl<suffix>) -->
  <xsl:variable name="columns" select="'|line_number|LineNumber|#|t|input_id|ID|ID|t|description|Description|Description|t|qty|Quantity|Quantity|q|net_weight|NetWeight|Net Weight|q|total_net_weight|SubtotalNetWeight|Total Net Weight|q|total_weight|SubtotalWeight|Weight|q|'"/>
  <xsl:variable name="total-fields" select="'|total_quantity|TotalQuantity|Total Quantity|total_net_weight|TotalNetWeight|Total Net Weight|total_weight|TotalWeight|Total Weight|'"/>
</xsl:stylesheet>
