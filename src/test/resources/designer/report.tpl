<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="shop" product="Shop" rootType="shop" version="1.0">
  <element name="Report" type="1">
    <element height="18" section="header" type="2">
      <expr name="source">"Books of " + getAttrValue("name")</expr>
    </element>
    <element color="#3366CC" height="30" mode="8" targetTypes="book" type="1">
      <element type="2">
        <expr name="source">getAttrValue("title")</expr>
      </element>
    </element>
    <element height="40" name="Prices" type="12">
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
