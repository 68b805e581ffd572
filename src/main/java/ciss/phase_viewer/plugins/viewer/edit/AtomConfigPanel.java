/*
 * Lists the non-boundary atoms of the viewer's current coordinates as rows of element, x, y and z.
 * The position cells can be edited and are written back by apply. Both configDataUpdate and apply
 * walk the atom list in order and skip boundary atoms, so row k stands for the k-th non-boundary
 * atom; the two loops must keep the same order and skipping rule. The panel registers with the
 * parent's config data and is refreshed while it is not closed.
 */
package ciss.phase_viewer.plugins.viewer.edit;

import ciss.phase_viewer.acviewer.ConfigData;
import ciss.phase_viewer.acviewer.ConfigDataUpdateEvent;
import ciss.phase_viewer.acviewer.MainPanel;
import ciss.phase_viewer.atomcoord.Atom;
import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.AtomList;
import ciss.phase_viewer.common.Utils;
import ciss.phase_viewer.mainpanel.InternalFrameChase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Table of the atoms (boundary atoms left out) whose positions can be edited and applied.
 */
public class AtomConfigPanel extends InternalFrameChase implements ConfigData
{
  private MainPanel parent;
  private DefaultTableModel model;

  public AtomConfigPanel(MainPanel parent)
  {
    super("coordinates editor", true, true, true, true, new Dimension(400, 300));
    this.parent = parent;
    model = new DefaultTableModel(new String[] {"element", "x", "y", "z"}, 0)
    {
      // Column 0 holds the element and stays read-only; the Double columns get the numeric editor
      // below.
      public Class getColumnClass(int column)
      {
        return column == 0 ? String.class : Double.class;
      }

      public boolean isCellEditable(int row, int column)
      {
        return column > 0;
      }
    };
    JTable table = new JTable(model);
    final JTextField field = new JTextField();
    table.setDefaultEditor(Double.class, new DefaultCellEditor(field)
    {
      /**
       * What is not a number, an emptied cell too, is refused, so apply always finds one.
       */
      public boolean stopCellEditing()
      {
        // A red border marks refused text and editing stays open; the border turns black again
        // once the text is numeric.
        boolean number = Utils.isNumber(field.getText());
        field.setBorder(new LineBorder(number ? Color.black : Color.red));
        return number && super.stopCellEditing();
      }

      public Object getCellEditorValue()
      {
        // The table reads this value only after super.stopCellEditing commits, which the check
        // above allows only for numeric text.
        return Double.valueOf(field.getText());
      }
    });
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    JButton apply = new JButton("apply");
    apply.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        apply();
      }
    });
    JPanel p = new JPanel();
    p.add(apply);
    getContentPane().add(p, BorderLayout.SOUTH);
    // Registering before the first fill keeps the rows refreshed on later changes.
    parent.getCD().register(this);
    configDataUpdate();
  }

  /**
   * Moves the atoms to the table's positions, as one undo step.
   */
  private void apply()
  {
    AtomCoords coords = parent.getCD().getAtomCoords();
    // saveState runs before any atom moves, and finalizeState runs only after setCoords has passed
    // on the new positions.
    coords.saveState();
    AtomList list = coords.getAtomList();
    // row advances only for non-boundary atoms: with atoms A, boundary B and C, rows 0 and 1 go to
    // A and C.
    for(int i = 0, row = 0; i < list.size(); ++i)
    {
      Atom atom = list.getAtomAt(i);
      if(atom.isBoundary())
        continue;
      double[] position = new double[3];
      for(int d = 0; d < 3; ++d)
        position[d] = ((Double) model.getValueAt(row, d + 1)).doubleValue();
      atom.setPosition(position);
      row++;
    }
    parent.getCD().setCoords(coords);
    coords.finalizeState();
  }

  public void configDataUpdate()
  {
    // Clearing first makes each update rebuild the rows rather than append to them.
    model.setRowCount(0);
    AtomList list = parent.getCD().getAtomCoords().getAtomList();
    for(int i = 0; i < list.size(); ++i)
    {
      Atom atom = list.getAtomAt(i);
      if(atom.isBoundary())
        continue;
      double[] p = atom.getPosition();
      model.addRow(new Object[] {atom.getElement(), Double.valueOf(p[0]),
                                 Double.valueOf(p[1]), Double.valueOf(p[2])});
    }
  }

  /**
   * The rescale flag and the event are ignored; every update rebuilds all rows.
   */
  public void configDataUpdate(boolean rescaleOnUpdate, ConfigDataUpdateEvent e)
  {
    configDataUpdate();
  }

  public boolean needsUpdate()
  {
    return !isClosed();
  }
}
