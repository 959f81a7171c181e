package com.syrenix.common.editor;

import com.syrenix.common.attributes.AttributeDef;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * A table of nodes in the columns name, value and type. While editable, the value of a complex
 * node can be edited (booleans, VALUES and CHOICES in a list); each edit is passed to the source
 * when that is a PropertyChangeListener, as an event from the node named after the attribute.
 */
public class SettingsTable extends JTable {

  private static final String[] COLUMNS= {"Name", "Value", "Type"};

  private final Vector nodes= new Vector();
  private final JScrollPane view= new JScrollPane(this);
  private boolean editable;
  private Object source;

  public SettingsTable() {
    setModel(new AbstractTableModel() {
      public int getRowCount() {
        return nodes.size();
      }
      public int getColumnCount() {
        return COLUMNS.length;
      }
      public String getColumnName(int col) {
        return COLUMNS[col];
      }
      public Object getValueAt(int row, int col) {
        AttributeDef a= getNode(row).getAttribute();
        return col==1 ? getNode(row).getValue() : a==null ? null : col==0 ? a.getName() : AttributeDef.TYPE_NAMES[a.getType()];
      }
      public boolean isCellEditable(int row, int col) {
        return editable && col==1 && getNode(row).isComplex();
      }
      public void setValueAt(Object value, int row, int col) {
        Node node= getNode(row);
        Object old= node.value;
        if (value==null ? old==null : value.equals(old))
          return;
        node.value= value;
        if (source instanceof PropertyChangeListener)
          ((PropertyChangeListener)source).propertyChange(new PropertyChangeEvent(node, node.getAttribute().getName(), old, value));
        fireTableRowsUpdated(row, row);
      }
    });
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
  }

  public void addNode(Node node) {
    node.table= this;
    nodes.add(node);
    ((AbstractTableModel)getModel()).fireTableRowsInserted(nodes.size()-1, nodes.size()-1);
  }

  public Node getNode(int row) {
    return (Node)nodes.get(row);
  }

  public Node getSelectedNode() {
    int row= getSelectedRow();
    return row>=0 ? getNode(row) : null;
  }

  /**
   * The rows that show the whole table: the column header and one per node.
   */
  public int getTotalRows() {
    return nodes.size()+1;
  }

  /**
   * The rows the scroll pane shows now.
   */
  public int getVisibleRows() {
    return getVisibleRect().height/getRowHeight();
  }

  public void setColumnWidths(int[] widths) {
    for (int i= 0; i<widths.length; i++)
      getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
  }

  public void setEditable(boolean editable) {
    this.editable= editable;
  }

  public void setCaption(String caption) {
    view.setBorder(BorderFactory.createTitledBorder(caption));
  }

  public void setSource(Object source) {
    this.source= source;
  }

  /**
   * The scroll pane that holds the table.
   */
  public JComponent getView() {
    return view;
  }

  public TableCellEditor getCellEditor(int row, int col) {
    AttributeDef a= getNode(row).getAttribute();
    Object[] items= a==null ? null : a.getType()==AttributeDef.BOOLEAN ? new Object[] {"true", "false"}
      : a.getType()==AttributeDef.VALUES ? a.getValues() : a.getChoices();
    if (col!=1 || items==null)
      return super.getCellEditor(row, col);
    JComboBox box= new JComboBox(items);
    box.setEditable(a.getType()==AttributeDef.CHOICES);
    return new DefaultCellEditor(box);
  }
}
