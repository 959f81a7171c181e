/*
 * A TabPage that owns a TabbedPane and forwards page management and the change lifecycle to it:
 * apply, discard, commit, rollback, and the close, save and changed checks. The protected
 * constructor only creates the pane. The public one also sets the title, uses a BorderLayout and
 * adds the pane in the centre, so subclasses using the protected constructor must place tabs
 * themselves.
 */
package com.syrenix.ui;

import com.syrenix.editor.AppContext;

import java.awt.BorderLayout;

/**
 * A page that holds child pages in a {@link TabbedPane}.
 */
public class TabPanel extends TabPage {
	protected TabbedPane tabs;


	protected TabPanel(AppContext context) {
		super(context);
		tabs = new TabbedPane(this);
	}

	/**
	 * @param name Title to display for the whole panel
	 */
	public TabPanel(AppContext context, String name) {
		this(context);
		setTitle(name);

		setLayout(new BorderLayout());
		add(tabs, BorderLayout.CENTER);
	}

	public void addPage(TabPage page) {
		tabs.addPage(page);
	}

	public void setPageVisible(TabPage page, boolean visible) {
		tabs.setPageVisible(page, visible);
	}

	public void insertPage(TabPage page, int index) {
		tabs.insertPage(page, index);
	}

	public void replacePage(TabPage oldPage, TabPage newPage) {
		tabs.replacePage(oldPage, newPage);
	}

	public void removePage(TabPage page) {
		tabs.removePage(page);
	}

	public void detachPage(TabPage page) {
		tabs.detachPage(page);
	}

	/**
	 * @param name Title of the tab page
	 * @return the page with the given title
	 */
	public TabPage getPage(String name) {
		return tabs.getPage(name);
	}

	public void setTabTitles(String[] names, int mnemonicIndex) {
		tabs.setTabTitles(names, mnemonicIndex);
	}

	/**
	 * @return The index of the given child page
	 */
	public int indexOfPage(TabPage page) {
		return tabs.indexOfPage(page);
	}

	public int getPageCount() {
		return tabs.getTabCount();
	}

	/**
	 * Empty hook that setActive calls before the pane is activated or deactivated; subclasses
	 * override it to act before the change.
	 */
	public void onBeforeChange() {}

	public void setActive(boolean active) {
		onBeforeChange();
		tabs.setActive(active);
	}

	public void clearPages() {
		tabs.clearPages();
	}

	protected void refreshCurrentPage() {
		// Only the selected child is refreshed, and nothing happens when no tab is selected. The
		// cast assumes every tab component is a TabPage.
		TabPage page = (TabPage)tabs.getSelectedComponent();
		if (page != null)
			page.refreshCurrentPage();
	}

	protected void setPageProperty(String name, Object oldValue, Object newValue) {
		tabs.setPageProperty(name, oldValue, newValue);
	}


	public boolean canClose() {
		return tabs.canClose();
	}

	public boolean canSave() {
		return tabs.canSave();
	}

	public void applyChanges() {
		tabs.applyChanges();
	}

	public void discardChanges() {
		tabs.discardChanges();
	}

	public boolean isChanged() {
		return tabs.isChanged();
	}

	public void commitChanges() {
		tabs.commitChanges();
	}

	public void rollbackChanges() {
		tabs.rollbackChanges();
	}
}
