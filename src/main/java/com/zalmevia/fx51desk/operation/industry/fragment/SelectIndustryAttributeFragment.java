/*
 * Loads and lists the attribute rows of one industry inside SelectIndustryActivity.
 * loadTradeDetails asks the activity's repository for the rows and replaces the contents of the
 * details list. When the industry is the activity's current one, it restores earlier choices from
 * a checked JSON string, then refreshes the list view. getDetailJson turns the same list back into
 * JSON through TradeDetailJson. initViews must have run before either call, since it sets
 * activity2 and details.
 */
package com.zalmevia.fx51desk.operation.industry.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseFragment;
import com.zalmevia.fx51desk.common.callback.SingleCallback;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.operation.industry.SelectIndustryActivity;
import com.zalmevia.fx51desk.operation.industry.adapter.TradeDetailAdapter;
import com.zalmevia.fx51desk.operation.industry.bean.TradeDetailInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;
import com.zalmevia.fx51desk.operation.industry.cache.TradeDetailJson;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

public class SelectIndustryAttributeFragment extends BaseFragment {
    @BindView(R.id.recyclerView_industry)
    RecyclerView recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private SelectIndustryActivity activity2;

    /**
     * The single list shared with the adapter; it is emptied and refilled in place, so the adapter
     * created on the first refresh always sees current data.
     */
    private ArrayList<TradeDetailInfo> details;

    private TradeDetailAdapter adapter;

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.fragment_clue_industry_attribute, null);
    }

    @Override
    protected void initViews() {
        activity2 = (SelectIndustryActivity) activity;
        // Keeps an existing list if one is already set, so the adapter's reference stays valid.
        details = details == null ? new ArrayList<TradeDetailInfo>() : details;
    }

    @Override
    public void onDestroy() {
        // Nulling details is also what makes late repository callbacks return without touching
        // views.
        if (details != null) {
            details.clear();
            details = null;
        }
        adapter = null;
        super.onDestroy();
    }

    public void showLoading(boolean visible, String loadingText) {
        loadingLayout.setLoadingVisible(visible);
        loadingLayout.setLoadingText(TextUtils.isEmpty(loadingText) ? "" : loadingText);
    }

    public void loadTradeDetails(TradeInfo info, String checkedJson) {
        // The ids go to the request as strings; the callback later compares info.id with the
        // activity's current industry.
        requestDetails(String.valueOf(info.id), String.valueOf(info.pz_id), checkedJson);
    }

    private void requestDetails(final String id, String pzId, final String checkedJson) {
        showLoading(true, "正在加载中…");
        activity2.getIndustryRepository().loadTradeDetails(id, pzId, new SingleCallback<ArrayList<TradeDetailInfo>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<TradeDetailInfo> loadedDetails) {
                if (details == null) {
                    return;
                }
                showLoading(false, null);
                if (CollectionUtils.isNotEmpty(details)) {
                    details.clear();
                }
                details.addAll(loadedDetails);
                // Restore previously checked options when reloading the currently selected industry
                if (id.equals(String.valueOf(activity2.getTradeInfo().id))) {
                    // Matching is by row name only: every non-parent row whose name appears among
                    // the saved children is opened and given the saved options, even when the name
                    // was saved under a different parent.
                    ArrayList<TradeDetailInfo> results = TradeDetailJson.getInstance().fromJson(checkedJson);
                    if (CollectionUtils.isNotEmpty(results)) {
                        for (TradeDetailInfo result : details) {
                            if (!TradeDetailInfo.PARENT.equals(result.type)) {
                                for (TradeDetailInfo detail : results) {
                                    if (result.name.equals(detail.name)) {
                                        result.isOpen = true;
                                        result.checkedOptions = detail.checkedOptions;
                                    }
                                }
                            }
                        }
                    }
                }
                // INVISIBLE rather than GONE keeps the space of the empty message in the layout.
                txtNoContent.setVisibility(details.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                refreshList(details, true);
            }

            @Override
            public void onError(@NonNull ErrorInfo error) {
                if (details == null) {
                    return;
                }
                showLoading(false, null);
                // On failure the old rows are dropped so no stale attributes stay visible, and
                // then the activity shows the error message.
                if (CollectionUtils.isNotEmpty(details)) {
                    details.clear();
                }
                txtNoContent.setVisibility(details.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                refreshList(details, true);
                activity2.showTip(error.errorMsg, false, 1000);
            }
        });
    }

    private void refreshList(ArrayList<TradeDetailInfo> details, boolean isScrollTop) {
        // The adapter and RecyclerView setup happen only once; later refreshes just signal a full
        // data change, because the list is the same object.
        if (adapter == null) {
            adapter = new TradeDetailAdapter(context, details);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Both callers pass true, so every load shows the list from its first row.
        if (isScrollTop) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Serializes the rows in their current state, including any options restored during loading.
     */
    public String getDetailJson() {
        return TradeDetailJson.getInstance().toJson(details);
    }
}
