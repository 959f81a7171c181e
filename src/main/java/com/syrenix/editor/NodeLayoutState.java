package com.syrenix.editor;

/**
 * The place of a node among the nodes laid out beside it.
 */
interface NodeLayoutState {
}
