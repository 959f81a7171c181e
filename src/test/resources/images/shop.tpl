<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="shop" product="Shop" rootType="shop" version="1.0">
  <output format="HTML">
    <setting name="html.output.markup">HTML</setting>
  </output>
  <element type="1">
    <element type="11">
      <attr id="184549377" value="5"/>
      <expr name="source">"src/test/resources/images/logo.png"</expr>
      <expr name="title">"Logo of " + getAttrValue("name")</expr>
    </element>
  </element>
</template>
