/*
 * Holds the state of the region picker. loadRegions fetches custom and default regions through a
 * RegionLoader chosen by source, flattens them into one list of header and selectable rows for the
 * view, and pre-checks earlier choices. The view then reports taps by position: toggles update the
 * selected list, and confirm or save turn the selection into a comma-joined id string that is
 * posted on EventBus before the page closes. A delete posts a RegionParams event on success, and
 * the view answers it by calling removeRegion. regions, items and selected are shared by all
 * methods and are nulled by onComplete.
 */
package com.zalmevia.fx51desk.operation.area;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.callback.PairCallback;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.zalmevia.fx51desk.operation.area.detail.CustomAreaDetailActivity;
import com.zalmevia.fx51desk.operation.area.loader.LoaderFactory;
import com.zalmevia.fx51desk.operation.area.loader.RegionLoader;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class AreaPresenter implements AreaContract.Presenter {
    /**
     * Fixed rows added after the custom block: index 0 with type 3, and index 1 with type 1 and id
     * 1, an id that joinSelectedIds expands to every sub-area.
     */
    private static final String[] regionNames = {"全国", "全国"};
    private static final int[] regionIds = {0, 1};

    private AreaContract.View2 view;

    /**
     * Default regions as returned by the loader. The same objects also appear in items as type-3
     * rows, and joinSelectedIds looks ids up here.
     */
    private ArrayList<RegionInfo> regions;
    /**
     * Flat rows handed to the view. The view keeps this list object, so it is cleared and refilled
     * in place rather than replaced.
     */
    private ArrayList<RegionInfo> items;
    /**
     * Checked rows, kept in step with each row's isChecked flag.
     */
    private ArrayList<RegionInfo> selected;

    private Context context;
    private RegionLoader repository;

    AreaPresenter(Context context, AreaContract.View2 view, int source) {
        this.view = view;
        this.context = context;
        regions = null == regions ? new ArrayList<>() : regions;
        items = null == items ? new ArrayList<>() : items;
        selected = null == selected ? new ArrayList<>() : selected;
        // The loader depends on source, and its isSearchable answer decides whether detail and
        // save are offered.
        repository = LoaderFactory.create(this.context, source);
    }

    @Override
    public void loadRegions(ArrayList<RegionInfo> regionInfos) {
        view.showLoading(true, "正在加载中");
        repository.load(new PairCallback<ArrayList<RegionInfo>, ArrayList<RegionInfo>>() {

            @Override
            public void onSuccess(@NonNull ArrayList<RegionInfo> customRegions, @NonNull ArrayList<RegionInfo> defaultRegions) {
                view.showLoading(false, null);

                // Lists are emptied before refilling, so a reload neither duplicates rows nor
                // keeps old checks.
                if (CollectionUtils.isNotEmpty(AreaPresenter.this.regions)) {
                    AreaPresenter.this.regions.clear();
                }

                if (CollectionUtils.isNotEmpty(AreaPresenter.this.items)) {
                    AreaPresenter.this.items.clear();
                }

                if (CollectionUtils.isNotEmpty(AreaPresenter.this.selected)) {
                    AreaPresenter.this.selected.clear();
                }

                AreaPresenter.this.regions.addAll(defaultRegions);
                AreaPresenter.this.items.addAll(buildItems(customRegions, defaultRegions));
                // Must run after items is rebuilt, because it marks rows inside items.
                markSelected(regionInfos);
                view.showRegions(AreaPresenter.this.items);
            }

            @Override
            public void onError(@NonNull ErrorInfo info) {
                view.showLoading(false, null);
                view.showTip(info.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void saveCustomRegion(final String name, final int position, final int source) {
        view.showLoading(true, "正在保存中");
        final String ids = joinSelectedIds();
        // ids is captured before the request, so the posted event carries the selection as it
        // stood when save was tapped.
        repository.addRegion(name, ids, new ActionCallback() {

            @Override
            public void onSuccess() {
                view.showLoading(false, null);

                // The event carries a fresh type-2 entry holding only the new name; no id is set
                // on it here.
                RegionInfo info = new RegionInfo();
                info.name = name;
                info.type = 2;
                EventBus.getDefault().post(new ParamBeans.RegionListParams(info, ids, position, source));
                view.finishPage();
            }

            @Override
            public void onError(@NonNull ErrorInfo info) {
                view.showLoading(false, null);
                view.showTip(info.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void deleteRegion(final int pos) {
        view.showLoading(true, "正在删除中");
        // The row is read before the request. The list is not changed here; it changes when the
        // RegionParams event comes back through removeRegion with the same position.
        final RegionInfo region = items.get(pos);
        repository.deleteRegion(String.valueOf(region.id), new ActionCallback() {

            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                EventBus.getDefault().post(new ParamBeans.RegionParams(region, pos));
            }

            @Override
            public void onError(@NonNull ErrorInfo info) {
                view.showLoading(false, null);
                view.showTip(info.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void confirmSelection(int position, int source) {
        String ids = joinSelectedIds();
        EventBus.getDefault().post(new ParamBeans.RegionListParams(selected, ids, position, source));
        view.finishPage();
    }

    @Override
    public void toggleSelection(int pos) {
        if (CollectionUtils.isNotEmpty(items)) {
            RegionInfo region = items.get(pos);
            // Rows for which isParent holds cannot be checked.
            if (!region.isParent()) {
                boolean tmp = region.isChecked;
                if (tmp) {
                    selected.remove(region);
                } else {
                    selected.add(region);
                }
                region.isChecked = !tmp;

                view.notifyItemChanged(pos);
                view.setConfirmEnabled(CollectionUtils.isNotEmpty(selected));
                // Save is offered only when the loader is searchable and something is checked;
                // confirm needs only a non-empty selection.
                view.setSaveVisible(repository.isSearchable() && CollectionUtils.isNotEmpty(selected));
            }
        }
    }

    @Override
    public void openDetail(RegionInfo region, int pos, int source) {
        if (repository.isSearchable()) {
            context.startActivity(CustomAreaDetailActivity.newIntent(context, region, regions, pos, source));
        }
    }

    @Override
    public void removeRegion(RegionInfo region, int pos) {
        // Returns quietly if the position is past the end, for example when the list shrank after
        // the delete request was sent.
        if (!repository.isSearchable() || items == null || items.size() <= pos) {
            return;
        }

        RegionInfo info = items.get(pos);
        // The id must match as well, so an event for a row that has since moved is ignored.
        if (info.isCustom() && info.id == region.id) {
            items.remove(pos);

            if (selected.contains(info)) {
                selected.remove(info);

                view.setConfirmEnabled(CollectionUtils.isNotEmpty(selected));
                view.setSaveVisible(CollectionUtils.isNotEmpty(selected));
            }

            view.notifyItemRemoved(pos);

            boolean flag = false;
            for (RegionInfo regionInfo : items) {
                if (regionInfo.isCustom()) {
                    flag = true;
                    break;
                }
            }

            // Drop the custom-area header once no custom entry is left under it
            RegionInfo first = items.get(0);
            // Example: with [header, A, …], removing A at 1 leaves [header, …]. No custom row
            // remains, so the header at 0 goes too, and the view is told of two removals.
            if (!flag && first.isParent() && "自定义区域".equals(first.name)) {
                items.remove(0);
                view.notifyItemRemoved(0);
            }
        }
    }

    @Override
    public void onComplete() {
        repository.release();
        if (null != regions) {
            regions.clear();
            regions = null;
        }

        if (null != items) {
            items.clear();
            items = null;
        }

        if (null != selected) {
            selected.clear();
            selected = null;
        }
    }

    /**
     * Builds rows in this order: a type-3 custom header and the custom regions if there are any,
     * the two fixed rows, a type-1 copy of every default region, then each default region that has
     * sub-areas, retyped to 3, followed by those sub-areas. Objects are retyped in place, so
     * regions sees the same changes.
     */
    private ArrayList<RegionInfo> buildItems(@NonNull ArrayList<RegionInfo> customRegions, @NonNull ArrayList<RegionInfo> defaultRegions) {
        ArrayList<RegionInfo> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(customRegions)) {
            RegionInfo parent = new RegionInfo();
            parent.type = 3;
            parent.name = "自定义区域";
            list.add(parent);

            for (RegionInfo info : customRegions) {
                info.type = 2;
                // value is the sub-area names joined with commas; sub-areas A and B give "A,B",
                // and null sub_areas give an empty string.
                info.value = null != info.sub_areas ? joinNames(info.sub_areas) : "";
                list.add(info);
            }
        }

        for (int i = 0, length = regionNames.length; i < length; i++) {
            RegionInfo region = new RegionInfo();
            region.type = i == 0 ? 3 : 1;
            region.id = regionIds[i];
            region.name = regionNames[i];
            list.add(region);
        }

        for (RegionInfo info : defaultRegions) {
            // Copies keep only id and name, so checking a copy never touches the type-3 object
            // made from the same region further down.
            RegionInfo child = new RegionInfo();
            child.type = 1;
            child.id = info.id;
            child.name = info.name;
            list.add(child);
        }

        for (RegionInfo info : defaultRegions) {
            if (CollectionUtils.isNotEmpty(info.sub_areas)) {
                info.type = 3;
                list.add(info);
                for (RegionInfo node : info.sub_areas) {
                    node.type = 1;
                    list.add(node);
                }
            }
        }

        return list;
    }

    /**
     * A non-parent row is checked when any earlier choice has the same name and type. Ids are not
     * compared, so every row matching a choice is checked and added. With no earlier choices, only
     * the confirm button is refreshed.
     */
    private void markSelected(ArrayList<RegionInfo> regionInfos) {
        if (CollectionUtils.isNotEmpty(regionInfos)) {
            for (RegionInfo item : items) {
                if (!item.isParent()) {
                    boolean flag = false;
                    for (RegionInfo info : regionInfos) {
                        if (TextUtils.equals(info.name, item.name) && info.type == item.type) {
                            flag = true;
                        }
                    }

                    if (flag) {
                        item.isChecked = true;
                        selected.add(item);
                    }
                }
            }
        }

        view.setConfirmEnabled(CollectionUtils.isNotEmpty(selected));
    }

    @NonNull
    private String joinSelectedIds() {
        Set<Integer> set = new HashSet<>();

        for (RegionInfo info : selected) {
            if (info.isCustom()) {
                if (CollectionUtils.isNotEmpty(info.sub_areas)) {
                    for (RegionInfo node : info.sub_areas) {
                        set.add(node.id);
                    }
                }
            } else if (info.id == regionIds[1]) {
                // The nationwide entry expands to the sub-area ids of every default region.
                for (RegionInfo region : regions) {
                    if (CollectionUtils.isNotEmpty(region.sub_areas)) {
                        for (RegionInfo node : region.sub_areas) {
                            set.add(node.id);
                        }
                    }
                }
            } else {
                // Example: a row with id 7 that matches region 7, whose sub-areas are 71 and 72,
                // adds 71 and 72. A row with id 71 matches no region and adds 71 itself.
                boolean flag = false;
                for (RegionInfo node : regions) {
                    if (info.id == node.id) {
                        flag = true;
                        if (CollectionUtils.isNotEmpty(node.sub_areas)) {
                            for (RegionInfo child : node.sub_areas) {
                                set.add(child.id);
                            }
                        }
                        break;
                    }
                }

                if (!flag) {
                    set.add(info.id);
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        for (Integer id : set) {
            builder.append(id).append(",");
        }

        // Drops the trailing comma, so {3, 5} gives "3,5" and an empty set gives an empty string.
        if (!TextUtils.isEmpty(builder.toString())) {
            builder = new StringBuilder(builder.substring(0, builder.length() - ",".length()));
        }

        return builder.toString();
    }

    @NonNull
    private String joinNames(@NonNull List<RegionInfo> subRegions) {
        StringBuilder builder = new StringBuilder();
        for (RegionInfo child : subRegions) {
            builder.append(child.name).append(",");
        }

        if (!TextUtils.isEmpty(builder.toString())) {
            builder = new StringBuilder(builder.substring(0, builder.length() - ",".length()));
        }

        return builder.toString();
    }

}
