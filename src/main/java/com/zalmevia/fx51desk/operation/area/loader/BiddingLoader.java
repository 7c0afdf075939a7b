/*
 * RegionLoader for the bidding source, backed by BiddingApi. It only loads regions, reports itself
 * as not searchable, and its add and delete methods send no request. The latest load call is kept
 * so it can be cancelled on the next load or on release.
 */
package com.zalmevia.fx51desk.operation.area.loader;

import android.content.Context;

import com.zalmevia.fx51desk.bidding.list.request.BiddingApi;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.callback.PairCallback;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;

import java.util.ArrayList;

import retrofit2.Call;

public class BiddingLoader implements RegionLoader {
    private BiddingApi requester;
    private Call<String> pendingCall;

    /*package*/ BiddingLoader(Context context) {
        // requester is always null at this point, so each loader creates its own BiddingApi.
        requester = (null == requester) ? new BiddingApi(context) : requester;
    }

    @Override
    public boolean isSearchable() {
        return false;
    }

    @Override
    public void load(PairCallback<ArrayList<RegionInfo>, ArrayList<RegionInfo>> callback) {
        // Cancels any earlier load before starting a new one, so pendingCall always holds the
        // latest call.
        requester.cancelCall(pendingCall);
        pendingCall = requester.requestRegions(callback);
    }

    @Override
    public void addRegion(String jobName, String province, ActionCallback callback) {
        // 投标管理不可以新增自定义地区
    }

    @Override
    public void deleteRegion(String regionId, ActionCallback callback) {
        // 投标管理不可删除自定义地区
    }

    @Override
    public void release() {
        // After the first release requester is null, so a second call does nothing.
        if (null != requester) {
            requester.cancelCall(pendingCall);
            requester = null;
        }
    }
}
