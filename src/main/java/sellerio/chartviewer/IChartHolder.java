package sellerio.chartviewer;

import sellerio.chart.Chart;

/**
 * Classes which hold a Chart, and edit the chart should
 * implement this interface.
 */
public interface IChartHolder {
  public void setChartHolder(Chart aChart);
  public void setViewPanel(ViewPanel aPanel) ;
}
