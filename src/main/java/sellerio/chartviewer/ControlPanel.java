/*
 * Builds the AWT control strip for a 3D chart viewer and turns its widgets into changes on the
 * parent's Chart and redraws of the ViewPanel. The constructor creates the sliders, navigation
 * pad, zoom and speed meters and toggle buttons, fills them from the chart's current values, and
 * registers this panel as the listener of each. actionPerformed dispatches on the event source: it
 * writes the new value into the Chart and then asks viewPanel to repaint. navigate turns arrow
 * presses into camera moves on a sphere around the look-to point. The fields rotateMode, increment
 * and movement are shared by the slider handler and navigate. Whether an optional button is shown
 * is read back from panel membership through findComponent.
 */
package sellerio.chartviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sellerio.awt.ArrowSlideBar;
import sellerio.awt.BorderPanel;
import sellerio.awt.ImageSet2;
import sellerio.awt.ImageToggle;
import sellerio.awt.NavigatePanel;
import sellerio.awt.YASpeedMeter;
import sellerio.awt.ZoomMeter;
import sellerio.chart.Chart;
import sellerio.chart.chart3d.lib3d.HiddenSurface;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.common.client.ServerMessage;

public class ControlPanel extends BorderPanel implements ActionListener
{
   /**
    * Zoom value the meter is reset to by setZoomMeter, which also copies it into
    * viewPanel.oldZoom.
    */
   final static int INIT_ZOOM=20;

   /**
    * The Rotation Increment of one unit of a slider.
    */
   double increment = Math.PI/30.;

   /**
    * The Translation distance of one unit of a Slider.
    */

   int movement = 33;

   /**
    * Rotate mode is used to distinguish whether the mouse is in rotate mode or move mode.
    */

   boolean rotateMode = true;


   /**
    * The toggle buttons are in this panel.
    */
   Panel        buttonPanel;

   /**
    * Navigation panel and zoom panel are in this panel.
    */
   Panel        navzoomPanel;

   /**
    * The constructor never adds gouraudButton to buttonPanel; it appears only after
    * setGouraudButton(true).
    */
   ImageToggle  animateButton;
   ImageToggle  frameButton;
   ImageToggle  flatframeButton;
   ImageToggle  gouraudButton;
   ImageToggle  inLineSeriesButton;

   /**
    * Scroll bars associated with the space scaling.
    */
   ArrowSlideBar   xscale_bar,
                   yscale_bar,
                   zscale_bar;

   /**
    * Scroll bars for the light source.
    */
   ArrowSlideBar   xlight_bar,
                   ylight_bar,
                   zlight_bar;

   /**
    * Slider for the thickness of the shapes.
    */
   ArrowSlideBar   thickness_bar;

   /**
    * The NavigatePanel
    */

   NavigatePanel navigatePanel;

   /**
    * The ZoomMeter
    */

   ZoomMeter zoomMeter;

   /**
    * The speed meter
    */
   YASpeedMeter   speedMeter;

   /**
    * Slider bar control the action amount.
    */
   ArrowSlideBar slideBar;

   /**
    * Read only by the constructor when it decides whether to install hints.
    */
   private boolean showToolTip = true;

   /**
    * The panel for rendering the 3D image.
    */
   ViewPanel viewPanel;
   /**
    * Source of the Chart; each method calls getChart() again instead of keeping a reference.
    */
   Viewer3DPanel v3DPanel;


