/*
 * Captures per-series display attributes (color, point shape, point size, line thickness, and for
 * chart type 6 a slice flag) from a tree of MultiDimData nodes, stores them in a versioned binary
 * form, and later applies them to a tree that may have a different chart type or depth. The tree
 * depth, counted by following multiData[0] until it is null, decides how many entries are kept and
 * which level they come from. LoadAttribute always writes the root attributes first and then picks
 * a layout branch. The per-series arrays are parallel, and save relies on them having equal
 * length.
 */
package sellerio.chart;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import sellerio.util.internal.IOUtil;

public class DataAttribute
{

	/**
	 * Parallel per-series arrays: index i of lineThickness, dataColor, dataShape, dataSize and
	 * slice all describe the same series.
	 */
	public int[] lineThickness;
	/**
	 * Nesting depth of the captured tree; 1 means the root's children are leaves.
	 */
	public int   dim;
	public Color[] dataColor;
	public int[] dataShape;
	public int[] dataSize;
	/**
	 * Allocated only for chart type 6 or when the stream flag is set, otherwise null; save writes
	 * that as a false flag.
	 */
	public boolean[] slice;
	public int       chartType;
	public boolean   is2DChart;

	public Color rootPointColor;
	public int   rootPointShape;
	public int   rootPointSize;
	public int   rootLineThickness = 2;

	/**
	 * Filled only when the capture constructor gets meadata true; LoadAttribute treats a non-null
	 * value as a sign to take the root shape, size and thickness from entry 0.
	 */
	public String[] name = null;

	public DataAttribute(MultiDimData data, boolean is2DChart, int chartType)
	{
		this(data, is2DChart, chartType, false);
	}

