package ciss.phase_viewer.plugins.projectmanipulator.phase;

import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Constants for the PHASE plugin.
 *
 */
public class PhaseConstants {
	/**
	 * The URLs below resolve from the classpath root when the class loads; a missing resource
	 * leaves its constant null.
	 */
	private Logger logger = Logger.getLogger(PhaseConstants.class.getName()); 

	/**
	 * URL for the input interface table spec XML file.
	 */
	public static final URL TABLESPEC =
		PhaseConstants.class.getResource("/ciss/phase_viewer/plugins/projectmanipulator/phase/InputInterfaceTableSpec.xml");
	
	/**
	 * URL for PHASE fileinfo.xml file.
	 */
	public static final URL FILEINFO_PHASE = 
		PhaseConstants.class.getResource("/ciss/phase_viewer/plugins/projectmanipulator/phase/phasefileinfo.xml");
	
	/**
	 * URL for uvsor-epsilon fileinfo.xml file.
	 */
	public static final URL FILEINFO_UVSOR_EPSILON = 
		PhaseConstants.class.getResource("/ciss/phase_viewer/plugins/projectmanipulator/uvsorepsilon/fileinfo.xml");

	/**
	 * URL for ekcal fileinfo.xml file.
	 */
	public static final URL FILEINFO_EKCAL = 
		PhaseConstants.class.getResource("/ciss/phase_viewer/plugins/projectmanipulator/ekcal/fileinfo.xml");
	
	/**
	 * Holds only static constants, so instances are not allowed.
	 */
	private PhaseConstants(){
		//non-instantiable
	}
	
	
}
