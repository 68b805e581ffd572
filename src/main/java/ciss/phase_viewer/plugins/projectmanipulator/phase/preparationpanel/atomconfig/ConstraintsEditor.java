/*
 * Builds the panel for one constraint stored under structure.constrainable<ID> of the run's input
 * file. The constructor fills the type entry if it is empty. createFields then lays out a
 * description label, one field for each associated atom (atom1..atomN), one for each value
 * dimension (value1..valueN), and a parameters button when the subclass wants a sub-GUI. getEditor
 * maps a type name to its subclass. setID renames the block and rebuilds the fields so they bind
 * to the new keys.
 */
package ciss.phase_viewer.plugins.projectmanipulator.phase.preparationpanel.atomconfig;

import ciss.phase_viewer.inputinterface.InputInterface;
import ciss.phase_viewer.inputinterface.InputInterfacePrimitiveEntry;
import ciss.phase_viewer.primitiveguis.InputPanelPhase;
import ciss.phase_viewer.projectbrowser.ProjectInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Editor of one constraint, the block structure.constrainable<ID> of the input file.
 */
public abstract class ConstraintsEditor extends JPanel {

	/**
	 * The constraint types that have an editor.
	 */
	public static String[] CONSTRAINTS = {"dihedral_angle", "distance_from_pos", "plane",
		"coordination_number"};

	protected ProjectInfo projectInfo;
	private InputInterface inputInterface;
	private int ID;

	public ConstraintsEditor(ProjectInfo projectInfo, int ID, String typ) {
		this.projectInfo = projectInfo;
		this.ID = ID;
		inputInterface = projectInfo.getInputInterface();
		InputInterfacePrimitiveEntry type =
			inputInterface.getInputInterfacePrimitiveEntry(getConstrainableTag()+"type");
		// Only an empty type is written, so reopening a stored constraint keeps its type; setValue
		// writes the file at once, creating the block if needed.
		if(type.getValue().length() == 0) type.setValue(typ);
		// createFields runs inside this constructor, before a subclass's own field initializers,
		// so the abstract getters it calls must answer without those fields.
		createFields();
	}

	/**
	 * The editor of type, or null when it has none.
	 */
	public static ConstraintsEditor getEditor(String type, ProjectInfo pinfo, int id) {
		if(type.equals("dihedral_angle")) return new DihedralAngleEditor(pinfo, id, type);
		if(type.equals("distance_from_pos")) return new DistanceFromPosEditor(pinfo, id, type);
		if(type.equals("plane")) return new PlaneEditor(pinfo, id, type);
		if(type.equals("coordination_number")) return new CoordinationNumberEditor(pinfo, id, type);
		return null;
	}

	private void createFields() {
		// Clearing first lets setID rebuild the panel in place.
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(new JLabel(getDescriptionOfConstraint()));
		String[] atoms = new String[getNumAssociatedAtoms()];
		// For ID 2 with two atoms the keys are structure.constrainable2.atom1 and
		// structure.constrainable2.atom2.
		for(int i=0; i<atoms.length; i++) atoms[i] = getConstrainableTag()+"atom"+(i+1);
		add(new InputPanelPhase(atoms, inputInterface, "atoms", 0, 4, null));
		String[] values = new String[getNdim()];
		for(int i=0; i<values.length; i++) values[i] = getConstrainableTag()+"value"+(i+1);
		add(new InputPanelPhase(values, inputInterface, "value", getUnit(), 7, null));
		if(requiresSubGUI()) {
			JButton button = new JButton("parameters");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					generateSubGUI();
				}});
			JPanel p = new JPanel();
			p.add(button);
			add(p);
		}
		revalidate();
	}

	/**
	 * Removes this constraint's block from the input file.
	 */
	public void removeTheCurrentConstraint() {
		inputInterface.removeBlock("structure.constrainable"+ID);
	}

	/**
	 * Renumbers this constraint: its block is renamed and its fields follow the new keys.
	 */
	public void setID(int id) {
		// The block is renamed before ID changes because the old path is built from ID; for an
		// equal id nothing is renamed, but the fields are still rebuilt.
		if(id != ID) inputInterface.renameBlock("structure.constrainable"+ID, "constrainable"+id);
		ID = id;
		createFields();
	}

	protected String getConstrainableTag() {
		return "structure.constrainable"+ID+".";
	}

	protected abstract String getDescriptionOfConstraint();

	protected abstract String getNameOfConstraint();

	protected abstract int getNdim();

	protected abstract int getNumAssociatedAtoms();

	protected abstract int getUnit();

	protected abstract boolean requiresSubGUI();

	protected abstract void generateSubGUI();
}
