/*
 * Central table of server routes. One lazily created instance is reached through getInstance().
 * Each entry is a public, non-final String field, so callers read a route by name and can also
 * reassign it. Almost every entry is a relative path without a leading slash, under either the
 * WEBAPI/ or the lae/ prefix. When such a path is given to Retrofit's @Url, it resolves against
 * the base URL that RetrofitClient configures. Some routes end in "/", some in "?", and one
 * contains a format placeholder, so each caller has to finish its route in the way that route
 * expects.
 */
package com.zalmevia.fx51desk.common.net.api;

/**
 * 存放所有接口路由的类
 */
public class ApiUrls {
    /**
     * The holder class is initialized on the first call to getInstance, and JVM class
     * initialization guarantees a single instance without explicit locking.
     */
    private static class InstanceHolder {
        private static final ApiUrls instance = new ApiUrls();
    }

    private ApiUrls() {

    }

    public static ApiUrls getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * This is the only absolute address in the table, so it does not depend on the base URL.
     */
    public  String downloadUrl = "https://www.vendor.example/downloads/app/";//下载Apk链接

    /**
     * These entries, with the share, favorite and prediction groups below, use the WEBAPI/ prefix.
     */
    public  String versionUrl = "WEBAPI/auth/version";//查看版本信息
    public  String accessTokenUrl = "WEBAPI/auth/accessToken/";//获取accesToken
    public  String userDetailUrl = "WEBAPI/base/user/detail";//获取用户的基本信息
    public  String forgetPasswordUrl = "WEBAPI/hippo/euop/pwd/forget/";//忘记密码
    public  String fetchAllMeUrl = "WEBAPI/appserver/me/fetchall/";//获取当前用户的基本信息
    /**
     * A trailing "?" makes anything appended to this path part of the query string.
     */
    public  String identifyImageUrl = "WEBAPI/hippo/identify_image/?";//获取验证码

    public  String shareNewNumUrl = "WEBAPI/appserver/cust/share/newnum";//获取最新的分享客户个数
    public  String shareListUrl = "WEBAPI/appserver/cust/share/list";//获取客户分享条目
    /**
     * This also ends in "?", so search terms are appended here as query parameters.
     */
    public  String shareUserUrl = "WEBAPI/appserver/cust/share/user?";//根据客户名或房主姓名查找分享
    public  String shareAddUrl = "WEBAPI/appserver/cust/share/add/";//添加客户分享
    public  String orgUserListUrl = "WEBAPI/webserver/org/user/list";//根据用户名查询用户
    public  String favoriteListUrl = "WEBAPI/webserver/cust/favorite/list";//收藏列表
    public  String favoriteAddUrl = "WEBAPI/appserver/cust/favorite/add/";//加入收藏
    public  String favoriteDelUrl = "WEBAPI/appserver/cust/favorite/del/";//取消收藏

