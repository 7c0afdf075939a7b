/*
 * Shows the region list and relays taps to an AreaPresenter built in initData. Arguments come from
 * the saved state when there is one, else from the intent extras, and onSaveInstanceState writes
 * them back so a recreated screen restores them. Loading starts at once when connected; otherwise
 * it waits for an EventBus kind event, and a second subscriber routes delete results to the
 * presenter. The title bar's right button confirms the selection, while the save bar asks for a
 * name, validates it and saves a custom region. onDestroy unregisters from EventBus and ends the
 * presenter.
 */
package com.zalmevia.fx51desk.operation.area;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.callback2.Callback2;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.customview.popupwindow.CommonDeletePopupWindow;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxEditText;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.operation.area.adapter.CustomRegionAdapter;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.KeyboardUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.RegexUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectAreaActivity extends BaseActivity implements AreaContract.View2 {

    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.ll_area_operation_save) LinearLayout llAreaOperationSave;

    @BindView(R.id.recyclerView_area) RecyclerView recyclerView;
    @BindView(R.id.floating_tip) FloatingTipView floatingTip;
    @BindView(R.id.loading_layout) LoadingLayout loadingLayout;

    private ArrayList<RegionInfo> regionInfos;
    private int source;
    private int position;
    private CustomRegionAdapter adapter;
    private AreaContract.Presenter presenter;

    /**
     * With no position extra, initData reads position as -1.
     */
    public static Intent newIntent(Context context, ArrayList<RegionInfo> regionInfos, int source) {
        Intent intent = new Intent(context, SelectAreaActivity.class);
        Bundle args = new Bundle();
        args.putParcelableArrayList("area_infos", regionInfos);
        args.putInt("source", source);
        intent.putExtras(args);
        return intent;
    }

    /**
     * position is passed back unchanged in the events posted on confirm and save.
     */
    public static Intent newIntentWithPosition(Context context, ArrayList<RegionInfo> regionInfos, int position, int source) {
        Intent intent = new Intent(context, SelectAreaActivity.class);
        Bundle args = new Bundle();
        args.putParcelableArrayList("area_infos", regionInfos);
        args.putInt("position", position);
        args.putInt("source", source);
        intent.putExtras(args);
        return intent;
    }

    /**
     * The cancel icon only hides the save bar; checked rows stay checked.
     */
    @OnClick({R.id.txt_operate_save,R.id.img_cacel_x})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_cacel_x:
                setSaveVisible(false);
                break;

            case R.id.txt_operate_save:
                showNameInputDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_select_area, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Guarded so that a repeated initData does not register twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Confirm stays disabled until markSelected or a toggle finds a selection.
        titleBar.setRightButtonEnable(false);
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Confirm posts the selection with this screen's position and source, then closes
                // the page.
                presenter.confirmSelection(position, source);
            }
        });


        // Saved state wins over the intent, because onSaveInstanceState writes the same keys.
        if (null == savedInstanceState) {
            savedInstanceState = getIntent().getExtras();
        }

        if (null != savedInstanceState) {
            regionInfos = savedInstanceState.getParcelableArrayList("area_infos");
            position = savedInstanceState.getInt("position", -1);
            source = savedInstanceState.getInt("source");

            // The presenter and listeners are set up only when arguments exist; otherwise
            // presenter stays null, a case onDestroy checks for.
            presenter = new AreaPresenter(context, this, source);
            setSaveVisible(false);
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {

                @Override
                public void onRefresh(View refreshView) {
                    // Refresh only switches the tip to its connecting state; loading still waits
                    // for the kind-1000 event.
                    floatingTip.showConnecting();
                }
            });

            // An offline start skips loading. dataLoaded is left false, so the kind-1000 event
            // handled below triggers the first load.
            if (NetworkUtils.isConnected()) {
                presenter.loadRegions(regionInfos);
            } else {
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("area_infos", regionInfos);
        outState.putInt("position", position);
        outState.putInt("source", source);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the screen, and finishPage also goes through here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first, so no event reaches a presenter whose lists onComplete has
        // nulled.
        EventBus.getDefault().unregister(this);
        if (null != presenter) {
            presenter.onComplete();
        }
        adapter = null;
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        switch (holder.kind) {
            // Hides the tip and loads once. dataLoaded stops a repeat event from reloading, which
            // would clear the user's toggles and re-mark only the earlier choices.
            case 1000: {

                floatingTip.dismiss(false);
                floatingTip.hide();
                if (!dataLoaded) {
                    presenter.loadRegions(regionInfos);
                }
            }

            break;
            case 1001: {
                // Kind 1001 only shows the offline tip; rows already loaded stay.
                floatingTip.showNoNetwork();
            }

            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.RegionParams param) {
        // Posted by deleteRegion on success; removeRegion re-checks the position and id before
        // removing.
        presenter.removeRegion(param.region, param.index);
    }

    @Override
    public void showRegions(@NonNull final ArrayList<RegionInfo> regions) {
        // Set here so that later kind-1000 events skip reloading.
        dataLoaded = true;
        // The adapter is built once over the presenter's items list. Later loads refill that same
        // list, so a notify is enough.
        if (null == adapter) {
            adapter = new CustomRegionAdapter(context, regions);
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder h, int position) {
                    // Bounds-checked because removals can shrink the list while a stale position
                    // is still delivered.
                    if (regions.size() > position && !regions.get(position).isParent()) {
                        presenter.toggleSelection(position);
                    }
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder h, int position) {
                    if (regions.size() > position && regions.get(position).isCustom()) {
                        showDeleteDialog(position);
                    }

                    // Long clicks are always consumed, even on rows that open no menu.
                    return true;
                }
            });
            adapter.setListener(new Callback2<Integer>() {
                @Override
                public void accept(Integer pos) {
                    // Custom rows ask for the detail screen; the presenter ignores this unless the
                    // loader is searchable.
                    if (regions.size() > pos && regions.get(pos).isCustom()) {
                        presenter.openDetail(regions.get(pos), pos, source);
                    }
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChanged(int pos) {
        if (null != adapter) {
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void notifyItemRemoved(int pos) {
        if (null != adapter) {
            adapter.notifyItemRemoved(pos);
            // Rows after pos shift up by one, so they are rebound to refresh the positions their
            // listeners report.
            adapter.notifyItemRangeChanged(pos, adapter.getItemCount());
        }
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        titleBar.setRightButtonEnable(enabled);
    }

    @Override
    public void showLoading(boolean show, String text) {
        loadingLayout.setLoadingVisible(show);
        // Null or empty text clears the label.
        loadingLayout.setLoadingText(TextUtils.isEmpty(text) ? "" : text);
    }

    @Override
    public void setSaveVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        llAreaOperationSave.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTip(String msg, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(msg, showRefresh, duration);
    }

    @Override
    public void finishPage() {
        onBackPressed();
    }

    private void showDeleteDialog(final int pos) {
        CommonDeletePopupWindow window = new CommonDeletePopupWindow(context);
        window.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                // Only choice 0 deletes; any other choice does nothing.
                switch (which) {
                    case 0:
                        presenter.deleteRegion(pos);
                        break;
                    default:
                        break;
                }
            }
        });
        // The menu is anchored to the title bar, not to the pressed row.
        window.showAt(titleBar);
    }

    private void showNameInputDialog() {
        final View rootView = View.inflate(context, R.layout.layout_name_input, null);
        final FxEditText input = (FxEditText) rootView.findViewById(R.id.tv_input);
        new NormalDialog.Builder(context)
            .setTitle("新建自定义区域")
            .setContentView(rootView)
            .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The keyboard is hidden on both buttons before the dialog is dismissed, so it
                    // does not stay up over the list.
                    KeyboardUtils.hideSoftInput(input);
                    dialog.dismiss();
                    // Trimmed, so a name made only of spaces counts as empty.
                    String name = input.getText().toString().trim();
                    validateAndSave(name);
                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KeyboardUtils.hideSoftInput(input);
                    dialog.dismiss();
                }
            })
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .create()
            .show();
    }

    /**
     * Checks in order: empty name, then the allowed-character rule, then save. A failure shows a
     * tip with duration 1000 and keeps the screen open.
     */
    private void validateAndSave(String name) {
        if (TextUtils.isEmpty(name)) {
            showTip("名称不能为空", false, 1000);
        } else if (!RegexUtils.isValidName(name)) {
            showTip("只支持中文，英文，数字，-,_", false, 1000);
        } else {
            presenter.saveCustomRegion(name, position, source);
        }
    }

}
