package com.syrenix.editor;

/**
 * The designer's clipboard: the element copied last.
 */
class EditorSettings {

	private Object clipboard;

	Object getClipboard() {
		return clipboard;
	}

	void setClipboard(Object clipboard) {
		this.clipboard = clipboard;
	}

	/**
	 * True when the clipboard holds something the node takes.
	 */
	boolean canPasteInto(BaseNode node) {
		return node instanceof PasteableNode && ((PasteableNode) node).canPaste(clipboard);
	}

	/**
	 * True when the clipboard holds an instance of the class.
	 */
	boolean canUse(Class type) {
		return type.isInstance(clipboard);
	}
}
