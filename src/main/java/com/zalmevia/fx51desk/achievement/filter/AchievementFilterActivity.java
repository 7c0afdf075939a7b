/*
 * Lets the user pick several product names as a filter, with a leading "所有" row standing for no
 * particular product. initProducts turns the comma-separated incoming selection into checked rows
 * and a selectedProducts list. toggleItem and resetFilter keep those row flags and that list in
 * step, then redraw the rows and the header label. confirmFilter joins the selection back into a
 * comma string, or "all" when it is empty, posts a ParamBeans.SearchKeyword event only if that
 * differs from the incoming string, and closes. Tapping the header row shows or hides the list
 * with an animation.
 */
package com.zalmevia.fx51desk.achievement.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.achievement.filter.bean.ProductsInfo;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

public class AchievementFilterActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBar titleBar;
    @BindView(R.id.rl_industry)
    RelativeLayout rlIndustry;
    @BindView(R.id.img_expand)
    ImageView imgExpand;
    @BindView(R.id.txt_industry_name)
    FxTextView txtIndustryName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Product names and the comma-separated selection as received. Both are saved on recreation,
     * and confirmFilter compares its result with selectedNames.
     */
    private ArrayList<String> productNames;
    /**
     * Checked product rows in the order they were checked; the leading row at index 0 is never
     * added to it.
     */
    private ArrayList<ProductsInfo> selectedProducts;
    private String selectedNames;
    /**
     * Index 0 is always the "所有" row; the product rows follow in productNames order.
     */
    private ArrayList<ProductsInfo> allProducts;
    private CommonAdapter adapter;

    private boolean expanded = false;

    public static Intent newIntent(Context context, ArrayList<String> products, String selectedProducts) {
        Intent intent = new Intent(context, AchievementFilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("products", products);
        bundle.putString("selected_products", selectedProducts);
        intent.putExtras(bundle);
        return intent;
    }


    @OnClick({R.id.rl_industry, R.id.txt_reset, R.id.txt_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_industry:
                toggleExpand();
                break;
            case R.id.txt_reset:
                resetFilter();
                break;
            case R.id.txt_sure:
                confirmFilter();
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_achievement_filter, null);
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

            }
        });
        // Saved state, when present, replaces the launch extras; both hold the same two keys.
        Bundle intent = savedInstanceState;
        if (null == intent) {
            intent = getIntent().getExtras();
        }

        if (null == intent) {
            return;
        }
        productNames = intent.getStringArrayList("products");
        selectedNames = intent.getString("selected_products");

        selectedProducts = new ArrayList<>();

        allProducts = new ArrayList<>();

        initProducts();
    }


    /**
     * Only the incoming names and selection string are saved, so a recreated screen starts again
     * from that selection, not from rows toggled since.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList("products", productNames);
        outState.putString("selected_products", selectedNames);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (allProducts != null) {
            allProducts.clear();
            allProducts = null;
        }
        if (selectedProducts != null) {
            selectedProducts.clear();
            selectedProducts = null;
        }
        super.onDestroy();
    }

    private void initProducts() {
        ProductsInfo allProductInfo = new ProductsInfo();
        // The leading row starts unchecked; it is only checked here when "all" appears in the
        // selection string.
        allProductInfo.name = "所有";
        allProductInfo.checked = false;
        allProducts.add(allProductInfo);

        // With no product names, only the leading row is shown and the selection string is not
        // read.
        if (CollectionUtils.isNotEmpty(productNames)) {
            for (String name : productNames) {
                ProductsInfo info = new ProductsInfo();
                info.name = name;
                info.checked = false;
                allProducts.add(info);
            }
            if (!TextUtils.isEmpty(selectedNames)) {
                // Example: "A,all" checks A and the leading row, while selectedProducts gets only
                // A. Names not in the list are ignored, and a name listed twice is added to
                // selectedProducts twice.
                String[] selected = selectedNames.split(",");
                for (String s : selected) {
                    // "all" in the saved selection stands for the first ("所有") entry
                    if ("all".equals(s)) {
                        s = "所有";
                    }
                    for (ProductsInfo info : allProducts) {
                        if (s.equals(info.name)) {
                            info.checked = true;
                            if (!"所有".equals(s)) {
                                selectedProducts.add(info);
                            }
                        }
                    }
                }
            }
        }
        setupList(allProducts);
        updateIndustryName();
    }

    /**
     * Creates the adapter once over the given list. Later calls only refresh it, relying on the
     * flags having been changed in place on that same list.
     */
    private void setupList(final ArrayList<ProductsInfo> list) {
        if (adapter == null) {
            adapter = new CommonAdapter<ProductsInfo>(context, R.layout.item_filter_listview, list) {
                @Override
                protected void convert(ViewHolder holder, ProductsInfo productsInfo, int position) {
                    holder.setText(R.id.txt_industry_name, TextUtils.isEmpty(productsInfo.name) ? "" : productsInfo.name);
                    holder.setChecked(R.id.ck_filter_group, productsInfo.checked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder h, int position) {
                    toggleItem(position);
                }

                @Override
                public boolean onItemLongClick(View v, RecyclerView.ViewHolder h, int position) {
                    return false;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the leading row and the product rows exclusive. Position 0 checks only the leading row
     * and empties the selection. A product tap adds or removes that row, and checks the leading
     * row again when the selection becomes empty. Example: with A selected, tapping B gives [A,
     * B]; tapping A and then B leaves nothing, so "所有" is checked.
     */
    public void toggleItem(int position) {
        if (position == 0) {
            if (CollectionUtils.isNotEmpty(allProducts)) {
                for (ProductsInfo info : allProducts) {
                    info.checked = false;
                }
                allProducts.get(0).checked = true;
            }
            if (CollectionUtils.isNotEmpty(selectedProducts)) {
                selectedProducts.clear();
            }
            setupList(allProducts);
        } else {
            // Positions past the end of the list are ignored, but the label is still refreshed.
            if (allProducts != null && allProducts.size() > position) {
                ProductsInfo allProductInfo = allProducts.get(0);
                ProductsInfo productsInfo = allProducts.get(position);
                boolean checked = productsInfo.checked;
                if (checked) {
                    selectedProducts.remove(productsInfo);
                    if (selectedProducts.isEmpty()) {
                        allProductInfo.checked = true;
                    }
                } else {
                    selectedProducts.add(productsInfo);
                    if (allProductInfo.checked) {
                        allProductInfo.checked = false;
                    }
                }
                productsInfo.checked = !checked;

                setupList(allProducts);
            }
        }
        updateIndustryName();
    }

    /**
     * Same end state as tapping the leading row: only that row is checked and no products are
     * selected.
     */
    public void resetFilter() {
        if (CollectionUtils.isNotEmpty(allProducts)) {
            for (ProductsInfo info : allProducts) {
                info.checked = false;
            }
            allProducts.get(0).checked = true;
        }
        if (CollectionUtils.isNotEmpty(selectedProducts)) {
            selectedProducts.clear();
        }

        setupList(allProducts);
        updateIndustryName();
    }

    /**
     * Example: selection [B, A] gives "B,A"; no selection gives "all".
     */
    public void confirmFilter() {
        String keyword;
        StringBuilder builder = new StringBuilder();
        if (CollectionUtils.isNotEmpty(selectedProducts)) {
            for (ProductsInfo info : selectedProducts) {
                // A row named "所有" is written as "all", matching how initProducts reads it back.
                if ("所有".equals(info.name)) {
                    builder.append("all").append(",");
                } else {
                    builder.append(info.name).append(",");
                }
            }
            keyword = builder.toString();
            // Every name adds a trailing comma, so dropping the last character removes it.
            if (!TextUtils.isEmpty(keyword)) {
                keyword = keyword.substring(0, keyword.length() - 1);
            }
        } else {
            keyword = "all";
        }
        // Order counts in this plain string comparison: an incoming "A,B" and a result of "B,A"
        // still post an event. selectedNames must be non-null.
        if (!selectedNames.equals(keyword)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ParamBeans.SearchKeyword(keyword));
        }
        onBackPressed();
    }

    /**
     * Shows the first selected name, with "等" appended when more than one is selected, e.g. [A, B]
     * gives "A等". With none selected it shows "所有".
     */
    private void updateIndustryName() {
        if (CollectionUtils.isNotEmpty(selectedProducts)) {
            ProductsInfo info = selectedProducts.get(0);
            txtIndustryName.setText(selectedProducts.size() > 1 ? info.name + "等" : info.name);
        } else {
            txtIndustryName.setText("所有");
        }
    }

    private void updateExpandIcon(boolean expanded) {
        imgExpand.setImageResource(expanded ? R.drawable.img_expand_more : R.drawable.img_expand);
    }

    /**
     * Expanding makes the list visible before attaching the enter animation, so the animation runs
     * on a shown view. Collapsing sets INVISIBLE, which keeps the list's layout space.
     * clearAnimation drops any animation still attached from the previous toggle.
     */
    private void toggleExpand() {
        if (expanded) {
            recyclerView.clearAnimation();
            recyclerView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.page_exits));
            recyclerView.setVisibility(View.INVISIBLE);
            expanded = false;
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.clearAnimation();
            recyclerView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.page_enter));
            expanded = true;
        }
        updateExpandIcon(expanded);
    }

}
