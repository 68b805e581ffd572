/*
 * Removes every measurement object drawn in the scene and resets the measuring mode. The atom
 * group from the parent's scene is cast to TGAtom to drop its measure objects, and then a
 * NullMeasure is registered on the same group in place of any active measurement.
 */
package ciss.phase_viewer.plugins.viewer.measure;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.CoordsViewerInterface;
import ciss.phase_viewer.acviewer.MainPanel;
import ciss.phase_viewer.acviewer.measure.Measurable;
import ciss.phase_viewer.acviewer.measure.NullMeasure;
import ciss.phase_viewer.acviewer.scenegraphelements.TGAtom;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class ClearAction extends ACVAction{
    private Logger logger = Logger.getLogger(ClearAction.class.getName());

    public ClearAction(MainPanel parent) {
        super(parent);
    }

    public void actionPerformed(ActionEvent e){
        CoordsViewerInterface mp = (CoordsViewerInterface)parent;
        ((TGAtom)mp.getScene().getTGAtom()).removeMeasureObjects();
        ((TGAtom)mp.getScene().getTGAtom()).registerMeasure(
            new NullMeasure((Measurable)mp.getScene().getTGAtom()));
    }
}
