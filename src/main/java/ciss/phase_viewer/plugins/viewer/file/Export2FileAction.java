/*
 * Exports every animation frame of the viewer to a file. Triggering the action opens an
 * ExportFileChooser and hands it this object as its Exportable, whose two methods below supply the
 * frames and receive the outcome.
 */
package ciss.phase_viewer.plugins.viewer.file;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.CoordsViewerInterface;
import ciss.phase_viewer.acviewer.MainPanel;
import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.io.ExportFileChooser;
import ciss.phase_viewer.atomcoord.io.Exportable;

import java.awt.event.ActionEvent;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Export2FileAction extends ACVAction implements Exportable{

    private Logger logger = Logger.getLogger(Export2FileAction.class.getName());

    public Export2FileAction(MainPanel parent){
        super(parent);
    }

    public void actionPerformed(ActionEvent e){
        new ExportFileChooser(this, parent);
    }

    // implementation of Exportable
    public AtomCoords[] getCoordsToExport(){
        // The parent must implement CoordsViewerInterface or this cast throws ClassCastException;
        // the frame Vector is copied into a fresh array of equal length, so an empty frame list
        // yields an empty array.
        Vector frame = ((CoordsViewerInterface)parent).getFramesAC();
        AtomCoords[] coords = new AtomCoords[frame.size()];
        frame.copyInto(coords);
        return coords;
    }

    /**
     * Only logs the outcome, e.g. 3 frames of type xyz to out.xyz gives "exported 3 frames as xyz
     * to out.xyz".
     */
    public void coordsExported(AtomCoords[] coords, String type, String fileName){
        logger.info("exported "+coords.length+" frames as "+type+" to "+fileName);
    }

}
