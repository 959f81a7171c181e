package com.syrenix.html;

/**
 *
 * A set of rules which will be printed together
 */
final class RuleGroup {
	private CssRule[] rules;
	private int count;
	private CssRule hoverRule;
	private Selector selector;
	private int specificity;
	boolean dirty;

	/**
	 * Default constructor.
	 */
	private RuleGroup() {
		super();
		// Capacity is fixed at 4 and add never grows it, so a fifth add throws
		// ArrayIndexOutOfBoundsException.
		this.rules = new CssRule[4];
		this.count = 0;
		this.hoverRule = null;
		this.selector = null;
		this.dirty = false;
	}

	/**
	 * Factory method
	 *
	 * @param context -
	 * @return A new or recycled rule group
	 */
	static RuleGroup obtain(RenderContext context) {
		RuleGroup rg;
		if ((rg = RenderContext.ruleGroupPool) != null) {
			RenderContext.ruleGroupPool = null;
		} else {
			rg = new RuleGroup();
		}
		return rg;
	}

	/**
	 * Removes all style info and puts this instance back to the internal pool
	 */
	void reset() {
		// Single-slot pool; only count is reset, so old entries stay in the array until they are
		// overwritten.
		if (RenderContext.ruleGroupPool == null) {
			RenderContext.ruleGroupPool = this;
		}
		this.count = 0;
		this.hoverRule = null;
		this.selector = null;
		this.dirty = false;
	}

	/**
	 * @param ruleSet -
	 */
	void add(CssRule ruleSet) {
		this.rules[this.count++] = ruleSet;
	}

	/**
	 * @param ruleSet -
	 */
	void setHoverRule(CssRule ruleSet) {
		this.hoverRule = ruleSet;
	}

	/**
	 * @param selector -
	 * @param specificity -
	 */
	void setSelector(final Selector selector, final int specificity) {
		// The interned instance is kept. The argument is recycled afterwards, and recycle returns
		// early when it is its own canonical, so an interned selector survives.
		this.selector = selector.intern();
		this.specificity = specificity;
		selector.recycle();
	}

	/**
	 * @return -
	 */
	boolean isEmpty() {
		return this.count == 0 && this.hoverRule == null
				&& this.selector == null;
	}

	/**
	 * @return -
	 */
	boolean isSet() {
		int i = this.count;
		while (--i >= 0) {
			if (this.rules[i].hasValue()) {
				return true;
			}
		}
		return (this.hoverRule != null && this.hoverRule.hasValue())
				|| (this.selector != null && this.selector.hasValue());
	}

	/**
	 * @return CSS text for this rule-specific set of rules
	 */
	String toCss() {
		final StringBuffer xb = new StringBuffer();

		for (int i = 0; i < this.count; i++) {
			final CssRule r = this.rules[i];
			// Rules referenced from a group are marked as used on a; the hover rule is marked
			// 0x800 for a:hover.
			r.appendTo(xb, 0x0400);
		}
		if (this.hoverRule != null) {
			this.hoverRule.appendTo(xb, 0x0800);
		}
		if (this.selector != null) {
			this.selector.appendName(xb,
					this.specificity);
		}
		return xb.toString();
	}
}
