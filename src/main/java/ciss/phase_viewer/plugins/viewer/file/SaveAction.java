/*
 * Hands the current atom coordinates back to the caller registered in the viewer's data. The
 * parent is cast to CoordsViewerInterface, the caller is read from its data object, and the
 * coordinates come from the object returned by getCD.
 */
package ciss.phase_viewer.plugins.viewer.file;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.ACVCaller;
import ciss.phase_viewer.acviewer.CoordsViewerInterface;
import ciss.phase_viewer.acviewer.MainPanel;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class SaveAction extends ACVAction{

    private Logger logger = Logger.getLogger(SaveAction.class.getName());
    public SaveAction(MainPanel parent) {
        super(parent);
    }

    public void actionPerformed(ActionEvent e){
        CoordsViewerInterface mp = (CoordsViewerInterface)parent;
        ACVCaller caller = mp.getData().getCaller();
        // A missing caller is not an error: nothing is saved and only an info line is logged.
        if(caller != null){
            caller.save(mp.getCD().getAtomCoords());
            logger.info("saved coordinates to caller.");
        }
        else
            logger.info("caller undefined.");
    }
}
