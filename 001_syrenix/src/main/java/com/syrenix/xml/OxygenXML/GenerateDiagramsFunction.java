package com.syrenix.xml.OxygenXML;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.FlexQueryFunction;
import com.syrenix.api.flexquery.FunctionCall;
import com.syrenix.api.flexquery.FunctionParam;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.xml.XmlConstants;

import java.util.Map;
import java.util.Vector;

final class GenerateDiagramsFunction extends FlexQueryFunction
{
    /**
     * Arguments are read below as args[0..3] in exactly this order: xsdURI, outDir, components,
     * options.
     */
    static void register(FunctionRegistry fq)
    {
        fq.registerFunction("oxygenGenerateXSDDiagrams", new FunctionParam[]
        {
            new FunctionParam("xsdURI", STRING_TYPE),
            new FunctionParam("outDir", STRING_TYPE),
            new FunctionParam("components", VECTOR_TYPE),
            new FunctionParam("options", MAP_TYPE)
        }, XmlConstants.gomClasses, new GenerateDiagramsFunction());
    }

    public Object execute(FunctionCall call)
        throws SyreNixException
    {
        GOMContext context = (GOMContext)call.getContext();
        // If the generator has no diagram kit, the function returns FALSE without calling
        // anything.
        Kit kit = (Kit)context.getGenerator().getDiagramKit();

        String xsdURI = (String)args[0].evaluate(call);
        String outDir = (String)args[1].evaluate(call);
        Vector components = (Vector)args[2].evaluate(call);
        Map options = (Map)args[3].evaluate(call);

	try
	{
	    return kit != null && kit.generateDiagrams(context, xsdURI, outDir,
		components, options) ? Boolean.TRUE : Boolean.FALSE;
        }
	catch(SyreNixException e)
	{
	    throw e;
	}
	catch(Exception e)
	{
	    throw new SyreNixException(e);
	}
    }
}
