/*
 * Shows a detail drawer for one recommended company over a half-transparent edge. The company and
 * a flag for its recommendation source come from the intent extras or from saved state. initData
 * fills the header at once through showCompanyInfo and asks DrawerPresenter for scale scores; the
 * presenter then switches the loading ring, score block and error block through the View2 methods
 * and passes the scores to showScaleInfo. The open and share buttons start other activities with
 * the company id, and a share result arrives as an EventBus event that shows a floating tip. The
 * activity registers with EventBus in initData and unregisters and stops the presenter in
 * onDestroy.
 */
package com.zalmevia.fx51desk.intelligent.drawer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.view.CircularRing;
import com.zalmevia.fx51desk.common.customview.view.LinearScoreChart;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.companyinfo.CompanyInfoActivity;
import com.zalmevia.fx51desk.companyinfo.bean.ScaleInfo;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：详情抽屉
 */
public class DrawerActivity extends BaseActivity implements DrawerContract.View2 {
    @BindView(R.id.view_edge)
    View viewEdge;//外面的edge
    @BindView(R.id.txt_industry_name)
    FxTextView txtIndustryName;

    @BindView(R.id.scrollview_drawer)
    ScrollView scrollviewDrawer;

    @BindView(R.id.txt_recommend_source)
    FxTextView txtRecommendSource;
    @BindView(R.id.ll_clue_layout)
    LinearLayout llClueLayout;
    @BindView(R.id.txt_clue_name)
    FxTextView txtClueName;
    @BindView(R.id.txt_industry_type)
    FxTextView txtIndustryType;
    @BindView(R.id.rb_recommend_score)
    RatingBar rbRecommendScore;

    @BindView(R.id.ls_found_time)
    LinearScoreChart lsFoundTime;
    @BindView(R.id.ls_maturity_rate)
    LinearScoreChart lsMaturityRate;
    @BindView(R.id.ls_attention_rate)
    LinearScoreChart lsAttentionRate;

