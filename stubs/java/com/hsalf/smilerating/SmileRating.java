// Stand-in for SmileRating (com.hsalf.smilerating, github.com/sujithkanna/SmileyRating), not served by a registry:
// a small working view of five selectable smiles, from terrible (1) to great (5).
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {

    public interface OnRatingSelectedListener {
        /** level is 1 (terrible) to 5 (great); reselected is true when the selected smile is tapped again. */
        void onRatingSelected(int level, boolean reselected);
    }

    private static final String[] FACES = {"\u2639", "\uD83D\uDE41", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE00"};
    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    private int selected = -1;
    private OnRatingSelectedListener onRatingSelectedListener;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < FACES.length; i++) {
            final int smile = i;
            // Each smile here is a plain TextView showing an emoji over its name, unlike the
            // SmileRating library, which draws the faces on a canvas and animates the selection.
            TextView face = new TextView(context);
            face.setText(FACES[i] + "\n" + NAMES[i]);
            face.setGravity(Gravity.CENTER);
            face.setContentDescription(NAMES[i]);
            face.setTextColor(Color.GRAY);
            face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(smile);
                }
            });
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void select(int smile) {
        boolean reselected = smile == selected;
        selected = smile;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == smile);
            ((TextView) getChildAt(i)).setTextColor(i == smile ? Color.rgb(0xF5, 0x9E, 0x0B) : Color.GRAY);
        }
        if (onRatingSelectedListener != null) {
            onRatingSelectedListener.onRatingSelected(smile + 1, reselected);
        }
    }

    /** The selected level, 1 to 5, or 0 while no smile is selected. */
    public int getRating() {
        return selected + 1;
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        this.onRatingSelectedListener = listener;
    }
}
