/*
 * Builds the constraints page, a project manipulator whose init adds one sub-panel holding a
 * tabbed pane with one editor per constraint, a type chooser and add and remove buttons. When the
 * GUI is created, constraints already in the input are read back in order and each becomes a tab.
 * After that, the buttons add a tab of the chosen type or remove the selected one. Each tab's ID
 * follows its tab position, so adding takes the next number and removing renumbers the rest.
 */
package ciss.phase_viewer.plugins.projectmanipulator.phase.preparationpanel.atomconfig;

import ciss.phase_viewer.plugins.projectmanipulator.phase.PhaseInputItems;
import ciss.phase_viewer.projectbrowser.ProjectInfo;
import ciss.phase_viewer.projectbrowser.ProjectManipulator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class ConstraintsPanel extends ProjectManipulator {
	private Logger logger = Logger.getLogger(ConstraintsPanel.class.getName());

	public ConstraintsPanel(ProjectInfo projectInfo) {
		super(projectInfo);
	}

	@Override
	public void init() {
		add(new ConstraintsSubPanel(projectInfo));
	}
	
	public void initializeProject(){}

	class ConstraintsSubPanel extends PhaseInputItems {
		private JButton addButton;
		private JButton deleteButton;
		private JTabbedPane tabbedPane;
		private JComboBox combotype;

		ConstraintsSubPanel(ProjectInfo pinfo) {
			super(pinfo);
		}
		
		private void generateConstraintsEditorGUI(String constraintType){
			// New editors are numbered after the existing tabs, so with three tabs open the next
			// one gets ID 4.
			int id = tabbedPane.getTabCount()+1;
			ConstraintsEditor editor = ConstraintsEditor.getEditor(constraintType, projectInfo, id);
			// A type with no editor yields null, and then no tab is added.
			if(editor == null) return;
			tabbedPane.addTab(editor.getNameOfConstraint(), editor);
			// addTab appends, so the tab just added sits at the last index.
			tabbedPane.setToolTipTextAt(tabbedPane.getTabCount()-1, editor.getDescriptionOfConstraint());
		}

		@Override
		public void createGUI() {
			setLayout(new BorderLayout());
			tabbedPane = new JTabbedPane();
			tabbedPane.setPreferredSize(new Dimension(500,330));
			tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);	
			JPanel p = new JPanel();
			p.add(tabbedPane);
			combotype = new JComboBox(ConstraintsEditor.CONSTRAINTS);
			addButton = new JButton("add new constraint");
			deleteButton = new JButton("remove selected constraint");
			JPanel pbtn = new JPanel();
			pbtn.setLayout(new BoxLayout(pbtn, BoxLayout.X_AXIS));
			pbtn.add(combotype);
			pbtn.add(addButton);
			pbtn.add(deleteButton);
			add(p, BorderLayout.CENTER);
			add(pbtn, BorderLayout.SOUTH);
			
			{// add previously specified constraints if any
				// Reads structure.constrainable1.type, then 2, and so on, and stops at the first
				// blank type. With types set for 1 and 2 but not 3, two tabs are made with IDs 1
				// and 2, in that order.
				int i=0;
				while(true){
					i++;					
					String typ =  inputInterface.getInputInterfacePrimitiveEntry("structure.constrainable"+String.valueOf(i)+".type").getValue();
					if(typ.trim().length() == 0) break;					
					generateConstraintsEditorGUI(typ);
				}
			}
			addButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					generateConstraintsEditorGUI(combotype.getSelectedItem().toString());
				}});

			deleteButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					int current = tabbedPane.getSelectedIndex();
					ConstraintsEditor editor = (ConstraintsEditor) tabbedPane.getSelectedComponent();
					if(editor == null) return;
					// The editor drops its constraint from the input before its tab is removed.
					editor.removeTheCurrentConstraint();					
					tabbedPane.remove(editor);
					// Renumbers the remaining tabs from 1 so IDs stay contiguous: deleting ID 2 of
					// three turns the former ID 3 into 2.
					for(int i=0; i<tabbedPane.getTabCount();i++){
						((ConstraintsEditor) tabbedPane.getComponentAt(i)).setID(i+1); // just to rearrange the ID's
					}
				}});
		}
	}
}
