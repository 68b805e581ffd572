/*
 * Lays out the dos.pl options as three titled sections inside one titled panel, using the
 * swing-layout GroupLayout rather than the javax.swing one. The constructor builds every component
 * once through initComponents. That method first creates all widgets, then gives each text field
 * its own small titled panel and layout, then nests those panels into the general, energy and dos
 * sections, and finally arranges the sections on this panel. The general section and the run
 * button form the top row, and the energy and dos sections sit side by side below them.
 */
package ciss.phase_viewer.plugins.projectmanipulator.phase.resultsviewerpanel.tools;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Option form for dos.pl: plot mode, with_fermi and color flags, width and font, energy (x) and
 * dos (y) ranges, and a run button. No listeners are registered here, so callers read the public
 * fields and attach actions to buttonRun themselves.
 */
public class DosPl extends  JPanel{

	
    /**
     * All public fields are assigned inside initComponents, so they are null until this
     * constructor has run; wire listeners only after construction.
     */
    public DosPl() {
        initComponents();
    }

    /**
     * Needed because JComboBox and DefaultComboBoxModel are used as raw types, which raises
     * unchecked warnings on setModel.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Every component is constructed before any layout is built, because each GroupLayout
        // below refers to its children and expects them to exist already.
        jPanel1 = new  JPanel();
        comboMode = new  JComboBox();
        checkWithFermi = new  JCheckBox();
        checkColor = new  JCheckBox();
        jPanel10 = new  JPanel();
        jPanel11 = new  JPanel();
        textWidth = new JTextField();
        jPanel12 = new  JPanel();
        textFont = new JTextField();
        jPanel2 = new  JPanel();
        jPanel7 = new  JPanel();
        textEnergyMin = new JTextField();
        jPanel8 = new  JPanel();
        textEnergyMax = new JTextField();
        jPanel9 = new  JPanel();
        textEnergyInc = new JTextField();
        jPanel3 = new  JPanel();
        jPanel4 = new  JPanel();
        textDosMin = new JTextField();
        jPanel5 = new  JPanel();
        textDosMax = new JTextField();
        jPanel6 = new  JPanel();
        textDosInc = new JTextField();
        buttonRun = new  JButton();

        // The outer titled border names the form. The section borders below reuse the same font
        // with a different title color, while the leaf panels use plain default titled borders.
        setBorder(BorderFactory.createTitledBorder(null, "dos.pl", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(0, 0, 153)));

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "general", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(0, 102, 102)));

        // A new DefaultComboBoxModel selects its first item, so the mode starts as total until the
        // user picks atom or layer.
        comboMode.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "total", "atom", "layer" }));

        // The empty border and zero margin remove the default padding, so the box lines up with
        // its neighbour on the shared baseline set in the general layout.
        checkWithFermi.setText("with_fermi");
        checkWithFermi.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkWithFermi.setMargin(new Insets(0, 0, 0, 0));

        checkColor.setText("color");
        checkColor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkColor.setMargin(new Insets(0, 0, 0, 0));

        // jPanel10 holds no components. Its layout only gives it zero preferred width and 9 pixels
        // of preferred height, and it shares a column with the mode combo in the general section,
        // acting as a spacer.
        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 9, Short.MAX_VALUE)
        );

        jPanel11.setBorder(BorderFactory.createTitledBorder("width"));

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        // The width field prefers 71 pixels but may stretch without limit. Its vertical group
        // keeps it at its preferred height, followed by a container gap, so it never grows taller.
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textWidth, GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, jPanel11Layout.createSequentialGroup()
                .add(textWidth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel12.setBorder(BorderFactory.createTitledBorder("font"));

        GroupLayout jPanel12Layout = new GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        // Same arrangement as the width panel, with a 69-pixel preferred field width.
        jPanel12Layout.setHorizontalGroup(
            jPanel12Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textFont, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE)
        );
        jPanel12Layout.setVerticalGroup(
            jPanel12Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, jPanel12Layout.createSequentialGroup()
                .add(textFont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Horizontally the row runs: mode column, a gap of preferred 12 that can grow without
        // limit, width, font, with_fermi, a fixed 27-pixel gap, color, and a fixed 42-pixel tail.
        // Extra width goes into that first gap and pushes everything after the mode column to the
        // right. The combo itself is pinned at 66 pixels.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(comboMode, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 12, Short.MAX_VALUE)
                .add(jPanel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(checkWithFermi)
                .add(27, 27, 27)
                .add(checkColor)
                .add(42, 42, 42))
        );
        // Vertically, all children start at the top of one parallel group. The font panel is fixed
        // at 46 pixels, and the width panel prefers 46 but may shrink to zero or grow. The combo
        // sits below a container gap at a fixed 21-pixel height. The two check boxes start 19
        // pixels down and share a baseline.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel12, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel11, 0, 46, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(comboMode, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.LEADING, jPanel1Layout.createSequentialGroup()
                        .add(19, 19, 19)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(checkWithFermi)
                            .add(checkColor))))
                .addContainerGap())
        );

        // The energy section holds min, max and increment fields for the x axis. Each field sits
        // in a titled panel, prefers 75 pixels of width and keeps its preferred height.
        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "energy (x-axis)", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(0, 102, 102)));

        jPanel7.setBorder(BorderFactory.createTitledBorder("min"));

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textEnergyMin, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textEnergyMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jPanel8.setBorder(BorderFactory.createTitledBorder("max"));

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textEnergyMax, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textEnergyMax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jPanel9.setBorder(BorderFactory.createTitledBorder("increment"));

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textEnergyInc, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textEnergyInc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The blank 0-to-275 entry runs in parallel with the row of three panels, so the section's
        // preferred width is at least 275 pixels even if the panels are narrower. The trailing
        // container gap can grow to take any extra width.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 275, Short.MAX_VALUE)
            .add(GroupLayout.LEADING, jPanel2Layout.createSequentialGroup()
                .add(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The three panels share a non-resizable parallel group, so this row is held at its
        // preferred height rather than growing with the section.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, jPanel7)
                    .add(GroupLayout.LEADING, jPanel8)
                    .add(jPanel9))
                .addContainerGap())
        );

        // The dos section mirrors the energy section for the y axis, except that its max and
        // increment fields prefer 63 and 66 pixels instead of 75.
        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "dos (y-axis)", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(0, 102, 102)));

        jPanel4.setBorder(BorderFactory.createTitledBorder("min"));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textDosMin, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textDosMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jPanel5.setBorder(BorderFactory.createTitledBorder("max"));

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textDosMax, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textDosMax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jPanel6.setBorder(BorderFactory.createTitledBorder("increment"));

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textDosInc, GroupLayout.DEFAULT_SIZE, 66, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(textDosInc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, jPanel3Layout.createSequentialGroup()
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // Each of the three dos panels prefers 54 pixels of height and may grow without limit, so
        // the section's height follows the tallest request.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5, GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jPanel4, GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE)
            .add(jPanel6, GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE)
        );

        buttonRun.setText("run");

        // The root horizontal layout has two rows in parallel. The first is the general section
        // plus the run button, with a trailing gap of preferred 78 that can grow. The second is
        // the energy section, pinned to 287 pixels wide, beside the dos section, with a trailing
        // gap of preferred 25 that can grow.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, layout.createSequentialGroup()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(buttonRun)
                .addContainerGap(78, Short.MAX_VALUE))
            .add(GroupLayout.LEADING, layout.createSequentialGroup()
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, 287, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(25, Short.MAX_VALUE))
        );
        // Vertically, the run button sits 32 pixels below the top, beside the general section.
        // After a related gap, the dos and energy sections share a non-resizable group, with
        // energy bottom-aligned, so that row stays at its preferred height. A fixed 23-pixel gap
        // ends the panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(32, 32, 32)
                        .add(buttonRun)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jPanel3)
                    .add(GroupLayout.TRAILING, jPanel2))
                .add(23, 23, 23))
        );
    }// </editor-fold>
    // Variables declaration - do not modify
    public  JButton buttonRun;
    /**
     * Starts unchecked, as a new JCheckBox does; callers read its state with isSelected.
     */
    public  JCheckBox checkWithFermi;
    public  JCheckBox checkColor;
    /**
     * The combo is not editable by default, so getSelectedItem returns one of the three mode
     * strings, total unless changed.
     */
    public  JComboBox comboMode;
    /**
     * The jPanel fields are layout containers only; the values the user enters live in the text
     * fields, check boxes and combo.
     */
    public  JPanel jPanel1;
    public  JPanel jPanel10;
    public  JPanel jPanel11;
    public  JPanel jPanel12;
    public  JPanel jPanel2;
    public  JPanel jPanel3;
    public  JPanel jPanel4;
    public  JPanel jPanel5;
    public  JPanel jPanel6;
    public  JPanel jPanel7;
    public  JPanel jPanel8;
    public  JPanel jPanel9;
    /**
     * Text fields start empty and hold raw text. This class does no parsing or range checking, so
     * callers must handle blank or non-numeric entries, and a min above its max, themselves.
     */
    public JTextField textDosMin;
    public JTextField textDosMax;
    public JTextField textDosInc;
    public JTextField textEnergyMin;
    public JTextField textEnergyMax;
    public JTextField textEnergyInc;
    public JTextField textWidth;
    public JTextField textFont;
    // End of variables declaration
    
}
