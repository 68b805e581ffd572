package ciss.phase_viewer.plugins.projectmanipulator.ekcal.resultsviewerpanel.parsers;

import ciss.phase_viewer.mainpanel.ProgressInfo;
import ciss.phase_viewer.outputinterface.OutputData;
import ciss.phase_viewer.outputinterface.OutputParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Parses out band eigenvalues from F_ENERG file and puts them into an OutputData object.
 *
 */
public class BandParser extends OutputParser implements ProgressInfo{
	
	private Logger		logger	= Logger.getLogger(BandParser.class.getName());
	
	private OutputData	outDataUP, outDataDOWN;
	
	public BandParser(String fileName){
		super(fileName);
	}
	
	//bandkpt.in check
	private final String BANDKPTIN = "bandkpt.in";

	private boolean bbandkptin = false;
	private double[] b1 = new double[3];
	private double[] b2 = new double[3];
	private double[] b3 = new double[3];
	
	@Override
	protected boolean parse(){
		
		// Reset the per-parse accumulators so a repeated parse starts with empty band vectors, an
		// empty description and the |k| origin cleared.
		init();
				
		//check for bandkpt.in
		String dir = new File(fileName).getParent();
		// bandkpt.in is looked for only in the same directory as the parsed file.
		String bandinp = dir + System.getProperty("file.separator") + BANDKPTIN;
		
		if(new File(bandinp).exists()){
			bbandkptin = true;
		}
		
		if(bbandkptin){
			BufferedReader rd = null;
			try{
				rd = new BufferedReader(new FileReader(bandinp));
				//skip the first line -- <number of k points>
				rd.readLine();
				//read 3 lines for b1, b2 and b3
				String[] sb1 = rd.readLine().trim().split("\\s+");
				String[] sb2 = rd.readLine().trim().split("\\s+");
				String[] sb3 = rd.readLine().trim().split("\\s+");
				// Each of the three vector lines needs at least three numeric fields; a short or
				// non-numeric line throws and falls to the catch below.
				for(int i=0; i<3; i++){
					b1[i] = Double.parseDouble(sb1[i]);
					b2[i] = Double.parseDouble(sb2[i]);
					b3[i] = Double.parseDouble(sb3[i]);
				}
			}
			catch(Exception exc){
				// Any failure here does not stop the parse; it only makes the |k| column "(bvec
				// not available)".
				bbandkptin = false;
				logger.warn("failed to read " + BANDKPTIN);
				exc.printStackTrace();
			}
			finally{
				try{
					// rd is null if opening the file failed; the exception that raises is caught
					// here.
					rd.close();
				}
				catch(Exception exc){}
			}
		}
		
		//if we can't read the file, return false
		if(reader == null) return false;
		
		String line = "";
		boolean lineParsed = true;
		try{
			// parseLine also reads eigenvalue lines from this same reader, so the loop resumes
			// after the last line it consumed.
			while((line = reader.readLine()) != null){
				lineParsed = parseLine(line.trim());
				if(!lineParsed) break;
			}
			
			if(lineParsed){
				//done parsing... add output data
				String[][]	up = null, down = null;
				String name = "";
				
				if(bandVectorUP.size() != 0){
					// Each row is the String[] built in parseLine, num_bands + 5 entries long to
					// match idents.
					up = new String[bandVectorUP.size()][idents.length];
					for(int i=0; i<bandVectorUP.size(); i++){
						up[i] = (String[]) bandVectorUP.get(i);
					}
					
					name = "band";
					// The "(UP)" suffix is added only for two spins; a single-spin file gives
					// plain "band".
					if(nspin == 2){
						name += " (UP)";
					}
					
					outDataUP = new OutputData(name, "energy eigenvalues", idents, up, description);
					outDataUP.setFileName(fileName);
					addOutputData(outDataUP);
				}
				
				// DOWN rows exist only when nspin is 2 and a k-point header did not name UP.
				if(bandVectorDOWN.size() != 0){
					down = new String[bandVectorDOWN.size()][idents.length];
					for(int i=0; i<bandVectorDOWN.size(); i++){
						down[i] = (String[]) bandVectorDOWN.get(i);
					}
					
					name = "band (DOWN)";
					outDataDOWN =	new OutputData(name, "energy eigenvalues", idents, down, description);
					outDataDOWN.setFileName(fileName);
					addOutputData(outDataDOWN);
				}
				
				
				return true;
			}
			else{
				logger.error("failed parse of line: " + line.trim());
				logger.error("line number: " + reader.getLineNumber());
				return false;
			}
				
			
		}
		catch(IOException ioe){
			logger.error("failed parse of F_ENERG file");
			ioe.printStackTrace();
			return false;
		}
		finally{
			//signal that we're done
			isDone = true;
			try{
				reader.close();
			}
			catch(Exception exc){}
		}
	}
	
