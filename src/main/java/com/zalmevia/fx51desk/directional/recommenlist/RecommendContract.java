/*
 * Pairs the presenter and view interfaces for the recommended company list. The presenter drives
 * the screen only through RecommendView, and the screen reaches the presenter only through
 * RecommendPresenter.
 */
package com.zalmevia.fx51desk.directional.recommenlist;

import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.List;

/**
 * Only a holder for the two nested interfaces, with no members of its own. RecommendPresenter also
 * extends Callback2, whose onComplete the presenter overrides to release its requests and cached
 * data.
 */
public class RecommendContract {

    /**
     * @ Desc: 推荐公司列表任务
     */
    public interface RecommendPresenter extends Callback2 {

        /**
         * 获取推荐公司列表
         */
        void loadCompanies(int mode, String keyword, String industryId);

        /**
         * 远程数据获取任务观察
         */
        void checkJobStatus(String jobId);

        /**
         * 公司列表是否有数据
         */
        boolean hasCompanies();
    }


    /**
     * @ Desc: 推荐公司列表页面
     */
    public interface RecommendView {

        /**
         * 显示加载中状态
         */
        void showLoading(boolean isLoading, String content);

        /**
         * 停止刷新与加载更多
         */
        void finishLoading();

        /**
         * 加载成功展示数据
         */
        void showCompanies(List<DirectionalCompanyInfo> companies);

        /**
         * 标题栏右侧按钮与菜单按钮是否可用
         */
        void setActionsEnabled(boolean enabled);

        /**
         * 上拉加载更多是否可使用
         */
        void setLoadMoreEnabled(boolean enable);

        /**
         * 设置空view
         */
        void setEmptyVisible(boolean visible);

        /**
         * 错误页是否显示
         */
        void setErrorVisible(boolean visible);

        /**
         * 显示灰色错误提示
         */
        void showErrorTip(String msg, boolean showRefresh, int duration);

    }
}
