/*
 * A mutable record of a file's name, its length as a long, an integer index and integer flags,
 * with a getter and a setter for each.
 */
package app.sticker2;

public class FileRecord {
  public String name;
  public long length;
  public int index;
  public int flags;

  public FileRecord(String name, long length, int index, int flags) {
    this.name = name;
    this.length = length;
    this.index = index;
    this.flags = flags;
  }

  public String getName() {
    return name;
  }

  public int getFlags() {
    return flags;
  }

  public int getIndex() {
    return index;
  }

  public long getLength() {
    return length;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  /**
   * The parameter is an int, so lengths above Integer.MAX_VALUE cannot be set here even though the
   * field holds a long.
   */
  public void setLength(int length) {
    this.length = length;
  }
}
