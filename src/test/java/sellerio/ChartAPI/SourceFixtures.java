/*
 * Data classes for DataSourcesTest: class-file sources (plain and parameterized, in the chart's
 * and in the report designer's result-set families) and an EJB home with its beans, which the
 * stand-in naming service (ejbhost.ContainerContextFactory) hands out. All serve the same three
 * rows of region and sales; a "minSales" parameter or finder argument keeps the rows at or above it.
 */
package sellerio.ChartAPI;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.Types;
import java.util.Collection;
import java.util.Vector;

public class SourceFixtures
{
    static final String[] REGION = { "East", "West", "North" };
    static final double[] SALES = { 10, 25, 40 };

    static Vector rowsFrom(double min)
    {
        Vector rows = new Vector();
        for (int i = 0; i < REGION.length; i++)
            if (SALES[i] >= min)
                rows.addElement(new Object[] { REGION[i], Double.valueOf(SALES[i]) });
        return rows;
    }

    static double minOf(sellerio.common.util.IQueryInParam[] p)
    {
        return ((Number)p[0].getValue()).doubleValue();
    }

    /** A plain class file returning the chart's IResultSet */
    public static class Sales
    {
        public sellerio.util.IResultSet getResultSet()
        {
            return new DbData(new String[] { "Region", "Sales" },
                              (Object[][])rowsFrom(0).toArray(new Object[0][]));
        }
    }

    /** A report-designer result set over rows of region and sales */
    public static class DesignerRows implements sellerio.reportdesigner.util.IResultSet,
                                                sellerio.reportdesigner.util.IRSMetaData
    {
        Vector rows;
        int row = -1;

        DesignerRows(double min) { rows = rowsFrom(min); }

        public Object getObject(int col) { return ((Object[])rows.elementAt(row))[col - 1]; }
        public boolean next() { return ++row < rows.size(); }
        public void close() { }
        public sellerio.reportdesigner.util.IRSMetaData getMetaData() { return this; }
        public int getColumnCount() { return 2; }
        public String getColumnName(int col) { return col == 1 ? "Region" : "Sales"; }
        public String getTableName(int col) { return ""; }
        public int getColumnType(int col) { return col == 1 ? Types.VARCHAR : Types.DOUBLE; }
    }

    /** A plain class file returning the report designer's IResultSet */
    public static class DesignerSales
    {
        public sellerio.reportdesigner.util.IResultSet getResultSet()
        {
            return new DesignerRows(0);
        }
    }

    /** One query parameter of either family */
    public static class Param implements sellerio.util.IQueryInParam,
                                         sellerio.reportdesigner.util.IQueryInParam
    {
        String name;
        Object defaultValue, value;
        String prompt;

        Param(String name, Object defaultValue) { this.name = name; this.prompt = name; this.defaultValue = value = defaultValue; }

        public String getParamName() { return name; }
        public String getPromptName() { return prompt; }
        public void setPromptName(String s) { prompt = s; }
        public boolean isMapToColumn() { return false; }
        public void setMapToColumn(boolean b) { }
        public String getTableName() { return null; }
        public void setTableName(String s) { }
        public String getColumnName() { return null; }
        public void setColumnName(String s) { }
        public int getSqlType() { return Types.DOUBLE; }
        public void setSqlType(int t) { }
        public Object getDefaultValue() { return defaultValue; }
        public void setDefaultValue(Object o) { defaultValue = o; }
        public Object getValue() { return value; }
        public void setValue(Object o) { value = o; }
    }

    /** A parameterized class file of the chart's family */
    public static class ParamSales implements sellerio.util.IParameterizedDataSource
    {
        public sellerio.util.IQueryInParam[] getParameters()
        {
            return new sellerio.util.IQueryInParam[] { new Param("minSales", Double.valueOf(0)) };
        }

        public sellerio.util.IResultSet getResultSet(sellerio.util.IQueryInParam[] p)
        {
            return new DbData(new String[] { "Region", "Sales" },
                              (Object[][])rowsFrom(minOf(p)).toArray(new Object[0][]));
        }
    }

    /** A parameterized class file of the report designer's family */
    public static class DesignerParamSales implements sellerio.reportdesigner.util.IParameterizedDataSource
    {
        public sellerio.reportdesigner.util.IQueryInParam[] getParameters()
        {
            return new sellerio.reportdesigner.util.IQueryInParam[] { new Param("minSales", Double.valueOf(0)) };
        }

        public sellerio.reportdesigner.util.IResultSet getResultSet(sellerio.reportdesigner.util.IQueryInParam[] p)
        {
            return new DesignerRows(minOf(p));
        }
    }

    /** EJB remote interface: its getters become the chart's columns */
    public interface Sale extends Remote
    {
        String getRegion() throws RemoteException;
        double getSales() throws RemoteException;
    }

    /** EJB home interface with a finder */
    public interface SaleHome extends Remote
    {
        Collection findByMinSales(Double min) throws RemoteException;
    }

    public static class SaleBean implements Sale
    {
        String region;
        double sales;

        SaleBean(String region, double sales) { this.region = region; this.sales = sales; }

        public String getRegion() { return region; }
        public double getSales() { return sales; }
    }

    public static class SaleHomeBean implements SaleHome
    {
        public Collection findByMinSales(Double min)
        {
            Vector beans = new Vector();
            for (int i = 0; i < REGION.length; i++)
                if (SALES[i] >= min.doubleValue())
                    beans.addElement(new SaleBean(REGION[i], SALES[i]));
            return beans;
        }
    }
}
