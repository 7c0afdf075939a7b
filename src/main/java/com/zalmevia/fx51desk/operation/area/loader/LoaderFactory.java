/*
 * Maps a numeric source code to the RegionLoader that talks to that source's backend.
 */
package com.zalmevia.fx51desk.operation.area.loader;

import android.content.Context;

public class LoaderFactory {
    public static RegionLoader create(Context context, int source) {
        RegionLoader loader = null;
        switch (source) {
            case 101:
            case 102:// 线索
                loader = new ClueLoader(context);
                break;
            case 103:// 投标管理
                loader = new BiddingLoader(context);
                break;
            case 104:// 定向推荐
                loader = new DirectionalLoader(context);
                break;
            default:
                // Unknown codes fall back to the clue loader, so create never returns null.
                loader = new ClueLoader(context);
                break;
        }
        return loader;
    }
}
