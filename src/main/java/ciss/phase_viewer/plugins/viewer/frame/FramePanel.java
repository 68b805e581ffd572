package ciss.phase_viewer.plugins.viewer.frame;

import ciss.phase_viewer.acviewer.MainPanel;
import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.mainpanel.InternalFrameChase;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A spinner over the frames of a viewer; the chosen frame is shown.
 */
public class FramePanel extends InternalFrameChase
{
  private MainPanel parent;
  private Vector frames;

  public FramePanel(MainPanel parent)
  {
    super("frames", true, true, false, true, new Dimension(220, 90));
    this.parent = parent;
    frames = parent.getFramesAC();
    // indexOf gives -1 when the shown coords aren't one of the frames, so current is 0 and the
    // spinner starts at 1.
    int current = frames.indexOf(parent.getCD().getAtomCoords()) + 1;
    final JSpinner spinner = new JSpinner(
        new SpinnerNumberModel(Math.max(current, 1), 1, frames.size(), 1));
    spinner.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        // Fires on every change, typed or stepped, and each change shows its frame at once.
        showFrame(((Integer) spinner.getValue()).intValue());
      }
    });
    JPanel p = new JPanel();
    // The frame count is fixed when the panel is built.
    p.add(new JLabel("frame (of " + frames.size() + ")"));
    p.add(spinner);
    getContentPane().add(p);
  }

  /**
   * Shows the frame with the 1-based number; its redraw adds its cell and boundary atoms.
   */
  private void showFrame(int number)
  {
    // number - 1 turns the 1-based number into the Vector index.
    parent.getCD().setCoords((AtomCoords) frames.get(number - 1));
  }
}
