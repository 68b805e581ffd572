/*
 * Builds a tabbed view of parsed output tables: each vector element, cast to OutputData, becomes a
 * tab labelled by its name, with its title as tooltip.
 */
package ciss.phase_viewer.graph;

import ciss.phase_viewer.outputinterface.OutputData;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * A tab for each OutputData, with its rows in a table.
 */
public class DataPanel extends JPanel
{
  public DataPanel(Vector outputData)
  {
    setLayout(new BorderLayout());
    JTabbedPane tabs = new JTabbedPane();
    for(int i = 0; i < outputData.size(); ++i)
    {
      OutputData data = (OutputData) outputData.get(i);
      JTable table = new JTable(data.getData(), data.getIdents());
      // The disabled table ignores clicks and edits and only displays the rows.
      table.setEnabled(false);
      tabs.addTab(data.getName(), null, new JScrollPane(table), data.getTitle());
    }
    add(tabs, BorderLayout.CENTER);
  }
}
