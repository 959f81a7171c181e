package com.syrenix.api.template;

/**
 * The output side of a template run: the document that its expressions are evaluated for.
 */
public interface TemplateContext {
}
