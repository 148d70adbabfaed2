/*
 * Parallax container built from three parts: a back layer positioned by its top margin in this
 * RelativeLayout, a padding spacer, and a front layer. This view is both listeners of an
 * EAScroller. Scroll offsets move the back layer up at one sixth of the scroll. Active-zone checks
 * forward touches that land on the still-visible part of the spacer to the back layer, and the
 * stored totalScroll links the two paths.
 */
package com.ea.emiratesauction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ea.emiratesauction.R;

public class EAParallaxView extends RelativeLayout implements EAScroller.OnScrollChangedListener, EAScroller.OnCheckActiveZoneListener {

    private EAScroller scrollView;
    private LinearLayout backLayout;
    private LinearLayout frontLayout;
    private LinearLayout paddingLayout;
    /**
     * The last vertical scroll offset. ifTouchedInsidePaddingLayout subtracts it to find how much
     * of the spacer is still on screen.
     */
    int totalScroll;

    public EAParallaxView(Context context) {
        super(context);
        initialize();
    }

    public EAParallaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public EAParallaxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        inflate(getContext(), R.layout.parallax_view, this);

        frontLayout = (LinearLayout) findViewById(R.id.frontLayout);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        paddingLayout = (LinearLayout) findViewById(R.id.paddingLayout);

        scrollView = (EAScroller) findViewById(R.id.scrollView);
        scrollView.setOnScrollChangedListener(this);
        scrollView.setOnCheckActiveZoneListener(this);

        LayoutParams params = (LayoutParams) backLayout.getLayoutParams();
        params.topMargin = 0;

        scrollView.setFadingEdgeLength(0);
        scrollView.setEnableActiveZone(true);

        // Delayed 200 ms so the back layer has been laid out; the spacer then takes its measured
        // height.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) paddingLayout.getLayoutParams();
                params.height = backLayout.getHeight();
                paddingLayout.requestLayout();

            }
        }, 200);
    }

    /**
     * Integer division: y = 60 gives a topMargin of -10 and y = 5 gives 0, so the back layer moves
     * one pixel per six scrolled.
     */
    @Override
    public void onScroll(int x, int y) {
        LayoutParams params = (LayoutParams) backLayout.getLayoutParams();

        if(y == 0)
            params.topMargin = 0;
        else
            params.topMargin = -1 * (y / 6);
        totalScroll = y;

        backLayout.requestLayout();
    }

    /**
     * Replaces whatever back view was there before.
     */
    public void addBackView(View view){
        backLayout.removeAllViews();
        backLayout.addView(view);
    }

    public EAScroller.OnScrollChangedListener getOnScrollListener(){
        return scrollView.getOnScrollChangedListener();
    }

    /**
     * The scroller keeps a single listener, so setting another one replaces this view and stops
     * the back-layer offset updates.
     */
    public void setOnScrollListener(EAScroller.OnScrollChangedListener listener){
        scrollView.setOnScrollChangedListener(listener);
    }


    public void addBackView(View view, LinearLayout.LayoutParams params){
        backLayout.removeAllViews();
        backLayout.addView(view, params);
    }

    public void addFrontView(View view, LinearLayout.LayoutParams params){
        frontLayout.removeAllViews();
        frontLayout.addView(view, params);
    }

    public void removeBackView(){
      backLayout.removeAllViews();
    }

    public void removeFrontView(){
        frontLayout.removeAllViews();
    }

    /**
     * Returns the back layer's dispatch result. True makes EAScroller consume the event without
     * scrolling.
     */
    @Override
    public boolean onCheckActiveZone(MotionEvent motionEvent) {

        boolean touchedInsidePadding = ifTouchedInsidePaddingLayout(motionEvent.getX(), motionEvent.getY());
        if(touchedInsidePadding){
            boolean result = backLayout.dispatchTouchEvent(motionEvent);
            backLayout.requestLayout();
            return result;
        }else{
            return false;
        }
    }

    /**
     * For a spacer of height 600 scrolled by 200, y must be above 0 and below 400, and x must fall
     * within the spacer's left-to-right span.
     */
    private boolean ifTouchedInsidePaddingLayout(float x, float y){
        return (x >= paddingLayout.getLeft() && x < paddingLayout.getRight() && y > 0 && y < paddingLayout.getHeight() - totalScroll);
    }

    public  void setEnableActiveZone(boolean enabled){
        scrollView.setEnableActiveZone(enabled);
    }

    /**
     * When the position changes, scrolling to the top calls onScroll with y = 0 while this view is
     * still the listener, which resets the back margin to 0.
     */
    public void setScroll(){
        scrollView.scrollTo(0, 0);
    }
}
