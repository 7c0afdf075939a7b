/*
 * Shows a list of candidate values for the next drill level. When one is tapped, it appends that
 * value's name to the layer bean's drill values, starts the drill layer screen with the bean and
 * finishes itself. The bean and the values arrive as intent extras under canvasDrillLayerBean and
 * touchHintInfos, and the same keys save and restore them across recreation. displayItems is a
 * separate list copied from touchInfos, and the adapter draws its rows from it.
 */
package com.zalmevia.fx51desk.dashboard.canvas.drill.drilldown;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasTouchItemInfo;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

public class CanvasDrillLayerGuideActivity extends BaseActivity {
  // UI
  @BindView(R.id.title_bar) TitleBar titleBar;
  @BindView(R.id.recyclerView_list) RecyclerView recyclerView;

  // data
  private CanvasDrillLayerBean layerBean;
  private ArrayList<CanvasTouchItemInfo> touchInfos;
  private ArrayList<CanvasTouchItemInfo> displayItems;
  private CommonAdapter<CanvasTouchItemInfo> listAdapter;


  /**
   * The keys put here are the ones initData and onSaveInstanceState read and write, so all three
   * places must stay in step.
   */
  public static Intent newIntent(Context context, @NonNull CanvasDrillLayerBean layerBean, ArrayList<CanvasTouchItemInfo> touchInfos) {
    Intent intent = new Intent(context, CanvasDrillLayerGuideActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("canvasDrillLayerBean", layerBean);
    bundle.putParcelableArrayList("touchHintInfos", touchInfos);
    intent.putExtras(bundle);
    return intent;
  }


  @Override
  public View createContentView() {
    return View.inflate(context, R.layout.activity_canvas_drill_layer_guide, null);
  }


  @Override
  public void initData(Bundle savedInstanceState) {
    titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
      @Override
      public void onLeftClick() {
        onBackPressed();
      }


      @Override
      public void onRightClick() {
        // empty
      }
    });
    // get data
    if (savedInstanceState == null) {
      // On a fresh start there is no saved state, so the intent extras are read through the same
      // bundle path as a restored state.
      savedInstanceState = getIntent().getExtras();
    }
    if (savedInstanceState != null) {
      layerBean = savedInstanceState.getParcelable("canvasDrillLayerBean");
      touchInfos = savedInstanceState.getParcelableArrayList("touchHintInfos");
      // init
      displayItems = displayItems == null ? new ArrayList<CanvasTouchItemInfo>() : displayItems;
      if (!displayItems.isEmpty()) {
        displayItems.clear();
      }
      if (CollectionUtils.isNotEmpty(touchInfos)) {
        displayItems.addAll(touchInfos);
      }
      // bindViews
      bindList(displayItems);
    }
  }


  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putParcelable("canvasDrillLayerBean", layerBean);
    outState.putParcelableArrayList("touchHintInfos", touchInfos);
    super.onSaveInstanceState(outState);
  }


  @Override
  public void onBackPressed() {
    finish();
  }


  @Override
  protected void onDestroy() {
    if (displayItems != null) {
      displayItems.clear();
      displayItems = null;
    }
    listAdapter = null;
    super.onDestroy();
  }


  //-------------------------------------------------------------------------
  /* ------------------------------------------------------------------------

     初始化

  ------------------------------------------------------------------------ */

  private void bindList(final ArrayList<CanvasTouchItemInfo> items) {
    // The adapter, layout manager and click listener are set up only on the first call. Later
    // calls just refresh the rows from the same list.
    if (listAdapter == null) {
      listAdapter = new CommonAdapter<CanvasTouchItemInfo>(context, R.layout.item_report_select_listview, items) {
        @Override
        protected void convert(com.vinpin.adapter.base.ViewHolder holder, CanvasTouchItemInfo item, int position) {
          holder.setText(R.id.txt_name, item.name);
          holder.setVisible(R.id.img_red_gou, item.checked);
        }
      };

      listAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
          // The bound check ignores a position past the end of the current list.
          if (items != null && items.size() > position) {
            CanvasTouchItemInfo canvasTouchItemInfo = items.get(position);
            // The received bean is changed in place and passed on, so drillValues must be non-null
            // or the tap throws. The next layer sees the earlier values plus this one, for example
            // [A] becomes [A, B].
            layerBean.drillValues.add(canvasTouchItemInfo.name);
            // open the next drill layer
            startActivity(CanvasDrillLayerActivity.newIntent(context, layerBean));
            // finish current
            onBackPressed();
          }
        }


        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
          return false;
        }
      });
      recyclerView.setLayoutManager(new LinearLayoutManager(context));
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      recyclerView.setAdapter(listAdapter);
    } else {
      listAdapter.notifyDataSetChanged();
    }
  }

}
