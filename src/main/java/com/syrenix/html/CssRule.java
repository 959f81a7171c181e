/*
 * Turns one paragraph or character style into CSS text. setStyle loads a font style into first
 * and, for type 0 only, a render state into second. StyleSheet then merges rules with equal
 * content through sameAs and gives clashing names a numbered key through setIndex. While the
 * document is written, appendTo ORs element bits into index and counts references. write later
 * prints only the selectors whose bits are set, so appendTo has to run first. Instances come from
 * and go back to a single static slot in RenderContext.
 */
package com.syrenix.html;

import com.syrenix.element.table.ContentWriter;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.StringUtil;

import java.util.Vector;

/**
 * A single (possibly anonymous, i.e. unnamed) CSS rule, possibly several of
 * 'class' rules may contain the same properties but be generated from names
 * styles
 */
final class CssRule extends LayoutItem {
	/**
	 * Copied from style.getType(): 1 gives a character kind in getKind, and 0 makes setStyle also
	 * load a render state.
	 */
	private int type;
	private int groupIndex;
	/**
	 * Counts appendTo calls since setStyle; buildComment prints it.
	 */
	private int references;
	/** First clash for same names */
	CssRule next = null;
	/** The rule this one is derived from; generated rules have none. */
	CssRule base;
	/**
	 * setStyle sets this to false; getKind returns 2 only when type is 1 and this is true.
	 */
	boolean hyperlink;
	/** ParaStyle or StrStyle */
	private StyleElement style;

	private CssRule() {
	}

	/**
	 * @param context
	 *             owner
	 * @return rule
	 */
	static CssRule obtain(RenderContext context) {
		CssRule rs;
		// The pool holds at most one rule, so taking it empties the slot, and a second obtain
		// before any recycle builds a new instance.
		if ((rs = RenderContext.cssRulePool) != null) {
			RenderContext.cssRulePool = null;

		} else {
			rs = new CssRule();
		}
		rs.owner = context;
		return rs;
	}

	/**
	 * Recycles this instance
	 */
	void recycle() {
		super.release();
		this.style = null;
		this.next = null;
		// If the slot is already taken, this instance is simply dropped rather than pooled.
		if (RenderContext.cssRulePool == null) {
			RenderContext.cssRulePool = this;
		}
	}

	/**
	 * @param style
	 *             -
	 */
	void setStyle(StyleElement style) {
		this.style = style;
		this.type = style.getType();
		this.hyperlink = false;
		this.key = style.groupName;
		this.groupIndex = 0;

		FontStyle fs = FontStyle.obtain(this.owner);
		fs.loadWithFlags(style, null, true);
		// An empty font style is recycled so that first stays null, which sameAs and hasValue
		// treat as no font.
		if (!fs.hasNoProperties()) {
			this.first = fs;
			this.dirty = fs.isFontSizeSet();

		} else {
			fs.recycle();
			this.first = null;
			this.dirty = false;
		}
		// RenderState
		// -----------
		if (this.type == 0) {
			// Only paragraph rules get a render state; an empty one is recycled so second is null
			// and compares equal to another rule's null in sameAs.
			RenderState rs = RenderState.obtain(this.owner);
			rs.load(style, null);

			if (rs.isEmpty()) {
				rs.recycle();
				rs = null;
			}
			this.second = rs;

		}
		this.references = 0;
	}

	/**
	 * @return 0-paragraph; 1-character; 2-hyperlink
	 */
	int getKind() {
		// For example, type 1 with hyperlink set gives 2, while type 0 gives 0 whatever hyperlink
		// holds.
		return (this.type == 1) ? this.hyperlink ? 2 : 1
				: 0;
	}

	/**
	 * CSS rules are sorted by kind, then by style
	 *
	 * @see Comparable#compareTo(Object)
	 */
	@Override
	public int compareTo(Object obj) {
		final CssRule r2 = (CssRule) obj;
		final int kind1 = getKind();
		final int kind2 = r2.getKind();
		// Ascending kind puts paragraph rules first, then character rules, then hyperlink rules;
		// StyleSheet.write relies on this to print one heading per kind.
		final int n = kind1 - kind2; // ascending order
		return n != 0 ? n : this.style.compareTo(r2.style);
	}

