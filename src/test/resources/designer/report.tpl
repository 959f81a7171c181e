<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="shop" product="Shop" rootType="shop" version="1.0">
  <element type="1" name="Report">
    <element section="header" type="2" height="18">
      <expr name="source">"Books of " + getAttrValue("name")</expr>
    </element>
    <element targetTypes="book" type="1" height="30" mode="8" color="#3366CC">
      <element type="2">
        <expr name="source">getAttrValue("title")</expr>
      </element>
    </element>
    <element type="12" name="Prices" height="40">
      <element targetTypes="book" type="13">
        <element section="cells" type="14">
          <expr name="source">getAttrValue("price")</expr>
        </element>
      </element>
    </element>
    <element queryKey="label" type="3">
      <expr name="query">"EUR"</expr>
    </element>
  </element>
</template>
