<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="shop" product="Shop" rootType="shop" version="1.0">
  <style kind="0" measure="18" name="Heading 1"/>
  <style kind="1" measure="9" name="Note"/>
  <output format="HTML">
    <setting name="html.output.markup">HTML</setting>
  </output>
  <element type="1">
    <element section="header" style="Heading 1" type="2">
      <attr id="51380225" value="#ffffcc"/>
      <expr name="source">"Books of " + getAttrValue("name")</expr>
    </element>
    <element targetTypes="book" type="1">
      <element type="2">
        <attr id="34734081" value="true"/>
        <expr name="source">getAttrValue("title") + " &amp; more"</expr>
      </element>
      <element style="Note" type="2">
        <expr name="source">value</expr>
      </element>
    </element>
    <element type="15">
      <attr id="268435457" value="1"/>
      <attr id="268435459" value="#336699"/>
      <attr id="268435460" value="1"/>
      <attr id="269484034" value="45"/>
    </element>
    <element type="12">
      <attr id="100663297" value="1"/>
      <attr id="100663298" value="80"/>
      <attr id="103809025" value="1"/>
      <element section="header" type="13">
        <element section="cells" type="14">
          <attr id="134217729" value="1"/>
          <attr id="134217730" value="200"/>
          <expr name="source">"Book"</expr>
        </element>
        <element section="cells" type="14">
          <attr id="134217729" value="1"/>
          <attr id="134217730" value="100"/>
          <attr id="135270401" value="2"/>
          <expr name="source">"Price"</expr>
        </element>
      </element>
      <element targetTypes="book" type="13">
        <expr name="condition">toNumber(getAttrValue("price")) &gt; 0</expr>
        <expr name="sortKey">getAttrValue("title")</expr>
        <element section="cells" type="14">
          <attr id="134217730" value="200"/>
          <expr name="source">getAttrValue("title")</expr>
        </element>
        <element section="cells" type="14">
          <attr id="134217730" value="100"/>
          <attr id="135270401" value="2"/>
          <expr name="source">getAttrValue("price")</expr>
        </element>
      </element>
      <element section="footer" type="13">
        <element section="cells" type="14">
          <attr id="134217730" value="300"/>
          <attr id="137363457" value="#eeeeee"/>
          <expr name="source">"Prices in EUR"</expr>
        </element>
      </element>
    </element>
    <element preformatted="true" section="footer" type="2">
      <expr name="source">"Open  daily\nfrom 9"</expr>
    </element>
  </element>
</template>
