/*
 * Lets the user pick a start and an end date in yyyy/MM/dd form and posts the pair back as one
 * comma-joined string. The incoming string comes from saved state or the launching intent and is
 * split on its comma to seed both dates; without a comma the dates fall back to 2000/01/01 and
 * today. One shared picker serves both cells: buildCalendar records which cell opened it in
 * selectingEndDate, and the picker's listener reads that flag to decide which date to overwrite.
 * Every change to either date then goes through updateConfirmButton, which enables the confirm
 * button only while the start is not after the end.
 */
package com.zalmevia.fx51desk.operation.date;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.TimeUtils;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择日期页面
 */
public class SelectDateActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.scv_start_date)
    SelectCellView scvStartDate;
    @BindView(R.id.scv_end_date)
    SelectCellView scvEndDate;
    @BindView(R.id.txt_reset)
    FxTextView txtReset;
    @BindView(R.id.txt_sure)
    FxTextView txtSure;

    /**
     * Built in initData only when a bundle exists, so every use checks it for null; it is released
     * and set to null in onDestroy.
     */
    private TimePickerView pickerView;

    /**
     * Caller-supplied tag that is echoed back in the posted event; the value 100 also selects the
     * 筛选 title.
     */
    private int source;
    /**
     * Raw comma-joined input, kept so onSaveInstanceState still has a value to write while either
     * date is null.
     */
    private String selectDate;
    private String startDate;
    private String endDate;
    /**
     * Set by buildCalendar each time a cell opens the picker and read by the picker's listener, so
     * it decides which of the two dates a picked value replaces.
     */
    private boolean selectingEndDate;

    /**
     * The bundle keys here must match those read in initData and written in onSaveInstanceState,
     * because one bundle shape serves both launch and restore. Example: newIntent(ctx,
     * "2020/01/01,2020/02/01", 100) opens with those two dates and the 筛选 title.
     */
    public static Intent newIntent(Context from, String selectDate, int source) {
        Intent intent = new Intent(from, SelectDateActivity.class);
        Bundle args = new Bundle();
        args.putString("selectDateString", selectDate) ;
        args.putInt("source", source);
        intent.putExtras(args);
        return intent;
    }

    @OnClick({R.id.txt_reset, R.id.txt_sure, R.id.scv_start_date, R.id.scv_end_date})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.scv_end_date:
                if (pickerView != null) {
                    // Passing true marks the end cell as the one being edited, so the next picked
                    // value goes to endDate.
                    pickerView.setDate(buildCalendar(endDate, true));
                    pickerView.e();
                }
                break;
            case R.id.scv_start_date:
                if (pickerView != null) {
                    pickerView.setDate(buildCalendar(startDate, false));
                    pickerView.e();
                }
                break;
            case R.id.txt_reset:
                // Reset spans from the picker's lower bound, 1970/01/01, to today. This differs
                // from the 2000/01/01 start that is used when no dates are passed in.
                startDate = "1970/01/01";
                endDate = TimeUtils.format(new Date(), "yyyy/MM/dd");
                scvStartDate.setContent(startDate);
                scvEndDate.setContent(endDate);
                updateConfirmButton();
                break;
            case R.id.txt_sure:
                // Posts a value such as "2020/01/01,2020/02/01" with the source tag. The button is
                // enabled only for an ordered pair.
                String selectDate = startDate + "," + endDate;
                EventBus.getDefault().post(new ParamBeans.StringIntParams(selectDate, source));
                onBackPressed();
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_select_date, null);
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
            }
        });

        // Falling back to the intent extras lets one path handle both a fresh launch and a
        // restore, since both bundles use the same keys.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {
            selectDate = savedInstanceState.getString("selectDateString");
            source = savedInstanceState.getInt("source");
            String title = source == 100 ? "筛选" : "选择时间";
            titleBar.setTitle(title);

            // Input such as "2020/01/01,2020/02/01" splits into a start and an end; anything
            // without a comma falls back to 2000/01/01 through today.
            if (!TextUtils.isEmpty(selectDate) && selectDate.contains(",")) {
                String[] times = selectDate.split(",");
                startDate = times[0];
                endDate = times[1];
            } else {
                startDate = "2000/01/01";
                endDate = TimeUtils.format(new Date(), "yyyy/MM/dd");
            }

            scvStartDate.setContent(startDate);
            scvEndDate.setContent(endDate);
            updateConfirmButton();

            // The picker range runs from 1970/01/01 to today. Calendar months are zero-based, so
            // the parsed month 01 becomes 0.
            Calendar startCal = Calendar.getInstance();
            String[] startDates = "1970/01/01".split("/");
            startCal.set(Integer.parseInt(startDates[0]), Integer.parseInt(startDates[1]) - 1,
                    Integer.parseInt(startDates[2]));

            Calendar endCal = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();
            endCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

            // The setType flags turn on only the year, month and day columns, and every label is
            // left blank.
            pickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The picked Date is formatted back to yyyy/MM/dd so stored dates keep the
                    // format that buildCalendar and updateConfirmButton parse.
                    if (selectingEndDate) {
                        endDate = TimeUtils.format(date, "yyyy/MM/dd");
                        scvEndDate.setContent(endDate);
                    } else {
                        startDate = TimeUtils.format(date, "yyyy/MM/dd");
                        scvStartDate.setContent(startDate);
                    }

                    updateConfirmButton();
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "")
                    .a(ResourceUtils.getColor(R.color.main_red_color)).setRangDate(startCal, endCal).build();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current pair in the same comma form that initData splits, so a restore resumes
        // the user's edits; if either date is null, the original input is written instead.
        outState.putString("selectDateString", startDate != null && endDate != null
                ? startDate + "," + endDate : selectDate);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (pickerView != null) {
            pickerView.g();
            // Clearing the reference makes the null checks in onViewClick skip the picker after
            // destruction.
            pickerView = null;
        }
        super.onDestroy();
    }

    /**
     * Turns a yyyy/MM/dd string into a Calendar for the picker and also records which cell is
     * being edited. Example: "2021/03/05" gives year 2021, month index 2 and day 5.
     */
    private Calendar buildCalendar(String selectDate, boolean isEndDate) {
        selectingEndDate = isEndDate;
        Calendar calendar = Calendar.getInstance();

        if (!TextUtils.isEmpty(selectDate) && selectDate.contains("/")
                && selectDate.split("/").length == 3) {
            String[] dates = selectDate.split("/");
            calendar.set(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1,
                    Integer.parseInt(dates[2]));
        } else {
            // Fallback when the text is not three slash-separated parts. End gets today and start
            // gets 2000/01/01.
            if (selectingEndDate) {
                Calendar cal = Calendar.getInstance();
                calendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
            } else {
                String[] dates = "2000/01/01".split("/");
                calendar.set(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1,
                        Integer.parseInt(dates[2]));
            }
        }
        return calendar;
    }

    /**
     * Disables confirm when either date is missing or the start is later than the end; equal dates
     * stay valid. Example: a start of 2020/02/01 and an end of 2020/01/31 give the start more
     * millis than the end, so the button turns off.
     */
    private void updateConfirmButton() {
        boolean invalid = (startDate == null || endDate == null) ||
                (TimeUtils.parseMillis(startDate, "yyyy/MM/dd") > TimeUtils.parseMillis(endDate, "yyyy/MM/dd"));
        txtSure.setEnabled(!invalid);
    }
}
