/*
 * Defines an abstract chart panel that holds one Chart and exposes groups of chart settings
 * through two inner property-set classes. CBubblePropertySet and CPiePropertySet are non-static
 * inner classes, so every method reads the enclosing panel's chart field at the moment it runs and
 * forwards the call there, or to the IPieChart view returned by getPieChart(). No settings are
 * stored in the property sets themselves, so reassigning chart changes what an existing
 * property-set object controls. Every pie method checks instanceof IPieChart on each call and
 * throws IllegalArgumentException when the chart is not a pie chart. Some pie setters then call
 * setrepaint(true) to request a redraw.
 */
package sellerio.ChartAPI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.io.Externalizable;
import sellerio.chart.Chart;
import sellerio.chart.IPieChart;
import sellerio.chartviewer.IChartHolder;
import sellerio.util.IBubblePropertySet;
import sellerio.util.IFormat;
import sellerio.util.ILabel;
import sellerio.util.IMapConstants;
import sellerio.util.IPiePropertySet;

/**
 * Shared base for chart panels: subclasses and both inner property sets work on the single
 * protected chart field declared at the bottom of the class, so chart must be assigned before any
 * property-set method is called or the first access throws NullPointerException.
 */
public abstract class QbChartBasic extends QbChartPanel implements ActionListener,
                                              IMiscConstants, IMapConstants, Externalizable,
					                          IChartHolder {

    /**
     * Forwards bubble settings to the chart with no chart-type check, unlike the pie set, so these
     * calls go through even on a chart that is not a bubble chart, and none of them requests a
     * repaint.
     */
    class CBubblePropertySet implements IBubblePropertySet {

        public final int getDrawMode() {
            // Reads the chart's bubbleDrawMode field directly, so the value is whatever the last
            // setDrawMode or other writer stored, with no translation.
            return chart.bubbleDrawMode;
        }

        public final void setDrawMode(int drawMode) {
            chart.bubbleDrawMode = drawMode;
        }

        public final void setBlackBorderVisible(boolean b) {
            chart.setDataBorder(b);
        }

        public final boolean isBlackBorderVisible() {
            return chart.getDataBorder();
        }

        public final double getAxisUnitToRadiusRatio() {
            return chart.axisUnitToRadiusRatio;
        }

        /**
         * Stores the ratio as given: zero, negative or NaN values are not rejected here.
         */
        public void setAxisUnitToRadiusRatio(double axisUnit) {
            chart.axisUnitToRadiusRatio = axisUnit;
        }

        public final void setAreaProportionalToValue(boolean b) {
            chart.setBubbleAreaToValue(b);
        }

        public final boolean isAreaProportionalToValue() {
            return chart.getBubbleAreaToValue();
        }

        /**
         * Passes a fixed intensity of 66 and skips the clamp in the overload below; 66 already
         * lies inside the 1 to 100 range that overload enforces.
         */
        public final void set3DShading(boolean b) {
            chart.set3DBubblesDrawn(b, 66);
        }

        /**
         * Clamps intensity to 1..100 before forwarding, upper bound first and then lower: 150
         * becomes 100, 0 and -5 become 1, and 50 passes unchanged.
         */
        public final void set3DShading(boolean b, int intensity) {
            intensity = (intensity > 100 ? 100 : intensity); 
            intensity = (intensity < 1 ? 1 : intensity);
            chart.set3DBubblesDrawn(b, intensity);
        }

        /**
         * Reports only the on/off flag; read the intensity separately through get3DLightIntensity.
         */
        public final boolean is3DShading() {
            return chart.is3DBubblesDrawn();
        }

        public final int get3DLightIntensity() {
            return chart.get3DBubblesLight();
        }

    }

    /**
     * Pie-only settings, split between the generic chart (sector counts, legend symbol, border,
     * states) and the pie helper from getPieChart() (angle, explosion, label styles and offsets);
     * every method repeats the same instanceof IPieChart guard before touching either.
     */
    class CPiePropertySet implements IPiePropertySet {

        public final int getRotationAngle() {
            // The check runs on every call because chart may be replaced after this object is
            // created.
            if(chart instanceof IPieChart) {
                return ((IPieChart)chart).getPieChart().getRotateAngle();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        public final void setRotationAngle(int angle) {
            if(chart instanceof IPieChart) {
                ((IPieChart)chart).getPieChart().setRotateAngle(angle);
                // A new rotation changes the whole layout, so a redraw is requested right after
                // the angle is stored.
                setrepaint(true);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * valId selects the slice; the returned flag says whether that slice is drawn pulled out
         * of the pie.
         */
        public final boolean isExploded(int valId) {
            if(chart instanceof IPieChart) {
                return ((IPieChart)chart).getPieChart().getPieSlice(valId);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * Changes one slice's exploded flag and asks for a redraw so the slice moves at once.
         */
        public final void setExploded(int valId, boolean b) {
            if(chart instanceof IPieChart) {
                ((IPieChart)chart).getPieChart().setPieSlice(valId,b);
                setrepaint(true);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        public final boolean isExplodeUsingSectorGap() {
            if(chart instanceof IPieChart) {
                return ((IPieChart)chart).getPieChart().isSectorGapEnabled();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        public final void setExplodeUsingSectorGap(boolean b) {
            if(chart instanceof IPieChart) {
                ((IPieChart)chart).getPieChart().setSectorGapEnabled(b);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * The helper's distance is narrowed to float by the cast, so any extra precision it holds
         * is dropped.
         */
        public final float getExplodeRadialPos() {
            if(chart instanceof IPieChart) {
                return (float)((IPieChart)chart).getPieChart().getSliceDistance();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * Distance is clamped to 0..2 before storing: -0.3 is stored as 0, 2.5 as 2, and 1.2
         * unchanged.
         */
        public final void setExplodeRadialPos(float distance) {
            if(chart instanceof IPieChart) {
                if(distance < 0) {
                    distance = 0;
                } else if(distance > 2) {
                    distance = 2;
                }
                ((IPieChart)chart).getPieChart().setSliceDistance(distance);
                setrepaint(true);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        public final float getLabelRadialPos() {
            if(chart instanceof IPieChart) {
                return (float)((IPieChart)chart).getPieChart().getFontDistance();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * Unlike setExplodeRadialPos, this value is passed through with no clamping.
         */
        public final void setLabelRadialPos(float distance) {
            if(chart instanceof IPieChart) {
                ((IPieChart)chart).getPieChart().setFontDistance(distance);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }           
        }

        /**
         * Shorthand for the first pie: pieId is fixed at 0.
         */
        public final ILabel gethLabel(int valId) {
            return gethLabel(0,valId);
        }

        /**
         * Builds a fresh handle per call; pieId and valId are captured as finals and only affect
         * the offset methods. The instanceof check runs once, here: each later call on the handle
         * casts chart again without checking, so if chart is replaced by a non-pie chart a
         * ClassCastException follows.
         */
        public final ILabel gethLabel(final int pieId, final int valId) {

            if(chart instanceof IPieChart) {

                return new ILabel() {

                    // Color, font and angle take no pieId or valId, so they are shared by every
                    // pie label; changing them through one handle changes them for all.
                    public Color getColor() {
                        return ((IPieChart)chart).getPieChart().getLabelColor();
                    }
            
                    public void setColor(Color c) {
                        ((IPieChart)chart).getPieChart().setLabelColor(c);
                    }
        
                    public Font getFont() {
                        return ((IPieChart)chart).getPieChart().getLabelFont();
                    }
        
                    public void setFont(Font f) {
                        ((IPieChart)chart).getPieChart().setLabelFont(f);
                    }
        
                    public int getAngle() {
                        return ((IPieChart)chart).getPieChart().getLabelAngle();
                    }
        
                    public void setAngle(int a) {
                        ((IPieChart)chart).getPieChart().setLabelAngle(a);
                    }
            
                    // Visibility is a single chart-wide flag, not per slice.
                    public final boolean isVisible() {
                        return chart.getLabelState();
                    }
            
                    public final void setVisible(boolean b) {
                        chart.setLabelState(b);
                    }
        
                    // The first argument 0 is the selector every label handle passes (value
                    // handles use 1, percent 2, category 3); true asks for the horizontal part and
                    // false for the vertical part, each truncated to int.
                    public final Dimension getOffset() {
                        return new Dimension((int)((IPieChart)chart).getPieChart().getOffset(0,true,pieId,valId),
                                             (int)((IPieChart)chart).getPieChart().getOffset(0,false,pieId,valId));
                    }

                    // Width goes to the horizontal offset and height to the vertical one in two
                    // separate calls; a null Dimension throws NullPointerException at p.width
                    // before anything is stored.
                    public final void setOffset(Dimension p) {
                        ((IPieChart)chart).getPieChart().setOffset(0,true,p.width,pieId,valId);
                        ((IPieChart)chart).getPieChart().setOffset(0,false,p.height,pieId,valId);
                    }

                    // Pie labels have no number format, so both format methods always throw.
                    public final IFormat getFormat() {
                        throw new IllegalArgumentException("Format not supported for pie labels.");
                    }
            
                    public final void setFormat(IFormat f) {
                        throw new IllegalArgumentException("Format not supported for pie labels.");
                    }
                };
                
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * Same pieId 0 shorthand as gethLabel(int).
         */
        public final ILabel gethValueLabel(int valId) {
            return gethValueLabel(0,valId);
        }

        /**
         * Same handle pattern as gethLabel, but every style call goes to the value-specific
         * getters and setters, and offsets use selector 1.
         */
        public final ILabel gethValueLabel(final int pieId, final int valId) {
            if(chart instanceof IPieChart) {

                return new ILabel() {

                    // As with labels, value color, font and angle are shared by all pies and
                    // slices.
                    public Color getColor() {
                        return ((IPieChart)chart).getPieChart().getValueColor();
                    }
            
                    public void setColor(Color c) {
                        ((IPieChart)chart).getPieChart().setValueColor(c);
                    }
        
                    public Font getFont() {
                        return ((IPieChart)chart).getPieChart().getValueFont();
                    }
        
                    public void setFont(Font f) {
                        ((IPieChart)chart).getPieChart().setValueFont(f);
                    }
        
                    public int getAngle() {
                        return ((IPieChart)chart).getPieChart().getValueAngle();
                    }
        
                    public void setAngle(int a) {
                        ((IPieChart)chart).getPieChart().setValueAngle(a);
                    }
            
                    // Chart-wide value visibility flag, not per slice.
                    public final boolean isVisible() {
                        return chart.getValueState();
                    }
            
                    public final void setVisible(boolean b) {
                        chart.setValueState(b);
                    }
        
                    public final Dimension getOffset() {
                        return new Dimension((int)((IPieChart)chart).getPieChart().getOffset(1,true,pieId,valId),
                                             (int)((IPieChart)chart).getPieChart().getOffset(1,false,pieId,valId));
                    }

                    public final void setOffset(Dimension p) {
                        ((IPieChart)chart).getPieChart().setOffset(1,true,p.width,pieId,valId);
                        ((IPieChart)chart).getPieChart().setOffset(1,false,p.height,pieId,valId);
                    }

                    // Value labels also reject formats in both directions.
                    public final IFormat getFormat() {
                        throw new IllegalArgumentException("Format not supported for pie values.");
                    }
            
                    public final void setFormat(IFormat f) {
                        throw new IllegalArgumentException("Format not supported for pie values.");
                    }
                };                
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * Same pieId 0 shorthand as the other single-argument handle getters.
         */
        public final ILabel gethPercentLabel(int valId) {
            return gethPercentLabel(0,valId);
        }

        /**
         * Percent handle: offsets use selector 2, and it is the only pie handle whose format
         * methods work.
         */
        public final ILabel gethPercentLabel(final int pieId, final int valId) {
            if(chart instanceof IPieChart) {

                return new ILabel() {

                    public Color getColor() {
                        // Percent color, font and angle are shared across all pies, like the other
                        // styles.
                        return ((IPieChart)chart).getPieChart().getPercentColor();
                    }
            
                    public void setColor(Color c) {
                        ((IPieChart)chart).getPieChart().setPercentColor(c);
                    }
        
                    public Font getFont() {
                        return ((IPieChart)chart).getPieChart().getPercentFont();
                    }
        
                    public void setFont(Font f) {
                        ((IPieChart)chart).getPieChart().setPercentFont(f);
                    }
        
                    public int getAngle() {
                        return ((IPieChart)chart).getPieChart().getPercentAngle();
                    }
        
                    public void setAngle(int a) {
                        ((IPieChart)chart).getPieChart().setPercentAngle(a);
                    }
            
                    // Chart-wide percent visibility flag, not per slice.
                    public final boolean isVisible() {
                        return chart.getPercentState();
                    }
            
                    public final void setVisible(boolean b) {
                        chart.setPercentState(b);
                    }
        
                    public final Dimension getOffset() {
                        return new Dimension((int)((IPieChart)chart).getPieChart().getOffset(2,true,pieId,valId),
                                             (int)((IPieChart)chart).getPieChart().getOffset(2,false,pieId,valId));
                    }

                    public final void setOffset(Dimension p) {
                        ((IPieChart)chart).getPieChart().setOffset(2,true,p.width,pieId,valId);
                        ((IPieChart)chart).getPieChart().setOffset(2,false,p.height,pieId,valId);
                    }

                    // Returns the chart's shared spec numeric format, so every percent handle sees
                    // the same object.
                    public final IFormat getFormat() {
                        return chart.getSpecNumericFormat();
                    }
            
                    // The format is first passed through checkNumericFormat and only its result is
                    // stored on the chart.
                    public void setFormat(IFormat f) {
                        chart.setSpecNumericFormat(checkNumericFormat(f));
                    }
                };                
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * One handle per pie: the slice index passed to the offset calls is always 0, and the
         * selector is 3.
         */
        public final ILabel gethCategoryLabel(final int pieId) {
            if(chart instanceof IPieChart) {

                return new ILabel() {

                    public Color getColor() {
                        // Category label styles go through the CatLabel getters and setters and
                        // are shared by every pie.
                        return ((IPieChart)chart).getPieChart().getCatLabelColor();
                    }
            
                    public void setColor(Color c) {
                        ((IPieChart)chart).getPieChart().setCatLabelColor(c);
                    }
        
                    public Font getFont() {
                        return ((IPieChart)chart).getPieChart().getCatLabelFont();
                    }
        
                    public void setFont(Font f) {
                        ((IPieChart)chart).getPieChart().setCatLabelFont(f);
                    }
        
                    public int getAngle() {
                        return ((IPieChart)chart).getPieChart().getCatLabelAngle();
                    }
        
                    public void setAngle(int a) {
                        ((IPieChart)chart).getPieChart().setCatLabelAngle(a);
                    }
            
                    // Chart-wide category label visibility flag.
                    public final boolean isVisible() {
                        return chart.getCatLabelState();
                    }
            
                    public final void setVisible(boolean b) {
                        chart.setCatLabelState(b);
                    }
        
                    public final Dimension getOffset() {
                        return new Dimension((int)((IPieChart)chart).getPieChart().getOffset(3,true,pieId,0),
                                             (int)((IPieChart)chart).getPieChart().getOffset(3,false,pieId,0));
                    }

                    public final void setOffset(Dimension p) {
                        ((IPieChart)chart).getPieChart().setOffset(3,true,p.width,pieId,0);
                        ((IPieChart)chart).getPieChart().setOffset(3,false,p.height,pieId,0);
                    }

                    // Category labels reject formats in both directions, like label and value
                    // handles.
                    public final IFormat getFormat() {
                        throw new IllegalArgumentException("Format not supported for pie values.");
                    }
            
                    public final void setFormat(IFormat f) {
                        throw new IllegalArgumentException("Format not supported for pie values.");
                    }
                };
                
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * Read from the generic chart rather than the getPieChart() helper, though the pie-type
         * guard still applies.
         */
        public final int getSectorCount() {
            if(chart instanceof IPieChart) {
                return chart.getPieSectors();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * The count is stored on the chart in every case, but setrepaint(true) is called only when
         * is2DimChart() returns false.
         */
        public final void setSectorCount(int numSectors) {
            if(chart instanceof IPieChart) {
                chart.setPieSectors(numSectors);
                if(!chart.is2DimChart()) 
                    setrepaint(true);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        public final int getRepeatArcCount() {
            if(chart instanceof IPieChart) {
                return chart.getPieRepeatArc();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * Same pattern as setSectorCount: the value is always stored, and a repaint is requested
         * only for charts that are not 2-dim.
         */
        public final void setRepeatArcCount(int numRep) {
            if(chart instanceof IPieChart) {
                chart.setPieRepeatArc(numRep);
                if(!chart.is2DimChart())                         
                    setrepaint(true);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * The percent-in-legend setting maps to the chart's smart state flag, so both methods here
         * read and write that one flag.
         */
        public final void setPercentVisibleInLegend(boolean b) {
            if(chart instanceof IPieChart) {
                chart.setSmartState(b);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        public final boolean isPercentVisibleInLegend() {
            if(chart instanceof IPieChart) {
                return chart.getSmartState();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * Maps to the chart's radial border state flag; the getter below reads the same flag.
         */
        public final void setRadialBorderDrawnForZero(boolean b) {
            if(chart instanceof IPieChart) {
                chart.setRadialBorderState(b);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        public final boolean isRadialBorderDrawnForZero() {
            if(chart instanceof IPieChart) {
                return chart.getRadialBorderState();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * Forwards to the chart's zero-labels-visible state; the getter below returns that same
         * state.
         */
        public final void setZeroLabelsVisible(boolean b) {
            if(chart instanceof IPieChart) {
                chart.setZeroLabelsVisibleState(b);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        public final boolean isZeroLabelsVisible() {
            if(chart instanceof IPieChart) {
                return chart.getZeroLabelsVisibleState();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }             
        }

        /**
         * The separator lives on the chart's legend object, so a null legend would throw
         * NullPointerException even on a pie chart.
         */
        public final char getSepSymbol() {
            if(chart instanceof IPieChart) {
                return chart.legend.getPieSepSymbol();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        public final void setSepSymbol(char c) {
            if(chart instanceof IPieChart) {
                chart.legend.setPieSepSymbol(c);
            } else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * Border color is passed to the chart as given; the getter returns what the chart holds.
         */
        public final void setBorderColor(Color newColor) {

            if(chart instanceof IPieChart) {
                chart.setPieBorderColor(newColor);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }
    
        public final Color getBorderColor() {

            if(chart instanceof IPieChart) {
                return chart.getPieBorderColor();        
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }
    
        /**
         * Toggles the chart's pie extend-line setting; isExtendLineDrawn reads it back.
         */
        public final void setExtendLineDrawn(boolean drawn){

            if(chart instanceof IPieChart) {
                chart.setPieExtendLineDrawn(drawn);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }
    
        public final boolean isExtendLineDrawn(){

            if(chart instanceof IPieChart) {
                return chart.isPieExtendLineDrawn();            
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }                        
        }

        /**
         * Rows are laid out by the chart; the value is forwarded with no range check, so zero or
         * negative counts reach the chart unchanged.
         */
        public void setPiePerRow(int val) {

            if(chart instanceof IPieChart) {
                chart.setPiePerRow(val);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }             
        }

        public int getPiePerRow() {

            if(chart instanceof IPieChart) {
                return chart.getPiePerRow();            
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }                         
        }

        /**
         * Forwards the flag to the chart's pie-specific linear drawing setting; isDrawLinearly
         * below reads it back.
         */
        public void setDrawLinearly(boolean b)
        {
            if(chart instanceof IPieChart) {
                chart.setDrawLinearlyForPies(b);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }             
        }

        public boolean isDrawLinearly()
        {
            if(chart instanceof IPieChart) {
                return chart.isDrawLinearlyForPies();            
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }                         
        }
    }

    /**
     * The one chart every property set and subclass works on; because the inner classes read it on
     * each call, assigning a new chart redirects all existing property-set objects and label
     * handles.
     */
    protected Chart chart;

    /**
     * Default panel size of 500 by 375, a 4:3 ratio (500 / 375 = 4 / 3), kept in package-visible
     * fields.
     */
    int width = 500;
    int height = 375;
}
