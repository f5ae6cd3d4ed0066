/*
 * Vertical LinearLayout that builds, in code, a 48dp score badge above a title of at least two
 * lines, coloring the badge via UiUtils.colorForScore. Every constructor calls initViews to create
 * both TextViews. The XML constructor then applies the styled score and title. The score and
 * dimension constructor stores its values before initViews so that initViews can fill them in. In
 * the layout editor, initViews shows a random score and a sample title instead.
 */
package io.cens.android.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ftinc.kit.util.Utils;

import io.cens.android.app.core.EventResources;
import io.cens.android.app.core.utils.UiUtils;
import io.cens.android.sdk.ubi.models.ScoreDimension;
import io.cens.family.R;

/**
 * A view widget showing the score and title of a dimension
 *
 */
public class ScoreGradeView extends LinearLayout {

    private TextView scoreText;
    private TextView titleText;

    private int score;
    private ScoreDimension dimension;

    @SuppressWarnings("unused")
    public ScoreGradeView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    public ScoreGradeView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        initViews();

        // Attributes are read after initViews because setScore and setTitle write into the
        // TextViews that it creates.
        if(attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ScoreGradeView, defStyleAttr, 0);
            if (a != null) {
                // Reads by index, so the styleable entries must keep this order: score first, then
                // title. A missing score becomes 0.
                final int score = a.getInt(0, 0);
                final String title = a.getString(1);

                setScore(score);
                // An absent or empty title skips setTitle and leaves the text blank.
                if(!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }

                // recycle hands the TypedArray back for reuse, so it must not be touched
                // afterwards.
                a.recycle();
            }
        }
    }

    @SuppressWarnings("unused")
    public ScoreGradeView(Context context){
        super(context);
        initViews();
    }

    @SuppressWarnings("unused")
    public ScoreGradeView(Context context, int score, ScoreDimension dimension){
        super(context);

        // These fields are set before initViews because that method checks dimension to decide
        // whether to fill in the score and the title.
        this.score = score;
        this.dimension = dimension;

        initViews();
    }

    private void initViews(){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        int dp8 = this.getResources().getDimensionPixelSize(R.dimen.half_padding);
        setPadding(dp8, dp8, dp8, dp8);

        // The score badge gets a fixed 48dp by 48dp size, whatever its text.
        int dp48 = (int) Utils.dpToPx(getContext(), 48);
        int dp4 = getResources().getDimensionPixelSize(R.dimen.quarter_padding);

        scoreText = new TextView(getContext());
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        scoreText.setGravity(Gravity.CENTER);
        // Custom fonts are applied only at run time, never in the layout editor preview.
        if(!isInEditMode()) com.ftinc.kit.font.FontLoader.apply(scoreText, com.ftinc.kit.font.Face.ROBOTO_MEDIUM);

        titleText = new TextView(getContext());
        titleText.setPadding(0, dp4, 0, 0);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleText.setTextColor(getResources().getColor(R.color.textColorSecondary));
        titleText.setGravity(Gravity.CENTER);
        // One-line titles still take two lines of height, which pairs with the space-to-newline
        // replacement below.
        titleText.setMinLines(2);
        if(!isInEditMode()) com.ftinc.kit.font.FontLoader.apply(titleText, com.ftinc.kit.font.Face.ROBOTO_MEDIUM);

        addView(scoreText, new LayoutParams(dp48, dp48));
        addView(titleText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Handle edit mode
        if(isInEditMode()){
            // nextInt(100) gives a preview score from 0 to 99.
            setScore(Utils.getRandom().nextInt(100));
            setTitle("Hard Braking");
        }else if(dimension != null){
            // The badge shows the dimension's score. The title string id comes from the score
            // field stored by the constructor, and each space in that string becomes a line break.
            final int score = this.dimension.getScore();
            setScore(score);
            setTitle(getResources().getString(EventResources.getScoreStringId(this.score)).replace(" ", "\n"));
        }
    }

    /**
     * Sets the circle background on every call before tinting it. setColor tints that background,
     * so setScore should run first.
     */
    public void setScore(int score){
        int color = UiUtils.colorForScore(getContext(), score);
        scoreText.setBackgroundResource(R.drawable.dr_circle_outline);
        // SRC_ATOP recolors only the drawable's visible pixels and keeps its alpha, so the circle
        // outline keeps its shape in the score color.
        scoreText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        scoreText.setTextColor(color);
        scoreText.setText(String.valueOf(score));
    }

    public void setTitle(String title){
        titleText.setText(title);
    }

    public void setTitle(int resId){
        titleText.setText(resId);
    }

    /**
     * Replaces the score color on both outline and text without changing the number. A later
     * setScore call restores the score-based color.
     */
    public void setColor(int color) {
        scoreText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        scoreText.setTextColor(color);
    }

}
