/*
 * Opens the atom configuration editor for the main panel whenever the action fires.
 */
package ciss.phase_viewer.plugins.viewer.edit;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.MainPanel;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class CoordsEditorAction extends ACVAction
{

  private Logger logger = Logger.
      getLogger(CoordsEditorAction.class.getName());
  public CoordsEditorAction(MainPanel parent)
  {
    super(parent);
  }

  public void actionPerformed(ActionEvent e)
  {
    // The cast holds because the constructor only accepts a MainPanel as parent.
    new AtomConfigPanel( (MainPanel)parent);
  }
}