	/* * * * * * * * * * * * * * * * * * * * * * * * 
	 * ProgressInfo interface method.
	 *  getCurrentMessage
	 * * * * * * * * * * * * * * * * * * * * * * * */
	
	
	public String getCurrentMessage(){
		// This parser reports no progress messages.
		return null;
	}
	
	private void init(){
		bandVectorUP = new Vector();
		bandVectorDOWN = new Vector();
		description = "";
		prev_k[0] = prev_k[1] = prev_k[2] = 0d;
		
		//clear previous korigin and dkorigin
		korigin = null;
		dkorigin = null;
	}
	
	/**
	 * Lines are accumulated in this Vector (if there are more than 1
	 * field per line, they're put into a String[]).
	 */
	private Vector		bandVectorUP, bandVectorDOWN;

	private int			num_kpoints		= -1,
						num_bands		= -1,
						nspin			= -1,
						numeig;

	/**
	 * Fermi energy.
	 */
	private String		fermi			= "(not available)";
	
	/**
	 * Caches table column headings.
	 */
	private String[]	idents;

	/**
	 * Some encoded tags that we look for.
	 */
	private final String	K_START			= "ik =",
							NUM_KPOINTS 	= "num_kpoints", 
							NUM_BANDS 		= "num_bands",
							NUM_SPIN		= "nspin",
							FERMI			= "Fermi",
							VALENCE			= "Valence",
							DATA_START_TAG	= "=== energy_eigen_values ===";
	
	private boolean	init_done		= false;
	private String	description		= "";
	private double	dk				= 0d;
	private double[]	prev_k			= {0d, 0d, 0d};
	
	/*
	 * korigin holds the first k point; dkorigin holds the first |k|,
	 * which is subtracted so that |k| always starts with 0.
	 */
	private double[]	korigin			= null;
	private Double	dkorigin		= null;

	private double	dkp				= 0d;
	
	/**
	 * Whether we're currently inside the eigenvalue data section.
	 */
	private boolean inData = false;
	
