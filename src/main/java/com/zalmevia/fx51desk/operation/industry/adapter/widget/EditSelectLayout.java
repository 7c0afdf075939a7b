/*
 * Lets the user pick a numeric or year range for one TradeDetailInfo, either by typing a start and
 * end value or by tapping one preset option in a three-column grid. setTradeDetailInfo works out
 * the allowed bounds from the info, fills both fields and the grid, then attaches the two text
 * watchers. Typed edits and option taps both end in updateCheckedText, which writes the chosen
 * range back into that same info object. startValue and endValue mirror the two fields and are
 * read by both watchers, so each field's bounds check depends on the other field's current value.
 */
package com.zalmevia.fx51desk.operation.industry.adapter.widget;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.FullyGridLayoutManager;
import com.zalmevia.fx51desk.common.widget.FxEditText;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.operation.industry.bean.TradeDetailInfo;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.RegexUtils;
import com.vinpin.commonutils.ResourceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditSelectLayout extends RelativeLayout {
    private CommonAdapter adapter;
    private FxEditText startEdit, endEdit;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<TradeDetailInfo.OptionsBean> options = new ArrayList<>();
    private TradeDetailInfo detailInfo;
    /**
     * Allowed bounds from the info plus the current range; reset zeroes all four before a new info
     * is bound.
     */
    private long minValue, maxValue, startValue, endValue;

    /**
     * Optional; every call site checks it for null before reporting a limit.
     */
    private InputNumberListener inputListener;

    public void setOnInputNumberListener(InputNumberListener listener) {
        this.inputListener = listener;
    }

    /**
     * Receives the limit a typed value crossed so the host can react; the watchers only change the
     * stored value and do not rewrite the field text.
     */
    public interface InputNumberListener {
        void onLowerLimit(long lowerLimit);

        void onUpperLimit(long upperLimit);
    }


    /**
     * Attached only after setTradeDetailInfo has filled the fields, so only later edits reach it.
     */
    private TextWatcher startWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            // An empty field counts as 0, which falls under the lower bound whenever minValue is
            // above 0.
            long start = TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
            // Below minValue the stored start becomes minValue, e.g. min 10 and typed 5 gives
            // startValue 10 and onLowerLimit(10).
            if (start < minValue) {
                startValue = minValue;
                if (inputListener != null) inputListener.onLowerLimit(minValue);
            } else if (start > endValue) {
                startValue = minValue;
                if (inputListener != null) inputListener.onUpperLimit(endValue);
            } else {
                startValue = start;
            }
            // Runs on every edit, including the setText calls made by applyOption while the
            // watcher is attached.
            updateCheckedText();
        }
    };

    private TextWatcher endWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            // An empty end counts as 0 and, when startValue is above 0, lands in the second branch
            // below.
            long end = TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
            // Above maxValue the stored end becomes maxValue, e.g. max 100 and typed 150 gives
            // endValue 100 and onUpperLimit(100).
            if (end > maxValue) {
                endValue = maxValue;
                if (inputListener != null) inputListener.onUpperLimit(maxValue);
            } else if (end < startValue) {
                endValue = maxValue;
                if (inputListener != null) inputListener.onLowerLimit(startValue);
            } else {
                endValue = end;
            }
            updateCheckedText();
        }
    };

    public EditSelectLayout(Context context) {
        this(context, null);
    }

    public EditSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and looks up the grid and both inputs, which every later
     * method uses.
     */
    public EditSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.layout_industry_detail_edit_select, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_number);
        startEdit = (FxEditText) view.findViewById(R.id.et_start);
        endEdit = (FxEditText) view.findViewById(R.id.et_end);
    }

    /**
     * The watchers are removed so that the setText calls made while binding a new info do not
     * reach them before the bounds and initial text are in place.
     */
    private void reset() {
        minValue = 0;
        maxValue = 0;
        startValue = 0;
        endValue = 0;
        detailInfo = null;
        startEdit.removeTextChangedListener(startWatcher);
        endEdit.removeTextChangedListener(endWatcher);
        if (CollectionUtils.isNotEmpty(options)) {
            options.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    public void setTradeDetailInfo(TradeDetailInfo info) {
        reset();
        this.detailInfo = info;
        if (CollectionUtils.isNotEmpty(detailInfo)) {
            // A negative minimum is clamped to 0.
            minValue = info.min < 0 ? 0 : info.min;
            // For any type other than these two, maxValue stays 0 from reset; for "year" a max of
            // "now" means the current calendar year, and a non-numeric max also leaves 0.
            switch (info.type) {
                case "number":
                    maxValue = RegexUtils.isNumeric(info.max) ? Long.parseLong(info.max) : 0;
                    break;
                case "year":
                    if ("now".equals(info.max)) {
                        maxValue = Calendar.getInstance().get(Calendar.YEAR);
                    } else if (RegexUtils.isNumeric(info.max)) {
                        maxValue = Long.parseLong(info.max);
                    }
                    break;
            }

            // A saved range is used only when checkedOptions has exactly two comma-separated
            // parts, and it is clamped into the bounds, e.g. "5,200" with bounds 10..100 fills 10
            // and 100; otherwise the fields show the full bounds.
            if (TextUtils.isEmpty(info.checkedOptions) || info.checkedOptions.split(",").length != 2) {
                setEtStartInput(minValue);
                setEtEndInput(maxValue);
            } else {
                String[] split = info.checkedOptions.split(",");
                long start = Long.parseLong(split[0]);
                long end = Long.parseLong(split[1]);
                setEtStartInput(start < minValue ? minValue : start);
                setEtEndInput(end > maxValue ? maxValue : end);
            }
            setRecyclerViewData(info.options);
            // The watchers are added last, so the initial fill above does not run
            // updateCheckedText.
            startEdit.addTextChangedListener(startWatcher);
            endEdit.addTextChangedListener(endWatcher);
        }
    }

    private void setRecyclerViewData(List<TradeDetailInfo.OptionsBean> data) {
        if (CollectionUtils.isNotEmpty(options)) options.clear();
        if (CollectionUtils.isNotEmpty(data)) options.addAll(data);
        // The adapter, click listener and layout manager are set up on the first call only; later
        // calls just refresh the grid with the refilled list.
        if (adapter == null) {
            adapter = new CommonAdapter<TradeDetailInfo.OptionsBean>(getContext(), R.layout.item_industry_detail_options, options) {
                @Override
                protected void convert(ViewHolder holder, TradeDetailInfo.OptionsBean optionsBean, int position) {
                    FxTextView editText = (FxTextView) holder.getView(R.id.txt_option);
                    editText.setText(optionsBean.dis_name);
                    editText.setTextColor(optionsBean.isChecked ? ResourceUtils.getColor(R.color.main_red_color) : ResourceUtils.getColor(R.color.gray_787878));
                    editText.setBackgroundResource(optionsBean.isChecked ? R.drawable.shape_industry_select_textview : R.drawable.shape_industry_textview);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // Ignores a position past the end of the current list.
                    if (CollectionUtils.isNotEmpty(options) && options.size() > position) {
                        TradeDetailInfo.OptionsBean optionsBean = options.get(position);

                        // Single choice: tapping the checked option unchecks it and restores the
                        // full bounds, while tapping another clears every check, checks this one
                        // and applies its range, which is why the whole grid is refreshed.
                        if (optionsBean.isChecked) {
                            optionsBean.isChecked = false;
                            applyOption(null);
                            adapter.notifyItemChanged(position);
                        } else {
                            for (TradeDetailInfo.OptionsBean bean : options) {
                                if (bean.isChecked) bean.isChecked = false;
                            }
                            optionsBean.isChecked = true;
                            applyOption(optionsBean);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new FullyGridLayoutManager(getContext(), 3));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else adapter.notifyDataSetChanged();
    }

    /**
     * Turns an option's values string into a range and writes it into both fields; null means the
     * full bounds, and an empty values string leaves the fields unchanged.
     */
    private void applyOption(TradeDetailInfo.OptionsBean option) {
        if (option == null) {
            setEtStartInput(minValue);
            setEtEndInput(maxValue);
        } else {
            String values = option.values;
            if (!TextUtils.isEmpty(values)) {
                long optionStart = 0, optionEnd = 0;
                if (values.contains("y")) {
                    /* 带 y 的值表示相对最大值向前的偏移量 */
                    values = values.substring(1, values.length());
                    String[] split = values.split(",");
                    if (split.length == 1) {
                        long start = Long.parseLong(split[0]);
                        optionStart = minValue;
                        optionEnd = maxValue - start;
                    } else if (split.length == 2) {
                        optionStart = maxValue - Long.parseLong(split[1]);
                        optionEnd = maxValue - Long.parseLong(split[0]);
                    } else {
                        optionStart = minValue;
                        optionEnd = maxValue;
                    }
                } else {
                    // Plain values are absolute bounds, and a non-numeric side falls back to the
                    // matching limit: "10,20" gives 10..20, while "10,x" gives 10..maxValue.
                    String[] split = values.split(",");
                    if (split.length == 2) {
                        optionStart = RegexUtils.isNumeric(split[0]) ? Long.parseLong(split[0]) : minValue;
                        optionEnd = RegexUtils.isNumeric(split[1]) ? Long.parseLong(split[1]) : maxValue;
                    } else {
                        optionStart = minValue;
                        optionEnd = maxValue;
                    }
                }
                // endValue is set before the start field changes because the attached start
                // watcher compares the new start against endValue, so it must already see this
                // option's end rather than the previous one.
                endValue = optionEnd < 0 ? 0 : optionEnd;
                setEtStartInput(optionStart);
                setEtEndInput(optionEnd);
            }
        }
    }

    /**
     * Stores the value clamped at 0 and shows it, then moves the cursor to the end if the field is
     * focused so typing continues after the new text.
     */
    private void setEtStartInput(long startInput) {
        startValue = startInput < 0 ? 0 : startInput;
        startEdit.setText(String.valueOf(startValue));
        if (startEdit.hasFocus()) {
            String text = startEdit.getText().toString();
            if (!TextUtils.isEmpty(text)) startEdit.setSelection(text.length());
        }
    }

    /**
     * Same steps as setEtStartInput, applied to the end field and endValue.
     */
    private void setEtEndInput(long endInput) {
        endValue = endInput < 0 ? 0 : endInput;
        endEdit.setText(String.valueOf(endValue));
        if (endEdit.hasFocus()) {
            String text = endEdit.getText().toString();
            if (!TextUtils.isEmpty(text)) endEdit.setSelection(text.length());
        }
    }

    /**
     * Writes the current range into detailInfo: the full min..max range becomes empty strings, and
     * any other range becomes "start,end" plus a label, e.g. 3 and 8 give "3,8" and "3～8" followed
     * by the unit, or "(年)" for years.
     */
    private void updateCheckedText() {
        if (startValue == minValue && endValue == maxValue) {
            detailInfo.checkedOptions = "";
            detailInfo.checkedOptionsPageName = "";
        } else {
            detailInfo.checkedOptions = startValue + "," + endValue;
            if ("year".equals(detailInfo.type))
                detailInfo.checkedOptionsPageName = startValue + "～" + endValue + "(年)";
            else
                detailInfo.checkedOptionsPageName = startValue + "～" + endValue + (TextUtils.isEmpty(detailInfo.unit) ? "" : detailInfo.unit);
        }
    }

}
