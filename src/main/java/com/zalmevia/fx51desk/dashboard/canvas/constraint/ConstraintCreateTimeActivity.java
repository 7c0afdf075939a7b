/*
 * Lets the user edit a date constraint in one of two modes, then posts the edited ConstraintInfo
 * on the EventBus and closes. The absolute mode takes a start and end date; the relative mode
 * takes a choice of the last 7, 30, 90 or 365 days. initData reads the constraint, position and
 * source from saved state or the launching intent, picks the mode from constraintInfo.cond,
 * prefills both dates and the relative list, and builds one date picker shared by both date cells.
 * The editingEnd flag is set by buildCalendar before the picker opens, and the picker callback
 * reads it to know which date to overwrite. Any change to the mode, the dates or the relative
 * choice re-runs updateConfirmEnabled, which gates the confirm button that calls submitResult.
 */
package com.zalmevia.fx51desk.dashboard.canvas.constraint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.RelativeTimeInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ConstraintCreateTimeActivity extends BaseActivity {
    /**
     * Relative choices in days; the first entry is also the value submitResult writes when no row
     * is checked.
     */
    private static final int[] dayOptions = new int[]{7, 30, 90, 365};
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.grp_time)
    RadioGroup grpTime;
    @BindView(R.id.ll_absolute)
    LinearLayout llAbsolute;
    @BindView(R.id.scv_start_date)
    SelectCellView scvStartDate;
    @BindView(R.id.scv_end_date)
    SelectCellView scvEndDate;
    @BindView(R.id.ll_relative)
    LinearLayout llRelative;
    @BindView(R.id.rcy_time)
    RecyclerView recyclerView;
    private CommonAdapter<RelativeTimeInfo> relativeAdapter;
    private ArrayList<RelativeTimeInfo> relativeTimes;
    private TimePickerView datePicker;
    /**
     * True while the end date is being picked; set in buildCalendar and read by the picker
     * callback.
     */
    private boolean editingEnd;
    /**
     * Index sent back with the result; it is -1 when the activity was launched through
     * createIntent, which stores no position.
     */
    private int position;
    private int source;
    private ConstraintInfo constraintInfo;
    /**
     * Only a starting value; initData overwrites it from constraintInfo.cond.
     */
    private boolean absoluteMode = true;
    /**
     * Dates are kept as yyyy/MM/dd text, the same form in which they are shown, parsed and
     * submitted.
     */
    private String startDate;
    private String endDate;

    /**
     * Builds the launch intent for a constraint with no list position, so initData reads the
     * position as -1.
     */
    public static Intent createIntent(Context from, ConstraintInfo constraintInfo, int source) {
        Intent intent = new Intent(from, ConstraintCreateTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("constraintInfo", constraintInfo);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as createIntent, but also stores the position that is echoed back in
     * ConstraintRangeParams.
     */
    public static Intent createIntentWithPosition(Context from, ConstraintInfo constraintInfo, int position, int source) {
        Intent intent = new Intent(from, ConstraintCreateTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("constraintInfo", constraintInfo);
        bundle.putInt("position", position);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Both date cells open the same picker; buildCalendar preloads the current value and records
     * which end is being edited, so it must run before the picker is shown.
     */
    @OnClick({R.id.scv_start_date, R.id.scv_end_date})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.scv_start_date: {
                if (datePicker != null) {
                    datePicker.setDate(buildCalendar(startDate, false));
                    datePicker.e();
                }
                break;
            }
            case R.id.scv_end_date: {
                if (datePicker != null) {
                    datePicker.setDate(buildCalendar(endDate, true));
                    datePicker.e();
                }
                break;
            }
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_constraint_create_time, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                submitResult();
            }
        });
        // Confirm starts disabled; updateConfirmEnabled turns it on once the inputs are valid.
        titleBar.setRightButtonEnable(false);

        grpTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                switch (id) {
                    case R.id.rdoBtn_absolute: {
                        setAbsoluteMode(true);
                        break;
                    }
                    case R.id.rdoBtn_relative: {
                        setAbsoluteMode(false);
                        break;
                    }
                }
            }
        });

        // A fresh launch has no saved state, so the intent extras are read under the same keys
        // that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {
            constraintInfo = savedInstanceState.getParcelable("constraintInfo");
            position = savedInstanceState.getInt("position", -1);
            source = savedInstanceState.getInt("source");
            titleBar.setTitle(constraintInfo.col_desc);
            relativeTimes = relativeTimes == null ? new ArrayList<RelativeTimeInfo>() : relativeTimes;

            if (constraintInfo != null) {
                // Absolute mode is chosen only when cond equals the first date condition type; any
                // other value, including null, opens relative mode.
                absoluteMode = ChartConfigUtils.dateConditionTypes[0].equals(constraintInfo.cond);
            }

            // check radio Button
            grpTime.check(absoluteMode ? R.id.rdoBtn_absolute : R.id.rdoBtn_relative);

            // build history time inforamtion
            if (CollectionUtils.isNotEmpty(relativeTimes)) {
                // The list has just been created empty on a first pass, so this clear only matters
                // if it already held options.
                relativeTimes.clear();
            }

            // Adds one row per day option. In relative mode, the row whose day equals the first
            // stored value is checked; for example, a value of ["30"] checks the 30-day row and
            // leaves the other three unchecked.
            for (int day : dayOptions) {
                final RelativeTimeInfo info = new RelativeTimeInfo();
                info.id = day;

                if (!absoluteMode && CollectionUtils.isNotEmpty(constraintInfo.value)) {
                    // judge history time value contains day or not
                    boolean checked = String.valueOf(day).equals(constraintInfo.value.get(0));
                    if (checked) {
                        info.checked = true;
                    }
                }
                relativeTimes.add(info);
            }

            setupRelativeList(relativeTimes);
            // Two or more stored values mean an absolute range saved earlier. A relative
            // constraint stores a single day count, so it takes the defaults instead: 2000/01/01
            // through today.
            if (constraintInfo != null && constraintInfo.value != null && constraintInfo.value.size() > 1) {
                startDate = constraintInfo.value.get(0);
                endDate = constraintInfo.value.get(1);
            } else {
                startDate = "2000/01/01";
                endDate = TimeUtils.format(new Date(), "yyyy/MM/dd");
            }

            scvStartDate.setContent(startDate);
            scvEndDate.setContent(endDate);

            // Runs again now that the dates and the list are filled, because the radio check above
            // evaluated the inputs before they were set.
            updateConfirmEnabled();

            // time ranges
            Calendar startTime = Calendar.getInstance();
            // Lower bound for the picker; the month is made zero-based for Calendar, so "01"
            // becomes January.
            String minTime = "1970/01/01";
            String[] dateSplit = minTime.split("/");
            startTime.set(Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1]) - 1, Integer.parseInt(dateSplit[2]));

            Calendar endTime = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            // The upper bound passed to setRangDate is today's year, month and day.
            endTime.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            datePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {

                    // editingEnd was set by buildCalendar when the cell was tapped, so only the
                    // tapped date is replaced.
                    if (editingEnd) {
                        endDate = TimeUtils.format(date, "yyyy/MM/dd");
                        scvEndDate.setContent(endDate);
                    } else {
                        startDate = TimeUtils.format(date, "yyyy/MM/dd");
                        scvStartDate.setContent(startDate);
                    }

                    updateConfirmEnabled();
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("", "", "", "", "", "")
                    .a(ResourceUtils.getColor(R.color.main_red_color))
                    .setRangDate(startTime, endTime)
                    .build();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the incoming constraint, position and source are saved; the mode, dates and
        // relative choice are rebuilt from constraintInfo when initData runs again.
        outState.putParcelable("constraintInfo", constraintInfo);
        outState.putInt("position", position);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the picker and the list before super.onDestroy(); nulling datePicker makes the
        // null checks in onViewClick skip it.
        if (datePicker != null) {
            datePicker.g();
            datePicker = null;
        }
        if (relativeTimes != null) {
            relativeTimes.clear();
            relativeTimes = null;
        }

        relativeAdapter = null;
        super.onDestroy();
    }

    /**
     * Uses INVISIBLE, so the hidden panel keeps its layout space. The confirm state is recomputed
     * because each mode has its own validity rule.
     */
    private void setAbsoluteMode(boolean isAbsolute) {
        absoluteMode = isAbsolute;
        // toggle visibility
        llAbsolute.setVisibility(isAbsolute ? View.VISIBLE : View.INVISIBLE);
        llRelative.setVisibility(!isAbsolute ? View.VISIBLE : View.INVISIBLE);
        updateConfirmEnabled();
    }

    /**
     * Records which date is being edited and returns the calendar to preload. A yyyy/MM/dd value
     * is split and its month made zero-based. Any other value falls back to a fixed default: one
     * in the current month for the end date, or 2000/01/01 for the start.
     */
    private Calendar buildCalendar(String editValue, boolean editEnd) {
        editingEnd = editEnd;
        Calendar selectedCalendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(editValue) && editValue.contains("/") && editValue.split("/").length == 3) {
            String[] dateSplit = editValue.split("/");
            selectedCalendar.set(Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1]) - 1, Integer.parseInt(dateSplit[2]));
        } else if (editingEnd) {
            Calendar now = Calendar.getInstance();
            selectedCalendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 5);
        } else {
            String minTime = "2000/01/01";
            String[] dateSplit = minTime.split("/");
            selectedCalendar.set(Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1]) - 1, Integer.parseInt(dateSplit[2]));
        }

        return selectedCalendar;
    }

    /**
     * Builds the adapter on the first call only; later calls just refresh it from the same list.
     */
    private void setupRelativeList(final ArrayList<RelativeTimeInfo> data) {
        if (relativeAdapter == null) {
            relativeAdapter = new CommonAdapter<RelativeTimeInfo>(context, R.layout.item_report_select_listview, data) {
                @Override
                protected void convert(ViewHolder holder, RelativeTimeInfo s, int position) {
                    // The row label is built from the day count, and the check mark follows
                    // info.checked.
                    holder.setText(R.id.txt_name, "近" + s.id + "天");
                    holder.setVisible(R.id.img_red_gou, s.checked);
                }
            };

            relativeAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Clicking an already-checked row does nothing. Clicking another row unchecks
                    // every row first, so after any click only the clicked row is checked. Confirm
                    // is enabled directly here rather than through updateConfirmEnabled.
                    if (CollectionUtils.isNotEmpty(data) && data.size() > position) {
                        RelativeTimeInfo info = data.get(position);
                        if (!info.checked) {
                            for (RelativeTimeInfo option : data) {
                                option.checked = false;
                            }

                            info.checked = true;
                            relativeAdapter.notifyDataSetChanged();
                            titleBar.setRightButtonEnable(true);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(relativeAdapter);
        } else {
            relativeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Absolute mode needs both dates, with the start not after the end (equal dates pass).
     * Relative mode needs at least one checked row.
     */
    private void updateConfirmEnabled() {
        boolean enable = false;
        if (absoluteMode) {
            // 检查开始结束时间
            if (startDate != null && endDate != null) {
                long start = TimeUtils.parseMillis(startDate, "yyyy/MM/dd");
                long end = TimeUtils.parseMillis(endDate, "yyyy/MM/dd");
                if (start <= end) {
                    enable = true;
                }
            }
        } else {
            // 检查近 n 天
            if (CollectionUtils.isNotEmpty(relativeTimes)) {
                for (RelativeTimeInfo info : relativeTimes) {
                    if (info.checked) {
                        enable = true;
                    }
                }
            }
        }

        titleBar.setRightButtonEnable(enable);
    }

    private void submitResult() {
        // Reuses or creates the value list and empties it, so old values are never mixed with the
        // new ones.
        if (constraintInfo.value == null) {
            constraintInfo.value = new ArrayList<>();
        } else {
            constraintInfo.value.clear();
        }

        if (absoluteMode) {

            constraintInfo.cond = ChartConfigUtils.dateConditionTypes[0];
            constraintInfo.value.add(startDate);
            constraintInfo.value.add(endDate);
        } else {
            constraintInfo.cond = ChartConfigUtils.dateConditionTypes[1];
            // The last checked row wins; with none checked, the value is 7, from dayOptions[0].
            // For example, checking the 90 row gives a value of ["90"].
            int recentDays = dayOptions[0];
            for (RelativeTimeInfo info : relativeTimes) {
                recentDays = info.checked ? info.id : recentDays;
            }
            constraintInfo.value.add(String.valueOf(recentDays));
        }
        // Posts the edited constraint with the position and source it was opened with, then
        // closes.
        EventBus.getDefault().post(new ParamBeans.ConstraintRangeParams(constraintInfo, position, source));
        onBackPressed();
    }
}
