/*
 * Implements the oxygenGenerateXSDDiagrams query function. Registration declares four typed
 * arguments; evaluate reads them, takes the Kit from the generator environment and hands the
 * diagram work to it. Kit's boolean result comes back as Boolean.TRUE or FALSE, and exceptions
 * other than SyreNixException are wrapped in one.
 */
package com.syrenix.xml.OxygenXML;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.AbstractFlexQuery;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.flexquery.FunctionArgument;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.xml.XmlConstants;

import java.util.Map;
import java.util.Vector;

final class GenerateDiagramsFunction extends AbstractFlexQuery
{
    /**
     * Arguments are read below as arguments[0..3] in exactly this order: xsdURI, outDir, components,
     * options.
     */
    static void register(FunctionRegistry fq)
    {
        fq.addFunction("oxygenGenerateXSDDiagrams", new FunctionArgument[]
        {
            new FunctionArgument("xsdURI", STRING_TYPE),
            new FunctionArgument("outDir", STRING_TYPE),
            new FunctionArgument("components", VECTOR_TYPE),
            new FunctionArgument("options", MAP_TYPE)
        }, XmlConstants.gomClasses, new GenerateDiagramsFunction());
    }

    public Object evaluate(FlexQueryRuntime call)
        throws SyreNixException
    {
        GOMContext context = (GOMContext)call.getContext();
        // If the generator has no diagram kit, the function returns FALSE without calling
        // anything.
        Kit kit = (Kit)context.getEnvironment().getExtensionObject();

        // All four arguments are evaluated even when kit is null.
        String xsdURI = (String)arguments[0].evaluate(call);
        String outDir = (String)arguments[1].evaluate(call);
        Vector components = (Vector)arguments[2].evaluate(call);
        Map options = (Map)arguments[3].evaluate(call);

	try
	{
	    // The && short-circuits, so generateDiagrams runs only with a kit. Kit also returns false
	    // when no command is configured, which gives FALSE here too.
	    return kit != null && kit.generateDiagrams(context, xsdURI, outDir,
		components, options) ? Boolean.TRUE : Boolean.FALSE;
        }
	catch(SyreNixException e)
	{
	    // Rethrown as it is, so the general catch below does not wrap it again.
	    throw e;
	}
	catch(Exception e)
	{
	    // Catches the rest, such as an IOException from starting the external command or an
	    // InterruptedException from waiting for it.
	    throw new SyreNixException(e);
	}
    }
}
