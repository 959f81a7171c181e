package com.syrenix.ui;

import com.syrenix.editor.AppContext;

import javax.swing.JPanel;

/**
 * A titled page of a property dialog. By default a page holds no changes of its own: it can
 * always be closed and saved, and the change operations have nothing to do.
 */
public class TabPage extends JPanel {
	private AppContext context;
	private String title;

	public TabPage(AppContext context) {
		this.context = context;
	}

	public AppContext getAppContext() {
		return context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setActive(boolean active) {
		setEnabled(active);
	}

	public boolean canClose() {
		return true;
	}

	public boolean canSave() {
		return true;
	}

	public boolean isChanged() {
		return false;
	}

	public void applyChanges() {
		commitChanges();
	}

	public void discardChanges() {
		rollbackChanges();
	}

	public void commitChanges() {
	}

	public void rollbackChanges() {
	}

	protected void refreshCurrentPage() {
		repaint();
	}

	protected void setPageProperty(String name, Object oldValue, Object newValue) {
		firePropertyChange(name, oldValue, newValue);
	}
}
