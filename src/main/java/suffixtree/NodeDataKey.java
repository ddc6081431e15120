package suffixtree;

/**
 * Hash key combining node, data type and an optional element name.
 */
public class NodeDataKey  {
  private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/NodeDataKey.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";
  private static final String emptyString = "";

  public boolean equals(Object obj) {
    if (!(obj instanceof NodeDataKey)) {
      return false;
    }
    NodeDataKey ndk = (NodeDataKey) obj;
    // node and dataType must be set before equals or hashCode is called.
    if (node.equals(ndk.node) && dataType.equals(ndk.dataType)
      && (elementName == null ? ndk.elementName == null
        : elementName.equals(ndk.elementName))) {
      return true;
    }
    return false;
  }

  /** string representation of type (e.g Text , position ) which
   * is used as secondary index in hash map
   */
  private String dataType;

  /** 
   * string representation of name of underlying Element to which
   * node's data applies, used as secondary index in node table hash
   */
  private String elementName;
  private SubStringNodeIF node;

  public String getDataType() {
    return dataType;
  }

  public String getElementName() {
    return elementName;
  }

  public SubStringNodeIF getNode() {
    return node;
  }

  public int hashCode() {
    // A null element name hashes like the empty string, but only null equals null in equals.
    return (node.hashCode() + dataType.hashCode() + (elementName == null ? NodeDataKey.emptyString
      .hashCode()
      : elementName.hashCode()));
  }

 /**
  * Setters change the hash code, so a key must not be changed while it is stored in a hash table.
  */
 public void setDataType(String newDataType) {
   dataType = newDataType;
  }

 public void setElementName(String newElementName) {
   elementName = newElementName;
 }

  public void setNode(SubStringNodeIF newNode) {
    node = newNode;
  }

  /**
   * prints rcsheader to standard error
   */
  public static void showRCSHeader() {
    System.err.print(rcsHeader);
  }
}
