<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the list of components and diagrams that the OxygenXML diagram run makes into
     DiagramsInfo.xml: schema, component (id, type, path), diagram (file) and area (coords, compID). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/components">
    <diagrams>
      <schema name="{@schema}" namespace="{@namespace}">
        <xsl:for-each select="component">
          <component id="{@id}" type="{@kind}" path="{@name}">
            <diagram file="{@image}">
              <xsl:for-each select="ref">
                <area coords="{@x1},{@y1},{@x2},{@y2}" compID="{@to}"/>
              </xsl:for-each>
            </diagram>
          </component>
        </xsl:for-each>
      </schema>
    </diagrams>
  </xsl:template>
</xsl:stylesheet>
