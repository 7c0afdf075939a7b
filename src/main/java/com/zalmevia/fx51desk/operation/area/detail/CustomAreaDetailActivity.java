/*
 * Detail screen for one custom region. It receives the region, the original region list, its list
 * position and a source code, then shows a read-only list. The list holds a name header, the
 * region's name, and its child regions grouped under the original parent regions they match. The
 * delete button asks for confirmation, then calls the loader that LoaderFactory picks for the
 * source. On success it posts a RegionParams event with the region and position on EventBus and
 * closes the screen. Network events drive the floating tip, and the four launch values are saved
 * and restored under the same bundle keys.
 */
package com.zalmevia.fx51desk.operation.area.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans.KindHolder;
import com.zalmevia.fx51desk.common.bean.ParamBeans.RegionParams;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.operation.area.adapter.RegionAdapter;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.zalmevia.fx51desk.operation.area.loader.LoaderFactory;
import com.zalmevia.fx51desk.operation.area.loader.RegionLoader;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地区详情页
 */
public class CustomAreaDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_list)
    RecyclerView recyclerView;
    @BindView(R.id.txt_delete_operate)
    FxTextView txtDeleteOperate;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private RegionLoader loader;
    /**
     * A single list instance shared with the adapter: buildAreaList refills it in place, so the
     * adapter sees the new rows without being replaced.
     */
    private ArrayList<RegionInfo> resultRegions;
    private RegionAdapter adapter;

    private RegionInfo selectedRegion;
    private ArrayList<RegionInfo> originalRegions;
    /**
     * Position of the region in the caller's list; it is only passed back in the delete event.
     */
    private int position;
    /**
     * Source code handed to LoaderFactory to pick the request backend.
     */
    private int source;

    /**
     * These bundle keys must match the ones read in initData and written in onSaveInstanceState. A
     * null info leaves the delete button disabled.
     */
    public static Intent newIntent(Context context, RegionInfo info, ArrayList<RegionInfo> originalInfos, int position, int source) {
        Intent intent = new Intent(context, CustomAreaDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("customRegionInfo", info);
        bundle.putParcelableArrayList("originalInfos", originalInfos);
        bundle.putInt("position", position);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    @OnClick({R.id.txt_delete_operate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_delete_operate:
                confirmDelete();
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_custom_area_detail, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The check keeps the activity from registering with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                CustomAreaDetailActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });

        Bundle bundle;
        // After recreation, the saved state is used instead of the launch intent; the same keys
        // are read either way.
        if (null == savedInstanceState) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }
        if (null != bundle) {
            selectedRegion = bundle.getParcelable("customRegionInfo");
            originalRegions = bundle.getParcelableArrayList("originalInfos");

            position = bundle.getInt("position");
            source = bundle.getInt("source");
            txtDeleteOperate.setEnabled(null != selectedRegion);// 初始化selectedRegion为空，不能使用删除按钮

            // Keeps an existing list, so the reference the adapter may already hold stays valid.
            resultRegions = (null == resultRegions) ? new ArrayList<RegionInfo>() : resultRegions;
            loader = LoaderFactory.create(context, source);// 获取对应的数据请求代理类
            // The rows are built synchronously from the passed data; no load request is made for
            // this list.
            showList(buildAreaList(selectedRegion, originalRegions));

            // A refresh only switches the tip to its connecting state; the list is not rebuilt.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });
            if (!NetworkUtils.isConnected()) {
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same four keys as newIntent, so initData can restore from either bundle.
        outState.putParcelable("customRegionInfo", selectedRegion);
        outState.putParcelableArrayList("originalInfos", originalRegions);
        outState.putInt("position", position);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releasing the loader cancels its stored requests before the screen goes away.
        EventBus.getDefault().unregister(this);
        loader.release();
        if (resultRegions != null) {
            resultRegions.clear();
            resultRegions = null;
        }
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KindHolder event) {
        // Kind 1000 hides the current tip and shows the has-network state, kind 1001 shows the
        // no-network tip, and other kinds are ignored.
        switch (event.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    /**
     * Example: a custom region "East" has sub-areas A (id 5) and B (id 7). An original parent "P1"
     * has a child with id 5 under another name. The rows become the "区域名称" header, "East", a "P1"
     * header, then "A". B matches no original child and is left out.
     */
    private ArrayList<RegionInfo> buildAreaList(RegionInfo customRegionInfo, ArrayList<RegionInfo> originalRegions) {// 构建地区展示list
        // Clearing instead of allocating a new list keeps the instance the adapter already holds.
        if (CollectionUtils.isNotEmpty(resultRegions)) {
            resultRegions.clear();
        }
        // With no region, the list stays empty and nothing is shown.
        if (null == customRegionInfo) {
            return resultRegions;
        }
        RegionInfo info = new RegionInfo();// 自定义名称：在详情列表中作为第一项
        info.type = RegionInfo.AREA_PARENT;
        info.name = "区域名称";
        resultRegions.add(info);
        info = new RegionInfo();// 自定义地区名称
        info.type = RegionInfo.AREA;
        info.name = customRegionInfo.name;
        resultRegions.add(info);
        // Without child regions, the list ends after the name header and the name row.
        if (!CollectionUtils.isNotEmpty(customRegionInfo.sub_areas)) {
            return resultRegions;
        }
        if (CollectionUtils.isNotEmpty(originalRegions)) {
            HashMap<String, Set<String>> originalParentAreaMaps = new HashMap<>();
            for (RegionInfo originalRegion : originalRegions) {
                if (!CollectionUtils.isNotEmpty(originalRegion.sub_areas)) {
                    continue;
                }
                for (RegionInfo originalSubArea : originalRegion.sub_areas) {
                    for (RegionInfo customSubArea : customRegionInfo.sub_areas) {
                        // A custom child matches an original child when either their names or
                        // their ids are equal.
                        if (!customSubArea.name.equals(originalSubArea.name) && customSubArea.id != originalSubArea.id) {
                            continue;
                        }
                        // Children are grouped by parent name, and the set drops duplicate child
                        // names, such as one custom child matching two original entries of the
                        // same parent.
                        if (!originalParentAreaMaps.containsKey(originalRegion.name)) {
                            Set<String> subAreas = new HashSet<>();
                            subAreas.add(customSubArea.name);
                            originalParentAreaMaps.put(originalRegion.name, subAreas);
                        } else {
                            originalParentAreaMaps.get(originalRegion.name).add(customSubArea.name);
                        }
                    }
                }
            }
            // HashMap and HashSet iteration order decides the order of parent groups and of the
            // children inside each group, not the order of originalRegions.
            for (Map.Entry<String, Set<String>> entry : originalParentAreaMaps.entrySet()) {
                RegionInfo parentItem = new RegionInfo();
                parentItem.type = RegionInfo.AREA_PARENT;
                parentItem.name = entry.getKey();
                resultRegions.add(parentItem);
                for (String subAreaName : entry.getValue()) {
                    RegionInfo sonItem = new RegionInfo();
                    sonItem.type = RegionInfo.AREA;
                    sonItem.name = subAreaName;
                    resultRegions.add(sonItem);
                }
            }
        } else {
            // 没有原始地区列表时，子地区统一列在“区域”下
            RegionInfo areaParentItem = new RegionInfo();
            areaParentItem.type = RegionInfo.AREA_PARENT;
            areaParentItem.name = "区域";
            resultRegions.add(areaParentItem);
            for (RegionInfo subArea : customRegionInfo.sub_areas) {
                // The passed region's own child objects are retyped and added directly, not
                // copied.
                subArea.type = RegionInfo.AREA;
                resultRegions.add(subArea);
            }
        }

        return resultRegions;
    }

    private void showList(@NonNull ArrayList<RegionInfo> resultRegions) {
        // Sets the dataLoaded flag inherited from the base activity.
        dataLoaded = true;

        // The adapter and layout manager are created only on the first call. Later calls rely on
        // the adapter holding the same list that buildAreaList refilled.
        if (null == adapter) {
            adapter = new RegionAdapter(context, resultRegions);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void confirmDelete() {
        // Cancel, the back key or a touch outside only closes the dialog; only the positive button
        // goes on to deleteSelected.
        new NormalDialog.Builder(context)
                .setTitle("您确定要删除")
                .setMessage("\"" + selectedRegion.name + "\" 吗?")
                .setNegativeButton(ResourceUtils.getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(ResourceUtils.getString(R.string.dialog_btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteSelected();
                    }
                })
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create().show();
    }

    private void deleteSelected() {
        // Shows a blocking loading state until the loader reports back through the callback.
        loadingLayout.setLoadingState(true, "正在删除中");
        loader.deleteRegion(String.valueOf(selectedRegion.id), new ActionCallback() {
            @Override
            public void onSuccess() {
                loadingLayout.setLoadingVisible(false);

                // Subscribers receive the deleted region and its position in the caller's list
                // before this screen finishes.
                EventBus.getDefault().post(new RegionParams(selectedRegion, position));

                onBackPressed();
            }

            @Override
            public void onError(@NonNull ErrorInfo errorInfo) {
                loadingLayout.setLoadingVisible(false);
                // On failure the screen stays open, and the error message is shown in the floating
                // tip.
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }
}
