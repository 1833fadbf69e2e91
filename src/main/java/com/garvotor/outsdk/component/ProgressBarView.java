/*
 * Full-screen dimmed overlay that takes touches and shows a centered card with a note label, a
 * percentage label and a green horizontal progress bar. The constructor builds the whole hierarchy
 * once and leaves it hidden; nothing here changes visibility afterwards. Callers set the maximum,
 * note and progress, and setProgress keeps the bar and percentage text in step. Sizes go through
 * the ViewScaler via the scale helpers, and the setBg and setImg helpers forward to its image
 * loader.
 */
package com.garvotor.outsdk.component;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ImageLoader;
import com.qihoo.obfuscate.ViewScaler;

public class ProgressBarView extends RelativeLayout {
    private TextView progressText;
    private TextView noteView;
    private ProgressBar progressBar;
    private ViewScaler viewScaler;

    public ProgressBarView(Context context) {
        super(context);
        viewScaler = new ViewScaler(context);
        setLayoutParams(createRelativeParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        // Clickable so taps on the dimmed area are consumed rather than reaching views behind the
        // overlay.
        setClickable(true);
        // Alpha 0x59 (89 of 255, about 35%) over a dark grey.
        setBackgroundColor(0x59282828);
        setVisibility(View.GONE);

        LinearLayout middle = new LinearLayout(context);
        middle.setLayoutParams(createRelativeParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        middle.setOrientation(LinearLayout.VERTICAL);
        middle.setGravity(Gravity.CENTER);
        // The card's minimum size is the scaled form of 300 by 90.
        middle.setMinimumWidth(scale(300));
        middle.setMinimumHeight(scale(90));
        setBg(middle, "qihoo_pup_bg.9.png");

        LinearLayout topLine = new LinearLayout(context);
        LinearLayout.LayoutParams toplp = createLinearParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        toplp.setMargins(scale(18), scale(25), scale(18), 0);
        topLine.setLayoutParams(toplp);
        topLine.setOrientation(LinearLayout.HORIZONTAL);

        noteView = new TextView(context);
        noteView.setLayoutParams(createLinearParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        noteView.setTextColor(0xFF000000);
        noteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        noteView.setSingleLine();
        noteView.setGravity(Gravity.LEFT);
        topLine.addView(noteView);

        progressText = new TextView(context);
        // Weight 1 lets the percentage take the row's leftover width, and right gravity pushes its
        // text to the far edge, opposite the note.
        progressText.setLayoutParams(new LinearLayout.LayoutParams(
                viewScaler.scale(LayoutParams.WRAP_CONTENT), viewScaler
                        .scale(LayoutParams.WRAP_CONTENT), 1.0f));
        progressText.setTextColor(0xFF000000);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        progressText.setSingleLine();
        progressText.setGravity(Gravity.RIGHT);
        topLine.addView(progressText);

        middle.addView(topLine);

        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams lp = createLinearParams(
                LayoutParams.MATCH_PARENT, 8);
        lp.setMargins(scale(18), scale(10), scale(18), scale(25));
        progressBar.setLayoutParams(lp);
        // One scaled radius fills all eight entries, the x and y radius for each of the four
        // corners.
        int r = scale(5);
        float[] radii = new float[] { r, r, r, r, r, r, r, r };
        ShapeDrawable track = new ShapeDrawable(new RoundRectShape(radii, null, null));
        // SRC_ATOP tints the shape's fill: light green for the track, darker green for the bar
        // below.
        track.setColorFilter(0xFFD5EDD7, PorterDuff.Mode.SRC_ATOP);
        setBg(progressBar, track);

        ShapeDrawable bar = new ShapeDrawable(new RoundRectShape(radii, null, null));
        bar.setColorFilter(0xFF2CA436, PorterDuff.Mode.SRC_ATOP);
        // ClipDrawable shows the bar from the left in proportion to the progress level, so the
        // fill grows left to right.
        progressBar.setProgressDrawable(new ClipDrawable(bar,
                Gravity.LEFT | Gravity.CLIP_HORIZONTAL, ClipDrawable.HORIZONTAL));
        progressBar.setSecondaryProgress(0);
        middle.addView(progressBar);

        addView(middle);
    }

    private int scale(int size) {
        return viewScaler.scale(size);
    }

    private LayoutParams createRelativeParams(int width, int height) {
        return new LayoutParams(viewScaler.scale(width), viewScaler.scale(height));
    }

    private LinearLayout.LayoutParams createLinearParams(int width, int height) {
        return new LinearLayout.LayoutParams(viewScaler.scale(width),
                viewScaler.scale(height));
    }

    public void setBg(View v, Drawable b) {
        ImageLoader.setBackgroundDrawable(v, b);
    }

    public void setBg(View v, String name) {
        viewScaler.imageLoader.setBackground(v, name);
    }

    /**
     * Passes the three name pieces unchanged to the loader's variant lookup.
     */
    public void setBg(View v, String namebase, String scalekey, String ext) {
        viewScaler.imageLoader.setBackgroundVariant(v, namebase, scalekey, ext);
    }

    /**
     * Makes the same call as setBg(View, String).
     */
    public void setBgMdpi(View v, String name) {
        viewScaler.imageLoader.setBackground(v, name);
    }

    public void setImg(ImageView v, String name) {
        viewScaler.imageLoader.setImage(v, name);
    }

    /**
     * Call before setProgress, because setProgress checks each value against the current maximum.
     */
    public void setMax(int value) {
        progressBar.setMax(value);
    }

    public void setNoteText(String text) {
        noteView.setText(text);
    }

    /**
     * Values outside 0..max, or a max of 0 or below, are ignored and leave the bar and text
     * unchanged. Integer division truncates: with max 200 a value of 50 shows 25%, and with max 3
     * a value of 1 shows 33%.
     */
    public void setProgress(int value) {
        int max = progressBar.getMax();
        if (max > 0 && value >= 0 && value <= max) {
            progressBar.setProgress(value);
            progressText.setText(String.valueOf(value * 100 / max) + "%");
        }
    }
}
