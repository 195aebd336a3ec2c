/*
 * Draws a radar chart: each category becomes a spoke from a common centre, and each value is
 * plotted along its spoke at a distance taken from a StepSize scale. The constructors choose the
 * spoke column, an optional series column and the value column. ComputeCoord then sets the centre,
 * radius, point coordinates, axis positions and the labelOffset array, all of which draw, drawAxis
 * and insideSelect read afterwards, so it must run first. Drawing and hit-testing use the same
 * polar geometry, with angle 0 along the first spoke.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Polygon;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Line;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;
import sellerio.util.internal.Composite;

public class RadarChart2D extends Chart2D{

	//ラベルの表示位置の最大値（軸の長さに対する割合）
	private double fontDistance=1.1;

	//ラベルのオフセット（ピクセル単位）
	private Dimension[] labelOffset;

	/** データセット設定で使用するコンストラクタ。
	 * @param panel 表示先のコンポーネント
	 * @param colData 列データ
	 * @param bheader 列ごとのフラグ
	 */
	public RadarChart2D(Component panel, ColData colData[], boolean bheader[])
		throws Exception{
		super(panel,16,colData,bheader);
		// With no string columns, one numeric column becomes the spoke category (int preferred)
		// and another becomes the value (real preferred), so at least two numeric columns are
		// needed. The i and j counters stop one column being taken twice: with nint=2 and nreal=0,
		// the category is nintcol[0] and the value is nintcol[1].
		if (nstring==0) {
			if (nint + nreal==0) throw nocategoryError;
			if (nint + nreal<2) throw nonumericError;
			int i=0,j=0;
			mDataMap[0]=(nint>0 ?	nintcol[j++]:nrealcol[i++]);
			dataDim=1;
			valueCol=(nreal>0 ?	nrealcol[i++]:nintcol[j++]);
		} else {
			// The last mapped dimension supplies the spokes, so with two string columns the second
			// one gives the spokes and the first gives the series, each series being its own
			// polygon.
			mDataMap[0]=nstringcol[0];
			if (nstring==1) dataDim=1;
			else {
				mDataMap[1]=nstringcol[1];
				dataDim=2;
			}
			if (nint + nreal<1) throw nonumericError;
			valueCol=(nreal>0 ?	nrealcol[0]:nintcol[0]);
		}
		bvalueCol=true;
		makeTable();
		//ラベルのオフセットの領域をアロケートする
		allocateLabelOffset(mDataLen[dataDim-1]);
	}

	/** Chartクラスのインスタンスからセットアップするコンストラクタ。
	 * @param parent Chart のインスタンス
	 */
	public RadarChart2D(Chart parent){
		super(16,parent);
		// With no value column set, the parent's first coordinate column is used.
		if (bvalueCol==false) {
			valueCol=parent.coordCol[0];
			bvalueCol=true;
		}
		// For a stacked parent with two dimensions, the dimension maps are swapped, so the
		// parent's second dimension becomes the series and its first becomes the spokes.
		if (stackType(parent.is2DChart,parent.chartType)
				&& parent.dataDim==2) {
			mDataMap[0]=parent.mDataMap[1];
			mDataMap[1]=parent.mDataMap[0];
			dataDim=2;
		} else {
			// Two dimensions are kept if the parent had them or slot 1 is already mapped;
			// otherwise one.
			dataDim=(parent.dataDim<2 && !bmDataMap[1]) ?1:2;
		}

		checkSpecialColumn(1);
		copyTable(parent);
		//ラベルのオフセットの領域をアロケートする
		allocateLabelOffset(mDataLen[dataDim-1]);
	}

	/** ラベルのオフセットの領域のアロケート
	 * @param length アロケートする領域の数
	 */
	private void allocateLabelOffset(int length){
		// Every offset starts at zero, so labels stay at their computed positions until the caller
		// moves them.
		labelOffset=new Dimension[length];
		for(int i=0;i<length;i++){
			labelOffset[i]=new Dimension(0,0);
		}
	}
	
	/** 指定のインデックスのラベルのオフセットを返す
	 * @param idx インデックス
	 * @return Dimension ラベルのオフセット
	 */
	public Dimension getLabelOffset(int idx)
	{
		if(labelOffset==null){
			allocateLabelOffset(mDataLen[dataDim-1]);
		}
		// idx is not range-checked here; an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		return labelOffset[idx];
	}
	/** 指定のインデックスにラベルのオフセットを設定する
	 * @param idx インデックス
	 * @param length 設定する値
	 */
	public void setLabelOffset(int idx,Dimension length)
	{
		if(labelOffset==null){
			allocateLabelOffset(mDataLen[dataDim-1]);
		}
		// Indices past the end are ignored silently.
		if(idx>=labelOffset.length){
			return;
		}
		labelOffset[idx]=length;
	}
	/** ラベルのオフセットを設定する
	 * @param d 設定するオフセット(null の場合何もしない)
	 */
	public void setLabelOffset(Dimension[] d)
	{
		if(d==null) return;
		// The caller's array is stored as the same reference; ComputeCoord replaces it with zeros
		// if its length differs from the spoke count.
		labelOffset=d;
	}
	/** ラベルのオフセットの領域のサイズを返す
	 * @return int ラベルのオフセットの領域のサイズ
	 */
	public int countLabelOffset(){
		if(labelOffset==null){
			allocateLabelOffset(mDataLen[dataDim-1]);
		}
		return labelOffset.length;
	}

	/** 座標の計算(オーバーライド)
	 * @param g グラフィックオブジェクト
	 * @param leftX 領域の左のX座標
	 * @param rightX 領域の右のX座標
	 * @param topY 領域の上のY座標
	 * @param bottomY 領域の下のY座標
	 */

	public void ComputeCoord(CGraphics g,int leftX,int rightX,int topY,int bottomY){
		int base1 = (leftX + rightX )/2;
		int base2 = topY;
		int len=mDataLen[dataDim-1];
		int radius=rightX-leftX;
		//もしもラベルの領域のサイズが無いようでしたらインスタンスを作る。
		if((labelOffset==null)||(labelOffset!=null && labelOffset.length!=len)){
			allocateLabelOffset(len);
		}
		// The radius is the smaller of the width and height of the area.
		if( (rightX - leftX) > (bottomY - topY) ) {
			radius = bottomY -topY;
		}
		// With several spokes the chart is centred vertically and the radius halved; for example,
		// a 400x300 area gives a radius of 150. A single spoke keeps the full length, starting at
		// topY.
		if(len > 1){
			radius /= 2;
			base2 = (topY + bottomY) /2;
		}
		FontMetrics a_yMetrix = g.getFontMetrics(a_y.font);
		// Ticks are spaced two font lines apart: a height of 300 with ascent plus descent of 15
		// gives 10 ticks.
		int tikerCount = (int)( ( bottomY - topY ) /
		( 2.0* ( a_yMetrix.getMaxAscent() + a_yMetrix.getMaxDescent() )));
		// Sets maxvalue and minvalue, which the scale below maps onto pixels base2 to
		// base2+radius.
		findMinMaxVal();

		//軸の設定
		StepSize ss=new StepSize(a_y,base2+radius,base2,maxvalue,minvalue,
				tikerCount,getVdec());
		//軸のグリッド設定
		a_y.setAxisGridY(ss,base1,leftX,rightX,colData[valueCol],axisThickness);
		int mIdx[]=new int[dataDim];
		Point3D coATpoint[]=new Point3D[len];
		ColData tcol=colData[mDataMap[dataDim-1]];


		//座標の設定
		double sinNum = ( 2*Math.PI ) / len;
		// The angle step is 2π/len, with sine giving x and cosine giving y; with 4 spokes the
		// angles are 0, π/2, π and 3π/2.
		if(dataDim==1){
			for(int i=0;i<len;i++){
				double topsin = ( sinNum *i) ;
				mIdx[0]=i;
				setPointCoord(ss,base1,base2,mIdx,i);
				// Marked automatic so the point takes its colour from its parent in drawArea.
				mData.multiData[i].point.automatic = true ;
				//ラベルの位置の計算
				int x = (int)( base1 + fontDistance* radius * Math.sin(topsin) );
				int y = (int)( base2 + fontDistance* radius * Math.cos(topsin) );
				coATpoint[i] = new Point3D(x,y,0) ;
			}
		}
		else{
			int mdlen=mDataLen[0];
			//ラベルの位置と座標を設定
			for(int k=0;k<mdlen;k++){
				mIdx[0]=k;
				// Series nodes are not automatic, so each series keeps its own colour and passes
				// it down to its points.
				mData.multiData[k].point.automatic=false;
				for(int i=0;i<len;i++){
					double topsin = ( sinNum *i) ;
					mIdx[1]=i;
					setPointCoord(ss,base1,base2,mIdx,i);
					mData.multiData[k].multiData[i].point.automatic = true ;

					//ラベルの位置の計算
					int x = (int)( base1 + fontDistance* radius * Math.sin(topsin) );
					int y = (int)( base2 + fontDistance* radius * Math.cos(topsin) );
					// Label positions depend only on the spoke, so each series writes the same
					// values.
					coATpoint[i] = new Point3D(x,y,0) ;
				}

			}
		}
		prepareLabel();
		setAutomatic(false);
		int ci=mDataMap[dataDim-1];
		// The x axis takes the spoke label positions computed above instead of a straight line.
		a_x.set(leftX,rightX,leftX,rightX,axisThickness,colData[ci].getFieldName(),coATpoint,false,colData[ci]);
		super.ComputeCoord(g,leftX,rightX,topY,bottomY);
	}

	private void setPointCoord(StepSize ss,int base1,int base2,int mIdx[],int pos)
	{
		// The value's pixel on the scale minus base2 gives its radial distance, which is then
		// rotated; a distance of 80 at angle π/2 gives (base1+80, base2).
		int len=mDataLen[dataDim-1];
		double topsin = ( (( 2*Math.PI ) / len) *pos) ;
		int ptY = ( ss.interpolatePixel(mData.getValue(mIdx)) - base2 );
		int ptX =( base1 + (int)( Math.sin(topsin) * ptY ));
		ptY=( base2 + (int)( Math.cos(topsin) * ptY ));
		mData.setPointCoord(ptX,ptY,mIdx);
	}
	/** マウスがクリックされた時の処理
	 * @param g グラフィックオブジェクト
	 * @param mPointX クリックされたX座標
	 * @param mPointY クリックされたY座標
	 * @param cObject クリックされたオブジェクト
	 * @param level オブジェクトの階層
	 * @param objectName オブジェクトの名前
	 * @return 選択した item があればその item ，無ければ null
	 */
	public Object insideSelect(CGraphics g,int mPointX,int mPointY,Object cObject,
			int level,String[] objectName){
		// Checks are made in a fixed order (data points, area wedges when shown, ticks, spokes,
		// border, grid, background), and the first hit wins.
		MultiDimData pRet=null;
		//データポイントの検索
		if (((pRet=(MultiDimData)mData.select(g,mPointX,mPointY)) != null ) ||
				(showArea && (pRet=selectArea(mData,g,mPointX,mPointY)) !=null)){
			targetName=getInformation(pRet);
			// A hit node that carries plot data returns its parent node.
			if (pRet.plotData!=null) return pRet.parent;
			else return pRet;
		}
		//y軸目盛り線の検索
		else if ((axis[1].ticker!=null) &&
				selectTicker(axis[1],g,mPointX,mPointY)){
			targetName=objectName[1]+" ticker";
			return axis[1].ticker;
			
		}
		//y軸の検索
		else if (selectAxis(axis[1],g,mPointX,mPointY)){
			targetName=objectName[1]+" axis";
			return axis[1];
		}
		//チャートのボーダーの検索
		else if (border.drawBorder &&
				border.borderSelect(g,mPointX,mPointY)){
			targetName="chart border";
			return border;
		}
		//y軸のグリッドの検索
		else if (selectGrid(axis[1],g,mPointX,mPointY)){
			targetName=objectName[1]+" grid";
			return axis[1].grid;
		}
		//チャートの背景の検索
		else if (background.drawArea &&
				background.select(g,mPointX,mPointY)){
			targetName="chart background";
			return background;
		}
		else           return null;
	}

	/**
	 * Recurses to the last dimension, checking series from last to first, the reverse of
	 * drawArea's order, so the series drawn last wins. Each wedge is the triangle from a point to
	 * the next one in md.order (wrapping to the first) and the centre, with y flipped by g.height.
	 * Wedges with an empty end are skipped.
	 */
	private MultiDimData selectArea(MultiDimData md,CGraphics g,int x,int y){
		MultiDimData ret=null;
		if (md.level<dataDim-1) {
			for(int i=md.multiData.length-1;i>=0;i--){
				if ((ret=selectArea(md.multiData[i],g,x,y))!=null) return ret;
			}
			return null;
		}
		for(int i=0;i<md.multiData.length;i++){
			Polygon p=new Polygon();
			MultiDimData md1=md.multiData[md.order[i]];
			MultiDimData md2;
			if (i==md.multiData.length-1)
				md2=md.multiData[md.order[0]];
			else
				md2=md.multiData[md.order[i+1]];
			if (md1.plotData.isEmpty() || md2.plotData.isEmpty()) continue;
			p.addPoint(md1.point.x,g.height-md1.point.y);
			p.addPoint(md2.point.x,g.height-md2.point.y);
			p.addPoint(a_y.startp.x,g.height-a_y.startp.y);
			if (p.contains(x,y)) return md1;
		}
		return null;
	}

	/**
	 * Uses the same spoke geometry as drawAxis, with the click tested against each spoke line.
	 */
	private boolean selectAxis(Axis a,CGraphics g,int x,int y){

		if (a.bshow==false) return false;
		int len=mDataLen[dataDim-1];
		double d=(Math.PI*2)/len;
		int x0=a.startp.x;
		int y0=g.height-a.startp.y;
		int h=a.endp.y-a.startp.y;
		for(int i=0;i<len;i++){
			double rad=(d*i);
			int px=(int)((Math.sin(rad)*h));
			int py=(int)((Math.cos(rad)*h));
			if (Line.pickLine(x0,y0,x0+px,y0-py,x,y)) return true;
		}
		return false;
	}

	//y軸目盛りの選択
	private boolean selectTicker(Axis a,CGraphics g,int x,int y){
		// Tick marks are short segments beside each spoke, at each tick's distance h.
		if (( a.ticker.label == null ) || ( a.ticker.point == null) || !a.showTitleTicker  ){
			return false;
		}
		if ((!a.showTicker && !a.ticker.showline) )
			return false;
		if (a.ticker.select(g,x,y)) return true;
		if (a_x.ticker.showline==false) return false;
		int len=mDataLen[dataDim-1];
		int x0=a.startp.x;
		int y0=a.startp.y;
		double w=4+a.thickness/2;
		double d=(Math.PI*2)/len;
		// Starts at tickerSepSize, so the tick at index 0 is skipped; the loop over i starts at 1,
		// so spoke 0 is left to a.ticker.select.
		for (int j=a.columnField.tickerSepSize;j<a.ticker.point.length;j+=a.columnField.tickerSepSize){
			double h = (double)( a.ticker.point[j].y - y0 );
			double s2 = Math.pow(w,2)+ Math.pow(h,2);
			double k = Math.sqrt(s2);
			for(int i=1;i<len;i++){
				double rad=(d*i);
				//(w,h)でのラジアン角度を計算
				double b=rad - Math.atan(w/h);
				int x1=x0+(int)((Math.sin(b)*k));
				int y1=y0+(int)((Math.cos(b)*k));
				//(w,h)を元に戻す。
				rad=(d*i);
				int x2=x0+(int)((Math.sin(rad)*h));
				int y2=y0+(int)((Math.cos(rad)*h));
				// The click's y is flipped into the same y-up coordinates.
				if (Line.pickLine(x1,y1,x2,y2,x,g.height-y)) return true;
			}
		}
		return false;
	}



	/** y軸のグリッドの選択
	 * @param a y軸
	 * @param g チャートグラフィックオブジェクト
	 * @param x X座標
	 * @param y Y座標
	 * @return クリックがy軸のグリッドの上にある場合true
	 */
	private boolean selectGrid(Axis a,CGraphics g,int x,int y){

		// Grid rings are polygons through each spoke at the grid line's distance.
		if((a.grid==null) || (a.grid!=null && a.grid.bshow==false) ){
			return false;
		}
		int tsepSize = (a.columnField != null) ? a.columnField.tickerSepSize : 1;
		int len=mDataLen[dataDim-1];
		int x0=a.startp.x;
		int y0=a.startp.y;
		double d=(Math.PI*2)/len;
		y=g.height-y;
		int dx,dy,h,x1=-1,y1=-1,x2=-1,y2=-1;
		// Steps by tickerSepSize, or 1 without a column field.
		for (int j=0;j<a.grid.coord.length;j+=tsepSize){
			h = a.grid.coord[j].y - y0;
			x1=y1=x2=y2=-1;
			// i runs up to len, so the last segment returns to angle 2π and closes the ring; -1 in
			// x2 means no previous point yet.
			for(int i=0;i<=len;i++){
				double rad=(d*i);
				dx=x0+(int)((Math.sin(rad)*h));
				dy=y0+(int)((Math.cos(rad)*h));
				//直前の点から現在の点までの線分を判定
				if (x2!=-1 && 
						Line.pickLine(x2,y2,dx,dy,x,y)){ 
					return true;
				}
				x2=dx;
				y2=dy;
			}
		}
		return false;
	}

	/** チャートの描画
	 * @param g グラフィックオブジェクト
	 */
	public void draw(CGraphics g){

		// Paint order decides layering: background and border first, then areas, then axes, ticks,
		// grid, lines, points, labels, title and legend on top.
		background.draw(g);
		border.draw(g);
		//エリアの表示
		if(showArea){
			// Areas are drawn at 50% opacity only for several series, so overlapping polygons stay
			// visible; the composite is restored afterwards.
			boolean orig = (this.isTranslucentSupport() && dataDim>1) ? true : false;
			if(orig==true){
				Composite.setCompositeSrcOver(g.g,(float)0.50);
			}
			drawArea(mData,g,mData.point);
			if(orig==true){
				Composite.setOriginalComposite(g.g);
			}
		}
		drawAxis(g,a_y);
		drawTicker(g,a_y);
		drawGrid(g,a_y);
		if (showLine) mData.drawLine(g);
		if (showPoint) mData.drawPoint(g);
		dataLineSet.drawDataLineList();
		drawLabel(g);
		mainTitle.draw(g);
		legend.draw(g);
	}

	/** y軸の描画
	 * @param g グラフィックオブジェクト
	 * @param a y軸のAxisオブジェクト
	 */
	public void drawAxis(CGraphics g,Axis a){
		if (a.bshow==false) return;
		int len=mDataLen[dataDim-1];
		double d=(Math.PI*2)/len;
		int x0=a.startp.x;
		// Stored coordinates are y-up, so y is flipped with g.height; h is the spoke length.
		int y0=g.height-a.startp.y;
		int h=a.endp.y-a.startp.y;
		for(int i=0;i<len;i++){
			double rad=(d*i);
			int px=(int)((Math.sin(rad)*h));
			int py=(int)((Math.cos(rad)*h));
			Line.drawLine(g,x0,y0,x0+px,y0-py,Math.abs(a.thickness),a.color);
			//軸のティッカーの表示
			if(a_x.showTicker && (i % a_x.columnField.sepSize)==0){
				Dimension d2=getLabelOffset(i);
				Point3D p3d=new Point3D(a_x.ticker.point[i].x+d2.width,a_x.ticker.point[i].y-d2.height,0);
				a_x.ticker.label[i].setpos(p3d);
				a_x.ticker.drawLabel(g,i,a_x.ticker.maxp,a_x.ticker.minp);
			}
		}
		if (showArrow) drawArrow(g,a);
		a.drawAxisTitle(g);
	}

	private void drawArrow(CGraphics g,Axis a){
		int thk=Math.abs(a.thickness);
		// The arrow size scales with thickness; thickness 3 gives w=8, d=15 and e=10.
		int w=(int)(thk*8/3.0), d=thk*5 , e=(int)(thk*10/3.0);
		int y0=g.height-(a.endp.y+thk/2); 
		int[] yArrow={ y0, y0+d , y0+e , y0+d} ;
		int[] xArrow={ a.endp.x, a.endp.x+w , a.endp.x ,a.endp.x-w };
		int len=mDataLen[dataDim-1];
		double d1=(Math.PI*2)/len;
		int x0=a.startp.x;
		int y1=g.height-a.startp.y;
		g.setColor(a.color);
		// Each vertex of the arrow at the first spoke's tip is turned into a distance and angle
		// from the centre, then rotated by i·2π/len to place a copy at every spoke's tip.
		for(int i=0;i<len;i++){
			Polygon p1=new Polygon();
			for(int k=0;k<4;k++){
				double w1=(double)( xArrow[k] - x0 );
				double h1 = (double)( yArrow[k] - y1 );
				double s2 = Math.pow(w1,2)+ Math.pow(h1,2);
				double k1 = Math.sqrt(s2);
				double rad=(d1*i)+Math.atan(w1/h1);
				int x1=x0+(int)((Math.sin(rad)*k1));
				int y2=y1-(int)((Math.cos(rad)*k1));			
				p1.addPoint(x1,y2);
			}
			g.g.fillPolygon(p1);
		}

	}
	/** y軸のティッカーの描画
	 * @param g グラフィックオブジェクト
	 * @param a y軸のAxisオブジェクト
	 */
	private void drawTicker(CGraphics g,Axis a){
		a.drawTicker(g);
		// Extra tick segments are drawn only when tick labels exist, titles are shown and the x
		// ticker's showline is set.
		if (( a.ticker.label == null ) || ( !a.showTitleTicker )  ) return;
		if(a_x.ticker.showline==false) return;
		int len=mDataLen[dataDim-1];
		int x0=a.startp.x;
		int y0=a.startp.y;
		double w=4+a.thickness/2;
		double d1=(Math.PI*2)/len;
		for (int j=a.columnField.tickerSepSize;j<a.ticker.point.length;j+=a.columnField.tickerSepSize){
			double h = (double)( a.ticker.point[j].y - y0 );
			double s2 = Math.pow(w,2)+ Math.pow(h,2);
			double k = Math.sqrt(s2);
			// Uses the same offset-segment geometry as selectTicker, for spokes other than the
			// first.
			for(int i=1;i<len;i++){
				double rad=(d1*i);
				//(w,h)でのラジアン角度を計算
				double b=rad - Math.atan(w/h);
				int x1=x0+(int)((Math.sin(b)*k));
				int y1=y0+(int)((Math.cos(b)*k));
				//(w,h)を元に戻す。
				rad=(d1*i);
				int x2=x0+(int)((Math.sin(rad)*h));
				int y2=y0+(int)((Math.cos(rad)*h));
				a.ticker.drawLine(g,x1,y1,x2,y2);
			}
		}
	}
	
	/** Areaの描画
	 * @param md マルチ次元データ
	 * @param g グラフィックオブジェクト
	 * @param fromPoint たどって来たデータポイント
	 */
	private void drawArea(MultiDimData md,CGraphics g,Point3D fromPoint){
		int i;
		//複数あった方向の一番下のノードからやるので、次元と位置を取得しておく。
		if (md.level<dataDim-1) {
			for(i=0;i<md.multiData.length;i++){
				drawArea(md.multiData[i],g,(md.point.automatic? fromPoint:md.point));
			}
			return;
		}
		//深い階層から取り出してDraw
		Color c=(md.point.automatic? fromPoint.color:md.point.color);
		// Fills one wedge per adjacent pair of points in md.order, wrapping from the last back to
		// the first and skipping pairs with an empty end.
		for(int i1=0;i1<md.multiData.length;i1++){
			Polygon p=new Polygon();
			MultiDimData md1=md.multiData[md.order[i1]];
			MultiDimData md2;
			if (i1==md.multiData.length-1)
				md2=md.multiData[md.order[0]];
			else
				md2=md.multiData[md.order[i1+1]];
			if (md1.plotData.isEmpty() || md2.plotData.isEmpty()) continue;
			p.addPoint(md1.point.x,md1.point.y);
			p.addPoint(md2.point.x,md2.point.y);
			p.addPoint(a_y.startp.x,a_y.startp.y);
			p.addPoint(a_y.startp.x,a_y.startp.y);
			g.setColor(c);
			g.fillPolygon(p,md1);
			// The outline uses a darker shade of the fill colour.
			if (drawDataBorder)	g.drawLineForArea(p,false,false,c.darker());
		}
	}



	/** y軸のグリッドの描画
	 * @param g チャートグラフィックオブジェクト
	 * @param a y軸
	 */
	private void drawGrid(CGraphics g,Axis a){
		int x1=0,y1=0,x2=0,y2=0;

		if((a.grid==null) || (a.grid!=null && a.grid.bshow==false) ){
			return;
		}
		int tsepSize = (a.columnField != null) ? a.columnField.tickerSepSize : 1;
		g.setColor(a.grid.color);
		int len=mDataLen[dataDim-1];
		int x0=a.startp.x;
		int y0=a.startp.y;
		double d=(Math.PI*2)/len;
		int dx,dy,h;
		// Draws one closed ring per grid line, stepping by tsepSize.
		for (int j=0;j<a.grid.coord.length;j+=tsepSize){
			h = a.grid.coord[j].y - y0;
			x1=y1=x2=y2=-1;
			// Going up to len repeats angle 0, which closes the ring; each segment is
			// gridThickness wide.
			for(int i=0;i<=len;i++){
				double rad=(d*i);
				dx=x0+(int)((Math.sin(rad)*h));
				dy=y0+(int)((Math.cos(rad)*h));
				//直前の点から現在の点まで線を引く
				if (x2!=-1) 
					g.fillLine(x2,y2,dx,dy,a.gridThickness);
				x2=dx;
				y2=dy;
			}
		}
		return;
	}
}
