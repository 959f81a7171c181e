<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="spy" version="1.0">
  <element type="1">
    <element targetTypes="xs:element" type="1">
      <element type="2">
        <expr name="source">getAttrValue("name")</expr>
      </element>
      <element type="11">
        <expr name="altText">"Diagram of " + getAttrValue("name")</expr>
      </element>
    </element>
  </element>
</template>
