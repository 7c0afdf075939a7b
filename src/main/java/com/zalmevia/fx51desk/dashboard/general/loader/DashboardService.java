/*
 * Wraps the dashboard endpoints of the remote server: adding, deleting, renaming and listing
 * dashboards, moving or copying a chart to another dashboard, and saving a chart's slicer or drill
 * settings as JSON. Each public method builds a URL from the host saved under "lae_host" plus an
 * ApiUrls path, gets a Retrofit Call from the RetrofitClient singleton, enqueues it and returns
 * the Call so the caller can cancel it. Replies are JSON text whose integer "status" decides
 * between the success and error callbacks, and every error is turned into an ErrorInfo by
 * ErrorHandler. The seven nested interfaces carry those results; only ListCallback hands back
 * data.
 */
package com.zalmevia.fx51desk.dashboard.general.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.callback.RetrofitClient;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.dashboard.general.bean.DashboardInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 仪表盘相关接口
 */
public class DashboardService extends BaseRequester {

	/**
	 * The Context goes to BaseRequester; every method reads the inherited context field to look up
	 * the host, get the RetrofitClient and build error info.
	 */
	public DashboardService(Context context) {
		super(context);
	}

	/**
	 * Sends the add request to the host stored under "lae_host". The other single-action methods
	 * below follow the same pattern: status 0 calls onSuccess(), any other status calls onError(),
	 * and a canceled call stays silent.
	 */
	public Call addDashboard(@NonNull String name, @NonNull final ActionCallback callback) {
		// The host is read from shared preferences on each call rather than cached, so a host
		// saved later is used by the next request.
		String url = SharedPreferenceUtils.getString("lae_host", "", context) + ApiUrls.getInstance().serverDashboardAddUrl;
		Call<String> call = RetrofitClient.getInstance(context).getApiService().addDashboard(url, name);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				// Starting at 1 means an unsuccessful HTTP response, which skips the parsing
				// block, still reaches onError in the finally block; for example an HTTP 500
				// leaves status at 1.
				int status = 1;
				try {
					if (response.isSuccessful()) {
						JSONObject jsonObject = new JSONObject(response.body());
						status = jsonObject.getInt("status");
						// Only 0 counts as success. Any other status is reported through onError.
						if (status == 0) {
							callback.onSuccess();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败时按错误回调
					status = 1;
				} finally {
					// The finally block gathers every non-zero outcome in one place: a server
					// status such as 3, an unsuccessful HTTP response, or a parse failure. The raw
					// body is handed to ErrorHandler with a null Throwable, which separates these
					// cases from transport failures in onFailure.
					if (status != 0) {
						callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				// Of all the methods, only addDashboard logs the failure message, and it does so
				// before the cancel check, so canceled calls are logged too.
				com.orhanobut.logger.Logger.d(t.getMessage());
				if (!call.isCanceled()){
					callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
				}
			}
		});
		// Returning the enqueued Call lets the caller cancel it; the cancellation then arrives in
		// onFailure, where isCanceled() keeps the callback from firing.
		return call;
	}

	/**
	 * Same request and response flow as addDashboard, with the dashboard id sent as a string and
	 * results delivered to an ItemCallback.
	 */
	public Call deleteDashboard(@NonNull String id, @NonNull final ItemCallback callback) {
		String url = SharedPreferenceUtils.getString("lae_host", "", context) + ApiUrls.getInstance().serverDashboardDelUrl;
		Call<String> call = RetrofitClient.getInstance(context).getApiService().deleteDashboard(url, id);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				int status = 1;
				try {
					if (response.isSuccessful()) {
						JSONObject jsonObject = new JSONObject(response.body());
						status = jsonObject.getInt("status");
						if (status == 0) {
							callback.onSuccess();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败时按错误回调
					status = 1;
				} finally {
					if (status != 0) {
						callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				if (!call.isCanceled()){
					callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
				}
			}
		});
		return call;
	}

	/**
	 * The id goes to the API service as a separate argument next to the new name.
	 */
	public Call renameDashboard(int id, @NonNull String name, @NonNull final ChartCallback callback) {
		String url = SharedPreferenceUtils.getString("lae_host", "", context) + ApiUrls.getInstance().serverDashboardEditUrl;
		Call<String> call = RetrofitClient.getInstance(context).getApiService().editDashboard(url, id, name);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				int status = 1;
				try {
					if (response.isSuccessful()) {
						JSONObject jsonObject = new JSONObject(response.body());
						status = jsonObject.getInt("status");
						if (status == 0) {
							callback.onSuccess();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败时按错误回调
					status = 1;
				} finally {
					if (status != 0) {
						callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				if (!call.isCanceled()){
					callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
				}
			}
		});
		return call;
	}

	/**
	 * 获取分页仪表板列表
	 */
	public Call loadDashboardList(@Nullable String keyword, int pageIndex, @NonNull final ListCallback callback) {
		// Delegates with shared set to false, so the request carries 0 for the shared flag.
		return loadDashboardListPage(keyword, pageIndex, false, callback);
	}

	/**
	 * 获取分页仪表板列表
	 */
	public Call loadDashboardListPage(@Nullable String keyword, int pageIndex, boolean shared, @NonNull final ListCallback callback) {
		String url = SharedPreferenceUtils.getString("lae_host", "", context) + ApiUrls.getInstance().serverDashboardListUrl;
		// A null or empty keyword is sent as an empty string, the page size is fixed at 20 per
		// request, and the boolean shared flag becomes 1 or 0 for the server.
		Call<String> call = RetrofitClient.getInstance(context).getApiService().getDashboardList(url, TextUtils.isEmpty(keyword) ? "" : keyword, pageIndex, 20, shared ? 1 : 0);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				int status = 1;
				try {
					if (response.isSuccessful()) {
						JSONObject jsonObject = new JSONObject(response.body());
						status = jsonObject.getInt("status");
						if (status == 0) {
							// "result" is read as text and parsed a second time, so the list is
							// found whether the server sends result as a nested object or as a
							// JSON-encoded string; for example
							// {"status":0,"result":{"list":[...]}} gives the text of that object,
							// which the next line parses.
							String result = jsonObject.getString("result");
							jsonObject = new JSONObject(result);
							String listJson = jsonObject.getString("list");
							// The TypeToken keeps the generic element type, which Gson cannot see
							// from ArrayList alone, so each element becomes a DashboardInfo rather
							// than a map.
							ArrayList<DashboardInfo> items = new Gson().fromJson(listJson,
									new TypeToken<ArrayList<DashboardInfo>>() {
									}.getType());
							// Gson returns null when the list text is the JSON literal null, so
							// the callback always receives a list, empty in that case.
							items = items == null ? new ArrayList<>() : items;
							callback.onSuccess(items);
						}
					}
				} catch (JSONException e) {
					// Resetting status matters here because it may already be 0: with
					// {"status":0,"result":"{}"} the missing "list" key throws, and without the
					// reset the finally block would skip onError and the caller would hear
					// nothing.
					e.printStackTrace();
					// 解析失败时按错误回调
					status = 1;
				} finally {
					if (status != 0) {
						callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				if (!call.isCanceled()){
					callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
				}
			}
		});
		return call;
	}

	/**
	 * The nullable chart id is passed through to the move endpoint unchanged.
	 */
	public Call moveChart(@Nullable String chartId, @NonNull String targetDashboardId, @NonNull final FormCallback callback) {
		// Sends the chart id and the target dashboard id to the move endpoint and reports to a
		// FormCallback using the shared status rules.
		String url = SharedPreferenceUtils.getString("lae_host", "", context) + ApiUrls.getInstance().serverDashboardChartMoveUrl;
		Call<String> call = RetrofitClient.getInstance(context).getApiService().moveDashboardChart(url, chartId, targetDashboardId);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				int status = 1;
				try {
					if (response.isSuccessful()) {
						JSONObject jsonObject = new JSONObject(response.body());
						status = jsonObject.getInt("status");
						if (status == 0) {
							callback.onSuccess();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败时按错误回调
					status = 1;
				} finally {
					if (status != 0) {
						callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				if (!call.isCanceled()){
					callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
				}
			}
		});
		return call;
	}

	/**
	 * The nullable chart id is passed through to the copy endpoint unchanged.
	 */
	public Call copyChart(@Nullable String chartId, @NonNull String targetDashboardId, @NonNull final DataCallback callback) {
		// Same shape as moveChart but against the copy endpoint, reporting to a DataCallback.
		String url = SharedPreferenceUtils.getString("lae_host", "", context) + ApiUrls.getInstance().serverDashboardChartCopyUrl;
		Call<String> call = RetrofitClient.getInstance(context).getApiService().copyDashboardChart(url, chartId, targetDashboardId);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				int status = 1;
				try {
					if (response.isSuccessful()) {
						JSONObject jsonObject = new JSONObject(response.body());
						status = jsonObject.getInt("status");
						if (status == 0) {
							callback.onSuccess();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败时按错误回调
					status = 1;
				} finally {
					if (status != 0) {
						callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				if (!call.isCanceled()){
					callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
				}
			}
		});
		return call;
	}

	public Call saveSlicers(int chart_id, @NonNull String json, @NonNull final ChartDataCallback callback) {
		// The chart id travels in the query string while the slicer settings go in the request
		// body, so the caller's json must already be the full JSON text the endpoint expects.
		String url = SharedPreferenceUtils.getString("lae_host", "", context) + ApiUrls.getInstance().dashboardChartSlicerEditUrl + "?chart_id=" + chart_id;
		// The body is sent as-is with an application/json media type; nothing here checks that the
		// string is valid JSON.
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
		Call<String> call = RetrofitClient.getInstance(context).getApiService().editChartSlicer(url, requestBody);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				int status = 1;
				try {
					if (response.isSuccessful()) {
						JSONObject jsonObject = new JSONObject(response.body());
						status = jsonObject.getInt("status");
						if (status == 0) {
							callback.onSuccess();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败时按错误回调
					status = 1;
				} finally {
					if (status != 0) {
						callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				if (!call.isCanceled()){
					callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
				}
			}
		});
		return call;
	}

	/**
	 * Unlike the other methods, this one reports to the ActionCallback from the common callback
	 * package, not the nested ActionCallback declared below.
	 */
	public Call saveDrill(int chart_id, @NonNull String json, @NonNull final com.zalmevia.fx51desk.common.callback.ActionCallback callback) {
		// Uses the drill edit path with the same chart_id query parameter and JSON body as
		// saveSlicers.
		String url = SharedPreferenceUtils.getString("lae_host", "", context) + ApiUrls.getInstance().dashboardChartDrillEditUrl + "?chart_id=" + chart_id;
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
		Call<String> call = RetrofitClient.getInstance(context).getApiService().editChartDrill(url, requestBody);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				int status = 1;
				try {
					if (response.isSuccessful()) {
						JSONObject jsonObject = new JSONObject(response.body());
						status = jsonObject.getInt("status");
						if (status == 0) {
							callback.onSuccess();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败时按错误回调
					status = 1;
				} finally {
					if (status != 0) {
						callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				if (!call.isCanceled()){
					callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
				}
			}
		});
		return call;
	}

	/**
	 * Receives addDashboard results; onSuccess only when the server status is 0, onError for any
	 * other status, a parse failure, or a failure that was not a cancellation.
	 */
	public interface ActionCallback {

		void onSuccess();

		void onError(@NonNull ErrorInfo errorInfo);
	}

	/**
	 * Receives deleteDashboard results under the same status rules.
	 */
	public interface ItemCallback {

		void onSuccess();

		void onError(@NonNull ErrorInfo errorInfo);
	}

	/**
	 * Receives renameDashboard results under the same status rules.
	 */
	public interface ChartCallback {

		void onSuccess();

		void onError(@NonNull ErrorInfo errorInfo);
	}

	/**
	 * Receives a page of up to 20 DashboardInfo items from loadDashboardListPage; the list handed
	 * to onSuccess is never null, though it may be empty.
	 */
	public interface ListCallback {

		void onSuccess(@NonNull ArrayList<DashboardInfo> items);

		void onError(ErrorInfo error);
	}

	/**
	 * Receives moveChart results under the same status rules.
	 */
	public interface FormCallback {

		void onSuccess();

		void onError(@NonNull ErrorInfo errorInfo);
	}

	/**
	 * Receives copyChart results under the same status rules.
	 */
	public interface DataCallback {

		void onSuccess();

		void onError(@NonNull ErrorInfo errorInfo);
	}

	/**
	 * Receives saveSlicers results under the same status rules.
	 */
	public interface ChartDataCallback {

		void onSuccess();

		void onError(@NonNull ErrorInfo errorInfo);
	}
}