	/**
	 * @param r
	 * @return -
	 */
	boolean sameAs(CssRule r) {
		return RecordUtil.equal(this.first, r.first)
				&& RecordUtil.equal(this.second, r.second);
	}

	/**
	 * @return true if the font style has a font size
	 */
	boolean hasValue() {
		return this.first != null && this.first.hasFontSize();
	}

	/**
	 * @param index
	 *             -
	 */
	void setIndex(int index) {
		// With group name "body" and index 2 the key becomes "body-2"; StyleSheet raises the index
		// until the key is not already a name in the CssContext.
		StringBuffer xb = new StringBuffer();
		xb.append(style.groupName);
		xb.append('-');
		xb.append(String.valueOf(index));
		this.key = xb.toString();
		this.groupIndex = index;
	}

	/**
	 * @return index of this rule among rules with the same group name
	 */
	int getIndex() {
		return this.groupIndex;
	}

	/**
	 * @param buff
	 * @param bitValue
	 *             -
	 */
	void appendTo(StringBuffer buff, int bitValue) {
		// The OR records which element the class was used on, for example 0x400 for a and 0x800
		// for a:hover from RuleGroup; write reads these bits.
		this.index |= bitValue;
		if (buff.length() > 0) {
			buff.append(' ');
		}
		buff.append(this.key);
		this.references++;
	}

	/**
	 * @param styles
	 * @param index
	 * @param prefix
	 */
	private void collect(Vector styles, int index, String prefix) {

		// When a named rule exists for prefix.key, it is added once and the bit is cleared, so
		// write does not also print a generated rule for that element.
		if ((this.index & index) != 0) { // the rule contains content

			StringBuffer px = new StringBuffer();
			px.append(prefix);
			px.append('.');
			px.append(this.key);
			final String ruleName = px.toString();
			final NamedRule nr = (NamedRule) this.owner.namedRules
					.get(ruleName);
			if (nr != null) {
				nr.setName(ruleName);
				if (!styles.contains(nr)) {
					styles.add(nr);
				}
				this.index &= ~index;
			}
		}
	}

	/**
	 * @return -
	 */
	private String buildComment() {
		final StringBuffer xb = new StringBuffer();

		StringUtil.appendFormat(xb, "Generated from style: \"%1%\"\n",
				this.style.getName());
		StringUtil.appendFormat(xb, "References: %1%", String.valueOf(
				this.references));
		final String description = this.style.getComment();
		if (description.length() > 0) {
			xb.append('\n').append('\n');
			xb.append(description);
		}
		String result = xb.toString();
		// Removing comment delimiters keeps a style name or description from ending the CSS
		// comment early.
		result = StringUtil.removeAll(result, "/*");
		result = StringUtil.removeAll(result, "*/");
		result = StringUtil.wrap(result, 80);

		final Vector lines = StringUtil
				.split(result, '\n', /* trim= */false);
		xb.setLength(0);
		xb.append("/*").append('\n');
		for (int i = 0; i < lines.size(); i++) {
			xb.append(" * ");
			xb.append(lines.get(i));
			xb.append('\n');
		}
		xb.append(" */");
		return xb.toString();
	}

