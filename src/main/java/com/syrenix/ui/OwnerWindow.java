package com.syrenix.ui;

/**
 * A window that owns the designer's dialogs: the designer window and its dialogs.
 */
public interface OwnerWindow {
}
