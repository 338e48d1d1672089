/*
 * Describes one column's place in an index: the column, its position, and an optional sort
 * direction. It renders itself either as readable text or as a Java constructor call written into
 * a JazzStringBuilder.
 */
package schema;

import util2.JazzStringBuilder;

public class IndexColumn {

  private Column fColumn;
  /**
   * Null means no sort order was given; true prints as ASC and false as DESC.
   */
  private Boolean fAscOrDesc;
  private int fPosition;

  public IndexColumn(Column c, int pos) {
    column(c);
    position(pos);
  }

  public IndexColumn(Column c, int pos, Boolean asc) {
    column(c);
    position(pos);
    ascOrDesc(asc);
  }

  public Column column() {
    return fColumn;
  }

  public void column(Column c) {
    fColumn = c;
  }

  public void position(int i) {
    fPosition = i;
  }

  public int position() {
    return fPosition;
  }

  public Boolean ascOrDesc() {
    return fAscOrDesc;
  }

  public boolean hasSortOrder() {
    if (fAscOrDesc != null)
      return(true);
    return(false);
  }

  /**
   * Call hasSortOrder first: this throws when the flag is null, which keeps the unboxing in the
   * return from failing on null.
   */
  public boolean isAsc() {
    if (! hasSortOrder())
      throw new RuntimeException("no sort order!");
    return(fAscOrDesc);
  }

  public void ascOrDesc(Boolean aFlag) {
    fAscOrDesc = aFlag;
  }

  public String toString() {
    JazzStringBuilder b;
    b = new JazzStringBuilder();
    b.append(getClass().getSimpleName()).openParen();
    b.append(column().name()).space().append(position());
    if (hasSortOrder()) {
      b.space().append(isAsc()?"ASC":"DESC");
    }
    b.closeParen();
    return(b.toString());
  }

  /**
   * colArg is written verbatim as the first argument, so the caller passes the source expression
   * for the column, followed by the position and then the flag.
   */
  public void classCreationArgsOn(JazzStringBuilder b, String colArg) {
    b.append(colArg).commaSpace().append(position());
    b.commaSpace().append(ascOrDesc());
  }

  public void classCreationStringOn(JazzStringBuilder b, String colArg) {
    b.append("new ").append(getClass().getSimpleName()).openParen();
    classCreationArgsOn(b, colArg);
    b.closeParen();
  }

}
