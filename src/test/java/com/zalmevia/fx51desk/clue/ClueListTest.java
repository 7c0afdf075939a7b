package com.zalmevia.fx51desk.clue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class ClueListTest extends ClueTestSupport {

    @Test
    public void listShowsPinnedFirstWithProjectCountsAndStatus() throws Exception {
        CluesActivity list = openList();
        assertEquals(Arrays.asList("北京医疗设备", "华南电子元件", "华东汽车零部件"), rows(list));
        assertTrue(shown(list).contains("项目数：4"));
        assertTrue(shown(list).contains("跟进中"));
    }
}
