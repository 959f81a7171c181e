/*
 * Checks that the TXT output format's options dialog lists a template's output settings in a table
 * and that an edit in that table reaches the template. The test thread calls showOptions, which
 * returns only after the dialog is disposed. A second thread waits for the dialog to appear, reads
 * and edits its table on the event thread, and then disposes it. Errors from that thread are
 * handed back through an AtomicReference and reported on the test thread.
 */
package com.syrenix.element.table;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.syrenix.api.TemplateEngine;
import com.syrenix.common.editor.SettingsTable;
import com.syrenix.engine.Engine;
import com.syrenix.template.TemplateImpl;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class OptionsDialogTest {

  /** The TXT options over a template: its settings in the table, an edit reaches the template. */
  @Test
  void editsTemplateSettings() throws Exception {
    // The dialog must really be shown for the closer thread to find it, so the test is skipped
    // when there is no display.
    assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
    File config = new File(getClass().getResource("/txt/syrenix.config").toURI());
    Engine engine = (Engine) TemplateEngine.open(config.getPath());
    OutputFormatBase format = (OutputFormatBase) engine.getOutputFormat("TXT");
    // The template is set straight on the format's field and loaded from shop.tpl beside the
    // config; the dialog reads its settings from it.
    format.template = new TemplateImpl(engine);
    format.template.loadUrl(new File(config.getParent(), "shop.tpl").toURI().toURL(), null);

    AtomicReference<Object[][]> rows = new AtomicReference<>();
    AtomicReference<Throwable> error = new AtomicReference<>();
    Thread closer = new Thread(() -> {
      try {
        HelpDialog dialog = null;
        // Polls the open windows every 100 ms for up to 20 seconds, stopping once a showing
        // HelpDialog is found.
        for (long end = System.currentTimeMillis() + 20000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(100))
          for (Window w : Window.getWindows())
            if (w instanceof HelpDialog && w.isShowing())
              dialog = (HelpDialog) w;
        // A failed assertion here is a Throwable on the closer thread, so the catch stores it and
        // the test thread rethrows it with fail.
        assertNotNull(dialog, "no options dialog");
        HelpDialog shown = dialog;
        // Swing components are read and changed only on the event thread, and invokeAndWait keeps
        // the closer thread waiting until that is done.
        SwingUtilities.invokeAndWait(() -> {
          SettingsTable table = find(shown.getContentPane());
          Object[][] cells = new Object[table.getRowCount()][3];
          for (int r = 0; r < cells.length; r++)
            for (int c = 0; c < 3; c++)
              cells[r][c] = table.getValueAt(r, c);
          rows.set(cells);
          // Row 0, column 1 is the value of txt.encoding, which the last assertion expects to find
          // in the template.
          table.setValueAt("ISO-8859-1", 0, 1);
        });
      }
      catch (Throwable t) {
        error.set(t);
      }
      finally {
        // Disposes every HelpDialog even after a failure, so that showOptions is not left blocked
        // until its timeout.
        for (Window w : Window.getWindows())
          if (w instanceof HelpDialog)
            SwingUtilities.invokeLater(w::dispose);
      }
    });
    closer.start();
    boolean changed = assertTimeoutPreemptively(Duration.ofSeconds(60), () -> format.showOptions(null));
    // Waits for the closer thread so that any error it stored is visible before the check below.
    closer.join(10000);
    if (error.get() != null)
      fail(error.get());

    // A setting with no value shows as null in the value column.
    assertArrayEquals(new Object[][] {{"txt.encoding", "UTF-8", "string"}, {"txt.renderEmbeddedHTML", null, "string"}}, rows.get());
    assertTrue(changed);
    assertEquals("ISO-8859-1", format.template.getOutputSetting("TXT", "txt.encoding"));
  }

  /**
   * Searches the component tree depth-first and returns the first SettingsTable found, or null.
   */
  static SettingsTable find(Container c) {
    for (Component child : c.getComponents()) {
      SettingsTable t = child instanceof SettingsTable ? (SettingsTable) child
        : child instanceof Container ? find((Container) child) : null;
      if (t != null)
        return t;
    }
    return null;
  }
}
