package com.syrenix.ui;

import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The tabs of a {@link TabPanel}: one tab per visible page, titled by the page. Hidden pages keep
 * their place; every page, shown or hidden, takes part in the change operations.
 */
public class TabbedPane extends JTabbedPane {
	private Vector pages = new Vector();
	private Vector hidden = new Vector();

	/**
	 * The owner refreshes its current page whenever another tab is chosen.
	 */
	public TabbedPane(final TabPage owner) {
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				owner.refreshCurrentPage();
			}
		});
	}

	public void addPage(TabPage page) {
		pages.add(page);
		addTab(page.getTitle(), page);
	}

	/**
	 * An index past the tabs appends the page.
	 */
	public void insertPage(TabPage page, int index) {
		index = Math.max(0, Math.min(index, getTabCount()));
		pages.insertElementAt(page, index < getTabCount() ? pages.indexOf(getComponentAt(index)) : pages.size());
		insertTab(page.getTitle(), null, page, null, index);
	}

	public void setPageVisible(TabPage page, boolean visible) {
		if (visible == !hidden.contains(page))
			return;
		if (visible) {
			hidden.remove(page);
			int index = 0;
			for (int i = 0; i < pages.indexOf(page); i++)
				if (!hidden.contains(pages.get(i)))
					index++;
			insertTab(page.getTitle(), null, page, null, index);
		} else {
			hidden.add(page);
			remove(page);
		}
	}

	public void replacePage(TabPage oldPage, TabPage newPage) {
		int index = indexOfPage(oldPage);
		pages.set(pages.indexOf(oldPage), newPage);
		if (index >= 0) {
			removeTabAt(index);
			insertTab(newPage.getTitle(), null, newPage, null, index);
		}
	}

	/**
	 * Drops the page's uncommitted changes, then detaches it.
	 */
	public void removePage(TabPage page) {
		page.rollbackChanges();
		detachPage(page);
	}

	public void detachPage(TabPage page) {
		pages.remove(page);
		hidden.remove(page);
		remove(page);
	}

	public TabPage getPage(String title) {
		for (int i = 0; i < pages.size(); i++)
			if (title.equals(((TabPage) pages.get(i)).getTitle()))
				return (TabPage) pages.get(i);
		return null;
	}

	/**
	 * Titles the tabs in order; the character at mnemonicIndex of each title becomes its mnemonic.
	 */
	public void setTabTitles(String[] names, int mnemonicIndex) {
		for (int i = 0; i < names.length && i < getTabCount(); i++) {
			setTitleAt(i, names[i]);
			if (mnemonicIndex >= 0 && mnemonicIndex < names[i].length()) {
				setMnemonicAt(i, Character.toUpperCase(names[i].charAt(mnemonicIndex)));
				setDisplayedMnemonicIndexAt(i, mnemonicIndex);
			}
		}
	}

	/**
	 * The tab index of the page; -1 when it is hidden or not here.
	 */
	public int indexOfPage(TabPage page) {
		return indexOfComponent(page);
	}

	public void setActive(boolean active) {
		for (int i = 0; i < pages.size(); i++)
			((TabPage) pages.get(i)).setActive(active);
	}

	public void clearPages() {
		pages.clear();
		hidden.clear();
		removeAll();
	}

	public void setPageProperty(String name, Object oldValue, Object newValue) {
		for (int i = 0; i < pages.size(); i++)
			((TabPage) pages.get(i)).setPageProperty(name, oldValue, newValue);
	}

	public boolean canClose() {
		for (int i = 0; i < pages.size(); i++)
			if (!((TabPage) pages.get(i)).canClose())
				return false;
		return true;
	}

	public boolean canSave() {
		for (int i = 0; i < pages.size(); i++)
			if (!((TabPage) pages.get(i)).canSave())
				return false;
		return true;
	}

	public boolean isChanged() {
		for (int i = 0; i < pages.size(); i++)
			if (((TabPage) pages.get(i)).isChanged())
				return true;
		return false;
	}

	public void applyChanges() {
		for (int i = 0; i < pages.size(); i++)
			((TabPage) pages.get(i)).applyChanges();
	}

	public void discardChanges() {
		for (int i = 0; i < pages.size(); i++)
			((TabPage) pages.get(i)).discardChanges();
	}

	public void commitChanges() {
		for (int i = 0; i < pages.size(); i++)
			((TabPage) pages.get(i)).commitChanges();
	}

	public void rollbackChanges() {
		for (int i = 0; i < pages.size(); i++)
			((TabPage) pages.get(i)).rollbackChanges();
	}
}
