/*
 * Measures the distance between two picked atoms and shows it as a MeasureObject in the scene.
 * calculate takes result from the two pos_moto positions and logs it unless updating is set. draw
 * adds a new element built from xyz, result and id. redraw changes the existing child at
 * measureIndex. initUpdate and finalizeUpdate bracket recalculations so they stay silent.
 */
package ciss.phase_viewer.plugins.viewer.measure;

import ciss.phase_viewer.acviewer.measure.Measurable;
import ciss.phase_viewer.acviewer.measure.Measure;
import ciss.phase_viewer.acviewer.scenegraphelements.MeasureObject;
import ciss.phase_viewer.common.ConstParameters;
import ciss.phase_viewer.common.VectorOperations;

import org.apache.log4j.Logger;

/**
 * measure class for calculating and drawing the distance between two atoms
 */
public class DistanceMeasure extends Measure{
    private static Logger logger = Logger.getLogger(DistanceMeasure.class.getName());

    public DistanceMeasure(Measurable measurable){
        super(measurable);
    }

    public int getNumberOfNecessaryAtoms(){return 2;}

    public void draw(){
        if(!validData) return;
        MeasureObject elem = (MeasureObject)measurable.getCreator().
            getSceneGraphElement(xyz[0], xyz[1], result, id);
        elem.setAtomVector(atomVectorNow);
        bg.addMeasureObject(elem);
    }

    public void calculate(){
        result = VectorOperations.calDist(pos_moto[0], pos_moto[1]);
        if(!updating)
            logger.info("distance between atom "+id[0]+" and "+id[1]+" : "+ConstParameters.formater.format(result));
    }

    public void redraw(int measureIndex, boolean valid){
        if(!validData) return;

        MeasureObject mobj = (MeasureObject)bg.getChild(measureIndex);
        // A measure that no longer holds is detached from the scene instead of being redrawn.
        if(!valid){
            mobj.detach();
            return;
        }

        mobj.setAtoms(new double[][]{xyz[0], xyz[1]});
        mobj.setResult(result);
        mobj.recreate();
    }

    protected void initUpdate(){
        updating = true;
    }

    protected void finalizeUpdate(){
        updating = false;
    }

    public String toString(){return "distance";}
}
