package ciss.phase_viewer.plugins.viewer.edit;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.BaseJ3DPanel;
import ciss.phase_viewer.acviewer.MainPanel;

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
    // The editor needs a MainPanel, so on any other panel type the action does nothing.
    if(!(parent instanceof MainPanel))
        return;

    new CrystalSystemEditor((MainPanel)parent);
  }
}
