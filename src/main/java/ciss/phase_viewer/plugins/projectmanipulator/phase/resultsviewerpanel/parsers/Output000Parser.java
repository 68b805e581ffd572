/*
 * Reads a program's standard-output log in one sequential pass and turns it into tables and single
 * values. parse() hands each trimmed line to parseLine, which matches fixed prefixes and calls
 * small extractors; several extractors read further lines straight from the shared reader, so
 * those lines are used up and never reach parseLine. Values found earlier steer later steps: iter
 * labels energy, CPU and charge rows, and neg/kv3 size the eigenvalue and occupation arrays, so
 * the order of sections in the log matters. Afterwards energy, CPU and charge rows become
 * OutputData entries, while bands, k-points, eigenvalues, occupations, Fermi data and stress are
 * served on request through getGenericData and getGenericData2D.
 */
package ciss.phase_viewer.plugins.projectmanipulator.phase.resultsviewerpanel.parsers;

import ciss.phase_viewer.common.Utils;
import ciss.phase_viewer.outputinterface.OutputData;
import ciss.phase_viewer.outputinterface.OutputParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Parser for PHASE file:./output
 */
public class Output000Parser extends OutputParser {
    private Logger logger = Logger.getLogger(Output000Parser.class.getName());
    
    /**
     * Each element is one String[] row; parse() moves the rows into OutputData and then replaces
     * the Vector.
     */
    private Vector energyData = new Vector();
    private Vector chargeData = new Vector();
    private Vector cpuData = new Vector();
    /**
     * Holds only the most recent stress tensor, because parseStress replaces the Vector each time
     * the header appears.
     */
    private Vector stressData = new Vector();
    private String energy_start_tag = "TOTAL ENERGY FOR";
    private String energy_start_tag2 = "KI=";
    private String energy_start_tag3 = "NL=";
    private String energy_start_tag4 = "PHYSICALLY CORRECT";
    private String CPU_start_tag = "<< CPU";
    private String CPU_end_tag = "Total cpu";
    private String charge_start_tag = "!NEW total charge";
    private String stress_start_tag = "STRESS TENSOR";
    /**
     * Stays true from the energy header until the first line that is not a recognised energy line;
     * while it is set, parseLine passes every line to parseEnergy.
     */
    private boolean in_energy = false;
    private boolean in_cpu = false;
    private String npes_start = "npes =";
    private String neg_kv3_start = "!|| neg";
    private String fermi_start = "EFermi";
    private String is_metallic_start = "--- The system is";
    private String eigen_start = "======  Energy Eigen Values ======";
    private String occup_start = "======  Occupations ======";
    private String num_bands_start = "!** num_bands";
    private String num_kpoints_in_irrbz = "number of k-points in irreducible BZ";
    private String kpoints_generated_tag = "=== k-points generated";
    
    private String kind[];
    /**
     * One row per k-point with four cells: a label cell followed by the three values from the
     * block's header line.
     */
    private String[][] kpoint;
    private String[][] eigen_values;
    private String[][] occupations;

    /**
     * Clears the inherited invokeNewThread flag; parse() itself reads the whole file in a single
     * loop.
     */
    public Output000Parser(String fileName) {
        super(fileName);
        super.invokeNewThread = false;
    }

