/*
 * Opens a new MeasurePanel for the parent panel each time the action fires; the action keeps no
 * reference to the panel it creates.
 */
package ciss.phase_viewer.plugins.viewer.measure;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.BaseJ3DPanel;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class MeasurePanelAction extends ACVAction{

    private Logger logger = Logger.getLogger(MeasurePanelAction.class.getName());
    public MeasurePanelAction(BaseJ3DPanel parent) {
        super(parent);
    }

    public void actionPerformed(ActionEvent e){
        new MeasurePanel(parent);
    }
}
