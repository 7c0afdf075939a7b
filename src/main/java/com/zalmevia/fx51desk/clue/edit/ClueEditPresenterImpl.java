/*
 * Loads one clue's detail into an editable condition list, lets the view add, change and remove
 * conditions through pickers, and sends the edited clue back through ClueApiClient. After a load
 * or reset, the list holds an operation marker at index 0, then an optional area item, then the
 * matched conditions, and the view is told positions in this same list. Area selection, industry
 * and conditionJson are kept beside the list and are merged in submitClue. onComplete cancels both
 * requests and drops all state.
 */
package com.zalmevia.fx51desk.clue.edit;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.clue.create.condition.ClueConditionSelectActivity;
import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线索编辑接口实现
 */

public class ClueEditPresenterImpl implements ClueEditContract.ClueEditPresenter {

    private Context context;
    private ClueEditContract.ClueEditView view;

    //网络请求
    private ClueApiClient clueApi;
    private RequestCall loadCall;
    private RequestCall submitCall;

    //数据
    /**当前选择的行业*/
    private TradeInfo industry;
    /**
     * Area ids sent to updateClue; they come from the clue's area_ids or the picker's
     * params.title, and are cleared whenever the area item is removed.
     */
    private String areaIds;
    /**
     * Condition JSON from the clue detail or the industry picker; submitClue uses it as the base
     * object, or "{}" when it is empty.
     */
    private String conditionJson;

    /**当前显示的线索条件集合*/
    private ArrayList<ConstraintInfo> conditions;
    /**选择的地区*/
    private ArrayList<RegionInfo> regions;

    public ClueEditPresenterImpl(Context context, ClueEditContract.ClueEditView view) {
        this.context = context;
        this.view = view;
        // The fields start null here, so this creates a new client and an empty list, letting
        // later calls add items without null checks.
        clueApi = clueApi == null? new ClueApiClient(context) : clueApi;
        conditions = conditions == null? new ArrayList<ConstraintInfo>() : conditions;
    }

    /**
     * 销毁当前对象，释放内存和清空数据
     */
    @Override
    public void onComplete() {
        if (clueApi != null) {
            clueApi.cancelRequest(loadCall);
            clueApi.cancelRequest(submitCall);
            clueApi = null;
        }
        // The list is cleared in place, so a view still holding this instance sees it empty.
        if (conditions != null) {
            conditions.clear();
            conditions = null;
        }
        regions = null;
        areaIds = null;
        industry = null;
        conditionJson = null;
    }

