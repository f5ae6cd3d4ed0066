package io.cens.android.app.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import io.cens.android.app.core.utils.Tools;

/**
 * A FrameLayout that serves as a proxy to another view
 */
public class ProxyFrameLayout extends FrameLayout {

    /** The touch offset */
    private float touchOffsetY;

    /** A proxy view */
    private View proxyView;

    /** The listener */
    private View.OnTouchListener pseudoTouchListener;

    /**
     * Constructor
     */
    public ProxyFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     */
    public ProxyFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     */
    public ProxyFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateTouchOffset();
    }

    /**
     * Constructor
     */
    @TargetApi(21)
    public ProxyFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        updateTouchOffset();
    }

    /**
     * Set the proxy view to pipe touch events to
     *
     * @param v the view
     */
    public void setProxyView(View v){
        this.proxyView = v;
    }

    /**
     * Update the touch listener
     * @param l the listener
     */
    public void setPsuedoTouchListener(View.OnTouchListener l) {
        this.pseudoTouchListener = l;
    }

    /**
     * Update the touch offset nessecary to translate all proxy getTouchEvent()'s
     */
    private void updateTouchOffset() {
        // The same sum MultiGroupPanel uses as its top padding, so a touch here maps to the
        // matching point on the proxy.
        this.touchOffsetY = com.ftinc.kit.util.UIUtils.getActionBarHeight(getContext()) + Tools.getUsableStatusBarHeight(getContext());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // While a proxy is set, this layout's own children get no touches. The pseudo listener's
        // return value is ignored, and the result comes from the proxy.
        if(proxyView != null) {

            // Send the getTouchEvent to the pseudo listener
            if(pseudoTouchListener != null) {
                pseudoTouchListener.onTouch(ProxyFrameLayout.this, ev);
            }

            // pipe getTouchEvent to proxy
            MotionEvent e = MotionEvent.obtain(ev);
            // Example: with an offset of 80 px, a touch at y = 10 reaches the proxy at y = 90.
            e.offsetLocation(0, touchOffsetY);
            boolean handled = proxyView.dispatchTouchEvent(e);
            e.recycle();
            return handled;
        }else{
            return super.dispatchTouchEvent(ev);
        }
    }
}