	/**
	 * Reads attributes out of the live tree; meadata also builds labels from the chart's column
	 * data through mDataMap.
	 */
	public DataAttribute(MultiDimData data, boolean is2DChart, int chartType, boolean meadata)
	{
		this.chartType = chartType;
		this.is2DChart = is2DChart;

		MultiDimData mdd = data;
		dim = 0;

		rootPointColor = data.point.color;
		rootPointShape = data.point.shape;
		rootPointSize = data.point.size;
		rootLineThickness = data.getLineThickness();

		// Example: root -> child -> leaf gives dim 2, because only the first branch is followed.
		while ( mdd.multiData != null )
		{
			mdd = mdd.multiData[0];
			dim++;
		}

		ColData cd = null;

		// single-series chart types keep only the root attributes
		if ( Chart.isCoordinateType(chartType) ||
			 ( chartType == 7 ) ||
			 ( ( chartType == 8 ) && ( is2DChart ) ) ||
			 Chart.isHiLowChart(chartType) ||
			 ( ( chartType == 14 ) )  ||
			 ( ( chartType == 3 && mdd.chart.isSyncPointColorForLine() ) ) )
		{
			// A single-series type with depth 1 keeps one entry taken from the root itself, not
			// from its children.
			if ( dim == 1 )
			{
				dataColor = new Color[1];
				dataShape = new int[1];
				dataSize = new int[1];
				lineThickness = new int[1];

				if ( meadata )
				{
					// Coordinate chart types get the fixed label "Default"; the others use the
					// name of column mDataMap[0].
					ColData tmpCD = data.chart.colData[data.chart.mDataMap[0]];
					name = new String[1];
					if (Chart.isCoordinateType(data.chart.chartType) )
						name[0] = "Default";
					else
						name[0] = tmpCD.getName();
				}

				dataColor[0] = data.area.areaColor;
				dataShape[0] = data.point.shape;
				dataSize[0] = data.point.size;
				lineThickness[0] = data.getLineThickness();
				return;
			}
		}

		// Stacked depth 2: entries come from the children of the first top-level node, e.g. 3
		// children give 3 entries, labelled from column mDataMap[1].
		if ( ( Chart.stackType(is2DChart, chartType) ) && ( dim == 2 ) )
		{
			MultiDimData mp2 = data.multiData[0];
			int x2dim = mp2.multiData.length;

			dataColor = new Color[x2dim];
			dataShape = new int[x2dim];
			dataSize = new int[x2dim];
			lineThickness = new int[x2dim];

			if ( meadata ){
				name = new String[x2dim];
				cd = data.chart.colData[data.chart.mDataMap[1]];
			}

			for ( int i = 0; i < x2dim; i++ )
			{
				dataColor[i] = mp2.multiData[i].area.areaColor;
				dataShape[i] = mp2.multiData[i].point.shape;
				dataSize[i] = mp2.multiData[i].point.size;
				lineThickness[i] = mp2.multiData[i].getLineThickness();

				if ( meadata )
				{
					name[i] = ( cd.getFieldName()[i] ).toString().trim();
				}
			}
		}
		else if ( ( Chart.stackType(is2DChart, chartType) ) && ( dim == 3 ) )
		{
			// Depth 3 is flattened row-major: with 2 top-level nodes and 3 inner series there are
			// 6 entries, entry index = i*3 + j. The inner count comes from the first branch, so
			// every branch is taken to have that many series. Labels join both field names, as in
			// "A, B".
			int x1dim = data.multiData.length;
			MultiDimData mp2 = data.multiData[0].multiData[0];
			int x3dim = mp2.multiData.length;

			int x2dim = x1dim * x3dim;

			dataColor = new Color[x2dim];
			dataShape = new int[x2dim];
			dataSize = new int[x2dim];
			lineThickness = new int[x2dim];

			ColData cd2 = null;

			int index = 0;
			if (meadata)
			{
				cd = data.chart.colData[data.chart.mDataMap[0]];
				cd2 = data.chart.colData[data.chart.mDataMap[2]];
				name = new String[x2dim];
			}
			String name1 = null;
			for ( int i = 0; i < x1dim; i++ )
			{
				mp2 = data.multiData[i].multiData[0];
				if (meadata)
				{
					name1 = cd.getFieldName()[i].toString().trim() + ", ";
				}
				for ( int j = 0; j < x3dim; j++ )
				{
					MultiDimData mp1 = mp2.multiData[j];

					if (meadata)
					{
						name[index] = name1 + cd2.getFieldName()[j].toString().trim();
					}

					dataColor[index] = mp1.area.areaColor;
					dataShape[index] = mp1.point.shape;
					dataSize[index] = mp1.point.size;
					lineThickness[index] = mp1.getLineThickness();
					++index;
				}
			}
		}
		else
		{
			// Default layout: one entry per top-level node.
			int x1dim = data.multiData.length;
			dataColor = new Color[x1dim];
			dataShape = new int[x1dim];
			dataSize = new int[x1dim];
			lineThickness = new int[x1dim];


			if ( meadata )
			{
				cd = data.chart.colData[data.chart.mDataMap[0]];
				name = new String[x1dim];
			}

			if ( chartType == 6 )
			{
				slice = new boolean[x1dim];
			}

			for ( int i = 0; i < x1dim; ++i )
			{
				dataColor[i] = data.multiData[i].area.areaColor;
				dataShape[i] = data.multiData[i].point.shape;
				dataSize[i] = data.multiData[i].point.size;
				lineThickness[i] = data.multiData[i].getLineThickness();

				if ( meadata )
				{
					name[i] = ( cd.getFieldName()[i] ).toString().trim();
				}
			}

			// When the chart's dataDim is 2, the slice flag is read from the node's first child;
			// otherwise it comes from the node's own plotData. A null on that path leaves false.
			for ( int i = 0; i < x1dim; ++i )
			{
				if ( chartType == 6 )
				{
					if ( data.chart.dataDim == 2 )
					{
						if ( data.multiData[i].multiData != null )
							slice[i] =
								( data.multiData[i].multiData[0].plotData.bSlice);
					}
					else
					{
						if ( data.multiData[i].plotData != null )
							slice[i] =
								( data.multiData[i].plotData.bSlice);
					}
				}
			}

			// For chart types 0 and 1 at depth 1, the label collapses to one column name, and
			// every entry's shape, size and thickness are replaced with the root values read
			// earlier.
			if ( ( ( chartType == 1 ) || ( chartType == 0 ) ) &&
				 ( dim == 1 ) )
			{
				if ( meadata )
				{
					name = new String[1];
					name[0] = cd.getName();
				}

				//copy shape from root
				for ( int i = 0; i < dataShape.length; i++ )
				{
					dataShape[i] = rootPointShape;
					dataSize[i] = rootPointSize;
					lineThickness[i] = rootLineThickness;
				}
			}
		}
	}

