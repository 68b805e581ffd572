/*
 * When the action fires, opens an internal frame titled "crystal system" that holds a
 * CrystalSystemEditor bound to the parent panel.
 */
package ciss.phase_viewer.plugins.viewer.edit;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.BaseJ3DPanel;
import ciss.phase_viewer.acviewer.MainPanel;
import ciss.phase_viewer.mainpanel.InternalFrameChase;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class CrystalSystemAction extends ACVAction
{
  public CrystalSystemAction(BaseJ3DPanel j3dPanel)
  {
    super(j3dPanel);
  }

  private Logger logger = Logger.
   getLogger(CrystalSystemAction.class.getName());

  public void actionPerformed(ActionEvent e)
  {
    // The constructor accepts any BaseJ3DPanel, but the editor needs a MainPanel, so other panel
    // kinds are silently ignored.
    if(!(parent instanceof MainPanel))
        return;

    InternalFrameChase frame = new InternalFrameChase("crystal system", true, true, false, true,
                                                      new Dimension(420, 330));
    frame.getContentPane().add(new CrystalSystemEditor((MainPanel)parent));
  }
}
