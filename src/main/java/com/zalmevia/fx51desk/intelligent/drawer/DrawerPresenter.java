/*
 * Loads a company's scale scores through CompanyInfoApi and shows the result on a View2, switching
 * the loading, score and error blocks around each request. Only one request is tracked at a time,
 * and a new load or onComplete cancels it.
 */
package com.zalmevia.fx51desk.intelligent.drawer;

import android.content.Context;

import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.companyinfo.api.CompanyInfoApi;
import com.zalmevia.fx51desk.companyinfo.bean.ScaleInfo;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * 功能描述：样本组详情P层
 */
public class DrawerPresenter implements DrawerContract.Presenter {

    //视图层对象
    private DrawerContract.View2 view;
    //Model层对象
    private CompanyInfoApi scaleModel;
    //Model请求操作
    private RequestCall request;

    public DrawerPresenter(Context context, DrawerContract.View2 view) {
        this.view = view;
        // The field is always null inside the constructor, so a new CompanyInfoApi is created
        // every time.
        scaleModel = scaleModel == null ? new CompanyInfoApi(context) : scaleModel;
    }

    @Override
    public void loadScaleInfo(String cId) {
        view.showScore(false);
        view.showError(false);
        view.showLoading(true);
        // Cancels the previous request first so a late reply for an earlier load cannot overwrite
        // the new one.
        scaleModel.cancelRequest(request);
        request = scaleModel.loadScaleInfo(cId, "sg_scale", new CompanyInfoApi.ScaleInfoCallback() {
            @Override
            public void onSuccess(ScaleInfo scaleInfo) {
                view.showLoading(false);
                view.showError(false);
                view.showScore(true);
                view.showScaleInfo(scaleInfo);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.showLoading(false);
                // On error the chart scores are reset to 0 before the score block hides and the
                // error block shows.
                view.showScaleInfo(null);
                view.showScore(false);
                view.showError(true);
            }
        });
    }

    @Override
    public void onComplete() {
        if (scaleModel != null) {
            scaleModel.cancelRequest(request);
            // Dropping the model after cancelling makes a second onComplete call do nothing.
            scaleModel = null;
        }
    }
}
