package ciss.phase_viewer.acviewer;

import javax.swing.AbstractAction;

/**
 * An action of a viewer panel.
 */
public abstract class ACVAction extends AbstractAction
{
  /**
   * The panel this action works on; subclasses reach it through this field.
   */
  protected BaseJ3DPanel parent;

  public ACVAction(BaseJ3DPanel parent)
  {
    this.parent = parent;
  }
}
