/*
 * RegionLoader for the clue sources, backed by ClueCreateRepository. It loads regions only,
 * reports itself as not searchable, and its add and delete methods send nothing. The most recent
 * load request is held so it can be cancelled on the next load or on release.
 */
package com.zalmevia.fx51desk.operation.area.loader;

import android.content.Context;

import com.zalmevia.fx51desk.clue.create.home.data.ClueCreateRepository;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.callback.PairCallback;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

public class ClueLoader implements RegionLoader {
    private ClueCreateRepository requester;
    private RequestCall pendingCall;

    /*package*/ ClueLoader(Context context) {
        // requester starts out null, so this always builds a fresh repository.
        requester = (null == requester) ? new ClueCreateRepository(context) : requester;
    }

    @Override
    public boolean isSearchable() {
        return false;
    }

    @Override
    public void load(PairCallback<ArrayList<RegionInfo>, ArrayList<RegionInfo>> callback) {
        // A new load first cancels the held request, so pendingCall always refers to the latest
        // one.
        requester.cancelRequest(pendingCall);
        pendingCall = requester.fetchRegions(callback);
    }

    @Override
    public void addRegion(String jobName, String province, ActionCallback callback) {
        // 线索不可以新增自定义地区
    }

    @Override
    public void deleteRegion(String regionId, ActionCallback callback) {
        // 线索不可删除自定义地区
    }

    @Override
    public void release() {
        // After release requester is null, so a repeated call does nothing.
        if (null != requester) {
            requester.cancelRequest(pendingCall);
            requester = null;
        }
    }
}
