/*
 * A ScrollView that tells a listener when scrolling has come to rest after the finger lifts. On
 * ACTION_UP, onTouchEvent records the scroll offset and starts or wakes a background checker
 * thread. The thread compares getScrollY with that recorded value every 100 ms and, once it stops
 * changing, posts onScrollStop to the Activity's UI thread and pauses itself. onScrollChanged also
 * wakes a paused checker when a new scroll begins. SrcollListenerThreadStop ends the checker loop.
 */
package com.solrano.forum.pecial.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class OnScrollScrollView extends ScrollView{
		OnscrollStop listener;
		
		/**
		 * Set on the first scroll change and cleared by the checker after it reports a stop, so
		 * only the first change of each scroll resumes the thread.
		 */
		boolean isscroll;
		
		Activity act;
	
		public OnScrollScrollView(Context context) {
			super(context);
		}
	
		public OnScrollScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	
		public OnScrollScrollView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
		public void setOnscrollStop(OnscrollStop listener,Activity act){
			this.listener = listener;
			this.act = act;
		}
		
		/**
		 * setOnTouchListener stores the listener here instead of registering it with View, so
		 * onTouchEvent calls it directly; its return value is ignored and the ScrollView still
		 * handles the event.
		 */
		View.OnTouchListener l = null;
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if(l!=null)
				l.onTouch(this, ev);
			if(ev.getAction() == MotionEvent.ACTION_UP){
				// start or wake the thread that watches for the scroll to settle
				currentScroll = getScrollY();
				// The checker is created once and reused; later lifts only resume it.
				if(scrollthread==null)
					scrollthread = new scrollCheckTask();
				if(scrollthread.isAlive())
					scrollthread.setResume();
				else{
					// The pause flag is cleared before the first start so the loop begins checking
					// at once.
					scrollthread.setResume();
					scrollthread.start();
				}
			}
			return super.onTouchEvent(ev);
		}
		
		@Override
		public void setOnTouchListener(View.OnTouchListener l) {
			this.l = l;
		}
		
		int currentScroll;
		scrollCheckTask scrollthread;
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			if(!isscroll){
				isscroll = true;
				if(scrollthread!=null)
					scrollthread.setResume();
			}
			super.onScrollChanged(l, t, oldl, oldt);
		}
		

		class scrollCheckTask extends Thread{
	
			private boolean isPause = false;
			
			private boolean isstop = false;
			@Override
			public void run() {
				super.run();
				try {
					while(!isstop){
						if(isPause){
							onThreadWait();
						}
							
						int newScroll = getScrollY();
						// Example: the finger lifts at 500 and the thread reads 530, so
						// currentScroll becomes 530 and it sleeps; when the next read is also 530,
						// the stop is reported.
						if(currentScroll == newScroll){
							if(listener!=null){
								if(act!=null){
									act.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											listener.onScrollStop();
										}
									});
								}
								// With the flag set, the next pass blocks in onThreadWait until a
								// lift, a scroll change or Setstop calls notify.
								setPaues();
								isscroll = false;
							}
		
						}else {
							currentScroll = getScrollY();
							sleep(100);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			public void setPaues(){
				isPause= true;
			}
			
			/**
			 * This is synchronized because notify needs the monitor that onThreadWait waits on.
			 */
			public synchronized void setResume() {
				isPause = false;
				notify();
			}
			private void onThreadWait() {
				try {
					synchronized (this) {
						wait();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			/**
			 * Ends the loop; a paused thread is woken so that it can finish.
			 */
			public synchronized void Setstop(){
				isstop=true;
				isPause = false;
				notify();
			}
		}
		
		
		public void SrcollListenerThreadStop(){
			if(scrollthread!=null){
				scrollthread.Setstop();
			}
		}
	
		public interface OnscrollStop{
			void onScrollStop();
		}
}
