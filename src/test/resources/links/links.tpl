<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="shop" product="Shop" rootType="shop" version="1.0">
  <element type="1">
    <element targetTypes="book" type="1">
      <element type="2">
        <expr name="source">getAttrValue("title")</expr>
        <expr name="key">getAttrValue("id")</expr>
        <expr name="title">"By " + getAttrValue("author")</expr>
      </element>
    </element>
    <element type="2">
      <expr name="source">"Music"</expr>
      <expr name="key">"b9"</expr>
    </element>
    <element targetTypes="book" type="1">
      <expr name="key">getAttrValue("id")</expr>
      <expr name="filter">getAttrValue("price") != "0"</expr>
      <element type="2">
        <expr name="source">getAttrValue("title") + ": " + value</expr>
      </element>
    </element>
  </element>
</template>
