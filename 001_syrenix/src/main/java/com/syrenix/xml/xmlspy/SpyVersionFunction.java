package com.syrenix.xml.xmlspy;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.ArgumentType;
import com.syrenix.api.flexquery.Evaluation;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.flexquery.SimpleFunction;
import com.syrenix.api.template.TemplateParamContext;
import com.syrenix.xml.XmlConstants;

/**
 * The FlexQuery function 'spyVersion'.
 */
public final class SpyVersionFunction extends SimpleFunction {

    public static void registerSpyVersion(FunctionRegistry registry) {
        registry.register(
            "spyVersion", 
            (ArgumentType[]) null, 
            XmlConstants.templateParamClasses, 
            new SpyVersionFunction()
        );
    }

    /**
     * Unlike spyFinish there is no null check, so the environment must carry a SpyKit whenever
     * spyVersion is evaluated.
     */
    public Object evaluate(Evaluation evaluation) throws SyreNixException {
        SpyKit spy = (SpyKit)
        	((TemplateParamContext)evaluation.getContext()).getEnvironment().getExtensionObject();
        return spy.getVersion();
    }
}
