package com.zalmevia.fx51desk.customershare.sharelist;

import com.zalmevia.fx51desk.customershare.sharelist.bean.ShareListInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

/**
 * ClassName: ShareListContract <br/>
 * Function: 客户共享列表契约类.
 */
public class ShareListContract {
    /**
     * View
     */
    public interface IView {
        //停止刷新
        void stopRefresh();

        //刷新列表
        void showList(ArrayList<ShareListInfo> shareLists);

        //显示出错布局
        void showErrorLayout(boolean show);

        //列表内容为空
        void showNoContent(boolean show);

        //显示悬浮提示
        void showTip(String msg, boolean showRefresh, int time);
    }

    /**
     * Presenter
     */
    public interface Presenter extends Callback2 {
        //加载数据
        void loadData();
    }
}
