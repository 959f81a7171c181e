/*
 * Turns a template element's key expressions into hyperlinks. initialize must run first: it
 * compiles the match, context-element, title and frame queries, folds a constant frame query into
 * frameName, and compiles each key expression. For key mode 2 it also moves unique keys to the
 * front and sets how many leading keys are required. createHyperlink then checks the match query
 * and context element, evaluates every key, asks the context's set factory for a hyperlink set,
 * and adds a title and target frame when their queries give text.
 */
package com.syrenix.element.table;

import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FlexQueryRuntime;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.generator.GOMElement;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.template.DocumentLinkHost;
import com.syrenix.api.template.Template;
import com.syrenix.engine.StringUtil;
import com.syrenix.templates.ElementDocument;
import com.syrenix.templates.ElementNodeBase;
import com.syrenix.template.TemplateImpl;

public final class HyperlinkElement extends ElementNodeBase implements HyperlinkFactory, DocumentLinkHost {
	
	// STATE
	
	private ElementDocument host;
	
	// COMPILED DATA
	
	private FlexQuery matchQuery = null;
	private FlexQuery contextElementQuery = null;
	private FlexQuery titleQuery = null;
	private FlexQuery frameQuery = null;
	
	/**
	 * Set only when the frame query is constant: its trimmed text, or StringUtil.NO_FRAME_NAME
	 * when blank. Null means the frame query is evaluated for each link.
	 */
	private String frameName = null;

	/**
	 * Count of leading key expressions treated as required; createHyperlink starts its required
	 * count from it.
	 */
	private int keyCount;
	
	// INITIALIZATION
	
	HyperlinkElement() {
		super();
	}
	
	public void initialize(ElementDefinition type, ElementDocument host) throws GeneratorException {
		this.host = host;
		
		final TemplateImpl template = type.template;
		this.matchQuery = template.compileElementQuery(this);
	
		// q is reused below to hold the constant frame value.
		String q = getContextElementExpression();
		if (StringUtil.hasText(q)) {
			this.contextElementQuery = template.compileQuery(q, GOMElement.CLASS, this, 
					GeneratorConstants.LABEL_CONTEXT_ELEMENT);
		}
	
		if (StringUtil.hasText(getTitleExpression())) {
			this.titleQuery = template.compileQuery(getTitleExpression(), 
				FlexQueryTypes.STRING_TYPE, this, 
				"at Hyperlink Title Expression");
		}

		if (StringUtil.hasText(getFrameExpression())) {
			this.frameQuery = template.compileQuery(getFrameExpression(), 
				FlexQueryTypes.STRING_TYPE, this, 
				"at Hyperlink Targeted Frame Name Expression");
			
			if (frameQuery != null) {
				try {
					final FlexQueryRuntime qctx = template.getQueryContext();
					// A constant frame query is evaluated once here, so createHyperlink can skip
					// evaluating it per link.
					if (frameQuery.isConstant(qctx)) {
						final Object x = qctx.evaluate(frameQuery);
						q = (x != null ? x.toString() : null);
						frameName = (StringUtil.isBlank(q) ? 
								StringUtil.NO_FRAME_NAME : q.trim());
					}
				} catch(FlexQueryException e) {
					throw FlexQueryRegistry.toGeneratorException(e, this, "at Hyperlink Targeted Frame Name Expression");
				}
			}
		}
		
		if (this.keys != null) {
			this.keyCount = 0;
			final KeyExpression[] expressions = (KeyExpression[])this.keys;
			final int nkeys = expressions.length;
			if (nkeys > 0) {

				for(int i=0; i<nkeys; i++) {
					expressions[i].compile(template, this, "at Hyperlink Key Expression");
				}

				// put all unique keys in the front.	

				if (keyMode == 2) {
					for(int i=0; i<nkeys; i++) {
						KeyExpression expr = expressions[i];
						if (expr.isUnique()) {
							if (keyCount < i) {
								expressions[i] = expressions[keyCount];
								expressions[keyCount] = expr;
							}
							keyCount++;
						}
					}
					// With no unique key, the first expression alone counts as required.
					if (keyCount == 0) {
						keyCount = 1;
					}
					
				} else {
					// In other key modes every expression counts as required.
					keyCount = nkeys;
				}
			}
		}
	}

	/* implements DocumentLinkHost */
	
	public String getDocumentTitle() {
		return StringUtil.format("at Document HyperLink\n%1%", host.getDocumentTitle());
	}
	
	public Template getTemplate() {
		return host.getTemplate();
	}
	
	public String getFrameName() {
		return frameName;
	}
	
