package com.syrenix.xml.xmlspy;

import static org.junit.jupiter.api.Assertions.*;

import com.syrenix.api.generator.GOMContext;
import java.time.Duration;
import org.junit.jupiter.api.Test;

class SpyKitWorkerTest {

  /** A canceled launch ends the worker's thread; the next launch, made at once, gets a thread of its own. */
  @Test
  void launchAfterACanceledLaunchAnswers() {
    int[] launches = {0};
    SpyKitWorker worker = new SpyKitWorker() {
      protected int getRetryLimit() { return 0; }
      protected boolean startApplication(GOMContext context, boolean show) { launches[0]++; return false; }
      protected void quitApplication() { }
      protected void releaseApplication() { }
      protected void generateDocumentation(String file, String output) { }
    };
    assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
      for (int i = 0; i < 200; i++)
        assertFalse(worker.launch(null, null, false));
    });
    assertEquals(200, launches[0]);
  }
}
