/*
 * Declares one lookup that translates a column index into another column index.
 */
package sellerio.util;

/**
 * Maps a column index to another column index.
 */
public interface IColumnMap
{
   public int getColumn(int i);
}
