/*
 * Shows up to six key/value rows of ChartItem data under a two-column header. Every constructor
 * chains into initView, which inflates the row layout, lets ButterKnife fill the bound text fields
 * and sets both header titles. setChartListData then writes each row from the list by index.
 * buildValueText and buildKeyTitle turn one item into the row value text and the key header text.
 * Both rely on highlightColor, which initView reads once before any data can arrive.
 */
package com.zalmevia.fx51desk.common.customview.chart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.SpanBuilder;
import com.vinpin.commonutils.FormatUtils;
import com.evvarex.baselibrary.view.chart.bean.ChartItem;

import java.util.ArrayList;

public class ChartListView extends LinearLayout{

    /**
     * These fields stay non-private because ChartListView_ViewBinding assigns them directly. Each
     * must match an id in layout_chartlist_view, or the lookup throws while the view is being
     * constructed.
     */
    @BindView(R.id.txt_key_title)
    FxTextView txtKeyTitle;
    @BindView(R.id.txt_value_title)
    FxTextView txtValueTitle;
    @BindView(R.id.txt_key1)
    FxTextView txtKey1;
    @BindView(R.id.txt_value1)
    FxTextView txtValue1;
    @BindView(R.id.txt_key2)
    FxTextView txtKey2;
    @BindView(R.id.txt_value2)
    FxTextView txtValue2;
    @BindView(R.id.txt_key3)
    FxTextView txtKey3;
    @BindView(R.id.txt_value3)
    FxTextView txtValue3;
    @BindView(R.id.txt_key4)
    FxTextView txtKey4;
    @BindView(R.id.txt_value4)
    FxTextView txtValue4;
    @BindView(R.id.txt_key5)
    FxTextView txtKey5;
    @BindView(R.id.txt_value5)
    FxTextView txtValue5;
    @BindView(R.id.txt_key6)
    FxTextView txtKey6;
    @BindView(R.id.txt_value6)
    FxTextView txtValue6;


    /**
     * Colour for the first part of the value header and of each row value; it is read in initView
     * before any text is built.
     */
    private int highlightColor;
    private Context context;

    public ChartListView(Context context) {
        this(context, null);
    }

    public ChartListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attributes and style 0 here, so each instance goes
     * through initView exactly once.
     */
    public ChartListView(final Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){

        this.context = context;

        // View.inflate with this as root attaches the layout and returns this view itself, so the
        // bind call below fills ChartListView's own fields.
        View view = View.inflate(context, R.layout.layout_chartlist_view, this);
        ButterKnife.bind(view);

        highlightColor = ResourceUtils.getColor(R.color.main_red_color);

        txtKeyTitle.setText("年/月");
        // The value header is built in two parts, the first in highlightColor and the rest in the
        // default colour, in the same order buildValueText uses for each row.
        txtValueTitle.setText(new SpanBuilder("实际值").setForegroundColor(highlightColor).append("/预测值").build());
    }

    /**
     * Items past the sixth are ignored. Rows with no matching item are blanked. When CollectionUtils.isNotEmpty rejects
     * the list, all six rows are cleared, but the key header keeps its last text.
     */
    public void setChartListData(ArrayList<ChartItem> chartListData) {

        if(CollectionUtils.isNotEmpty(chartListData)){

            if(chartListData.size() > 0){
                // The key header is rebuilt from the first item's text only, so a first key
                // containing both 年 and 月 gives 年/月; later items never change it.
                txtKeyTitle.setText(buildKeyTitle(chartListData.get(0).text));
                txtKey1.setText(chartListData.get(0).text);
                txtValue1.setText(buildValueText(chartListData.get(0)));
            }else{
                txtKey1.setText("");
                txtValue1.setText("");
            }

            // Row n (1 to 6) is filled from index n-1 when the list is long enough and blanked
            // otherwise. A 3-item list fills rows 1 to 3 and clears rows 4 to 6 left over from an
            // earlier call.
            if(chartListData.size() > 1){
                txtKey2.setText(chartListData.get(1).text);
                txtValue2.setText(buildValueText(chartListData.get(1)));
            }else{
                txtKey2.setText("");
                txtValue2.setText("");
            }

            if(chartListData.size() > 2){
                txtKey3.setText(chartListData.get(2).text);
                txtValue3.setText(buildValueText(chartListData.get(2)));
            }else{
                txtKey3.setText("");
                txtValue3.setText("");
            }

            if(chartListData.size() > 3){
                txtKey4.setText(chartListData.get(3).text);
                txtValue4.setText(buildValueText(chartListData.get(3)));
            }else{
                txtKey4.setText("");
                txtValue4.setText("");
            }

            if(chartListData.size() > 4){
                txtKey5.setText(chartListData.get(4).text);
                txtValue5.setText(buildValueText(chartListData.get(4)));
            }else{
                txtKey5.setText("");
                txtValue5.setText("");
            }

            if(chartListData.size() > 5){
                txtKey6.setText(chartListData.get(5).text);
                txtValue6.setText(buildValueText(chartListData.get(5)));
            }else{
                txtKey6.setText("");
                txtValue6.setText("");
            }

        }else{
            txtKey1.setText("");
            txtValue1.setText("");
            txtKey2.setText("");
            txtValue2.setText("");
            txtKey3.setText("");
            txtValue3.setText("");
            txtKey4.setText("");
            txtValue4.setText("");
            txtKey5.setText("");
            txtValue5.setText("");
            txtKey6.setText("");
            txtValue6.setText("");
        }

    }

    /**
     * Builds the row value as first number, slash, second number. A negative axisYValue drops its
     * number and the slash, and a negative total drops the second number. For example, 8 and 10
     * give the formatted 8, "/", then the formatted 10; -1 and 10 give only the formatted 10; two
     * negatives give empty text.
     */
    private @NonNull SpannableStringBuilder buildValueText(@NonNull ChartItem item){
        SpanBuilder textBuilder = new SpanBuilder();
        if(item.axisYValue >= 0){
            textBuilder.append(FormatUtils.format(item.axisYValue.doubleValue())).setForegroundColor(highlightColor).append("/");
        }
        if(item.total >= 0){
            textBuilder.append(FormatUtils.format(item.total.doubleValue()));
        }
        return textBuilder.build();
    }

    /**
     * Derives the key header from one key text. 年 gives the first part; then 月 adds /月, or, only
     * when 月 is absent, 季度 adds /季度. A text with 年 and 季度 gives 年/季度, a text with only 月 gives /月
     * with a leading slash, and a text with neither gives an empty header.
     */
    private String buildKeyTitle(String itemText){

        String title = "";
        if(itemText.contains("年")){
            title = "年";
        }
        if(itemText.contains("月")){
            title = title + "/月";
        }else if(itemText.contains("季度")){
            title = title + "/季度";
        }
        return title;
    }

}
