package com.syrenix.html;

import com.syrenix.element.table.ContentWriter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/**
 * Paragraph and character style sheet
 */
final class StyleSheet {

	/** -*/
	private static final int CHUNK = 128;

	/** */
	private static final String[] HEADINGS = new String[] {
			"NAMED RULES (generated from paragraph styles)",
			"NAMED RULES (generated from character styles)",
			"NAMED RULES (generated from character styles for hyperlinks)"
	};
	/** */
	private CssRule[] styleById;
	/** */
	private CssRule[] styleByGroup;
	/** backlink */
	private RenderContext owner;

	/**
	 * Default constructor.
	 */
	private StyleSheet() {
		super();
		this.styleById = new CssRule[CHUNK];
		this.styleByGroup = new CssRule[CHUNK];
	}

	/**
	 * Factory method
	 *
	 * @param context owner
	 * @return stylesheet
	 */
	static StyleSheet obtain(RenderContext context) {
		StyleSheet ss;
		if ((ss = RenderContext.styleSheetPool) != null) {
			RenderContext.styleSheetPool = null;
		} else {
			ss = new StyleSheet();
		}
		ss.owner = context;
		return ss;
	}

	/**
	 * Resets this instance for reuse
	 */
	void reset() {
		Arrays.fill(this.styleById, null);
		Arrays.fill(this.styleByGroup, null);
		if (RenderContext.styleSheetPool == null) {
			RenderContext.styleSheetPool = this;
		}
		this.owner = null;
	}

	/**
	 * Preallocates random access tables
	 *
	 * @param rules -
	 */
	private CssRule[] grow(CssRule[] rules, int id) {
		// Rounds up to the next multiple of CHUNK above id, so id always fits. Example: id 130
		// gives 258 - 2 = 256, and id 128 gives 256.
		int n = id + CHUNK;
		n -= n % CHUNK;

		CssRule[] indexes = new CssRule[n];
		System.arraycopy(rules, 0, indexes, 0, rules.length);
		return indexes;
	}

	/**
	 * @param style ParaStyle or CharStyle
	 * @return CSS rules of this style (several for hyperlinks)
	 */
	CssRule getOrCreate(StyleElement style) {
		final int id = style.id;
		CssRule result;

		// An id beyond the table means no rule has been created for it yet.
		if (this.styleById.length > id
				&& (result = this.styleById[id]) != null) {
			return result; // a previously created rule
		}
		// A new rule
		result = CssRule.obtain(this.owner);
		result.setStyle(style);
		// Adjust the clash with other style names
		// ---------------------------------------
		if (style.groupName != null) {
			final int group = style.groupId;
			if (group < this.styleByGroup.length) {
				CssRule cr = this.styleByGroup[group];
				if (cr != null) { // test the clash for the same name
					// Walks the clash chain for this group name. A rule with identical properties
					// is reused; otherwise the new rule gets the next index after the chain's
					// last, skipping names already known to the CSS context.
					while (true) {
						if (result.sameAs(cr)) {
							// repetition, just change referenced style
							result.recycle();
							result = cr;
							break;
						} else if (cr.next == null) {
							// add a clash
							final CssContext context = (CssContext)
									this.owner.document.getCssContext();

							int index = cr.getIndex();
							do {
								index += 1;
								result.setIndex(index);
							} while (context.containsName(result.key));
							cr.next = result;
							break;
						}
						cr = cr.next;
					}
				} else { // the first of its group
					this.styleByGroup[group] = result;
				}

			} else { // a new style group
				this.styleByGroup = grow(this.styleByGroup, group);
				this.styleByGroup[group] = result;
			}
		}
		// Store the style in the direct access table by its id
		if (this.styleById.length <= id) {
			this.styleById = grow(this.styleById, id);
		}
		// Several style ids may map to one shared rule.
		this.styleById[id] = result;

		return result;
	}

	/**
	 * Writes all rule sets to CSS
	 * <p>
	 * <ul>
	 * <li>Class rules from paragraph styles</li>
	 * <li>Class rules from character styles</li>
	 * </ul>
	 *
	 * @param cw -
	 */
	void write(ContentWriter cw, boolean lf) {
		final Vector rules = new Vector();

		int i = this.styleByGroup.length;
		while (--i >= 0) {

			CssRule r = this.styleByGroup[i];
			if (r != null) {
				// Only rules marked as used through appendTo are written.
				if (r.index != 0) {
					rules.add(r);
				}
				while ((r = r.next) != null) {
					if (r.index != 0) {
						rules.add(r);
					}
				}
			}
		}
		final int numRules = rules.size();
		if (numRules > 0) {
			Collections.sort(rules);
			int kind = -1;
			boolean isCommented = false; // current state of writer flag

			for (i = 0; i < numRules; i++) {
				final CssRule r = (CssRule) rules.get(i);
				final int k = r.getKind();
				// A heading is written once per kind; HEADINGS is indexed by getKind, which is
				// 0..2.
				if (k != kind) {
					if (this.owner.options.withComments) {
						if (lf) {
							cw.newLine();
							lf = false;
						}
						RenderContext.writeHeading(cw, HEADINGS[k]);
						isCommented = false;
					}
					kind = k;
				}
				isCommented = r.write(cw, lf, isCommented);
				lf = true;
			}
		}

	}
}
