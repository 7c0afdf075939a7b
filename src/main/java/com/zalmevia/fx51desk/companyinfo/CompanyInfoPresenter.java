/*
 * Drives the company info page. loadData fetches the block list and, only after that succeeds, the
 * scale values, keeping the view's loading indicator up until the scale request finishes either
 * way. Blocks are kept in one list that is cleared and refilled, so the adapter the view built
 * over it stays valid. A block click opens one of four detail screens chosen by the block's style,
 * and successful favorite requests are announced through LevelHolder events on EventBus.
 * onComplete cancels every pending request and drops the repositories and the list.
 */
package com.zalmevia.fx51desk.companyinfo;

import android.content.Context;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.companyinfo.api.CompanyInfoApi;
import com.zalmevia.fx51desk.companyinfo.bean.BlockInfo;
import com.zalmevia.fx51desk.companyinfo.bean.ScaleInfo;
import com.zalmevia.fx51desk.companyinfo.blocks.CommonInfoActivity;
import com.zalmevia.fx51desk.companyinfo.blocks.ScaleRadarActivity;
import com.zalmevia.fx51desk.companyinfo.blocks.TableInfoActivity;
import com.zalmevia.fx51desk.companyinfo.blocks.TabsInfoActivity;
import com.zalmevia.fx51desk.favorites.list.api.FavoriteApi;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 公司信息页的Presenter
 */
public class CompanyInfoPresenter implements CompanyInfoContract.Presenter {
    // basic variable
    private Context                      context;
    private CompanyInfoContract.View2 view;
    private String customerId;

    // local variable
    private ArrayList<BlockInfo> blocks;

    // network
    private CompanyInfoApi repository;
    private FavoriteApi    favoriteRepository;

    /**
     * Each pending call is kept so that onComplete, or a repeat of the same favorite request, can
     * cancel it.
     */
    private RequestCall blockCall;
    private RequestCall scaleCall;
    private RequestCall favoriteCall;
    private RequestCall cancelFavoriteCall;

    public CompanyInfoPresenter(Context context, CompanyInfoContract.View2 view, String customerId) {
        this.context = context;
        this.customerId = customerId;
        this.view = view;
        // All three fields are still null when the constructor runs, so each presenter creates its
        // own API objects and an empty list.
        this.repository = this.repository == null?new CompanyInfoApi(context):this.repository;
        this.favoriteRepository = this.favoriteRepository == null?new FavoriteApi(context):this.favoriteRepository;
        this.blocks = this.blocks == null ?new ArrayList<BlockInfo>():this.blocks;
    }

    @Override public void loadData () {
        view.showLoading(true,"正在加载中…");
        blockCall = repository.loadBlocks(customerId,new CompanyInfoApi.BlockListCallback() {
            @Override public void onSuccess(boolean favorite,ArrayList<BlockInfo> loadedBlocks) {
                // The list is cleared and refilled in place, not replaced, so the reference held
                // by the view's adapter stays current; the null checks mean nothing is added if
                // the success arrives after onComplete.
                if (blocks != null && !blocks.isEmpty()) {
                    blocks.clear();
                }

                if (blocks != null) {
                    blocks.addAll(loadedBlocks);
                }
                // Blocks are shown before scale is requested, and the loading indicator stays up
                // until loadScale's callback hides it.
                view.showBlocks(favorite,blocks);
                loadScale();
            }

            // A failed block load never reaches loadScale, so showScaleInfo is not called and the
            // activity reloads on the next reconnect.
            @Override public void onError(ErrorInfo errorInfo) {
                view.showLoading(false,null);
                view.showErrorMessage(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    private void loadScale() {
        scaleCall = repository.loadScaleInfo(customerId,"sg_scale",new CompanyInfoApi.ScaleInfoCallback(){

            @Override
            public void onSuccess(ScaleInfo scaleInfo) {
                view.showScaleInfo(scaleInfo);
                view.showLoading(false,null);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // On error the view still receives showScaleInfo(null), which marks the data as
                // loaded but leaves the charts untouched.
                view.showScaleInfo(null);
                view.showLoading(false,null);
            }
        });
    }

    @Override public void onBlockClick(int position) {
        // Positions at or past the end of the list are ignored.
        if(blocks != null && blocks.size() > position) {
            BlockInfo domain = blocks.get(position);
            // An empty style opens CommonInfoActivity; a null or unrecognized style matches no
            // branch, so nothing opens.
            if ("".equals(domain.style)) {
                context.startActivity(CommonInfoActivity.newIntent(context,customerId,domain));
            } else if ("table_radar".equals(domain.style)) {
                context.startActivity(ScaleRadarActivity.createIntent(context,customerId,domain));
            } else if ("table".equals(domain.style)) {
                context.startActivity(TableInfoActivity.createIntent(context,customerId,domain));
            } else if ("tabs".equals(domain.style)) {
                context.startActivity(TabsInfoActivity.newIntent(context,customerId,domain));
            }
        }
    }

    @Override
    public void addFavorite(String customerId) {
        view.showLoading(true,"正在添加收藏");

        // Any earlier add request still in flight is cancelled before a new call replaces
        // favoriteCall.
        favoriteRepository.cancelRequest(favoriteCall);
        favoriteCall = favoriteRepository.addFavorites(customerId, new FavoriteApi.SubmitCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false,null);
                view.showMessage("收藏成功",false,1000);
                // The activity's LevelHolder handler turns level 101 into favorite = true.
                EventBus.getDefault().post(new ParamBeans.LevelHolder(101));
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.showLoading(false,null);
                view.showErrorMessage(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void cancelFavorite(String customerId) {
        view.showLoading(true,"正在取消收藏");

        favoriteRepository.cancelRequest(cancelFavoriteCall);
        cancelFavoriteCall = favoriteRepository.cancelFavorites(customerId, new FavoriteApi.BatchCallback() {

            @Override
            public void onSuccess() {
                view.showLoading(false,null);
                view.showMessage("取消收藏成功",false,1000);
                // Level 102 sets the activity's favorite back to false.
                EventBus.getDefault().post(new ParamBeans.LevelHolder(102));
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.showLoading(false,null);
                view.showErrorMessage(errorInfo.errorMsg, false, 1000);
            }
        });

    }

    @Override
    public void onComplete() {
        // Requests are cancelled before the repositories are dropped; the null checks make a
        // second onComplete do nothing.
        if (repository != null) {
            repository.cancelRequest(blockCall);
            repository.cancelRequest(scaleCall);
            repository = null;
        }
        if (favoriteRepository != null) {
            favoriteRepository.cancelRequest(favoriteCall);
            favoriteRepository.cancelRequest(cancelFavoriteCall);
            favoriteRepository = null;
        }

        // The list is cleared as well as dropped, so the adapter that shares it sees no blocks.
        if (blocks != null) {
            blocks.clear();
            blocks = null;
        }
    }
}