	/**
	 * Reads fields in the order save writes them, gated by formatVersion. Older streams get
	 * defaults: black root color below 18, shape 0 below 25, size 0 below 58, thickness 2 below
	 * 173. Entry shape is read as a byte below 35, entry size is 0 below 58, and entry thickness
	 * is lineThicknessNum below 173.
	 */
	public DataAttribute(DataInput dis, boolean is2DChart, int chartType,
						 int dim, int formatVersion, int lineThicknessNum)
			throws IOException
	{
		this.chartType = chartType;
		this.is2DChart = is2DChart;
		this.dim = dim;

		rootPointColor = ( formatVersion >= 18 ) ? IOUtil.readColor(dis) :
				Color.black;

		if (formatVersion >= 25)
		{
			rootPointShape = dis.readInt();
		}

		if (formatVersion >= 58)
		{
			rootPointSize = dis.readInt();
		}

		if (formatVersion >= 173)
		{
			rootLineThickness = dis.readInt();
		}

		int len = dis.readInt();
		// A negative count is rejected here, before it can reach the array allocations below.
		if (len < 0)
		{
			throw new IOException("Invalid data attribute count: " + len);
		}
		boolean isPie = dis.readBoolean();

		dataColor = new Color[len];
		dataShape = new int[len];
		dataSize = new int[len];
		lineThickness = new int[len];

		if (isPie)
		{
			slice = new boolean[len];
		}

		for (int i = 0; i < len; ++i)
		{
			dataColor[i] = IOUtil.readColor(dis);
			dataShape[i] = (formatVersion >= 35) ? dis.readInt() : dis.readByte();
			dataSize[i] = (formatVersion >= 58) ? dis.readInt() : 0;
			lineThickness[i] = (formatVersion >= 173) ? dis.readInt() : lineThicknessNum;

			if (isPie)
			{
				slice[i] = dis.readBoolean();
			}
		}
	}

	/**
	 * Adopts the given arrays by reference; rootLineThickness keeps its default of 2.
	 */
	public DataAttribute(boolean is2DChart, int chartType,
						 int dim, Color rootPointColor, int rootPointShape, int rootPointSize,
						 int columnSize, Color[] dataColor, int[] dataShape,
						 int[] dataSize,int[] linethickness, boolean[] slice)
	{

		this.chartType = chartType;
		this.is2DChart = is2DChart;

		this.dim = dim;

		this.rootPointColor = rootPointColor;
		this.rootPointShape = rootPointShape;
		this.rootPointSize = rootPointSize;

		this.dataColor = dataColor;
		this.dataShape = dataShape;
		this.dataSize = dataSize;
		this.lineThickness = linethickness;
		this.slice = slice;
	}

