/*
 * A header view for editing a chart's configuration that inflates its layout, binds child views
 * through ButterKnife and reports user actions to a single listener. Actions arrive as integer
 * codes: 0 when the name text changes, 1 for the display field, 2 for measure, 3 for the add-group
 * control and 4 after a group is removed. Group item clicks arrive as positions. The host fills
 * the view through setters, and setGroupLimitCount should come before setRecyclerViewGroup because
 * the limit decides whether the add-group control shows. The group list passed on the first
 * setRecyclerViewGroup call is captured by the click and delete handlers, and a removal changes
 * that list in place.
 */
package com.zalmevia.fx51desk.dashboard.canvas.edit.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.customview.popupwindow.CommonDeletePopupWindow;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.DimensionInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.SizeUtils;
import com.vinpin.commonutils.RegexUtils;
import com.vinpin.commonutils.ResourceUtils;

import java.util.ArrayList;

public class ChartEditConfigHeaderView extends FrameLayout {
  @BindView(R.id.ll_config_chart) LinearLayout llConfigChart;
  @BindView(R.id.ll_config_table) LinearLayout llConfigTable;
  @BindView(R.id.et_name) ClipEditText etName;
  @BindView(R.id.txt_hint) FxTextView txtHint;
  @BindView(R.id.scv_display_field) SelectCellView scvDisplayField;
  @BindView(R.id.txt_title_measure) FxTextView txtTitleMmeasure;
  @BindView(R.id.txt_measure) FxTextView txtMeasure;
  @BindView(R.id.txt_title_group) FxTextView txtTitleGroup;
  @BindView(R.id.txt_group) FxTextView txtGroup;
  @BindView(R.id.recyclerView_group) RecyclerView recyclerViewGroup;

  /**
   * Kept for building the group adapter and the delete popup after construction.
   */
  private Context context;
  private CommonAdapter groupAdapter;
  private int groupLimit;
  private ChartEditConfigHeaderView.OnHeaderViewEventListener eventListener;

  public void setOnHeaderViewEventListener(
      ChartEditConfigHeaderView.OnHeaderViewEventListener listener) {
    eventListener = listener;
  }

  public ChartEditConfigHeaderView(@NonNull Context context) {
    this(context, null);
  }

