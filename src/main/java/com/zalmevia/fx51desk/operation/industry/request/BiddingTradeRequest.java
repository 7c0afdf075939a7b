/*
 * Implements TradeRequestApi for bidding by delegating to BiddingApi. It fetches the trade tree
 * and the details of one trade, ignores the label, and leaves the filtered and by-code loads
 * empty. Each load cancels its own previous call before issuing a new one, so at most one tree
 * request and one detail request are tracked. cancelRequests cancels both and drops the service,
 * so it has to be the last call on the object.
 */
package com.zalmevia.fx51desk.operation.industry.request;

import android.content.Context;

import com.zalmevia.fx51desk.bidding.list.request.BiddingApi;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.callback.SingleCallback;
import com.zalmevia.fx51desk.operation.industry.bean.TradeDetailInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * Description: 招投标 获取行业请求
 */
public class BiddingTradeRequest implements TradeRequestApi {

    private BiddingApi biddingService;
    private Call<String> tradeCall;
    private Call<String> detailCall;

    BiddingTradeRequest(Context context) {
        // The field is always null at this point, so a new BiddingApi is always created.
        biddingService = biddingService == null ? new BiddingApi(context) : biddingService;
    }

    @Override
    public boolean isMultiSelect() {
        // Bidding allows only a single trade to be chosen.
        return false;
    }

    @Override
    public void loadTrades(SingleCallback<ArrayList<TradeInfo>> callback) {
        biddingService.cancelCall(tradeCall);
        tradeCall = biddingService.requestTradeTree(callback);
    }

    @Override
    public void loadTradeDetails(String trade, String label, SingleCallback<ArrayList<TradeDetailInfo>> callback) {
        biddingService.cancelCall(detailCall);
        // The label argument is not passed on; only the trade identifies the details.
        detailCall = biddingService.requestTradeDetails(trade, callback);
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
        if (biddingService != null) {
            biddingService.cancelCall(tradeCall);
            biddingService.cancelCall(detailCall);
            biddingService = null;
        }
    }
}
