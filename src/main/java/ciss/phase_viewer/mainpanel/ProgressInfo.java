package ciss.phase_viewer.mainpanel;

/**
 * A long task that can tell what it is doing.
 */
public interface ProgressInfo
{
  /**
   * The text for the step in progress; it may change between calls.
   */
  public String getCurrentMessage();
}
