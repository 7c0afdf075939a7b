/*
 * Footer view that inflates its layout into itself and binds the title TextView with ButterKnife.
 * It shows or hides that title by a numeric state, and isVisible reports whether the title is
 * showing.
 */
package com.zalmevia.fx51desk.common.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;

/**
 * 脚布局
 */

public class ZFooter extends RelativeLayout {

    @BindView(R.id.txt_footer_title)
    TextView txtFooterTitle;

    public ZFooter(Context context) {
        this(context, null);
    }

    public ZFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance inflates and binds its layout at creation.
     */
    public ZFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_z_footer, this);
        // Binding must follow inflation, because txtFooterTitle is looked up among the views just
        // added.
        ButterKnife.bind(this);
    }

    /**
     * State 1 shows the title, and state 2 removes it from layout with GONE. Any other value
     * leaves visibility unchanged.
     */
    public void setState(int status) {
        switch (status) {
            case 1: {
                txtFooterTitle.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                txtFooterTitle.setVisibility(View.GONE);
                break;
            }
        }
    }

    public void setLoadingText(String text) {
        txtFooterTitle.setText(text);
    }


    /**
     * Checks only the title, not this layout; a title that is GONE or INVISIBLE both give false.
     */
    public boolean isVisible() {
        return txtFooterTitle.getVisibility() == VISIBLE;
    }
}