	/* implements HyperlinkFactory */
	
	public Hyperlink createHyperlink(EvalContext context, boolean skip) throws GeneratorException {
		// No keys, or a skip request while skipIfNested is set, gives no link.
		if (this.keys == null || (skip && skipIfNested)) {
			return null;
		}
		if (matchQuery != null && !context.matchesQuery(matchQuery, this)) {
			return null;
		}
		
		final boolean enclosed;
		if (contextElementQuery != null) {
			final ElementRecord scope;
			try {
				scope = context.evaluateElement(contextElementQuery, this.contextElementType);
			} catch(FlexQueryException e) {
				throw new GeneratorException(e, this, GeneratorConstants.LABEL_CONTEXT_ELEMENT);
			} catch(DSMException e) {
				throw new GeneratorException(e, this);
			}
			// A context element query that finds nothing gives no link, and no scope has been
			// opened yet.
			if (scope == null) {
				return null;
			}
			
			// If enterScope opens a scope, every return after this point must call endScope.
			enclosed = context.enterScope(scope);
			
		} else {
			enclosed = false;
			// Without a context query, a declared context element type must still match the
			// current context element.
			if (contextElementType != null) {
				try {
					if (!context.getContext().matches(contextElementType)) {
						return null;
					}
				} catch(DSMException e) {
					throw new GeneratorException(e, this);
				}
			}
		}
		
		final KeyExpression[] expressions = (KeyExpression[])this.keys;
		final int count = expressions.length;
		// singleKeys is sized for all expressions, and nkeys indexes both it and multiKeys, so a
		// slot filled in one array stays null in the other.
		final Object[] singleKeys = new Object[count];
		Object[][] multiKeys = null;

		int capacity = 0;
		int nkeys = 0;
		int required = this.keyCount;

		for(int i=0; i<count; i++) {
			final KeyExpression expression = expressions[i];
			final Object value = expression.getValue(context);

			// A null key value gives no link, closing the scope first.
			if (value == null) {
				if (enclosed) {
					context.endScope();
				}
				return null;
			}
			// MISSING means the value cannot be provided yet. For one of the leading required keys
			// it lowers required, and reaching zero ends the loop early; an empty multi-valued
			// result is handled the same way.
			if (value != MissingValue.MISSING) {
				
				if (!expression.multiValued) {
					// single-valued expression
					
					singleKeys[nkeys++] = value;
					
				} else {
					// multi-valued expression

					final Object[] values = (Object[])value;
					final int len = values.length;
					if (len > 0) {
						// capacity is the largest multi-value length seen, e.g. arrays of length 2
						// and 3 give 3.
						if (capacity < len) {
							capacity = len;
						}
						if (multiKeys == null) {
							multiKeys = new Object[count][];
						}
						multiKeys[nkeys++] = values;
						
					} else if (i < this.keyCount) {
						if (--required <= 0) {
							break;
						}
					}
				}
				
			} else if (i < this.keyCount) {
				// required value cannot be provided now
				
				if (--required <= 0) {
					break;
				}
			}
		}
		
		Hyperlink hyperlink = null;
		// When no key gave a value, no set is built and the result stays null.
		if (nkeys > 0) {
			final HyperlinkSetFactory repository = context.getSetFactory();
			final HyperlinkSet set = (multiKeys != null ? 
				repository.createSet(context, singleKeys, nkeys, multiKeys, capacity, keyMode, required) :
				repository.createSet(context, singleKeys, nkeys, keyMode, required));

			if (set != null) {
				hyperlink = new Hyperlink(set);
				if (titleQuery != null) {
					try {
						// A title that is empty after trimming is not set.
						final String t = context.evaluateString(titleQuery).trim();
						if (t.length() > 0) {
							hyperlink.title = t;
						}
					} catch(FlexQueryException e) {
						throw FlexQueryRegistry.toGeneratorException(e, this, "at Hyperlink Title Expression");
					}
				}
				if (frameQuery != null) {
					try {
						// The folded frameName is used when present; otherwise the frame query
						// runs now. Target and frame mode are set only for non-empty text.
						final String t = (frameName != null ? frameName : 
							context.evaluateString(frameQuery).trim());
						if (t.length() > 0) {
							hyperlink.target    = t;
							hyperlink.frameMode = this.frameMode;
						}
					} catch(FlexQueryException e) {
						throw FlexQueryRegistry.toGeneratorException(e, this, "at Hyperlink Targeted Frame Name Expression");
					}
				}
			}
		}
		// Closes the scope opened by enterScope above.
		if (enclosed) {
			context.endScope();
		}
		return hyperlink;
	}
	
}
