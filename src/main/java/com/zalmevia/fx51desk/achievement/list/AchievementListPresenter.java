/*
 * Loads achievement pages through AchievementApi and drives the list view from each result. Every
 * load cancels the previous request. A mode other than load-more restarts at page 1 and clears the
 * kept list when data arrives, while load-more appends to it. The page number moves on only after
 * a successful page, so a failed load-more asks for the same page again. onComplete cancels the
 * request and drops both the api and the list, so it is the last call on the presenter.
 */
package com.zalmevia.fx51desk.achievement.list;

import android.content.Context;

import com.zalmevia.fx51desk.achievement.list.api.AchievementApi;
import com.zalmevia.fx51desk.achievement.list.bean.AchivevmentInfo;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

public class AchievementListPresenter implements AchievementListContract.Presenter {

    private AchievementListContract.View2 view;

    private AchievementApi api;

    /**
     * Collects items across pages, and the same list instance is handed to showList on every
     * result.
     */
    private ArrayList<AchivevmentInfo> achievements;

    private RequestCall request;

    private int pageNumber = 1;            //默认起始页码为1

    private final int appId = AppConstants.ACHIEVEMENT_APP_ID;

    public AchievementListPresenter(Context context, AchievementListContract.View2 view) {
        this.view = view;
        this.api = api == null ? new AchievementApi(context) : api;
        this.achievements = achievements == null ? new ArrayList<AchivevmentInfo>() : achievements;
    }

    @Override
    public void loadAchievements(String product, final int mode) {
        // The api ignores errors from a cancelled call, so a new refresh or filter change does not
        // surface a failure from the request it replaced.
        api.cancelRequest(request);
        if (mode != AppConstants.LOAD_MORE_MODE) {
            pageNumber = 1;
            view.setFilterEnabled(false);
        }
        request = api.fetchList(appId, product, pageNumber, new AchievementApi.ListCallback() {
            @Override
            public void onListLoaded(ArrayList<AchivevmentInfo> achievementList, ArrayList<String> productList) {
                if (mode != AppConstants.LOAD_MORE_MODE && CollectionUtils.isNotEmpty(achievements)) {
                    achievements.clear();
                }

                for (int i = 0; i < achievementList.size(); i++) {
                    AchivevmentInfo data = achievementList.get(i);
                    data.showChart = false;
                    data.showContent = false;
                    // 刷新后的第一页只展开第一条
                    if (mode != AppConstants.LOAD_MORE_MODE && pageNumber == 1) {
                        data.showContent = (i == 0);
                    }
                    achievements.add(data);
                }
                // A full page is 20 items, the size fetchList asks for. For example, 20 items
                // keeps paging on, while 7 means this was the last page.
                view.setHasMore(achievementList.size() < 20 ? false : true);
                view.setEmptyState(CollectionUtils.isEmpty(achievements));
                view.setErrorVisible(false);
                view.showList(achievements, productList);
                view.hideLoading();
                view.setFilterEnabled(CollectionUtils.isNotEmpty(productList));
                pageNumber += 1;//获取数据成功后更新页码
            }

            @Override
            public void onListFailed(ErrorInfo errorInfo) {
                // On a failed load-more the error view is left alone and the items already loaded
                // stay shown. setHasMore(false) then stops further paging.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    view.setFilterEnabled(false);
                    view.setErrorVisible(CollectionUtils.isEmpty(achievements));
                }
                view.setHasMore(false);
                view.setEmptyState(CollectionUtils.isEmpty(achievements));
                view.showList(achievements, null);
                view.hideLoading();
                view.showMessage(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void onComplete() {
        if (api != null) {
            api.cancelRequest(request);
            api = null;
        }

        if (achievements != null) {
            achievements.clear();
            achievements = null;
        }
        pageNumber = 1;
    }
}
