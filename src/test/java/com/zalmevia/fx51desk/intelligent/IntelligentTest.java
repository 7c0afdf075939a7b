package com.zalmevia.fx51desk.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RatingBar;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.companyinfo.CompanyInfoActivity;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.intelligent.drawer.DrawerActivity;
import com.zalmevia.fx51desk.intelligent.filter.FilterActivity;
import com.zalmevia.fx51desk.intelligent.manage.IntelligentManagerActivity;
import com.zalmevia.fx51desk.intelligent.recommend.client.ClientRecommendActivity;
import com.zalmevia.fx51desk.intelligent.recommend.clue.ClueRecommendActivity;
import com.zalmevia.fx51desk.intelligent.recommendguide.RecommendGuideActivity;
import com.zalmevia.fx51desk.intelligent.search.IntelligentSearchActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class IntelligentTest extends ProspectTestSupport {

    /** Opens 智能推荐 from the apps tab as the given user and waits for its rows. */
    private IntelligentActivity openList(String account, String password) throws Exception {
        IntelligentActivity list = openFromTab(account, password, R.id.rl_application, R.id.rl_intelligent,
                IntelligentActivity.class);
        waitUntil(() -> !rows(list, R.id.txt_name).isEmpty());
        return list;
    }

    private IntelligentActivity openList() throws Exception {
        return openList("admin@example.com", "admin123");
    }

    /** The list shows the user's latest sample-group result, in its order. */
    @Test
    public void listsRecommendedCustomers() throws Exception {
        IntelligentActivity list = openList();
        assertEquals(Arrays.asList(YUNFAN, MINGDE, NANFANG), rows(list, R.id.txt_name));
    }

    /** Tapping a row opens its company page. */
    @Test
    public void opensCompanyPage() throws Exception {
        IntelligentActivity list = openList();
        click(row(list, R.id.txt_name, MINGDE));
        CompanyInfoActivity company = follow(list, CompanyInfoActivity.class);
        assertEquals("102", company.getIntent().getStringExtra("customerId"));
        assertEquals(100, company.getIntent().getIntExtra("source", 0));
    }

    /** A row's information area opens the drawer with the source, rating and the three score bars. */
    @Test
    public void showsRecommendationDrawer() throws Exception {
        IntelligentActivity list = openList();
        click(row(list, R.id.txt_name, YUNFAN).findViewById(R.id.rl_infomation));
        DrawerActivity drawer = follow(list, DrawerActivity.class);
        waitUntil(() -> drawer.findViewById(R.id.ll_score).isShown());
        assertTrue(shown(drawer).containsAll(Arrays.asList(YUNFAN, "样本组", "民营企业")));
        assertEquals(4.5f, ((RatingBar) drawer.findViewById(R.id.rb_recommend_score)).getRating(), 0.01f);
        assertFalse(drawer.findViewById(R.id.ll_clue_layout).isShown());
    }

    /** 分享 from a row's menu picks a user and stores the share; the list shows 分享成功. */
    @Test
    public void sharesCustomer() throws Exception {
        IntelligentActivity list = openList();
        row(list, R.id.txt_name, NANFANG).performLongClick();
        click(popup().findViewById(R.id.rl_share));
        SelectUserActivity picker = follow(list, SelectUserActivity.class);
        waitUntil(() -> rows(picker, R.id.txt_name).contains("李销售"));
        click(row(picker, R.id.txt_name, "李销售").findViewById(R.id.rl_item_parent));
        confirm("\"李销售\" 吗？");
        waitUntil(() -> tip(list).contains("分享成功"));
        assertTrue(server.list("shares").toString().contains("\"cust_id\":104"));
    }

    /** A sales user deletes a customer after confirming; the row goes and the server drops it. */
    @Test
    public void deletesCustomer() throws Exception {
        IntelligentActivity list = openList("li@example.com", "li123456");
        assertEquals(Arrays.asList(YUNFAN, HENGXIN, NANFANG), rows(list, R.id.txt_name));
        row(list, R.id.txt_name, HENGXIN).performLongClick();
        click(popup().findViewById(R.id.rl_delete));
        confirm("\"" + HENGXIN + "\" 吗？");
        waitUntil(() -> rows(list, R.id.txt_name).equals(Arrays.asList(YUNFAN, NANFANG)));
        assertEquals(Arrays.asList(101, 104), resultIds(2, "sample"));
    }

    /** The filter screen lists the industries; picking one reloads the list with only its companies. */
    @Test
    public void filtersByIndustry() throws Exception {
        IntelligentActivity list = openList();
        menu(list, R.id.ll_filter);
        FilterActivity filter = follow(list, FilterActivity.class);
        click(filter.findViewById(R.id.rl_industry));
        waitUntil(() -> rows(filter, R.id.txt_industry_name).contains("电子制造"));
        click(row(filter, R.id.txt_industry_name, "电子制造"));
        assertEquals("电子制造", text(filter.findViewById(R.id.txt_industry_name)));
        click(filter.findViewById(R.id.txt_sure));
        waitUntil(() -> rows(list, R.id.txt_name).equals(Collections.singletonList(YUNFAN)));
    }

    /** The search screen shows the customers whose names hold the keyword. */
    @Test
    public void searchesCustomers() throws Exception {
        IntelligentActivity list = openList();
        click(list.findViewById(R.id.txt_titlebar_right));
        IntelligentSearchActivity search = follow(list, IntelligentSearchActivity.class);
        type(search, "广州");
        waitUntil(() -> rows(search, R.id.txt_name).equals(Collections.singletonList(NANFANG)));
        type(search, "北京");
        waitUntil(() -> search.findViewById(R.id.txt_no_content).isShown());
    }

    /** Batch manage: 全选 then 删除 removes every customer at the server and from both lists. */
    @Test
    public void managesInBatch() throws Exception {
        IntelligentActivity list = openList("li@example.com", "li123456");
        menu(list, R.id.ll_manage);
        IntelligentManagerActivity manager = follow(list, IntelligentManagerActivity.class);
        waitUntil(() -> rows(manager, R.id.txt_name).size() == 3);
        click(row(manager, R.id.txt_name, HENGXIN));
        click(manager.findViewById(R.id.tv_share));
        assertEquals(1003, shadowOf(manager).getNextStartedActivity().getIntExtra("shareSource", 0));
        click(manager.findViewById(R.id.tv_select));
        assertEquals("取消全选", text(manager.findViewById(R.id.tv_select)));
        click(manager.findViewById(R.id.tv_delete));
        confirm("\"" + YUNFAN + "\" 等3个客户吗？");
        waitUntil(() -> manager.findViewById(R.id.txt_no_content).isShown());
        assertTrue(resultIds(2, "sample").isEmpty());
        waitUntil(() -> list.findViewById(R.id.ll_no_content).isShown());
    }

    /** The model guide offers the models the user is granted. */
    @Test
    public void picksRecommendationModel() throws Exception {
        IntelligentActivity list = openList();
        menu(list, R.id.ll_recommend);
        RecommendGuideActivity guide = follow(list, RecommendGuideActivity.class);
        waitUntil(() -> rows(guide, R.id.txt_name).size() == 2);
        assertEquals(Arrays.asList("销售线索", "样本组"), rows(guide, R.id.txt_name));
        click(row(guide, R.id.txt_name, "销售线索"));
        follow(guide, ClueRecommendActivity.class);
    }

    /** Recommending from a clue runs a job; when it finishes the list shows its result in clue mode. */
    @Test
    public void recommendsFromClues() throws Exception {
        IntelligentActivity list = openList();
        menu(list, R.id.ll_recommend);
        RecommendGuideActivity guide = follow(list, RecommendGuideActivity.class);
        waitUntil(() -> rows(guide, R.id.txt_name).contains("销售线索"));
        click(row(guide, R.id.txt_name, "销售线索"));
        ClueRecommendActivity clues = follow(guide, ClueRecommendActivity.class);
        waitUntil(() -> rows(clues, R.id.txt_name).contains("华东汽车零部件"));
        click(row(clues, R.id.txt_name, "华东汽车零部件"));
        click(clues.findViewById(R.id.txt_sure));
        waitUntil(() -> clues.isFinishing() && guide.isFinishing());
        waitUntil(() -> rows(list, R.id.txt_name).equals(Collections.singletonList(MINGDE)));
        assertEquals("clue_recommend", server.store().getAsJsonObject("prospect_recommend_types").get("1").getAsString());
        click(row(list, R.id.txt_name, MINGDE).findViewById(R.id.rl_infomation));
        DrawerActivity drawer = follow(list, DrawerActivity.class);
        assertTrue(shown(drawer).containsAll(Arrays.asList("销售线索", "华东汽车零部件")));
    }

    /** Recommending from a sample group runs a job; when it finishes the list shows that group's companies. */
    @Test
    public void recommendsFromSampleGroups() throws Exception {
        IntelligentActivity list = openList();
        menu(list, R.id.ll_recommend);
        RecommendGuideActivity guide = follow(list, RecommendGuideActivity.class);
        waitUntil(() -> rows(guide, R.id.txt_name).contains("样本组"));
        click(row(guide, R.id.txt_name, "样本组"));
        ClientRecommendActivity groups = follow(guide, ClientRecommendActivity.class);
        waitUntil(() -> rows(groups, R.id.txt_name).equals(Arrays.asList("长三角制造样本", "物流服务样本")));
        click(row(groups, R.id.txt_name, "物流服务样本"));
        click(groups.findViewById(R.id.txt_sure));
        waitUntil(() -> groups.isFinishing() && guide.isFinishing());
        waitUntil(() -> rows(list, R.id.txt_name).equals(Collections.singletonList(HENGXIN)));
        assertEquals(Collections.singletonList(103), resultIds(1, "sample"));
    }

    /** In clue mode the list reads the clue results; a user with none gets the empty view and no error tip. */
    @Test
    public void clueModeReadsClueResults() throws Exception {
        server.store().getAsJsonObject("prospect_recommend_types").addProperty("2", "clue_recommend");
        server.store().getAsJsonObject("prospect_recommend_types").addProperty("3", "clue_recommend");
        IntelligentActivity list = openList("li@example.com", "li123456");
        assertEquals(Collections.singletonList(MINGDE), rows(list, R.id.txt_name));
        IntelligentActivity empty = openFromTab("zhang@example.com", "zhang123", R.id.rl_application, R.id.rl_intelligent,
                IntelligentActivity.class);
        waitUntil(() -> empty.findViewById(R.id.ll_no_content).isShown());
        assertFalse(empty.findViewById(R.id.floating_tip).isShown());
    }

    /** A user who never ran a recommendation gets the empty view. */
    @Test
    public void emptyList() throws Exception {
        IntelligentActivity list = openFromTab("zhang@example.com", "zhang123", R.id.rl_application, R.id.rl_intelligent,
                IntelligentActivity.class);
        waitUntil(() -> list.findViewById(R.id.ll_no_content).isShown());
        assertTrue(shows(list, "暂无推荐客户"));
    }
}