   /**
    * construct the screen.
    * @param vp3d the parent object
    * @param vp the viewer panel.
    */
   public ControlPanel(Viewer3DPanel vp3d, ViewPanel vp)
   {

      super();

      // Both references must be set before the set*Scale and setZoomMeter calls below, which read
      // the chart through v3DPanel and write viewPanel.oldZoom.
      viewPanel = vp;
      v3DPanel = vp3d;

      setBackground(Color.lightGray);
      setGap(0);


      // Add Navigation Panel and Zoom Meter first.
      navzoomPanel = new Panel();
      navzoomPanel.setLayout(new java.awt.FlowLayout());

      Chart chart = v3DPanel.getChart();

      // Add Scalings into zoompanel

      Panel scalePanel = new Panel();
      // Four rows hold the three axis scale bars and the thickness bar.
      scalePanel.setLayout(new GridLayout(4,1));
      scalePanel.add(xscale_bar=new ArrowSlideBar(0.01, 5.0, 0.5, true));
      scalePanel.add(yscale_bar=new ArrowSlideBar(0.01, 5.0, 0.5, true));
      scalePanel.add(zscale_bar=new ArrowSlideBar(0.01, 5.0, 0.5, true));
      scalePanel.add(thickness_bar=new ArrowSlideBar(0.333, 3.0, 0.1, true));
      xscale_bar.addActionListener(this);
      yscale_bar.addActionListener(this);
      zscale_bar.addActionListener(this);
      thickness_bar.addActionListener(this);
      // Each slider starts from the chart's current scale or thickness, so the first drag
      // continues from the value on screen.
      setXScale();
      setZScale();
      setYScale();
      setThickScale();


      // The action handler treats this slider's value as 0 to 1000 and maps it to the rotation
      // step or the move step, depending on rotateMode.
      navzoomPanel.add(slideBar=new ArrowSlideBar(0., 1000., 50., false));

      navzoomPanel.add(xlight_bar = new ArrowSlideBar(-1000., 1000., 50., false));
      navzoomPanel.add(ylight_bar = new ArrowSlideBar(-1000., 1000., 50., false));
      navzoomPanel.add(zlight_bar = new ArrowSlideBar(-1000., 1000., 50., false));
      slideBar.addActionListener(this);
      xlight_bar.addActionListener(this);
      ylight_bar.addActionListener(this);
      zlight_bar.addActionListener(this);
      // The light sliders start at the chart's current light position.
      xlight_bar.setValue(chart.getlightpos_x());
      ylight_bar.setValue(chart.getlightpos_y());
      zlight_bar.setValue(chart.getlightpos_z());

      navzoomPanel.add(navigatePanel = new NavigatePanel(50, 50));
      navigatePanel.addActionListener(this);

      navzoomPanel.add(zoomMeter = new ZoomMeter(80, 40, 0., 100., INIT_ZOOM));
      zoomMeter.addActionListener(this);
      navzoomPanel.add(scalePanel);

      navzoomPanel.add(speedMeter = new YASpeedMeter(Math.PI/1800., Math.PI/10.));
      speedMeter.addActionListener(this);

      // Inverse of the mapping in actionPerformed; 0.3121592653589793 is PI/10 minus 0.002, so
      // values 0 to 1000 cover steps 0.002 to PI/10. For increment = PI/30 ≈ 0.10472 this gives
      // 1000*0.10272/0.31216 ≈ 329.
      slideBar.setValue(1000.*(increment-0.002)/0.3121592653589793);

      setZoomMeter();
      setSpeedMeter();

      // The navigation and zoom group goes to the west side and the toggle buttons to the east.
      setLayout(new BorderLayout());
      add("West", navzoomPanel);

      // Add View Buttons
      frameButton = new ImageToggle(ImageSet2.IMAGES.frame);
      frameButton.addActionListener(this);

      animateButton = new ImageToggle(ImageSet2.IMAGES.animate);
      animateButton.addActionListener(this);
      flatframeButton=new ImageToggle(ImageSet2.IMAGES.flatframe);
      flatframeButton.addActionListener(this);
      gouraudButton = new ImageToggle(ImageSet2.IMAGES.gouraud);
      gouraudButton.addActionListener(this);

      inLineSeriesButton = new ImageToggle(ImageSet2.IMAGES.inLineSeries);
      inLineSeriesButton.addActionListener(this);

      buttonPanel = new Panel();
      // Button order is frame, flatframe, optional inLineSeries, then animate; updatePanel and
      // setGouraudButton keep inLineSeries and gouraud ahead of animate.
      buttonPanel.setLayout(new GridLayout(1,5));
      buttonPanel.add(frameButton);
      buttonPanel.add(flatframeButton);
      // The in-line toggle is added only for the chart types and dimensions accepted by
      // isInLineSeriesEnabled, and it starts in the chart's current setting.
      if (isInLineSeriesEnabled(chart))
      {
         buttonPanel.add(inLineSeriesButton);
         inLineSeriesButton.setState(chart.isDrawSeriesOnCategoryAxis());
      }
      buttonPanel.add(animateButton);
      add("East", buttonPanel);

      // Hints need an AppletContext, so none are installed when there is no applet.
      Applet applet = ServerMessage.getApplet();
      if (applet != null && isToolTipEnabled())
      {
         AppletContext context = applet.getAppletContext();
         xscale_bar.setHint(context,
            "Scaling in X dimension");
         yscale_bar.setHint(context,
            "Scaling in Y dimension");
         zscale_bar.setHint(context,
            "Scaling in Z dimension");
         xlight_bar.setHint(context,
            "Light X position");
         ylight_bar.setHint(context,
            "Light Y position");
         zlight_bar.setHint(context,
            "Light Z position");
         thickness_bar.setHint(context,
            "Thickness of shape");
         slideBar.setHint(context,
            "Adjust step size of navigation");
         navigatePanel.setHint(context,
            "Navigation - Press the center button to toggle between rotation and translation");
         zoomMeter.setHint(context,
            "Zoom in / Zoom out");
         speedMeter.setHint(context,
            "Speed of Animation");
         frameButton.setHint(context,
            "Toggle between wireframe and solid mode");
         flatframeButton.setHint(context,
            "Toggle on/off border drawing");
         // The hint is set even when the button is not in the panel, so it is in place if
         // updatePanel adds the button later.
         inLineSeriesButton.setHint(context,
            "Toggle on/off draw series in-line");
         gouraudButton.setHint(context,
            "Toggle on/off Gouraud Shading");
         animateButton.setHint(context, "Toggle on/off animation");
      }
   }

