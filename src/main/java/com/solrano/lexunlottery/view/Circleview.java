/*
 * Draws a roulette bitmap rotated by the current angle and spins it on a background thread,
 * started by the constructor, until it lands on a chosen sector. setStopPlace computes a target
 * angle, and setStopRoter(false) then lets the thread advance the angle every 50 ms, slowing as
 * the target nears. On reaching it, the thread halts the spin and calls the listener's end(). A
 * bitmap must be supplied through setImage or init before anything is drawn, and
 * stopCircleview(true) ends the thread for good.
 */
package com.solrano.lexunlottery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.widget.ImageView;

import com.solrano.lexunlottery.R;

public class Circleview extends ImageView implements Runnable{

	// roulette bitmap
	private Bitmap       mHourBitmap;
	// thread stop flag
	private volatile boolean stopCircleview  = false;
	// bitmap load flag
	private boolean      bInitComplete       = false;
	
	/**
	 * Starts true, so the worker thread stays idle until setStopRoter(false) is called.
	 */
	private volatile boolean stopRoter   = true;

	//Roter initialization angle
	float Angel=0;
	/**
	 * Reused for every frame; onDraw resets it first so transforms from earlier frames do not
	 * carry over.
	 */
	Matrix matx=new Matrix();
	//number of goods
	int num=6;
	Context ctx;
	//how many  circle  roter before stop
	int circleCount=8;
	//roter to this angle  stop
	float maxAngel=0;
	
	//AinmListerner callback listnerener
	AinmListerner ainmListerner;
	
	//view   with  of accurate pixels 
	int screnWidth=0;

	/**
	 * set the roulette bitmap
	 * 
	 * @param bitmap
	 */
	public void setImage(Bitmap bitmap) {
		// onDraw reads this bitmap's width and height once the flag is set, so it must be
		// non-null.
		mHourBitmap = bitmap;
		bInitComplete = true;
	}
	
	public void init(){
	mHourBitmap = BitmapFactory.decodeResource(getResources(),
            R.drawable.lottery_roulette_img);
	bInitComplete = true;
	}
	
	/**
	 * @param Angel
	 */
	public void setRotate_degree(float Angel)
	{
	    this.Angel=Angel;
	}
	
