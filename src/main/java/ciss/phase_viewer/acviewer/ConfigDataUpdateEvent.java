package ciss.phase_viewer.acviewer;

/**
 * Tells a ConfigData what kind of change happened.
 */
public class ConfigDataUpdateEvent
{
  /**
   * GENERIC is the type used when setCoords gets none.
   */
  public static final int GENERIC = 0;
  public static final int CELL_CHANGED = 1;

  private int type;

  public ConfigDataUpdateEvent(int type)
  {
    this.type = type;
  }

  public int getType()
  {
    return type;
  }
}
