/*
 * Lays out a 3D stacked column chart: it computes world coordinates for each stacked box, the
 * optional secondary-value points, walls, axis tickers and grid lines, and leaves drawing to the
 * inherited 3D renderer. ComputeCoord only resizes the space once the hidden-surface tree exists.
 * Otherwise it widens the value scale to include zero, gathers min/max sums and builds StepSize
 * scales. It then picks one of three layouts: two-dimensional data, series grouped along the
 * category axis, or categories spread along the z axis. Each stack keeps separate positive and
 * negative running sums from the zero-axis pixel, so positive parts rise and negative parts fall
 * from zero.
 */
package sellerio.chart.chart3d.types3d.stack3d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Grid3D;

public class StackColChart3D extends StackChart3D
{

	public StackColChart3D(Component c, ColData[] colData, boolean[] drawColData)
		throws Exception
	{
		super(c, 4, colData, drawColData);
	}

	public StackColChart3D(Chart c)
	{
		super(4, c);
	}

	public void ComputeCoord(CGraphics cg, int xLeft, int xRight, int yTop, int yBottom)
	{
		// Width factor: a bar is one gap unit plus ws units wide in z (three units here), and in
		// the z layout each bar is ws units deep with one unit of gap.
		int ws = 2;

		// space already built: only adapt it to the new bounds
		if (hiddenSurface.treeRoot != null)
		{
			space.resize(xLeft, xRight, yTop, yBottom);
			return;
		}

		// Both clamps keep zero inside the value scale, so the zero-axis pixel used as every
		// stack's base lies on the axis; for data between 5 and 20 the minimum drops from 5 to 0.
		if (a_y.getMaxScale() < 0.0)
			a_y.setMaxScale(0.0);

		if (a_y.getMinScale() > 0.0)
			a_y.setMinScale(0.0);

		Point3D[] tmp_pos = null;	//z axis ticker positions
		// The world x extent follows the screen aspect: a 600 by 300 area gives rateXY 2 and depth
		// 2000 against the fixed 1000-unit height.
		float rateXY = (float)(xRight - xLeft) / (yBottom - yTop);
		int leftStd = 1000;
		wall_ylength = 1000;
		int depth = (int)(leftStd * rateXY);

		FontMetrics fm = cg.getFontMetrics(a_y.font);
		// One ticker per three text lines of axis height, e.g. 300 pixels with 20-pixel lines
		// gives 5 tickers.
		int numberOfVTickers = (int)((yBottom - yTop) / (3.0 * (fm.getMaxAscent() + fm.getMaxDescent())));

		/*******************prepare data for axis********************************/

		findMinMaxSum();

		if (subvalueCol >= 0)
			findMinMaxVal2();

		// With a joined axis both value ranges become their union, so primary and secondary values
		// share one scale.
		if (isJoinAxis())
		{
			if (maxvalue > maxvalue2)
				maxvalue2 = maxvalue;
			else
				maxvalue = maxvalue2;

			if (minvalue < minvalue2)
				minvalue2 = minvalue;
			else
				minvalue = minvalue2;
		}

		StepSize vsize = new StepSize(a_y, leftStd, 0, maxvalue, minvalue,
							   numberOfVTickers, getVdec());
		// The pixel of value 0 is the starting base for every positive and negative stack below.
		vsize.zeroAxis = vsize.interpolatePixel(0.0);
		int subleftStd = 0;
		StepSize subVsize = null;

		if (subvalueCol >= 0)
			subVsize = new StepSize(a_s, leftStd, subleftStd, maxvalue2, minvalue2,
								 numberOfVTickers, getSubVdec());

		/****************************end of data preparation************************/
		CreateSpace(xLeft, xRight, yTop, yBottom, rateXY);

		// For two-dimensional data this is mDataLen[0], for three-dimensional data mDataLen[1].
		int totalSerie = mDataLen[dataDim - 2];

		int[] data_idx = new int[dataDim];
		Point3D[] seriesTitlePos = new Point3D[totalSerie];
		// Each bar takes one unit with a gap unit before it and one after the last, e.g. depth
		// 2000 and 3 series give 2000 / 7, about 285.7.
		double unit = depth / (totalSerie * 2.0 + 1.0);
		int barwidth, bargap;

		if (dataDim == 2)
		{
			bargap = (int)(unit);
			barwidth = (int)(unit * (1 + ws));
			double x1 = unit;
			wall_xlength = depth;
			// With unit 285.7, bargap 285 and barwidth 857 make the z wall 1142 deep.
			wall_zlength = (int)(barwidth + unit);

			for (int iseries = 0; iseries < totalSerie; iseries++)
			{
				data_idx[0] = iseries;
				double neg = 0.0;  //negative sum
				double pos = 0.0;  //positive sum
				int negBase;
				int posBase = negBase = vsize.zeroAxis;
				double x2 = x1 + unit;
				int xCenter = (int)((x1 + x2) / 2.0);
				int xHalf = (int)((x2 - x1) * thickRatio / 2.0);

				for (int iarray = 0; iarray < mDataLen[1]; iarray++)
				{
					data_idx[1] = iarray;
					int zCenter = (bargap + barwidth) / 2;
					// zCenter is (285 + 857) / 2 = 571 and zHalf (857 - 285) / 2 = 286 at
					// thickRatio 1; thickRatio narrows x but widens z.
					int zHalf = (int)((barwidth - bargap) / (2.0 * thickRatio));
					double value;

					// Each value adds a box from the previous top of its own sign to the new
					// running sum, so mixed signs stack on opposite sides of zero.
					if ((value = mData.getValue(data_idx)) >= 0.0)	 //positive value
					{
						pos += value;
						// When data is limited to the axis scale the running sum is capped, so
						// later boxes collapse to zero height at the limit.
						if (isDataLimitAtAxisScale() && pos > a_y.maxScale)
							pos = a_y.maxScale;
						int no = vsize.interpolatePixel(pos);
						mData.setAreaCoord(xCenter - xHalf, xCenter + xHalf, no, posBase, zCenter - zHalf, zCenter + zHalf, data_idx);
						posBase = no;
					}

					else //negative value
					{
						neg += value;
						if (isDataLimitAtAxisScale() && neg < a_y.minScale)
							neg = a_y.minScale;
						int no = vsize.interpolatePixel(neg);
						mData.setAreaCoord(xCenter - xHalf, xCenter + xHalf, no, negBase, zCenter - zHalf, zCenter + zHalf, data_idx);
						negBase = no;
					}

					if (subVsize != null)	 //draw the point
					{
						double subValue;
						// The overload taking a_s returns the value limited to the secondary axis
						// scale.
						if (isDataLimitAtAxisScale())
							subValue = mData2.getValue(data_idx, a_s);
						else
							subValue = mData2.getValue(data_idx);

						mData2.setPointCoord(xCenter, subVsize.interpolatePixel(subValue), zCenter, data_idx);
					}
				}

				seriesTitlePos[iseries] = new Point3D(xCenter, 0, wall_zlength);
				x1 = x2 + unit;
			}
		}

		else if (isDrawSeriesOnCategoryAxis())    //draw data series first family
		{
			int totalCategory = mDataLen[0];
			// Each series group holds totalCategory adjacent bars plus one gap, e.g. depth 2000, 2
			// series and 3 categories give 2000 / 9, about 222.2.
			unit = depth / ((double)totalSerie * (totalCategory + 1) + 1.0); //barswidth and 1 gap
			bargap = (int)(unit);
			barwidth = (int)(unit * (1 + ws));

			double x1 = unit;
			wall_xlength = depth;
			wall_zlength = (int)(barwidth + unit);

			for (int iarray = 0; iarray < totalSerie; iarray++)
			{
				data_idx[1] = iarray;
				// The series title sits at the middle of its group of totalCategory bars.
				int titleX = (int)((x1 + x1 + unit * totalCategory) / 2.0);

				for (int iseries = 0; iseries < totalCategory; iseries++)
				{
					data_idx[0] = iseries;
					double neg = 0.0;  //negative sum
					double pos = 0.0;  //positive sum
					int negBase;
					int posBase = negBase = vsize.zeroAxis;
					double x2 = x1 + unit;
					int xCenter = (int)((x1 + x2) / 2.0);
					int xHalf = (int)((x2 - x1) * thickRatio / 2.0);

					for (int itotal = 0; itotal < mDataLen[2]; itotal++)
					{
						data_idx[2] = itotal;
						int zCenter = (bargap + barwidth) / 2;
						int zHalf = (int)((barwidth - bargap) / (2.0 * thickRatio));
						double value;

						if ((value = mData.getValue(data_idx)) >= 0.0) //positive value
						{
							pos += value;
							if (isDataLimitAtAxisScale() && pos > a_y.maxScale)
								pos = a_y.maxScale;
							int no = vsize.interpolatePixel(pos);
							mData.setAreaCoord(xCenter - xHalf, xCenter + xHalf, no, posBase, zCenter - zHalf, zCenter + zHalf, data_idx);
							posBase = no;
						}

						else //negative value
						{
							neg += value;
							if (isDataLimitAtAxisScale() && neg < a_y.minScale)
								neg = a_y.minScale;

							int no = vsize.interpolatePixel(neg);
							mData.setAreaCoord(xCenter - xHalf, xCenter + xHalf, no, negBase, zCenter - zHalf, zCenter + zHalf, data_idx);
							negBase = no;
						}

						if (subVsize != null)	 //draw the point
						{
							double subValue;
							if (isDataLimitAtAxisScale())
								subValue = mData2.getValue(data_idx, a_s);
							else
								subValue = mData2.getValue(data_idx);

							mData2.setPointCoord(xCenter, subVsize.interpolatePixel(subValue), zCenter, data_idx);
						}
					}

					// Bars inside a group touch; the gap unit is only added after the whole group.
					x1 = x2;
				}

				seriesTitlePos[iarray] = new Point3D(titleX, 0, wall_zlength);
				x1 += unit;
			}

		}

		else 	//categories laid out along the z axis
		{
			int totalCategory = mDataLen[0];
			tmp_pos = new Point3D[totalCategory];
			double slots = totalCategory * (ws + 1) + 1;

			// unit still holds depth / (2 * totalSerie + 1); if the z extent fits within depth x
			// keeps depth, otherwise z is fitted to depth and x shrinks, e.g. 3 series and 4
			// categories give 13 slots, z 3714 > 2000, so unit 153.8, z 2000 and x 1076.
			if ((wall_zlength = (int)(unit * slots)) < depth)
				wall_xlength = depth;

			else
			{
				unit = depth / slots; //barswidth and 1 gap
				wall_zlength = depth;
				wall_xlength = (int)(unit * (2 * totalSerie + 1));
			}

			double x1 = unit;
			double barDepth = unit * ws;

			for (int iarray = 0; iarray < totalSerie; iarray++)
			{
				double x2 = x1 + unit;
				data_idx[1] = iarray;
				double z1 = unit;
				int xCenter = (int)((x1 + x2) / 2.0);
				int xHalf = (int)((x2 - x1) * thickRatio / 2.0);

				for (int iseries = 0; iseries < totalCategory; iseries++)
				{
					data_idx[0] = iseries;
					double z2 = z1 + barDepth;
					int negBase;
					int posBase = negBase = vsize.zeroAxis;
					double neg = 0.0;  //negative sum
					double pos = 0.0;  //positive sum
					int zCenter = (int)((z1 + z2) / 2.0);
					int zHalf = (int)((z2 - z1) / (2.0 * thickRatio));

					for (int itotal = 0; itotal < mDataLen[2]; itotal++)
					{
						data_idx[2] = itotal;
						double value;

						if ((value = mData.getValue(data_idx)) >= 0.0)	 //positive
						{
							pos += value;
							if (isDataLimitAtAxisScale() && pos > a_y.maxScale)
								pos = a_y.maxScale;
							int no = vsize.interpolatePixel(pos);
							mData.setAreaCoord(xCenter - xHalf, xCenter + xHalf, no, posBase, zCenter - zHalf, zCenter + zHalf, data_idx);
							posBase = no;
						}

						else //negative value
						{
							neg += value;
							if (isDataLimitAtAxisScale() && neg < a_y.minScale)
								neg = a_y.minScale;
							int no = vsize.interpolatePixel(neg);
							mData.setAreaCoord(xCenter - xHalf, xCenter + xHalf, no, negBase, zCenter - zHalf, zCenter + zHalf, data_idx);
							negBase = no;
						}

						if (subVsize != null)	 //draw the point
						{
							double subValue;
							if (isDataLimitAtAxisScale())
								subValue = mData2.getValue(data_idx, a_s);

							else
								subValue = mData2.getValue(data_idx);

							mData2.setPointCoord(xCenter, subVsize.interpolatePixel(subValue), zCenter, data_idx);
						}
					}

					// Category z centers are the same for every series, so the first pass alone
					// records the z tickers, placed at the far x wall.
					if (iarray == 0) //z axis ticker position of this category
					{
						tmp_pos[iseries] = new Point3D(wall_xlength, 0, zCenter);
					}

					z1 = z2 + unit;
				}

				seriesTitlePos[iarray] = new Point3D(xCenter, 0, wall_zlength);
				x1 = x2 + unit;
			}
		}

		/***********************draw axis*****************************/

		a_y.setAxisGridY(space, vsize, wall_xlength, leftStd, wall_zlength, colData[valueCol]);

		if (subvalueCol >= 0)
		{
			// The secondary axis uses the same wall sizes as the primary one.
			a_s.setAxisGridY(space, subVsize, wall_xlength, leftStd, wall_zlength, colData[subvalueCol], wall_xlength, 0);//axisWith = 0;
			a_s.setSWall(space, wall_xlength, leftStd, wall_zlength, wallbackground.areaColor);
		}

		a_y.setYWall(space, wall_xlength, leftStd, wall_zlength, wallbackground.areaColor);
		a_z.setZWall(space, wall_xlength, leftStd, wall_zlength, wallbackground.areaColor);
		a_x.setXWall(space, wall_xlength, leftStd, wall_zlength, wallbackground.areaColor);

		int seriesCol = mDataMap[dataDim - 2];
		a_x.setTicker(space, colData[seriesCol].getFieldName(), seriesTitlePos, false, colData[seriesCol]);
		Point3D[] grid_pos;
		// Aligned grid lines pass through each ticker; otherwise they sit midway between
		// neighbours, one fewer, so a single series gets no x grid line.
		if (isGridAlignedWithTicker())
		{
			grid_pos = new Point3D[totalSerie];
			for (int i = 0; i < grid_pos.length; i++)
				grid_pos[i] = new Point3D(seriesTitlePos[i].x, 0, 0);

			a_x.grid.set(space, grid_pos, leftStd, wall_zlength);
		}
		else
		{
			// grid lines between neighbouring tickers
			grid_pos = new Point3D[totalSerie - 1];
			for (int i = 0; i < grid_pos.length; i++)
				grid_pos[i] = new Point3D((seriesTitlePos[i].x + seriesTitlePos[i + 1].x) / 2, 0, 0);
			a_x.grid.set(space, grid_pos, leftStd, wall_zlength);
		}

		// Only the z-axis category layout has categories on z; it gets real tickers and grid lines
		// midway between category centers.
		if (dataDim == 3 && !isDrawSeriesOnCategoryAxis())
		{
			a_z.setTicker(space, colData[mDataMap[0]].getFieldName(), tmp_pos, true, colData[mDataMap[0]]);
			a_z.showTitleTicker = true;

			Point3D[] road_pos = new Point3D[tmp_pos.length - 1];
			for (int i = 0; i < road_pos.length; i++)
				road_pos[i] = new Point3D(0, 0, (tmp_pos[i].z + tmp_pos[i + 1].z) / 2);

			a_z.grid.set(space, road_pos, wall_xlength, wall_ylength);
		}
		else
		{
			// In the other layouts z carries no categories, so its title ticker is hidden and its
			// grid line list cleared.
			a_z.setTicker(space, wall_xlength, wall_zlength);
			a_z.showTitleTicker = false;
			((Grid3D)a_z.grid).lineList = null;
		}

		syncColor();

	    // Boxes are prepared from the area coordinates set above, so this must follow the layout
	    // loops.
	    mData.prepare3DBox(space);

		if (subvalueCol >= 0)
			prepare3DLine(space, mData2, (int)(unit * thickRatio), (int)(30.0 * thickRatio), false);
		prepareLabel();
	}

	/**
	 * No layout happens here; coordinates come from the last ComputeCoord call.
	 */
	public void draw(CGraphics g)
	{
		draw3D(g, 1);
	}
}
