/*
 * ScrollView that reports each scroll change to one OnScrollChangedListener. When the active zone
 * is enabled and a zone listener is set, it first offers each touch to that
 * OnCheckActiveZoneListener. A touch the zone listener accepts never reaches normal ScrollView
 * handling, so that region does not scroll.
 */
package com.ea.emiratesauction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class EAScroller extends ScrollView{

    private OnScrollChangedListener onScrollChangedListener;
    /**
     * False by default; without a zone listener it has no effect.
     */
    private boolean enableActiveZone;
    private OnCheckActiveZoneListener onCheckActiveZoneListener;

    public OnCheckActiveZoneListener getOnCheckActiveZoneListener() {
        return onCheckActiveZoneListener;
    }

    public void setOnCheckActiveZoneListener(
            OnCheckActiveZoneListener onCheckActiveZoneListener) {
        this.onCheckActiveZoneListener = onCheckActiveZoneListener;
    }

    public boolean isEnableActiveZone() {
        return enableActiveZone;
    }

    public void setEnableActiveZone(boolean enableActiveZone) {
        this.enableActiveZone = enableActiveZone;
    }

    public EAScroller(Context context) {
        super(context);
    }

    public EAScroller(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public EAScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new offsets are passed on; the old ones are dropped.
        if(getOnScrollChangedListener() != null)
            getOnScrollChangedListener().onScroll(l, t);
    }

    public OnScrollChangedListener getOnScrollChangedListener() {
        return onScrollChangedListener;
    }

    public void setOnScrollChangedListener(
            OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    public interface OnScrollChangedListener {
        public void onScroll(int x, int y);
    }

    public interface OnCheckActiveZoneListener {
        public boolean onCheckActiveZone(MotionEvent motionEvent);
    }

    /**
     * Exceptions from the normal dispatch are printed, and the touch is then reported as not
     * handled (false).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean handledInPadding = false;
        if(enableActiveZone){
            if(getOnCheckActiveZoneListener() != null){
                handledInPadding = getOnCheckActiveZoneListener().onCheckActiveZone(motionEvent);
            }
        }
        if(handledInPadding)
            return true;
        else{
            boolean handled = false;
            try {
                handled = super.dispatchTouchEvent(motionEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return handled;
        }
    }
}
