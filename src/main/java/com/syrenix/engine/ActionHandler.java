package com.syrenix.engine;

import java.awt.event.ActionListener;

/**
 * Handles the commands of the menu items it is registered with.
 */
public interface ActionHandler extends ActionListener {
}
