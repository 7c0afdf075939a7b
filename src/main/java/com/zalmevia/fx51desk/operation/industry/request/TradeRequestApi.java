/*
 * The contract the industry screen uses to load trade data without knowing which module serves it.
 * Trade categories and trade details come back through SingleCallback, filtered and by-code loads
 * report through ActionCallback, and cancelRequests ends pending work. Implementations may leave
 * the last two loads empty.
 */
package com.zalmevia.fx51desk.operation.industry.request;

import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.callback.SingleCallback;
import com.zalmevia.fx51desk.operation.industry.bean.TradeDetailInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 各个行业选择需求接口
 */
public interface TradeRequestApi {
    /**
     * 是否能够多选行业
     */
    boolean isMultiSelect();

    /**
     * 加载 行业分类
     */
    void loadTrades(SingleCallback<ArrayList<TradeInfo>> callback);

    /**
     * 加载 行业详情
     */
    void loadTradeDetails(String trade, String label, SingleCallback<ArrayList<TradeDetailInfo>> callback);

    /**
     * A search by free text, a trade and extra key/value conditions; implementations that leave it
     * empty never invoke the callback.
     */
    void loadFiltered(String edit, String trade, HashMap<String, String> condition, ActionCallback callback);

    void loadByCode(String code, ActionCallback callback);

    /**
     * 取消请求
     */
    void cancelRequests();
}
