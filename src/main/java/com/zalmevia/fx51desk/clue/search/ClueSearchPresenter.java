/*
 * Runs a keyword search over clues and the actions on its results. searchClues loads filtered
 * pages into the clues list and hands the whole list to the view, while setTop, deleteClue and
 * handleClueMenu act on single items and report through the same view. Each network action keeps
 * its RequestCall in its own field so that repeating the action, cancelRequests or onComplete can
 * cancel it. Paging lives in page, which a refresh or silent search resets and each successful
 * response advances. onComplete drops the client and the list, so it must be the last call.
 */
package com.zalmevia.fx51desk.clue.search;

import android.content.Context;
import android.content.DialogInterface;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.vinpin.commonutils.ResourceUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索clue的presenter实现类
 *
 */
public class ClueSearchPresenter implements ClueSearchContract.ClueSearchPresenter {
    private Context context;
    private ClueSearchContract.ClueSearchView view;
    private ClueApiClient clueRepository;
    // 全部线索
    private ArrayList<ClueInfo> clues;

    // 搜索类型
    private final int clueAppId = AppConstants.CLUE_APP_ID;

    /**
     * Next page to request; starts at 1 and stays one past the last page loaded successfully.
     */
    private int page = 1;

    private RequestCall searchCall;
    private RequestCall deleteCall;
    private RequestCall topCall;

    public ClueSearchPresenter(Context context, ClueSearchContract.ClueSearchView view) {
        this.context = context;
        this.view = view;
        // Both fields are still null at this point, so these lines always create a new list and a
        // new client.
        this.clues = clues == null ? new ArrayList<ClueInfo>() : clues;
        this.clueRepository = clueRepository == null ? new ClueApiClient(context) : clueRepository;
    }


    @Override
    public void searchClues(final String keyword, final int mode) {
        clueRepository.cancelRequest(searchCall);
        if (mode == AppConstants.REFRESH_MODE) {
            // 正在搜索
            view.showLoading(true, "正在搜索中...");
        }

        // Refresh and silent modes restart at page 1 and only load-more continues from the current
        // page; only refresh shows and hides the loading indicator.
        if (mode != AppConstants.LOAD_MORE_MODE) {
            page = 1;
        }
        searchCall = clueRepository.fetchCluesFiltered(clueAppId, keyword, "", "", "", page, new ClueApiClient.ClueListCallback() {

            @Override
            public void onSuccess(ArrayList<ClueInfo> clueList) {
                if (mode == AppConstants.REFRESH_MODE) {
                    view.showLoading(false, null);
                }

                // Example with 20-item pages: a refresh returns 20, so the list holds 20, noMore
                // is false and page becomes 2. A load-more then returns 7, so the list holds 27,
                // noMore is true and page becomes 3.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    clues.clear();
                }
                clues.addAll(clueList);

                view.setNoMore(clueList.size() < 20);
                view.setNoDataVisible(clues.isEmpty());
                view.showClueList(clues, mode == AppConstants.REFRESH_MODE);
                view.finishLoading();
                // page moves only on success, so after a failed load-more the next one asks for
                // the same page again.
                page++;
            }

            @Override
            public void onError(ErrorInfo info) {
                if (mode == AppConstants.REFRESH_MODE) {
                    view.showLoading(false, null);
                }

                // A failed refresh or silent search shows an empty list with no more pages, while
                // a failed load-more keeps what was already loaded.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    clues.clear();
                    view.setNoMore(true);
                    view.showClueList(clues, true);
                }

                view.finishLoading();
                view.showErrorTip(info.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void clearResults() {
        view.showLoading(false, null);
        cancelRequests();

        // With no results there is nothing to redraw, so only the loading state and the pending
        // calls are reset.
        if (clues != null && !clues.isEmpty()) {
            clues.clear();

            view.setNoMore(true);
            view.showClueList(clues, false);
            view.finishLoading();
        }
    }

    @Override
    public void setTop(String clueId, final boolean top) {
        // 置顶加载
        view.showLoading(true, top ? "正在置顶中" : "正在取消置顶");
        clueRepository.cancelRequest(topCall);
        topCall = clueRepository.toggleClueStatus(clueId, top, new ClueApiClient.ToggleCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                view.showTip(top ? "置顶成功" : "取消置顶成功", false, 1000);
                // On success the view reloads its list instead of moving the item itself.
                view.startRefresh();
            }

            @Override
            public void onError(ErrorInfo info) {
                view.showLoading(false, null);
                view.showErrorTip(info.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void deleteClue(String clueName, final String clueId, final int position) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setMessage("\"" + clueName + "\" 吗？");
        builder.setTitle("您确定要删除");
        builder.setNegativeButton(ResourceUtils.getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Nothing is sent until the positive button is pressed; it closes the dialog and then
        // calls performDelete.
        builder.setPositiveButton(ResourceUtils.getString(R.string.dialog_btn_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                performDelete(clueId, position);
            }
        });

        builder.create().show();
    }

    /**
     * On success the row at position is removed from the view and EventCode 1000 is posted on the
     * default EventBus. On failure the row stays and a fixed failure text is shown rather than
     * info.errorMsg.
     */
    private void performDelete(String clueId, final int position) {
        view.showLoading(true, "正在删除中");
        clueRepository.cancelRequest(deleteCall);
        deleteCall = clueRepository.deleteClues(clueId, new ClueApiClient.DeleteCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                view.removeItem(position);
                view.showTip("删除成功", false, 1000);
                EventBus.getDefault().post(new ParamBeans.EventCode(1000));
            }

            @Override
            public void onError(ErrorInfo info) {
                view.showLoading(false, null);
                view.showErrorTip("删除失败", false, 1000);
            }
        });
    }

    @Override
    public void handleClueMenu(ClueInfo clueInfo, int position) {
        // Writes name, status and status_name from the edited clue onto the stored object at
        // position. An out-of-range position, or a list dropped by onComplete, makes this a no-op.
        if (position >= 0 && clues != null && clues.size() > position) {
            ClueInfo current = clues.get(position);
            current.name = clueInfo.name;
            current.status = clueInfo.status;
            current.status_name = clueInfo.status_name;
            view.refreshItem(position);
        }
    }

    /**
     * Keeps the client and the list, so the presenter remains usable afterwards, unlike
     * onComplete.
     */
    public void cancelRequests() {
        if (clueRepository != null) {
            clueRepository.cancelRequest(searchCall);
            clueRepository.cancelRequest(deleteCall);
            clueRepository.cancelRequest(topCall);
        }
    }

    @Override
    public void onComplete() {
        if (clueRepository != null) {
            clueRepository.cancelRequest(searchCall);
            clueRepository.cancelRequest(deleteCall);
            clueRepository.cancelRequest(topCall);
            clueRepository = null;
        }

        if (clues != null) {
            clues.clear();
            clues = null;
        }
    }
}
