/*
 * Contract the region screens use to load, add and delete regions for one source, whichever API
 * backs it.
 */
package com.zalmevia.fx51desk.operation.area.loader;

import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.callback.PairCallback;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;

import java.util.ArrayList;

public interface RegionLoader {
    /**
     * 地区是否可搜索
     */
    boolean isSearchable();

    /**
     * 拉取地区信息
     */
    void load(PairCallback<ArrayList<RegionInfo>, ArrayList<RegionInfo>> callback);

    /**
     * 添加地区
     */
    void addRegion(String jobName, String province, ActionCallback callback);

    /**
     * 删除地区
     */
    void deleteRegion(String regionId, ActionCallback callback);

    /**
     * Cancels outstanding requests; callers invoke it when the screen is done, as onDestroy does.
     */
    void release();
}
