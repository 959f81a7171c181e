/*
 * Supplies the value of an element or attribute that a compiled query calculates instead of
 * storing. Each read re-runs the query against the record in the given evaluation context, then
 * shapes the result by the multi-valued flag fixed at construction. Query failures are rethrown as
 * generator errors that name the element type or attribute, and assigning a value is always
 * refused with an error.
 */
package com.syrenix.element.table;

import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.StringUtil;
import com.syrenix.schema.AttributeType;
import com.syrenix.schema.ElementType;

public final class FormulaValueEvaluator implements ValueSource {

	// MESSAGES
	
	private static final String ELEMENT_ERROR_FORMAT = 
		"at Formula Expression for Calculated Element Value of Element Type '%1%'";
	
	/**
	 * %1% takes the attribute name and %2% its element type's name, in the order evaluate passes
	 * them.
	 */
	private static final String ATTRIBUTE_ERROR_FORMAT = 
		"at Formula Expression for Calculated Attribute '%1%' in Element Type '%2%'";
	
	// INSTANCE DATA
	
	private FlexQuery query;
	/**
	 * Only one of elementType and attributeType is set, by whichever constructor runs; evaluate
	 * and assignValue choose their message by testing elementType for null.
	 */
	private ElementType elementType = null;
	private AttributeType attributeType = null;
	/**
	 * Copied once from the type at construction and never changed afterwards.
	 */
	private boolean multiValued;

	public FormulaValueEvaluator(FlexQuery query, ElementType elementType) {
		super();
		this.query = query;
		this.elementType = elementType;
		this.multiValued = elementType.isMultiValued();
	}

	public FormulaValueEvaluator(FlexQuery query, AttributeType attributeType) {
		super();
		this.query = query;
		this.attributeType = attributeType;
		this.multiValued = attributeType.isMultiValued();
	}

	/**
	 * Every read method goes through here, so each call evaluates the query again; no result is
	 * kept between calls.
	 */
	private Object evaluate(ElementRecord record, EvalContext context) throws GeneratorException {
		try {
			return context.evaluate(query, record);

		} catch (FlexQueryException e) {
			String reason;
			if (elementType != null) {
				reason = StringUtil.format(ELEMENT_ERROR_FORMAT, elementType.getName());
			} else {
				reason = StringUtil.format(ATTRIBUTE_ERROR_FORMAT, attributeType.getAttributeName(), attributeType.getElementType().getName());
			}
			throw new GeneratorException(e, reason);
		}
	}

	/**
	 * For a multi-valued query, a result that is not an Object[] (including null) gives false.
	 * Otherwise it is true when any entry equals match, or when any entry is null if match is
	 * null; e.g. result {"a","b"} with match "b" gives true. A single-valued result is compared
	 * with equals, and null matches only null.
	 */
	public boolean matchesValue(ElementRecord record, EvalContext context, Object match) throws GeneratorException {
		final Object x = evaluate(record, context);
		if (multiValued) {
			if (x instanceof Object[]) {
				final Object[] values = (Object[])x;
				if (match != null) {
					// Scans from the last index down to 0; the order does not change the answer.
					for(int i=values.length; --i >= 0; ) {
						if (match.equals(values[i])) {
							return true;
						}
					}
				} else {
					for(int i=values.length; --i >= 0; ) {
						if (values[i] == null) {
							return true;
						}
					}
				}
			}
			return false;
		}
		return (x != null ? x.equals(match) : match == null);
	}
	
	public Object getValue(ElementRecord record, EvalContext context) throws GeneratorException {
		Object x = evaluate(record, context);
		// A multi-valued result is reduced to its first entry, and an empty array becomes null:
		// {"x","y"} gives "x", and {} gives null.
		if (multiValued && x != null) {
			final Object[] values = (Object[])x;
			x = (values.length > 0 ? values[0] : null);
		}
		return x;
	}
	
	public Object[] getValues(ElementRecord record, EvalContext context) throws GeneratorException {
		final Object x = evaluate(record, context);
		// Null becomes the shared RecordUtil.EMPTY_VALUES, a single value is wrapped in a
		// one-element array, and a multi-valued result is returned as the array itself.
		return (x != null ? (multiValued ? (Object[])x : new Object[] {x}) : 
			RecordUtil.EMPTY_VALUES);
	}

	public Object getRawValue(ElementRecord record, EvalContext context) throws GeneratorException {
		return evaluate(record, context);
	}

	/**
	 * Always throws, because the value comes from the query. For an attribute the message reads as
	 * element global name, then /@, then attribute name, since the format puts %2% before %1%.
	 */
	public Object assignValue(ElementRecord record, Object value) throws GeneratorException {
		String reason;
		if (elementType != null) {
			reason = StringUtil.format("The value of element of '%1%' type is dynamically calculated and cannot be assigned.", 
					elementType.getName());
		} else {
			reason = StringUtil.format("The value of attribute '%2%/@%1%' is dynamically calculated and cannot be assigned.", 
					attributeType.getAttributeName(), attributeType.getElementType().getGlobalName());
		}
		throw new GeneratorException(reason);
	}
	
}
