/*
 * RegionLoader for the directional recommendation source, backed by RecommendApi. Of the loaders
 * shown, it is the only one that is searchable and sends add and delete requests. Load, add and
 * delete each store their latest call, so release can cancel all three before dropping the API.
 */
package com.zalmevia.fx51desk.operation.area.loader;

import android.content.Context;

import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.callback.PairCallback;
import com.zalmevia.fx51desk.directional.recommenlist.api.RecommendApi;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;

import java.util.ArrayList;

import retrofit2.Call;

public class DirectionalLoader implements RegionLoader {
    private RecommendApi requester;
    private Call<String> pendingCall;
    private Call<String> addCall;
    private Call<String> deleteCall;

    /*package*/ DirectionalLoader(Context context) {
        // requester is null at construction, so a new RecommendApi is always created.
        requester = (null == requester) ? new RecommendApi(context) : requester;
    }

    @Override
    public boolean isSearchable() {
        return true;
    }

    @Override
    public void load(PairCallback<ArrayList<RegionInfo>, ArrayList<RegionInfo>> callback) {
        requester.cancelCall(pendingCall);
        pendingCall = requester.getRegions(callback);
    }

    @Override
    public void addRegion(String jobName, String province, ActionCallback callback) {
        // jobName and province are passed straight to submitAction, and the result is reported to
        // callback.
        addCall = requester.submitAction(jobName, province, callback);
    }

    @Override
    public void deleteRegion(String regionId, ActionCallback callback) {
        // This is the request behind the detail screen's delete; the returned call is kept for
        // release.
        deleteCall = requester.deleteUserArea(regionId, callback);
    }

    @Override
    public void release() {
        // Cancels every stored call, then sets requester to null so a repeated release call does
        // nothing.
        if (null != requester) {
            requester.cancelCall(pendingCall);
            requester.cancelCall(addCall);
            requester.cancelCall(deleteCall);
            requester = null;
        }
    }
}
