/*
 * Loads the industry chart and the area chart for one entry as two separate requests to
 * AchievementApi. Each request has its own RequestCall, so one can be replaced or cancelled
 * without touching the other. Every load shows the loading layout, cancels the previous call of
 * the same kind and hands the view either the result or null plus an error tip. onComplete cancels
 * both calls and drops the model.
 */
package com.zalmevia.fx51desk.achievement.details;

import android.content.Context;

import com.zalmevia.fx51desk.achievement.details.bean.AchievementDetailInfo;
import com.zalmevia.fx51desk.achievement.list.api.AchievementApi;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zhy.http.okhttp.request.RequestCall;

public class AchievementDetailPresenter implements AchievementDetailContract.DetailPresenter {

    private RequestCall industryCall;
    private RequestCall areaCall;

    /**
     * Sent as the app id with every detail request.
     */
    private final int appId = AppConstants.ACHIEVEMENT_APP_ID;
    private AchievementDetailContract.DetailView view;
    private AchievementApi model;

    public AchievementDetailPresenter(Context context, AchievementDetailContract.DetailView view) {
        this.view = view;
        this.model = model == null ? new AchievementApi(context) : model;
    }

    @Override
    public void loadIndustryDetail(String name, String industry) {
        view.showLoading(true);
        // Cancels the previous industry request before starting a new one, so only the latest
        // selection's request stays active.
        model.cancelRequest(industryCall);
        // Industry requests pass the industry and null for area. loadAreaDetail does the reverse.
        industryCall = model.fetchDetail(appId, name, industry, null, new AchievementApi.DetailCallback() {
            @Override
            public void onDetailLoaded(AchievementDetailInfo achievementDetailInfo) {
                view.showLoading(false);
                view.showIndustryChart(achievementDetailInfo);
            }

            @Override
            public void onDetailFailed(ErrorInfo errorInfo) {
                view.showLoading(false);
                // Passing null makes showIndustryChart clear the chart and draw nothing.
                view.showIndustryChart(null);
                view.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void loadAreaDetail(String name, String area) {
        // Both loads share one loading flag, so whichever finishes first hides the loading layout.
        view.showLoading(true);
        model.cancelRequest(areaCall);
        areaCall = model.fetchDetail(appId, name, null, area, new AchievementApi.DetailCallback() {
            @Override
            public void onDetailLoaded(AchievementDetailInfo achievementDetailInfo) {
                view.showLoading(false);
                view.showAreaChart(achievementDetailInfo);
            }

            @Override
            public void onDetailFailed(ErrorInfo errorInfo) {
                view.showLoading(false);
                view.showAreaChart(null);
                view.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void onComplete() {
        // The null check makes a repeated onComplete do nothing.
        if (model != null) {
            model.cancelRequest(areaCall);
            model.cancelRequest(industryCall);
            model = null;
        }
    }
}
