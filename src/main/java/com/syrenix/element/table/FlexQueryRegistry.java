package com.syrenix.element.table;

import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.flexquery.FunctionRegistry;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.template.TemplateLocation;
import com.syrenix.conversion.FormatFunction;
import com.syrenix.conversion.ToArrayFunction;
import com.syrenix.conversion.ToBinaryFunction;
import com.syrenix.conversion.ToBooleanFunction;
import com.syrenix.conversion.ToDateFunction;
import com.syrenix.conversion.ToEnumFunction;
import com.syrenix.conversion.ToIntFunction;
import com.syrenix.conversion.ToNumberFunction;
import com.syrenix.conversion.ToStringFunction;
import com.syrenix.conversion.ToVectorFunction;

/**
 * Registers the built-in FlexQuery functions and turns query errors into generator errors.
 */
public final class FlexQueryRegistry {

	private FlexQueryRegistry() {
	}

	/**
	 * Registers the conversion functions format, toArray, toBinary, toBoolean, toDate,
	 * toEnum, toInt, toNumber, toString and toVector (scope: everywhere), and the functions and
	 * properties of the generator object model (see GOMFunctions).
	 */
	public static void register(FunctionRegistry registry) {
		FormatFunction.registerFormat(registry);
		ToArrayFunction.registerToArray(registry);
		ToBinaryFunction.registerToBinary(registry);
		ToBooleanFunction.registerToBoolean(registry);
		ToDateFunction.registerToDate(registry);
		ToEnumFunction.registerToEnum(registry);
		ToIntFunction.registerToInt(registry);
		ToNumberFunction.registerToNumber(registry);
		ToStringFunction.registerToString(registry);
		ToVectorFunction.registerToVector(registry);
		GOMFunctions.register(registry);
	}

	/**
	 * Wraps a query error for the template location; the label becomes the error's context.
	 */
	public static GeneratorException toGeneratorException(FlexQueryException e, TemplateLocation host, String label) {
		return new GeneratorException(e, host, label);
	}
}
