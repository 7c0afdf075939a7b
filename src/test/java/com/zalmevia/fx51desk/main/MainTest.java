/*
 * Checks the main screen opened by openMain: its four bottom tabs, the module rows of the apps tab
 * and the rows and sign-out of the personal tab. Tab taps are verified by the ViewPager's current
 * page and by which label turns red. Row taps are verified only by the class of the next activity
 * Robolectric recorded as started, so those screens are never created here. The sign-out test also
 * checks that the session preferences are emptied.
 */
package com.zalmevia.fx51desk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.achievement.AchievementActivity;
import com.zalmevia.fx51desk.bidding.BiddingActivity;
import com.zalmevia.fx51desk.clue.CluesActivity;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.customershare.sharelist.CustomerShareListActivity;
import com.zalmevia.fx51desk.directional.DirectionalActivity;
import com.zalmevia.fx51desk.favorites.FavoritesActivity;
import com.zalmevia.fx51desk.forecast.ForecastActivity;
import com.zalmevia.fx51desk.intelligent.IntelligentActivity;
import com.zalmevia.fx51desk.login.login.LoginActivity;
import com.zalmevia.fx51desk.personal.aboutus.AboutUsActivity;
import com.zalmevia.fx51desk.personal.onlinehelp.OnlineHelpActivity;

import org.junit.Test;

public class MainTest extends AppTestCase {

    @Test
    public void tabsSwitchPagesAndRecolourAndBackTwiceExits() throws Exception {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // tabs and labels are parallel arrays indexed by page: tapping tab i must show page i and
        // colour label i red and no other.
        int[] tabs = {R.id.rl_reports, R.id.rl_application, R.id.rl_dynamic, R.id.rl_personal};
        int[] labels = {R.id.txt_reports, R.id.txt_application, R.id.txt_dynamic, R.id.txt_personal};
        int red = ContextCompat.getColor(main, R.color.main_red_color);
        // Walking from the last tab to the first visits every page and ends on page 0.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(main.findViewById(tabs[i]));
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < labels.length; j++) {
                assertEquals(i == j, ((TextView) main.findViewById(labels[j])).getCurrentTextColor() == red);
            }
        }
        // The first back press only warns with the out_login_commit toast and keeps the activity;
        // the second finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.out_login_commit), toastText());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void appsTabOpensEachModule() throws Exception {
        MainActivity main = openMain();
        click(main.findViewById(R.id.rl_application));
        // rows and screens are parallel; getNextStartedActivity removes the intent it returns, so
        // each pass sees only the start caused by its own click.
        int[] rows = {R.id.rl_intelligent, R.id.rl_directional, R.id.rl_bidding, R.id.rl_clues,
                R.id.rl_achievement, R.id.rl_forecast, R.id.rl_customer_share};
        Class<?>[] screens = {IntelligentActivity.class, DirectionalActivity.class, BiddingActivity.class, CluesActivity.class,
                AchievementActivity.class, ForecastActivity.class, CustomerShareListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void personalTabShowsTheUserOpensItsRowsAndSignsOut() throws Exception {
        MainActivity main = openMain();
        click(main.findViewById(R.id.rl_personal));
        // The user's display name and mail are searched among all texts under the pager, wherever
        // the personal page places them.
        assertTrue(texts(main.findViewById(R.id.viewpager)).containsAll(
                java.util.Arrays.asList("王管理", "admin@example.com")));
        int[] rows = {R.id.rl_favorite, R.id.rl_help, R.id.rl_about_us};
        Class<?>[] screens = {FavoritesActivity.class, OnlineHelpActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Signing out opens LoginActivity, finishes the main screen and empties the token and
        // "uesrname" preferences.
        click(main.findViewById(R.id.ll_out_app));
        follow(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", SharedPreferenceUtils.getString("tokenid", "", app));
        assertEquals("", SharedPreferenceUtils.getString("uesrname", "", app));
    }
}
