<?xml version="1.0" encoding="UTF-8"?>
<template dataSource="javadoc" product="Javadoc" rootType="RootDoc" version="1.0">
  <param name="out" type="java.lang.Object">getOption("-d")</param>
  <output format="TXT">
    <setting name="txt.encoding">UTF-8</setting>
  </output>
  <element type="1">
    <element type="2">
      <expr name="source">"Output: " + getParam("out")</expr>
    </element>
    <element targetTypes="PackageDoc" type="1">
      <element type="2">
        <expr name="source">"package " + getAttrValue("name")</expr>
      </element>
      <element targetTypes="ClassDoc" type="1">
        <expr name="sortKey">getAttrValue("name")</expr>
        <element type="2">
          <expr name="source">getAttrValue("modifiers") + " class " + getAttrValue("qualifiedName") + ": " + getAttrValue("commentText")</expr>
        </element>
        <element targetTypes="ConstructorDoc,MethodDoc" type="1">
          <element type="2">
            <expr name="source">"  " + getAttrValue("name") + getAttrValue("flatSignature") + " " + getAttrValue("commentText")</expr>
          </element>
          <element targetTypes="ParamTag" type="1">
            <element type="2">
              <expr name="source">"    @param " + getAttrValue("parameterName") + " " + getAttrValue("parameterComment")</expr>
            </element>
          </element>
        </element>
      </element>
    </element>
  </element>
</template>
