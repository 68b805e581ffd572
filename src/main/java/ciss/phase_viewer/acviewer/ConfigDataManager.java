package ciss.phase_viewer.acviewer;

import ciss.phase_viewer.atomcoord.AtomCoords;

import java.util.Vector;

/**
 * Holds the coordinates a viewer shows, redraws them and tells the registered ConfigData.
 */
public class ConfigDataManager
{
  private MainPanel panel;
  private AtomCoords coords;
  private Vector listeners = new Vector();
  /**
   * Redrawing is automatic until isRenderingManual(true) is called.
   */
  private boolean manual = false;

  public ConfigDataManager(MainPanel panel, AtomCoords coords)
  {
    this.panel = panel;
    this.coords = coords;
  }

  public void register(ConfigData data)
  {
    listeners.add(data);
  }

  public AtomCoords getAtomCoords()
  {
    return coords;
  }

  public void setCoords(AtomCoords coords)
  {
    setCoords(coords, ConfigDataUpdateEvent.GENERIC);
  }

  /**
   * Makes coords current and redraws them unless rendering is manual; then the registered
   * listeners that need it are told.
   */
  public void setCoords(AtomCoords coords, int updateType)
  {
    this.coords = coords;
    // In manual mode, the caller calls prepareRedraw and postRedraw itself.
    if(!manual)
    {
      panel.prepareRedraw();
      panel.postRedraw();
    }
    // Listeners are told after the redraw, in registration order, always with rescaleOnUpdate
    // false.
    for(int i = 0; i < listeners.size(); ++i)
    {
      ConfigData data = (ConfigData) listeners.get(i);
      if(data.needsUpdate())
        data.configDataUpdate(false, new ConfigDataUpdateEvent(updateType));
    }
  }

  /**
   * While manual, setCoords leaves redrawing to the caller.
   */
  public void isRenderingManual(boolean manual)
  {
    this.manual = manual;
  }
}
