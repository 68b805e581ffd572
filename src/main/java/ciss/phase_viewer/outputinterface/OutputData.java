package ciss.phase_viewer.outputinterface;

/**
 * A table read from an output file: a name, a title, the column idents and the rows.
 */
public class OutputData
{
  private String name;
  private String title;
  private String[] idents;
  private String[][] data;
  private String description;
  private String fileName;

  public OutputData(String name, String title, String[] idents, String[][] data,
                    String description)
  {
    this.name = name;
    this.title = title;
    // The arrays are kept as given, not copied.
    this.idents = idents;
    this.data = data;
    this.description = description;
  }

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }

  public String getName()
  {
    return name;
  }

  public String getTitle()
  {
    return title;
  }

  public String[] getIdents()
  {
    return idents;
  }

  /**
   * data[row][column], with columns in the order of getIdents.
   */
  public String[][] getData()
  {
    return data;
  }
}
