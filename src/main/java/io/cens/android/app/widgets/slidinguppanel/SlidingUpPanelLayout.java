package io.cens.android.app.widgets.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's sliding panel: the library's panel (com.sothree.slidinguppanel) does the layout, the
 * dragging and the states; this adds the app's listener form (one callback per state reached) and a
 * bottom view of the main content that rides on top of the panel while it is above its collapsed
 * position.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    /**
     * Told of every slide (the panel's offset) and of each state the panel settles in.
     */
    public interface OnPanelSlideListener {
        void onPanelSlide(float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    public final List<OnPanelSlideListener> panelSlideListeners = new ArrayList<>();

    private View bottomView;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                if (bottomView != null) {
                    bottomView.setTranslationY(
                            Math.min(0, computePanelTopPosition(slideOffset) - computePanelTopPosition(0f)));
                }
                for (OnPanelSlideListener listener : new ArrayList<>(panelSlideListeners)) {
                    listener.onPanelSlide(slideOffset);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                for (OnPanelSlideListener listener : new ArrayList<>(panelSlideListeners)) {
                    switch (newState) {
                        case COLLAPSED: listener.onPanelCollapsed(panel); break;
                        case EXPANDED: listener.onPanelExpanded(panel); break;
                        case ANCHORED: listener.onPanelAnchored(panel); break;
                        case HIDDEN: listener.onPanelHidden(panel); break;
                        default: break;
                    }
                }
            }
        });
    }

    /**
     * Sets the view of the main content that stays on top of the panel as it slides up.
     */
    public void setBottomView(View view) {
        bottomView = view;
    }

    /**
     * The panel's top (in this layout) at the given slide offset: 0 is collapsed, 1 expanded.
     */
    public int computePanelTopPosition(float slideOffset) {
        View slideable = getChildCount() > 1 ? getChildAt(1) : null;
        int panelHeight = getPanelHeight();
        int slideRange = slideable == null ? 0 : slideable.getMeasuredHeight() - panelHeight;
        return getMeasuredHeight() - getPaddingBottom() - panelHeight - (int) (slideOffset * slideRange);
    }
}
