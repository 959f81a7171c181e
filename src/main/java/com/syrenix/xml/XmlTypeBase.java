package com.syrenix.xml;

/**
 * Base of the XML schema types (simple types read from a DTD or an XSD).
 */
public abstract class XmlTypeBase
{
}
