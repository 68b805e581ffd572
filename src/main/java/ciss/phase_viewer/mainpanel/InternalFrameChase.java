package ciss.phase_viewer.mainpanel;

import java.awt.Dimension;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Internal frame of the main window. It adds itself to the desktop and shows itself once the
 * subclass's constructor has filled its content pane, so callers need not keep it.
 */
public class InternalFrameChase extends JInternalFrame
{
  public InternalFrameChase(String title, boolean resizable, boolean closable,
                            boolean maximizable, boolean iconifiable, Dimension size)
  {
    super(title, resizable, closable, maximizable, iconifiable);
    setSize(size);
    // Each new frame is set off from the last, so none hides another.
    int count = MainFrame.getDesktop().getComponentCount();
    setLocation(30 * (count % 10), 30 * (count % 10));
    MainFrame.getDesktop().add(this);
    // validate lays out the content the subclass added after this constructor returned.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        validate();
        setVisible(true);
      }
    });
  }
}
