/*
 * Lets the user choose which fields to display for one app and data source. It fetches the field
 * list through DisplayFieldApi, shows each field as a checkbox row in a RecyclerView with drag
 * handling, and saves the checked fields back as JSON. The three ids come from the intent extras
 * built by newIntent, and from the saved state when the activity is recreated. Loading and saving
 * each keep their own pending Call, so a repeat request cancels the earlier one and onDestroy
 * cancels both. Network changes arrive as EventBus events, and a successful save posts the
 * caller's source value back on EventBus before the screen closes.
 */
package com.zalmevia.fx51desk.clue.clueinfofilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.clue.clueinfofilter.bean.DisplayFieldInfo;
import com.zalmevia.fx51desk.clue.list.data.DisplayFieldApi;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.recyclerview.ItemMoveCallback;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class DisplayFieldActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    @BindView(R.id.recyclerView_display_field)
    RecyclerView recyclerView;

    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Created in initData and set to null in onDestroy, after both pending calls have been
     * cancelled.
     */
    private DisplayFieldApi clueService;
    /**
     * Handle of the latest field load, kept so that a reload or onDestroy can cancel it.
     */
    private Call loadCall;
    /**
     * Handle of the latest save, kept for the same reason as loadCall.
     */
    private Call submitCall;

    /**
     * The adapter holds this same list object. Each load refills it in place rather than replacing
     * it, so the adapter always sees the current rows and their checked flags.
     */
    private ArrayList<DisplayFieldInfo> displayFields;
    private CommonAdapter adapter;

    /**
     * appId and dsId are sent with both requests. All three values are written back in
     * onSaveInstanceState.
     */
    private int appId;
    private int dsId;
    /**
     * source is never sent to the server. It is only returned in the success event.
     */
    private int source;

    /**
     * The keys written here must match the ones read in initData and written in
     * onSaveInstanceState.
     */
    public static Intent newIntent(Context context, int appId, int dsId, int source) {
        Intent intent = new Intent(context, DisplayFieldActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("app_id", appId);
        bundle.putInt("ds_id", dsId);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_display_field, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                submitSelection();
            }
        });

        Bundle bundle;
        // On recreation the saved state is used instead of the intent, which is why
        // onSaveInstanceState writes the same three keys.
        if (savedInstanceState == null) bundle = getIntent().getExtras();
        else bundle = savedInstanceState;

        // With no bundle, the ids stay unset, the service and the list are never created, and no
        // load starts.
        if (bundle == null) return;

        appId = bundle.getInt("app_id");
        dsId = bundle.getInt("ds_id");
        source = bundle.getInt("source");

        // Reuses existing instances if initData runs again, so the list reference the adapter
        // holds stays valid.
        clueService = (clueService == null) ? new DisplayFieldApi(context) : clueService;
        displayFields = (displayFields == null) ? new ArrayList<DisplayFieldInfo>() : displayFields;

        // Save stays disabled until at least one field is checked. updateRightButton turns it on.
        titleBar.setRightButtonEnable(false);
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View floatingTip) {
                DisplayFieldActivity.this.floatingTip.showConnecting();
            }
        });

        if (NetworkUtils.isConnected()) {
            // 有网络
            loadDisplayFields();
        } else {
            // 无网络
            floatingTip.showNoNetwork();
            // The error layout replaces the list. A later network-restored event loads the data,
            // and a successful load hides the error layout again.
            setErrorVisible(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("app_id", appId);
        outState.putInt("ds_id", dsId);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Closes without saving. It is also called after a successful save.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops network events from reaching this activity before its views and list are released.
        EventBus.getDefault().unregister(this);

        if (clueService != null) {
            // Cancels both pending requests before the service is dropped.
            clueService.cancelCall(loadCall);
            clueService.cancelCall(submitCall);
            clueService = null;
        }

        if (displayFields != null) {
            displayFields.clear();
            displayFields = null;
        }

        adapter = null;

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        switch (kindHolder.kind) {
            // 有网络
            case 1000: {
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();

                // 数据尚未加载过时，尝试加载数据
                if (!dataLoaded) {
                    loadDisplayFields();
                }
                break;
            }

            // 无网络
            case 1001: {
                floatingTip.showNoNetwork();
                break;
            }

            // 其他
            default: {
                break;
            }
        }
    }

    /**
     * A null or empty message becomes an empty string, so callers pass null when hiding the
     * loader.
     */
    public void setLoading(boolean isVisible, String message) {
        loadingLayout.setLoadingText(TextUtils.isEmpty(message) ? "" : message);
        loadingLayout.setLoadingVisible(isVisible);
    }

    /**
     * Swaps the content view and the error view, so exactly one of them is visible. Using
     * INVISIBLE rather than GONE keeps the space the hidden view takes in the layout.
     */
    public void setErrorVisible(boolean visible) {
        llContent.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        errorLayout.setVisibility(!visible ? View.INVISIBLE : View.VISIBLE);
    }

    private void loadDisplayFields() {
        // Cancels any earlier load and replaces the stored handle, so at most one load is tracked
        // at a time.
        clueService.cancelCall(loadCall);
        setLoading(true, "正在加载中…");
        loadCall = clueService.loadDisplayFields(appId, dsId, new DisplayFieldApi.LoadCallback() {
            @Override
            public void onLoaded(@NonNull ArrayList<DisplayFieldInfo> fields) {
                // 隐藏错误视图
                setErrorVisible(false);

                // 关闭加载框
                setLoading(false, null);

                // 清空上一次的数据
                if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(displayFields)) {
                    displayFields.clear();
                }

                // Fills the shared list in place, so an existing adapter shows the new rows once
                // setupList notifies it.
                displayFields.addAll(fields);
                setupList(displayFields);

                // Recomputes the save button from the checked flags in the newly loaded data.
                updateRightButton();
            }

            @Override
            public void onError(@NonNull ErrorInfo errorInfo) {
                // 关闭加载框
                setLoading(false, null);

                // On failure the list and the error layout are left as they were. Only a short tip
                // shows errorInfo.errorMsg.
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * The first call builds the adapter, the click handling and the drag handling. Later calls
     * only notify the existing adapter, which still holds the same list object.
     */
    private void setupList(final ArrayList<DisplayFieldInfo> fields) {
        // 标记数据已加载
        dataLoaded = true;

        if (adapter == null) {
            adapter = new CommonAdapter<DisplayFieldInfo>(context, R.layout.item_select_listview, fields) {
                @Override
                protected void convert(com.vinpin.adapter.base.ViewHolder holder, DisplayFieldInfo field, int position) {
                    holder.setChecked(R.id.ck_checkbox, field.checked);
                    holder.setText(R.id.txt_name, field.col_desc);
                }
            };

            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // Ignores a position past the end of the list, for example a click that refers
                    // to a row that is no longer there.
                    if (fields != null && fields.size() > position) {
                        DisplayFieldInfo field = fields.get(position);
                        // Flips the model flag, redraws only that row, and re-checks whether
                        // saving is allowed.
                        field.checked = !field.checked;
                        adapter.notifyItemChanged(position);
                        updateRightButton();
                    }
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // Returning true consumes the long press without doing anything else.
                    return true;
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Attaches drag handling, through an ItemMoveCallback that wraps the adapter, before
            // the adapter is set on the list.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemMoveCallback(adapter));
            itemTouchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateRightButton() {
        // Enabled when any field is checked. For example, three fields with only the second
        // checked gives true. A null or empty list leaves the button disabled.
        boolean enable = false;
        if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(displayFields)) {
            for (DisplayFieldInfo field : displayFields) {
                enable = field.checked ? true : enable;
            }
        }
        titleBar.setRightButtonEnable(enable);
    }

    private void submitSelection() {
        // 过滤未选择的项
        ArrayList<DisplayFieldInfo> actualFields = new ArrayList<>();
        // Keeps the checked fields in their current list order. Unchecked fields are not sent at
        // all.
        for (DisplayFieldInfo field : displayFields) {
            if (field.checked) {
                actualFields.add(field);
            }
        }

        // 设置字段排序
        for (int i = 0; i < actualFields.size(); i++) {
            // Renumbers the kept fields from 0 in that order, overwriting the col_sort that was
            // loaded. For example, checked fields at list positions 1 and 4 get 0 and 1.
            actualFields.get(i).col_sort = i;
        }

        // 组装json
        JSONArray jsonArray = new JSONArray();
        for (DisplayFieldInfo field : actualFields) {
            try {
                // If a put fails, the exception is logged and that field is skipped, so the array
                // can hold fewer entries than were checked.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("col_desc", field.col_desc);
                jsonObject.put("col_name", field.col_name);
                jsonObject.put("col_sort", field.col_sort);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The payload has the shape {"list": [{col_desc, col_name, col_sort}, ...]}.
        JSONObject json = new JSONObject();
        try {
            json.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        submitJson(json.toString());
    }

    private void submitJson(@NonNull String json) {
        // Cancels an unfinished earlier save before sending this one.
        clueService.cancelCall(submitCall);
        setLoading(true, "正在提交中…");
        submitCall = clueService.saveDisplayFields(appId, dsId, json, new DisplayFieldApi.SaveCallback() {
            @Override
            public void onSuccess() {
                // 关闭加载框
                setLoading(false, null);

                // Posts the source value that came in with the intent, so a subscriber listening
                // for it can react to the saved fields before this screen closes.
                EventBus.getDefault().post(new ParamBeans.CodeHolder(source));

                // 关闭当前界面
                onBackPressed();
            }

            @Override
            public void onError(@NonNull ErrorInfo errorInfo) {
                // 关闭加载框
                setLoading(false, null);

                // On failure the screen stays open with the selection and order intact, so the
                // user can submit again.
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }
}
