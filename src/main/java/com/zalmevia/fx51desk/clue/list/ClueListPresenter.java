/*
 * Loads and edits the clue list through ClueApiClient and reports every outcome to View2.
 * loadAuthorities fetches permissions and then, on success or error, starts a clue load. loadClues
 * pages through results, keeping the page counter and the accumulated clues in this presenter.
 * Pinning and deletion show a loading state, and a successful pin asks the view to reload the
 * list. Each request kind keeps its own call, so a new request cancels the previous one of that
 * kind, and onComplete cancels all four.
 */
package com.zalmevia.fx51desk.clue.list;

import android.content.Context;
import android.content.DialogInterface;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.clue.list.bean.AuthorityInfo;
import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

public class ClueListPresenter implements ClueListContract.Presenter {
    private Context context;
    private ClueApiClient model;// 交互的数据源
    private ClueListContract.View2 view;
    // 加载分页
    private int page = 1;
    private final int clueAppId = AppConstants.CLUE_APP_ID;
    // 线索数据
    private RequestCall loadCall;
    /**
     * Clues accumulated across pages; the same list instance is passed to showClues each time.
     */
    private ArrayList<ClueInfo> clues;
    // 线索的权限
    private RequestCall authorityCall;
    // 线索删除
    private RequestCall deleteCall;
    // 线索是否置顶取消
    private RequestCall topCall;

    public ClueListPresenter(Context context, ClueListContract.View2 model) {
        this.context = context;
        this.view = model;
        // The fields are still unset here, so a new list and a new client are always created.
        this.clues = clues == null ? new ArrayList<>() : clues;
        this.model = this.model == null ? new ClueApiClient(context) : this.model;
    }

    /**
     * 加载线索列表
     *
     * @param mode 加载的模式，是否为加载更多
     */
    @Override
    public void loadClues(final String industryIds, final String statusIds, final String importIds, final int mode) {
        // A fresh load resets paging and disables actions until the response returns.
        if (mode != AppConstants.LOAD_MORE_MODE) {
            page = 1;
            view.setActionsEnabled(false);
        }
        model.cancelRequest(loadCall);
        loadCall = model.fetchCluesFiltered(clueAppId, "", industryIds, statusIds, importIds, page, new ClueApiClient.ClueListCallback() {
            @Override
            public void onSuccess(final ArrayList<ClueInfo> list) {
                final boolean isFreshLoad = (mode != AppConstants.LOAD_MORE_MODE);
                // A fresh load replaces the list, while load more appends to it. Example: a first
                // load of 20 items enables load more and sets page to 2; a later load more of 7
                // items appends them, disables load more and sets page to 3.
                if (isFreshLoad) {
                    view.setActionsEnabled(true);
                    if (CollectionUtils.isNotEmpty(clues)) {
                        clues.clear();
                    }
                }
                clues.addAll(list);
                // 如果返回的数据小于 20 ，则说明没有更多的数据
                view.setLoadMoreEnabled(list.size() >= 20);
                // 列表为空时显示空提示，并隐藏错误页
                view.setEmptyVisible(CollectionUtils.isEmpty(clues));
                view.setErrorVisible(false);
                // 显示列表
                view.showClues(clues);
                view.finishRefresh();
                // 增加页面
                page++;
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                final boolean isFreshLoad = (mode != AppConstants.LOAD_MORE_MODE);
                // Only a fresh load shows the error page, and only when nothing is listed yet.
                // Load more keeps the existing items, turns paging off and leaves page unchanged,
                // so a retry asks for the same page.
                if (isFreshLoad) {
                    view.setActionsEnabled(true);
                    view.setErrorVisible(CollectionUtils.isEmpty(clues));
                }
                view.setLoadMoreEnabled(false);
                view.setEmptyVisible(CollectionUtils.isEmpty(clues));
                // 显示列表
                view.showClues(clues);
                view.finishRefresh();
                view.showErrorTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * 加载权限数据
     */
    @Override
    public void loadAuthorities(final String industryIds, final String statusIds, final String importIds) {
        model.cancelRequest(authorityCall);
        // The clue load starts from inside both callbacks, so clues are requested after the
        // authority call settles, with null authorities passed on error.
        authorityCall = model.fetchAuthorities(clueAppId, new ClueApiClient.AuthorityCallback() {
            @Override
            public void onSuccess(ArrayList<AuthorityInfo> outs) {
                view.showAuthorities(outs);
                // 然后再去获取列表数据
                loadClues(industryIds, statusIds, importIds, AppConstants.SILENT_MODE);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.showAuthorities(null);
                loadClues(industryIds, statusIds, importIds, AppConstants.SILENT_MODE);
            }
        });
    }

    /**
     * 线索置顶取消或者置顶
     */
    @Override
    public void setTop(final String clueId, final boolean top) {
        view.showLoading(true, top ? "正在置顶中" : "正在取消置顶");
        model.cancelRequest(topCall);
        topCall = model.toggleClueStatus(clueId, top, new ClueApiClient.ToggleCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                view.showTip(top ? "置顶成功" : "取消置顶成功", false, 1000);
                // On success the view reloads the whole list instead of patching a single row.
                view.reloadList();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.showLoading(false, null);
                view.showErrorTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * 线索删除，显示确认框，进行删除操作
     */
    @Override
    public void confirmDelete(String clueName, final String clueId, final int position) {
        // The dialog shows the title followed by the quoted name, and the delete request is sent
        // only from the confirm button, after the dialog is dismissed.
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setMessage("\"" + clueName + "\" " + "吗？");
        builder.setTitle("您确定要删除");
        builder.setNegativeButton(ResourceUtils.getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(ResourceUtils.getString(R.string.dialog_btn_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteClue(clueId, position);
            }
        });
        builder.create().show();
    }

    /**
     * 删除线索的具体方法
     */
    private void deleteClue(String clueId, final int position) {
        view.showLoading(true, "正在删除中");
        model.cancelRequest(deleteCall);
        deleteCall = model.deleteClues(clueId, new ClueApiClient.DeleteCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                // The view removes the row by position, and the empty state is then read from this
                // presenter's clues list.
                view.removeItem(position);
                view.setEmptyVisible(CollectionUtils.isEmpty(clues));
                view.showTip("删除成功", false, 1000);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.showLoading(false, null);
                view.showErrorTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * 更新列表中的某条线索
     */
    @Override
    public void updateClue(ClueInfo clueInfo, int position) {
        // Negative or out-of-range positions, and a list already released by onComplete, are
        // ignored.
        if (position < 0 || clues == null || clues.size() <= position) {
            return;
        }
        final ClueInfo data = clues.get(position);
        // Only name, status and status_name are copied onto the existing item, so other fields of
        // clueInfo are not applied.
        data.name = clueInfo.name;
        data.status = clueInfo.status;
        data.status_name = clueInfo.status_name;
        view.notifyItemChanged(position);
    }

    @Override
    public boolean isListEmpty() {
        return CollectionUtils.isEmpty(clues);
    }

    /**
     * 销毁所有线索的相关内容
     */
    @Override
    public void onComplete() {
        if (model != null) {
            // Cancels all four request kinds before dropping the client, then clears the data and
            // restarts paging at 1.
            model.cancelRequest(loadCall);
            model.cancelRequest(authorityCall);
            model.cancelRequest(deleteCall);
            model.cancelRequest(topCall);
            model = null;
        }
        if (clues != null) {
            clues.clear();
            clues = null;
        }
        page = 1;
    }
}
