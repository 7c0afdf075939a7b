/*
 * Implements TradeRequestApi for leads through ClueCreateRepository. It fetches the trade tree and
 * the details of one trade, ignores the label, and leaves the filtered and by-code loads empty;
 * only single selection is allowed. Unlike the bidding variant, a new load does not cancel the
 * previous one: each field just keeps the newest RequestCall, so cancelRequests reaches only the
 * latest tree and detail calls. After cancelRequests the repository is dropped, so it has to be
 * the last call.
 */
package com.zalmevia.fx51desk.operation.industry.request;

import android.content.Context;

import com.zalmevia.fx51desk.clue.create.home.data.ClueCreateRepository;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.callback.SingleCallback;
import com.zalmevia.fx51desk.operation.industry.bean.TradeDetailInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 线索行业数据获取
 */
public class ClueTradeRequest implements TradeRequestApi {

    private ClueCreateRepository clueService;
    private RequestCall tradeCall;
    private RequestCall detailCall;

    ClueTradeRequest(Context context) {
        // The field is always null here, so a new repository is always created.
        clueService = clueService == null ? new ClueCreateRepository(context) : clueService;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public void loadTrades(SingleCallback<ArrayList<TradeInfo>> callback) {
        tradeCall = clueService.fetchTrades(callback);
    }

    @Override
    public void loadTradeDetails(String trade, String label, SingleCallback<ArrayList<TradeDetailInfo>> callback) {
        // The label argument is not used; the repository receives only the trade.
        detailCall = clueService.fetchTradeDetails(trade, callback);
    }

    @Override
    public void loadFiltered(String edit, String trade, HashMap<String, String> condition, ActionCallback callback) {

    }

    @Override
    public void loadByCode(String code, ActionCallback callback) {

    }

    @Override
    public void cancelRequests() {
        // The null check turns a repeated cancelRequests into a no-op.
        if (clueService != null) {
            clueService.cancelRequest(tradeCall);
            clueService.cancelRequest(detailCall);
            clueService = null;
        }
    }
}
