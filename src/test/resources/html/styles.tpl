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
  </element>
</template>