   /**
    * Affects only the check the constructor makes; hints already installed stay.
    */
   public void setToolTipEnabled(boolean show)
   {
      showToolTip = show;
   }

   public boolean isToolTipEnabled()
   {
      return showToolTip;
   }

   /**
    * True for chart types 0 and 1 with a data dimension of at least 2, or types 4, 5 and 11 with
    * at least 3. For example, type 4 with dimension 2 returns false.
    */
   private boolean isInLineSeriesEnabled(Chart chart)
   {
      int chartType = chart.getChartType();
      int dataDim = chart.getDataDimension();
      if (((chartType == 0 || chartType == 1)
            && (dataDim > 1))
         ||((chartType == 4 || chartType == 5
            || chartType == 11) && (dataDim > 2)))
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Update the Button panel according to the chart settings.
    */
   void updatePanel()
   {
      // Membership in buttonPanel is the only record of whether the in-line button is shown.
      boolean isButtonExisted = findComponent(buttonPanel, inLineSeriesButton);
      if (isInLineSeriesEnabled(v3DPanel.getChart()))
      {
         if (!isButtonExisted)
         {
            // An AWT add appends at the end, so gouraud and animate are taken out and put back
            // after the new button, giving frame, flatframe, inLineSeries, gouraud, animate.
            boolean animateShown = getAnimateButton();
            if (animateShown)
               buttonPanel.remove(animateButton);
            boolean gouraudShown = getGouraudButton();
            if (gouraudShown)
               buttonPanel.remove(gouraudButton);
            buttonPanel.add(inLineSeriesButton);
            if (gouraudShown)
               buttonPanel.add(gouraudButton);
            if (animateShown)
               buttonPanel.add(animateButton);
         }
         // The state is resynced from the chart on every call, also when the button was already
         // present.
         inLineSeriesButton.setState(v3DPanel.getChart().isDrawSeriesOnCategoryAxis());
      }
      else
      {
         // Nothing to remove, so the method returns without relayout.
         if (!isButtonExisted)
            return;
         buttonPanel.remove(inLineSeriesButton);
      }
      // validate lays out the panel again after components were added or removed.
      buttonPanel.validate();
      buttonPanel.repaint();
   }

   /**
    * Does nothing when the button is already in the requested state; a button that is shown again
    * goes to the end of the row.
    */
   public void setAnimateButton(boolean show)
   {
      if (show != getAnimateButton())
      {
         if (show)
            buttonPanel.add(animateButton);
         else
            buttonPanel.remove(animateButton);
         buttonPanel.validate();
         buttonPanel.repaint();
      }
   }

   public boolean getAnimateButton()
   {
      return findComponent(buttonPanel, animateButton);
   }

   /**
    * A speed meter that is shown again is appended after scalePanel, at the end of navzoomPanel.
    */
   public void setSpeedControl(boolean show)
   {
      if (show != getSpeedControl())
      {
         if (show)
            navzoomPanel.add(speedMeter);
         else
            navzoomPanel.remove(speedMeter);
         navzoomPanel.validate();
         navzoomPanel.repaint();
      }
   }

   public boolean getSpeedControl()
   {
      return findComponent(navzoomPanel, speedMeter);
   }

   public void setGouraudButton(boolean show)
   {
      if (show)
      {
         // Animate is removed and put back so that gouraud sits before it.
         boolean animateShown = getAnimateButton();
         if (animateShown)
            buttonPanel.remove(animateButton);
         buttonPanel.add(gouraudButton);
         if (animateShown)
            buttonPanel.add(animateButton);
      }
      else
         buttonPanel.remove(gouraudButton);
      buttonPanel.validate();
      buttonPanel.repaint();
   }

   /**
    * Compares by identity and checks only the direct children of container, not nested panels.
    */
   static boolean findComponent(Panel container, Component comp)
   {
      Component[] comps = container.getComponents();
      for (int i=0; i<comps.length; ++i)
      {
         if (comps[i] == comp)
            return true;
      }
      return false;
   }

   public boolean getGouraudButton()
   {
      return findComponent(buttonPanel, gouraudButton);
   }

   /**
    * Draw type 0 turns on frame; types 2 and 4 turn on flatframe; types 3 and 4 turn on gouraud.
    * Type 1 leaves all three off.
    */
   public void setDrawMode()
   {
      int tp = v3DPanel.getChart().get3DDrawType();
      frameButton.setState(tp == 0);
      flatframeButton.setState(tp == 4 || tp == 2);
      gouraudButton.setState(tp == 3 || tp == 4);
   }

   public void setZoomMeter()
   {
      zoomMeter.setValue((double) INIT_ZOOM);
      viewPanel.oldZoom = INIT_ZOOM;
   }

   public void setSpeedMeter()
   {
      speedMeter.setValue(v3DPanel.getChart().getAnimateSpeed());
   }

   public void setXScale()
   {
      xscale_bar.setValue(v3DPanel.getChart().getX_scale());
   }

   public void setYScale()
   {
      yscale_bar.setValue(v3DPanel.getChart().getY_scale());
   }

   public void setZScale()
   {
      zscale_bar.setValue(v3DPanel.getChart().getZ_scale());
   }

   public void setThickScale()
   {
      thickness_bar.setValue(v3DPanel.getChart().thickRatio);
   }

   /**
    * slideBar, speedMeter and animateButton are left alone, so animation can still be stopped and
    * its speed changed while the others are disabled. Each call also resets the zoom to INIT_ZOOM.
    */
   public void setEnableNavControl(boolean state)
   {
      navigatePanel.setEnabled(state);
      zoomMeter.setEnabled(state);
      xscale_bar.setEnabled(state);
      yscale_bar.setEnabled(state);
      zscale_bar.setEnabled(state);
      xlight_bar.setEnabled(state);
      ylight_bar.setEnabled(state);
      zlight_bar.setEnabled(state);
      thickness_bar.setEnabled(state);
      frameButton.setEnabled(state);
      flatframeButton.setEnabled(state);
      inLineSeriesButton.setEnabled(state);
      gouraudButton.setEnabled(state);
      setZoomMeter();
   }

   /**
    * Dispatches on the identity of the event source; at most one branch runs.
    */
   public void actionPerformed(ActionEvent e)
   {
      Chart chart = v3DPanel.getChart();
      HiddenSurface hs;
      float [] lightpos;
      Object target = e.getSource();

      // Only the step for the current mode changes; the other keeps its value until the mode
      // switches.
      if (target == slideBar)
      {
         // set the increment or movement
         if (rotateMode)
            // Assume there are 1000 divisions totally
            increment = 0.002 + slideBar.getValue()*0.3121592653589793/1000.;
         else
            movement = (int)(5.+slideBar.getValue()*995./1000.);
      }
      else if (target == thickness_bar)
      {
         // The off-screen image is rebuilt on every event, but the thickness is stored and the
         // hidden-surface data reset only when the event ID is 0.
         viewPanel.redoOffScreenImage();
         if (e.getID() == 0)
         {
            chart.thickRatio = thickness_bar.getValue();
            hs = (HiddenSurface) chart.gethiddenSurface();
            hs.reset();
            viewPanel.repaint();
         }
      }
      else if (target == xlight_bar || target == ylight_bar || target == zlight_bar)
      {
         // All three bars are read, so moving one bar sends a full position that includes the
         // current values of the other two.
         lightpos = new float[3];
         lightpos[0] = (float) xlight_bar.getValue();
         lightpos[1] = (float) ylight_bar.getValue();
         lightpos[2] = (float) zlight_bar.getValue();
         chart.setLightPos(lightpos);
         viewPanel.repaint();
      }
      else if (target == xscale_bar || target == yscale_bar || target == zscale_bar)
      {
         // The space is rescaled on every event; the hidden-surface reset happens only for event
         // ID 0, and both cases repaint.
         chart.ScaleSpace((float) xscale_bar.getValue(),
                          (float) yscale_bar.getValue(),
                          (float) zscale_bar.getValue());
         viewPanel.redoOffScreenImage();
         if (e.getID() == 0)
         {
            hs = (HiddenSurface) chart.gethiddenSurface();
            hs.reset();
            viewPanel.repaint();
         }
         else
            viewPanel.repaint();
      }
      else if (target == gouraudButton)
      {
         // The toggle's state is read before it is applied, so false means gouraud is being turned
         // on: type 4 with borders, 3 without. setDrawMode then sets every toggle from the chosen
         // type; for example, gouraud off and flatframe on gives type 4, and both toggles show on.
         if (!gouraudButton.getState())
         {
            if (flatframeButton.getState())
               chart.set3DDrawType(4);
            else
               chart.set3DDrawType(3);
         }
         else
         {
            if (flatframeButton.getState())
               chart.set3DDrawType(2);
            else
               chart.set3DDrawType(1);
         }
         setDrawMode();
         viewPanel.repaint();
      }
      else if (target == flatframeButton)
      {
         // Same convention as the gouraud branch: flatframe on means borders are being turned off,
         // giving type 3 or 1.
         if (flatframeButton.getState())
         {
            if (gouraudButton.getState())
               chart.set3DDrawType(3);
            else
               chart.set3DDrawType(1);
         }
         else
         {
            if (gouraudButton.getState())
               chart.set3DDrawType(4);
            else
               chart.set3DDrawType(2);
         }
         setDrawMode();
         viewPanel.repaint();
      }
      else if (target == frameButton)
      {
         // Frame off means wireframe is being chosen (type 0); otherwise the solid type is rebuilt
         // from the flatframe and gouraud toggles.
         if (!frameButton.getState())
            chart.set3DDrawType(0);
         else if (flatframeButton.getState())
         {
            if (gouraudButton.getState())
               chart.set3DDrawType(4);
            else
               chart.set3DDrawType(2);
         }
         else if (gouraudButton.getState())
            chart.set3DDrawType(3);
         else
            chart.set3DDrawType(1);
         setDrawMode();
         viewPanel.repaint();
      }
      else  if (target == inLineSeriesButton)
      {
         // Unlike the draw-mode toggles, this one flips its state itself and writes the same value
         // into the chart.
         boolean state = !inLineSeriesButton.getState();
         chart.setDrawSeriesOnCategoryAxis(state);
         inLineSeriesButton.setState(state);
         viewPanel.repaint();
      }
      else if (target == animateButton)
      {
         // The same state-before-click convention: off means animation is being started.
         setAnimationButtonOn(!animateButton.getState());
      }
      else if (target == navigatePanel)
      {
         // The event ID tells which part of the pad was pressed: 0 to 3 are arrows, 4 and 9 switch
         // between translation and rotation; other IDs are ignored.
         int argument = e.getID();
         switch (argument)
         {
         // arrow buttons
         case 0:
         case 1:
         case 2:
         case 3:
            navigate(argument);
            break;
         // center button: switch to translation
         case 4:
            rotateMode = false;
            // Shows the move step on the slider using integer arithmetic; movement 33 gives
            // 1000*28/995 = 28.
            slideBar.setValue(1000*(movement - 5)/995);
            break;
         // center button: switch back to rotation
         case 9:
            // Shows the rotation step on the slider again; this is the inverse of the rotateMode
            // mapping above.
            slideBar.setValue(1000.*(increment - 0.002)/0.3121592653589793);
            rotateMode = true;
            break;
         }
      }
      else if (target == zoomMeter)
         v3DPanel.zooming(zoomMeter.getValue());
      else if (target == speedMeter)
         chart.setAnimateSpeed(speedMeter.getValue());
   }


   public void setAnimationButtonOn(boolean b)
   {
      if (b)
      {
         // When starting, the view is stopped and started again so it picks up the animation flag,
         // and the navigation controls are disabled while the animation runs.
         v3DPanel.hideText();
         animateButton.setState(true);
         viewPanel.animation = true;
         viewPanel.stop();
         viewPanel.start();
         setEnableNavControl(false);
      }
      else
      {
         // Stopping only clears the button and hands off to v3DPanel.stopAnimation; nothing here
         // enables the controls again.
         animateButton.setState(false);
         v3DPanel.stopAnimation();
      }
   }

   /**
    * Navigates one step in the given direction using the current mode and
    * step sizes, then repaints the view.
    */
   public void navigate(int dimension)
   {
      // Passes the fields explicitly because the four-argument overload's parameters have the same
      // names and hide them.
      navigate(rotateMode, dimension, increment, movement);
      viewPanel.repaint();
   }

   /**
    * Maps amount (0 to 1000) the same way as the slider, but with integer division for the move
    * step; amount 500 gives inc ≈ 0.15808 or mov = 5+497 = 502. The parameter order differs from
    * the four-argument overload, and no repaint is made.
    */
   public void navigate(boolean rotateMode, int amount, int dimension)
   {
      double inc=0;
      int mov=0;
      if(rotateMode)
         inc = 0.002 + amount*0.3121592653589793/1000.;
      else
         mov = 5 + amount*995/1000;
      navigate(rotateMode, dimension, inc, mov);
   }

   public void navigate(boolean rotateMode, int dimension, double increment,
      int movement)
   {
      double horizontal, vertical;
      double alpha, theta;

      Chart chart = v3DPanel.getChart();
      Space space = (Space) chart.getSpace();
      float scale = space.spaceScale;

      // Recovers azimuth alpha in the x-z plane and elevation theta from the negated view vector.
      // asin needs j in [-1, 1], so viewVec is treated as unit length. For viewVec (-1,0,0), alpha
      // = theta = 0 and the eye ends up at lookto + (scale, 0, 0).
      alpha = Math.atan2(-space.viewVec.k, -(double)space.viewVec.i);
      theta = Math.asin(-(double)space.viewVec.j);
      // theta is clamped just short of straight up or down
      switch(dimension)
      {
         case 0:
            if(rotateMode)
            {
               theta -= increment;
               // The limit is PI/2 minus 0.0005, so cos(theta) stays positive and the horizontal
               // offset, from which alpha is read back, does not vanish.
               if(theta< -Math.PI/2) theta= -1.5702963267948966;
            }
            else chart.TranslateSpace(0.0F, movement, 0.0F);
            break;
         case 1:
            if(rotateMode)
            {
               theta += increment;
               if(theta> Math.PI/2) theta=1.5702963267948966;
            }
            else  chart.TranslateSpace(0.0F, -movement, 0.0F);
            break;
         case 2:
            // alpha is not clamped; any value works because it is used only through cos and sin.
            if(rotateMode) alpha -= increment;
            else chart.TranslateSpace(-movement, 0.0F, 0.0F);
            break;
         case 3:
            if(rotateMode) alpha +=increment;
            else chart.TranslateSpace(movement, 0.0F, 0.0F);
            break;
      }
      // Spherical to Cartesian: the offset is (cos θ cos α, sin θ, cos θ sin α) times spaceScale,
      // added to the look-to point. The eye is placed again this way in translate mode too, with
      // the angles unchanged.
      horizontal = Math.cos(theta)*scale;
      vertical = Math.sin(theta)*scale;
      chart.setlookfrom_x((float) (horizontal * Math.cos(alpha) + chart.getlookto_x()));
      chart.setlookfrom_y((float) (vertical + chart.getlookto_y()));
      chart.setlookfrom_z((float) (horizontal * Math.sin(alpha) +
                                        chart.getlookto_z()));
      // Passes the new eye and the unchanged target to the Space.
      space.lookat(chart.getlookfrom_x(), chart.getlookfrom_y(),
            chart.getlookfrom_z(), chart.getlookto_x(),
            chart.getlookto_y(), chart.getlookto_z());
   }
}
