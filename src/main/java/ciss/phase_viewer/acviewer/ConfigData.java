package ciss.phase_viewer.acviewer;

/**
 * Listener of the current coordinates of a ConfigDataManager.
 */
public interface ConfigData
{
  public void configDataUpdate();

  public void configDataUpdate(boolean rescaleOnUpdate, ConfigDataUpdateEvent e);

  /**
   * ConfigDataManager calls configDataUpdate only while this returns true.
   */
  public boolean needsUpdate();
}
