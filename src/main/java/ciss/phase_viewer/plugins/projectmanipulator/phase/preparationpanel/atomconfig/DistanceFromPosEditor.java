/*
 * Defines the distance-from-position constraint for one atom in one dimension, with unit 3.
 * Because requiresSubGUI returns true, generateSubGUI opens an internal frame. Its panel has three
 * fields, posx, posy and posz, each stored under this constraint's tag followed by
 * distance_from_pos. A dismiss button closes the frame.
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

class DistanceFromPosEditor extends ConstraintsEditor {

	public DistanceFromPosEditor(ProjectInfo pinfo,int ID, String typ) {
		super(pinfo, ID, typ);
	}

	@Override
	protected boolean requiresSubGUI() {
		return true;
	}

	@Override
	protected String getNameOfConstraint() {
		return "distance from pos";
	}

	@Override
	protected String getDescriptionOfConstraint() {
		return "constrain the distance between the specified atom and " +
				"position in space.";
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
	protected void generateSubGUI() {
		// The frame is not stored anywhere; its own dismiss button disposes it.
		new poseditor();
	}
	
	class poseditor extends InternalFrameChase {
		
		public poseditor(){		
			
			super("set norm", true,true,true,true,new Dimension(350, 150));
			// The vertical BoxLayout puts the coordinate row above the dismiss button.
			getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
			getContentPane().add(new posedi(projectInfo));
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
		
		class posedi extends PhaseInputItems {

			posedi(ProjectInfo pinfo) {
				super(pinfo);
			}

			@Override
			public void createGUI() {
				// Lays the three coordinate fields side by side, each in its own wrapper panel.
				setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
				// Keys take the form tag plus distance_from_pos.posx, .posy and .posz, so the
				// three components of the position are separate entries.
				String[] posx = {getConstrainableTag()+"distance_from_pos.posx"};		
				String[] posy = {getConstrainableTag()+"distance_from_pos.posy"};		
				String[] posz = {getConstrainableTag()+"distance_from_pos.posz"};				
				// All three fields share the same two numeric arguments, so they are set up alike.
				InputPanelPhase ippposx = new InputPanelPhase(posx,inputInterface,"posx",0,7,this);
				JPanel px = new JPanel(); 
				px.add(ippposx);
				add(px);
				
				InputPanelPhase ippposy = new InputPanelPhase(posy,inputInterface,"posy",0,7,this);
				JPanel py = new JPanel(); 
				py.add(ippposy);
				add(py);

				InputPanelPhase ippposz = new InputPanelPhase(posz,inputInterface,"posz",0,7,this);
				JPanel pz = new JPanel(); 
				pz.add(ippposz);
				add(pz);
			}
		}
	}

	@Override
	protected int getUnit() {
		return 3;
	}

}
