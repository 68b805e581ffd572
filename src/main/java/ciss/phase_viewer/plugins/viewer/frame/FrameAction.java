/*
 * Opens a new FramePanel for the main panel each time the action fires; the parent is cast back to
 * MainPanel, which the constructor already requires.
 */
package ciss.phase_viewer.plugins.viewer.frame;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.MainPanel;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class FrameAction extends ACVAction{

    private Logger logger = Logger.getLogger(FrameAction.class.getName());

    public FrameAction(MainPanel parent) {
        super(parent);
    }

    public void actionPerformed(ActionEvent e){
        new FramePanel((MainPanel)parent);
    }
}
