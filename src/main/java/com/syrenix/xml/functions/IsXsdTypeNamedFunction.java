/*
 * Registers the query function isXsdTypeNamed, whose QName and string arguments are evaluated at
 * each call and passed to XmlTypeHandler.isXsdTypeNamed.
 */
package com.syrenix.xml.functions;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.BooleanFlexQuery;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.flexquery.FunctionArgument;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.xml.QName;
import com.syrenix.xml.XmlConstants;
import com.syrenix.xml.XmlTypeHandler;

/**
 * isXsdTypeNamed(qName, typeName): whether the QName is the named built-in XML Schema type.
 */
public class IsXsdTypeNamedFunction
{
    public static void register(FunctionRegistry flexQuery)
    {
        // Argument 0 is cast to QName and argument 1 is read as a string, in the order of the
        // declared arguments.
        flexQuery.addFunction("isXsdTypeNamed", new FunctionArgument[] { new FunctionArgument("qName", QName.QNAME_TYPE),
            new FunctionArgument("typeName", FlexQueryTypes.STRING_TYPE) }, XmlConstants.gomClasses,
            new BooleanFlexQuery() { public Object evaluate(FlexQueryRuntime runtime) throws SyreNixException
                { return XmlTypeHandler.isXsdTypeNamed((QName) evaluateArgument(runtime, 0), evaluateString(runtime, 1)); }});
    }
}
