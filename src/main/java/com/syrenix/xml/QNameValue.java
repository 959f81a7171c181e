package com.syrenix.xml;

import com.syrenix.api.dsm.DSMAttr;
import com.syrenix.engine.StringUtil;

import org.w3c.dom.Attr;
import org.w3c.dom.TypeInfo;

/**
 * An attribute of an XML element: its qualified name, the text as written (the raw value) and
 * the value of its DTD or XSD type (an ElementIdRef for ID and IDREF, a number, a date ...).
 */
public class QNameValue extends QName implements DSMAttr
{
    private final XmlNodeBase owner;
    private final Attr attr;
    private final XmlValueType handler;
    private final boolean list;
    private Object[] values;

    QNameValue(XmlNodeBase owner, Attr attr)
    {
        super(attr.getNamespaceURI(), attr.getName());
        this.owner = owner;
        this.attr = attr;
        TypeInfo info = attr.getSchemaTypeInfo();
        String typeName = info != null ? info.getTypeName() : null;
        XmlSchemaType type = new XmlSchemaType();
        int i = typeName != null ? XmlTypeHandler.getSchemaTypeId(info.getTypeNamespace(), typeName) : -1;
        if (i >= 0) {
            type.setTypeCode(XmlConstants.builtinTypeCodes[i]);
            type.setBaseName(XmlConstants.builtinTypeNames[i]);
        }
        else if ((i = StringUtil.indexOf(typeName, XmlConstants.attrTypeNames)) >= 0) {
            type.setTypeCode(XmlConstants.attrTypeCodes[i]);
        }
        handler = type.createHandler();
        list = StringUtil.indexOf(typeName, XmlConstants.listAttrTypeNames) >= 0;
    }

    /**
     * Drops the typed values, which are then read again from the DOM attribute.
     */
    public void reset() { values = null; }

    public String getName() { return attr.getName(); }

    public Object getValue()
    {
        Object[] v = getValues();
        return v.length > 0 ? v[0] : null;
    }

    /**
     * One value, or one per token for list types (IDREFS, NMTOKENS, ENTITIES).
     */
    public Object[] getValues()
    {
        if (values == null) {
            String[] texts = list ? attr.getValue().trim().split("\\s+") : new String[] { attr.getValue() };
            values = new Object[texts.length];
            for (int i = 0; i < texts.length; i++) values[i] = handler.toValue(owner, texts[i]);
        }
        return values;
    }

    public Object getRawValue() { return attr.getValue(); }

    public Object setValue(Object value)
    {
        String old = attr.getValue();
        attr.setValue(value != null ? value.toString() : StringUtil.EMPTY);
        reset();
        return old;
    }
}
