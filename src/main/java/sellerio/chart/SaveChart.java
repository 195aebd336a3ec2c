/*
 * Serializes a chart into a binary stream and optionally stores it as a .cht chart file or a .tpl
 * template, plus an XML copy. saveToFile first builds the whole stream in memory: saveToDataOutput
 * writes the header and, for full saves, the column data, then saveData writes the data source,
 * the drill-down tree, the display settings and the data attributes in one fixed order. Any reader
 * must consume the fields in that same order. The HTML/XML flags must be set through
 * generateHtmlFile/generateXMLFile before saveToFile runs. saveToDataOutput sets hasQueryFilename,
 * which saveData reads later. The static saveTree rewrites only the drill-down tree of an existing
 * file, copying every byte around it.
 */
package sellerio.chart;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

import sellerio.common.paramquery.QueryClassFileInfo;
import sellerio.common.paramquery.QueryInParam;
import sellerio.common.paramquery.QueryMultiValueInParam;
import sellerio.common.util.IQueryFileInfo;
import sellerio.common.util.IQueryMultiValueInParam;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.EJBInfo;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.ControlRange;
import sellerio.util.DateTimeFormat;
import sellerio.util.HyperLink;
import sellerio.util.IFormat;
import sellerio.util.IQueryInParam;
import sellerio.util.LocaleDateTimeFormat;
import sellerio.util.LocaleNumericFormat;
import sellerio.util.LogicalFormat;
import sellerio.util.NumericFormat;
import sellerio.util.PolyLine;
import sellerio.util.internal.Coder;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.QbUtil;

/**
 * Holds the chart being saved and the options for one save; dataAttr is rebuilt on every
 * saveToDataOutput call.
 */
public class SaveChart {
	/**
	 * The chart whose fields are read. The static saveTree path builds an instance with null, and
	 * only calls the instance saveTree, which uses just the node.
	 */
	Chart chart;
	/**
	 * Built by saveToDataOutput from chart.mData before saveData runs; saveData writes it right
	 * after the encoded column headers.
	 */
	DataAttribute dataAttr;

	/**
	 * A full save writes this value twice: once in the saveToDataOutput header and again at the
	 * start of saveData. A template save writes it only once, in saveData.
	 */
	public static final int VERSION = 0xff;
	public static final String VERSIONNAME = "ESPRESSCHART 4.R, BUILD 1";

	/**
	 * Source kinds, stored as ints in the stream; the stored numbers, not the declaration order,
	 * select the branch a reader takes, so changing any value makes existing files unreadable.
	 */
	public final static int SOURCENONE = 0;
	public final static int SOURCEDB = 1;
	public final static int SOURCEFILE = 2;
	public final static int SOURCEMULTI = 3;
	public final static int SOURCEXML = 4;
	public final static int SOURCEXMLFILEQUERY = 7;
	public final static int SOURCEXMLDBQUERY = 8;
	public final static int SOURCEEJB = 5;
	public final static int SOURCECLASS = 6;

	/**
	 * These four flags are only passed on to WriteDataFile in saveToFile(String, boolean);
	 * createXML also makes that method write the separate XML chart file.
	 */
	public boolean createHtml = false;
	public boolean createXML = false;
	public int viewerType = 0;
	public boolean useSwing = false;
	/**
	 * Set by saveToDataOutput on full saves; when true, the column data is not stored and a DB
	 * source saves the query file name instead of its input parameters.
	 */
	private boolean hasQueryFilename = false;

	/**
	 * Root of the drill-down tree written at the start of saveData. When it is null, the current
	 * input parameter values are copied into the saved parameters.
	 */
	protected DrillDownNode drillDownNode = null;

	/**
	 * Class objects cached lazily by createXMLChartFile and shared across instances; each one is
	 * filled on first use through classForName.
	 */
	static Class chartClass;
	static Class outputStreamClass;
	static Class stringClass;

	public SaveChart(Chart chart) {
		this.chart = chart;
	}

	public void setDrillDownNode(DrillDownNode node) {
		this.drillDownNode = node;
	}

	/**
	 * Only records the options; nothing is written until saveToFile runs.
	 */
	public void generateHtmlFile(boolean createHtml, int viewerType,
			boolean useSwing) {
		this.createHtml = createHtml;
		this.viewerType = viewerType;
		this.useSwing = useSwing;
	}

	public void generateXMLFile(boolean createXML) {
		this.createXML = createXML;
	}

	/**
	 * A template stream holds no version header, query flag or column data, only the magic number
	 * followed by saveData's output.
	 */
	public void saveTemplate(final String fileName) throws IOException {
		saveToFile(fileName, true);
	}

	public void saveToFile(final String fileName) throws IOException {
		saveToFile(fileName, false);
	}

