/*
 * Fragment that lists TradeInfo entries loaded through the host SelectIndustryActivity's
 * repository and lets the user check one entry, or delete custom entries by long press in
 * multi-select mode. initViews loads at once when the network is connected; otherwise it leaves
 * loaded false so a later tryLazyLoad retries. Load results fill the shared trades list and
 * re-check the entry matching the activity's current trade, then go to showTrades, which builds
 * the adapter once and afterwards only notifies it. onDestroy nulls trades, and the load callbacks
 * test for that null before touching views.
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
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.callback.SingleCallback;
import com.zalmevia.fx51desk.common.customview.popupwindow.CommonDeletePopupWindow;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.operation.industry.SelectIndustryActivity;
import com.zalmevia.fx51desk.operation.industry.adapter.SelectTradeAdapter;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

public class SelectIndustryListFragment extends BaseFragment {
    @BindView(R.id.recyclerView_industry) RecyclerView recyclerView;
    @BindView(R.id.txt_no_content) FxTextView txtNoContent;
    @BindView(R.id.loading_layout) LoadingLayout loadingLayout;
    /**
     * Set in initViews by casting the host activity, so the fragment must be hosted by
     * SelectIndustryActivity or that cast throws ClassCastException.
     */
    SelectIndustryActivity industryActivity;

    private ArrayList<TradeInfo> trades;
    /**
     * Becomes true only inside showTrades, which both load callbacks reach; it stays false when
     * initViews runs offline, so tryLazyLoad loads later.
     */
    private boolean loaded;
    private SelectTradeAdapter adapter;

    @Override protected View createView() {return  View.inflate(context, R.layout.fragment_clue_industry_list, null);}

    @Override protected void initViews() {
        industryActivity = (SelectIndustryActivity)activity;
        // An existing list is kept, so the instance the adapter was built on stays the one that
        // later loads refill.
        if (trades == null) {
            trades = new ArrayList<>();
        }
        if (NetworkUtils.isConnected()) {
            loadTrades();
        } else {
            loaded = false;
        }
    }

    @Override public void onDestroy() {
        if (trades != null) {
            trades.clear();
            trades = null;
        }
        adapter = null;
        super.onDestroy();
    }

    public void tryLazyLoad() {
        if (!loaded) {
            loadTrades();
        }
    }

    /**
     * Only the first call builds the adapter and captures list; later calls just notify it.
     * Callers must therefore keep passing the same list instance with changed contents, as the
     * load callbacks do with trades.
     */
    public void showTrades(final ArrayList<TradeInfo> list, boolean scrollToTop) {
        loaded = true;
        if (adapter == null) {
            adapter = new SelectTradeAdapter(context, list, industryActivity.getSource());
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                    // The position is checked against the captured list, so a click on a row past
                    // the list's current size is ignored.
                    if (list != null && list.size() > position) {
                        TradeInfo info = list.get(position);
                        if (info.isTitle() || !info.isSelectable()) { return; }
                        // Clicking an unchecked non-custom entry checks every non-custom entry
                        // with the same name, so one name listed under two titles is checked in
                        // both places. Clicking an unchecked custom entry unchecks everything and
                        // then checks only that entry.
                        if (!info.isChecked) {
                            if (!info.isCustom()) {
                                for (TradeInfo t : list) {
                                    t.isChecked = !t.isCustom() && TextUtils.equals(info.name, t.name);
                                }
                            } else {
                                for (TradeInfo t : list) {
                                    t.isChecked = false;
                                }
                            }
                            info.isChecked = true;
                            adapter.notifyDataSetChanged();
                            industryActivity.setCurrentTrade(info);
                        } else {
                            // A click on an already checked entry leaves the selection as it is
                            // and only enables the attribute controls on the activity.
                            industryActivity.setAttributeEnabled(true);
                        }
                    }
                }
                @Override public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                    if (list != null && list.size() > position) {
                        TradeInfo info = list.get(position);
                        // Deletion is offered only in multi-select mode and only for custom
                        // entries; the long press is consumed either way because true is returned.
                        if (industryActivity.getIndustryRepository().isMultiSelect() && info.isCustom()) {
                            showDeletePopup(position);
                        }
                    }
                    return true;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
        if (scrollToTop) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    public void setLoading(boolean show, String msg) {
        loadingLayout.setLoadingVisible(show);
        // A null or empty message is shown as empty text.
        loadingLayout.setLoadingText(TextUtils.isEmpty(msg) ? "" : msg);
    }

    private void loadTrades() {
        setLoading(true, "正在加载中…");
        // On success the results replace the contents of trades in place rather than replacing the
        // list, because the adapter holds this same instance.
        industryActivity.getIndustryRepository().loadTrades(new SingleCallback<ArrayList<TradeInfo>>() {
            @Override public void onSuccess(@NonNull ArrayList<TradeInfo> tradeInfos) {
                // The list is null once onDestroy has run.
                if (trades == null) { return; }
                setLoading(false, null);
                if (CollectionUtils.isNotEmpty(trades)) { trades.clear(); }
                trades.addAll(tradeInfos);
                // The checks are applied before showTrades so the notified adapter draws the right
                // entry as checked.
                updateChecked(industryActivity.getTradeInfo());
                txtNoContent.setVisibility(trades.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                showTrades(trades, true);
            }
            @Override public void onError(@NonNull ErrorInfo errorInfo) {
                if (trades == null) { return; }
                setLoading(false, null);
                // On failure the list is emptied, so old entries disappear and the no-content text
                // shows, after which the error message appears as a tip.
                if (CollectionUtils.isNotEmpty(trades)) { trades.clear(); }
                txtNoContent.setVisibility(trades.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                showTrades(trades, true);
                industryActivity.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    // Re-checks the item matching the current trade; the last match becomes the current one
    private void updateChecked(TradeInfo currentInfo) {
        // With no current trade, or no entries, nothing changes and the activity keeps its trade.
        // Otherwise every non-title entry is first unchecked. Custom entries match on name alone;
        // other entries need an equal id as well as an equal name.
        if (currentInfo == null || !CollectionUtils.isNotEmpty(trades)) { return; }
        TradeInfo newInfo = null;
        for (TradeInfo info : trades) {
            if (info.isTitle()) { continue; }
            info.isChecked = false;
            if (currentInfo.isCustom()) {
                if (info.isCustom() && TextUtils.equals(info.name, currentInfo.name)) {
                    info.isChecked = true;
                    newInfo = info;
                }
            } else {
                if (!info.isCustom() && info.id == currentInfo.id && TextUtils.equals(info.name, currentInfo.name)) {
                    info.isChecked = true;
                    newInfo = info;
                }
            }
        }
        ((SelectIndustryActivity)activity).setCurrentTrade(newInfo);
    }

    private void showDeletePopup(final int position) {
        CommonDeletePopupWindow popup = new CommonDeletePopupWindow(context);
        popup.setListener(new BasePopupWindow.ItemSelectedListener() {
            // Only index 0 of the popup deletes; any other index does nothing. The position is the
            // one captured at long press.
            @Override public void onItemSelected(int index) {
                switch (index) {
                    case 0:
                        deleteTrade(position);
                        break;
                }
            }
        });
        popup.showAt(recyclerView);
    }

    private void deleteTrade(final int position) {
        // The entry is read before the request so that the success callback can compare pz_id
        // values.
        TradeInfo info = trades.get(position);
        industryActivity.showLoading(true, "正在删除中");
        industryActivity.getIndustryRepository().loadByCode(String.valueOf(info.pz_id), new ActionCallback() {
            @Override public void onSuccess() {
                industryActivity.showLoading(false, null);
                // The list may have been reloaded while the request ran. A position now out of
                // range, or holding another trade, skips the local removal.
                if (trades.size() > position && trades.get(position).pz_id == info.pz_id) {
                    // Removing the checked entry also clears the activity's current trade.
                    if (trades.get(position).isChecked) {
                        industryActivity.setCurrentTrade((TradeInfo)null);
                    }
                    trades.remove(position);
                    adapter.notifyItemRemoved(position);
                    // Rows after the removed one are rebound, so positions their holders use stay
                    // in step with the list.
                    adapter.notifyItemRangeChanged(position, adapter.getItemCount());

                    boolean isExist = false;
                    for (TradeInfo info : trades) {
                        if (info.isCustom()) {
                            isExist = true;
                            break;
                        }
                    }
                    // Drop the leading title item once no custom trades remain
                    TradeInfo defaultInfo = trades.get(0);
                    if (isExist || !defaultInfo.isTitle()) { return; }
                    trades.remove(0);
                    adapter.notifyItemRemoved(0);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }
            @Override public void onError(@NonNull ErrorInfo errorInfo) {
                industryActivity.showLoading(false, null);
                industryActivity.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }
}
