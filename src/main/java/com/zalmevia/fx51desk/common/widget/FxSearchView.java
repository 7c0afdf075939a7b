/*
 * A search bar made of a ClipEditText and a cancel label, styled from XML attributes for
 * background, text colour, hint and text size. The constructor reads the attributes first, then
 * initView inflates the layout and binds the two views with ButterKnife. It forwards cancel taps
 * and text edits to the OnSearchListener and applies the styling through chainable setters.
 */
package com.zalmevia.fx51desk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.vinpin.commonutils.KeyboardUtils;
import com.vinpin.commonutils.ResourceUtils;

public class FxSearchView extends RelativeLayout {
    public interface OnSearchListener {
        void onCancel();

        void onTextChange(String str);
    }

    /**
     * Optional; both forwarded events are dropped while it is null.
     */
    private OnSearchListener searchListener;
    @BindView(R.id.txt_cancel)
    FxTextView txtCancel;
    @BindView(R.id.edt_search)
    ClipEditText edtSearch;

    public void setOnSearchListner(OnSearchListener onSearchListner) {
        this.searchListener = onSearchListner;
    }

    /**
     * Held in scaled pixels (sp) after conversion; the default is 14.
     */
    private int hintTextSize = 14;
    private String hint = "";
    private int backgroundColor;
    private int textColor;


    public FxSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FxSearchView);
        try {
            backgroundColor = ta.getColor(0, ResourceUtils.getColor(R.color.white));
            textColor = ta.getColor(2, ResourceUtils.getColor(R.color.black_111111));
            // getDimension returns pixels, which are converted back to scaled units and rounded.
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            // For example, with scaledDensity 3.0 an attribute of 42 px yields 14, and the default
            // of 14 * 3.0 px also yields 14.
            hintTextSize = Math.round(ta.getDimension(3, 14.0F * scaledDensity) / scaledDensity);
            // May be null when the attribute is absent, replacing the empty-string default.
            hint = ta.getString(1);
        } catch (Exception exception) {
        } finally {
            ta.recycle();
        }
        initView(context);
    }

    public FxSearchView(Context context) {
        this(context, null);
    }

    public FxSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initView(Context context) {
        // The bound fields are usable only after bind, so the listeners and setters must follow
        // it.
        LayoutInflater.from(context).inflate(R.layout.layout_search_view, this);
        ButterKnife.bind(this);
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null) {
                    searchListener.onCancel();
                }
            }
        });
        // This takes the edit field's single text-listener slot, so setting another listener on
        // edtSearch would stop the search callbacks.
        edtSearch.setOnTextChangeListner(new ClipEditText.TextChangeListener() {
            @Override
            public void onTextChange(String str) {
                if (searchListener != null) {
                    searchListener.onTextChange(str);
                }
            }
        });
        setHint(hint)
                .setSearchBackground(backgroundColor)
                .setSearchTextColor(textColor)
                .setSearchTextSize(hintTextSize);
    }

    public FxSearchView setHint(String hint) {
        edtSearch.setHint(hint);
        return this;
    }

    public FxSearchView setSearchBackground(int color) {
        setBackgroundColor(color);
        return this;
    }

    public FxSearchView setSearchTextColor(int color) {
        edtSearch.setTextColor(color);
        return this;
    }

    public FxSearchView setSearchTextSize(int size) {
        // TextView.setTextSize(float) reads the value as sp, matching the conversion done in the
        // constructor.
        edtSearch.setTextSize(size);
        return this;
    }

    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(edtSearch);
    }
}
