package com.syrenix.engine;

/**
 * Something that has a licence record: its record (file base) name, product kind and version.
 */
public interface RecordSource {

  String getName();

  String getKind();

  String getTitle();
}
