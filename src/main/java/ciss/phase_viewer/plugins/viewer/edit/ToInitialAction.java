/*
 * Rolls the atom configuration back by calling undo on the atom list until it reports failure.
 * Each undone step is pushed to the config data inside its own saveState/finalizeState pair.
 * Manual rendering and the prepareRedraw/postRedraw bracket wrap the whole loop.
 */
package ciss.phase_viewer.plugins.viewer.edit;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.MainPanel;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class ToInitialAction
    extends ACVAction
{
  public ToInitialAction(MainPanel parent)
  {
    super(parent);
  }

  private Logger logger = Logger.
      getLogger(ToInitialAction.class.getName());
  public void actionPerformed(ActionEvent e)
  {
      ((MainPanel) parent).getCD().isRenderingManual(true);
      ((MainPanel) parent).prepareRedraw();

      // undo every recorded step until the initial configuration is reached
      while(true)
      {
          ((MainPanel) parent).getCD().getAtomCoords().saveState();
          // The loop stops at the first undo that returns false. The saveState opened in that last
          // pass is closed by the finalizeState after the loop.
          if(!((MainPanel) parent).getCD().getAtomCoords().
             getAtomList().undo())
          {
              break;
          }
          ((MainPanel) parent).getCD().setCoords( ((MainPanel) parent).
                  getCD().
                  getAtomCoords());
          ((MainPanel) parent).getCD().getAtomCoords().finalizeState();
      }

      ((MainPanel) parent).getCD().getAtomCoords().finalizeState();
      ((MainPanel) parent).postRedraw();
      ((MainPanel) parent).getCD().isRenderingManual(false);
  }

}
