<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="javadoc" product="Javadoc" rootType="RootDoc" version="1.0">
  <output format="TXT">
    <setting name="txt.encoding">UTF-8</setting>
  </output>
  <element type="1">
    <element targetTypes="PackageDoc" type="1">
      <element targetTypes="ClassDoc" type="1">
        <expr name="sortKey">getAttrValue("name")</expr>
        <element type="2">
          <expr name="source">getAttrValue("name") + " superclass: " + getAttrValue("superclass") + ", included: " + isIncluded(getAttrValue("superclass"))</expr>
        </element>
        <element targetTypes="MethodDoc" type="1">
          <element type="2">
            <expr name="source">getAttrValue("name") + " returnType: " + getAttrValue("returnType") + ", thrownExceptions: " + toVector(getAttrValue("thrownExceptions")) + ", paramTags: " + getAttrValue("paramTags")</expr>
          </element>
          <element targetTypes="SourcePosition" type="1">
            <element type="2">
              <expr name="source">"line " + getAttrValue("line")</expr>
            </element>
          </element>
        </element>
        <element targetTypes="FieldDoc" type="1">
          <element type="2">
            <expr name="source">getAttrValue("name") + " type: " + getAttrValue("type")</expr>
          </element>
        </element>
      </element>
    </element>
  </element>
</template>
