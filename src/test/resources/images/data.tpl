<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="shop" product="Shop" rootType="shop" version="1.0">
  <param name="missing" type="java.lang.Boolean">false</param>
  <element type="1">
    <element type="11">
      <attr id="188743682" value="true"/>
      <attr id="188743684" value="9"/>
      <expr name="source">logoData</expr>
      <expr name="altText">"Logo"</expr>
    </element>
    <element type="11">
      <expr name="condition">getParam("missing")</expr>
      <expr name="source">"missing.png"</expr>
    </element>
  </element>
</template>
