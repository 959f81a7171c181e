package com.syrenix.xml;

import com.syrenix.api.dsm.DSMException;

import java.util.Base64;
import java.util.HexFormat;

import javax.xml.datatype.DatatypeFactory;

/**
 * Turns the text of an XML value into a value of its schema type (see XmlSchemaType.createHandler).
 * DEFAULT and EnumValue keep the text.
 */
public class XmlValueType
{
    public static final XmlValueType DEFAULT = new XmlValueType();

    /**
     * The typed value of the text, read on the given node (prefixes, ID references); the text as
     * it is when it does not fit the type.
     */
    Object toValue(XmlNodeBase node, String text)
    {
        try {
            return convert(node, text.trim());
        }
        catch (Exception e) {
            return text;
        }
    }

    Object convert(XmlNodeBase node, String text) throws Exception { return text; }

    public static class NumberValue extends XmlValueType
    {
        Object convert(XmlNodeBase node, String text) { return Double.valueOf(text); }
    }

    public static class IntegerValue extends XmlValueType
    {
        Object convert(XmlNodeBase node, String text)
        {
            long l = Long.parseLong(text);
            return l == (int) l ? (Number) Integer.valueOf((int) l) : Long.valueOf(l);
        }
    }

    public static class BooleanValue extends XmlValueType
    {
        Object convert(XmlNodeBase node, String text)
        {
            if (text.equals("true") || text.equals("1")) return Boolean.TRUE;
            if (text.equals("false") || text.equals("0")) return Boolean.FALSE;
            throw new IllegalArgumentException(text);
        }
    }

    public static class DateTimeValue extends XmlValueType
    {
        Object convert(XmlNodeBase node, String text) throws Exception
        {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(text).toGregorianCalendar().getTime();
        }
    }

    public static class DateValue extends DateTimeValue { }

    public static class TimeValue extends DateTimeValue { }

    public static class Base64Value extends XmlValueType
    {
        Object convert(XmlNodeBase node, String text) { return Base64.getMimeDecoder().decode(text); }
    }

    public static class HexValue extends XmlValueType
    {
        Object convert(XmlNodeBase node, String text) { return HexFormat.of().parseHex(text); }
    }

    /**
     * An ID or IDREF value: a reference to the element with that ID.
     */
    public static class IdValue extends XmlValueType
    {
        Object convert(XmlNodeBase node, String text) { return new ElementIdRef(node.getDocument(), text); }
    }

    /**
     * A prefixed name, resolved against the namespaces in scope on the node.
     */
    public static class QNameValue extends XmlValueType
    {
        Object convert(XmlNodeBase node, String text) throws DSMException
        {
            return new QName(node.getNamespaceOf(text.substring(0, Math.max(text.indexOf(':'), 0))), text);
        }
    }

    public static class EnumValue extends XmlValueType
    {
        Object convert(XmlNodeBase node, String text) { return text; }
    }
}
