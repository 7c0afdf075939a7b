package com.zalmevia.fx51desk.intelligent;

import static org.junit.Assert.assertEquals;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.main.MainActivity;

import org.junit.Test;

import java.util.Arrays;

public class IntelligentTest extends ProspectTestSupport {

    /** Job 1: the apps tab's 智能推荐 lists the latest sample-group result of the user. */
    @Test
    public void listsRecommendedCustomers() throws Exception {
        MainActivity main = openApps();
        main.findViewById(R.id.rl_intelligent).performClick();
        IntelligentActivity list = follow(main, IntelligentActivity.class);
        waitUntil(() -> !rows(list, R.id.txt_name).isEmpty());
        assertEquals(Arrays.asList(YUNFAN, MINGDE, NANFANG), rows(list, R.id.txt_name));
    }
}
