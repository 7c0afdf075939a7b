package com.zalmevia.fx51desk.companyinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.companyinfo.blocks.CommonInfoActivity;
import com.zalmevia.fx51desk.companyinfo.blocks.ScaleRadarActivity;
import com.zalmevia.fx51desk.companyinfo.blocks.TableInfoActivity;
import com.zalmevia.fx51desk.companyinfo.blocks.TabsInfoActivity;
import com.zalmevia.fx51desk.companyinfo.blocks.TabsInfoDetailActivity;
import com.zalmevia.fx51desk.customershare.ShareTestSupport;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.favorites.FavoritesActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@Config(qualifiers = "w360dp-h2000dp") // tall enough to lay out every row of the block tables
public class CompanyInfoTest extends ShareTestSupport {

    private FavoritesActivity favorites;

    /** The favorites list, then the company page of its first row with its block list shown. */
    private CompanyInfoActivity openCompany() throws Exception {
        favorites = openFavorites();
        row(favorites, R.id.tv_company_name, YUNFAN).performClick();
        CompanyInfoActivity company = follow(favorites, CompanyInfoActivity.class);
        waitUntil(() -> !rows(company, R.id.txt_block_name).isEmpty());
        return company;
    }

    private <T extends android.app.Activity> T openBlock(CompanyInfoActivity company, String name, Class<T> type) {
        row(company, R.id.txt_block_name, name).performClick();
        return follow(company, type);
    }

    /** The company page shows its name and the blocks it has, without the scale and industry blocks. */
    @Test
    public void companyPageListsItsBlocks() throws Exception {
        CompanyInfoActivity company = openCompany();
        assertTrue(texts(company.findViewById(R.id.rl_title)).contains(YUNFAN));
        assertEquals(Arrays.asList("基本信息", "综合评分", "联系方式", "经营信息"), rows(company, R.id.txt_block_name));
        waitUntil(() -> company.dataLoaded); // the scale header loads
    }

    /** The menu's 取消收藏 then 收藏 drop and restore the favorite, and the favorites list follows. */
    @Test
    public void unfavoriteAndFavoriteFromMenu() throws Exception {
        CompanyInfoActivity company = openCompany();
        company.findViewById(R.id.img_titlebar_right).performClick();
        assertTrue(texts(popup()).contains("取消收藏"));
        popup().findViewById(R.id.ll_favorite).performClick();
        waitUntil(() -> favoriteIds(1).equals(Collections.singletonList(102)) && tip(company).contains("取消收藏成功"));
        waitUntil(() -> rows(favorites, R.id.tv_company_name).size() == 1);

        company.findViewById(R.id.img_titlebar_right).performClick();
        assertTrue(texts(popup()).contains("收藏"));
        popup().findViewById(R.id.ll_favorite).performClick();
        waitUntil(() -> favoriteIds(1).contains(101) && tip(company).contains("收藏成功"));
        waitUntil(() -> rows(favorites, R.id.tv_company_name).contains(YUNFAN));
    }

    /** The menu's 分享 picks a colleague; the company page shows 分享成功. */
    @Test
    public void shareFromMenu() throws Exception {
        CompanyInfoActivity company = openCompany();
        company.findViewById(R.id.img_titlebar_right).performClick();
        popup().findViewById(R.id.ll_share).performClick();
        SelectUserActivity picker = follow(company, SelectUserActivity.class);
        waitUntil(() -> rows(picker, R.id.txt_name).size() == 2);
        row(picker, R.id.txt_name, "张经理").findViewById(R.id.rl_item_parent).performClick();
        confirm("\"张经理\" 吗？");
        waitUntil(() -> shares().contains("1>3:101") && tip(company).contains("分享成功"));
    }

    /** The key/value block lists names and values; the website opens in a browser. */
    @Test
    public void keyValueBlock() throws Exception {
        CommonInfoActivity block = openBlock(openCompany(), "基本信息", CommonInfoActivity.class);
        waitUntil(() -> rows(block, R.id.txt_key).contains("法定代表人"));
        assertTrue(rows(block, R.id.txt_value).contains("陈云"));
        assertTrue(rows(block, R.id.txt_key).indexOf("官网") == rows(block, R.id.txt_value).indexOf("http://www.yunfan.example.com"));
        row(block, R.id.txt_value, "http://www.yunfan.example.com").findViewById(R.id.txt_value).performClick();
        Intent browse = shadowOf(block).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.yunfan.example.com", browse.getDataString());
    }

    /** The radar block draws one label per row around the chart and lists the rows, empty cells as 暂无. */
    @Test
    public void radarBlock() throws Exception {
        ScaleRadarActivity block = openBlock(openCompany(), "综合评分", ScaleRadarActivity.class);
        waitUntil(() -> block.findViewById(R.id.ll_content).isShown() && rows(block, R.id.table1).size() == 6);
        assertEquals(Arrays.asList("维度", "规模", "成长", "活跃", "口碑", "资质"), rows(block, R.id.table1));
        assertEquals("暂无", rows(block, R.id.table2).get(5));
        assertEquals(5, ((ViewGroup) block.findViewById(R.id.circularLayout)).getChildCount());
    }

    /** The table block; a cell with two numbers offers both, and picking one dials it. */
    @Test
    public void tableBlockDialsAPhoneNumber() throws Exception {
        shadowOf(app).grantPermissions("android.permission.CALL_PHONE");
        TableInfoActivity block = openBlock(openCompany(), "联系方式", TableInfoActivity.class);
        waitUntil(() -> rows(block, R.id.value).contains("刘芳"));
        assertEquals(Arrays.asList("姓名", "职务", "电话", "邮箱"), rows(block, R.id.value).subList(0, 4));
        views(block.getWindow().getDecorView(), R.id.value).get(6).performClick();
        waitUntil(() -> texts(popup()).equals(Arrays.asList("0571-88886666", "13800138000")));
        ((android.widget.ListView) popup().findViewById(R.id.lv_phone_number)).getChildAt(1).findViewById(R.id.txt_phone_number).performClick();
        waitUntil(() -> shadowOf(block).peekNextStartedActivity() != null);
        Intent dial = shadowOf(block).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());
    }

    /** The tabs block lists its parts; a part's table loads page by page (22 rows: 20, then 2 more). */
    @Test
    public void tabsBlockPagesItsTable() throws Exception {
        TabsInfoActivity tabs = openBlock(openCompany(), "经营信息", TabsInfoActivity.class);
        waitUntil(() -> rows(tabs, R.id.txt_name).equals(Arrays.asList("招聘信息", "专利信息")));
        row(tabs, R.id.txt_name, "招聘信息").performClick();
        TabsInfoDetailActivity detail = follow(tabs, TabsInfoDetailActivity.class);
        waitUntil(() -> rows(detail, R.id.value).contains("采购专员"));
        assertEquals(3 + 22 * 3, rows(detail, R.id.value).size());
        assertEquals(Arrays.asList("职位", "城市", "发布日期", "Java工程师"), rows(detail, R.id.value).subList(0, 4));
    }
}
