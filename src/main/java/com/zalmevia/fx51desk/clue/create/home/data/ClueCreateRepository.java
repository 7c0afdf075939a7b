/*
 * Issues three GET requests against the host stored under "lae_host": the area list, the industry
 * list and the detail list for one industry. Each method builds a RequestCall with the common
 * headers, starts it asynchronously and returns it at once, so the caller can cancel it. Every
 * response is expected to carry a numeric status, where 0 means success, and a result string
 * holding a nested JSON object. Each handler calls at most one of onSuccess or onError per
 * response. Network errors are dropped when the call was cancelled.
 */
package com.zalmevia.fx51desk.clue.create.home.data;

import android.content.Context;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.callback.PairCallback;
import com.zalmevia.fx51desk.common.callback.SingleCallback;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeDetailInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClueCreateRepository extends BaseRequester {

	public ClueCreateRepository(Context context) {
		super(context);
	}

	/**
	 * Reads the area list from result.xt_areas and hands it to the callback as the second list;
	 * the first list is always a new empty one. A null parse, such as a JSON null, becomes an
	 * empty list.
	 */
	public RequestCall fetchRegions(final PairCallback<ArrayList<RegionInfo>, ArrayList<RegionInfo>> callback) {
		String url = SharedPreferenceUtils.getString("lae_host", "", context) + ApiUrls.getInstance().systemAreaListUrl;
		final RequestCall requestCall = OkHttpUtils.get()
				.url(url)
				.headers(new RequestHeaders(context).getHeaders())
				.build();
		requestCall.execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				// A network error is reported only when call is non-null and call.isCanceled() is false.
				// Otherwise no callback fires.
				if(call != null && !call.isCanceled()){
					if(callback != null){
						callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
					}
				}
			}

			public void handleResponse(String response, int id) {
				// Status starts at 1, so a failure before the status field is read is reported as
				// an error in the Throwable branch below.
				int status = 1;
				try {
					JSONObject jsonObject = new JSONObject(response);
					status = jsonObject.getInt("status");
					if (status == 0) {
						String result = jsonObject.getString("result");
						JSONObject resultJSON = new JSONObject(result);

						String xt_areas = resultJSON.getString("xt_areas");
						Gson gson = new Gson();
						ArrayList<RegionInfo> xtAreaInfoList = gson.fromJson(xt_areas,
								new TypeToken<ArrayList<RegionInfo>>() {
								}.getType());
						if (xtAreaInfoList == null) {
							xtAreaInfoList = new ArrayList<>();
						}

						if(callback != null){
							callback.onSuccess(new ArrayList<RegionInfo>(), xtAreaInfoList);
						}
					}
				} catch (JSONException | JsonSyntaxException e) {
					if(callback != null){
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					return;
				} catch (Throwable e) {
					if (status == 1) {
						if(callback != null){
							callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
						}
					}
					throw e;
				}
				// A non-zero parsed status reports an error here; status 0 has already reported
				// success.
				if (status != 0) {
					if(callback != null){
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
				}
			}
		});
		return requestCall;
	}

	/**
	 * Builds a flat industry list: each parent from result.parent gets type 3 and is followed by
	 * its children from the same index in result.sub. Example: parent [A, B] and sub [[a1], []]
	 * give [A(type 3), a1, B(type 3)]. If either list is empty, the result is empty.
	 */
	public RequestCall fetchTrades(final SingleCallback<ArrayList<TradeInfo>> callback) {
		String url = SharedPreferenceUtils.getString("lae_host", "", context) + ApiUrls.getInstance().orgIndustryListUrl;
		final RequestCall requestCall = OkHttpUtils.get()
				.url(url)
				.headers(new RequestHeaders(context).getHeaders())
				.build();
		requestCall.execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				if(call != null && !call.isCanceled()){
					if(callback != null){
						callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
					}
				}
			}

			public void handleResponse(String response, int id) {
				int status = 1;
				try {
					JSONObject jsonObject = new JSONObject(response);
					status = jsonObject.getInt("status");
					// result, sub and parent are read before the status check, so a non-zero
					// response without them ends in the JSONException branch instead of the status
					// check below.
					String result = jsonObject.getString("result");
					JSONObject resultJSON = new JSONObject(result);
					String sub = resultJSON.getString("sub");
					String parent = resultJSON.getString("parent");
					if (status == 0) {
						Gson gson = new Gson();
						ArrayList<TradeInfo> parentTrades = gson.fromJson(parent,
								new TypeToken<ArrayList<TradeInfo>>() {
								}.getType());
						ArrayList<ArrayList<TradeInfo>> subTradesArray = gson.fromJson(sub,
								new TypeToken<ArrayList<ArrayList<TradeInfo>>>() {
								}.getType());

						ArrayList<TradeInfo> resultList = new ArrayList<TradeInfo>();

						if (CollectionUtils.isNotEmpty(parentTrades) && CollectionUtils.isNotEmpty(subTradesArray)) {
							for (int i = 0; i < parentTrades.size(); i++) {
								TradeInfo tradeInfo = parentTrades.get(i);
								tradeInfo.type = 3;
								resultList.add(tradeInfo);
								ArrayList<TradeInfo> subTrades = subTradesArray.get(i);
								if (CollectionUtils.isNotEmpty(subTrades)) {
									resultList.addAll(subTrades);
								}
							}
						}

						if(callback != null){
							callback.onSuccess(resultList);
						}
					}
				} catch (JSONException | JsonSyntaxException e) {
					if(callback != null){
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					return;
				} catch (Throwable e) {
					if (status == 1) {
						if(callback != null){
							callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
						}
					}
					throw e;
				}
				if (status != 0) {
					if(callback != null){
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
				}
			}
		});
		return requestCall;
	}

	/**
	 * The trade string is appended to the URL as the industry_id query parameter.
	 */
	public RequestCall fetchTradeDetails(String trade, final SingleCallback<ArrayList<TradeDetailInfo>> callback) {

		String host = SharedPreferenceUtils.getString("lae_host", "", context);
		String url = host + ApiUrls.getInstance().systemIndustrySgUrl + "?industry_id=" + trade;

		final RequestCall requestCall = OkHttpUtils.get()
				.url(url)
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
				int status = 1;
				try {
					JSONObject jsonObject = new JSONObject(response);
					status = jsonObject.getInt("status");
					String result = jsonObject.getString("result");
					JSONObject resultJSON = new JSONObject(result);
					if (status == 0) {
						ArrayList<TradeDetailInfo> resultList = new ArrayList<>();
						// Each element of result.sg becomes a numbered header entry of type
						// "parent", followed by the entries parsed from its keys array. Example: a
						// first element with dis_name "Scale" gives the header "1.Scale". The
						// numbering counts headers from 1, not positions in the result list.
						String sg = resultJSON.getString("sg");
						JSONArray jsonArray = new JSONArray(sg);

						for (int i = 0; i < jsonArray.length(); i++) {
							String sgValues = jsonArray.get(i).toString();
							JSONObject sgObject = new JSONObject(sgValues);
							TradeDetailInfo sgInfo = new TradeDetailInfo();
							int num = i + 1;
							sgInfo.dis_name = num + "." + sgObject.getString("dis_name");
							sgInfo.name = sgObject.getString("name");
							sgInfo.type = "parent";
							resultList.add(sgInfo);
							String keys = sgObject.getString("keys");
							Gson gson = new Gson();
							ArrayList<TradeDetailInfo> tradeDetailInfo = gson.fromJson(keys, new TypeToken<ArrayList<TradeDetailInfo>>() {
							}.getType());
							if (CollectionUtils.isNotEmpty(tradeDetailInfo)) {
								resultList.addAll(tradeDetailInfo);
							}
						}
						if (callback != null) {
							callback.onSuccess(resultList);
						}
					}
				} catch (JSONException | JsonSyntaxException e) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
					return;
				} catch (Throwable e) {
					if (status == 1) {
						if (callback != null) {
							callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
						}
					}
					throw e;
				}
				if (status != 0) {
					if (callback != null) {
						callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
					}
				}
			}
		});
		return requestCall;
	}
}