    /**
     * Routes ending in "/" can take a further path segment, such as an id, appended directly.
     */
    public  String predictionJobsQueryUrl = "WEBAPI/appserver/prediction/jobs/?";//获取拓客任务列表
    public  String predictionJobsUrl = "WEBAPI/appserver/prediction/jobs/";//获取某个拓客任务
    public  String clientLatestResultsUrl = "WEBAPI/appserver/prediction/clients/results/latest/";//获取最新的主动拓客结果
    public  String sampleGroupNamesUrl = "WEBAPI/appserver/sample/group/names";//获取所有样本分组名称
    public  String clientCommitJobUrl = "WEBAPI/appserver/prediction/clients/commit_job/";//提交主动拓客任务
    public  String clientIndustriesUrl = "WEBAPI/appserver/prediction/clients/industries";//获取主动拓客行业列表
    /**
     * The %s placeholder must be filled, for example with String.format, before the path is
     * requested; if it is not, the literal %s reaches the server.
     */
    public  String clientDetailUrl = "WEBAPI/appserver/prediction/clients/detail/%s/";//获取某个主动拓客的结果
    public  String clientDeleteUrl = "WEBAPI/appserver/prediction/clients/del/";//删除多个的主动拓客结果
    public  String clientCommitTypeUrl = "WEBAPI/appserver/clients/commit/type";//获取app上传类型
    /**
     * This path already carries a fixed query parameter, so any more must be joined with "&", not
     * "?".
     */
    public  String laeAppActionUrl = "WEBAPI/lae/app/action?app_id=3";//获取showcase
    public  String clientBlocksUrl = "WEBAPI/appserver/prediction/clients/blocks";//获取主动拓客所属商圈列表
    public  String clientBlockInfoUrl = "WEBAPI/appserver/prediction/clients/blockinfo";//获取某个商圈信息
    public  String clientQueryUrl = "WEBAPI/webserver/prediction/clients/query";//商圈查询获取客户列表
    /**
     * These two routes end in "/?", so the query starts after the trailing slash.
     */
    public  String areaListUrl = "WEBAPI/appserver/prediction/arealist/?";//一物一拓，区域组件--区域列表
    public  String orientSgUrl = "WEBAPI/appserver/prediction/orient/sg/?";//一物一拓，行业组件--行业列表
    public  String userIndustryListUrl = "WEBAPI/appserver/prediction/userindustry/";//一物一拓，目标分布组件--行业列表
    public  String userIndustryAddUrl = "WEBAPI/appserver/prediction/userindustry/add/";//一物一拓，目标分布组件--行业添加
    public  String orientCommitJobUrl = "WEBAPI/webserver/prediction/orient/commit_job/";//上传一拓任务
    public  String userAreaAddUrl = "WEBAPI/appserver/prediction/userarea/add/";//一物一拓，覆盖区域组件--区域列表添加
    public  String userAreaDelUrl = "WEBAPI/appserver/prediction/userarea/del/";//一物一拓，覆盖区域组件--区域列表删除
    public  String userIndustryDelUrl = "WEBAPI/appserver/prediction/userindustry/del/";//一物一拓，目标分布组件--行业删除

    /**
     * The lae/ prefix starts here and covers the app, clue and dashboard groups.
     */
    public  String orgAppsUrl = "lae/org/apps";//客户挖掘、线索获取--子菜单
    public  String appActionUrl = "lae/app/action";//客户挖掘、线索获取--按钮功能

    /**
     * Query text is appended after the trailing "?", as with the WEBAPI routes that end in "?".
     */
    public  String systemAreaListUrl = "lae/system/arealist?";//系统里面所有地区列表
    public  String orgIndustryListUrl = "lae/org/industry/list?";//行业列表
    public  String orgDatasourceListUrl = "lae/org/datasource/list";//获取dataSource
    public  String systemIndustrySgUrl = "lae/system/industry/sg";//获取所有行业树
    public  String serverRoleListUrl = "lae/server/role/list";//拓客清单、拓客结果--客户类型
    public  String orgDataTaskResultUrl = "lae/org/data/task/result";//获取拓客结果的title
    public  String orgDataTaskResult2Url = "lae/org/data/task/result2";//获取拓客结果的值
    public  String orgClueListUrl = "lae/org/clue/list";//线索--获取客户列表的title
    public  String orgTasksPlotNewUrl = "lae/org/tasks/plotnew";//线索--客户分布，获取任务
    public  String orgClueDetailUrl = "lae/org/clue/detail";//线索--获取线索详细信息
    public  String orgClueDelUrl = "lae/org/clue/del";//线索--删除线索
    public  String orgClueEditUrl = "lae/org/clue/edit";//线索--编辑线索
    public  String orgClueAddUrl = "lae/org/clue/add";//线索--创建线索
    public  String serverClueTopUrl = "lae/server/clue/top";//线索--查看置顶功能
    public  String systemStatusDescUrl = "lae/system/status/desc";//线索--获取线索状态和级别
    public  String serverClueRoleImportUrl = "lae/server/clue/role/import";//线索--导入线索
    public  String serverClueImportEditUrl = "lae/server/clue/import/edit";//线索--编辑导入的线索状态为已读
    public  String serverClueImportAllUrl = "lae/server/clue/import/all";//线索--全部编辑一键已读
    public  String orgClueUserColsUrl = "lae/org/clue/user/cols";//线索--获取我的线索属性
    public  String orgClueUserColsAddUrl = "lae/org/clue/user/cols/add";//线索--添加我的线索属性
    /**
     * The list returns to the WEBAPI/ prefix for these two routes, even though they sit among lae/
     * entries.
     */
    public  String custClueResultUrl = "WEBAPI/appserver/clue/cust/result";//拓客清单--拓客结果
    public  String custClueCommitJobUrl = "WEBAPI/appserver/clue/cust/commit_job/";//提交拓客清单任务

