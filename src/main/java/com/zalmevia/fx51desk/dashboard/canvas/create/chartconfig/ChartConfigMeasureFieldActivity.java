/*
 * Lets the user pick the column behind a chart measure from the columns of one data source.
 * initData reads the arguments from saved state or the intent, builds the list and the loader, and
 * then calls loadColumns, or shows a no-network tip when offline. loadColumns fetches the columns
 * for appId and dsId, filters them by the measure's aggregate method, and hands the shared list to
 * showColumns. A tap copies the chosen column into dimensionInfo, posts it back on EventBus tagged
 * with source, and closes the screen. KindHolder events 1000 and 1001 update the network tip, and
 * 1000 starts a load only if no list has been shown yet.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.ColInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.DimensionInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择「度量方式」的列
 */
public class ChartConfigMeasureFieldActivity extends BaseActivity {

	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.txt_title)
	FxTextView txtTitle;
	@BindView(R.id.recyclerView_measure)
	RecyclerView recyclerView;
	@BindView(R.id.rl_no_content)
	RelativeLayout rlNoContent;
	@BindView(R.id.floating_tip)
	FloatingTipView floatingTip;
	@BindView(R.id.loading_layout)
	LoadingLayout loadingLayout;

	/**
	 * The measure being edited: its method decides which columns are offered, and a tap overwrites
	 * its column fields in place before it is posted back.
	 */
	private DimensionInfo dimensionInfo;
	/**
	 * One list instance is shared with the adapter, so loads refill it in place with clear and
	 * add; replacing the reference would leave the adapter showing the old list.
	 */
	private ArrayList<ColInfo> columns;
	private CommonAdapter adapter;
	private int plotType;// 图形类型
	private int appId;
	private int dsId;// 数据源id
	private int source;// 调用方标识，随结果事件回传
	private DashboardRequests columnLoader;
	/**
	 * Handle of the in-flight column request, kept so that a new load or onDestroy can cancel it.
	 */
	private RequestCall requestCall;

	/**
	 * The bundle keys here must match the ones read in initData and written in
	 * onSaveInstanceState.
	 */
	public static Intent createIntent(Context context, @Nullable DimensionInfo dimensionInfo,
									  int plotType, int appId, int dsId, int source) {
		Intent intent = new Intent(context, ChartConfigMeasureFieldActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("dimensionInfo", dimensionInfo);
		bundle.putInt("plot_type", plotType);
		bundle.putInt("app_id", appId);
		bundle.putInt("ds_id", dsId);
		bundle.putInt("source", source);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public View createContentView() {
		return View.inflate(context, R.layout.activity_chart_create_config_measure, null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The guard keeps initData from registering twice, which EventBus rejects with an
		// exception.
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

		// Saved state takes priority, and the intent extras are the fallback; both use the same
		// keys.
		if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();
		if (savedInstanceState != null) {
			dimensionInfo = savedInstanceState.getParcelable("dimensionInfo");
			plotType = savedInstanceState.getInt("plot_type");
			appId = savedInstanceState.getInt("app_id", 0);
			dsId = savedInstanceState.getInt("ds_id", 0);
			source = savedInstanceState.getInt("source");
			// An existing list is kept rather than recreated because the adapter may already hold
			// it.
			columns = (columns == null) ? new ArrayList<ColInfo>() : columns;
			columnLoader = (columnLoader == null) ? new DashboardRequests(context) : columnLoader;

			titleBar.setTitle(ChartConfigUtils.measureTitle(plotType));
			txtTitle.setText("请选择度量方式");
			// Refresh only switches the tip to connecting; the actual reload waits for a
			// KindHolder 1000 event.
			floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
				@Override
				public void onRefresh(View v) {
					floatingTip.showConnecting();
				}
			});
			if (NetworkUtils.isConnected()) {
				loadColumns();
			} else {
				floatingTip.showNoNetwork();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("dimensionInfo", dimensionInfo);
		outState.putInt("plot_type", plotType);
		outState.putInt("app_id", appId);
		outState.putInt("ds_id", dsId);
		outState.putInt("source", source);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregistering and cancelling the request first stops late events or callbacks from
		// reaching a screen that is being torn down.
		EventBus.getDefault().unregister(this);
		if (columnLoader != null) {
			columnLoader.cancelRequest(requestCall);
			columnLoader = null;
		}
		if (columns != null) {
			columns.clear();
			columns = null;
		}
		adapter = null;
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
		switch (kindHolder.kind) {
			// showColumns sets dataLoaded, so once a list has been shown a reconnect only updates
			// the tip and does not reload.
			case 1000:
				floatingTip.dismiss(false);
				floatingTip.showHasNetwork();
				if (!dataLoaded) loadColumns();
				break;
			case 1001:
				floatingTip.showNoNetwork();
				break;
		}
	}

	/**
	 * 列加载
	 */
	private void loadColumns() {
		// Cancelling the previous request stops two callbacks from both filling the shared list.
		columnLoader.cancelRequest(requestCall);
		loadingLayout.setLoadingVisible(true);
		requestCall = columnLoader.loadColumns(appId, dsId, new DashboardRequests.ColInfoCallback() {
			@Override
			public void onLoaded(@NonNull ArrayList<ColInfo> colInfos) {
				loadingLayout.setLoadingVisible(false);
				if (CollectionUtils.isNotEmpty(columns)) columns.clear();
				// Example: columns a (int) and b (string). When the method equals
				// aggregateCodes[0], the list becomes 总数, a, b; for any other method it becomes
				// just a, because only int columns are kept.
				if (dimensionInfo != null && dimensionInfo.method == ChartConfigUtils.aggregateCodes[0]) {// “总数”度量
					ColInfo zero = new ColInfo();
					zero.col_desc = "总数";
					zero.col_name = "fx_total";
					zero.col_type = "int";
					// An entry is marked checked when its name or its description matches the
					// column already stored in dimensionInfo, so the previous choice shows its
					// tick.
					zero.checked = zero.col_name.equals(dimensionInfo.col_name) || zero.col_desc.equals(dimensionInfo.col_desc);
					columns.add(zero);

					for (ColInfo info : colInfos) {
						info.checked = (dimensionInfo == null) ? false :
								info.col_name.equals(dimensionInfo.col_name) || info.col_desc.equals(dimensionInfo.col_desc);
						columns.add(info);
					}
				} else {
					for (ColInfo info : colInfos) {
						if ("int".equals(info.col_type)) {
							info.checked = (dimensionInfo == null) ? false :
									info.col_name.equals(dimensionInfo.col_name) || info.col_desc.equals(dimensionInfo.col_desc);
							columns.add(info);
						}
					}
				}
				// An empty result hides the prompt and shows the no-content view instead of a
				// blank list.
				txtTitle.setVisibility(columns.isEmpty() ? View.INVISIBLE : View.VISIBLE);
				rlNoContent.setVisibility(columns.isEmpty() ? View.VISIBLE : View.INVISIBLE);
				showColumns(columns);
			}

			@Override
			public void onError(ErrorInfo error) {
				loadingLayout.setLoadingVisible(false);
				floatingTip.showGrayTip(error.errorMsg, false, 1000);
			}
		});
	}

	/**
	 * 展示数据
	 */
	private void showColumns(final ArrayList<ColInfo> datas) {
		dataLoaded = true;
		// The adapter is built only once over the shared list; later loads just notify it of the
		// change.
		if (adapter == null) {
			adapter = new CommonAdapter<ColInfo>(context, R.layout.item_report_select_listview, datas) {
				@Override
				protected void convert(ViewHolder helper, ColInfo item, int position) {
					helper.setText(R.id.txt_name, item.col_desc);
					helper.setVisible(R.id.img_red_gou, item.checked);
				}
			};
			adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
					// The bounds check skips clicks whose position no longer exists in the list.
					if (CollectionUtils.isNotEmpty(datas) && datas.size() > position) {
						ColInfo info = datas.get(position);
						// Only the column fields are replaced and method is kept, so the posted
						// object carries both the new column and the chosen aggregate.
						dimensionInfo.col_desc = info.col_desc;
						dimensionInfo.col_name = info.col_name;
						dimensionInfo.col_type = info.col_type;
						// source is echoed back so that each listener can ignore results meant for
						// another caller; ChartCreateConfigActivity, for example, only accepts
						// 100.
						EventBus.getDefault().post(new ParamBeans.DimensionIndexParams(dimensionInfo, source));
						onBackPressed();
					}
				}

				@Override
				public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
					return false;
				}
			});
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

}
