package com.syrenix.html;

import com.syrenix.element.table.ContentWriter;
import com.syrenix.engine.RecordUtil;

import java.util.HashMap;

/**
 * Set of all valid properties which may be assigned to an individual element
 */
final class Selector extends LayoutItem {

	/** raw styles */
	private String raw = null;
	/** combined hash code */
	private int hash;
	/** position in the set of selectors */
	private int order;
	/** interned selector */
	Selector canonical = null;

	/**
	 * Default constructor.
	 */
	private Selector() {
		super();
	}

	/**
	 * Factory method
	 *
	 * @param context context.
	 * @return The new or recycled instance of selector
	 */
	static Selector obtain(RenderContext context) {
		Selector s;
		// Up to three recycled selectors are kept; each slot is cleared when it is taken.
		if ((s = RenderContext.selectorPool[0]) != null) {
			RenderContext.selectorPool[0] = null;
		} else if ((s = RenderContext.selectorPool[1]) != null) {
			RenderContext.selectorPool[1] = null;
		} else if ((s = RenderContext.selectorPool[2]) != null) {
			RenderContext.selectorPool[2] = null;
		} else {
			s = new Selector();
		}
		s.owner = context;
		return s;
	}

	/**
	 * Marks selector as recycled
	 */
	void recycle() {
		// The interned instance stays in the owner's intern table, so it is never cleared or
		// pooled.
		if (canonical == this) {
			return;
		}
		if (raw != null) {
			raw = null;
		} else {
			if (first != null) {
				first.recycle();
				first = null;
			}
			if (second != null) {
				second.recycle();
				second = null;
			}
		}
		canonical = null;
		if (RenderContext.selectorPool[0] == null) {
			RenderContext.selectorPool[0] = this;
		} else if (RenderContext.selectorPool[1] == null) {
			RenderContext.selectorPool[1] = this;
		} else if (RenderContext.selectorPool[2] == null) {
			RenderContext.selectorPool[2] = this;
		}
		this.owner = null;
		this.index = 0;
	}

	/**
	 * Internal method
	 *
	 * @param fs - -
	 * @param rs - -
	 */
	void setChildren(FontStyle fs, LayoutFragment rs) {
		this.first = fs;
		if (fs != null) {
			this.dirty = fs.isFontSizeSet();
			this.hash = fs.hashCode();
		} else {
			this.dirty = false;
			this.hash = 0;
		}
		// hash = 31 * font hash + state hash. It must be set before intern, because the table
		// lookup depends on hashCode.
		this.hash *= 31;
		this.second = rs;
		if (rs != null) {
			this.hash += rs.hashCode();
		}
	}

	/**
	 * @param raw -
	 */
	void setRaw(String raw) {
		this.raw = raw;
		this.hash = raw.hashCode();
		this.dirty = false;
	}

	/**
	 * @param raw -
	 */
	void setRawNamed(String raw, String name) {
		setRaw(raw);
		this.key = name;
	}

	/**
	 * Ties this instance to a single selector
	 *
	 * @return interned selector
	 */
	Selector intern() {
		final HashMap table = this.owner.internTable;
		Selector result;
		if ((result = (Selector) table.get(this)) == null) {
			// order is 1-based in insertion order; the key is "a" plus the upper-case hex of
			// order, for example order 10 gives "aA".
			this.order = table.size() + 1;
			this.key = 'a' + Integer.toHexString(this.order).toUpperCase();
			table.put(this, this);
			result = this;
		}
		this.canonical = result;
		return result;
	}

	/**
	 * @param obj See {@link Comparable#compareTo(Object)}.
	 * @return See {@link Comparable#compareTo(Object)}.
	 */
	@Override
	public int compareTo(final Object obj) {
		final Selector right = (Selector) obj;
		return this.order - right.order;
	}

	/**
	 * See {@link Object#hashCode()}.
	 * @return hash code.
	 */
	@Override
	public int hashCode() {
		return this.hash;
	}

	/**
	 * See {@link Object#equals(Object)}.
	 * @return true, if equal.
	 * @param obj See {@link Object#equals(Object)}.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Selector)) {
			return false;
		}
		final Selector right = (Selector) obj;
		// The cheap hash test runs first; raw text and both children must then match.
		return this.hash == right.hash
				&& RecordUtil.equal(this.first, right.first)
				&& RecordUtil.equal(this.second, right.second)
				&& RecordUtil.equal(this.raw, right.raw);
	}

	/**
	 * @return -
	 */
	boolean sameAs(final Selector right) {
		// Compares only the font styles; second and raw are ignored.
		return right != null
				? this.first != null
						? this.first.sameAs(right.first)
						: right.first == null
				: false;
	}

	/**
	 * @return true if the font style or the layout fragment has a value
	 */
	boolean hasValue() {
		return (this.first != null && this.first.hasFontSize())
				|| (this.second != null && this.second.hasValue());
	}

	/**
	 * @param bitMask -
	 * @return selector name
	 */
	String markUsed(final int bitMask) {
		this.index |= bitMask;
		return this.key;
	}

	/**
	 * Appends the selector name, separated by a space
	 */
	void appendName(final StringBuffer buff, final int bitMask) {
		this.index |= bitMask;
		if (buff.length() > 0) {
			buff.append(' ');
		}
		buff.append(this.key);
	}

	/**
	 * @param writer -
	 */
	void write(ContentWriter writer, boolean lf) {
		StringBuffer buff = new StringBuffer();
		// All element bits except hover produce one combined rule; hover is written as a separate
		// rule.
		if ((this.index & ~0x800) != 0) {
			if ((this.index & 1) != 0) {
				appendPath(buff, "div");
			}
			if ((this.index & 2) != 0) {
				appendPath(buff, "dl");
			}
			if ((this.index & 4) != 0) {
				appendPath(buff, "ol");
			}
			if ((this.index & 8) != 0) {
				appendPath(buff, "ul");
			}
			if ((this.index & 0x10) != 0) {
				appendPath(buff, "li");
			}
			if ((this.index & 0x20) != 0) {
				appendPath(buff, "table");
			}
			if ((this.index & 0x40) != 0) {
				appendPath(buff, "td");
			}
			if ((this.index & 0x80) != 0) {
				appendPath(buff, "span");
			}
			if ((this.index & 0x100) != 0) {
				appendPath(buff, "hr");
			}
			if ((this.index & 0x200) != 0) {
				appendPath(buff, "img");
			}
			if ((this.index & 0x400) != 0) {
				appendPath(buff, "a");
			}
			buff.append(" { ");

			if (this.raw != null) {
				buff.append(this.raw);
			} else {
				if (this.first != null) {
					this.first.appendCss(buff);
				}
				if (this.second instanceof RenderState) {
					this.second.appendCss(buff);
				}
			}
			buff.append('}');
			if (lf) {
				writer.newLine();
			}
			writer.writeRule(buff.toString());
			lf = true;
		}
		if ((this.index & 0x800) != 0) {

			buff.setLength(0);
			appendPath(buff, "a:hover");
			buff.append(" { ");

			// Here second is dereferenced without a check, so it must be non-null whenever bit
			// 0x800 is set.
			this.second.appendCss(buff);
			buff.append('}');
			if (lf) {
				writer.newLine();
			}
			writer.writeRule(buff.toString());
		}
	}
}
