/*
 * Declares a named drill-down spec made of a stack of levels. Each level is built from a subtitle,
 * key, value and rank column, together with a rank direction. The spec also carries a primary and
 * a secondary aggregate operator. Changing, adding or removing levels and resetting the spec
 * declare IOException, SQLException and ClassNotFoundException, so callers must handle all three.
 */
package sellerio.util;

import java.io.IOException;
import java.sql.SQLException;

/**
 * IDrillDown is an interface to the drill down spec for this project.
 */
public interface IDrillDown
{
   /**
    * Operator codes run from 0 to 4 but not in name order: COUNT is 0, MAX is 1, MIN is 2, SUM is
    * 3 and AVG is 4. MAX_OPS = AVG + 1 = 5 is their count.
    */
   public static final int MIN = 2;
   public static final int MAX = 1;
   public static final int AVG = 4;
   public static final int SUM = 3;
   public static final int COUNT = 0;
   public static final int MAX_OPS = AVG + 1;

   public void setDrillName(String cDrillName);

   public String getDrillName();

   public void resetDrillDown() throws IOException, SQLException, ClassNotFoundException;

   public int countDrillDownLevel();

   public boolean isPreSetDrillDown();

   public void setDynamicDrillDown(boolean b) throws IOException, SQLException,
      ClassNotFoundException;

   public boolean isDynamicDrillDown();

   public void setAggregateOperator(int nOp);

   public int getAggregateOperator();

   public void setSecondaryAggregateOperator(int nOp);

   public void addDrillDown(int nSubtitleColumn, int nKeyColumn, int nValueColumn,
      int nRankColumn, boolean bRankAscending) throws IOException, SQLException,
      ClassNotFoundException;

   public void insertDrillDownAt(int n, int nSubtitleColumn, int nKeyColumn,
      int nValueColumn, int nRankColumn, boolean bRankAscending) throws IOException,
      SQLException, ClassNotFoundException;

   public void removeDrillDown(int n) throws IOException, SQLException,
      ClassNotFoundException;
}
