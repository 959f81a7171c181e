package com.syrenix.ui;

import com.syrenix.editor.AppContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A dialog of the designer: a row of buttons that close it, at least the size asked for within the
 * screen, centred on its owner, closed by Esc.
 */
public class BaseDialog extends JDialog implements OwnerWindow, ActionListener {
	public static final int CLOSE_BUTTON = 1;
	public static final int OK_BUTTON = 2;

	/** The buttons that createButtonPanel makes. */
	protected int dialogButtons = CLOSE_BUTTON;

	public BaseDialog(AppContext owner, boolean modal, boolean resizable) {
		this((Window) owner, modal, resizable);
	}

	public BaseDialog(BaseDialog owner, boolean modal, boolean resizable) {
		this((Window) owner, modal, resizable);
	}

	protected BaseDialog(Window owner, boolean modal, boolean resizable) {
		super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		setResizable(resizable);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * A right-aligned row with an OK and/or a Close button, as the flags ask; both close the dialog.
	 */
	protected JPanel createButtonPanel(int buttons) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if ((buttons & OK_BUTTON) != 0)
			addButton(panel, "OK");
		if ((buttons & CLOSE_BUTTON) != 0)
			addButton(panel, "Close");
		return panel;
	}

	private void addButton(JPanel panel, String text) {
		JButton button = new JButton(text);
		button.addActionListener(this);
		panel.add(button);
	}

	public void actionPerformed(ActionEvent event) {
		dispose();
	}

	/**
	 * Keeps the packed size within the screen.
	 */
	protected void afterPack() {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		setSize(Math.min(getWidth(), screen.width), Math.min(getHeight(), screen.height));
	}

	/**
	 * Makes the dialog at least width x height, within the screen.
	 */
	protected void adjustSize(int width, int height) {
		Dimension size = getSize();
		setSize(Math.max(size.width, width), Math.max(size.height, height));
		afterPack();
	}

	/**
	 * Packs the dialog, makes it at least width x height within the screen, centres it and lets Esc
	 * close it.
	 */
	protected void packAndComplete(int width, int height) {
		pack();
		adjustSize(width, height);
		completeInit();
	}

	/**
	 * Centres the dialog on its owner and lets Esc close it.
	 */
	protected void completeInit() {
		setLocationRelativeTo(getOwner());
		getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Shows the page with the button row below it.
	 */
	public static BaseDialog showPage(AppContext owner, TabPage page) {
		BaseDialog dialog = new BaseDialog(owner, false, true);
		dialog.setTitle(page.getTitle());
		dialog.getContentPane().add(page, BorderLayout.CENTER);
		dialog.getContentPane().add(dialog.createButtonPanel(CLOSE_BUTTON), BorderLayout.SOUTH);
		dialog.packAndComplete(420, 300);
		dialog.setVisible(true);
		return dialog;
	}
}
