/*
 * Builds a compact label in code from a title, an arrow and a progress spinner, laid out in a
 * RelativeLayout where the arrow and spinner share the spot right of the title. Both constructors
 * that call super run initViews, so the children exist before any setter is used. setLoading shows
 * either the spinner or the arrow, never both, and animateArrow turns the arrow between its
 * starting 180 degrees and 0 over 300 ms.
 */
package io.cens.android.app.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ftinc.kit.util.Utils;

import io.cens.family.R;

public class GroupIndicator extends RelativeLayout {

    private TextView titleView;
    private ImageView arrowView;
    private ProgressBar loadingView;

    public GroupIndicator(Context context) {
        this(context, null);
    }

    public GroupIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GroupIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {

        // 8 dp converted to pixels, used for the title's side padding and for the margins.
        int p = Utils.dipToPx(getContext(), 8);

        // Setup title
        titleView = new TextView(getContext());
        // The ids let the RIGHT_OF rules below find the title.
        titleView.setId(R.id.group_indicator_title);
        titleView.setPadding(p, 0 , p, 0);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(getResources().getColor(R.color.textColorPrimary));

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = p;
        lp.addRule(CENTER_VERTICAL);
        addView(titleView, lp);

        // Setup arrow
        arrowView = new ImageView(getContext());
        arrowView.setId(R.id.group_indicator_arrow);
        arrowView.setImageResource(R.drawable.ic_keyboard_arrow_up_black);
        arrowView.setAlpha(0.56f);
        // Starts at 180 degrees, the same angle animateArrow(false) returns it to.
        arrowView.setRotation(180);

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = p;
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(RIGHT_OF, titleView.getId());
        addView(arrowView, lp);

        // Setup loading view
        loadingView = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.view_group_progress_bar, this, false);
        loadingView.setId(R.id.group_indicator_loading);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = p;
        lp.addRule(CENTER_VERTICAL);
        // Same rules as the arrow, so the spinner sits in the arrow's place and setLoading decides
        // which one shows.
        lp.addRule(RIGHT_OF, titleView.getId());

        addView(loadingView, lp);
    }

    public void setTitle(CharSequence title){
        titleView.setText(title);
    }

    public void setTitle(int title){
        titleView.setText(title);
    }

    public CharSequence getTitle(){
        return titleView.getText();
    }

    public void setLoading(boolean isLoading){
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        arrowView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    public final void animateArrow(boolean isExpanding){
        // Rotation is absolute, so repeating a call with the same flag leaves the arrow where it
        // is.
        android.support.v4.view.ViewCompat.animate(arrowView)
                .rotation(isExpanding ? 0f : 180f)
                .setDuration(300L)
                .start();
    }

    static void showIndicator(GroupIndicator indicator) {
        indicator.setVisibility(View.VISIBLE);
    }

    static void hideIndicator(GroupIndicator indicator) {
        // GONE also frees the indicator's space in the layout, unlike INVISIBLE.
        indicator.setVisibility(View.GONE);
    }
}
