<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="shop" product="Shop" rootType="shop" version="1.0">
  <param name="title" type="java.lang.String">"Price list"</param>
  <output format="TXT">
    <setting name="txt.encoding">UTF-8</setting>
  </output>
  <element type="1">
    <element queryKey="label" type="3">
      <expr name="query">getAttrValue("title") + " by " + getAttrValue("author")</expr>
    </element>
    <element queryKey="currency" type="3">
      <expr name="query">"EUR"</expr>
    </element>
    <element attribute="total" elementType="book" type="4">
      <expr name="formula">toNumber(getAttrValue("price")) + toNumber(getAttrValue("tax"))</expr>
    </element>
    <element section="header" type="2">
      <expr name="source">getParam("title") + " of " + getAttrValue("name")</expr>
    </element>
    <element targetTypes="book" type="1">
      <element type="2">
        <expr name="source">name + " " + getAttrValue("id") + ": " + value</expr>
      </element>
    </element>
    <element type="12">
      <element section="header" type="13">
        <element section="cells" type="14">
          <expr name="source">"Book"</expr>
        </element>
        <element section="cells" type="14">
          <expr name="source">"Total " + getVar("currency")</expr>
        </element>
      </element>
      <element targetTypes="book" type="13">
        <expr name="condition">toNumber(getAttrValue("price")) &gt; 0</expr>
        <expr name="sortKey">getAttrValue("author")</expr>
        <expr name="sortKey">getAttrValue("title")</expr>
        <element queryKey="label" type="3"/>
        <element section="cells" type="14">
          <expr name="source">getVar("label")</expr>
        </element>
        <element section="cells" type="14">
          <expr name="source">getAttrValue("total")</expr>
        </element>
      </element>
    </element>
    <element disabled="true" type="2">
      <expr name="source">"Draft"</expr>
    </element>
  </element>
</template>
