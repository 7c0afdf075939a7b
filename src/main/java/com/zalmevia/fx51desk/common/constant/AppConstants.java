/*
 * Shared constants: list-loading modes numbered 1001 to 1003, app ids, on and off status codes and
 * recommendation keys. Each is public static but not final, so any code can reassign it.
 */
package com.zalmevia.fx51desk.common.constant;

public class AppConstants {
    // 上拉、下拉刷新
    public static int REFRESH_MODE = 1001;
    // 静默刷新
    public static int SILENT_MODE = REFRESH_MODE + 1;
    // 加载更多
    public static int LOAD_MORE_MODE = REFRESH_MODE + 2;

    public static int NO_ID = -1;

    public static int FORECAST_APP_ID = 2;
    public static int CLUE_APP_ID = 3;
    public static int ACHIEVEMENT_APP_ID = 4;

    // 状态开
    public static int STATUS_ON = 1;
    public static int STATUS_OFF = 2;

    public static String RECOMMEND_CLIENT_KEY = "client_recommend";
    public static String RECOMMEND_CLUE_KEY = "clue_recommend";
}
