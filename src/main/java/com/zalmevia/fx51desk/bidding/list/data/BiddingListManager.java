/*
 * Turns a BiddingInfo table into a flat list of BiddingPaneInfo cells, and builds the JSON body
 * for an advanced search. buildPaneInfos pairs column i of every row with header i. The last value
 * of each row is held back and attached to every cell of that row as its url. buildSearchJson
 * fills four fixed keys, then merges a caller-supplied JSON object into them. One shared instance
 * is reached through getInstance; it holds no state, so calls do not affect each other.
 */
package com.zalmevia.fx51desk.bidding.list.data;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalmevia.fx51desk.bidding.list.bean.BiddingInfo;
import com.zalmevia.fx51desk.bidding.list.bean.BiddingPaneInfo;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BiddingListManager {
    /**
     * Private, so the only instance is the one InstanceHolder creates on the first getInstance
     * call; JVM class initialisation runs that creation once.
     */
    private BiddingListManager() {
    }

    private static class InstanceHolder {
        private static final BiddingListManager INSTANCE = new BiddingListManager();
    }

    public static BiddingListManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 将招投标信息转换为格子列表
     *
     * @param bidding     招投标信息
     * @param isTitlePick 是否添加标题行
     */
    public ArrayList<BiddingPaneInfo> buildPaneInfos(@NonNull BiddingInfo bidding, boolean isTitlePick) {
        ArrayList<BiddingPaneInfo> biddingPaneInfos = new ArrayList<>();
        List<BiddingInfo.HeadersBean> headers = bidding.headers;
        List<List<String>> data = bidding.data;
        // Nothing is built unless CollectionUtils.isNotEmpty(headers) holds, even when data has rows.
        if (CollectionUtils.isNotEmpty(headers)) { // 数据集合中有属性名称
            // The title row is added only when data also passes CollectionUtils.isNotEmpty, so a header-only result stays
            // empty.
            if (isTitlePick && CollectionUtils.isNotEmpty(data)) { // 添加标题行
                // Stops one short of the last header, so that header gets no title cell; with
                // headers [A, B, C] only A and B become titles.
                for (int i = 0; i < headers.size() - 1; i++) {
                    BiddingInfo.HeadersBean head = headers.get(i);
                    BiddingPaneInfo info = new BiddingPaneInfo();
                    info.isTitle = true;
                    info.title = head.name;
                    info.value = head.name;
                    info.type = head.type;
                    biddingPaneInfos.add(info);
                }
            }
            if (CollectionUtils.isNotEmpty(data)) { // 数据集合中有属性值
                for (List<String> value : data) {
                    // Each row must hold at least one value, because its last value is read first.
                    // That value becomes the url of every cell in the row and is not emitted as a
                    // cell itself. Row [x, y, u] under headers [A, B, C] gives cells (A, x, u) and
                    // (B, y, u).
                    final String lastVal = value.get(value.size() - 1); // 连接
                    for (int i = 0; i < value.size() - 1; i++) {
                        BiddingInfo.HeadersBean head;
                        // A row longer than the headers still yields cells for its extra columns,
                        // with null title and type from an empty HeadersBean.
                        if (headers.size() > i) { // 有对应的表头
                            head = headers.get(i);
                        } else { // 没有对应的表头
                            head = new BiddingInfo.HeadersBean();
                        }
                        BiddingPaneInfo info = new BiddingPaneInfo();
                        info.isTitle = false;
                        info.title = head.name;
                        info.value = value.get(i);
                        info.type = head.type;
                        info.url = lastVal;
                        biddingPaneInfos.add(info);
                    }
                }
            }
        }
        return biddingPaneInfos;
    }

    /**
     * 组装高级搜索的请求体
     *
     * @param keywords  关键字
     * @param tradeId   行业Id
     * @param date      日期范围，其中的"/"替换为"-"
     * @param regionId  区域Id
     * @param condition 附加条件的JSON，page_name 除外全部并入
     * @return 请求体JSON
     */
    public String buildSearchJson(String keywords, String tradeId, String date, String regionId, String condition) {
        JSONObject paraJson = new JSONObject();
        try {
            // Null or empty inputs become empty strings, so all four keys are always present.
            paraJson.put("key_words", TextUtils.isEmpty(keywords) ? "" : keywords);
            paraJson.put("industry_id", TextUtils.isEmpty(tradeId) ? "" : tradeId);
            // Only slashes change: yyyy/MM/dd,yyyy/MM/dd becomes yyyy-MM-dd,yyyy-MM-dd, and the
            // comma is kept.
            paraJson.put("date", TextUtils.isEmpty(date) ? "" : date.replaceAll("/", "-"));
            paraJson.put("areas", TextUtils.isEmpty(regionId) ? "" : regionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 再添加别的东西
        try {
            // A null or empty condition parses as an empty object and adds nothing. Invalid JSON
            // throws here and is logged, leaving only the four base keys.
            JSONObject otherJson = new JSONObject(TextUtils.isEmpty(condition) ? new JSONObject().toString() : condition);
            final Iterator<String> iterator = otherJson.keys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                if (!"page_name".equals(key)) { // 这里要过滤PageName
                    // Merged keys overwrite base keys of the same name, so a condition holding
                    // key_words replaces the keywords set above.
                    paraJson.put(key, otherJson.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paraJson.toString();
    }
}
