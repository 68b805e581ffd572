/*
 * Defines the coordination-number constraint, which involves one atom and one dimension, reports
 * unit 0 and needs an extra window. generateSubGUI opens an internal frame holding a small input
 * panel with kappa and rcut fields, each keyed under this constraint's tag. The frame also has a
 * dismiss button that closes it.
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

class CoordinationNumberEditor extends ConstraintsEditor {
	
	public CoordinationNumberEditor(ProjectInfo pinfo, int ID, String typ) {
		super(pinfo, ID, typ);
	}

	@Override
	protected void generateSubGUI() {
		// No reference to the frame is kept; it is closed through its own dismiss button.
		new ceditor();
	}
	
	class ceditor extends InternalFrameChase {
		
		public ceditor(){		
			
			super("set norm", true,true,true,true,new Dimension(350, 150));
			// The vertical BoxLayout stacks the input row above the button row.
			getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
			getContentPane().add(new cedi(projectInfo));
			{
				JButton btndismiss = new JButton("dismiss");
				btndismiss.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent arg0) {
						// Dismissing only disposes the frame; the values are left to the input
						// panels.
						dispose();
					}});
				JPanel pbtn = new JPanel();
				pbtn.add(btndismiss);
				getContentPane().add(pbtn);
			}
		}
		
		class cedi extends PhaseInputItems {

			cedi(ProjectInfo pinfo) {
				super(pinfo);
			}

			@Override
			public void createGUI() {
				setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
				// Each key is getConstrainableTag() followed by the field name, so the stored
				// entries follow whatever tag this constraint reports.
				String[] kappa = {getConstrainableTag()+"coordination_number.kappa"};				
				String[] rc = {getConstrainableTag()+"coordination_number.rcut"};
				InputPanelPhase ippkappa = new InputPanelPhase(kappa,inputInterface,"kappa",0,7,this);
				JPanel pkappa = new JPanel(); 
				pkappa.add(ippkappa);
				add(pkappa);
				
				// kappa and rcut are built the same way but differ in the first numeric argument,
				// 0 versus 3.
				InputPanelPhase ipprc = new InputPanelPhase(rc,inputInterface,"rcut",3,7,this);
				JPanel prc = new JPanel(); 
				prc.add(ipprc);
				add(prc);
			}
		}
	}

	@Override
	protected String getDescriptionOfConstraint() {
		return "constrain the coordination number of the specified atom";
	}

	@Override
	protected String getNameOfConstraint() {
		return "coordination number";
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
		return 0;
	}

	@Override
	protected boolean requiresSubGUI() {
		return true;
	}

}
