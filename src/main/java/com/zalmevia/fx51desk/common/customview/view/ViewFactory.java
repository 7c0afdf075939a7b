package com.zalmevia.fx51desk.common.customview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevia.fx51desk.common.widget.FxTextView;

/**
 * Builds the small views that screens add in code: the icon buttons of the title bar and the
 * keyword tags shown in a FlowLayout.
 */
public class ViewFactory {

    private static ViewFactory instance;

    public static synchronized ViewFactory getInstance() {
        if (instance == null) {
            instance = new ViewFactory();
        }
        return instance;
    }

    /**
     * An icon button for TitleBar.addRightView: as high as the bar, with room on both sides. The
     * caller sets the image and the click listener.
     */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = dpToPx(context, 12);
        imageView.setPadding(padding, 0, padding, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    /**
     * A keyword shown as a single-line text in a rounded, outlined box.
     */
    public FxTextView createKeywordTag(Context context, String keyword) {
        FxTextView tag = new FxTextView(context);
        tag.setText(keyword);
        tag.setSingleLine(true);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setTextColor(Color.parseColor("#DE111111"));
        tag.setPadding(dpToPx(context, 10), dpToPx(context, 4), dpToPx(context, 10), dpToPx(context, 4));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dpToPx(context, 4));
        background.setStroke(dpToPx(context, 1), Color.parseColor("#C8C7C7"));
        tag.setBackground(background);
        return tag;
    }

    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
