/*
 * Measures the dihedral angle defined by four picked atoms and draws it in the 3D scene. calculate
 * derives an angle in degrees from pos_moto and stores it in result, which draw and redraw pass,
 * with the positions in xyz, to a MeasureObject built by the Measurable's creator. initUpdate and
 * finalizeUpdate set the updating flag that silences logging while recalculating.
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

public class DihedralMeasure extends Measure{

    private static Logger logger =
        Logger.getLogger(DihedralMeasure.class.getName());

    private final int numAt = 4;

    public DihedralMeasure(Measurable measurable){
        super(measurable);
    }

    public int getNumberOfNecessaryAtoms(){ return numAt;}

    private BranchGroup getElem(){
        SceneGraphElementCreator creator = measurable.getCreator();
        return creator.getSceneGraphElement(xyz[0], xyz[1], xyz[2], xyz[3], result, id);
    }

    public void draw(){
        if(!validData) return;
        MeasureObject elem = (MeasureObject)getElem();
        elem.setAtomVector(atomVectorNow);
        bg.addMeasureObject(elem);
    }

    public void calculate(){
        double[] r21 = new double[3];
        double[] r23 = new double[3];
        double[] r32 = new double[3];
        double[] r34 = new double[3];

        // Both atom triples share the bond between atoms 1 and 2: r21 and r23 point from atoms 0
        // and 2 toward atom 1, while r32 and r34 point from atoms 1 and 3 toward atom 2.
        for(int i=0; i<3; i++){
            r21[i] = pos_moto[1][i] - pos_moto[0][i];
            r23[i] = pos_moto[1][i] - pos_moto[2][i];
            r32[i] = pos_moto[2][i] - pos_moto[1][i];
            r34[i] = pos_moto[2][i] - pos_moto[3][i];
        }
        // The angle is taken between the vectors getNormalVector returns for the first triple
        // (atoms 0, 1, 2) and the second (atoms 1, 2, 3).
        double[] n1 = VectorOperations.getNormalVector(r21, r23);
        double[] n2 = VectorOperations.getNormalVector(r32, r34);

        double costheta = 0.0;
        for(int i=0; i<3; i++)
            costheta += n1[i]*n2[i];
        // Clamping keeps rounding error past ±1 from turning acos into NaN; acos yields 0 to 180
        // degrees, e.g. a cosine of 0.5 gives 60, so the torsion sign is not kept.
        costheta = Math.max(-1.0, Math.min(1.0, costheta));
        double theta = Math.toDegrees(Math.acos(costheta));

        result = theta;

        // Atom ids are logged in reverse pick order, id[3] first, and nothing is logged while
        // updating.
        if(!updating)
            logger.info("dihedral angle calculated from atoms "+id[3]+", "+id[2]+", "+id[1]+" and  "+id[0]+
                        " : "+ConstParameters.formater.format(theta)+"\u00b0");
    }

    public void redraw(int measureIndex, boolean valid){
        if(!validData) return;

        MeasureObject mobj = (MeasureObject)bg.getChild(measureIndex);
        // An invalid measurement detaches its scene object instead of rebuilding it.
        if(!valid){
            mobj.detach();
            return;
        }

        mobj.setAtoms(new double[][]{xyz[0], xyz[1], xyz[2], xyz[3]});
        mobj.setResult(result);
        mobj.recreate();
    }

    protected void initUpdate(){
        updating = true;
    }

    protected void finalizeUpdate(){
        updating = false;
    }

    public String toString(){return "dihedral angle";}
}