	/**
	 * Parses one line of data... if in DATA_START, then knows what
	 * kind of line it is, and does the appropriate thing.  Look for
	 * tags in the line, such as Fermi energy, num_kpoints, etc.
	 * 
	 * @param line
	 * @return
	 */
	private boolean parseLine(String line){
		
		//initialize the indexes only if we haven't got them yet
		if(num_bands > 0 && nspin > 0 && !init_done){
			// Built once, as soon as both num_bands and nspin are positive. There are five leading
			// columns then one per band, so num_bands 8 gives 13 columns.
			idents = new String[num_bands + 5];
			
			idents[0] = "ik";
			idents[1] = "kx";
			idents[2] = "ky";
			idents[3] = "kz";
			idents[4] = "|k|";
			
			//name the eigenvalues column eig1, eig2, etc
			for(int i=0; i<num_bands; i++){
				idents[5 + i] = "eig" + String.valueOf(i + 1);
				
			}
			
			init_done = true;
		}
		
		//check the various header tags
		if(line.startsWith(FERMI) || line.startsWith(VALENCE)){
			//strip off the "Fermi = " part
			String[] strfermi = line.split("=");
			// Keeps only the text after the first '=', so "Fermi = 0.25" stores "0.25". A line
			// without '=' is ignored rather than failing.
			if(strfermi != null && strfermi.length >= 2){
				fermi = strfermi[1].trim();
				description += line + System.getProperty("line.separator");
			}
		}
		
		if(line.startsWith(NUM_KPOINTS)){
			String[] kpts = line.split("=");
			// A malformed count aborts the whole parse.
			if(kpts == null || kpts.length < 2) return false;
			try{
				num_kpoints = Integer.parseInt((kpts[1]).trim());
			}
			catch(Exception exc){
				return false;
			}
			description += line + System.getProperty("line.separator");
		}
		
		if(line.startsWith(NUM_BANDS)){
			String[] nbands = line.split("=");
			if(nbands == null || nbands.length < 2) return false;
			try{
				num_bands = Integer.parseInt(nbands[1].trim());
			}
			catch(Exception exc){
				return false;
			}
			description += line + System.getProperty("line.separator");
		}
		
		if(line.startsWith(NUM_SPIN)){
			String[] nsp = line.split("=");
			if(nsp == null || nsp.length < 2) return false;
			try{
				nspin = Integer.parseInt(nsp[1].trim());
			}
			catch(Exception exc){
				return false;
			}
			description += line + System.getProperty("line.separator");
		}
		
		//see if we've hit the data start tag
		if(line.startsWith(DATA_START_TAG) && !inData){
			inData = true;
			// The tag line carries no data; the next line is read as a k-point header.
			return true;
		}
		
		//while we're looking at the data, process line
		if(inData){
			// A new array per k point, because the Vector keeps the array reference.
			String[] data = new String[num_bands + 5];
			
			//the header must have been parsed first
			if(!init_done){
				logger.error("header unparsed... can't proceed");
				return false;
			}
			
			//read line from F_ENERG (the line following DATA_START_TAG)
			String[] array = line.split("\\s+");
						
			// Header fields are taken by position: index 2 is ik and 4 to 6 are kx, ky, kz. Fewer
			// than seven fields fails the parse.
			if(array != null && array.length >= 7){
				data[0] = array[2];
				data[1] = array[4];
				data[2] = array[5];
				data[3] = array[6];
				if(nspin == 2) data[3] = array[6].substring(0, array[6].length()-2);
				
				if(bbandkptin){
					double dkx, dky, dkz;
					try{
						dkx = Double.parseDouble(data[1].trim());
						dky = Double.parseDouble(data[2].trim());
						dkz = Double.parseDouble(data[3].trim());
						if(korigin == null){ 
							//set korigin to the first k point
							korigin = new double[3];
							korigin[0] = dkx;
							korigin[1] = dky;
							korigin[2] = dkz;
						}
					
						//convert k into cartesian coordinates
						double[]	dkc = new double[3];
						// The step from the previous k point, in units of b1, b2 and b3, is taken
						// to cartesian coordinates. With b1, b2, b3 = 2 times the unit axes, going
						// from (0,0,0) to (0.5,0,0) gives a step length of 1. A further move to
						// (0.5,0.5,0) adds 1 more.
						dkc[0] = b1[0]*(prev_k[0] - dkx) + b2[0]*(prev_k[1] - dky) + b3[0]*(prev_k[2] - dkz);
						dkc[1] = b1[1]*(prev_k[0] - dkx) + b2[1]*(prev_k[1] - dky) + b3[1]*(prev_k[2] - dkz);
						dkc[2] = b1[2]*(prev_k[0] - dkx) + b2[2]*(prev_k[1] - dky) + b3[2]*(prev_k[2] - dkz);
						
						// dk is the cumulative path length. Because prev_k starts at zero, the
						// first dk is the first point's own length, and dkorigin subtracts it so
						// |k| starts at 0.
						dk = dkp + Math.sqrt(Math.pow(dkc[0], 2) + Math.pow(dkc[1], 2) + Math.pow(dkc[2], 2)); 
						if(dkorigin == null) dkorigin = new Double(dk);
						
						logger.debug("dk, dkorigin: " + dk + " " + dkorigin.doubleValue());
						double dkk = dk - dkorigin;
						data[4] = String.valueOf(dkk);
						
						// Reached only if all three coordinates parsed. Otherwise data[4] stays
						// null and the path length does not advance.
						prev_k[0] = Double.parseDouble(data[1].trim());
						prev_k[1] = Double.parseDouble(data[2].trim());
						prev_k[2] = Double.parseDouble(data[3].trim());
						
						dkp = dk;
					}
					catch(Exception exc){
						logger.error("one of the k-points was not a number");
						exc.printStackTrace();
					}
				}
				else{
					data[4] = "(bvec not available)"; 
				}
				
				//now that we've got kx, ky, kz -- get the eigenvalues	
				int count = 0;
							
				String	eig = "";
				
				//determine if we're reading up or down from array[7]
				boolean isUp = true;
				// With two spins, any value other than exactly "UP" counts as down. With one spin
				// every row is up.
				if(array.length >= 8 && nspin == 2){
					isUp = array[7].trim().equals("UP");
				}
				
				try{
					// Eigenvalues may span several lines; reading stops once num_bands values are
					// collected, and surplus values on that line are dropped. If the file ends
					// first, the partial row is not stored.
					while((eig = reader.readLine()) != null){
						//read in one line of eigenvalues at a time
						String[]	eigs = eig.trim().split("\\s+");
						
						for(int i=0; i<eigs.length; i++){
							
							data[5 + count] = eigs[i].trim();
							count++;
							
							if(count == num_bands){		//finished
								if(isUp){
									logger.debug("adding 'up'");
									bandVectorUP.addElement(data);
								}
								else{
									logger.debug("adding 'down'");
									bandVectorDOWN.addElement(data);
								}
								// The next block is read as data only after another DATA_START_TAG
								// line.
								inData = false;
								return true;
							}	
						}
					}
				}
				catch(Exception exc){
					exc.printStackTrace();
					return false;
				}
				
			}
			else{
				//if we fall through anywhere, then it's a problem
				return false;
			}
			
		}
		
		//if none of the above, we're still going
		return true;
	}

	/**
	 * 
	 * Returns the Fermi energy, or whether bandkpt.in was read. 
	 * 
	 * @see OutputParser#getGenericData(String)
	 */
	@Override
	public String[] getGenericData(String key){
		//fermi energy
		if(key.toLowerCase().startsWith("fermi")){
			// Keys match by case-insensitive prefix; any other key returns null.
			return new String[]{fermi};
		}
		//bandkpt.in
		else if(key.toLowerCase().startsWith("banddata")){
			// Returns "true" or "false".
			return new String[]{String.valueOf(bbandkptin)};
		}
		else{
			return null;
		}
	}
	
}