    protected boolean parse() {
        String line = "";
        try {
            FileReader freader = new FileReader(fileName);
            // Kept in the inherited reader field so the extractors can pull lines past the one
            // parseLine is currently handling.
            reader = new LineNumberReader(freader);
            while ((line = reader.readLine()) != null) {
                parseLine(line.trim());
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
            // Set in finally, so the parser is marked done even when reading stops on an
            // exception; the tables below are still built from whatever rows were collected.
            isDone = true;
        }
        super.initializeOutputDataVector();
        String[][] energy2d = null;
        if (energyData.size() != 0) {
            // copyInto stores the Vector's own String[] rows, so each row keeps its own length and
            // the inner arrays allocated here are replaced.
            energy2d = new String[energyData.size()][energy_ident.length];
            energyData.copyInto(energy2d);
            // Replaced after copying so that a later call to parse() starts with no old rows.
            energyData = new Vector();
            OutputData energy = new OutputData("stdout(energy)",
                    "energy at each SCF step",
                    energy_ident,
                    energy2d,"");
            energy.setFileName(fileName);
            super.addOutputData(energy);
        }
        String[][] cpu2d = null;
        if (cpuData.size() != 0) {
            cpu2d = new String[cpuData.size()][cpu_idents.length];
            cpuData.copyInto(cpu2d);
            cpuData = new Vector();
            OutputData cpu = new OutputData("stdout(time)",
                    "cpu statistics",
                    cpu_idents,
                    cpu2d,"");
            cpu.setFileName(fileName);
            super.addOutputData(cpu);
        }
        if (chargeData.size() != 0) {
            String[][] charge2d = new String[chargeData.size()][charge_ident.length];
            chargeData.copyInto(charge2d);
            chargeData = new Vector();
            OutputData outputData = new OutputData("spin density",
                    "spin density at each SCF step",
                    charge_ident,
                    charge2d,"");
            outputData.setFileName(fileName);
            super.addOutputData(outputData);
        }

        // Returns true whatever happened while reading.
        return true;
    }

    /**
     * Every check runs for every line, so one line can start several extractors; the energy and
     * CPU checks come first and rely on the in_energy and in_cpu flags set just above them.
     */
    private void parseLine(String line) {
        if (line.startsWith(energy_start_tag))
            in_energy = true;
        if (line.startsWith(CPU_start_tag))
            in_cpu = true;
        if (in_energy)
            parseEnergy(line);
        if (in_cpu)
            parseCPU(line);
        // Uses equals rather than startsWith because the line arrives trimmed and the header
        // stands alone on its line.
        if (line.equals(stress_start_tag))
            parseStress(line);
        if (line.startsWith(charge_start_tag))
            parseCharge(line);
        if (line.startsWith(npes_start))
            parseNproc(line);
        if (line.startsWith(neg_kv3_start))
            parseNeKv3(line);
        if (line.startsWith(num_bands_start))
            parseNumBands(line);
        if (line.startsWith(is_metallic_start))
            parseIsMetallic(line);
        if (line.startsWith(fermi_start))
            parseFermi(line);
        if (line.startsWith(eigen_start))
            parseEigen(line);
        if (line.startsWith(occup_start))
            parseOccup(line);
        if (line.startsWith(num_kpoints_in_irrbz))
            parseNumKpoints(line);
        if (line.startsWith(kpoints_generated_tag))
            parseKpointsGenerated(line);
    }

    /**
     * Extracts kpoints and generation info values from stdout file
     */
    private void parseKpointsGenerated(String line) {
        // Skips one header line and then reads lines while their first token is an integer,
        // keeping the last one; at the first other line kv3 becomes that count. For example, rows
        // starting 1, 2 and 3 followed by a separator give kv3 = "3". If the file ends first, kv3
        // is left unchanged, and the separator line is used up here.
        try {
            String li = null;
            int nkp = -1;
            li = reader.readLine(); // skip header line
            while (true) {
                li = reader.readLine();
                if (li == null)
                    break;

                String[] kpoints = li.trim().split("\\s+");
                logger.debug("kpoints[0]: " + kpoints[0]);
                try {
                    nkp = Integer.parseInt(kpoints[0]);
                    continue;
                } catch (NumberFormatException nfe) {
                    if (nkp > 0) {
                        kv3 = String.valueOf(nkp);
                    }
                }
                break;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Extracts number of bands from stdout file
     */

    private void parseNumBands(String line) {
        // The band count is the fourth whitespace token; shorter lines leave neg unchanged.
        String[] arline = line.split("\\s+");
        if (arline == null || arline.length < 4)
            return;
        neg = arline[3];
    }

    /**
     * Set only by parseEigen and reused by parseOccup, so an occupation block needs an eigenvalue
     * block before it.
     */
    int num_bands = 0;
    int num_kpoints = 0;

    /**
     * Extracts eigen values from stdout file
     */

    private void parseEigen(String line) {
        // neg and kv3 start as NA, so parseInt fails and the block is skipped until both counts
        // have been read. If only neg parses, num_bands is updated while num_kpoints keeps its old
        // value. Both the k-point table and eigen_values are reallocated for every block.
        logger.debug("eigenparse start");
        // if num_bands is not parsed, abort
        try {
            logger.debug("neg, kv3 prior to parseInt: " + neg + ", " + kv3);
            num_bands = Integer.parseInt(neg);
            num_kpoints = Integer.parseInt(kv3);
            logger.debug("num_bands & num_kpoints: " + num_bands + " " + num_kpoints);
        } catch (NumberFormatException nfe) {
            return;
        }
        if (num_bands == 0 || num_kpoints == 0)
            return;
        kpoint = new String[num_kpoints][4];
        eigen_values = new String[num_kpoints][num_bands];
        // try splitting into each kpoint
        parseEachNegandKpoint(eigen_values);
    }

    /**
     * Extracts occupations from stdout file
     */

    private void parseOccup(String line) {
        // if num_bands is not parsed, abort
        if (num_bands == 0 || num_kpoints == 0)
            return;
        // kpoint is not reallocated here, so the header lines of this block overwrite the k-point
        // rows filled during eigenvalue parsing.
        occupations = new String[num_kpoints][num_bands];
        // try splitting into each kpoint
        parseEachNegandKpoint(occupations);
    }

    /**
     * generic routine to get data from stdout file
     */

    private void parseEachNegandKpoint(String array2d[][]) {
        // Reads lines that alternate between one k-point header line and the value lines for that
        // k-point, stopping at a blank line, end of file, or once num_kpoints rows are full.
        String[] ark = null;
        int bandCount = 0;
        int kpointCount = 0;
        boolean readKpoint = false;

        try {
            while (true) {
                String dataLine = reader.readLine();
                // sometimes there are blank lines, so break there
                if (dataLine == null || dataLine.trim().length() == 0)
                    break;
                ark = dataLine.trim().split("\\s+");
                // something wrong
                if (ark == null)
                    break;
                // A header with 4 tokens has no label; one with 5 tokens carries a label in token
                // 1, and "UP" is padded with six spaces. Any other count leaves the row unset but
                // still moves on to reading values.
                if (!readKpoint) {
                    if (ark.length == 4) {
                        kpoint[kpointCount][0] = "    ";
                        kpoint[kpointCount][1] = ark[1];
                        kpoint[kpointCount][2] = ark[2];
                        kpoint[kpointCount][3] = ark[3];
                    } else if (ark.length == 5) {
                        String WS = "";
                        if (ark[1].equals("UP"))
                            WS = "      ";
                        kpoint[kpointCount][0] = ark[1] + WS;
                        kpoint[kpointCount][1] = ark[2];
                        kpoint[kpointCount][2] = ark[3];
                        kpoint[kpointCount][3] = ark[4];
                    }
                    // Once set, the following lines are taken as values until num_bands of them
                    // have been stored.
                    readKpoint = true;
                } else {
                    // Values can span several lines. With num_bands = 10 and eight values per
                    // line, the first line fills cells 0–7 and the second fills 8 and 9.
                    for (int i = 0; i < ark.length; i++) {
                        array2d[kpointCount][bandCount] = ark[i];
                        bandCount++;
                        if (bandCount == num_bands) {
                            bandCount = 0;
                            readKpoint = false;
                            kpointCount++;
                            if (kpointCount == num_kpoints) {
                                return;
                            }
                            // Any tokens left on this line after the last band are dropped,
                            // because the next line is expected to be a k-point header.
                            break; // go back and read next band kpoint
                        }
                    }
                }
            }
        } catch (IOException ioe) {
            logger.error("failed read");
            ioe.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException aio) {
            logger.error("inconsistent neg/kv3");
            aio.printStackTrace();
        }
    }

    /**
     * Default for neg, kv3, fermi and is_metallic, and it reaches callers through getGenericData
     * when a value was never found.
     */
    private String NA = "(not available)";

    /**
     * Extracts # of bands from stdout file
     */

    private String neg = NA;
    /**
     * Written by three extractors; whichever matching line comes last before an eigenvalue block
     * decides the array sizes.
     */
    private String kv3 = NA;

    /**
     * Takes tokens 4 and 5 as the band and k-point counts; lines with fewer than six tokens are
     * ignored.
     */
    private void parseNeKv3(String line) {
        String[] arline = line.split("\\s+");
        if (arline.length < 6)
            return;
        neg = arline[4];
        kv3 = arline[5];
    }

    /**
     * Extracts number of k points from stdout file
     */

    private void parseNumKpoints(String line) {
        // Takes the text after the first '=' and trims it.
        String[] arline = line.split("=");
        if (arline.length < 2)
            return;
        kv3 = arline[1].trim();
    }

    /**
     * Extracts fermi energy from stdout file
     */

    private String fermi = NA;

    /**
     * The Fermi energy is the third whitespace token.
     */
    private void parseFermi(String line) {
        String[] arline = line.split("\\s+");
        if (arline.length < 3)
            return;
        fermi = arline[2];
    }

    /**
     * Determines metallicity from stdout file
     */

    private String is_metallic = NA;

    /**
     * Only the "meta" and "insu" prefixes of the fifth token are recognised; any other word leaves
     * the previous value.
     */
    private void parseIsMetallic(String line) {
        String[] arline = line.split("\\s+");
        if (arline.length < 5)
            return;
        if (arline[4].startsWith("meta")) {
            is_metallic = "yes";
        } else if (arline[4].startsWith("insu")) {
            is_metallic = "no";
        }
    }

    /**
     * retrieve some data specifically from stdout file
     */

    @Override
    public String[] getGenericData(String key) {
        // Indexed keys such as "eigen_2" are split on '_' and token 1 is used as the row index. A
        // non-numeric index, or a table that has not been built yet, falls back to the superclass;
        // an index outside the table is not caught here.
        try {
            if (key.equals("nproc")) {
                return getNpNeNk();
            } else if (key.equals("negkv3")) {
                return new String[] { neg, kv3 };
            } else if (key.equals("fermi")) {
                return new String[] { fermi, is_metallic };
            } else if (key.startsWith("kpoint_")) {
                String[] keyParts = key.split("_");
                int index = Integer.parseInt(keyParts[1]);
                return kpoint[index];
            } else if (key.startsWith("occup_")) {
                String[] keyParts = key.split("_");
                int index = Integer.parseInt(keyParts[1]);
                // A missing occupation table does not throw; it drops out of the chain and reaches
                // the superclass call.
                if (occupations != null) {
                    return occupations[index];
                }
            } else if (key.startsWith("eigen_")) {
                String[] keyParts = key.split("_");
                int index = Integer.parseInt(keyParts[1]);
                return eigen_values[index];
            } else if (key.startsWith("num_kpoints")) {
                return new String[] { String.valueOf(num_kpoints) };
            }
        } catch (NumberFormatException e) {
            // fall back to the superclass
        } catch (NullPointerException npe) {
            // fall back to the superclass
        }
        return super.getGenericData(key);
    }

    /**
     * retrieve some data specifically from stdout file
     */

    @Override
    public String[][] getGenericData2D(String key) {
        // Builds a new array on each call, and each row is the token array of one tensor line.
        if (key.equals("stress") && stressData.size() != 0) {
            String[][] stress2d = new String[stressData.size()][stress_ident.length];
            stressData.copyInto(stress2d);
            return stress2d;
        }
        return super.getGenericData2D(key);
    }

    /**
     * Shown as "---" by getNpNeNk until a processor line has been parsed.
     */
    private String npes = "---";
    private String nk = "---";
    private String ne = "---";

    /***********************************************
     * extract numbers for nproc from standard output
     * 
     * @param line
     */
    private void parseNproc(String line) {
        // Takes the process count from token 2, then searches the next lines for one beginning
        // "ne" and takes tokens 3 and 4 from it as ne and nk.
        String[] arline = line.split("\\s+");
        int readCount = 0;
        // npes = 10
        if (line.startsWith(npes_start) && arline.length >= 3) {
            npes = arline[2];
        }
        String tmpline = "";
        try {
            // look at most 10 lines ahead for the "ne" line
            while (true) {
                // The lines searched here are used up and are never given to parseLine.
                tmpline = reader.readLine().trim();
                if (tmpline.trim().startsWith("ne")) {
                    String[] ar = tmpline.split("\\s+");
                    if (ar == null || ar.length < 5)
                        return;
                    ne = ar[3];
                    nk = ar[4];
                    return;
                } else if (++readCount >= 10) {
                    return;
                }
            }
        } catch (IOException ioe) {
            logger.error("failed to parse np, ne and nk");
        }
    }

    /**
     * 
     * @return {npes,ne,nk}
     */
    public String[] getNpNeNk() {
        return new String[] { npes, ne, nk };
    }

    private String[] charge_ident = { "iteration", "up", "down", "sum" };

    /**
     * Uses tokens 7, 9 and 11 as up, down and sum, with the iteration taken from the latest energy
     * or CPU block; lines with fewer than twelve tokens are ignored.
     */
    private void parseCharge(String line) {
        String[] chdata = line.split("\\s+");
        if (chdata.length < 12)
            return;
        String[] ch = { iter, chdata[7], chdata[9], chdata[11] };
        chargeData.addElement(ch);
    }

    private String[] stress_ident = { "xx,xy,xz", "yx,yy,yz", "zx,zy,zz" };
    /**
     * Shared across extractors: set by the energy header and by the CPU end line, and read when
     * charge and CPU rows are built, so it is null until one of them has run.
     */
    private String iter;
    private String total_energy;
    private String edelt;
    private String KI;
    private String HA;
    private String XC;
    private String LO;
    private String NL;
    private String EW;
    private String PC;
    private String EN;
    private String physically_correct_energy;

    /***********************************************
     * Stress
     * 
     * @param line
     */
    private void parseStress(String line) {
        // The three lines after the header are the rows of the tensor, each split on whitespace;
        // if reading fails, the tensor may hold fewer than three rows.
        stressData = new Vector();
        try {
            String xstr = reader.readLine().trim();
            String ystr = reader.readLine().trim();
            String zstr = reader.readLine().trim();
            logger.debug("xstr,ystr,zstr");
            logger.debug(xstr);
            logger.debug(ystr);
            logger.debug(zstr);
            String[] x = xstr.split("\\s+");
            String[] y = ystr.split("\\s+");
            String[] z = zstr.split("\\s+");
            stressData.addElement(x);
            stressData.addElement(y);
            stressData.addElement(z);
        } catch (Exception exc) {
            logger.error("failed to parse stress tensor.");
            exc.printStackTrace();
        }
    }

    /**
     * Twelve columns, in the same order as the row built at the end of parseEnergy.
     */
    private String[] energy_ident = { "iteration", "total energy", "edelt", "KI", "HA", "XC", "LO", "NL", "EW", "PC", "EN",
            "corrected energy" };

    /***********************************************
     * Energy of one SCF step
     * 
     * @param line
     */
    private void parseEnergy(String line) {
        // Each recognised line fills some of the shared fields and returns; the values stay in the
        // fields until the block closes.
        String[] arline = line.split("\\s+");
        if (line.startsWith(energy_start_tag)) {
            if (arline.length >= 10) {
                iter = arline[3];
                total_energy = arline[6];
                edelt = arline[9];
            }
            return;
        }
        if (line.startsWith(energy_start_tag2)) {
            if (arline.length >= 8) {
                KI = arline[1];
                HA = arline[3];
                XC = arline[5];
                LO = arline[7];
            }
            return;
        }
        if (line.startsWith(energy_start_tag3)) {
            if (arline.length >= 8) {
                NL = arline[1];
                EW = arline[3];
                PC = arline[5];
                EN = arline[7];
            }
            return;
        }
        // The corrected-energy line closes the block like any other line, but it also sets the
        // twelfth column first. If the block ends on a different line, the value from the previous
        // step is reused.
        if (line.startsWith(energy_start_tag4)) {
            if (arline.length >= 5) {
                physically_correct_energy = arline[4];
            }
        }
        // Reached for the first line that is not one of the three energy lines, so that line ends
        // the block and one row is stored for the step.
        in_energy = false;
        String rowData[] = { iter, total_energy, edelt, KI, HA, XC, LO, NL, EW, PC, EN, physically_correct_energy };
        energyData.addElement(rowData);

    }

    /***********************************************
     * CPU statistics
     * 
     * @param line
     **************************************************************************/

    private String[] cpu_idents = { "iter", "rank", "sub.name", "(sec.)", "(%)", "count" };

    /**
     * Reads the lines after the CPU header itself and stops at a blank line, at the end line, or
     * after twelve lines have been counted. Skipped lines are counted too.
     */
    private void parseCPU(String line) {
        String newL = "";
        String newLine = "";
        int num_line = 0;
        int max_line = 12;

        try {
            while ((newL = reader.readLine()) != null) {

                if (newL.trim().length() == 0) {
                    break;
                }
                newLine = newL.trim();
                num_line++;
                String rank = "";
                String subname = "";
                String sec = "";
                String percentage = "";
                String occurance = "";
                if (newLine.startsWith("no"))
                    continue;
                String[] arline = newLine.split("\\s+");
                if (arline.length < 6) {
                    continue;
                }
                // Only lines whose first token is a number give rank, routine name, time,
                // percentage and count; other lines with six or more tokens still add a row with
                // those cells empty.
                if (Utils.isNumber(arline[0])) {
                    rank = arline[0];
                    // The name is made by joining tokens from index 2 up to the first token that
                    // contains a digit, which becomes nextind; token 1 is never used. In "0 x ab
                    // cd 1.5s 20% 3", the name is "abcd" and nextind is 4. If no token has a
                    // digit, nextind stays 4.
                    int nextind = 4;
                    // the sub-routine name runs up to the first token containing a digit
                    for (int i = 2; i < arline.length; i++) {
                        boolean hasDigit = false;
                        char[] chary = arline[i].toCharArray();
                        for (int j = 0; j < chary.length; j++) {
                            if (Character.isDigit(chary[j])) {
                                hasDigit = true;
                                break;
                            }
                        }
                        if (hasDigit) {
                            nextind = i;
                            break;
                        }
                        subname = subname + arline[i];
                    }
                    String secToken = arline[nextind];
                    // A token with "sec" after its first character loses its last six characters,
                    // so a 10-character token keeps its first 4.
                    if (secToken.indexOf("sec") > 0) {
                        char[] secChars = secToken.toCharArray();
                        logger.debug("sec token: " + secToken);
                        // cut off 6 chars
                        sec = new String(secChars, 0, secChars.length - 6);
                    } else
                        sec = secToken;
                    String percentToken = arline[nextind + 1];
                    logger.debug("percentage token: " + percentToken);
                    // A token with '%' after its first character loses its last three characters,
                    // so "45.60%" becomes "45.".
                    if (percentToken.indexOf("%") > 0) {
                        char[] percentChars = percentToken.toCharArray();
                        percentage = new String(percentChars, 0, percentChars.length - 3);
                    } else
                        percentage = percentToken;
                    occurance = arline[nextind + 2];
                }
                // The end line, or the twelfth line, only sets iter from token 5 and stops; no row
                // is added for it.
                if (newLine.startsWith(CPU_end_tag) || num_line >= max_line) {
                    if (arline.length > 5)
                        iter = arline[5];
                    break;
                }
                String[] row_cpu = { iter, rank, subname, sec, percentage, occurance };
                cpuData.addElement(row_cpu);
            }
            // Skipped when an exception is caught, so in_cpu stays set and the next line of the
            // file starts a new CPU scan.
            in_cpu = false;
            return;
        } catch (IOException ioe) {
            logger.error("failed to extract 'CPU statistics' from stdout file.");
        } catch (ArrayIndexOutOfBoundsException aiob) {
            aiob.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Always returns null.
     */
    public String getCurrentMessage() {
        return null;
    }
}
