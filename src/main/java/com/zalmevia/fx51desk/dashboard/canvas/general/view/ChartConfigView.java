/*
 * Shows one labelled line of chart configuration, a gray title followed by content, and offers a
 * detail screen when the text does not fit. setChartConfigDetailText turns a list of filter
 * constraints into one string separated by ； and hands it to setCondition with a fixed title.
 * setCondition renders the text and reacts to FxTextView's over-line callback, either showing the
 * see-more icon and making the whole view open ChartConfigInfoDetailActivity, or hiding the icon
 * and removing that click.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ListJoiner;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartConfigInfoDetailActivity;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.SpanBuilder;

import java.util.ArrayList;

/**
 * description：配置信息展示VIEW
 */
public class ChartConfigView extends LinearLayout {

    @BindView(R.id.txt_chart_condition)
    FxTextView txtChartCondition;
    @BindView(R.id.img_see_more)
    ImageView imgSeeMore;

    public ChartConfigView(Context context) {
        this(context, null);
    }

    public ChartConfigView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartConfigView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.layout_chart_config_view, this);
        // bind(this) uses the view as both target and source, so it has to follow the inflate.
        ButterKnife.bind(this);
        setOrientation(HORIZONTAL);
    }

    public void setCondition(final String title, final String content) {
        // Four spaces separate title and content; only the title span is colored gray.
        txtChartCondition.setText(new SpanBuilder(title).setForegroundColor(ResourceUtils.getColor(R.color.textcolor_gray))
                .append("    " + content)
                .build());
        // Each call replaces the previous over-line listener, so the title and content captured
        // for the detail screen come from the latest call.
        txtChartCondition.setOnOverLineChangedListener(new FxTextView.OnOverLineChangedListener() {
            @Override
            public void onOverLineChanged(boolean overLined) {
                if (overLined) {
                    imgSeeMore.setVisibility(VISIBLE);
                    // The whole view, not just the icon, becomes the tap target; it opens the
                    // detail activity with the full title and content.
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getContext().startActivity(ChartConfigInfoDetailActivity.createIntent(getContext(), title, content));
                        }
                    });
                } else {
                    imgSeeMore.setVisibility(GONE);
                    // Clearing the listener stops taps from opening the detail screen once the
                    // text fits.
                    setOnClickListener(null);
                }
            }
        });
    }

    /**
     * 过滤器显示信息
     */
    public void setChartConfigDetailText(ArrayList<ConstraintInfo> mChartConstrain) {
        //过滤器
        StringBuilder cons = new StringBuilder();
        if (CollectionUtils.isNotEmpty(mChartConstrain)) {
            for (ConstraintInfo mConstraintInfo : mChartConstrain) {
                String value;
                // Text columns are joined with the enumeration comma 、, all others with a plain
                // comma.
                if ("varchar".equals(mConstraintInfo.col_type)) {
                    value = ListJoiner.join(mConstraintInfo.value, "、");
                } else {
                    value = ListJoiner.join(mConstraintInfo.value, ",");
                }
                // When the condition equals the second entry of dateConditionTypes, the value goes
                // through recentDaysLabel and no condition label is added.
                if (ChartConfigUtils.dateConditionTypes[1].equals(mConstraintInfo.cond)) {
                    cons.append(mConstraintInfo.col_desc)
                            .append(ChartConfigUtils.recentDaysLabel(value))
                            .append("；");
                } else {
                    // Each constraint becomes description, condition label and value, ended with
                    // ；. Example: two constraints give d1 c1 v1；d2 c2 v2； before trimming.
                    cons.append(mConstraintInfo.col_desc)
                            .append(ChartConfigUtils.conditionToLabel(mConstraintInfo.cond))
                            .append(value)
                            .append("；");
                }
            }

            if (!TextUtils.isEmpty(cons.toString())) {
                // Drops only the last character, the trailing ；, so the example becomes d1 c1
                // v1；d2 c2 v2.
                cons = new StringBuilder(cons.substring(0, cons.length() - 1));
            }
        }
        // A null or empty list, or one that yields no text, shows 未设置 in place of the content.
        setCondition("过滤器", TextUtils.isEmpty(cons.toString()) ? "未设置" : cons.toString());
    }
}
