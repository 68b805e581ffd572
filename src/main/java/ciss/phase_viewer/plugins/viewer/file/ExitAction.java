/*
 * Closes the viewer: each triggered event calls dispose on the parent panel kept by the ACVAction
 * base class, and nothing else is done.
 */
package ciss.phase_viewer.plugins.viewer.file;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.BaseJ3DPanel;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class ExitAction extends ACVAction{

    private Logger logger = Logger.getLogger(ExitAction.class.getName());
    public ExitAction(BaseJ3DPanel parent) {
        super(parent);
    }

    public void actionPerformed(ActionEvent e){
        parent.dispose();
    }
}