    @BindView(R.id.ll_score)
    LinearLayout llScore;

    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.loading)
    CircularRing loading;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    private DrawerContract.Presenter presenter;
    /**
     * Picks which header variant showCompanyInfo builds; it is saved under the "isClueRecommend"
     * key so it survives recreation of the activity.
     */
    private boolean clueRecommend;//是否销售线索跳转
    /**
     * Company shown by the drawer; its id feeds the score request, the open screen and the share
     * screen, and it is null if neither bundle carried it.
     */
    private CombineCompanyInfo combineInfo;

    /**
     * 创建actvitiy的intent，已经包括Extra data
     */
    public static Intent createIntent(Context context, boolean isClueRecommend, CombineCompanyInfo combineInfo) {
        // The extra keys written here are the same ones initData reads and onSaveInstanceState
        // writes, so all three places must change together.
        Intent intent = new Intent(context, DrawerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isClueRecommend", isClueRecommend);
        bundle.putParcelable("combineCompanyInfo", combineInfo);
        intent.putExtras(bundle);
        return intent;
    }


    @OnClick({R.id.ll_operation_open, R.id.ll_operation_share, R.id.view_edge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_operation_open:
                startActivity(CompanyInfoActivity.newIntent(context, String.valueOf(combineInfo.id)
                        , combineInfo.name, 100));
                break;
            case R.id.ll_operation_share:
                //选择人分享,取id
                context.startActivity(SelectUserActivity.newIntent(context, String.valueOf(combineInfo.id), 
                        1002));
                break;
            case R.id.view_edge:
                // Tapping the dimmed edge outside the drawer closes it the same way as the back
                // key.
                onBackPressed();
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_drawer, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registering only when not yet registered keeps a repeated initData from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The window background is cleared so the screen behind stays visible, and the edge view
        // alone supplies the half-transparent dim.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        viewEdge.setBackgroundResource(R.color.transparent_half);
        // The presenter is created before the bundle is read because the score request below needs
        // it.
        presenter = new DrawerPresenter(context, this);
        //取出Bundle数据
        Bundle bundle = savedInstanceState;
        // Saved state wins over the launch intent; both carry the same keys, so a recreated
        // activity shows the company it had before.
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            clueRecommend = bundle.getBoolean("isClueRecommend");
            combineInfo = bundle.getParcelable("combineCompanyInfo");
            //请求数据s
            if (combineInfo != null) {
                // Without a company the score request is skipped, so the loading ring is never
                // started.
                presenter.loadScaleInfo(String.valueOf(combineInfo.id));
            }
            // The header is filled from the bundle right away, without waiting for the score
            // request to finish.
            showCompanyInfo();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存数据
        outState.putBoolean("isClueRecommend", clueRecommend);
        outState.putParcelable("combineCompanyInfo", combineInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The dim is removed before finish so the edge does not stay half-transparent while the
        // activity closes.
        viewEdge.setBackgroundResource(R.color.transparent);
        finish();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            // Cancels any pending score request so its callback no longer reaches the views of
            // this destroyed activity.
            presenter.onComplete();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches a view; only order 1002 reacts, and every other
     * order is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.OrderHolder event) {
        switch (event.order) {
            case 1002://分享
                floatingTip.showTip("分享成功", false, 1000);
                break;
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            // The visibility check keeps a repeated call from restarting the ring's animation
            // while it is already spinning.
            if (loading.getVisibility() != View.VISIBLE) {
                loading.setVisibility(View.VISIBLE);
                loading.startAnimation();
            }
        } else {
            // INVISIBLE rather than GONE keeps the ring's space in the layout while it is hidden.
            loading.setVisibility(View.INVISIBLE);
            loading.stopAnimation();
        }
    }

    @Override
    public void showScore(boolean isShow) {
        llScore.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showError(boolean isShow) {
        llError.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showScaleInfo(ScaleInfo scaleInfo) {
        if (scaleInfo != null){
            // Each chart takes max as its total and one field as its current score, all parsed
            // from strings with Integer.parseInt; for example max "10" and maturity_rate "7" draw
            // 7 out of 10.
            lsFoundTime.setTotalScore(Integer.parseInt(scaleInfo.max));
            lsFoundTime.setCurrentScore(Integer.parseInt(scaleInfo.found_time_length));
            lsMaturityRate.setTotalScore(Integer.parseInt(scaleInfo.max));
            lsMaturityRate.setCurrentScore(Integer.parseInt(scaleInfo.maturity_rate));
            lsAttentionRate.setTotalScore(Integer.parseInt(scaleInfo.max));
            lsAttentionRate.setCurrentScore(Integer.parseInt(scaleInfo.attention_rate));
        }else {
            // On a null result only the current scores drop to 0; the totals keep whatever they
            // were last set to.
            lsFoundTime.setCurrentScore(0);
            lsMaturityRate.setCurrentScore(0);
            lsAttentionRate.setCurrentScore(0);
        }

    }

    /**
     * 显示机构信息
     */
    private void showCompanyInfo(){
        // Clue recommendations show the clue row with its names; sample group ones hide that row
        // with GONE so it takes no space.
        if (clueRecommend){//销售线索推荐的机构
            llClueLayout.setVisibility(View.VISIBLE);
            txtRecommendSource.setText("销售线索");//推荐来源
            txtIndustryName.setText(combineInfo.name);//机构名称
            txtClueName.setText(combineInfo.clue_names);//销售线索名称
            txtIndustryType.setText(combineInfo.type);//机构类型
            // The score is halved for the rating bar, so a score of 7 gives 3.5 stars.
            rbRecommendScore.setRating((float) (combineInfo.score / 2.0));//推荐指数
        }else {//样本组推荐的机构
            llClueLayout.setVisibility(View.GONE);
            txtRecommendSource.setText("样本组");//推荐来源
            txtIndustryName.setText(combineInfo.name);//机构名称
            txtIndustryType.setText(combineInfo.type);//机构类型
            rbRecommendScore.setRating((float) (combineInfo.score / 2.0));//推荐指数
        }
    }
}
