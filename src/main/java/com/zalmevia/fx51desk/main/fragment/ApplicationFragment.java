/*
 * Shows the Application tab, a set of module entries, and opens the matching activity when one is
 * tapped. createView inflates the layout and makes the fragment the click listener for each id in
 * ENTRIES. onClick then maps the tapped id to that module's newIntent.
 */
package com.zalmevia.fx51desk.main.fragment;

import android.view.View;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.achievement.AchievementActivity;
import com.zalmevia.fx51desk.base.BaseFragment;
import com.zalmevia.fx51desk.bidding.BiddingActivity;
import com.zalmevia.fx51desk.clue.CluesActivity;
import com.zalmevia.fx51desk.customershare.sharelist.CustomerShareListActivity;
import com.zalmevia.fx51desk.directional.DirectionalActivity;
import com.zalmevia.fx51desk.forecast.ForecastActivity;
import com.zalmevia.fx51desk.intelligent.IntelligentActivity;

/**
 * 应用标签页：各业务模块的入口
 */
public class ApplicationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Each id must exist in fragment_application, because findViewById returns null for a missing
     * id and the loop would then throw. Adding an entry needs both an id here and a case in
     * onClick.
     */
    private static final int[] ENTRIES = {R.id.rl_intelligent, R.id.rl_directional, R.id.rl_bidding,
            R.id.rl_clues, R.id.rl_achievement, R.id.rl_forecast, R.id.rl_customer_share};

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.fragment_application, null);
        for (int id : ENTRIES) {
            // One listener serves every entry; onClick tells them apart by view id.
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_intelligent:
                startActivity(IntelligentActivity.newIntent(context));
                break;
            case R.id.rl_directional:
                startActivity(DirectionalActivity.newIntent(context));
                break;
            case R.id.rl_bidding:
                startActivity(BiddingActivity.newIntent(context));
                break;
            case R.id.rl_clues:
                startActivity(CluesActivity.newIntent(context));
                break;
            case R.id.rl_achievement:
                startActivity(AchievementActivity.newIntent(context));
                break;
            case R.id.rl_forecast:
                startActivity(ForecastActivity.newIntent(context));
                break;
            case R.id.rl_customer_share:
                startActivity(CustomerShareListActivity.newIntent(context));
                break;
            // Other views are ignored; only the ids in ENTRIES get this listener.
            default:
                break;
        }
    }
}
