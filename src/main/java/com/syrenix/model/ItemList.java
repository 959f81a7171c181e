package com.syrenix.model;

/**
 * The rows of a list: the child elements of an element.
 */
public interface ItemList extends RootNode, ChildList {
}
