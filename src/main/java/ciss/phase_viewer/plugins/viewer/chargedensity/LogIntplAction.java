/*
 * Switches every volumetric data set tied to the parent 3D panel to logarithmic interpolation when
 * the action fires.
 */
package ciss.phase_viewer.plugins.viewer.chargedensity;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.BaseJ3DPanel;
import ciss.phase_viewer.atomcoord.VolumetricData;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class LogIntplAction extends ACVAction
{
  public LogIntplAction(BaseJ3DPanel parent)
  {
    super(parent);
  }
  public void actionPerformed(ActionEvent e)
  {
    VolumetricData[] vdata = parent.getAssociatedVolumetricData();

    // A null array means no volumetric data is associated, so nothing changes; an empty array
    // simply skips the loop.
    if(vdata == null)
        return;

    for(int i = 0; i < vdata.length; ++i)
    {
        vdata[i].setInterpolationScheme(VolumetricData.LOG);
    }

  }

  private Logger logger = Logger.
      getLogger(LogIntplAction.class.getName());
}
