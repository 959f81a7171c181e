package com.syrenix.html;

import com.syrenix.element.table.TableContext;
import com.syrenix.engine.IdTable;
import com.syrenix.engine.NameTable;

/**
 * Context and data for the export to CSS
 */
final class CssContext extends TableContext {
	/** -*/
	int counter;
	/** table of names */
	private NameTable names;
	/** shared tables of ids */
	static final IdTable sharedTable;

	static {
		// Shared by every instance; any context's reset clears it for all.
		sharedTable = new IdTable();
	}

	/**
	 * @param source -
	 */
	public CssContext(final RenderEnvironment source) {
		super(source);
		this.counter = 0;
		this.names = new NameTable();
	}

	@Override
	protected void reset() {
		super.reset();
		this.counter = 0;
		this.names.clear();
		sharedTable.reset();
		// Resetting one context also clears the static object pools and the sides of the shared
		// empty border.
		RenderContext.clearPools();
		BoxBorder.SHARED.resetSides();
	}

	/**
	 * @param name -
	 * @return id
	 */
	int internName(final String name) {
		int id = this.names.indexOf(name);
		// A negative index means the name is new; until the next reset, a name always maps to the
		// same id.
		if (id < 0) {
			id = this.names.allocate();
			this.names.put(name, id);
		}
		return id;
	}

	/**
	 * Tests if the name interned
	 *
	 * @param name -
	 * @return -
	 */
	boolean containsName(final String name) {
		return this.names.contains(name);
	}
}
