/*
 * Shows a clue's project data as a paged grid table. initData reads the clue id, filter key,
 * optional filter values and chosen date from saved state or the launching intent, then
 * loadProjectInfo asks ClueApiClient for one page. On success fillTableInfos flattens the header
 * row and the data rows into one list of cells, and renderTable builds or refreshes a grid with
 * one column per header. EventBus events for network return, a picked date or code 100 start a
 * fresh load from page one, and scrolling to the end requests the next page. These paths share
 * pendingRequest, pageIndex and reloadInFlight, and each new request cancels the previous one.
 */
package com.zalmevia.fx51desk.clue.detail.blocks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.clue.clueinfofilter.DisplayFieldActivity;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.clue.list.bean.ClueProjectInfo;
import com.zalmevia.fx51desk.common.adapter.TableInfoAdapter2;
import com.zalmevia.fx51desk.common.bean.TableInfo;
import com.zalmevia.fx51desk.common.bean.ParamBeans.CodeHolder;
import com.zalmevia.fx51desk.common.bean.ParamBeans.KindHolder;
import com.zalmevia.fx51desk.common.bean.ParamBeans.StringIntParams;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.popupwindow.ClueDetailMenuPopupWindow;
import com.zalmevia.fx51desk.common.customview.popupwindow.PromptPopupWindow;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.recyclerview.FullyGridLayoutManager;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.ScrollTable;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ListJoiner;
import com.zalmevia.fx51desk.operation.date.SelectDateActivity;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.SizeUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class ClueDetailProjectInfoActivity extends BaseActivity {

  @BindView(R.id.title_bar) TitleBar titleBar;
  @BindView(R.id.txt_name) FxTextView txtName;

  @BindView(R.id.scrollTable) ScrollTable scrollTable;
  @BindView(R.id.ll_content) LinearLayout llContent;

  @BindView(R.id.floating_tip) FloatingTipView floatingTip;
  @BindView(R.id.error_layout) ErrorLayout errorLayout;
  @BindView(R.id.loading_layout) LoadingLayout loadingLayout;

  private int clueId;
  private String filterKey;
  /**
   * Null or empty means the plain project view: the title reads "项目信息" and the name line is
   * hidden.
   */
  private ArrayList<String> filterValues;
  private TableInfoAdapter2 tableAdapter;
  /**
   * Header cells come first, then each data row's cells in order; the grid turns this flat list
   * into rows by using the header count as its column count.
   */
  private ArrayList<TableInfo> tableInfos;
  private ClueApiClient projectInfoApi;
  private ClueProjectInfo projectInfo;
  private String selectedDate;
  /**
   * Cancelled before every new request and in onDestroy.
   */
  private RequestCall pendingRequest;
  /**
   * True from the start of a full reload until its callback runs; while true, load-more requests
   * are ignored.
   */
  private boolean reloadInFlight;
  /**
   * Page to request next: reset to 1 on a full reload and raised only after a successful response.
   */
  private int pageIndex = 1;
  /**
   * A different count from the last render forces a new adapter and layout manager.
   */
  private int columnCount = 1;

  private ClueDetailMenuPopupWindow menuPopup;

  public static Intent newIntent(Context context, int clueId, String filterKey) {
    Intent intent = new Intent(context, ClueDetailProjectInfoActivity.class);
    Bundle argument = new Bundle();
    argument.putInt("id", clueId);
    argument.putString("filter_key", filterKey);
    intent.putExtras(argument);
    return intent;
  }

  /**
   * The bundle keys must match the ones initData and onSaveInstanceState read and write.
   */
  public static Intent newIntentWithValues(Context context, int clueId, String filterKey,
      ArrayList<String> filterValues) {
    Intent intent = new Intent(context, ClueDetailProjectInfoActivity.class);
    Bundle argument = new Bundle();
    argument.putInt("id", clueId);
    argument.putString("filter_key", filterKey);
    argument.putStringArrayList("filter_value", filterValues);
    intent.putExtras(argument);
    return intent;
  }

  @Override public View createContentView() {
    return View.inflate(context, R.layout.activity_clue_detail_project_info, null);
  }

  @Override public void initData(Bundle savedInstanceState) {

    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
      @Override public void onLeftClick() {
        onBackPressed();
      }

      @Override public void onRightClick() {
        showMenu();
      }
    });

    // Saved state wins over the intent extras; both use the same keys, so either restores the
    // screen.
    if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();
    if (savedInstanceState != null) {
      clueId = savedInstanceState.getInt("id");
      filterKey = savedInstanceState.getString("filter_key", "");
      filterValues = savedInstanceState.getStringArrayList("filter_value");
      // Falls back to the current field, which is null on a fresh instance, so the first request
      // carries no date.
      selectedDate = savedInstanceState.getString("selected_date", selectedDate);

      titleBar.setTitle(CollectionUtils.isEmpty(filterValues) ? "项目信息" : "查看详情");
      // The menu stays disabled until a load succeeds, because its field option needs projectInfo.
      titleBar.setRightButtonEnable(false);
      txtName.setText(ListJoiner.join(filterValues, ","));
      txtName.setVisibility(CollectionUtils.isEmpty(filterValues) ? View.GONE : View.VISIBLE);
      // Existing instances are reused if initData runs again.
      projectInfoApi = projectInfoApi == null ? new ClueApiClient(context) : projectInfoApi;
      tableInfos = tableInfos == null ? new ArrayList<TableInfo>() : tableInfos;
      floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
        @Override public void onRefresh(View v) {
          floatingTip.showConnecting();
        }
      });

      // When offline, the error layout is shown instead of starting a request.
      if (NetworkUtils.isConnected()) {
        loadProjectInfo(filterValues, filterKey, selectedDate, AppConstants.SILENT_MODE);
      } else {
        floatingTip.showNoNetwork();
        setErrorVisible(true);
      }
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    outState.putInt("id", clueId);
    outState.putString("filter_key", filterKey);
    outState.putStringArrayList("filter_value", filterValues);
    // Keeping the date picked through the event lets a recreated screen reload the same range.
    outState.putString("selected_date", selectedDate);
    super.onSaveInstanceState(outState);
  }

  @Override public void onBackPressed() {
    finish();
  }

  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);

    if (menuPopup != null) {
      menuPopup.hide();
      menuPopup = null;
    }

    if (projectInfoApi != null) {
      // Cancels the outstanding request before the client is dropped.
      projectInfoApi.cancelRequest(pendingRequest);
      projectInfoApi = null;
    }

    if (tableInfos != null) {
      tableInfos.clear();
      tableInfos = null;
    }
    tableAdapter = null;
    pageIndex = 1;
    super.onDestroy();
  }

  /**
   * Kind 1000 means the network came back and 1001 that it was lost.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(KindHolder kindHolder) {
    switch (kindHolder.kind) {
      // network became available
      case 1000:
        floatingTip.dismiss(false);
        floatingTip.showHasNetwork();
        if (!dataLoaded) {
          loadProjectInfo(filterValues, filterKey, selectedDate, AppConstants.SILENT_MODE);
        }
        break;
      // network lost
      case 1001:
        floatingTip.showNoNetwork();
        break;
    }
  }

  /**
   * Index 100 matches the request code that showMenu passes to SelectDateActivity; text holds the
   * new date, which is stored before reloading from page one.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(StringIntParams stringParams) {
    if (stringParams.index == 100) {
      selectedDate = stringParams.text;
      loadProjectInfo(filterValues, filterKey, selectedDate, AppConstants.SILENT_MODE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(CodeHolder codeHolder) {
    // 100 matches the code passed to DisplayFieldActivity in showMenu.
    if (codeHolder.code == 100) {
      loadProjectInfo(filterValues, filterKey, selectedDate, AppConstants.SILENT_MODE);
    }
  }

  public void showLoading(boolean visible, String loadingText) {
    // A null or empty text shows a blank label.
    loadingLayout.setLoadingText(TextUtils.isEmpty(loadingText) ? "" : loadingText);
    loadingLayout.setLoadingVisible(visible);
  }

  public void setErrorVisible(boolean visible) {
    // INVISIBLE instead of GONE keeps the content's space in the layout.
    llContent.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    errorLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  public void renderTable(final ArrayList<TableInfo> infos, int columnCount,
      boolean scrollTop) {
    // The adapter is rebuilt only on the first render or when the column count changes; otherwise
    // the same list is refreshed in place.
    if (tableAdapter == null || this.columnCount != columnCount) {
      this.columnCount = columnCount;
      // Up to three columns share the screen width, e.g. 1080 px / 3 = 360 px each; four or more
      // use a fixed 100 dp per cell.
      int tableCellWidth = columnCount <= 3 ? SizeUtils.getScreenSize(context)[0] / columnCount
          : SizeUtils.dp2px(100.0F);
      tableAdapter =
          new TableInfoAdapter2(context, infos, tableCellWidth, this.columnCount);
      tableAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {

        }

        @Override public boolean onItemLongClick(final View view, RecyclerView.ViewHolder viewHolder,
            final int position) {
          // Returning true consumes the long press even when no prompt is shown.
          if (scrollTable.isLoading()) return true;
          // infos is the list captured when this adapter was built, the same object as tableInfos
          // while that field isn't replaced.
          if (infos != null && infos.size() > position) {
            TableInfo item = infos.get(position);
            new PromptPopupWindow(context).setContent(item.value).show(view);
          }
          return true;
        }
      });

      FullyGridLayoutManager gridLayoutManager =
          new FullyGridLayoutManager(this, this.columnCount);
      gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
      scrollTable.getRecyclerView().setLayoutManager(gridLayoutManager);
      scrollTable.setAdapter(tableAdapter);
      scrollTable.setOnLoadDataListener(new ScrollTable.OnLoadDataListener() {
        @Override public void onLoadMore() {
          // A reload in flight already resets loading when it completes.
          if (reloadInFlight) return;
          loadProjectInfo(filterValues, filterKey, selectedDate,
              AppConstants.LOAD_MORE_MODE);
        }
      });
    } else {
      tableAdapter.notifyDataSetChanged();
    }
    // Full reloads jump back to the first cell; load-more keeps the scroll position.
    if (scrollTop) {
      RecyclerView.LayoutManager manager = scrollTable.getRecyclerView().getLayoutManager();
      manager.scrollToPosition(0);
    }
  }

  /**
   * clueIds receives filterValues and is sent as a JSON array string.
   */
  private void loadProjectInfo(final List<String> clueIds, String filterKey, String dateRange,
      final int mode) {

    // Cancelling first means only the latest request's callback updates the table.
    projectInfoApi.cancelRequest(pendingRequest);

    // Any mode other than load-more is a full reload: spinner on, menu off, paging restarts at 1.
    if (mode != AppConstants.LOAD_MORE_MODE) {
      titleBar.setRightButtonEnable(false);
      showLoading(true, "正在加载中…");
      reloadInFlight = true;
      pageIndex = 1;
    }

    pendingRequest =
        projectInfoApi.fetchClueProjects(clueId, new JSONArray(clueIds).toString(),
            filterKey, "", dateRange, pageIndex,
            new ClueApiClient.ProjectCallback() {

              @Override public void onSuccess(@NonNull ClueProjectInfo projectInfo) {
                ClueDetailProjectInfoActivity.this.projectInfo = projectInfo;
                if (mode != AppConstants.LOAD_MORE_MODE) {
                  setErrorVisible(false);
                  showLoading(false, null);
                  reloadInFlight = false;
                  titleBar.setRightButtonEnable(true);

                  // Clearing the old cells lets fillTableInfos add the header row again.
                  if (CollectionUtils.isNotEmpty(tableInfos)) tableInfos.clear();
                }
                int headerSize = fillTableInfos(projectInfo.list, projectInfo.title);
                // A page with fewer than 20 rows is treated as the last: 20 rows keep paging on, 7
                // rows stop it.
                scrollTable.setHasMoreData(projectInfo.list.size() >= 20);
                renderTable(tableInfos, headerSize,
                    mode != AppConstants.LOAD_MORE_MODE);
                scrollTable.resetLoading();
                // Raised only on success, so a failed load-more asks for the same page next time.
                pageIndex++;
              }

              @Override public void onError(ErrorInfo errorInfo) {
                // Load-more errors leave the spinner, menu and page number as they were.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                  showLoading(false, null);
                  reloadInFlight = false;
                  titleBar.setRightButtonEnable(true);
                }
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
                scrollTable.resetLoading();
              }
            });
  }

  /**
   * Returns the header count, which renderTable uses as its column count.
   */
  private int fillTableInfos(@NonNull List<List<String>> projectControls,
      @NonNull List<String> sectorRef) {
    int headerSize = sectorRef.size();
    // Header cells are added only to an empty list, so load-more appends data rows only.
    if (CollectionUtils.isEmpty(tableInfos)) {
      for (int index = 0; index < sectorRef.size(); index++) {
        TableInfo title = new TableInfo();
        title.key = sectorRef.get(index);
        title.value = title.key;
        title.isColor = true;
        tableInfos.add(title);
      }
    }

    // Counts the rows already present, header included, to keep stripes alternating across pages.
    // With 4 headers, a fresh list holds 4 cells, or 1 row, which is odd, so new row 0 is
    // uncolored and row 1 colored after the colored header; after one 20-row page there are 84
    // cells, 21 rows, so the next page again starts uncolored after row 19 was colored.
    boolean isPrefixColor = (tableInfos.size() / headerSize) % 2 == 0;
    for (int index = 0; index < projectControls.size(); index++) {
      List<String> rightAttrList = projectControls.get(index);
      // Null or empty rows add no cells.
      if (CollectionUtils.isNotEmpty(rightAttrList)) {
        for (int j = 0; j < rightAttrList.size(); j++) {
          TableInfo item = new TableInfo();
          item.key =
              sectorRef.size() > j ? sectorRef.get(j)
                  : "";
          item.value = rightAttrList.get(j);
          item.isColor = (index % 2 == 0) == isPrefixColor;
          tableInfos.add(item);
        }
      }
    }
    return headerSize;
  }

  private void showMenu() {
    // The popup and its listener are created once and reused on later opens.
    if (menuPopup == null) {
      menuPopup = new ClueDetailMenuPopupWindow(context);
      menuPopup.setListener(new BasePopupWindow.ItemSelectedListener() {
        @Override public void onItemSelected(int position) {
          switch (position) {
            // Position 0 opens the date picker; its result comes back as a StringIntParams event
            // with index 100.
            case 0:
              startActivity(
                  SelectDateActivity.newIntent(context, selectedDate, 100));
              break;
            case 1:
              // Position 1 needs projectInfo from a successful load for the app and data source
              // ids.
              if (projectInfo != null) {
                context.startActivity(DisplayFieldActivity.newIntent(context,
                    projectInfo.app_id, projectInfo.ds_id, 100));
              }
              break;
          }
        }
      });
    }

    // The window is dimmed while the menu shows, and the dismiss listener restores full opacity.
    menuPopup.setBackgroundAlpha(this, 0.7f);
    menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        menuPopup.setBackgroundAlpha(ClueDetailProjectInfoActivity.this, 1.0f);
      }
    });

    menuPopup.showBelow(titleBar.getRightView());
  }
}
