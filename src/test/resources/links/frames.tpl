<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="shop" product="Shop" rootType="shop" version="1.0">
  <element type="1">
    <element orientation="cols" type="16">
      <expr name="onload">"window.status='" + getAttrValue("name") + "'"</expr>
      <element name="index" type="17">
        <element targetTypes="book" type="1">
          <expr name="key">getAttrValue("id")</expr>
          <element type="2">
            <expr name="source">getAttrValue("title")</expr>
            <expr name="key">getAttrValue("id")</expr>
          </element>
        </element>
      </element>
      <element name="books" type="17" weight="3">
        <element targetTypes="book" type="1">
          <expr name="key">getAttrValue("id")</expr>
          <element type="2">
            <expr name="source">getAttrValue("title") + ": " + value</expr>
          </element>
        </element>
      </element>
      <element name="help" type="17">
        <expr name="source">"help.html"</expr>
      </element>
      <element name="empty" type="17"/>
    </element>
  </element>
</template>
