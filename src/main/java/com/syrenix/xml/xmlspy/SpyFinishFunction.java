/*
 * A FlexQuery function that finishes the SpyKit attached to the generator environment and reports
 * whether that succeeded.
 */
package com.syrenix.xml.xmlspy;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.flexquery.AbstractFlexQuery;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.xml.XmlConstants;

/**
 * The FlexQuery function registered under the names 'spyFinish'
 * and 'spyQuit'.
 */
public final class SpyFinishFunction extends AbstractFlexQuery {

    /**
     * One shared instance is registered under both names, with the GOM classes from XmlConstants.
     */
    public static void registerSpyFinish(FunctionRegistry registry) {
        registry.register(
            new String[] {
               "spyFinish",
               "spyQuit"
            },
            null, 
            new int[] {
               0,
               3
            },
            XmlConstants.gomClasses, 
            new SpyFinishFunction()
        );
    }

    public Object evaluate(FlexQueryRuntime evaluation) throws SyreNixException {
        GOMContext context = (GOMContext)evaluation.getContext();
        SpyKit spy = (SpyKit)context.getEnvironment().getExtensionObject();
        // A missing kit and a finish that returns false both give Boolean.FALSE, so callers get a
        // value instead of an exception.
        return (spy == null || !spy.finish(context)) ? Boolean.FALSE : Boolean.TRUE;
    }
}
