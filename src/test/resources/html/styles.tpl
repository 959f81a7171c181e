<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="shop" product="Shop" rootType="shop" version="1.0">
  <style kind="0" measure="18" name="Heading 1"/>
  <style kind="0" measure="12" name="Heading_1"/>
  <style kind="1" measure="9" name="Note */ end"/>
  <output format="HTML">
    <setting name="html.output.css.units">pixels</setting>
    <setting name="html.output.css.namedRules.descriptions">true</setting>
    <setting name="html.text.renderEmbeddedHTML">true</setting>
    <setting name="html.text.renderLineBreaks">false</setting>
  </output>
  <element type="1">
    <element style="Heading 1" type="2">
      <expr name="source">"&lt;b&gt;One&lt;/b&gt;\nTwo"</expr>
    </element>
    <element style="Heading_1" type="2">
      <expr name="source">"Three"</expr>
    </element>
    <element style="Note */ end" type="2">
      <expr name="source">"Four"</expr>
    </element>
    <element type="12">
      <attr id="100663299" value="1"/>
      <attr id="104857601" value="30"/>
      <attr id="104857602" value="30"/>
      <attr id="106954753" value="true"/>
      <attr id="105906177" value="1"/>
      <attr id="105906178" value="1"/>
      <attr id="105906179" value="#000080"/>
      <attr id="105906433" value="1"/>
      <attr id="105906434" value="1"/>
      <attr id="105906435" value="#000080"/>
      <attr id="105906689" value="2"/>
      <attr id="105906945" value="2"/>
      <element type="13">
        <element section="cells" type="14">
          <attr id="134217729" value="3"/>
          <attr id="134217730" value="50"/>
          <attr id="139460609" value="true"/>
          <expr name="source">"No."</expr>
        </element>
        <element section="cells" type="14">
          <attr id="134217729" value="1"/>
          <attr id="134217730" value="150"/>
          <attr id="140509185" value="6"/>
          <expr name="source">"Title"</expr>
        </element>
        <element section="cells" type="14">
          <attr id="134217729" value="2"/>
          <attr id="134217730" value="100"/>
          <expr name="source">"Price"</expr>
        </element>
      </element>
    </element>
  </element>
</template>
