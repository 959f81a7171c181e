/*
 * Shows log text in a modal message box, or prints it to the console when there is no display.
 * show turns the text into HTML through toHtml, puts it in a scrolling read-only editor pane sized
 * to its content, and passes clicked links to the ProgressListener. showLater queues the same call
 * on the Swing event thread.
 */
package com.syrenix.engine;

import com.syrenix.api.util.ProgressListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A message box for log text. Message types: INFO, ERROR, WARNING. With the MONOSPACED option the
 * text keeps its columns (dash rules are counted in characters). Links in the text open through the
 * given ProgressListener. Without a display the text goes to the console.
 */
public final class MessageDialog {

  public static final int INFO= 0;
  public static final int ERROR= 1;
  public static final int WARNING= 2;

  /**
   * A bit tested by mask in the options argument; it shares the value 2 with WARNING, but that
   * constant belongs to the type argument.
   */
  public static final int MONOSPACED= 2;

  private MessageDialog() {
  }

  public static void show(Component owner, int options, String text, final String title, int type, final ProgressListener links) {
    // With no display, INFO goes to standard output and ERROR and WARNING go to standard error,
    // with the title on its own line.
    if (GraphicsEnvironment.isHeadless()) {
      (type==INFO ? System.out : System.err).println(title+'\n'+text);
      return;
    }
    final JEditorPane pane= new JEditorPane("text/html", toHtml(text, (options & MONOSPACED)!=0));
    pane.setEditable(false);
    pane.addHyperlinkListener(new HyperlinkListener() {
      public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only activated clicks that carry a URL are followed, and only when a listener was given.
        if (e.getEventType()!=HyperlinkEvent.EventType.ACTIVATED || links==null || e.getURL()==null)
          return;
        try {
          links.openUrl(e.getURL(), null);
        }
        catch (Exception ex) {
          // A failure to open the link shows its own error box over the pane, and the message box
          // stays open.
          JOptionPane.showMessageDialog(pane, ex.getMessage(), title, JOptionPane.ERROR_MESSAGE);
        }
      }
    });
    JScrollPane scroll= new JScrollPane(pane);
    Dimension size= pane.getPreferredSize();
    // The content size plus a margin, capped at 700 by 450 pixels: a preferred width of 500 gives
    // 530, and one of 900 gives 700.
    scroll.setPreferredSize(new Dimension(Math.min(size.width+30, 700), Math.min(size.height+10, 450)));
    int kind= type==ERROR ? JOptionPane.ERROR_MESSAGE
      : type==WARNING ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
    JOptionPane.showMessageDialog(owner, scroll, title, kind);
  }

  public static void showLater(final Component owner, final int options, final String text, final String title, final int type, final ProgressListener links) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        show(owner, options, text, title, type, links);
      }
    });
  }

  /**
   * Escapes the text and makes http, https, ftp and file URLs into links.
   */
  private static String toHtml(String text, boolean monospaced) {
    StringBuffer buf= new StringBuffer(monospaced ? "<html><body><pre>" : "<html><body>");
    String[] words= text.split("(?<=\\s)|(?=\\s)");
    for (int i= 0; i<words.length; i++) {
      // The ampersand is escaped first so that the entities added by the later replacements are
      // not escaped again.
      String w= words[i].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
      if (w.matches("(https?|ftp|file):\\S+"))
        buf.append("<a href=\"").append(w.replace("\"", "&quot;")).append("\">").append(w).append("</a>");
      else if (!monospaced && w.equals("\n"))
        buf.append("<br>");
      else
        buf.append(w);
    }
    buf.append(monospaced ? "</pre></body></html>" : "</body></html>");
    return buf.toString();
  }
}
