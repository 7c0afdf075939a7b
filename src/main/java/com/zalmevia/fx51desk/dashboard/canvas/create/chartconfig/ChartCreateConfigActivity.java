/*
 * Configures a chart being created. Plot type 4 shows a display-column chooser, and every other
 * type shows a measure plus a list of group fields. Each option opens a child screen tagged 100,
 * and the child posts its result back on EventBus. Handlers filter on 100, store the result,
 * refresh the views, and re-evaluate whether Next is enabled. submitConfig writes the chosen
 * groups, measure and columns as JSON into chartCreateInfo and opens the constraint step. Cancel
 * and chart-created events both finish the screen.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.popupwindow.CommonDeletePopupWindow;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.ColInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.DimensionInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconstraint.ChartCreateConstraintActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.ChartCreateInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.SizeUtils;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图形配置
 */
public class ChartCreateConfigActivity extends BaseActivity {

	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.txt_next)
	FxTextView txtNext;
	@BindView(R.id.ll_config_chart)
	LinearLayout llConfigChart;
	@BindView(R.id.txt_title_measure)
	FxTextView txtTitleMmeasure;
	@BindView(R.id.txt_measure)
	FxTextView txtMeasure;
	@BindView(R.id.rl_operation)
	RelativeLayout rlOperation;
	@BindView(R.id.txt_group)
	FxTextView txtGroup;
	@BindView(R.id.txt_title_group)
	FxTextView txtTitleGroup;
	@BindView(R.id.recyclerView_group)
	RecyclerView recyclerViewGroup;
	@BindView(R.id.ll_config_table)
	LinearLayout llConfigTable;
	@BindView(R.id.scv_display_field)
	SelectCellView scvDisplayField;
	@BindView(R.id.txt_cancel)
	FxTextView txtCancel;
	@BindView(R.id.floating_tip)
	FloatingTipView floatingTip;

	/**
	 * 创建图形时——图形配置
	 */
	private ChartCreateInfo chartCreateInfo;
	/**
	 * 分组字段列表
	 */
	private ArrayList<DimensionInfo> groupFields;
	/**
	 * 展示字段列表
	 */
	private ArrayList<ColInfo> displayColumns;
	/**
	 * 度量字段
	 */
	private DimensionInfo measureField;
	/**
	 * 分组数量上限
	 */
	private int groupLimit;
	/**
	 * Built over groupFields itself, so groups must be changed in place on that list for the
	 * adapter to show them.
	 */
	private CommonAdapter groupAdapter;

	public static Intent createIntent(Context context, ChartCreateInfo chartCreateInfo) {
		Intent intent = new Intent(context, ChartCreateConfigActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("chartCreateInfo", chartCreateInfo);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Each child screen is launched with tag 100, the only value the result handlers below accept.
	 */
	@OnClick({R.id.scv_display_field, R.id.txt_cancel, R.id.txt_group, R.id.txt_next, R.id.txt_measure})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.scv_display_field:
				startActivity(ChartConfigDispalyFieldActivity.createIntent(context, displayColumns,
						chartCreateInfo.app_id, chartCreateInfo.ds_id, 100));
				break;
			case R.id.txt_cancel:
				// The cancel event is also received by this activity, so posting it finishes this
				// screen along with any other subscribers.
				EventBus.getDefault().post(new ParamBeans.ChartCreateCancelEvent());
				break;
			case R.id.txt_group:
				startActivity(ChartConfigGroupActivity.createIntent(context, groupFields,
						chartCreateInfo.plot_type, chartCreateInfo.app_id, chartCreateInfo.ds_id, 100));
				break;
			case R.id.txt_next:
				submitConfig();
				break;
			case R.id.txt_measure:
				startActivity(ChartConfigMeasureActivity.newIntent(context, measureField,
						chartCreateInfo.plot_type, chartCreateInfo.app_id, chartCreateInfo.ds_id, 100));
				break;
			default:
				break;
		}
	}

	@Override
	public View createContentView() {
		return View.inflate(context, R.layout.activity_chart_create_config, null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

		titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onLeftClick() {
				onBackPressed();
			}

			@Override
			public void onRightClick() {
			}
		});
		// Next stays disabled until updateNextButton sees the required selections.
		txtNext.setEnabled(false);

		if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();
		if (savedInstanceState != null) {
			chartCreateInfo = savedInstanceState.getParcelable("chartCreateInfo");
			// A missing parcelable is replaced by an empty info object, so later reads of
			// plot_type do not hit null.
			chartCreateInfo = chartCreateInfo == null ? new ChartCreateInfo() : chartCreateInfo;
			groupFields = (groupFields == null) ? new ArrayList<DimensionInfo>() : groupFields;

			// Plot type 4 is the table layout, with display columns only; every other type uses
			// the measure and group layout.
			llConfigChart.setVisibility(chartCreateInfo.plot_type == 4 ? View.GONE : View.VISIBLE);
			llConfigTable.setVisibility(chartCreateInfo.plot_type == 4 ? View.VISIBLE : View.GONE);
			if (chartCreateInfo.plot_type == 4) {
				scvDisplayField.setContent("");
			} else {
				setTitles(chartCreateInfo.plot_type);
				setMeasureText((String) null);
				// Example: plot type 5 allows one group, so once one group exists refreshGroups
				// hides the add button; other types allow two.
				groupLimit = chartCreateInfo.plot_type == 5 ? 1 : 2;
				// onSaveInstanceState stores only chartCreateInfo, so groups start empty on every
				// initData, and the measure and display columns start unset.
				if (CollectionUtils.isNotEmpty(groupFields)) groupFields.clear();
				refreshGroups();
			}

			floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
				@Override
				public void onRefresh(View v) {
					floatingTip.showConnecting();
				}
			});
			// When offline this only shows the tip; nothing on this screen depends on a network
			// load.
			if (!NetworkUtils.isConnected()) floatingTip.showNoNetwork();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("chartCreateInfo", chartCreateInfo);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// ----eventbus----
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
		switch (kindHolder.kind) {
			case 1000:
				floatingTip.dismiss(false);
				floatingTip.showHasNetwork();
				break;
			case 1001:
				floatingTip.showNoNetwork();
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ParamBeans.ChartCreateCancelEvent chartCreateCancel) {
		onBackPressed();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ParamBeans.ChartCreatedEvent chartCreateClose) {
		onBackPressed();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ParamBeans.DimensionIndexParams params) {
		// Example: col_desc "amount" with aggregate label L is shown as "amount（L）"; an empty
		// label shows just "amount".
		if (params.index == 100) {
			measureField = params.dimension;
			String aggregateLabel = ChartConfigUtils.aggregateCodeToLabel(measureField.method);
			setMeasureText(measureField.col_desc + (TextUtils.isEmpty(aggregateLabel) ? "" : "（" + aggregateLabel + "）"));
			updateNextButton();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ParamBeans.DimensionParams params) {
		if (params.level == 100) {
			// A non-negative index replaces that group in place, and an out-of-range index is
			// ignored; a negative index appends. For example, [A,B] with index 1 and C gives
			// [A,C], and index -1 gives [A,B,C].
			int index = params.index;
			if (index >= 0) {
				if (groupFields.size() > index) {
					groupFields.remove(index);
					groupFields.add(index, params.dimension);
				}
			} else {
				groupFields.add(params.dimension);
			}
			refreshGroups();
			updateNextButton();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ParamBeans.ColumnListParams params) {
		if (params.index == 100) {
			displayColumns = params.columns;
			// The summary is the first column plus "等" when there are more, so [x,y,z] shows "x等";
			// an empty or null list shows "".
			String content = "";
			if (CollectionUtils.isNotEmpty(displayColumns)) {
				content = displayColumns.get(0).col_desc;
				if (displayColumns.size() > 1) content += "等";
			}
			scvDisplayField.setContent(content);
			updateNextButton();
		}
	}

	// ----private methods----
	/**
	 * 设置度量、分组的标题
	 */
	private void setTitles(int plotType) {
		txtTitleMmeasure.setText(ChartConfigUtils.measureTitle(plotType));
		txtTitleGroup.setText(ChartConfigUtils.groupTitle(plotType));
	}

	/**
	 * 度量方式
	 */
	private void setMeasureText(String measureLabel) {
		txtMeasure.setText((measureLabel == null) ? "+ 度量方式" : measureLabel);
		txtMeasure.setTextColor((measureLabel == null) ? ResourceUtils.getColor(R.color.main_red_color) :
				ResourceUtils.getColor(R.color.textcolor_black));
	}

	/**
	 * 展示分组条件
	 */
	private void refreshGroups() {
		// The add link is visible while groups are below the limit; with a limit of 2, one group
		// keeps it visible and two hide it.
		txtGroup.setVisibility(groupFields.size() < groupLimit ? View.VISIBLE : View.INVISIBLE);
		if (groupAdapter == null) {
			groupAdapter = new CommonAdapter<DimensionInfo>(context, R.layout.item_report_select_listview, groupFields) {
				@Override
				protected void convert(ViewHolder helper, DimensionInfo item, int position) {
					// Each row shows the column description, followed by the period label in
					// full-width brackets when cond_second maps to one.
					String conditionLabel = ChartConfigUtils.periodKeyToLabel(item.cond_second);
					String groupName = item.col_desc + (TextUtils.isEmpty(conditionLabel) ? "" : "（" + conditionLabel + "）");

					FxTextView txtName = (FxTextView) helper.getView(R.id.txt_name);
					// The size is given in px, converted from 14sp.
					txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.sp2px(14.0F));
					txtName.setText(groupName);
				}
			};
			groupAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
					// Passing the position opens the group screen in edit mode, and its reply
					// replaces that slot through the DimensionParams handler.
					if (groupFields.size() > position) {
						startActivity(ChartConfigGroupActivity.createIntent(context, groupFields,
								chartCreateInfo.plot_type, chartCreateInfo.app_id, chartCreateInfo.ds_id, position, 100));
					}
				}

				@Override
				public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
					// A long press asks for confirmation before deleting and returns true so the
					// press is consumed.
					confirmDeleteGroup(position);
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

	/**
	 * 确认是否删除当前分组
	 */
	private void confirmDeleteGroup(final int index) {
		CommonDeletePopupWindow popupWindow = new CommonDeletePopupWindow(context);
		popupWindow.setListener(new BasePopupWindow.ItemSelectedListener() {
			@Override
			public void onItemSelected(int position) {
				// Only choice 0 of the popup deletes the group; any other choice leaves the list
				// unchanged.
				switch (position) {
					case 0:
						groupFields.remove(index);
						refreshGroups();
						updateNextButton();
						break;
				}
			}
		});
		popupWindow.showAt(titleBar);
	}

	/**
	 * “下一步”按钮
	 */
	private void updateNextButton() {
		// Tables need at least one display column; other charts need a measure and at least one
		// group; a missing chartCreateInfo always disables Next.
		if (chartCreateInfo != null) {
			if (chartCreateInfo.plot_type == 4) {// 表格
				txtNext.setEnabled(CollectionUtils.isNotEmpty(displayColumns));
			} else {
				txtNext.setEnabled((measureField != null) && (groupFields.size() > 0));
			}
		} else {
			txtNext.setEnabled(false);
		}
	}

	/**
	 * 提交当前配置——跳转至下一步「约束条件」
	 */
	private void submitConfig() {
		// All three selections are serialized every time, whichever layout is showing, before the
		// constraint screen receives chartCreateInfo.
		chartCreateInfo.groupJson = ChartConfigUtils.dimensionListToJson(groupFields);
		chartCreateInfo.measureJson = ChartConfigUtils.dimensionInfoToJson(measureField);
		chartCreateInfo.colsJson = ChartConfigUtils.colInfoListToJson(displayColumns);
		startActivity(ChartCreateConstraintActivity.newIntent(context, chartCreateInfo));
	}

}
