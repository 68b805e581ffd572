/*
 * Runs the parent panel's own export routine; any exception it throws is caught and its stack
 * trace printed, so a failed export does not escape the event handler.
 */
package ciss.phase_viewer.plugins.viewer.file;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.BaseJ3DPanel;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class ExportAction extends ACVAction{

    private Logger logger = Logger.getLogger(ExportAction.class.getName());

    public ExportAction(BaseJ3DPanel parent) {
        super(parent);
    }

    public void actionPerformed(ActionEvent e){
        try{
            parent.export();
        }catch(Exception exc){
            exc.printStackTrace();
        }
    }
}
