/*
 * A FlexQuery function, spyVersion, that takes no declared arguments and returns the version
 * reported by the SpyKit in the template parameter environment.
 */
package com.syrenix.xml.xmlspy;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.AbstractFlexQuery;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.flexquery.FunctionArgument;
import com.syrenix.api.template.TemplateParamContext;
import com.syrenix.xml.XmlConstants;

/**
 * The FlexQuery function 'spyVersion'.
 */
public final class SpyVersionFunction extends AbstractFlexQuery {

    public static void registerSpyVersion(FunctionRegistry registry) {
        registry.addFunction(
            "spyVersion", 
            (FunctionArgument[]) null, 
            XmlConstants.templateParamClasses, 
            new SpyVersionFunction()
        );
    }

    public Object evaluate(FlexQueryRuntime evaluation) throws SyreNixException {
        SpyKit spy = (SpyKit)
        	((TemplateParamContext)evaluation.getContext()).getEnvironment().getExtensionObject();
        // The environment's extension object must be a SpyKit here, because it is cast and used
        // with no null check.
        return spy.getVersion();
    }
}
