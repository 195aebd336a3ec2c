package sellerio.reportdesigner.report;

import java.util.Vector;

import sellerio.chart.ColData;

/*
 * Stand-in for sellerio.reportdesigner.report.Report, the report of the report designer (another
 * program of this product, which hands its Report to the parameter prompt). It holds only what
 * the prompt reads: the report's query parameters (a Vector of Parameter) and its column data,
 * whose distinct values fill the choices of map-to-column parameters.
 */
public class Report {

	public ColData[] colData;
	Vector queryParameters;

	public Report(Vector queryParameters, ColData[] colData) {
		this.queryParameters = queryParameters;
		this.colData = colData;
	}

	public Vector getQueryParameters() {
		return queryParameters;
	}
}
