package ciss.phase_viewer.primitiveguis;

import ciss.phase_viewer.inputinterface.InputInterface;
import ciss.phase_viewer.inputinterface.InputInterfacePrimitiveEntry;
import ciss.phase_viewer.plugins.projectmanipulator.phase.PhaseInputItems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * A titled row with a text field for each key of the input file; a field writes its value back
 * on Enter or when it loses the focus.
 */
public class InputPanelPhase extends JPanel
{
  /**
   * Unit labels by unit code: 3 is bohr, 6 degree, 0 none.
   */
  private static final String[] UNITS = {"", "", "", "bohr", "", "", "degree"};

  public InputPanelPhase(String[] keys, InputInterface inputInterface, String label, int unit,
                         int columns, PhaseInputItems parent)
  {
    setBorder(new TitledBorder(label));
    for(int i = 0; i < keys.length; ++i)
    {
      final InputInterfacePrimitiveEntry entry =
          inputInterface.getInputInterfacePrimitiveEntry(keys[i]);
      // The field shows the value at construction and does not follow later changes to the file.
      final JTextField field = new JTextField(entry.getValue(), columns);
      field.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          store(field, entry);
        }
      });
      // Enter and focus loss both store; the second does nothing when the value has not changed.
      field.addFocusListener(new FocusAdapter()
      {
        public void focusLost(FocusEvent e)
        {
          store(field, entry);
        }
      });
      add(field);
    }
    // Codes past the table or with an empty label add no label; the code must not be negative.
    if(unit < UNITS.length && UNITS[unit].length() != 0)
      add(new JLabel(UNITS[unit]));
  }

  private static void store(JTextField field, InputInterfacePrimitiveEntry entry)
  {
    String value = field.getText().trim();
    // Compared with the trimmed text, so an unchanged field doesn't rewrite the file. An emptied
    // field stores an empty value and keeps the key.
    if(!value.equals(entry.getValue()))
      entry.setValue(value);
  }
}