  public ChartEditConfigHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ChartEditConfigHeaderView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView(context);
  }

  private void initView(@NonNull Context context) {
    inflate(context, R.layout.header_chart_edit_config_view, this);
    ButterKnife.bind(this);

    // The hint is enabled whenever the name fails the pattern, for example an empty string or a
    // 31-character one, since the pattern allows 1 to 30 listed characters.
    etName.setOnTextChangeListner(new ClipEditText.TextChangeListener() {
      @Override public void onTextChange(String text) {
        txtHint.setEnabled(!RegexUtils.isMatch(
            "^[\\w\\d|\\u4e00-\\u9fa5-_()\uff08\uff09.\uff0c\u3001]{1,30}$", text));
        if (eventListener != null) {
          eventListener.onConfigAction(0);
        }
      }
    });
  }

  /**
   * Maps each of the three clickable views to codes 1, 2 and 3; with no listener set, clicks do
   * nothing.
   */
  @OnClick({ R.id.txt_measure, R.id.txt_group, R.id.scv_display_field }) public void onViewClicked(
      View view) {

    switch (view.getId()) {
      case R.id.scv_display_field:
        if (eventListener != null) {
          eventListener.onConfigAction(1);
        }
        break;
      case R.id.txt_measure:
        if (eventListener != null) {
          eventListener.onConfigAction(2);
        }
        break;
      case R.id.txt_group:
        if (eventListener != null) {
          eventListener.onConfigAction(3);
        }
        break;
    }
  }

  /*设置标题*/
  public void setCorrectLayout(int chartType) {
    // Type 4 shows the table section and hides the chart section; any other type does the reverse.
    llConfigChart.setVisibility(chartType == 4 ? View.GONE : View.VISIBLE);
    llConfigTable.setVisibility(chartType == 4 ? View.VISIBLE : View.GONE);
    // Table layout (type 4) has no measure/group titles to update
    if (chartType != 4) {
      String measureTitle = "度量方式";
      String groupTitle = "分组方式";

      // Types 1 to 3, 6 and 7 add an axis label to the titles. Types 1 and 6 put X on measure and
      // Y on group, types 2, 3 and 7 swap them, and any other type keeps the plain titles.
      switch (chartType) {
        case 1:
        case 6:
          measureTitle = String.format("度量方式%s", ResourceUtils.getString(R.string.chart_config_axis_x));
          groupTitle = String.format("分组方式%s", ResourceUtils.getString(R.string.chart_config_axis_y));
          break;
        case 2:
        case 3:
        case 7:
          measureTitle = String.format("度量方式%s", ResourceUtils.getString(R.string.chart_config_axis_y));
          groupTitle = String.format("分组方式%s", ResourceUtils.getString(R.string.chart_config_axis_x));
          break;
      }
      txtTitleMmeasure.setText(measureTitle);
      txtTitleGroup.setText(groupTitle);
    }
  }

  /**
   * chartName must not be null because its length sets the cursor, which lands after the last
   * character.
   */
  public void setInputText(@NonNull String chartName) {
    etName.setText(chartName);
    etName.setSelection(chartName.length());
  }

  /**
   * Returns the name with leading and trailing whitespace removed, so a name of only spaces comes
   * back empty.
   */
  public String getInputText() {
    return etName.getText().toString().trim();
  }

  public void setDisplayFieldText(String desc) {
    scvDisplayField.setContent(desc);
  }

  /**
   * A null desc shows the "+ 度量方式" placeholder in the red color resource; any other value, even an
   * empty string, is shown in black.
   */
  public void setMeasureText(@Nullable String desc) {
    txtMeasure.setText(desc == null ? "+ 度量方式" : desc);
    txtMeasure.setTextColor(
        desc == null ? ResourceUtils.getColor(R.color.main_red_color) : ResourceUtils.getColor(R.color.textcolor_black));
  }

  /**
   * Default 0 keeps the add-group control hidden, because no list size is below 0.
   */
  public void setGroupLimitCount(int limitCount) {
    groupLimit = limitCount;
  }

  public void setRecyclerViewGroup(@NonNull ArrayList<DimensionInfo> groups) {
    // With a limit of 3, two groups show the add-group control and three hide it.
    txtGroup.setVisibility(groups.size() < groupLimit ? View.VISIBLE : View.GONE);

    // The adapter and listeners are built only on the first call; later calls only refresh the
    // existing adapter, so the handlers keep the first list.
    if (groupAdapter == null) {
      groupAdapter = new CommonAdapter<DimensionInfo>(context, R.layout.item_report_select_listview, groups) {
        @Override protected void convert(ViewHolder holder, DimensionInfo dimension, int position) {
          // When periodKeyToLabel yields a non-empty label it is added in full-width parentheses
          // after col_desc; otherwise col_desc stands alone.
          String period = ChartConfigUtils.periodKeyToLabel(dimension.cond_second);
          String desc = dimension.col_desc + (TextUtils.isEmpty(period) ? "" : "（" + period + "）");

          FxTextView txtName = (FxTextView) holder.getView(R.id.txt_name);
          // Text size is set in pixels converted from 14sp.
          txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.sp2px(14.0F));
          txtName.setText(desc);
        }
      };
      groupAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
        @Override public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
          // Ignores a click whose position is past the end of the list, such as one on a row that
          // was just removed.
          if (groups.size() <= position) return;

          if (eventListener != null) {
            eventListener.onGroupItemClick(position);
          }
        }

        // Returning true consumes the long press, so it is not also handled as a click.
        @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
          confirmRemoveGroup(groups, position);

          return true;
        }
      });
      recyclerViewGroup.setLayoutManager(new LinearLayoutManager(context));
      recyclerViewGroup.setItemAnimator(new DefaultItemAnimator());
      recyclerViewGroup.setAdapter(groupAdapter);
    } else {
      groupAdapter.notifyDataSetChanged();
    }
  }

  /*确认删除分组*/
  private void confirmRemoveGroup(ArrayList<DimensionInfo> groups, int position) {
    CommonDeletePopupWindow deletePopupWindow = new CommonDeletePopupWindow(context);
    deletePopupWindow.setListener(new BasePopupWindow.ItemSelectedListener() {
      @Override public void onItemSelected(int clickedIndex) {
        switch (clickedIndex) {
          case 0:
            groups.remove(position);
            setRecyclerViewGroup(groups);

            if (eventListener != null) {
              eventListener.onConfigAction(4);
            }

            break;
        }
      }
    });

    // The popup is anchored to the name field.
    deletePopupWindow.showAt(etName);
  }

  public interface OnHeaderViewEventListener {
    /*度量方式、维度配置事件*/
    void onConfigAction(int mark);

    void onGroupItemClick(int position);
  }
}
