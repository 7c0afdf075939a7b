/*
 * Implements TradeRequestApi for directional mining through RecommendApi. Unlike the bidding and
 * lead variants, it allows multi-select and fills in all five loads. Those are the tree, details
 * by trade and label, a filtered search by text, trade and a condition map, and a by-code call.
 * Each load stores its Call in its own field without cancelling the previous one, so
 * cancelRequests reaches only the newest call of each kind. It then drops the service, so it has
 * to be the last call.
 */
package com.zalmevia.fx51desk.operation.industry.request;

import android.content.Context;

import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.callback.SingleCallback;
import com.zalmevia.fx51desk.directional.recommenlist.api.RecommendApi;
import com.zalmevia.fx51desk.operation.industry.bean.TradeDetailInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * Description: 定向挖掘 行业数据获取
 */
public class DirectionalTradeRequest implements TradeRequestApi {

    private RecommendApi directionalService;

    /**
     * One field per kind of load, so cancelRequests can cancel each kind separately.
     */
    private Call<String> tradeCall;
    private Call<String> detailCall;
    private Call<String> filterCall;
    private Call<String> loadByCodeCall;

    DirectionalTradeRequest(Context context) {
        // The field is always null here, so a new RecommendApi is always created.
        directionalService = directionalService == null ? new RecommendApi(context) : directionalService;
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }

    @Override
    public void loadTrades(SingleCallback<ArrayList<TradeInfo>> callback) {
        tradeCall = directionalService.getTradeTree(callback);
    }

    @Override
    public void loadTradeDetails(String trade, String label, SingleCallback<ArrayList<TradeDetailInfo>> callback) {
        // This variant passes the label along with the trade, so details can be narrowed by it.
        detailCall = directionalService.getTradeDetails(trade, label, callback);
    }

    @Override
    public void loadFiltered(String edit, String trade, HashMap<String, String> condition, ActionCallback callback) {
        filterCall = directionalService.searchRecommendations(edit, trade, condition, callback);
    }

    @Override
    public void loadByCode(String code, ActionCallback callback) {
        // The by-code load is served by RecommendApi.cancelOperation; its Call is kept so
        // cancelRequests can cancel it too.
        loadByCodeCall = directionalService.cancelOperation(code, callback);
    }

    @Override
    public void cancelRequests() {
        // The null check turns a repeated cancelRequests into a no-op.
        if (directionalService != null){
            directionalService.cancelCall(tradeCall);
            directionalService.cancelCall(detailCall);
            directionalService.cancelCall(filterCall);
            directionalService.cancelCall(loadByCodeCall);
            directionalService = null;
        }
    }
}
