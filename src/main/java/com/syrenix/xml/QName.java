package com.syrenix.xml;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.FlexQueryContext;
import com.syrenix.api.flexquery.FlexQueryOperator;
import com.syrenix.api.flexquery.FlexQueryProperty;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.engine.StringUtil;

/**
 * A namespace-qualified XML name. Two QNames are equal when their namespace URIs and local parts
 * are; the prefix only serves toString.
 */
public class QName
{
    public static final Class QNAME_TYPE = QName.class;

    String namespaceUri;
    String localPart;
    String prefix;

    /**
     * Creates a name in no namespace from a plain or prefixed ("p:l") name.
     */
    public QName(String name)
    {
        this(null, name);
    }

    /**
     * Creates a name in the given namespace (null for none) from a plain or prefixed name.
     */
    public QName(String namespaceUri, String name)
    {
        int colon = name.indexOf(':');
        this.namespaceUri = namespaceUri != null ? namespaceUri : StringUtil.EMPTY;
        this.prefix = name.substring(0, Math.max(colon, 0));
        this.localPart = name.substring(colon + 1);
    }

    public String getNamespaceUri() { return namespaceUri; }

    public String getLocalPart() { return localPart; }

    public boolean equals(Object o)
    {
        return o instanceof QName && namespaceUri.equals(((QName) o).namespaceUri) && localPart.equals(((QName) o).localPart);
    }

    public int hashCode() { return namespaceUri.hashCode() * 31 + localPart.hashCode(); }

    public String toString() { return prefix.length() > 0 ? prefix + ':' + localPart : localPart; }

    /**
     * Registers the namespaceURI and localName properties of QName values.
     */
    static void registerFlexQueries(FunctionRegistry flexQuery)
    {
        flexQuery.addProperties(XmlConstants.gomClasses, QNAME_TYPE,
        new FlexQueryProperty[]
        {
            new FlexQueryProperty("namespaceURI", FlexQueryTypes.STRING_TYPE,
                new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException { return ((QName) nodValue).getNamespaceUri(); }}),
            new FlexQueryProperty("localName", FlexQueryTypes.STRING_TYPE,
                new FlexQueryOperator() { public Object apply(FlexQueryContext context, Object nodValue) throws SyreNixException { return ((QName) nodValue).getLocalPart(); }}),
        });
    }
}
