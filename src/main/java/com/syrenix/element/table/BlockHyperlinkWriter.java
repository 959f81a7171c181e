package com.syrenix.element.table;

import com.syrenix.api.generator.GeneratorException;

/**
 * The link-target part of a block: once built, it attaches itself to the processor that
 * answers for the block.
 */
public class BlockHyperlinkWriter extends HyperlinkWriter
{
  private final HyperlinkProcessor processor;

  BlockHyperlinkWriter(ElementDefinition definition, HyperlinkBlock block, HyperlinkProcessor processor)
  {
    super(definition, processor);
    this.processor = processor;
  }

  void build() throws GeneratorException
  {
    super.build();
    resolved = keyExpressions != null;
    processor.attach(this);
  }
}
