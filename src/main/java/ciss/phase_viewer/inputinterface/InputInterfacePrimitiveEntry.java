package ciss.phase_viewer.inputinterface;

/**
 * One entry of the input file, named by a dotted key such as structure.constrainable1.type.
 */
public class InputInterfacePrimitiveEntry
{
  private InputInterface inputInterface;
  private String key;

  /**
   * Only the key is kept. Each call goes through the interface's current lines, so the entry sees
   * changes made through other entries.
   */
  InputInterfacePrimitiveEntry(InputInterface inputInterface, String key)
  {
    this.inputInterface = inputInterface;
    this.key = key;
  }

  /**
   * The entry's value; "" when the file has none.
   */
  public String getValue()
  {
    return inputInterface.getValue(key);
  }

  /**
   * Sets the value, adding the entry and its blocks when missing, and writes the file.
   */
  public void setValue(String value)
  {
    inputInterface.setValue(key, value);
  }
}