	/**
	 * Writes the root attributes to data first, then measures the target depth oldDim the same way
	 * the constructor does. It then chooses how to spread the stored entries over the target,
	 * based on the stored and target chart types and depths.
	 */
	public void LoadAttribute(MultiDimData data, boolean is2D, int chartType)
	{
		MultiDimData mdd = data;
		int oldDim = 0;

		// A non-null name means the entries came from a capture with labels, so entry 0 stands in
		// for the root values.
		if ( name != null )
		{
			rootPointShape = dataShape[0];
			rootPointSize = dataSize[0];
			rootLineThickness = lineThickness[0];
		}

		data.area.areaColor = rootPointColor;
		data.point.color = rootPointColor;
		data.point.shape = rootPointShape;
		data.point.size = rootPointSize;
		data.lineThickness = rootLineThickness;
		while ( mdd.multiData != null )
		{
			mdd = mdd.multiData[0];
			oldDim++;
		}

		// Per-series entries are applied only when the depths match, or when the stored type is 6.
		if ( this.chartType == 6 || oldDim == dim )
		{
			// Going from a non-stacked type to a stacked one at depth 2 targets the children of
			// the first top-level node, the same level a stacked capture reads from.
			if ( !Chart.stackType(this.is2DChart, this.chartType) &&
				 Chart.stackType(is2D, chartType) &&
				 ( dim == 2 ) && ( oldDim == 2 ) )
			{
				copy(data.multiData[0]);
				return;
			}
			// Going from stacked to non-stacked at depth 2 targets the top-level nodes; a chart
			// type 6 target skips syncColor.
			if ( Chart.stackType(this.is2DChart, this.chartType) &&
				 !Chart.stackType(is2D, chartType) &&
				 ( dim == 2 ) && ( oldDim == 2 ) )
			{
				if ( chartType == 6 )
				{
					copy(data, true);
				}
				else
				{
					copy(data, false);
				}
				return;
			}

			// Any other switch between stacked and non-stacked keeps only the root attributes
			// already written.
			if ( Chart.stackType(this.is2DChart, this.chartType) &&
				 !Chart.stackType(is2D, chartType) ||
				 !Chart.stackType(this.is2DChart, this.chartType) &&
				 Chart.stackType(is2D, chartType) )
			{
				return;
			}

			// stored single-series attributes are applied only to a single-series target
			if ( ( Chart.isCoordinateType(this.chartType) ||
				   ( this.chartType == 7 ) ||
				   Chart.isHiLowChart(this.chartType) ||
				   ( this.chartType == 14 ) ||
				   ( this.chartType == 3 && data.chart.isSyncPointColorForLine() ) ) &&
				 ( dim == 1 ) &&
				 !( ( Chart.isCoordinateType(chartType) ||
					  ( chartType == 7 ) ||
					  Chart.isHiLowChart(chartType) ||
					  ( chartType == 14 ) ||
					  ( chartType == 3 && data.chart.isSyncPointColorForLine() ) ) &&
					( oldDim == 1 ) ) )
			{
				return;
			}

			// One stored entry is applied to the root node through its setters, not by direct
			// field writes.
			if ( ( Chart.isCoordinateType(this.chartType) ||
				   ( this.chartType == 7 ) ||
				   ( ( this.chartType == 8 ) && ( this.is2DChart ) ) ||
				   Chart.isHiLowChart(this.chartType) ||
				   ( this.chartType == 14 ) ||
				   ( this.chartType == 3 && data.chart.isSyncPointColorForLine() ) ) &&
				 ( dim == 1 ) )
			{
				data.setColor(dataColor[0]);
				data.setShape(dataShape[0]);
				data.setSize(dataSize[0]);
				data.setLineThickness(lineThickness[0]);
				return;
			}

			if ( ( Chart.stackType(this.is2DChart, this.chartType) ) && ( dim == 2 ) )
			{
				copy(data.multiData[0]);
			}
			else if ( ( Chart.stackType(this.is2DChart, this.chartType) ) && ( dim == 3 ) )
			{
				// Uses the same row-major order as the capture. The bounds checks let fewer stored
				// entries than target series pass, and the shape-length check also guards dataSize
				// and lineThickness.
				int x1dim = data.multiData.length;
				MultiDimData mp2 = data.multiData[0].multiData[0];
				int x3dim = mp2.multiData.length;

				int x2dim = x1dim * x3dim;

				int index = 0;

				for ( int i = 0; i < x1dim; i++ )
				{

					mp2 = data.multiData[i].multiData[0];
					for ( int j = 0; j < x3dim; j++ )
					{
						MultiDimData mp1 = mp2.multiData[j];

						if ( index < dataColor.length )
						{
							mp1.setColor( dataColor[index] );
						}

						if ( index < dataShape.length )
						{
							mp1.setShape( dataShape[index] );
							mp1.setSize( dataSize[index] );
							mp1.setLineThickness( lineThickness[index] );
						}

						++index;
					}
				}
			}
			else
			{
				int x1dim = data.multiData.length;

				// The min guard lets the stored count and the target count differ in either
				// direction.
				for ( int i = 0; i < Math.min(x1dim, dataShape.length);
					  ++i )
				{
					data.multiData[i].setShape(dataShape[i]);
					data.multiData[i].setSize(dataSize[i]);
					data.multiData[i].setLineThickness(lineThickness[i]);
				}

				if ( slice != null )
				{
					for ( int i = 0; i < Math.min(x1dim, slice.length);
						  ++i )
					{
						// Slices are copied only when both the stored type and the target type are
						// 6. When dataDim is not 1, the flag is pushed down to every child of the
						// node.
						if ( chartType == 6 &&
							 this.chartType == 6 && slice != null &&
							 slice.length > i )
						{
							if ( data.chart.dataDim != 1 )
							{
								for ( int j = 0; j <
									  data.multiData[i].multiData.length; j++ )
								{
									data.multiData[i].multiData[j].plotData.bSlice
											= slice[i];
								}
							}
							else
								data.multiData[i].plotData.bSlice = slice[i];
						}
					}
				}
				// Colors are applied last, after shape, size, thickness and slices.
				for ( int i = 0; i < Math.min(x1dim, dataColor.length);
					  ++i )
				{
					data.multiData[i].setColor(dataColor[i]);
				}
			}
		}
		else if ( ( oldDim == 1 ) && ( dim == 2 ) )
		{
			copy(data);
		}
		else if ( ( dim == 1 ) && ( oldDim == 2 ) )
		{
			copy(data.multiData[0]);
		}
	}