	public Circleview(Context context,int screenWidth,int num) {
		super(context);
		this.ctx=context;
		this.screnWidth=screenWidth;
		this.num=num;
		// The thread starts at once but does not rotate, because stopRoter starts true.
		new Thread(this).start();
	}
	
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    matx.reset();
	    canvas.drawColor(0);
	    if (bInitComplete) {
	        Paint localPaint = new Paint();
	        localPaint.setAntiAlias(true);
	        localPaint.setFilterBitmap(true);
	        // Centres the bitmap horizontally within screnWidth with its top at y=0; for example,
	        // a width of 720 and a 600-pixel bitmap give an x offset of 60.
	        matx.setTranslate(screnWidth/2 - mHourBitmap.getWidth()/2, 0);
	        // preRotate rotates about the bitmap's own centre before the translation, so the wheel
	        // turns in place.
	        matx.preRotate(Angel, mHourBitmap.getWidth()/2,mHourBitmap.getHeight()/2);
	        canvas.drawBitmap(mHourBitmap, matx, localPaint);
	    }
	}

	/**
	 * rotation thread process
	 */
	public void run() {
	try{
			while (!stopCircleview) {
				  // While stopped, the loop continues at once, without sleeping or redrawing.
				  if(isStopRoter())
				  {
					  continue;
				  }
				  else
				  {
					  // A maxAngel of 0 means no target, so this check is skipped and the wheel
					  // keeps turning 3 degrees per tick with no end() call; call setStopPlace
					  // before setStopRoter(false).
					  if(maxAngel!=0&&Angel>=maxAngel)
					  {
						  setStopRoter(true);
						  // Clearing the target lets the next setStopPlace start a fresh spin from
						  // the current Angel.
						  maxAngel=0;
						  if(ainmListerner!=null)
						  {
							  ainmListerner.end();
						  }
						 
						  continue;
					  }
					  // slow down as the target angle gets closer
					  if(maxAngel-Angel<50)
					  {
						  // Steps of 3 across a gap below 50 can overshoot maxAngel by less than 3
						  // degrees.
						  Angel+=3;
						  setRotate_degree(Angel);
					  }
					  else if (maxAngel-Angel<100)
					  {
						  Angel+=5;
						  setRotate_degree(Angel);
					  }
					  else if (maxAngel-Angel<360)
					  {
						  Angel+=10;
						  setRotate_degree(Angel);
					  }
					  else
					  {
						  Angel+=15;
						  setRotate_degree(Angel);  
					  }
				  }
					
				  // Schedules onDraw on the UI thread; sleeping 50 ms gives about 20 ticks per
				  // second, so 15 degrees per tick is about 300 degrees per second.
				  postInvalidate();
				  Thread.sleep(50);	
				 }		
			// Reached only after stopCircleview(true).
			Log.e("circleView", "circleView  \u65cb\u8f6c\u7ebf\u7a0b\u505c\u6b62===============");
		}catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
    /**
     * in   accordance  with the  user  input  param "place" to  set  roter
     * roter location is followed  the  NO.  after   init 
     *@param  place : user  input  , the place that  should  roter to  
     */
	public void setStopPlace(int place)
	{
		getRoterByPlace(place);
	
	}
	
	
	
	/**
	 * @param  place:the place  that   user require  position   
	 */
     void getRoterByPlace(int place)
    {
    	float roter=getRoteCenter(place);
    	float currentRoter=getCurrentRoter();
    	float difRoter=currentRoter-roter;
    
    	// The target is Angel plus circleCount full turns plus one more, minus the offset, so the
    	// target mod 360 equals the sector centre. For example, with num 6 and place 3 the centre
    	// is 240; Angel 100 gives dif -140 and maxAngel 100+2880+360+140 = 3480, which is 240 mod
    	// 360. The extra 360 keeps the distance positive, because dif stays within -360 and 360.
    	maxAngel=Angel+circleCount*360+360-difRoter;
    }
    
    
     
     /**
      * according   to  place  to get  the  screen position
      *@param  place 
      *@return screen position
      */
    float getRoteCenter(int place)
    {
    	float d=(float) (360.0/num);
    	// With num=6, d is 60, so place 1 maps to 360, place 2 to 300 and place 3 to 240.
    	return 360- (float)(place-1)*d;
    }
    
    /**
     * according  current  Angel get to degree  
     * @return
     */
      float getCurrentRoter()
     {
    	 // Angel itself is never wrapped, so it keeps growing across spins until reset().
    	 return Angel%360;
     
     }

    /**
     * get roter  status
     * @return
     */
	public boolean isStopRoter() {
		return stopRoter;
	}

    /**
     * set  roter  status   true:stop roter false :begin  roter
     * @param stopRoter
     */
	public void setStopRoter(boolean stopRoter) {
		this.stopRoter = stopRoter;
	}
	
	
	/**
     * set the animation callback listener
     * @param ainmListerner
     */
	public void setAinmListerner(AinmListerner ainmListerner) {
		this.ainmListerner = ainmListerner;
	} 	

	public void recycle()
	{
	    // bInitComplete stays true after recycling, so call this only once the view will no longer
	    // draw.
	    if (mHourBitmap != null && !mHourBitmap.isRecycled()) {
	        mHourBitmap.recycle();
	    }
	}
	
	/**
	 * Affects only targets computed by later setStopPlace calls.
	 */
	public void setCircleCount(int circleCount)
	{
	    this.circleCount=circleCount;
	}
	
	/**
	 * Rewinds the angle and restores the default of 8 extra turns, but leaves stopRoter and
	 * maxAngel unchanged.
	 */
	public void reset(){
	    Angel=0;
	    circleCount=8;
	    postInvalidate();
	}
	
	public void stopCircleview(boolean flg)
	{
		// Passing true ends the run loop permanently; no method restarts the thread.
		stopCircleview=flg;
	}
 }
