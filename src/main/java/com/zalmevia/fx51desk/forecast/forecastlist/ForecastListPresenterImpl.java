/*
 * Loads forecast results page by page and pushes them to the view, keeping one accumulated list
 * across pages. Each load cancels the previous request, then asks the remote source for the
 * current page. On success the page is appended, or replaces the list on a fresh load, and the
 * page counter advances. onComplete cancels the pending request and drops the data source and
 * list, so no load may follow it.
 */
package com.zalmevia.fx51desk.forecast.forecastlist;

import android.content.Context;

import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.forecast.forecastlist.data.ForecastRemoteDataSource;
import com.zalmevia.fx51desk.forecast.forecastlist.bean.LeaResultInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

public class ForecastListPresenterImpl
        implements ForecastListContract.ForecastListPresenter {


    private ForecastListContract.ForecastListView view;
    private ForecastRemoteDataSource dataSource;
    /**
     * Holds the rows of every page loaded so far; the same list object is handed to the view on
     * every success.
     */
    private ArrayList<LeaResultInfo> resultList;

    /**
     * Next page to request, counted from 1; it is reset on fresh loads and advanced only after a
     * successful page.
     */
    private int pageNumber = 1;

    private RequestCall requestCall;


    public ForecastListPresenterImpl(Context context,
                                     ForecastListContract.ForecastListView view) {
        this.view = view;
        this.dataSource = dataSource == null ? new ForecastRemoteDataSource(context) : dataSource;
        this.resultList = resultList == null ? new ArrayList<LeaResultInfo>() : resultList;
    }

    @Override
    public void loadForecastList(String group, final int mode) {
        // Cancels the previous call so that only one request is pending at a time.
        dataSource.cancelRequest(requestCall);
        if (mode != AppConstants.LOAD_MORE_MODE){
            this.pageNumber = 1;
        }
        requestCall = dataSource.requestForecastList(pageNumber, group, new ForecastRemoteDataSource.ListCallback() {
            @Override
            public void onSuccess(ArrayList<LeaResultInfo> list, boolean skuOpen, String group) {
                if (mode != AppConstants.LOAD_MORE_MODE && CollectionUtils.isNotEmpty(resultList)){
                    resultList.clear();
                }
                for (int i = 0;i < list.size();i++){
                    LeaResultInfo leaResultInfo = list.get(i);
                    leaResultInfo.showChart = false;
                    leaResultInfo.showContent = false;

                    // pageNumber still holds the page just loaded, so only the first row of page
                    // one starts expanded.
                    if (pageNumber == 1){
                        if (i == 0){
                            leaResultInfo.showContent = true;
                        }else{
                            leaResultInfo.showContent = false;
                        }
                    }
                    resultList.add(leaResultInfo);
                }

                // A full page of 20, the size the request asks for, means more may follow; a page
                // of 13 rows ends paging.
                view.setHasMore(!(list.size()<20));
                view.setEmpty(CollectionUtils.isEmpty(resultList));
                view.setErrorVisible(false);
                view.showList(resultList,skuOpen,group);
                view.hideLoading();

                pageNumber++;
            }

            @Override
            public void onFailure(ErrorInfo error) {
                // On a fresh load the error view shows only if nothing is left to display; a
                // failed load-more leaves it as it was.
                if (mode != AppConstants.LOAD_MORE_MODE){
                    view.setErrorVisible(CollectionUtils.isEmpty(resultList));
                }
                view.setHasMore(false);
                view.setEmpty(CollectionUtils.isEmpty(resultList));

                view.hideLoading();
                view.showError(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void onComplete() {
        if (dataSource != null){
            dataSource.cancelRequest(requestCall);
            dataSource = null;
        }
        if (resultList != null){
            resultList.clear();
            resultList = null;
        }

        this.pageNumber = 1;
    }

}
