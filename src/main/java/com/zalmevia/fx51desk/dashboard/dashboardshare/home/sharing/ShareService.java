/*
 * Calls the dashboard-sharing endpoints and turns their JSON replies into listener callbacks. Each
 * method builds a URL from the stored host plus an ApiUrls path, enqueues a Retrofit call, and
 * returns that call so the caller can cancel it. Every reply must be a JSON object whose "status"
 * is 0. loadUsers and loadSharedUsers then read a list from the nested "result" text, while
 * shareDashboard and unshareDashboard need nothing more. A local status that starts at 1, together
 * with a finally block, makes any reply that does not end in success produce one onError call, and
 * a cancelled call produces no callback.
 */
package com.zalmevia.fx51desk.dashboard.dashboardshare.home.sharing;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.callback.RetrofitClient;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.bean.ShareUserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareService extends BaseRequester {

    public ShareService(Context context) {
        super(context);
    }

    /**
     * Lists users from the "users" array. For example, a body of
     * {"status":0,"result":"{\"users\":[...]}"} leads to one onLoaded call. "result" is read as a
     * string and parsed a second time, so it must contain JSON object text.
     */
    public Call loadUsers(String uuidDashboard, @NonNull final ShareUsersListener listener) {

        String url = SharedPreferenceUtils.getLaeHost(context) + ApiUrls.getInstance().serverDashboardShareUsersUrl;
        Call<String> call = RetrofitClient.getInstance(context).getApiService().requestDashboardShareUsers(url, uuidDashboard);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Starts as a failure value, so every path that returns before a status is read,
                // such as an HTTP error, still reaches onError in the finally block.
                int status = 1;
                try {
                    if (!response.isSuccessful())
                        return;
                    // Trace: a body of {"status":2} sets status to 2 and skips the list branch,
                    // and the finally block then reports the body through ErrorHandler.
                    JSONObject object = new JSONObject(response.body());
                    status = object.getInt("status");
                    if (status == 0) {
                        String result = object.getString("result");
                        String value = new JSONObject(result).getString("users");
                        // Gson decodes the list from the text of the "users" value. A value that
                        // decodes to null, such as the literal null, becomes an empty list, so
                        // onLoaded never receives null.
                        ArrayList<ShareUserInfo> data = new Gson().fromJson(value, new TypeToken<ArrayList<ShareUserInfo>>() {
                        }.getType());
                        if (data == null)
                            data = new ArrayList<>();
                        listener.onLoaded(data);
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                    // a parse failure is always reported as an error
                    status = 1;
                } finally {
                    // Runs on every path, including the early return. Status is still 0 only after
                    // a successful load, so success and error are never both reported for one
                    // reply.
                    if (status != 0) {
                        listener.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A call cancelled through the returned Call ends here silently, so a caller that
                // cancels should not expect any callback.
                if (!call.isCanceled()) {
                    listener.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });
        return call;
    }

    /**
     * Same request and parsing as loadUsers, but it reads the "shared" array, so one endpoint
     * serves both lists; each call still makes its own request.
     */
    public Call loadSharedUsers(String uuidDashboard, final ShareUsersListener listener) {

        String url = SharedPreferenceUtils.getLaeHost(context) + ApiUrls.getInstance().serverDashboardShareUsersUrl;
        Call<String> call = RetrofitClient.getInstance(context).getApiService().requestDashboardShareUsers(url, uuidDashboard);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int status = 1;
                try {
                    if (!response.isSuccessful())
                        return;
                    JSONObject object = new JSONObject(response.body());
                    status = object.getInt("status");
                    if (status == 0) {
                        String result = object.getString("result");
                        String value = new JSONObject(result).getString("shared");
                        ArrayList<ShareUserInfo> data = new Gson().fromJson(value, new TypeToken<ArrayList<ShareUserInfo>>() {
                        }.getType());
                        if (data == null)
                            data = new ArrayList<>();
                        listener.onLoaded(data);
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                    // a parse failure is always reported as an error
                    status = 1;
                } finally {
                    if (status != 0) {
                        listener.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!call.isCanceled()) {
                    listener.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });
        return call;
    }

    /**
     * Asks the server to share the dashboard with one user. Only the status field of the reply is
     * checked, and onSuccess carries no data.
     */
    public Call shareDashboard(String uuidDashboard, String uuidShareToUser, @NonNull final ShareResultListener listener) {

        String url = SharedPreferenceUtils.getLaeHost(context) + ApiUrls.getInstance().serverDashboardShareUrl;
        // 0 shares the dashboard with the user
        Call<String> call = RetrofitClient.getInstance(context).getApiService().requestDashboardShare(url, uuidDashboard, uuidShareToUser, 0);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int status = 1;
                try {
                    // An unsuccessful HTTP response returns with status still at 1, so the finally
                    // block reports it through onError.
                    if (!response.isSuccessful())
                        return;
                    JSONObject object = new JSONObject(response.body());
                    status = object.getInt("status");
                    // onSuccess runs only for status 0. Any other status is reported as an error by
                    // the finally block.
                    if (status != 0) {
                        return;
                    }
                    listener.onSuccess();
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                    // a parse failure is always reported as an error
                    status = 1;
                } finally {
                    if (status != 0) {
                        listener.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!call.isCanceled()) {
                    listener.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });
        return call;
    }

    /**
     * Same flow as shareDashboard, with the flag set to 1; the outcome is reported through the
     * same ShareResultListener type.
     */
    public Call unshareDashboard(String uuidDashboard, String uuidUnshareUser, final ShareResultListener listener) {

        String url = SharedPreferenceUtils.getLaeHost(context) + ApiUrls.getInstance().serverDashboardShareUrl;
        // 1 withdraws the share from the user
        Call<String> call = RetrofitClient.getInstance(context).getApiService().requestDashboardShare(url, uuidDashboard, uuidUnshareUser, 1);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int status = 1;
                try {
                    if (!response.isSuccessful())
                        return;
                    JSONObject object = new JSONObject(response.body());
                    status = object.getInt("status");
                    // Any nonzero status returns early and leaves status nonzero, so the finally
                    // block calls onError with the body.
                    if (status != 0) {
                        return;
                    }
                    listener.onSuccess();
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                    // a parse failure is always reported as an error
                    status = 1;
                } finally {
                    if (status != 0) {
                        listener.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Only failures of calls that were not cancelled reach the listener; ErrorHandler
                // builds the ErrorInfo from the throwable alone.
                if (!call.isCanceled()) {
                    listener.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });
        return call;
    }

    /**
     * Callback pair for both list loads; for each request, at most one of the two methods runs.
     */
    public interface ShareUsersListener {
        void onLoaded(ArrayList<ShareUserInfo> users);

        void onError(ErrorInfo errorInfo);
    }

    /**
     * onSuccess means the server returned status 0; onError receives whatever ErrorHandler builds
     * from the reply body or the network error.
     */
    public interface ShareResultListener {
        void onSuccess();

        void onError(ErrorInfo errorInfo);
    }
}
