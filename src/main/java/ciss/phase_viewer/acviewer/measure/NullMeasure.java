package ciss.phase_viewer.acviewer.measure;

/**
 * The measure in force when none is chosen: it needs no atoms and does nothing.
 */
public class NullMeasure extends Measure
{
  public NullMeasure(Measurable measurable)
  {
    super(measurable);
  }

  /**
   * Zero makes TGAtom.pickAtom ignore clicks, so no atoms are collected.
   */
  public int getNumberOfNecessaryAtoms()
  {
    return 0;
  }

  public void draw()
  {
  }

  public void calculate()
  {
  }

  public void redraw(int measureIndex, boolean valid)
  {
  }

  protected void initUpdate()
  {
  }

  protected void finalizeUpdate()
  {
  }
}
