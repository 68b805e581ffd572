/*
 * Starts a bond angle measurement: the atom group of the parent's scene is cast to Measurable, and
 * a new AngleMeasure is registered with it, whose getNumberOfNecessaryAtoms reports three.
 */
package ciss.phase_viewer.plugins.viewer.measure;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.CoordsViewerInterface;
import ciss.phase_viewer.acviewer.MainPanel;
import ciss.phase_viewer.acviewer.measure.Measurable;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class BondAngleAction extends ACVAction{

    private Logger logger = Logger.getLogger(BondAngleAction.class.getName());
    public BondAngleAction(MainPanel parent) {
        super(parent);
    }

    public void actionPerformed(ActionEvent e){
        Measurable measurable = (Measurable)((CoordsViewerInterface)parent).getScene().getTGAtom();
        measurable.registerMeasure(new AngleMeasure(measurable));
    }
}
