/*
 * Defines the dihedral-angle constraint, which involves four atoms and one dimension, reports unit
 * 6 and needs no extra window.
 */
package ciss.phase_viewer.plugins.projectmanipulator.phase.preparationpanel.atomconfig;

import ciss.phase_viewer.projectbrowser.ProjectInfo;

class DihedralAngleEditor extends ConstraintsEditor {

	public DihedralAngleEditor(ProjectInfo projectInfo,int ID, String typ) {
		super(projectInfo, ID, typ);
	}

	@Override
	protected int getUnit() {
		return 6;
	}

	@Override
	protected String getDescriptionOfConstraint() {
		return "constrain the dihedral-angle defined from four atoms";
	}

	@Override
	protected String getNameOfConstraint() {
		return "dihedral angle";
	}

	@Override
	protected int getNdim() {
		return 1;
	}

	@Override
	protected int getNumAssociatedAtoms() {
		return 4;
	}

	/**
	 * Left empty because requiresSubGUI returns false.
	 */
	@Override
	protected void generateSubGUI() {
	}
	
	@Override
	protected boolean requiresSubGUI() {
		return false;
	}

}
