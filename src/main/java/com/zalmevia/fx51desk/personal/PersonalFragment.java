/*
 * Fragment that shows the stored user name and email and opens the favorites, help and about-us
 * screens. A fourth row signs out and returns to the login screen. onClick is attached to the four
 * rows by the generated binding and dispatches on the clicked view's id.
 */
package com.zalmevia.fx51desk.personal;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseFragment;
import com.zalmevia.fx51desk.common.sdk.AnalyticsHelper;
import com.zalmevia.fx51desk.common.util.OutUtils;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.favorites.FavoritesActivity;
import com.zalmevia.fx51desk.login.login.LoginActivity;
import com.zalmevia.fx51desk.personal.aboutus.AboutUsActivity;
import com.zalmevia.fx51desk.personal.onlinehelp.OnlineHelpActivity;
import com.vinpin.commonutils.AppManager;

public class PersonalFragment extends BaseFragment {
    @BindView(R.id.txt_name) FxTextView txtName;
    @BindView(R.id.txt_email) FxTextView txtEmail;

    @OnClick({R.id.rl_favorite,
            R.id.rl_help,
            R.id.rl_about_us,
            R.id.ll_out_app
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_out_app:
                // The out-app row runs tryLazyLoad, which signs out rather than loading anything.
                tryLazyLoad();
                break;
            case R.id.rl_about_us:
                context.startActivity(AboutUsActivity.newIntent(context));
                break;
            case R.id.rl_favorite:
                context.startActivity(FavoritesActivity.newIntent(context));
                break;
            case R.id.rl_help:
                context.startActivity(OnlineHelpActivity.newIntent(context));
                break;
        }
    }
    @Override protected View createView() {return View.inflate(context, R.layout.fragment_personal, null);}

    @Override protected void initViews() {
        // The key is used exactly as spelled. A missing value reads as the empty default, so the
        // length check below never meets null.
        String name = SharedPreferenceUtils.getString(
                "uesrname", "", context);
        String email = SharedPreferenceUtils.getString(
                "email", "", context);

        // Names longer than 15 characters are cut to 15 and followed by "...", so a 20-character
        // name shows as 18 characters.
        if (name.length() > 15) {
            name = name.substring(0, 15) + "...";
        }
        txtName.setText(name);
        txtEmail.setText(email);

    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    private void tryLazyLoad() {
        // Stored data is cleared and analytics signed out before the activities are finished. Login
        // is started only after that, so it is not among the finished activities.
        OutUtils.clearAll(context);
        AnalyticsHelper.signOut();
        AppManager.getInstance().finishAllActivity();
        // Started from the fragment once all tracked activities have been asked to finish.
        startActivity(new Intent(context, LoginActivity.class));
    }
}