	/**
	 * Writes this rule to the stream
	 * <p>
	 * The named rules are written first
	 *
	 * @param cw -
	 */
	boolean write(ContentWriter cw, boolean lf, boolean isCommented) {
		if (lf) {
			cw.newLine();
		}
		if (isCommented) {
			cw.setBlock(true);
		}
		final boolean withComments = this.owner.options.withComments;
		if (withComments) {
			if (lf && !isCommented) {
				cw.setBlock(true);
			}
			cw.writeComment(buildComment());
		}
		// Snapshot of the usage bits taken before collect clears those covered by named rules.
		int aux = this.index;

		if (this.owner.namedRules != null) {
			final Vector list = new Vector();
			if (this.type == 0) {
				collect(list, 1, "div");
				collect(list, 128, "span");
				collect(list, 1024, "a");
			} else {
				collect(list, 1, "div");
				collect(list, 128, "span");
				collect(list, 4, "ol");
				collect(list, 8, "ul");
				collect(list, 1024, "a");
				collect(list, 2048, "a:hover");
			}
			final int numRules = list.size();
			if (numRules > 0) {
				for (int i = 0; i < numRules; i++) {
					final NamedRule nr = (NamedRule) list.get(i);
					if (lf) {
						cw.newLine();
					}
					cw.writeRule(nr.render(withComments));
					lf = true;
					nr.recycle();
				}
				// Three XORs swap the values: aux ends up holding the bits left after collect, and
				// index gets its original bits back. If no named rule was found, nothing was
				// cleared and aux already equals index.
				aux ^= this.index;
				this.index ^= aux;
				aux ^= this.index;
			}
		}
		if (aux != 0) {
			StringBuffer rule = new StringBuffer();
			if (this.type == 0) {
				if ((aux & 1) != 0) {
					appendPath(rule, "div");
					rule.append(" { ");
					// With compactRules and a render state present, the font properties are
					// written in the span rule further down instead of here.
					if (this.first != null
							&& (!this.owner.compactRules
									|| this.second == null)) {
						this.first.appendFontCss(rule);
					}
					if (this.second != null) {
						this.second.appendCss(rule);
					}
					rule.append('}');
					if (lf) {
						cw.newLine();
					}
					cw.writeRule(rule.toString());
					lf = true;
				}
				if ((aux & 0x80) != 0) {
					rule.setLength(0);
					appendPath(rule, "span");
					rule.append(" { ");
					if (this.first != null) {
						if (this.owner.compactRules
								&& this.second != null) {
							this.first.appendFontCss(rule);
						}
						this.first.appendBackgroundCss(rule);
					}
					rule.append('}');
					if (lf) {
						cw.newLine();
					}
					cw.writeRule(rule.toString());
					lf = true;
				}
				if ((aux & 0x400) != 0) {
					rule.setLength(0);
					appendPath(rule, "a");
					rule.append(" { ");
					if (this.first != null) {
						this.first.appendCss(rule);
					}
					rule.append('}');
					if (lf) {
						cw.newLine();
					}
					cw.writeRule(rule.toString());
					lf = true;
				}
			} else {
				int mask = aux;
				// For character rules that have components, div, ol and ul share one rule with
				// font properties only, and their bits leave mask; the remaining elements get the
				// full appendCss.
				if (this.first != null && this.first.hasComponents()) {
					if ((mask & 1) != 0) {
						appendPath(rule, "div");
						mask &= ~1;
					}
					if ((mask & 4) != 0) {
						appendPath(rule, "ol");
						mask &= ~4;
					}
					if ((mask & 8) != 0) {
						appendPath(rule, "ul");
						mask &= ~8;
					}
					if (rule.length() > 0) {
						rule.append(" { ");
						this.first.appendFontCss(rule);
						rule.append('}');
						if (lf) {
							cw.newLine();
						}
						cw.writeRule(rule.toString());
						lf = true;
						rule.setLength(0);
					}
				}
				if (mask != 0) {
					if ((mask & 1) != 0) {
						appendPath(rule, "div");
					}
					if ((mask & 0x80) != 0) {
						appendPath(rule, "span");
					}
					if ((mask & 4) != 0) {
						appendPath(rule, "ol");
					}
					if ((mask & 8) != 0) {
						appendPath(rule, "ul");
					}
					if ((mask & 0x400) != 0) {
						appendPath(rule, "a");
					}
					if ((mask & 0x800) != 0) {
						appendPath(rule, "a:hover");
					}
					rule.append(" { ");
					if (this.first != null) {
						this.first.appendCss(rule);
					}
					rule.append('}');
					if (lf) {
						cw.newLine();
					}
					cw.writeRule(rule.toString());
				}
			}
		}
		// StyleSheet passes this back in as isCommented for the next rule, so the writer's block
		// flag is set again before that rule.
		return withComments;
	}
}
