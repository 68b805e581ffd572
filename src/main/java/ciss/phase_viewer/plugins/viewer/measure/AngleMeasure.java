/*
 * Measures the bond angle at the middle of three picked atoms and draws it in the 3D scene.
 * calculate turns the positions in pos_moto into an angle in degrees kept in result; draw and
 * redraw then pass result and the display positions in xyz to a MeasureObject built by the
 * Measurable's creator. initUpdate and finalizeUpdate set the updating flag, which silences
 * logging during recalculation.
 */
package ciss.phase_viewer.plugins.viewer.measure;

import ciss.phase_viewer.acviewer.measure.Measurable;
import ciss.phase_viewer.acviewer.measure.Measure;
import ciss.phase_viewer.acviewer.scenegraphelements.MeasureObject;
import ciss.phase_viewer.acviewer.scenegraphelements.SceneGraphElementCreator;
import ciss.phase_viewer.common.ConstParameters;
import ciss.phase_viewer.common.VectorOperations;

import javax.media.j3d.BranchGroup;

import org.apache.log4j.Logger;

/**
 * measure class for calculating and drawing bond angle
 */
public class AngleMeasure extends Measure{
    private static Logger logger = Logger.getLogger(AngleMeasure.class.getName());
    private final int numAt = 3;
    private double result = 0.0;

    public AngleMeasure(Measurable measurable){
        super(measurable);
    }

    public int getNumberOfNecessaryAtoms(){return numAt;}

    public void draw(){
        if(!validData) return;
        MeasureObject elem = (MeasureObject)getElem();
        elem.setAtomVector(atomVectorNow);
        bg.addMeasureObject(elem);
    }

    private BranchGroup getElem(){
        SceneGraphElementCreator creator = measurable.getCreator();
        return creator.getSceneGraphElement(xyz[0], xyz[1], xyz[2], result, id);
    }

    public void calculate(){
        // Both edge vectors start at atom 1, the vertex: vec[0] points to atom 2 and vec[1] to
        // atom 0.
        double[][] vec = new double[2][3];
        for(int i=0; i<3; i++){
            vec[0][i] = pos_moto[2][i] - pos_moto[1][i];
            vec[1][i] = pos_moto[0][i] - pos_moto[1][i];
        }

        double naisek = 0.0;
        for(int i=0; i<3; i++)
            naisek += vec[0][i]*vec[1][i];
        double dist01 = VectorOperations.calDist(pos_moto[0], pos_moto[1]);
        double dist21 = VectorOperations.calDist(pos_moto[1], pos_moto[2]);

        // The dot product over the product of lengths gives the cosine; e.g. vertex at the origin
        // with atoms at (1,0,0) and (0,1,0) gives 0, hence 90 degrees.
        double costheta = naisek/(dist01*dist21);
        // Clamping keeps rounding error such as 1.0000000001 from making acos return NaN.
        costheta = Math.max(-1.0, Math.min(1.0, costheta));
        double theta = Math.toDegrees(Math.acos(costheta));

        result = theta;

        if(!updating)
            logger.info("bond angle for atom "+id[2]+", "+id[1]+" and "+id[0]+" : "+ConstParameters.formater.format(theta)+"\u00b0");
    }

    public void redraw(int measureIndex, boolean valid){
        if(!validData) return;

        MeasureObject mobj = (MeasureObject)bg.getChild(measureIndex);
        // An invalid measurement detaches its scene object instead of rebuilding it.
        if(!valid){
            mobj.detach();
            return;
        }

        mobj.setAtoms(new double[][]{xyz[0], xyz[1], xyz[2]});
        mobj.setResult(result);
        mobj.recreate();
    }

    protected void initUpdate(){
        updating = true;
    }

    protected void finalizeUpdate(){
        updating = false;
    }

    public String toString(){return "bond angle";}
}