	void copy(MultiDimData data)
	{
		copy(data, false);
	}

	/**
	 * Applies entry i to child i wherever an entry exists; extra children keep their current
	 * values. Afterwards it calls chart.syncColor unless isSyncCustomColor is true.
	 */
	void copy(MultiDimData data, boolean isSyncCustomColor)
	{
		int x1dim = data.multiData.length;

		for ( int i = 0; i < x1dim; i++ )
		{
			if ( i < dataColor.length )
			{
				data.multiData[i].setColor(dataColor[i]);
			}

			if ( i < dataShape.length )
			{
				data.multiData[i].setShape(dataShape[i]);
				data.multiData[i].setSize(dataSize[i]);
				data.multiData[i].setLineThickness(lineThickness[i]);
			}
		}
		if (!isSyncCustomColor)
			data.chart.syncColor();
	}

	/**
	 * Always writes the newest layout (root color, shape, size, thickness, entry count, slice
	 * flag, then one record per entry), which the stream constructor reads back with formatVersion
	 * 173 or higher. The entry count is taken from dataColor.
	 */
	public void save(DataOutput dos) throws IOException
	{
		IOUtil.writeColor(dos, rootPointColor);
		dos.writeInt(rootPointShape);
		dos.writeInt(rootPointSize);
		dos.writeInt(rootLineThickness);
		dos.writeInt(dataColor.length);
		dos.writeBoolean(slice != null);

		for (int i = 0; i < dataColor.length; ++i)
		{
			IOUtil.writeColor(dos, dataColor[i]);
			dos.writeInt(dataShape[i]);
			dos.writeInt(dataSize[i]);
			dos.writeInt(lineThickness[i]);
			if (slice != null)
			{
				dos.writeBoolean(slice[i]);
			}
		}
	}
}
