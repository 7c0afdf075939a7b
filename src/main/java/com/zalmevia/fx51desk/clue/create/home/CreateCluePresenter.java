/*
 * Holds the state of a clue being built (a condition list, the chosen area and the chosen trade)
 * and turns it into one add-clue request. The list always starts with a placeholder entry flagged
 * isOperationItem. saveCondition appends or updates real conditions after it, and removeCondition
 * takes them out, with each change reported to the view by position. Picker activities return
 * their results through setTrade, onAreaSelected and saveCondition. createClue merges everything
 * into JSON, and onComplete tears the state down.
 */
package com.zalmevia.fx51desk.clue.create.home;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.clue.create.condition.ClueConditionSelectActivity;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.operation.area.SelectAreaActivity;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.zalmevia.fx51desk.operation.industry.SelectIndustryActivity;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateCluePresenter implements CreateClueContract.Presenter {

	private Context context;
	private ClueApiClient listModel;
	private CreateClueContract.View2 view;
	private ArrayList<ConstraintInfo> conditions;//组合条件
	private ArrayList<RegionInfo> regions;
	private TradeInfo trade;
	private String tradeParams;

	private String areaName;
	private RequestCall requestCall;
	/**
	 * Both fields are still null here, so a new client and an empty list are always created; view
	 * must be assigned first because reset() pushes the initial list to it.
	 */
	public CreateCluePresenter(Context context, CreateClueContract.View2 view) {
		this.context = context;
		this.view = view;
		this.listModel = this.listModel == null ? new ClueApiClient(context) : this.listModel;
		conditions = this.conditions == null ? new ArrayList<ConstraintInfo>() : this.conditions;

		reset();
	}

	@Override
	public void createClue(String clueName, int xtClueType, String clueDesc) {
		// Cancels any add request still in flight, so only the latest call can report back.
		listModel.cancelRequest(requestCall);
		view.showLoading(true, "正在创建中…");
		String areaDesc = TextUtils.isEmpty(areaName) ? "" : areaName;
		String trades = trade == null ? "" : String.valueOf(trade.id);
		// Missing values fall back to empty strings and an empty JSON object, so
		// buildConditionJson gets parseable input unless tradeParams itself is not a JSON object.
		String params = TextUtils.isEmpty(tradeParams) ? "{}" : tradeParams;
		String jsonCondition = buildConditionJson(params);
		requestCall = listModel.addClue(clueName, trades, areaDesc, xtClueType, clueDesc, jsonCondition, new ClueApiClient.AddClueCallback() {
			@Override
			public void onSuccess() {
				view.showLoading(false, null);
				EventBus.getDefault().post(new ParamBeans.IndexHolder(1000));
				view.onCreateSuccess();
			}

			@Override
			public void onError(ErrorInfo errorInfo) {
				view.showLoading(false, null);
				view.showError(errorInfo.errorMsg, false, 1000);
			}
		});
	}

	@Override
	public void reset() {
		regions = null;
		areaName = null;
		trade = null;
		tradeParams = null;
		// Clearing and then adding leaves exactly one entry, the placeholder at index 0.
		if (CollectionUtils.isNotEmpty(conditions)) {
			conditions.clear();
		}
		ConstraintInfo addInfo = new ConstraintInfo();
		addInfo.isOperationItem = true;
		conditions.add(addInfo);
		view.showConditions(conditions, true);
	}

	@Override
	public void selectCondition() {
		ArrayList<String> names = new ArrayList<String>();
		for (ConstraintInfo info : conditions) {
			if (!info.isOperationItem) {
				names.add(info.col_desc);
			}
		}
		context.startActivity(ClueConditionSelectActivity.newIntent(context, names, 103));
	}

	@Override
	public void onAreaSelected(ParamBeans.RegionListParams bean) {
		areaName = bean.title;
		regions = bean.regions;

		ConstraintInfo areaConstraintInfo = new ConstraintInfo();
		areaConstraintInfo.col_desc = "数中数区域";
		areaConstraintInfo.value = bean.getRegionNames();
		areaConstraintInfo.cond = "";
		// bean.kind is used as the list position: a negative value appends a new area row, and
		// otherwise the row at that index is updated.
		saveCondition(areaConstraintInfo, bean.kind);
	}

	@Override
	public void setTrade(TradeInfo trade, String tradeParams) {
		this.trade = trade;
		this.tradeParams = tradeParams;
	}

	@Override
	public void saveCondition(ConstraintInfo condition, int currentPosition) {
		// A non-negative position only overwrites value and cond of the existing entry, and only
		// when its col_desc matches; a mismatched or out-of-range position changes nothing.
		// Example: position 2 with col_desc "Revenue" on a row named "Revenue" updates row 2 and
		// notifies the view of a change there.
		condition.isOperationItem = false;
		if (currentPosition >= 0) {
			if (conditions != null && conditions.size() > currentPosition) {
				ConstraintInfo oldModel = conditions.get(currentPosition);
				if (oldModel.col_desc.equals(condition.col_desc)) {
					oldModel.value = condition.value;
					oldModel.cond = condition.cond;
					view.notifyItemChanged(currentPosition);
				}
			}
		} else {
			conditions.add(condition);
			view.notifyItemInserted(conditions.size() - 1);
		}
	}

	@Override
	public void removeCondition(int position) {
		if (conditions != null && conditions.size() > position) {
			ConstraintInfo constraintInfo = conditions.get(position);
			// The placeholder cannot be removed; removing the area row also forgets the regions
			// and area name, so createClue then sends an empty area.
			if (!constraintInfo.isOperationItem) {
				conditions.remove(position);
				if ("数中数区域".equals(constraintInfo.col_desc)) {
					regions = null;
					areaName = null;
				}
				view.notifyItemRemoved(position);
			}
		}
	}

	@Override
	public void selectArea(int position) {
		context.startActivity(SelectAreaActivity.newIntentWithPosition(context, regions, position, 101));
	}

	@Override
	public void selectIndustry() {
		context.startActivity(SelectIndustryActivity.newIntent(context, this.trade, this.tradeParams, 101));
	}

	@Override
	public TradeInfo getTrade() {
		return trade;
	}

	/**
	 * Adds an fx_condition array to the trade params object. The area row is skipped because the
	 * area is sent separately as areaDesc. Example: params "{}" with one real condition gives
	 * {"fx_condition":[...]}. If params is not a JSON object, the exception is printed and params
	 * are returned unchanged.
	 */
	private String buildConditionJson(String params) {
		ArrayList<ConstraintInfo> infoList = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(conditions)) {
			for (ConstraintInfo constraintInfo : conditions) {
				if (!constraintInfo.isOperationItem && !"数中数区域".equals(constraintInfo.col_desc)) {
					infoList.add(constraintInfo);
				}
			}
		}
		try {
			JSONObject jsonObject = new JSONObject(params);
			jsonObject.put("fx_condition", new JSONArray(ChartConfigUtils.constraintListToJson(infoList)));
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void onComplete() {
		// After this, listModel and conditions are null and the other methods use them without
		// checks, so this must be the last call on the presenter.
		if (listModel != null) {
			listModel.cancelRequest(requestCall);
			listModel = null;
		}
		if (conditions != null) {
			conditions.clear();
			conditions = null;
		}

		// 清空状态
		regions = null;
		areaName = null;
		trade = null;
		tradeParams = null;
	}
}
