/*
 * Loads a dashboard's share-target users once, then filters them by name locally for each keyword
 * and drives the search screen through SearchContract.SearchView. The first search fetches through
 * ShareService, keeps only users whose shared flag is NOTSHARE, and sets loaded; later searches
 * skip the network and filter that cached list into searchResults, the same list instance handed
 * to the view's adapter. selectUser works on positions in searchResults, and onComplete passes
 * both calls to cancelCall and releases the service and results.
 */
package com.zalmevia.fx51desk.dashboard.dashboardshare.search;

import android.content.Context;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.bean.ShareUserInfo;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.sharing.ShareService;
import com.vinpin.commonutils.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import retrofit2.Call;

public class DashboardShareUserSearchPresenter implements SearchContract.SearchPresenter {

    /**
     * Set on a successful load and reset on error, so a failed load is tried again by the next
     * search.
     */
    private boolean loaded = false;

    private SearchContract.SearchView view;
    private ShareService shareService;

    private Call loadCall;
    private Call shareCall;
    /**
     * Cache of not-yet-shared users from the last successful load; searchResults is filtered from
     * it and changed in place rather than reassigned, because the activity's adapter holds that
     * instance.
     */
    private ArrayList<ShareUserInfo> unsharedUsers;
    private ArrayList<ShareUserInfo> searchResults;

    DashboardShareUserSearchPresenter(Context context, SearchContract.SearchView view) {
        this.view = view;
        // The fields are still null in the constructor, so each ternary takes the new-object
        // branch.
        shareService = shareService == null ? new ShareService(context) : shareService;
        searchResults = searchResults == null ? new ArrayList<ShareUserInfo>() : searchResults;
        unsharedUsers = unsharedUsers == null ? new ArrayList<ShareUserInfo>() : unsharedUsers;
    }

    @Override
    public void search(final String dashboardId, final String keyword) {
        shareService.cancelCall(loadCall);
        view.setLoadingState(true, "正在搜索中...");
        // Once loaded, a search filters the cached list with no network request; until then each
        // keystroke passes the prior call to cancelCall and issues a fresh load.
        if(loaded) {
            filter(keyword);
        } else {
            loadCall = shareService.loadUsers(dashboardId, new ShareService.ShareUsersListener() {
                @Override
                public void onLoaded(ArrayList<ShareUserInfo> userList) {
                    loaded = true;

                    // Clearing first keeps users from an earlier load from being listed twice.
                    if(CollectionUtils.isNotEmpty(unsharedUsers)){
                        unsharedUsers.clear();
                    }
                    for (ShareUserInfo userInfo:userList) {
                        // equals on the constant side tolerates a null shared flag and simply
                        // skips that user.
                        if(ShareUserInfo.NOTSHARE.equals(userInfo.shared)) {
                            unsharedUsers.add(userInfo);
                        }
                    }
                    // Filters with the keyword captured when this load started, not any later one.
                    filter(keyword);
                }

                @Override
                public void onError(ErrorInfo error) {
                    // Resetting loaded makes the next keystroke load again; results are emptied
                    // and the empty view shown beneath the error tip.
                    loaded = false;
                    view.setLoadingState(false, null);
                    view.setEmptyVisible(true);
                    clearResults();
                    view.showTip(error.errorMsg, false, 1000);
                }
            });
        }
    }

    private void filter(String keyword) {
        if(!searchResults.isEmpty()) {
            searchResults.clear();
        }

        if(unsharedUsers != null && !unsharedUsers.isEmpty()) {
            for (ShareUserInfo user:unsharedUsers) {
                // Matches if the name contains the keyword as typed, all lower case or all upper
                // case: for "Ab" the names "xAby", "xaby" and "xABy" match but "xaBy" does not.
                if(user.name.contains(keyword) || user.name.contains(keyword.toLowerCase()) || user.name.contains(keyword.toUpperCase())) {
                    searchResults.add(user);
                }
            }
        }
        // The empty flag and list are updated before the spinner is hidden.
        view.setEmptyVisible(searchResults.isEmpty() ? true : false);
        view.showUsers(searchResults);
        view.setLoadingState(false, null);
    }

    @Override
    public void share(String dashboardId, String userId, final int source) {
        shareService.cancelCall(shareCall);
        view.setLoadingState(true, "正在分享中...");
        shareCall = shareService.shareDashboard(dashboardId, userId, new ShareService.ShareResultListener() {
            @Override
            public void onSuccess() {
                view.setLoadingState(false, null);
                // The source from the activity is posted as a PositionHolder on the default
                // EventBus before the screen closes.
                EventBus.getDefault().post(new ParamBeans.PositionHolder(source));
                view.goBack();
            }

            @Override
            public void onError(ErrorInfo error) {
                view.setLoadingState(false, null);
                view.showTip(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void selectUser(int position) {
        // Ignores positions at or past the current result count, such as a tap arriving after
        // results were cleared.
        if(searchResults != null && searchResults.size() > position) {
            ShareUserInfo user = searchResults.get(position);
            // Builds the quoted-name message shown under the dialog title; the id goes on as a
            // string for share.
            String text = "\"" + user.name + "\" 吗？";
            view.showConfirmDialog(text, String.valueOf(user.id));
        }
    }

    @Override
    public void clearResults() {
        // The view is refreshed only when something was removed, so clearing an empty list causes
        // no redraw.
        if(searchResults != null && !searchResults.isEmpty()) {
            searchResults.clear();
            view.showUsers(searchResults);
        }
    }


    /**
     * Nulling the service and results makes this the last call the presenter can take; the
     * activity makes it from onDestroy.
     */
    @Override
    public void onComplete() {
        if(shareService != null) {
            shareService.cancelCall(loadCall);
            shareService.cancelCall(shareCall);
            shareService = null;
        }

        if(searchResults != null) {
            searchResults.clear();
            searchResults = null;
        }
    }
}
