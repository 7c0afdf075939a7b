/*
 * Shows a single-choice list of names handed in by newIntent, with the row equal to the given
 * selection marked. Tapping a row moves the mark to it. The title bar's right button finds the
 * marked name and, if it differs from the one passed in, posts a ParamBeans.TextIndexParams event
 * carrying that name and the caller's type, then closes. initData reads the same bundle keys that
 * onSaveInstanceState writes, so a recreated screen rebuilds its rows from the names and the
 * original selection rather than from the row last tapped.
 */
package com.zalmevia.fx51desk.achievement.details.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.achievement.details.select.bean.SelectInfo;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

public class AchievementDetailSelectActivity extends BaseActivity {

    /**
     * Bundle keys shared by newIntent, initData and onSaveInstanceState; a key changed in one
     * place must change in all three.
     */
    public static String KEY_TITLE = "title";
    public static String KEY_TYPE = "type";
    public static String KEY_STRINGS = "strings";
    public static String KEY_SELECT = "select";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;

    private String title;
    private int type;
    private String selectedName;
    private ArrayList<String> names;
    private ArrayList<SelectInfo> selectInfos;
    private CommonAdapter adapter;

    public static Intent newIntent(Context context, String title, ArrayList<String> products, String selectedName, int type) {
        Intent intent = new Intent(context, AchievementDetailSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putInt(KEY_TYPE, type);
        bundle.putString(KEY_SELECT, selectedName);
        bundle.putStringArrayList(KEY_STRINGS, products);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_achievement_detail_select, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // The loop keeps the last checked row's name. Item clicks leave at most one row
                // checked, so this is the single marked row.
                if (CollectionUtils.isNotEmpty(selectInfos)) {
                    String name = null;
                    for (SelectInfo info : selectInfos) {
                        name = info.checked ? info.name : name;
                    }
                    if (name != null) {
                        // selectedName must be non-null here; choosing the name that was already
                        // selected closes without posting anything.
                        if (!selectedName.equals(name)) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ParamBeans.TextIndexParams(name, type));
                        }
                    }
                }
                // Both title bar buttons just finish the activity; no result is set, and the
                // choice travels only through the event bus.
                onBackPressed();
            }
        });

        // Saved state wins over the launch extras, because onSaveInstanceState writes the same
        // keys.
        Bundle intent = savedInstanceState;
        if (null == intent) {
            intent = getIntent().getExtras();
        }

        // With neither source, the screen shows no title or rows.
        if (intent == null) {
            return;
        }
        title = intent.getString(KEY_TITLE);
        type = intent.getInt(KEY_TYPE);
        selectedName = intent.getString(KEY_SELECT);
        names = intent.getStringArrayList(KEY_STRINGS);

        selectInfos = new ArrayList<>();

        titleBar.setTitle(TextUtils.isEmpty(title) ? "" : title);

        // An empty or missing name list never creates the adapter, so the RecyclerView stays
        // without one.
        if (CollectionUtils.isNotEmpty(names)) {
            for (String name : names) {
                SelectInfo selectInfo = new SelectInfo();
                selectInfo.name = name;
                // Every row whose name equals the selection starts checked; selectedName must be
                // non-null for this comparison.
                selectInfo.checked = selectedName.equals(name);
                selectInfos.add(selectInfo);
            }
            setupList(selectInfos);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_TITLE, title);
        outState.putInt(KEY_TYPE, type);
        outState.putString(KEY_SELECT, selectedName);
        outState.putStringArrayList(KEY_STRINGS, names);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the adapter and sets up the RecyclerView on the first call. Later calls, such as the
     * one after a tap, only refresh the rows from the same list, whose checked flags were changed
     * in place.
     */
    public void setupList(final ArrayList<SelectInfo> list) {
        if (adapter == null) {
            adapter = new CommonAdapter<SelectInfo>(context, R.layout.item_report_select_listview, list) {
                @Override
                protected void convert(ViewHolder holder, SelectInfo selectInfo, int position) {
                    holder.setText(R.id.txt_name, selectInfo.name);
                    holder.setVisible(R.id.img_red_gou, selectInfo.checked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder h, int position) {
                    // Ignores positions past the end of the list.
                    if (list != null && list.size() > position) {
                        SelectInfo info = list.get(position);
                        // Tapping the already checked row does nothing. Otherwise all flags are
                        // cleared and only the tapped row is set: for rows A (checked) and B,
                        // tapping B leaves A unchecked and B checked, and setupList then redraws.
                        if (!info.checked) {
                            for (SelectInfo mInfo : list) {
                                mInfo.checked = false;
                            }
                            info.checked = true;
                            setupList(list);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View v, RecyclerView.ViewHolder h, int position) {
                    return false;
                }
            });
            recyclerview.setLayoutManager(new LinearLayoutManager(context));
            recyclerview.setItemAnimator(new DefaultItemAnimator());
            recyclerview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
