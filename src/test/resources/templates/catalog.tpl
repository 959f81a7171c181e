<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="XML" product="Book Catalog" rootType="catalog" version="1.0">
  <param name="heading" type="java.lang.String">"Books in stock"</param>
  <style kind="0" measure="14" name="Heading"/>
  <style kind="1" measure="9.5" name="Price"/>
  <output format="TXT">
    <setting name="txt.encoding">UTF-8</setting>
  </output>
  <element type="1">
    <element queryKey="currency" type="3">
      <expr name="query">"EUR"</expr>
    </element>
    <element section="header" type="2">
      <attr id="34734081" value="true"/>
      <expr name="source">"Catalog: " + name</expr>
    </element>
    <element type="12">
      <attr id="100663297" value="1"/>
      <attr id="100663298" value="100"/>
      <element section="header" type="13">
        <element height="12" section="cells" type="14" width="200" x="0">
          <expr name="source">"Title"</expr>
        </element>
        <element height="12" section="cells" type="14" width="100" x="200">
          <expr name="source">"Price"</expr>
        </element>
      </element>
      <element targetTypes="book" type="13">
        <expr name="condition">price &gt; 0</expr>
        <expr name="sortKey">author</expr>
        <expr name="sortKey">title</expr>
        <element queryKey="currency" type="3"/>
        <element height="12" section="cells" type="14" width="200" x="0">
          <expr name="source">title + " (" + author + ")"</expr>
        </element>
        <element height="12" section="cells" type="14" width="100" x="200">
          <expr name="source">price + tax</expr>
        </element>
      </element>
    </element>
    <element disabled="true" type="2">
      <expr name="source">"Draft:
  not printed"</expr>
    </element>
  </element>
</template>