	/**
	 * The whole chart is serialized into memory before WriteDataFile is created, so a
	 * serialization error is thrown before any file is touched. Example: "sales" with saveTemplate
	 * false writes "sales.cht"; with true it writes "sales.tpl".
	 */
	public void saveToFile(final String fileName, boolean saveTemplate)
			throws IOException {
		if (fileName == null || fileName.trim().equals(""))
			throw new IOException("No file name selected !");
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2 * 1024);
		DataOutputStream out = new DataOutputStream(baos);
		saveToDataOutput(out, saveTemplate);
		try {
			WriteDataFile dout = new WriteDataFile();
			dout.generateHtmlFile(createHtml, viewerType, useSwing, createXML);
			dout.output(baos.toByteArray(), fileName
					+ (saveTemplate ? ".tpl" : ".cht"));
			//write XML chart file also
			if (createXML) {
				// The XML writer gets the binary file's full name: for "sales" the XML goes to
				// "sales.xml" (createXMLChartFile appends ".xml") and is given "sales.cht".
				createXMLChartFile(fileName, fileName
						+ (saveTemplate ? ".tpl" : ".cht"));
			}
		} catch (Exception e) {
			// Any failure from WriteDataFile or the XML writer reaches the caller as an
			// IOException carrying only the original exception's toString text.
			throw new IOException(e.toString());
		} finally {
			out.close();
			baos.close();
		}
	}

	//save to a DataOutputStream
	public String saveToFile(final String fileName, DataOutputStream out,
			boolean saveTemplate) throws Exception {
		// Writes into the caller's stream without flushing or closing it and returns the name with
		// its extension, so the caller decides where the bytes are stored.
		if (fileName == null || fileName.trim().equals(""))
			throw new IOException("No file name selected !");
		String fullName = fileName + (saveTemplate ? ".tpl" : ".cht");
		saveToDataOutput(out, saveTemplate);
		return fullName;
	}

	/**
	 * A name already ending in ".xml" is kept as is; otherwise ".xml" is appended before the
	 * buffered XML bytes are written out.
	 */
	public void createXMLChartFile(String actualFileName, String fileName)
			throws Exception {
		if (actualFileName == null || actualFileName.trim().equals(""))
			throw new IOException("No file name provided!");

		ByteArrayOutputStream baos = new ByteArrayOutputStream(2 * 1024);
		createXMLChartFile(baos, fileName);
		try {
			WriteDataFile dout = new WriteDataFile();
			if (!actualFileName.endsWith(".xml"))
				actualFileName = actualFileName + ".xml";
			dout.output(baos.toByteArray(), actualFileName);
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		} finally {
			baos.close();
		}
	}

	/**
	 * Loads the XML writer by name at call time, builds it with the Chart constructor and invokes
	 * saveToOutputStream(OutputStream, String). A missing writer class throws
	 * ClassNotFoundException from Class.forName, and a failure inside the writer arrives wrapped
	 * by reflection.
	 */
	public void createXMLChartFile(OutputStream baos, String fileName)
			throws Exception {
		Object obj;
		Class cls;
		Class[] paramTypes = new Class[1];
		// Each cached Class is looked up on first use only; later calls reuse the static field.
		paramTypes[0] = chartClass == null ? (chartClass = classForName("sellerio.chart.Chart"))
				: chartClass;
		Object[] paramObjs = new Object[1];
		paramObjs[0] = chart;

		Class[] xmlparamTypes = new Class[2];
		xmlparamTypes[0] = outputStreamClass == null ? (outputStreamClass = classForName("java.io.OutputStream"))
				: outputStreamClass;
		xmlparamTypes[1] = stringClass == null ? (stringClass = classForName("java.lang.String"))
				: stringClass;
		Object[] xmlparamObjs = new Object[2];
		xmlparamObjs[0] = baos;
		xmlparamObjs[1] = fileName;

		cls = Class.forName("sellerio.chart.xml.SaveChartToXML");
		obj = cls.getConstructor(paramTypes).newInstance(paramObjs);
		Method mthd = cls.getMethod("saveToOutputStream", xmlparamTypes);
		obj = mthd.invoke(obj, xmlparamObjs);

	}

	/**
	 * Layout: a fixed magic int, then (full saves only) VERSION, the query-file flag and, without
	 * a query file, the encoded column data; everything else comes from saveData.
	 */
	public void saveToDataOutput(DataOutput out, boolean onlyTemplate)
			throws IOException {
		// magic number
		out.writeInt(22071);
		if (!onlyTemplate) {
			// save data format version
			out.writeInt(VERSION);
			// A null or empty queryFilename counts as no query file, so the raw column data gets
			// stored instead.
			hasQueryFilename = chart.queryFilename != null
					&& !chart.queryFilename.equals("");
			out.writeBoolean(hasQueryFilename);
			// Here the column and row counts come from chart.nCol and chart.nRow, not from the
			// array length as in the two-argument saveColData.
			if (!hasQueryFilename)
				saveColData(out, chart.colData, chart.nCol, chart.nRow);
		}

		//create data attribute
		dataAttr = new DataAttribute(chart.mData, chart.is2DChart,
				chart.chartType);

		//save
		saveData(out);
	}

	/**
	 * Same as saveToFile(fileName, onlyTemplate), except that a blank name raises
	 * IllegalArgumentException instead of IOException.
	 */
	public void save(final String fileName, boolean onlyTemplate)
			throws Exception {
		if (fileName == null || fileName.trim().equals(""))
			throw new IllegalArgumentException("No file name selected !");

		// save the file
		saveToFile(fileName, onlyTemplate);
	}

	//writes the chart into a data stream
	void saveData(DataOutput out) throws IOException {
		// Every exception in this method, runtime ones included, is rethrown as an IOException
		// holding only toString, so the original stack trace is lost.
		try {
			//write version, source information
			out.writeInt(VERSION);

			//write drilldown-tree information
			saveTree(out, drillDownNode);
			// The sourceData int decides which source block follows; SOURCENONE writes a flag, and
			// a value with no branch writes nothing more before the transpose data.
			out.writeInt(chart.sourceData);
			if (chart.sourceData == SOURCEDB) {
				chart.dbInfo.write(out);
				// With a stored query file only its encoded name is written; the input parameters
				// are skipped.
				if (hasQueryFilename) { //Query has had an existing filename
					IOUtil.writeString(out, Coder.encode(chart.queryFilename));
				} else {

					// The parameters are written into a side buffer first. If any step throws, the
					// exception is printed, nothing partial reaches out, and a count of 0 is
					// written instead.
					boolean writeNullParams = true;
					ByteArrayOutputStream baostr = new ByteArrayOutputStream();
					DataOutputStream dataout = new DataOutputStream(baostr);
					try {
						// Only IQueryFileInfo sources carry input parameters; any other DB info,
						// or a null parameter array, is saved as a count of 0.
						if (chart.dbInfo instanceof IQueryFileInfo) {
							IQueryInParam[] inParam = QbUtil
									.getInParam(chart.dbInfo);
							if (inParam != null) {
								dataout.writeInt(inParam.length);
								for (int i = 0; i < inParam.length; i++) {
									QueryInParam queryInParam = null;
									boolean saveAsMultiValue = false;
									// Multi-value parameters are copied as QueryMultiValueInParam
									// so their value lists can be kept; all others become plain
									// QueryInParam copies bound to the same query.
									if (inParam[i] instanceof IQueryMultiValueInParam) {
										saveAsMultiValue = true;
										//create multivalue replicate and write it to output
										queryInParam = new QueryMultiValueInParam(
												(IQueryMultiValueInParam) inParam[i],
												chart.dbInfo.getQuery());
									}
									else {
										//create single value replicate and write it to output
										queryInParam = 
											new QueryInParam(inParam[i], chart.dbInfo.getQuery());
									}

									// With no drill-down tree, the live value becomes both the
									// default and the saved value; with a tree, the copy keeps
									// whatever its constructor gave it.
									if (drillDownNode == null) {
										//  set the default value to the existing
										//  input param's value
										queryInParam.setDefaultValue(inParam[i]
												.getValue());

										if (saveAsMultiValue) {
											//  set the input param's values
											((QueryMultiValueInParam) queryInParam)
													.setValues(((IQueryMultiValueInParam) inParam[i])
															.getValues());
										}
										else {
											//  set the input param's value to the
											//  input param's value
											queryInParam.setValue(inParam[i]
													.getValue());
										}
									}
									// Each copy serializes itself after the count written above,
									// so the buffer holds the count followed by that many
									// parameter records.
									queryInParam.write(dataout);
								}
								dataout.flush();
								writeNullParams = false;
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Both paths leave the same shape, an int count followed by that many records;
					// 0 means no parameters.
					if (writeNullParams)
						out.writeInt(0);
					else
						out.write(baostr.toByteArray());
				}
			} else if (chart.sourceData == SOURCEFILE
					|| chart.sourceData == SOURCEXML
					|| chart.sourceData == SOURCECLASS) {
				// File, XML and class sources store their encoded path followed by the class-query
				// flag.
				IOUtil.writeString(out, Coder.encode(chart.sourceFile));
				// True only for a class source whose dbInfo is a QueryClassFileInfo; the
				// instanceof test alone already rules out null.
				boolean isClassQuery = (chart.sourceData == SOURCECLASS)
						&& (chart.dbInfo != null)
						&& (chart.dbInfo instanceof QueryClassFileInfo);
				out.writeBoolean(isClassQuery); //is class-file query?
			} else if (chart.sourceData == SOURCEXMLFILEQUERY) {
				chart.xmlFileQueryInfo.write(out);
			} else if (chart.sourceData == SOURCEEJB) {
				// The EJB block starts with a constant 2, the same constant the multi-source EJB
				// branch writes, then the encoded JNDI, home, remote and method names.
				out.writeInt(2);
				IOUtil.writeString(out,
						Coder.encode(chart.jndiName));
				IOUtil.writeString(out,
						Coder.encode(chart.homeName));
				IOUtil.writeString(out,
						Coder.encode(chart.remoteName));
				IOUtil.writeString(out,
						Coder.encode(chart.selectedMethodName));
				// Each method argument is stored as its class name plus its toString text. A null
				// argument throws NullPointerException here, which the outer catch turns into an
				// IOException.
				Object[] paramvals = chart.selectedMethodParamVal;
				int len = paramvals.length;
				out.writeInt(len);
				for (int iparam = 0; iparam < len; iparam++) {
					IOUtil.writeString(out,
							Coder.encode(paramvals[iparam].getClass()
									.getName()));
					IOUtil.writeString(out,
							Coder.encode(paramvals[iparam].toString()));
				}
				// The environment is a count followed by encoded key/value pairs; a null table
				// gives a count of 0. A null value is passed to writeString without encoding.
				int ienv = 0;
				if (chart.environment != null) ienv = chart.environment.size();
				out.writeInt(ienv);
				if (chart.environment != null) {
					Enumeration keys = chart.environment.keys();
					while (keys.hasMoreElements()) {
						String key = (String) keys.nextElement();
						IOUtil.writeString(out, Coder.encode(key));
						String val = (String) chart.environment.get(key);
						if (val != null) val = Coder.encode(val);
						IOUtil.writeString(out, val);
					}
				}
			} else if (chart.sourceData == SOURCEMULTI) {
				// Multi-source layout: the source count, then for each source a type tag, its
				// source block, its transpose flag and its transposed-column flags.
				int ncount = chart.sourceList.length;
				out.writeInt(ncount);
				for (int i = 0; i < ncount; i++) {
					// The DBInfoBasic test comes first, whatever sourceType says. Any entry that
					// matches no branch is tagged SOURCEFILE and cast to String, which throws
					// ClassCastException if the entry is not a String.
					if (chart.sourceList[i] instanceof DBInfoBasic) {
						out.writeInt(SOURCEDB);
						((DBInfoBasic) chart.sourceList[i]).write(out);
					} else if (chart.sourceType[i] == SOURCEXML) {
						out.writeInt(SOURCEXML);
						IOUtil.writeString(out,
								Coder.encode(((String) chart.sourceList[i])));
					} else if (chart.sourceType[i] == SOURCEXMLFILEQUERY) {
						out.writeInt(SOURCEXMLFILEQUERY);
						((XMLFileQueryInfo) chart.sourceList[i]).write(out);
					} else if (chart.sourceType[i] == SOURCEEJB) {
						out.writeInt(SOURCEEJB);
						// Same EJB layout as the single-source branch, read from the EJBInfo
						// getters instead of chart fields.
						out.writeInt(2);
						EJBInfo tmp = (EJBInfo) chart.sourceList[i];
						IOUtil.writeString(out,
								Coder.encode(tmp.getJNDIName()));
						IOUtil.writeString(out,
								Coder.encode(tmp.getHomeName()));
						IOUtil.writeString(out,
								Coder.encode(tmp.getRemoteName()));
						IOUtil.writeString(out,
								Coder.encode(tmp.getSelectedMethodName()));
						Object[] paramvals = tmp.getSelectedMethodParamVal();
						int len = paramvals.length;
						out.writeInt(len);
						for (int iparam = 0; iparam < len; iparam++) {
							IOUtil.writeString(out, Coder
									.encode(paramvals[iparam].getClass()
											.getName()));
							IOUtil.writeString(out,
									Coder.encode(paramvals[iparam].toString()));
						}
						int ienv = 0;
						Hashtable htbl = tmp.getEnvironment();
						if (htbl != null) ienv = htbl.size();
						out.writeInt(ienv);
						if (htbl != null) {
							Enumeration keys = htbl.keys();
							while (keys.hasMoreElements()) {
								String key = (String) keys.nextElement();
								IOUtil.writeString(out, Coder.encode(key));
								String val = (String) htbl.get(key);
								if (val != null) val = Coder.encode(val);
								IOUtil.writeString(out, val);
							}
						}
					} else if (chart.sourceType[i] == SOURCECLASS) {
						out.writeInt(SOURCECLASS);
						IOUtil.writeString(out,
								Coder.encode(((String) chart.sourceList[i])));
					} else {
						out.writeInt(SOURCEFILE);
						IOUtil.writeString(out,
								Coder.encode(((String) chart.sourceList[i])));
					}

					/*
					 * Transpose support.
					 * Writing transpose information
					 */
					// Writing isTransposed for each pmatrix.
					out.writeBoolean(chart.doTranspose[i]);

					// Writing transposeCol for each pmatrix.
					IOUtil.writeBooleans(out,
							(boolean[]) chart.transposeColList[i]);
				}

			} else if (chart.sourceData == SOURCENONE) {
				// check to see if original data is saved.
				out.writeBoolean(chart.originalColDataFromMemSource != null);
				// The original in-memory data goes through the two-argument saveColData, which
				// drops the last (row count) column.
				if (chart.originalColDataFromMemSource != null) {
					saveColData(out, chart.originalColDataFromMemSource);
				}
			}

			/*
			 * Transpose support.
			 * Writing transpose information
			 */
			// Writing isTransposed for original data.
			out.writeBoolean(chart.isTransposed);

			// Writing transposeCol of original data.
			IOUtil.writeBooleans(out, chart.transposeCol);

			// Drill information is saved only for summary charts that have either a non-empty
			// drill vector or dynamic drill-down.
			boolean hasDrillInfo = chart.summaryChart
					&& ((chart.drillDownVector != null && chart.drillDownVector
							.size() > 0) || chart.isDynamicDrillDown);
			out.writeBoolean(hasDrillInfo);
			if (hasDrillInfo) {
				out.writeBoolean(chart.isDynamicDrillDown);
				out.writeInt(chart.primaryAggregate);
				out.writeInt(chart.secondaryAggregate);
				IOUtil.writeString(out,
						Coder.encode(chart.drillTemplateName));
				// Dynamic drill-down stores only the aggregates and the template name, not the
				// drill vector.
				if (!chart.isDynamicDrillDown) {
					DrillDownInfo.write(out, chart.drillDownVector);
				}
			}
			chart.checkPreprocInfo();

			out.writeBoolean(chart.isTSChart);
			out.writeBoolean(chart.histogram);
			// The reader knows from the two flags just written and hasDrillInfo whether the tsInfo
			// block follows.
			if (chart.isTSChart || chart.histogram || hasDrillInfo) {
				chart.tsInfo.writeAsStream(out, true);
			}
			//now save all attributes of chart
			out.writeInt(chart.getChartType()); // charttype
			out.writeBoolean(chart.is2DimChart()); // 2D/3D
			Dimension chartDim = chart.getSize();
			out.writeInt(chartDim.width);
			out.writeInt(chartDim.height);
			out.writeInt(chart.getScrollBarOption());
			out.writeBoolean(chart.isAutoRotate());
			out.writeBoolean(chart.isPopupMenuEnabled());
			// The dim and type menu flags exist in the stream only when the popup menu flag is
			// true.
			if (chart.isPopupMenuEnabled()) {
				out.writeBoolean(chart.isDimMenuEnabled());
				out.writeBoolean(chart.isTypeMenuEnabled());
			}
			// every chart type except pie has axes
			if (chart.chartType != 6) {
				// Axis color, then all four axes in index order 0 to 3, each in writeAxis layout.
				IOUtil.writeColor(out, chart.getAxisColor()); // axiscolor
				for (int j = 0; j < 4; j++) {
					writeAxis(chart.axis[j], out);
				}
				out.writeBoolean(chart.isSwapAxis());
				out.writeBoolean(chart.isJoinAxis());
				out.writeBoolean(chart.isGridAlignedWithTicker());
				out.writeBoolean(chart.isGridInFront());
			}

			//save chart type specific settings
			switch (chart.chartType) {
			case 3: // line
				// The step selection array is written only when selective or step lines are on;
				// otherwise a null array is written in its place.
				if (chart.isSelectiveStep || chart.showStepLine) {
					IOUtil.writeBooleans(out, chart.selectStep);
				} else
					IOUtil.writeBooleans(out, null);
				out.writeBoolean(chart.getStepLineState());
				out.writeDouble(chart.getStepLineRatio());

				/*
				 * checking for dual 
				 */
				out.writeBoolean(chart.isShowDoubleValueForLine());
				out.writeBoolean(chart.isSyncPointColorForLine());

				out.writeBoolean(chart.isShowDropBarForLine());
				if (chart.isShowDropBarForLine()) {
					out.writeBoolean(chart.getDropBarBorderState());
					IOUtil.writeColor(out, chart.getDropBarColor());
					IOUtil.writeColor(out, chart.getDropBarColor2());
					out.writeInt(chart.getDropBarSeries1());
					out.writeInt(chart.getDropBarSeries2());
				}
				out.writeInt(chart.getLayout());
				break;
			case 6: { // pie
				int i, j;
				// Only reached for chart type 6, where the chart must implement IPieChart;
				// otherwise the cast throws.
				PieChart saveTmp = ((IPieChart) chart).getPieChart();
				out.writeInt(saveTmp.pieSectors);
				out.writeDouble(saveTmp.fontdistance);
				out.writeDouble(saveTmp.sliceDistance);
				out.writeInt(saveTmp.initangle);
				IOUtil.writeFont(out, saveTmp.pieLabelFont);
				IOUtil.writeFont(out, saveTmp.pieValueFont);
				IOUtil.writeFont(out, saveTmp.piePercentFont);
				IOUtil.writeColor(out, saveTmp.pieLabelColor);
				IOUtil.writeColor(out, saveTmp.pieValueColor);
				IOUtil.writeColor(out, saveTmp.piePercentColor);
				out.writeDouble(saveTmp.pieLabelAngle);
				out.writeDouble(saveTmp.pieValueAngle);
				out.writeDouble(saveTmp.piePercentAngle);
				out.writeBoolean(chart.getLabelState());
				out.writeBoolean(chart.getPercentState());
				out.writeBoolean(chart.getValueState());
				out.writeBoolean(saveTmp.smartlabel);
				out.writeBoolean(saveTmp.isSectorGapEnabled());
				out.writeBoolean(saveTmp.pieExtendLine);
				out.writeBoolean(chart.dataDim == 2);
				out.writeDouble(saveTmp.catLabelDistance);
				IOUtil.writeFont(out, saveTmp.catLabelFont);
				IOUtil.writeColor(out, saveTmp.catLabelColor);
				out.writeDouble(saveTmp.catLabelAngle);
				out.writeBoolean(chart.getCategoryLabelState());
				out.writeBoolean(saveTmp.isBestFit());
				out.writeBoolean(saveTmp.isDrawLinearly());
				out.writeInt(saveTmp.piePerRow);
				out.writeDouble(saveTmp.getGapRatioBetweenPies());
				// Offsets are saved per pie and series as six floats (label, value, percent x/y),
				// plus two category-label floats per pie when dataDim is 2. Example: 3 pies by 2
				// series with dataDim 2 gives 3 * (2 * 6 + 2) = 42 floats.
				out.writeInt(saveTmp.pieLabel.length);
				int numseries = 0;
				// The series count comes from the first pie's row; with no pies it is 0 and the
				// loop writes no offsets.
				if (saveTmp.pieLabel.length > 0)
					numseries = saveTmp.pieLabel[0].length;
				out.writeInt(numseries);
				for (i = 0; i < saveTmp.pieLabel.length; i++) {
					for (j = 0; j < numseries; j++) {
						out.writeFloat(saveTmp.pieLabel[i][j].xoffset);
						out.writeFloat(saveTmp.pieLabel[i][j].yoffset);
						out.writeFloat(saveTmp.pieValue[i][j].xoffset);
						out.writeFloat(saveTmp.pieValue[i][j].yoffset);
						out.writeFloat(saveTmp.piePercent[i][j].xoffset);
						out.writeFloat(saveTmp.piePercent[i][j].yoffset);
					}
					if (chart.dataDim == 2) {
						out.writeFloat(saveTmp.catLabel[i].xoffset);
						out.writeFloat(saveTmp.catLabel[i].yoffset);
					}
				}
			}
				break;
			case 12: // surface
				IOUtil.writeColor(out, chart.get3DSurfaceColor());
				chart.writeSurfaceHyperLinkList(out);
				break;
			case 13: // bubble
				out.writeInt(chart.bubbleDrawMode);
				out.writeDouble(chart.axisUnitToRadiusRatio);
				out.writeBoolean(chart.is3DBubblesDrawn());
				out.writeInt(chart.bubble3DLight);
				break;
			case 15:
				out.writeInt(chart.getLayout());
				break;
			case 16:
				// Chart type 16 stores only its label offsets; type 17 (dial) adds its angles,
				// inner radius and center color after the same offsets.
				saveLabelOffset(out, chart);
				break;
			case 17: // dial
				saveLabelOffset(out, chart);
				out.writeDouble(chart.getStartAngleForDial());
				out.writeDouble(chart.getEndAngleForDial());
				out.writeDouble(chart.getRadiusForInternalDial());
				IOUtil.writeColor(out, chart.getCenterColorForDial());
				break;
			case 18: // gantt
				out.writeBoolean(chart.isGanttDateTimeDisplay());
				out.writeBoolean(chart.isDisplayByWeek());
				out.writeBoolean(chart.isGanttArrowsDrawn());
				break;
			default:
				break;
			} //end switch

			//write chart title
			IOUtil2.writeCString(out, chart.mainTitle);
			//write font size ratio
			out.writeFloat(chart.getFontResizeRatio());
			// Both legends use the same saveLegend layout, the primary legend first.
			saveLegend(out, chart.legend);
			saveLegend(out, chart.legend2);

			out.writeBoolean(chart.getTopValueState());
			out.writeBoolean(chart.getStackLabelState());
			// The top-label block is present only when top values are shown; the second label's
			// block is nested under its own flag.
			if (chart.getTopValueState()) {
				IOUtil.writeFont(out, chart.topvalueLabel_font);
				IOUtil
						.writeColor(out, chart.topvalueLabel_color);
				out.writeInt(chart.topvalueLabel_angle);
				// Only one offset pair is saved: the 2D pair for 2D charts, otherwise the 3D pair.
				if (chart.is2DChart) {
					out.writeInt(chart.toplabel_offset_up);
					out.writeInt(chart.toplabel_offset_side);
				} else {
					out.writeInt(chart.toplabel_offset3D_up);
					out.writeInt(chart.toplabel_offset3D_side);
				}
				out.writeBoolean(chart.getTopValueState2());
				if (chart.getTopValueState2()) {
					IOUtil.writeFont(out, chart.topvalueLabel2_font);
					IOUtil.writeColor(out, chart.topvalueLabel2_color);
					out.writeInt(chart.topvalueLabel2_angle);
					if (chart.is2DChart) {
						out.writeInt(chart.toplabel2_offset_up);
						out.writeInt(chart.toplabel2_offset_side);
					} else {
						out.writeInt(chart.toplabel2_offset3D_up);
						out.writeInt(chart.toplabel2_offset3D_side);
					}
				}
				out.writeBoolean(chart.isLabelOnPositiveSide());
				out.writeBoolean(chart.isLabelOnNegativeSide());
				out.writeBoolean(chart.isShowSeriesInTopLabel());
			}
			// now saving data specific information
			out.writeBoolean(chart.processedChart);
			// valueCol and the sub-value map are captured before createOriginalMap runs and
			// assigned back afterwards, so after saving valueCol and subvalueCol equal their
			// values from before this block.
			int xvalueCol = chart.valueCol;
			int xsubvalueCol = chart.getSubValueMap();
			int[] uDataMap = null;
			// A processed chart first stores its processed dimension, map, sub-value and value
			// column and five original-map entries; the map written at the next dataDim comes from
			// createOriginalMap.
			if (chart.processedChart) {
				out.writeInt(chart.dataDim);
				IOUtil.writeInts(out, chart.mDataMap,
						chart.dataDim);
				out.writeInt(chart.getSubValueMap());
				out.writeInt(chart.valueCol);
				IOUtil.writeInts(out, chart.originalMap, 5);
				uDataMap = chart.createOriginalMap();
			}
			// dataDim is written a second time, followed by mDataMap for unprocessed charts or the
			// rebuilt original map for processed ones.
			out.writeInt(chart.dataDim);
			if (!chart.processedChart)
				IOUtil.writeInts(out, chart.mDataMap,
						chart.dataDim);
			else
				IOUtil.writeInts(out, uDataMap, chart.dataDim);
			out.writeInt(chart.getSubValueMap());
			out.writeInt(chart.getComboSeries());
			// Coordinate charts store three coordinate columns, with -1 as the third when
			// bcoordCol[2] is false; hi-low charts write their column set; all others store
			// valueCol.
			if (Chart.isCoordinateType(chart.chartType)) {
				if (chart.bcoordCol[2])
					IOUtil.writeInts(out, chart.coordCol, 3);
				else {
					out.writeInt(chart.coordCol[0]);
					out.writeInt(chart.coordCol[1]);
					out.writeInt(-1);
				}
			} else if (chart.isHiLow()) {
				chart.hilowCol.write(out);
			} else
				out.writeInt(chart.valueCol);
			if (chart.processedChart) {
				chart.valueCol = xvalueCol;
				chart.subvalueCol = xsubvalueCol;
			}
			// Layout positions of the legends, title and plot area, stored as proportions.
			out.writeFloat(chart.legend_XProp);
			out.writeFloat(chart.legend_YProp);
			out.writeFloat(chart.legend2_XProp);
			out.writeFloat(chart.legend2_YProp);
			out.writeFloat(chart.title_XProp);
			out.writeFloat(chart.title_YProp);
			out.writeFloat(chart.chart_XProp);
			out.writeFloat(chart.chart_YProp);
			out.writeFloat(chart.chart_widthProp);
			out.writeFloat(chart.chart_heightProp);
			IOUtil2.writeArea(out, chart.getBackground());
			out.writeInt(chart.getBackground().appearance);
			out.writeInt(chart.getBackground().depth);
			out.writeInt(chart.axisThickness);
			IOUtil2.writeArea(out, chart.getBorder());
			out.writeInt(chart.getBorderThickness());
			out.writeBoolean(chart.getAreaState());
			out.writeBoolean(chart.getPointState());
			out.writeBoolean(chart.isDrawPointBorder());
			out.writeBoolean(chart.getLineState());
			out.writeBoolean(chart.getPointState2());
			out.writeBoolean(chart.isDrawPointBorder2());
			out.writeBoolean(chart.getLineState2());
			out.writeBoolean(chart.getArrowState());
			out.writeBoolean(chart.isXAxisAtTop());
			out.writeBoolean(chart.isAntiAliasEnabled());
			out.writeBoolean(chart.isShowShadowOnLine());
			// The same selectStep array is saved again for the second step-line setting, or null
			// when neither selective nor second step lines are on.
			if (chart.isSelectiveStep || chart.showStepLine2)
				IOUtil.writeBooleans(out, chart.selectStep);
			else
				IOUtil.writeBooleans(out, null);
			out.writeBoolean(chart.getStepLineState2());
			out.writeDouble(chart.getStepLineRatio2());
			out.writeBoolean(chart.getTopValueState());
			out.writeBoolean(chart.getWallFrameState());
			out.writeDouble(chart.getAnimateSpeed());
			IOUtil2.writeArea(out, chart.getDesktopArea());
			out.writeBoolean(chart.isBackgroundTransparent());
			out.writeBoolean(chart.isTranslucent());
			out.writeBoolean(chart.isJ2DRotateEnabled());
			out.writeInt(chart.get_xshift());
			out.writeBoolean(chart.getDataBorder());
			out.writeDouble(chart.getBarwidthRatio());
			out.writeBoolean(chart.showOffsetTicker());
			out.writeInt(chart.get_xlabelrow());
			out.writeBoolean(chart.getNullDataLine());
			out.writeBoolean(chart.isApplyLineStyleToNullData());
			out.writeBoolean(chart.getFormatHint());
			out.writeInt(chart.getComboType());
			out.writeBoolean(chart.getCandleStick());
			// The 3D block has fixed float counts (6, 3, 3, 3, 3). The thick ratio appears twice,
			// once as a double from getThickRatio and once as a float from the field, and a reader
			// must consume both.
			if (!chart.is2DChart) {
				out.writeDouble(chart.getThickRatio());
				IOUtil2.writeArea(out, chart
						.getWallBackground());
				out.writeInt(chart.get3DDrawType());
				IOUtil.writeFloats(out, chart.getViewPoint(), 6);
				IOUtil.writeFloats(out, chart.getViewTranslate(), 3);
				IOUtil.writeFloats(out, chart.getLightPos(), 3);
				IOUtil.writeFloats(out, chart.getAmbient(), 3);
				IOUtil.writeFloats(out, chart.getIntensity(), 3);
				out.writeFloat(chart.getZoomfactor());
				out.writeFloat(chart.getX_scale());
				out.writeFloat(chart.getY_scale());
				out.writeFloat(chart.getZ_scale());
				out.writeFloat((float) chart.thickRatio);
			}

			//all of the strings stored in a vector
			out.writeInt(chart.stringList.size());
			// Each string in stringList is written as a PropCString; the count is written first.
			for (int i = 0; i < chart.stringList.size(); i++) {
				PropCString pstr = (PropCString) chart.stringList.elementAt(i);
				IOUtil2.writePropCString(out, pstr);
			}

			// Column headers go into a side buffer, one name list per mapped column chosen through
			// mDataMap, and are then encoded as a whole.
			ByteArrayOutputStream baos2 = new ByteArrayOutputStream(2 * 1024);
			DataOutputStream dout = new DataOutputStream(baos2);
			for (int col = 0; col < chart.dataDim; col++) {
				//save head string for current column
				Object[] headstr = chart.colData[chart.mDataMap[col]]
						.getFieldName();
				int len = headstr.length;
				dout.writeInt(len);
				for (int i = 0; i < len; i++)
					IOUtil.writeString(dout, headstr[i].toString());
			}
			// The length prefix lets a reader take exactly the encoded header block before
			// decoding it.
			byte[] buffer = IOUtil.encode(baos2.toByteArray());
			out.writeInt(buffer.length);
			out.write(buffer, 0, buffer.length);

			//save data attribute
			dataAttr.save(out);

			//Write second mdata if available
			if (chart.mData2 != null) {
				// A second data set gets its own DataAttribute, built with the 2D flag and chart
				// type of the chart that owns mData2.
				out.writeBoolean(true);
				//create data attribute
				new DataAttribute(chart.mData2, chart.mData2.chart.is2DChart,
						chart.mData2.chart.chartType).save(out);
			} else
				out.writeBoolean(false);

			// Refresh interval and schedule flag come before the optional background image.
			out.writeLong(chart.refreshInterval);
			out.writeBoolean(chart.disableSchedule);

			out.writeBoolean(chart.showbackgroundImage);
			// The image URL and option are present only when the background image flag is true.
			if (chart.showbackgroundImage) {
				IOUtil.writeString(out, chart.getBackgroundImage().getUrl()
						.toString());
				out.writeInt(chart.getBackgroundImage().getOption());
			}

			// Drawn polylines: a count, then each line writes itself.
			out.writeInt(chart.lineList.size());
			for (int i = 0; i < chart.lineList.size(); i++) {
				PolyLine pstr = (PolyLine) chart.lineList.elementAt(i);
				pstr.write(out);
			}
			// Per-column attributes for every colData entry, including the last one that
			// saveColData drops.
			saveColDataAttr(out, chart.colData);
			// Secondary data formatting: a presence flag, then separator sizes and the format.
			out.writeBoolean(chart.secData != null);
			if (chart.secData != null) {
				out.writeInt(chart.secData.sepSize);
				// Timeseries support
				out.writeInt(chart.secData.tickerSepSize);
				writeDataFormat(out, chart.secData.dataFormat);
			}
			// Axis data is a count followed by a presence flag per entry; colDataAxis is read with
			// the same index, so it must be at least as long as axisData.
			out.writeBoolean(chart.axisData != null);
			if (chart.axisData != null) {
				int asize = chart.axisData.length;
				out.writeInt(asize);
				for (int i = 0; i < asize; i++) {
					out.writeBoolean(chart.axisData[i] != null);
					if (chart.axisData[i] != null) {
						out.writeInt(chart.axisData[i].sepSize);
						// Timeseries support
						out.writeInt(chart.axisData[i].tickerSepSize);
						writeDataFormat(out, chart.axisData[i].dataFormat);
						writeAxis(chart.colDataAxis[i], out);
					}
				}
			}
			out.writeBoolean(chart.isAutoAxisPosition());
			out.writeInt(chart.getAxisGapOffset());
			// hyperlink definitions
			//"hyperlinkList" is a Vector containing HyperLink objects
			int nHyperlink = chart.hyperlinkList.size();
			// Each hyperlink writes its definition and then its hint.
			out.writeInt(nHyperlink);
			for (int i = 0; i < nHyperlink; i++) {
				((HyperLink) chart.hyperlinkList.elementAt(i)).write(out);
				((HyperLink) chart.hyperlinkList.elementAt(i)).writeHint(out);
			}
			out.writeBoolean(chart.getShowDataState());
			// control_range table define
			out.writeInt(chart.getControlRangeList().size());
			// Control ranges: the count, then each range writes itself.
			for (int i = 0; i < chart.getControlRangeList().size(); i++) {
				((ControlRange) chart.getControlRangeList().elementAt(i))
						.write(out);
			}
			// The data lines, annotations and value table each write themselves in this fixed
			// order.
			chart.dataLineSet.write(out);
			chart.annotationSet.write(out);
			chart.valueTable.write(out);
			// The graphics table body follows only when the table is shown.
			out.writeBoolean(chart.showTable());
			if (chart.showTable())
				GraphicsTable.saveTable(chart, out, chart.gt);
			//Color Spectrum support
			IOUtil.writeColorSpectrum(out, chart.colorSpectrum);
			//Approximation for 3D charts
			out.writeBoolean(chart.is3DApproximationUsed);
			out.writeInt(chart.approximationThreshold);
			//drawing series name in the category axis
			out.writeBoolean(chart.isDrawSeriesOnCategoryAxis());
			// The XML chart location comes last before the drill-down nodes of the current node.
			IOUtil.writeString(out, chart
					.getXMLChartLocation());

			//write drilldown information if originated from drill down
			writeDrillDownNodes(out, chart.currentNode);

		} catch (Exception e) {
			// The conversion to IOException covers every write above.
			throw new IOException(e.toString());
		}
	}

	// save the legend
	void saveLegend(DataOutput out, Legend leg) throws IOException {
		// Font, angle, color, background and border areas, then appearance and depth, then four
		// flags; both legends share this layout.
		IOUtil.writeFont(out, leg.getFont());
		out.writeInt(leg.getAngle());
		IOUtil.writeColor(out, leg.getfontColor());
		IOUtil2.writeArea(out, leg.getBackground());
		IOUtil2.writeArea(out, leg.getBorder());
		out.writeInt(leg.getBackground().appearance);
		out.writeInt(leg.getBackground().depth);
		out.writeBoolean(leg.isVertical);
		out.writeBoolean(leg.showLegend);
		out.writeBoolean(leg.reverse);
		out.writeBoolean(leg.drawSymbols);
	}

	/**
	 * The number of label offsets, then one width/height pair per offset, both ints.
	 */
	private void saveLabelOffset(DataOutput out, Chart chart)
			throws IOException {
		//save label offsets in binary format
		int count = chart.countLabelOffset();
		out.writeInt(count);
		for (int i = 0; i < count; i++) {
			Dimension dim = chart.getLabelOffset(i);
			out.writeInt(dim.width);
			out.writeInt(dim.height);
		}
	}

	/**
	 * Example: 4 columns whose first holds 10 entries saves 3 columns and 10 rows. A null or empty
	 * array saves 0 columns and 0 rows.
	 */
	static void saveColData(DataOutput dout, ColData[] colData)
			throws IOException {
		// the last column is the row count column, which createColData adds back on load
		if (colData != null && colData.length > 0)
			saveColData(dout, colData, colData.length - 1, colData[0].getVec()
					.size());
		else
			saveColData(dout, colData, 0, 0);
	}

	/**
	 * Writes the column count, the row count and each of the first nCol columns into a buffer,
	 * encodes it and writes it length-prefixed.
	 */
	static void saveColData(DataOutput dout, ColData[] colData,
			int nCol, int nRow) throws IOException {
		ByteArrayOutputStream baostr = new ByteArrayOutputStream(2 * 1024);
		DataOutputStream dataout = new DataOutputStream(baostr);
		dataout.writeInt(nCol); // number of columns
		dataout.writeInt(nRow); // max rows
		for (int i = 0; i < nCol; i++) { // write data array
			colData[i].save(dataout);
		}
		byte[] buffer = IOUtil.encode(baostr.toByteArray());
		dout.writeInt(buffer.length);
		dout.write(buffer, 0, buffer.length);
	}

	/**
	 * For every column: separator sizes, axis type and unit, optional start and end dates as
	 * millisecond longs behind presence flags, sort order, format, the hide flags, the multi-axis
	 * data and the hand lengths.
	 */
	private void saveColDataAttr(DataOutput out, ColData[] colData)
			throws IOException {
		int size = colData.length;
		out.writeInt(size);
		for (int i = 0; i < size; i++) {
			ColData data = colData[i];
			out.writeInt(data.sepSize);
			// Timeseries
			out.writeInt(data.tickerSepSize);
			out.writeInt(data.axisType);
			out.writeInt(data.sepUnit);
			out.writeBoolean(data.startingDate != null);
			if (data.startingDate != null) {
				long t1 = data.startingDate.getTime();
				out.writeLong(t1);
			}
			out.writeBoolean(data.endingDate != null);
			if (data.endingDate != null) {
				long t1 = data.endingDate.getTime();
				out.writeLong(t1);
			}
			out.writeBoolean(data.isAscending);
			writeDataFormat(out, data.dataFormat);

			// hideLegend sets the pair count, so hideData must be at least as long as hideLegend.
			int hideSize = data.hideLegend == null ? 0 : data.hideLegend.length;
			out.writeInt(hideSize);
			for (int j = 0; j < hideSize; j++) {
				out.writeBoolean(data.hideLegend[j]);
				out.writeBoolean(data.hideData[j]);
			}
			//write multi y-axis data
			int[] types = data.getFieldType();
			// The count comes from getFieldType, but the values are read from the fieldType field
			// and the positions array, both indexed up to that count.
			int[] pos = data.getAxisPosition();
			int len = types == null ? 0 : types.length;
			out.writeInt(len);
			for (int ii = 0; ii < len; ii++) {
				out.writeInt(data.fieldType[ii]);
				out.writeInt(pos[ii]);
			}
			//gauge hand lengths
			double[] hand = data.getHandLength();
			// A null hand-length array is written as a count of 0.
			len = hand == null ? 0 : hand.length;
			out.writeInt(len);
			for (int ii = 0; ii < len; ii++) {
				out.writeDouble(hand[ii]);
			}
		}
	}

	/**
	 * Writes the format type, or -1 for null, then a type-specific body. Null and format classes
	 * not listed here get no body.
	 */
	private void writeDataFormat(DataOutput out, IFormat format)
			throws IOException {
		if (format == null)
			out.writeInt(-1);
		else
			out.writeInt(format.getFormatType());

		if (format instanceof NumericFormat)
			IOUtil.writeNumericFormat(out, (NumericFormat) format);
		else if (format instanceof DateTimeFormat)
			IOUtil.writeDateTimeFormat(out, (DateTimeFormat) format);
		else if (format instanceof LogicalFormat)
			out.writeInt(((LogicalFormat) format).getformat());
		else if (format instanceof LocaleNumericFormat) {
			IOUtil.writeLocaleNumericFormat(out, (LocaleNumericFormat) format);
		} else if (format instanceof LocaleDateTimeFormat) {
			IOUtil.writeLocaleDateTimeFormat(out, (LocaleDateTimeFormat) format);
		}
	}

	/**
	 * A presence flag, then the whole tree written depth-first, parent before children.
	 */
	private void saveTree(DataOutput out, DrillDownNode root) throws Exception {
		if (root == null) {
			out.writeBoolean(false);
			return;
		}
		out.writeBoolean(true);
		this.saveTreeNode(out, root, true);
	}

	/**
	 * Each node is its name, file name and column mapping (length then values), then, if
	 * saveChildren is set, its child count and each child in the same layout.
	 */
	private void saveTreeNode(DataOutput out, DrillDownNode node,
		boolean saveChildren)
		throws Exception {

		IOUtil.writeString(out, node.getName());
		IOUtil.writeString(out, node.getFileName());
		int[] columnMapping = node.getColumnMapping();
		out.writeInt(columnMapping.length);
		for (int m = 0; m < columnMapping.length; m++) {
			out.writeInt(columnMapping[m]);
		}
		if(saveChildren) {
			out.writeInt(node.getChildCount());
			for (int i = 0; i < node.getChildCount(); i++) {
				saveTreeNode(out, node.getChildAt(i), true);
			}
		}
	}

	/**
	 * The whole new content is built in memory and the input is closed before WriteDataFile writes
	 * it back under the same resolved name.
	 */
	public static void saveTree(String fileName, DrillDownNode root)
		throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2 * 1024);
		DataOutputStream out = new DataOutputStream(baos);
		String fileName1 = LoadChart.generateFullName(fileName);
		SaveChart.saveTree(fileName1, root, out);
		out.close();
		baos.close();
		WriteDataFile dout = new WriteDataFile();
		dout.output(baos.toByteArray(), fileName1);
	}

	public static void saveTree(String output, DrillDownNode node, DataOutputStream dout)
		throws Exception {

		//	Copies the header of the existing chart or template file,
		//	writes the new drill-down tree in place of the old one and
		//	then copies the remaining bytes unchanged.

		ReadDataFile din = new ReadDataFile();
		DataInput in = null;
		int magicNo = -1;
		boolean queryStored = false;
		int highVerNo = -1;
		ColData[] coldata = null;
		String input = LoadChart.generateFullName(output);

		try {
		if (!IOUtil.isXMLFormat(input)) {

			in = din.getInputStream(input);
			//Read the magic number
			magicNo = in.readInt();

			// Only .cht files (suffix compared case-insensitively) carry the header ints, the
			// query flag and the column data ahead of the tree.
			if (input.toUpperCase().endsWith("CHT")) {

				//after version, read hasquerydata flag
				int ncol = in.readInt();
				queryStored = in.readBoolean();

				if (!queryStored) {
					// Column data is decoded here and re-encoded by the two-argument saveColData,
					// whose dropped last column is the one createColData adds back.
					coldata = LoadChart.createColData(in, ncol, true);
				}
			}

			// This is the version saveData writes first; loadTree then consumes the old tree,
			// leaving the stream at the sourceData int.
			highVerNo = in.readInt();

			LoadChart ld = new LoadChart();
			ld.loadTree(in);
		}

		dout.writeInt(magicNo); //write magic number
		if (input.toUpperCase().endsWith("CHT")) {
			dout.writeInt(highVerNo);
			dout.writeBoolean(queryStored);
			if (!queryStored) {
				saveColData(dout, coldata);
			}
		}
		dout.writeInt(highVerNo);

		// An instance with no chart is enough, because the instance saveTree uses only the node.
		SaveChart save = new SaveChart(null);
		save.saveTree(dout, node);

		//Now write out remaining data blob
		boolean eof = false;
		// Everything after the old tree is copied byte by byte until EOFException ends the input.
		while (!eof) {
			try {
				int i1 = in.readByte();
				dout.writeByte(i1);
			} catch (EOFException e) {
				eof = true;
			}
		}

		} finally {
			if (in != null)
				din.close();
		}
	}

	/**
	 * A presence flag, then the current node's child count and each child without its own
	 * children, so only one level is saved.
	 */
	private void writeDrillDownNodes(DataOutput out, DrillDownNode node)
		throws Exception {
		if (node != null) {
			out.writeBoolean(true);
			out.writeInt(node.getChildCount());
			for (int i = 0; i < node.getChildCount(); i++) {
				this.saveTreeNode(out, node.getChildAt(i), false);
			}
		} else {
			out.writeBoolean(false);
		}
	}

	/**
	 * The axis settings and scale, then the ticker block only when a ticker exists; a ticker with
	 * no labels writes a label count of 0.
	 */
	private void writeAxis(Axis axis, DataOutput out) throws IOException {
		out.writeBoolean(axis.bshow);
		IOUtil2.writeCString(out, axis.title);
		//axis title horizontal offset
		out.writeInt(axis.titleoffset);
		//axis title vertical offset
		out.writeInt(axis.titlevoffset);
		IOUtil.writeColor(out, axis.color);
		IOUtil.writeColor(out, axis.grid.color);
		out.writeBoolean(axis.grid.bshow);
		out.writeInt(axis.gridThickness);
		out.writeBoolean(axis.logScale);
		out.writeBoolean(axis.isShowLogValue());
		out.writeDouble(axis.getBaseForLog());

		out.writeBoolean(axis.autoscale);
		out.writeBoolean(axis.autoOrigin);
		out.writeBoolean(axis.isLabelOutsidePlotArea());
		out.writeDouble(axis.maxScale);
		out.writeDouble(axis.minScale);
		out.writeDouble(axis.stepScale);
		out.writeDouble(axis.getAxisShift());
		out.writeBoolean(axis.ticker != null);
		if (axis.ticker != null) {
			out.writeBoolean(axis.showTicker);
			IOUtil
					.writeColor(out, axis.ticker.color);
			IOUtil.writeColor(out, axis.ticker.label_color);
			IOUtil.writeFont(out, axis.ticker.font);
			out.writeInt(axis.ticker.angle);
			out.writeInt(axis.ticker.twidth);
			out.writeInt(axis.ticker.displacement);
			out.writeBoolean(axis.ticker.showline);
			// ticker labels
			if (axis.ticker.tickerLabel != null) {
				out.writeInt(axis.ticker.tickerLabel.length);
				for (int kk = 0; kk < axis.ticker.tickerLabel.length; kk++) {
					IOUtil.writeString(out, axis.ticker.tickerLabel[kk]);
				}
			} else {
				out.writeInt(0);
			}

		}
	}

	/*
	 * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
	 */
	static Class classForName(String classname) {
		// Used for the lazily cached Class fields, where a missing class is treated as a linkage
		// error rather than a checked exception.
		try {
			return Class.forName(classname);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
