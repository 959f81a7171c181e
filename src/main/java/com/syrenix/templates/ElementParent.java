package com.syrenix.templates;

/**
 * A template element that holds the link-target part of a node.
 */
public interface ElementParent
{
}
