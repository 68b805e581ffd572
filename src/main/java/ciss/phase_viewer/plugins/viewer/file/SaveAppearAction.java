/*
 * Asks the parent panel's J3D data manager to write out its ACV data; the action holds no state of
 * its own, and each event triggers one write.
 */
package ciss.phase_viewer.plugins.viewer.file;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.MainPanel;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class SaveAppearAction extends ACVAction{

    private Logger logger = Logger.getLogger(SaveAppearAction.class.getName());
    public SaveAppearAction(MainPanel parent) {
        super(parent);
    }

    public void actionPerformed(ActionEvent e){
        parent.getJ3DDataManager().writeACVData();
    }

}
