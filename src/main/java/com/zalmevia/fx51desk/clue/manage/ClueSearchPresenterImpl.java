/*
 * Drives a checkable, paged clue list with batch delete for a ClueManageView. loadClues fetches
 * pages through ClueApiClient into the clues list, and that same list object is handed to
 * view.showClues on every load. clickItem and selectAll keep each ClueInfo.isChecked flag in step
 * with the checkedClues list. deleteSelected asks for confirmation before deleteClues sends the
 * checked ids and prunes both lists. Each new load or delete cancels the earlier call of its own
 * kind, and onComplete cancels both, then nulls the client and lists, so it has to be the last
 * call.
 */
package com.zalmevia.fx51desk.clue.manage;

import android.content.Context;
import android.content.DialogInterface;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ClueSearchPresenterImpl implements ClueManageContract.ClueManagePresenter {
    private Context context;
    private ClueApiClient api;
    private ClueManageContract.ClueManageView view;
    private ArrayList<ClueInfo> clues;
    private ArrayList<ClueInfo> checkedClues;
    /**
     * Sent with every list request as the application id filter.
     */
    private final int clueAppId = AppConstants.CLUE_APP_ID;
    /**
     * One-based page to request next: reset to 1 for any non-load-more load, and advanced only
     * after a successful page, so a failed load-more asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Handles of requests in flight, kept so a repeated call or onComplete can cancel them.
     */
    private RequestCall listCall;
    private RequestCall deleteCall;

    public ClueSearchPresenterImpl(Context context, ClueManageContract.ClueManageView view) {
        this.context = context;
        this.view = view;
        // The lists are created once and afterwards only cleared and refilled, so the view always
        // receives the same list object.
        clues = clues == null ? new ArrayList<ClueInfo>() : clues;
        checkedClues = checkedClues == null ? new ArrayList<ClueInfo>() : checkedClues;
        api = api == null ? new ClueApiClient(context) : api;
    }

    @Override
    public void loadClues(final int loadMode, String industryIds, String statusIds, String importIds) {
        // Cancelling first keeps an older response from being applied after this newer request.
        api.cancelRequest(listCall);
        // Refresh-style modes restart at page 1, but old rows are dropped only in onSuccess, so
        // they stay on screen if the request fails.
        if (loadMode != AppConstants.LOAD_MORE_MODE) {
            pageIndex = 1;
        }
        listCall = api.fetchCluesFiltered(clueAppId, "", industryIds, statusIds, importIds, pageIndex, new ClueApiClient.ClueListCallback() {
            @Override
            public void onSuccess(ArrayList<ClueInfo> list) {
                // A fresh load throws away rows and selection, and delete is disabled because
                // nothing is checked any more.
                if (loadMode != AppConstants.LOAD_MORE_MODE) {
                    view.setOperateEnabled(false);

                    if (CollectionUtils.isNotEmpty(clues)) {
                        clues.clear();
                    }
                    if (CollectionUtils.isNotEmpty(checkedClues)) {
                        checkedClues.clear();
                    }
                }
                clues.addAll(list);

                view.setSelectAllState(false);
                // A full page of 20 keeps paging on; a page of 13, for example, means the end was
                // reached and turns it off.
                view.setLoadMoreEnabled(list.size() >= 20);
                view.showEmptyView(CollectionUtils.isEmpty(clues));
                view.showErrorView(false);
                view.showClues(clues);
                view.finishLoadMore();
                // Advanced only here, after the rows were appended, so the next load-more asks for
                // the following page.
                pageIndex ++;
            }

            @Override
            public void onError(ErrorInfo info) {
                // The error view shows only on a fresh load with nothing listed; a failed
                // load-more keeps the rows and just stops paging and shows the message.
                if (loadMode != AppConstants.LOAD_MORE_MODE) {
                    view.showErrorView(CollectionUtils.isEmpty(clues));
                }
                view.setLoadMoreEnabled(false);
                view.showEmptyView(CollectionUtils.isEmpty(clues));
                view.showClues(clues);
                view.finishLoadMore();
                view.showFloatingMessage(info.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void deleteSelected() {
        // The message is built before the dialog is shown; only the confirm button leads to
        // deleteClues.
        String content = buildDeleteMessage();
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("您确定要删除");
        builder.setMessage(content);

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
                deleteClues();
            }
        });

        builder.create().show();
    }

    /**
     * 删除线索
     */
    private void deleteClues() {
        // A second confirm cancels the earlier delete before the loading overlay comes up.
        api.cancelRequest(deleteCall);
        view.showLoading(true, "删除中…");
        // Ids of all checked clues, joined by commas as checkedIds describes.
        String ids = checkedIds();
        deleteCall = api.deleteClues(ids, new ClueApiClient.DeleteCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);

                // The checked rows are taken out of clues by equality, then the whole list is
                // redrawn.
                if (CollectionUtils.isNotEmpty(checkedClues)) {
                    clues.removeAll(checkedClues);
                    checkedClues.clear();
                    view.notifyListChanged();
                }
                // Nothing is checked any more, so delete is off and the select-all label resets.
                view.setOperateEnabled(false);
                view.setSelectAllState(false);
                view.showEmptyView(CollectionUtils.isEmpty(clues));
                view.showFloatingTip("删除成功", false, 1000);
                // 通知线索列表刷新
                EventBus.getDefault().post(new ParamBeans.EventCode(1000));
            }

            @Override
            public void onError(ErrorInfo info) {
                view.showLoading(false, null);
                view.showFloatingMessage(info.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void clickItem(int position) {
        // An empty list or a position at or past the end of clues is ignored.
        if (!CollectionUtils.isNotEmpty(clues) || clues.size () <= position) {
            return;
        }

        ClueInfo clue = clues.get(position);
        boolean checked = clue.isChecked;
        // The flag and checkedClues change together, so checkedClues holds exactly the flagged
        // rows.
        if (checked) {
            checkedClues.remove(clue);
        } else {
            checkedClues.add(clue);
        }

        clue.isChecked = !checked;

        view.notifyItemChanged(position);
        // Select-all is shown only when every row is checked, e.g. 3 of 3 but not 2 of 3.
        view.setSelectAllState(checkedClues.size() == clues.size());
        view.setOperateEnabled(CollectionUtils.isNotEmpty(checkedClues));
    }

    @Override
    public void selectAll(boolean selectAll) {
        // On an empty list nothing changes, not even the select-all state.
        if (CollectionUtils.isNotEmpty(clues)) {
            for (ClueInfo clue : clues) {
                clue.isChecked = selectAll;
            }
            // Clearing before adding means selecting all twice doesn't add duplicate entries.
            if (CollectionUtils.isNotEmpty(checkedClues)) {
                checkedClues.clear();
            }
            if (selectAll) {
                checkedClues.addAll(clues);
            }
            view.setSelectAllState(selectAll);
            view.setOperateEnabled(selectAll);
            view.notifyListChanged();
        }
    }

    @Override
    public void onComplete() {
        // Cancels both request kinds and drops the client and lists.
        pageIndex = 1;
        if (api != null) {
            api.cancelRequest(listCall);
            api.cancelRequest(deleteCall);
            api = null;
        }

        if (clues != null) {
            clues.clear();
            clues = null;
        }

        if (checkedClues != null) {
            checkedClues.clear();
            checkedClues = null;
        }
    }

    /**
     * Builds the id string for the delete request: checked ids 12 and 7 give "12,7", and no
     * checked clues give an empty string.
     */
    private String checkedIds() {
        StringBuilder builder = new StringBuilder();
        if (CollectionUtils.isNotEmpty(checkedClues)) {
            for (int i = 0; i < checkedClues.size(); i++) {
                ClueInfo clue = checkedClues.get(i);
                if (i == 0) {
                    builder.append(clue.id);
                } else {
                    builder.append(",").append(clue.id);
                }
            }
        }
        return builder.toString();
    }

    /**
     * With three checked clues whose first is named A the message is "A" 等3个线索吗?, with one it is
     * "A" 吗?, and with none it is empty.
     */
    private String buildDeleteMessage() {
        StringBuilder content = new StringBuilder();
        if (CollectionUtils.isNotEmpty(checkedClues)) {
            if (checkedClues.size() > 1) {
                content.append("\"")
                        .append(checkedClues.get(0).name)
                        .append("\" 等")
                        .append(checkedClues.size())
                        .append("个线索吗?");
            } else {
                content.append("\"").append(checkedClues.get(0).name).append("\" 吗?");
            }
        }
        return content.toString();
    }
}
