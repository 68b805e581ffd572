/*
 * Defines the plane constraint for one atom, with one dimension and unit 3. The plane is entered
 * through three normal components, normx, normy and normz. generateSubGUI opens an internal frame
 * holding these fields, each stored under this constraint's tag followed by plane, and a dismiss
 * button that disposes the frame.
 */
package ciss.phase_viewer.plugins.projectmanipulator.phase.preparationpanel.atomconfig;

import ciss.phase_viewer.mainpanel.InternalFrameChase;
import ciss.phase_viewer.plugins.projectmanipulator.phase.PhaseInputItems;
import ciss.phase_viewer.primitiveguis.InputPanelPhase;
import ciss.phase_viewer.projectbrowser.ProjectInfo;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

class PlaneEditor extends ConstraintsEditor {

	public PlaneEditor(ProjectInfo pinfo,int ID, String typ) {
		super(pinfo, ID, typ);
	}

	@Override
	protected void generateSubGUI() {
		// No reference to the frame is kept; it is closed through its dismiss button.
		new peditor();
	}

	class peditor extends InternalFrameChase {
		
		public peditor(){
			
			// The frame is sized 350 by 150 and holds the input row above the button row.
			super("set norm", true,true,true,true,new Dimension(350, 150));
			getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
			getContentPane().add(new pedi(projectInfo));
			{
				JButton btndismiss = new JButton("dismiss");
				btndismiss.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent arg0) {
						dispose();
					}});
				JPanel pbtn = new JPanel();
				pbtn.add(btndismiss);
				getContentPane().add(pbtn);
			}
		}
		
		class pedi extends PhaseInputItems {

			pedi(ProjectInfo pinfo) {
				super(pinfo);
			}

			@Override
			public void createGUI() {
				setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
				// Each normal component is its own entry, keyed as the constraint tag followed by
				// plane.normx, plane.normy or plane.normz.
				String[] nx = {getConstrainableTag()+"plane.normx"};		
				String[] ny = {getConstrainableTag()+"plane.normy"};		
				String[] nz = {getConstrainableTag()+"plane.normz"};				
				InputPanelPhase ippnx = new InputPanelPhase(nx,inputInterface,"normx",0,7,this);
				JPanel px = new JPanel(); 
				px.add(ippnx);
				add(px);
				
				InputPanelPhase ippny = new InputPanelPhase(ny,inputInterface,"normy",0,7,this);
				JPanel py = new JPanel(); 
				py.add(ippny);
				add(py);

				InputPanelPhase ippnz = new InputPanelPhase(nz,inputInterface,"normz",0,7,this);
				JPanel pz = new JPanel(); 
				pz.add(ippnz);
				add(pz);
			}
		}
	}

	@Override
	protected String getDescriptionOfConstraint() {
		return "constrain an atom within the specified plane";
	}

	@Override
	protected String getNameOfConstraint() {
		return "plane";
	}

	@Override
	protected int getNdim() {
		return 1;
	}

	@Override
	protected int getNumAssociatedAtoms() {
		return 1;
	}

	@Override
	protected int getUnit() {
		return 3;
	}

	@Override
	protected boolean requiresSubGUI() {
		// Returning true marks this type as needing the normal window built in generateSubGUI.
		return true;
	}

}
