/*
 * Shows a ZLoadingView and a caption text, and can be switched between visible and invisible. The
 * constructor reads an optional caption from the LoadingLayout styleable, inflates the layout into
 * itself and binds the two child fields through ButterKnife. It then applies the caption, falling
 * back to a string resource when none was given. After construction, callers drive it through
 * setLoadingVisible, setLoadingText or setLoadingState.
 */
package com.zalmevia.fx51desk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;

public class LoadingLayout extends FrameLayout {
    @BindView(R.id.zLoadingView)
    ZLoadingView zLoadingView;
    @BindView(R.id.txt_loading_text)
    FxTextView txtLoadingText;
    /**
     * Caption read from styleable index 0. It stays null when the attribute is absent or reading
     * throws, and initView then replaces it with the default string. Later setLoadingText calls
     * update only the text view, not this field.
     */
    private String loadingText;

    public LoadingLayout(@NonNull Context context) {
        this(context, null);
    }

    public LoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingLayout);
        try {
            loadingText = array.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading fails.
            array.recycle();
        }
        // Runs after the attribute read because initView depends on loadingText.
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_loading_view, this);
        // View.inflate with this as root returns this layout, so binding fills zLoadingView and
        // txtLoadingText through LoadingLayout_ViewBinding. Without it, setLoadingText below would
        // hit a null field.
        ButterKnife.bind(view);

        if (TextUtils.isEmpty(loadingText)) {
            loadingText = context.getResources().getString(R.string.loading_text);
        }

        // Being clickable makes the layout consume taps, so they do not reach views beneath it
        // while it is shown.
        setClickable(true);
        setLoadingText(loadingText);
    }

    public LoadingLayout setLoadingText(String loadingText) {
        txtLoadingText.setText(loadingText);
        return this;
    }

    /**
     * INVISIBLE rather than GONE keeps the layout's space when hidden. The current visibility is
     * checked first, so repeated calls with the same value skip setVisibility.
     */
    public void setLoadingVisible(boolean loadingVisible) {
        if (loadingVisible) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        } else {
            if (getVisibility() != View.INVISIBLE) {
                setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Visibility is applied before the text; a null text is passed straight to the text view.
     */
    public void setLoadingState(boolean loadingVisible, String loadingText) {
        setLoadingVisible(loadingVisible);
        setLoadingText(loadingText);
    }

}
