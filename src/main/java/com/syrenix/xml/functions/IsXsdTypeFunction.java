/*
 * Registers the query function isXsdType, which takes one QName argument and answers by asking
 * XmlTypeHandler.isXsdType when a query evaluates it.
 */
package com.syrenix.xml.functions;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.BooleanFlexQuery;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.flexquery.FunctionArgument;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.xml.QName;
import com.syrenix.xml.XmlConstants;
import com.syrenix.xml.XmlTypeHandler;

/**
 * isXsdType(qName): whether the QName is a built-in XML Schema type.
 */
public class IsXsdTypeFunction
{
    public static void register(FunctionRegistry flexQuery)
    {
        // Argument 0 is evaluated at each call and cast to QName, matching the declared argument
        // type.
        flexQuery.addFunction("isXsdType", new FunctionArgument[] { new FunctionArgument("qName", QName.QNAME_TYPE) }, XmlConstants.gomClasses,
            new BooleanFlexQuery() { public Object evaluate(FlexQueryRuntime runtime) throws SyreNixException
                { return XmlTypeHandler.isXsdType((QName) evaluateArgument(runtime, 0)); }});
    }
}