    @Override
    public void loadClue(int clueId) {
        // A new load cancels the previous one, so only the latest detail fills the list.
        clueApi.cancelRequest(loadCall);
        view.showLoading(true, "正在加载中…");
        loadCall = clueApi.fetchClueDetail(clueId, new ClueApiClient.DetailCallback() {
            @Override
            public void onSuccess(ClueInfo clue, ArrayList<String> names, ArrayList<ConstraintInfo> matches, String json) {
                view.showLoading(false, null);
                conditionJson = json;
                // Order matters: applyClueInfo fills regions, areaIds and industry, then
                // addOperationItem empties the list and puts the marker at index 0, and only then
                // are items appended. For example, an area and two matches give [marker, area, m1,
                // m2], size 4.
                applyClueInfo(clue, names);
                addOperationItem();
                view.setIndustryName(clue.industry_name);
                // The area item is added only for non-empty area_names other than the literal
                // "全国"; its single value is the whole comma-joined text.
                if (!TextUtils.isEmpty(clue.area_names) && !"全国".equals(clue.area_names)) {
                    ConstraintInfo info = new ConstraintInfo();
                    info.col_desc = "数中数区域";
                    info.value = new ArrayList<>();
                    info.value.add(clue.area_names);
                    info.cond = "";
                    conditions.add(info);
                }
                for (ConstraintInfo cond : matches) {
                    // Every matched condition is tagged with app_id 3 before joining the list.
                    cond.app_id = 3;
                    conditions.add(cond);
                }
                view.setErrorVisible(false);
                view.showConditions(conditions, true);
            }

            @Override
            public void onError(ErrorInfo error) {
                view.showLoading(false, null);
                // On failure the error view is shown and the list is left as it was.
                view.setErrorVisible(true);
                view.showMessage(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void submitClue(int clueId, String name, int status, String keywords) {
        clueApi.cancelRequest(submitCall);
        view.showLoading(true, "编辑提交中…");
        // With no industry an empty id string is sent; areaIds may still be null if no area was
        // ever set.
        String industryId = ((industry == null)? "" : String.valueOf(industry.id));
        String json = TextUtils.isEmpty(conditionJson)? "{}" : conditionJson;
        json = buildConditionJson(json);
        submitCall = clueApi.updateClue(String.valueOf(clueId), name, industryId, areaIds, status, keywords, json, new ClueApiClient.UpdateCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                view.onSubmitSuccess();
            }

            @Override
            public void onError(ErrorInfo error) {
                view.showLoading(false, null);
                view.showMessage(error.errorMsg, false, 1000);
            }
        });
    }

    /**
     * Empties the shared list and inserts the marker as its only item, so each rebuild starts with
     * the marker at index 0.
     */
    private void addOperationItem() {
        //清空记录
        if (CollectionUtils.isNotEmpty(conditions)) {
            conditions.clear();
        }
        //添加操作项标识
        ConstraintInfo info = new ConstraintInfo();
        info.isOperationItem = true;
        conditions.add(info);
    }

    @Override
    public void resetConditions() {
        // Drops area, industry and condition JSON, then shows only the marker; the view keeps the
        // same list instance.
        regions = null;
        areaIds = null;
        industry = null;
        conditionJson = null;
        addOperationItem();
        view.showConditions(conditions, true);
    }

    @Override
    public void openConditionSelect() {
        ArrayList<String> names = new ArrayList<>();
        for (ConstraintInfo info : conditions) {
            if (!info.isOperationItem) {
                names.add(info.col_desc);
            }
        }
        context.startActivity(ClueConditionSelectActivity.newIntent(context, names, 104));
    }

    @Override
    public void applyAreaSelection(ParamBeans.RegionListParams params) {
        // params.kind is used as the list position: a negative kind appends a new area item,
        // otherwise the item there is replaced only if its col_desc is the area label.
        areaIds = params.title;
        regions = params.regions;
        ConstraintInfo info = new ConstraintInfo();
        info.col_desc = "数中数区域";
        info.value = params.getRegionNames();
        info.cond = "";
        updateCondition(info, params.kind);
    }

    @Override
    public void setIndustry(TradeInfo info, String cond) {
        industry = info;
        conditionJson = cond;
    }

    @Override
    public void updateCondition(ConstraintInfo info, int position) {
        // Clearing the flag keeps an incoming item from being taken for the marker by
        // removeCondition or buildConditionJson.
        info.isOperationItem = false;
        if (position < 0) {
            conditions.add(info);
            // The new item sits at size - 1; with [marker, area] it is announced at position 2.
            view.notifyConditionInserted(conditions.size() - 1);
            return;
        }
        if (conditions == null || conditions.size() <= position) {
            return;
        }
        ConstraintInfo target = conditions.get(position);
        // An item with a different col_desc is left unchanged and no notification is sent.
        if (target.col_desc.equals(info.col_desc)) {
            target.value = info.value;
            target.cond = info.cond;
            view.notifyConditionChanged(position);
        }
    }

    @Override
    public void removeCondition(int position) {
        if (conditions != null && conditions.size() > position) {
            ConstraintInfo target = conditions.get(position);
            // The marker is never removed.
            if (!target.isOperationItem) {
                conditions.remove(position);
                // Removing the area item also clears regions and areaIds, so submitClue sends no
                // area and openAreaSelect passes null regions.
                if ("数中数区域".equals(target.col_desc)) {
                    regions = null;
                    areaIds = null;
                }
                view.notifyConditionRemoved(position);
            }
        }
    }

    @Override
    public void openAreaSelect(int position) {
        context.startActivity(SelectAreaActivity.newIntentWithPosition(context, regions, position, 102));
    }

    @Override
    public void openIndustrySelect() {
        context.startActivity(SelectIndustryActivity.newIntent(context, industry, conditionJson, 102));
    }

    @Override
    public TradeInfo getIndustry() {
        return industry;
    }

    /**
     * Rebuilds regions from the comma-separated area_names, each RegionInfo holding only a name,
     * so "A,B" gives two regions. industry is replaced only when industry_name is non-empty;
     * otherwise the earlier value stays. Condition names reach the view only when non-empty.
     */
    private void applyClueInfo(ClueInfo info, ArrayList<String> names) {
        //地区
        areaIds = info.area_ids;
        //已选择区域
        if (regions == null) {
            regions = new ArrayList<>();
        } else {
            regions.clear();
        }
        if (!TextUtils.isEmpty(info.area_names)) {
            String[] names1 = info.area_names.split(",");
            RegionInfo item;
            for (String region : names1) {
                item = new RegionInfo();
                item.name = region;
                regions.add(item);
            }
        }
        //行业
        if (!TextUtils.isEmpty(info.industry_name)) {
            industry = new TradeInfo();
            industry.id = info.industry_id;
            industry.name = info.industry_name;
        }

        //加载有效条件
        if (CollectionUtils.isNotEmpty(names)) {
            view.showConditionNames(names);
        }

    }

    /**
     * Collects every real condition except the area item, since areas travel separately as
     * areaIds, and writes them as an array under fx_condition, replacing that key if present. Base
     * "{}" with one condition gives {"fx_condition":[...]}; if the base is not a JSON object, the
     * exception is logged and the base is returned unchanged.
     */
    private String buildConditionJson(String json) {
        ArrayList<ConstraintInfo> temp = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(conditions)) {
            for (ConstraintInfo item : conditions) {
                if (!item.isOperationItem && !"数中数区域".equals(item.col_desc)) {
                    temp.add(item);
                }
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("fx_condition", new JSONArray(ChartConfigUtils.constraintListToJson(temp)));
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
