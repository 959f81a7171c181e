<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="javadoc" product="Javadoc" rootType="RootDoc" version="1.0">
  <output format="TXT">
    <setting name="txt.encoding">UTF-8</setting>
  </output>
  <element type="1">
    <element targetTypes="PackageDoc" type="1">
      <element targetTypes="ClassDoc" type="1">
        <expr name="sortKey">getAttrValue("name")</expr>
        <element targetTypes="MethodDoc" type="1">
          <element type="2">
            <expr name="source">getAttrValue("containingClass") + "." + getAttrValue("name") + ": " + isOverriddenBy(getAttrValue("containingClass")) + " " + isOverriddenBy(getAttrValue("returnType"), getAttrValue("containingClass"))</expr>
          </element>
        </element>
      </element>
    </element>
  </element>
</template>
