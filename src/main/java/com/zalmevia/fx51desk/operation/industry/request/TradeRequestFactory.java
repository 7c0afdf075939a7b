/*
 * Picks the TradeRequestApi for a choice code: 104 gives the directional variant, 103 the bidding
 * variant, and 101, 102 or any other value the lead variant. Each call builds a new instance.
 */
package com.zalmevia.fx51desk.operation.industry.request;

import android.content.Context;

public class TradeRequestFactory {

    public static TradeRequestApi create(Context context, int choiceType) {
        TradeRequestApi tradeRequestApi;
        switch (choiceType) {
            case 104:
                tradeRequestApi = new DirectionalTradeRequest(context);
                break;
            case 101:
            case 102:
                tradeRequestApi = new ClueTradeRequest(context);
                break;
            case 103:
                tradeRequestApi = new BiddingTradeRequest(context);
                break;
            // An unknown code falls back to the lead variant instead of failing.
            default:
                tradeRequestApi = new ClueTradeRequest(context);
                break;
        }
        return tradeRequestApi;
    }
}