    public  String serverDashboardAddUrl = "lae/server/dashboard/add";//添加Dashboard
    public  String serverDashboardDelUrl = "lae/server/dashboard/del";//删除Dashboard
    public  String serverDashboardEditUrl = "lae/server/dashboard/edit";//编辑Dashboard
    public  String serverDashboardListUrl = "lae/server/dashboard/list";//Dashboard列表
    public  String serverDashboardShareUrl = "lae/server/dashboard/share";//Dashboard分享
    public  String serverDashboardShareUsersUrl = "lae/server/dashboard/share/users";//Dashboard被分享人
    public  String serverDashboardChartListUrl = "lae/server/dashboard/chart/list";//Dashboard名称、id
    public  String dashboardChartListUrl = "lae/dashboard/chart/list";//Dashboard
    public  String calTasksDashboardUrl = "lae/cal/tasks/dashboardnew3";//Dashboard 获取图形所对应的列
    public  String dashboardChartDetailUrl = "lae/dashboard/chart/detailnew2";//Dashboard
    public  String dashboardChartEditUrl = "lae/dashboard/chart/edit";//Dashboard
    public  String dashboardChartDelUrl = "lae/dashboard/chart/del";//Dashboard
    /**
     * The move, copy and sort routes end in "/", unlike the other dashboard chart routes, and
     * resolve that way if passed unchanged.
     */
    public  String serverDashboardChartMoveUrl = "lae/server/dashboard/chart/move/";//Dashboard
    public  String serverDashboardChartCopyUrl = "lae/server/dashboard/chart/copy/";//Dashboard
    public  String serverDashboardChartSortUrl = "lae/server/dashboard/chart/sort/";//Dashboard
    public  String dashboardChartSlicerEditUrl = "lae/dashboard/chart/slicer/edit";//Dashboard
    public  String dashboardChartDrillEditUrl = "lae/dashboard/chart/drill/edit";//Dashboard
    public  String dashboardChartAppsUrl = "lae/dashboard/chart/apps";//Dashboard
    public  String dashboardChartColsUrl = "lae/dashboard/chart/cols";//Dashboard
    public  String orgAppColValuesUrl = "lae/org/app/col/values2";//Dashboard
    public  String dashboardChartAddUrl = "lae/dashboard/chart/add";//Dashboard
    public  String serverDashboardChartNameCheckUrl = "lae/server/dashboard/chart/namecheck";//Dashboard
    /**
     * This path is the same string as orgDataTaskResultUrl, so both fields reach the same route.
     */
    public  String orgDataTaskResultAltUrl = "lae/org/data/task/result";//Dashboard

    /**
     * These bidding routes use the WEBAPI/ prefix, and each ends in "/".
     */
    public  String biddingInvestorAdvQueryResultUrl = "WEBAPI/appserver/bidding/investor/advquery/result/latest/";//搜索标讯，获取最近的搜索结果
    public  String biddingInvestorQueryUrl = "WEBAPI/appserver/bidding/investor/query/";//获取标讯项目列表
    public  String biddingAreaListUrl = "WEBAPI/appserver/bidding/arealist/";//标讯项目涉及区域，比较标讯，区域列表
    public  String biddingInvestorIndustryListUrl = "WEBAPI/appserver/bidding/investor/industrylist/";//标讯项目所属行业，比较标讯，行业列表
    public  String biddingSgUrl = "WEBAPI/appserver/bidding/sg/";//标讯项目所属行业树列表，比较标讯，行业树列表
    public  String biddingInvestorAdvQueryUrl = "WEBAPI/appserver/bidding/investor/advquery/";//提交标讯任务
}
