package com.syrenix.common.editor;

import com.syrenix.engine.ResourceProperties;
import com.syrenix.template.TemplateImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.HyperlinkListener;
import javax.swing.filechooser.FileFilter;

/**
 * A modal editor of settings: the table (filled by configure) over a description of the selected
 * node, headed by labelFor, with the buttons Browse (a file for the selected value) and Close.
 * Links in the description go to hyperlinkUpdate.
 */
public abstract class ElementEditor extends JDialog implements HyperlinkListener {

  protected SettingsTable table;
  protected JEditorPane editorPane;
  private JLabel heading;
  private ResourceProperties props;
  private TemplateImpl template;
  private FileFilter fileFilter;

  public ElementEditor() {
    super((Frame)null, true);
  }

  public ElementEditor(Dialog owner) {
    super(owner, true);
  }

  public ElementEditor(Frame owner) {
    super(owner, true);
  }

  /**
   * Builds the editor. filter is {description, pattern}: Browse offers the files that match the
   * pattern followed by the extension (e.g. "*." and "txt"), from the template's directory
   * (null: none); props gives the default values that the description shows.
   */
  protected void setupEditor(TemplateImpl template, ResourceProperties props, String[] filter, String extension) {
    this.template= template;
    this.props= props;
    final String description= filter[0], suffix= filter[1].substring(filter[1].indexOf('*')+1)+extension;
    fileFilter= new FileFilter() {
      public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(suffix);
      }
      public String getDescription() {
        return description;
      }
    };
    table= new SettingsTable();
    editorPane= new JEditorPane(allowsHtml() ? "text/html" : "text/plain", "");
    editorPane.setEditable(false);
    editorPane.addHyperlinkListener(this);
    configure();
    JSplitPane split= new JSplitPane(JSplitPane.VERTICAL_SPLIT, table.getView(), buildColorPanel(table.getSelectionBackground()));
    split.setResizeWeight(0.6);
    JButton browse= new JButton("Browse...");
    browse.addActionListener(e -> browse());
    JButton close= new JButton("Close");
    close.addActionListener(e -> close());
    JPanel buttons= new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(browse);
    buttons.add(close);
    getContentPane().add(split, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(close);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    table.getSelectionModel().addListSelectionListener(e -> showDescription());
    showDescription();
  }

  /**
   * Fills the table.
   */
  protected abstract void configure();

  /**
   * The description panel: the heading and the description pane, framed in the colour.
   */
  protected JComponent buildColorPanel(Color color) {
    heading= new JLabel(" ");
    heading.setForeground(color);
    JPanel panel= new JPanel(new BorderLayout());
    panel.add(heading, BorderLayout.NORTH);
    panel.add(new JScrollPane(editorPane), BorderLayout.CENTER);
    panel.setBorder(BorderFactory.createLineBorder(color));
    return panel;
  }

  /**
   * The heading of the description of the node (null: nothing selected).
   */
  protected abstract String labelFor(Node node);

  /**
   * The default value of a complex node's attribute, and the help link.
   */
  protected String describeNode(Node node) {
    StringBuffer buf= new StringBuffer();
    String def= node!=null && node.isComplex() ? props.getString(node.getAttribute().getName(), null) : null;
    if (def!=null)
      buf.append(allowsHtml() ? "<p>Default: "+escape(def)+"</p>" : "Default: "+def+'\n');
    URL help= getHelpUrl();
    if (help!=null)
      buf.append(allowsHtml() ? "<p><a href=\""+escape(help.toString())+"\">"+escape(help.toString())+"</a></p>" : help.toString());
    return buf.toString();
  }

  /**
   * Whether describeNode gives HTML.
   */
  protected abstract boolean allowsHtml();

  /**
   * The page the description links to; null for none.
   */
  protected abstract URL getHelpUrl();

  private void showDescription() {
    Node node= table.getSelectedNode();
    String label= labelFor(node);
    heading.setText(label==null || label.length()==0 ? " " : label);
    editorPane.setText(describeNode(node));
    editorPane.setCaretPosition(0);
  }

  /**
   * Sets the selected value to a chosen file, relative to the template's directory when inside it.
   */
  private void browse() {
    int row= table.getSelectedRow();
    if (row<0 || !table.isCellEditable(row, 1))
      return;
    String dir= template!=null ? template.getDirectory() : null;
    JFileChooser chooser= new JFileChooser(dir);
    chooser.setFileFilter(fileFilter);
    if (chooser.showOpenDialog(this)!=JFileChooser.APPROVE_OPTION)
      return;
    String path= chooser.getSelectedFile().getPath();
    table.setValueAt(dir!=null && path.startsWith(dir) ? path.substring(dir.length()) : path, row, 1);
  }

  private void close() {
    if (table.isEditing())
      table.getCellEditor().stopCellEditing();
    dispose();
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
