/*
 * Wraps the clue-list server endpoints: fetching job info, fetching the suggested follow-up type,
 * loading customers to follow up either by offset or by page number, and posting a batch of
 * customers to drop. Each method builds a URL from ServerConfig.BASE_URL plus an ApiUrls path,
 * adds RequestHeaders, runs the call with a StringCallback and returns the RequestCall so the
 * caller can keep or cancel it. Every response handler reads a JSON envelope whose "status" 0
 * means success and whose "result" holds the payload. Parse failures and other statuses reach the
 * caller's onError through ErrorHandler.
 */
package com.zalmevia.fx51desk.intelligent.list.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.bean.JobInfo1;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.net.request.RequestParams;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ClueApi extends BaseRequester {

	/**
	 * Receives the outcome of getJobInfo; onSuccess never gets null, because an empty parse is
	 * replaced with a new JobInfo1.
	 */
	public interface JobInfoCallback {
		void onSuccess(JobInfo1 jobInfo);

		void onError(ErrorInfo error);
	}

	/**
	 * Used by getRecommendType; onSuccess gets the recommend_type text taken from the result
	 * object.
	 */
	public interface DetailCallback {
		void onSuccess(String recommendType);

		void onError(ErrorInfo error);
	}

	/**
	 * Shared by both client-list loaders; onSuccess gets a non-null list in which each item's time
	 * has been set to the response's date.
	 */
	public interface ClientListCallback {
		void onSuccess(ArrayList<CombineCompanyInfo> combineCompanyInfos);

		void onError(ErrorInfo error);
	}


	/**
	 * Used by submitSelection, where success carries no data because only status is read.
	 */
	public interface SubmitCallback {
		void onSuccess();

		void onError(ErrorInfo error);
	}

	public ClueApi(Context context) {
		super(context);
	}

	/**
	 * 根据job_id获取就业信息
	 */
	public RequestCall getJobInfo(String job_id, final JobInfoCallback callback) {
		// job_id goes into both the path and the query: for job_id 42 the URL ends in
		// predictionJobsUrl followed by "42/?id=42".
		String url = ServerConfig.BASE_URL + ApiUrls.getInstance().predictionJobsUrl + job_id + "/" + "?id=" + job_id;
		RequestCall requestCall = OkHttpUtils.get().url(url)
				.headers(new RequestHeaders(context).getHeaders())
				.build();
		requestCall.execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				// Transport failures reach the callback only when call is non-null and isCanceled() is
				// false. Otherwise no callback fires at all.
				if (call != null && !call.isCanceled()) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
					}
				}
			}

			public void handleResponse(String response, int id) {
				// Starts at 1 so a failure before status is read is reported as an error. Only
				// status 0 calls onSuccess, and any other status calls onError.
				int code = 1;
				// JSONException covers a body that is not JSON or lacks status or result;
				// JsonSyntaxException covers a result that Gson cannot map onto JobInfo1. Both
				// report the raw response and return, which skips the status check below.
				try {
					JSONObject jsonObject = new JSONObject(response);
					code = jsonObject.getInt("status");
					// result is read before status is checked, so a non-zero-status reply that has
					// no result key fails here and is still reported, through the JSONException
					// branch.
					String result = jsonObject.getString("result");
					JobInfo1 jobInfo;
					if (code == 0) {
						jobInfo = new Gson().fromJson(result, new TypeToken<JobInfo1>() {
						}.getType());
						// Gson returns null for a result of "null" or empty text; putting a blank
						// JobInfo1 in its place keeps onSuccess from receiving null.
						if (jobInfo == null) {
							jobInfo = new JobInfo1();
						}
						if (callback != null) {
							callback.onSuccess(jobInfo);
						}
					}
				} catch (JSONException e) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					return;
				} catch (JsonSyntaxException e) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					return;
				} catch (RuntimeException | Error e) {
					// 其他异常：仍按失败状态回调后继续抛出
					if (code == 1 && callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					throw e;
				}
				// Reached only when no exception escaped and status was not 0; the whole response
				// is handed to ErrorHandler to build the error.
				if (code != 0) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
				}
			}
		});
		return requestCall;
	}


	/**
	 * 获取建议跟进方式
	 */
	public RequestCall getRecommendType(final DetailCallback callback) {
		String url = ServerConfig.BASE_URL + ApiUrls.getInstance().clientCommitTypeUrl
				+ "?user_id=" + SharedPreferenceUtils.getInt("userid", 0, context);
		RequestCall requestCall = OkHttpUtils.get().url(url)
				.headers(new RequestHeaders(context).getHeaders())
				.build();
		requestCall.execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				if (call != null && !call.isCanceled()) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
					}
				}
			}

			public void handleResponse(String response, int id) {
				int code = 1;
				try {
					JSONObject jsonObject = new JSONObject(response);
					code = jsonObject.getInt("status");
					if (code == 0) {
						// result is read as text and parsed again, so the payload may arrive
						// either as a nested object or as a JSON-encoded string; a missing
						// recommend_type throws JSONException and ends in onError.
						String result = jsonObject.getString("result");
						JSONObject data = new JSONObject(result);
						String recommendType = data.getString("recommend_type");
						if (callback != null) {
							callback.onSuccess(recommendType);
						}
					}
				} catch (JSONException e) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					return;
				} catch (JsonSyntaxException e) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					return;
				} catch (RuntimeException | Error e) {
					// 其他异常：仍按失败状态回调后继续抛出
					if (code == 1 && callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					throw e;
				}
				if (code != 0) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
				}
			}
		});
		return requestCall;
	}

    /**
     * 根据offset查询可跟进的客户列表
     */
    public RequestCall loadClientsByOffset(String name, String industryId, int page, final ClientListCallback callback) {
		String url = ServerConfig.BASE_URL + ApiUrls.getInstance().clientLatestResultsUrl;
		StringBuilder urlBuilder = new StringBuilder(url);
		// page counts from 1 and each page holds 20 rows: page 1 sends start=0 and page 3 sends
		// start=40.
		urlBuilder.append("?limit=20&start=").append((page - 1) * 20);
		// An empty or null industryId is sent as 0; the name filter is added only when present and
		// is URL-encoded, so spaces and Chinese text survive the query.
		urlBuilder.append("&industry_id=").append(TextUtils.isEmpty(industryId) ? "0" : industryId);
		if (!TextUtils.isEmpty(name)) {
			urlBuilder.append("&name=").append(Uri.encode(name));
		}

        RequestCall requestCall = OkHttpUtils.get().url(urlBuilder.toString())
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled()) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                    }
                }
            }

            public void handleResponse(String response, int id) {
                int code = 1;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    code = jsonObject.getInt("status");
                    if (code == 0) {
                        String result = jsonObject.getString("result");
                        JSONObject data = new JSONObject(result);
                        String customers = data.getString("clients");
                        // date is a single value for the whole response, and the loop below copies
                        // it onto every client's time field.
                        long time = data.getLong("date");
                        // Gson maps the clients array text onto the list; an element of the wrong
                        // shape throws JsonSyntaxException, which is reported through onError.
                        ArrayList<CombineCompanyInfo> combineCompanyInfos = new Gson().fromJson(customers, new TypeToken<ArrayList<CombineCompanyInfo>>() {
                        }.getType());
                        // A clients value of JSON null reaches Gson as the text "null" and yields
                        // null; an empty list is passed instead, so onSuccess always gets a list.
                        if (combineCompanyInfos == null) {
                            combineCompanyInfos = new ArrayList<>();
                        }
                        for (CombineCompanyInfo combineCompanyInfo : combineCompanyInfos) {
                            combineCompanyInfo.time = time;
                        }
                        if (callback != null) {
                            callback.onSuccess(combineCompanyInfos);
                        }
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                    return;
                } catch (JsonSyntaxException e) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                    return;
                } catch (RuntimeException | Error e) {
                    // 其他异常：仍按失败状态回调后继续抛出
                    if (code == 1 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                    throw e;
                }
                if (code != 0) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

	/**
	 * 根据page查询可跟进的客户列表
	 */
	public RequestCall loadClientsByPage(String name, String industryId, int page, final ClientListCallback callback) {
		String url = ServerConfig.BASE_URL + ApiUrls.getInstance().custClueResultUrl;
		// Unlike loadClientsByOffset, page is sent as given and name is always present, left empty
		// when no filter is set; size is fixed at 20.
		url += "?size=" + 20
				+ "&page=" + page
				+ "&name=" + (TextUtils.isEmpty(name) ? "" : Uri.encode(name))
				+ "&industry_id=" + (TextUtils.isEmpty(industryId) ? "0" : industryId);
		RequestCall requestCall = OkHttpUtils.get().url(url)
				.headers(new RequestHeaders(context).getHeaders())
				.build();
		requestCall.execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				if (call != null && !call.isCanceled()) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
					}
				}
			}

			public void handleResponse(String response, int id) {
				int code = 1;
				try {
					JSONObject jsonObject = new JSONObject(response);
					code = jsonObject.getInt("status");
					if (code == 0) {
						String result = jsonObject.getString("result");
						JSONObject data = new JSONObject(result);
						String customers = data.getString("clients");
						long time = data.getLong("date");
						// Parsing matches loadClientsByOffset: the shared date is stamped on each
						// client, and a null parse becomes an empty list.
						ArrayList<CombineCompanyInfo> combineCompanyInfos = new Gson().fromJson(customers, new TypeToken<ArrayList<CombineCompanyInfo>>() {
						}.getType());
						if (combineCompanyInfos == null) {
							combineCompanyInfos = new ArrayList<>();
						}
						for (CombineCompanyInfo combineCompanyInfo : combineCompanyInfos) {
							combineCompanyInfo.time = time;
						}
						if (callback != null) {
							callback.onSuccess(combineCompanyInfos);
						}
					}
				} catch (JSONException e) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					return;
				} catch (JsonSyntaxException e) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					return;
				} catch (RuntimeException | Error e) {
					// 其他异常：仍按失败状态回调后继续抛出
					if (code == 1 && callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					throw e;
				}
				if (code != 0) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
				}
			}
		});
		return requestCall;
	}


	/**
	 * 向服务器提交选择的放弃跟进客户
	 *
	 * @param ids      选中客户的ID字符串
	 * @param source   来源
	 */
	public RequestCall submitSelection(String ids, int source, final SubmitCallback callback) {
		String url = ServerConfig.BASE_URL + ApiUrls.getInstance().clientDeleteUrl;
		RequestParams requestParams = new RequestParams();
		// ids is sent as one form field, exactly as the caller built it; source is sent as its
		// decimal text, so 3 becomes "3".
		requestParams.putParam("ids", ids);
		requestParams.putParam("source", String.valueOf(source));
		// A POST with form parameters, unlike the other requests here, which are GETs with query
		// strings.
		RequestCall requestCall = OkHttpUtils.post().url(url)
				.params(requestParams.getParams())
				.headers(new RequestHeaders(context).getHeaders())
				.build();
		requestCall.execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				if (call != null && !call.isCanceled()) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
					}
				}
			}

			public void handleResponse(String response, int id) {
				int code = 1;
				try {
					JSONObject jsonObject = new JSONObject(response);
					code = jsonObject.getInt("status");
					// Only status is checked; any result in the response is ignored.
					if (code == 0) {
						if (callback != null) {
							callback.onSuccess();
						}
					}
				} catch (JSONException e) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					return;
				} catch (JsonSyntaxException e) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					return;
				} catch (RuntimeException | Error e) {
					// 其他异常：仍按失败状态回调后继续抛出
					if (code == 1 && callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					throw e;
				}
				if (code != 0) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
				}
			}
		});
		return requestCall;
	}
}
