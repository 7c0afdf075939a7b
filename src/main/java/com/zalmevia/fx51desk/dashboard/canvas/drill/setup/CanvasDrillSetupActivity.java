/*
 * Lets the user edit a chart's drill fields. The first field is fixed and shown as text, while the
 * rest live in fieldList, shown in a list where they can be dragged, deleted and added while fewer
 * than four exist. New fields come back as an event with index 101 and take the first field's plot
 * type. Saving rebuilds the full list with the first field in front, sends it as drill JSON, and
 * on success posts flags for whether the fields and the fields up to the source index changed,
 * then closes.
 */
package com.zalmevia.fx51desk.dashboard.canvas.drill.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.recyclerview.ItemMoveCallback;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardService;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class CanvasDrillSetupActivity extends BaseActivity {
  // data
  private CanvasDrillSetupBean setupBean; // first[0]: primary, fields[1~] others
  /**
   * Holds only the fields after the first, so index i here lines up with index i+1 in
   * setupBean.constraintInfos. The first field is always read through primaryField.
   */
  private ArrayList<ConstraintInfo> fieldList; // only store others
  // model params
  private int source;

  // UI
  @BindView(R.id.title_bar) TitleBar titleBar;
  @BindView(R.id.txt_first_field) FxTextView txtFirstField;
  @BindView(R.id.recyclerView_list) RecyclerView recyclerView;
  @BindView(R.id.txt_add_field) FxTextView txtAddField;
  @BindView(R.id.floating_tip) FloatingTipView floatingTip;
  @BindView(R.id.loading_layout) LoadingLayout loadingLayout;

  // list
  private CommonAdapter<ConstraintInfo> listAdapter;
  // network
  private DashboardService requester;
  private Call pendingCall;


  /**
   * source is carried through and saved unchanged. isSourceChanged uses it as a count of leading
   * extra fields to compare.
   */
  public static Intent newIntent(Context context, @NonNull CanvasDrillSetupBean setupBean, int source) {
    Intent intent = new Intent(context, CanvasDrillSetupActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("canvasDrillSetupBean", setupBean);
    bundle.putInt("source", source);
    intent.putExtras(bundle);
    return intent;
  }


  @OnClick(R.id.txt_add_field)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.txt_add_field: // add field
        // Builds a comma-separated list of names to exclude: the first field, secondGroupName when
        // set, and every current extra field, for example "Region,City". primaryField throws if
        // constraintInfos is empty.
        StringBuilder excludeFields = new StringBuilder(primaryField().col_desc);
        if (!TextUtils.isEmpty(setupBean.secondGroupName)) {
          excludeFields.append(",").append(setupBean.secondGroupName);
        }
        for (ConstraintInfo field: fieldList) {
          excludeFields.append(",").append(field.col_desc);
        }
        // onEventMainThread acts only on events whose index is 101, the same value passed here.
        startActivity(CanvasDrillSetupFieldActivity.newIntent(context, excludeFields.toString(), setupBean.appId, setupBean.dsId, 101));
        break;
      default:
        break;
    }
  }


  @Override
  public View createContentView() {
    return View.inflate(context, R.layout.activity_canvas_drill_setup, null);
  }


  @Override
  public void initData(Bundle savedInstanceState) {
    // The check is needed because EventBus throws if the same subscriber registers twice.
    // onDestroy unregisters.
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
        saveSetup();
      }
    });
    // get data
    if (savedInstanceState == null) {
      savedInstanceState = getIntent().getExtras();
    }
    if (savedInstanceState != null) {
      setupBean = savedInstanceState.getParcelable("canvasDrillSetupBean");
      source = savedInstanceState.getInt("source");
      // init
      requester = requester == null ? new DashboardService(context) : requester;
      // fieldList is emptied and refilled from setupBean each time, so a restored bean is not
      // appended onto stale entries.
      fieldList = fieldList == null ? new ArrayList<ConstraintInfo>() : fieldList;
      if (CollectionUtils.isNotEmpty(fieldList)) {
        fieldList.clear();
      }
      ArrayList<ConstraintInfo> fields = setupBean.constraintInfos;
      if (CollectionUtils.isNotEmpty(fields)) {
        // Starts at 1 to skip the first field, which txtFirstField shows instead; for example [A,
        // B, C] gives fieldList [B, C].
        for (int i = 1; i < fields.size(); i++) {
          fieldList.add(fields.get(i));
        }
        txtFirstField.setText(fields.get(0).col_desc);
        bindList(fieldList); // bind
      }
    }
  }


  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putParcelable("canvasDrillSetupBean", setupBean);
    outState.putInt("source", source);
    super.onSaveInstanceState(outState);
  }


  @Override
  public void onBackPressed() {
    finish();
  }


  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    if (requester != null) {
      requester.cancelCall(pendingCall);
      requester = null;
    }
    if (fieldList != null) {
      fieldList.clear();
      fieldList = null;
    }
    listAdapter = null;
    super.onDestroy();
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ParamBeans.ConstraintSlotParams params) {
    switch (params.index) {
      case 101: // add field
        ConstraintInfo constraintInfo = params.constraint;
        // 指标属性沿用钻取字段首字段
        constraintInfo.plot_type = primaryField().plot_type;
        fieldList.add(constraintInfo);
        bindList(fieldList); // bind
        break;
      default:
        break;
    }
  }
  //-------------------------------------------------------------------------
  /* ------------------------------------------------------------------------

     构建

  ------------------------------------------------------------------------ */

  private ConstraintInfo primaryField() {
    return setupBean.constraintInfos.get(0);
  }


  private void updateAddButton() {
    // The add button is visible while fewer than four extra fields exist: with 3 it shows, with 4
    // it hides, so adding stops at five fields in total.
    txtAddField.setVisibility(fieldList.size() < 4 ? View.VISIBLE : View.GONE);
  }


  private void bindList(@NonNull ArrayList<ConstraintInfo> items) {
    updateAddButton();

    if (listAdapter == null) {
      listAdapter = new CommonAdapter<ConstraintInfo>(context, R.layout.item_report_drag_delete_listview, items) {
        @Override
        protected void convert(com.vinpin.adapter.base.ViewHolder holder, ConstraintInfo item, int position) {
          FxTextView textView = (FxTextView) holder.getView(R.id.txt_name);
          textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
          textView.setText(item.col_desc);

          ImageView imageView = (ImageView) holder.getView(R.id.img_delete_icon);
          // Delete reads the row's position at click time, which stays right after a drag has
          // moved rows without rebinding them.
          imageView.setTag(position);
          imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Returns NO_POSITION while the row is detached or being removed, and removeField
              // ignores that value.
              Integer position = holder.getAdapterPosition();
              removeField(position);
            }
          });
        }
      };

      recyclerView.setLayoutManager(new LinearLayoutManager(context));
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      // Dragging goes through ItemMoveCallback with this adapter. The touch helper is attached
      // only once, because this branch runs only on the first bind.
      ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemMoveCallback(listAdapter));
      itemTouchHelper.attachToRecyclerView(recyclerView);
      recyclerView.setAdapter(listAdapter);
    } else {
      listAdapter.notifyDataSetChanged();
    }
  }


  private void removeField(int position) {
    if (position != RecyclerView.NO_POSITION && fieldList.size() > position) {
      fieldList.remove(position);
      listAdapter.notifyItemRemoved(position);
      // Rows after the removed one are rebound so their contents match their new positions.
      listAdapter.notifyItemRangeChanged(position, listAdapter.getItemCount());
      updateAddButton(); // show or hide add button
    }
  }


  private void saveSetup() {
    // Any save still in flight is cancelled first, so on repeated taps of the right title button
    // only the latest request reports back.
    requester.cancelCall(pendingCall);
    loadingLayout.setLoadingState(true, "正在编辑中…");

    // The first field goes back to index 0, so the saved order is the first field followed by
    // fieldList in its current, possibly dragged, order.
    ArrayList<ConstraintInfo> allInfos = new ArrayList<>(fieldList.size() + 1);
    allInfos.add(primaryField());
    allInfos.addAll(fieldList);

    String drillString = ChartConfigUtils.constraintsToDrillJson(allInfos);
    pendingCall = requester.saveDrill(setupBean.chartId, drillString, new ActionCallback() {
      @Override
      public void onSuccess() {
        loadingLayout.setLoadingVisible(false);
        // notify changed
        EventBus.getDefault().post(new ParamBeans.FlagPairParams(isSourceChanged(), isFieldsChanged(), source));
        onBackPressed();
      }


      @Override
      public void onError(@NonNull ErrorInfo error) {
        loadingLayout.setLoadingVisible(false);
        floatingTip.showGrayTip(error.errorMsg, false, 1000);
      }
    });
  }
  //-------------------------------------------------------------------------
  /* ------------------------------------------------------------------------

     数据

  ------------------------------------------------------------------------ */

  private boolean isSourceChanged() {
    // With source 0 the result is always true. Otherwise original fields 1 to source are compared
    // with fieldList 0 to source-1 by col_desc, and any mismatch or missing entry gives true.
    boolean isChanged = true;
    if (source != 0) {
      ArrayList<ConstraintInfo> fields = setupBean.constraintInfos;
      // If the original list has no field at index source, the answer is just whether any extra
      // field now exists. Example: with source 2 and original [A, B, C], fieldList [B, D] gives
      // true because C differs from D, and [B, C, E] gives false.
      if (fields != null && fields.size() > source) {
        isChanged = false;
        for (int i = 1; i <= source; i++) {
          // 1)增加新的维度
          if (fieldList != null && fieldList.size() > (i - 1)) {
            // 2)源钻取字段被修改了
            if (!TextUtils.equals(fields.get(i).col_desc, fieldList.get(i - 1).col_desc)) {
              isChanged = true;
            }
          } else { // 3)源钻取字段被删除了
            isChanged = true;
          }
        }
      } else {
        isChanged = CollectionUtils.isNotEmpty(fieldList); // 增加了维度
      }
    }
    return isChanged;
  }


  private boolean isFieldsChanged() {
    // Reports a change when the count differs or any original extra field differs by col_desc at
    // the same position. A pure reorder therefore counts: dragging [A, B, C] into [A, C, B] gives
    // true.
    boolean isChanged = false;
    ArrayList<ConstraintInfo> fields = setupBean.constraintInfos;
    if (fields != null) {
      // The original size is compared with fieldList plus one, because the first field is not kept
      // in fieldList.
      if (fields.size() != (fieldList.size() + 1)) {
        isChanged = true;
      }
      for (int i = 1; i < fields.size(); i++) {
        if (fieldList != null && fieldList.size() > (i - 1)) {
          // 1)钻取字段被修改了
          if (!TextUtils.equals(fields.get(i).col_desc, fieldList.get(i - 1).col_desc)) {
            isChanged = true;
          }
        } else { // 2)钻取字段被删除了
          isChanged = true;
        }
      }
    } else {
      if (CollectionUtils.isNotEmpty(fieldList)) { // 增加了维度
        isChanged = true;
      }
    }
    return isChanged;
  }
}
