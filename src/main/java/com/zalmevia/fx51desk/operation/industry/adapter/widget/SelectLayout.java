/*
 * Shows one TradeDetailInfo's options as a three-column grid of tappable labels in single-select
 * or multi-select mode. It keeps the info's checkedOptions (comma-joined ids) and
 * checkedOptionsPageName (comma-joined names) in step with the taps. bindDetailInfo marks the
 * options already named in checkedOptions, then builds and installs an adapter over the list. Each
 * tap flips isChecked flags and then rebuilds both strings through updateCheckedOptions. When the
 * info has options, the list used is the info's own, so the flags land on the caller's beans.
 */
package com.zalmevia.fx51desk.operation.industry.adapter.widget;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.FullyGridLayoutManager;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.operation.industry.bean.TradeDetailInfo;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectLayout extends RelativeLayout {

    private RecyclerView recyclerView;
    private Context context;
    private CommonAdapter adapter;
    private TradeDetailInfo detailInfo;
    private List<TradeDetailInfo.OptionsBean> options;
    private boolean multiSelect;

    public SelectLayout(Context context) {
        this(context, null);
    }

    public SelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds the grid in code rather than from a layout: full width, with the height wrapping its
     * rows.
     */
    private void initView(Context context) {
        this.context = context;
        recyclerView = new RecyclerView(this.context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this.context, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(recyclerView);
    }

    /**
     * Binds in single-select mode.
     */
    public void setTradeDetailInfo(TradeDetailInfo info) {
        bindDetailInfo(info, false);
    }

    public void bindDetailInfo(TradeDetailInfo info, boolean multiSelect) {
        this.detailInfo = info;
        this.multiSelect = multiSelect;
        if (CollectionUtils.isNotEmpty(detailInfo)) {
            if (CollectionUtils.isNotEmpty(detailInfo.options)) {
                options = info.options;
            } else {
                options = new ArrayList<TradeDetailInfo.OptionsBean>();
            }
            // Runs before the adapter is built, so the first draw already shows the saved checks.
            setOptionBeanChecked(info.checkedOptions);
            // A new adapter is created on every bind and replaces the previous one on the grid.
            adapter = new CommonAdapter<TradeDetailInfo.OptionsBean>(this.context, R.layout.item_industry_detail_options, options) {
                @Override
                protected void convert(ViewHolder holder, final TradeDetailInfo.OptionsBean optionsBean, final int position) {
                    FxTextView editText = (FxTextView) holder.getView(R.id.txt_option);
                    holder.setText(R.id.txt_option, optionsBean.dis_name);
                    editText.setTextColor(optionsBean.isChecked ? ResourceUtils.getColor(R.color.main_red_color) : ResourceUtils.getColor(R.color.gray_787878));
                    editText.setBackgroundResource(optionsBean.isChecked ? R.drawable.shape_industry_select_textview : R.drawable.shape_industry_textview);
                    // The position is stored as a tag and read back at click time, then checked
                    // against the current list size.
                    editText.setTag(position);
                    editText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag();
                            if (CollectionUtils.isNotEmpty(options) && options.size() > position) {
                                TradeDetailInfo.OptionsBean optionsBean = options.get(position);
                                // Multi-select toggles only the tapped item; single-select either
                                // unchecks the tapped item or clears all checks and checks it,
                                // refreshing the whole grid.
                                if (SelectLayout.this.multiSelect) {
                                    optionsBean.isChecked = !optionsBean.isChecked;
                                    adapter.notifyItemChanged(position);
                                } else {
                                    if (optionsBean.isChecked) {
                                        optionsBean.isChecked = false;
                                        adapter.notifyItemChanged(position);
                                    } else {
                                        for (TradeDetailInfo.OptionsBean bean : options) {
                                            bean.isChecked = false;
                                        }
                                        optionsBean.isChecked = true;
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                updateCheckedOptions();
                            }
                        }
                    });

                }
            };
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Collects the checked options in list order and drops the trailing comma, e.g. checked ids 3
     * and 7 named A and B give "3,7" and "A,B"; with nothing checked, both strings become empty.
     */
    private void updateCheckedOptions() {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();

        for (int i = 0; i < options.size(); i++) {
            TradeDetailInfo.OptionsBean optionsBean = options.get(i);
            if (optionsBean.isChecked) {
                ids.append(optionsBean.id).append(",");
                names.append(optionsBean.dis_name).append(",");
            }
        }
        ids = TextUtils.isEmpty(ids.toString()) ? ids : new StringBuilder(ids.substring(0, ids.length() - 1));
        names = TextUtils.isEmpty(names.toString()) ? names : new StringBuilder(names.substring(0, names.length() - 1));
        detailInfo.checkedOptions = ids.toString();
        detailInfo.checkedOptionsPageName = names.toString();
    }

    /**
     * Checks every option whose id, as a string, equals one of the comma-separated ids; it only
     * sets flags, so options already checked stay checked, and an empty string leaves both the
     * flags and detailInfo's strings untouched.
     */
    private void setOptionBeanChecked(String checkedOptions) {
        if (!TextUtils.isEmpty(checkedOptions)) {
            String[] ids = checkedOptions.split(",");
            for (TradeDetailInfo.OptionsBean optionsBean : options) {
                for (String id : ids) {
                    if (id.equals(String.valueOf(optionsBean.id))) {
                        optionsBean.isChecked = true;
                    }
                }
            }
            updateCheckedOptions();
        }
    }

}
