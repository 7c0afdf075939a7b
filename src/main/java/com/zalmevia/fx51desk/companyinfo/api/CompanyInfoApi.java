/*
 * Fetches company-profile data from the server as asynchronous GET requests and turns each JSON
 * reply into beans passed to a per-request callback interface. Every load method builds its URL
 * from ServerConfig.BASE_URL plus an ApiUrls entry, adds headers from RequestHeaders, starts the
 * call through OkHttpUtils and returns the RequestCall so the caller can cancel it. Each reply
 * goes through the same envelope rules: a numeric "status" field where 0 means success, and a
 * "result" payload that is read as a string and parsed again. A transport failure, unparsable JSON
 * or a nonzero status each end in exactly one onError call. The block list call also filters out
 * two block ids before handing the list on.
 */
package com.zalmevia.fx51desk.companyinfo.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.bean.TableInfo;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.net.request.RequestParams;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.companyinfo.bean.BlockInfo;
import com.zalmevia.fx51desk.companyinfo.bean.ItemInfo;
import com.zalmevia.fx51desk.companyinfo.bean.RadarInfo;
import com.zalmevia.fx51desk.companyinfo.bean.ScaleInfo;
import com.zalmevia.fx51desk.companyinfo.bean.TablesInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares the Context held by BaseRequester across all requests; it is used both for the request
 * headers and for ErrorHandler when building ErrorInfo.
 */
public class CompanyInfoApi extends BaseRequester {

  public CompanyInfoApi(Context context) {
    super(context);
  }

  /**
   * Loads the list of blocks for the entity with the given id, plus whether it is marked as
   * favorite. The request runs asynchronously, so the returned call is the only handle the caller
   * has for cancelling it.
   */
  public RequestCall loadBlocks(String id, final BlockListCallback callback) {
    RequestParams params = new RequestParams();
    params.putParam("id", id);
    String url = ServerConfig.BASE_URL + ApiUrls.getInstance().clientBlocksUrl;
    RequestCall call = ((GetBuilder) OkHttpUtils.get().url(url)).params(params.getParams()).headers(new RequestHeaders(context).getHeaders()).build();
    // The anonymous StringCallback sends a successful HTTP reply to parseResponse; transport
    // errors go to onError with the exception and no body.
    call.execute(new StringCallback() {
      @Override
      public void onResponse(String response, int id) {
        parseResponse(response, id);
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        // Cancelled calls are dropped without notifying the callback, so a screen that cancels on
        // exit gets no late onError.
        if (call != null && !call.isCanceled()) {
          if (callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
          }
        }
      }

      public void parseResponse(String response, int id) {
        // Starts at 1 so that a failure before "status" is read counts as not yet successful in
        // the Throwable handler below.
        int status = 1;
        try {
          JSONObject object = new JSONObject(response);
          // getInt throws JSONException when "status" is missing or not numeric, which lands in
          // the parse-error branch.
          status = object.getInt("status");
          if (status == 0) {
            int favorite;
            String blocksStr;
            ArrayList<BlockInfo> blocks;
            // The "result" value is fetched as a string and parsed again, so it must hold a JSON
            // object (nested or as JSON text); anything else raises JSONException.
            JSONObject resultObject = new JSONObject(object.getString("result"));
            blocksStr = resultObject.getString("blocks"); // blocks
            // Only the value 1 counts as favorite; 0 or any other number gives false.
            favorite = resultObject.getInt("favorite"); // favorite
            // Gson maps the blocks JSON array to BlockInfo objects; a malformed array raises
            // JsonSyntaxException, which is reported like a JSON error.
            blocks = new Gson().fromJson(blocksStr, new TypeToken<ArrayList<BlockInfo>>(){}.getType());
            // Gson can return null (for example for an empty input), so the callback always
            // receives a list, possibly empty.
            if (blocks == null) {
              blocks = new ArrayList<>();
            }
            // 去掉 sg_scale 和 sg_industry_analysis 模块
            ArrayList<BlockInfo> removeList = new ArrayList<>();
            // Matches are collected first and removed afterwards, because removing from the list
            // while the for-each loop walks it would throw ConcurrentModificationException.
            for (BlockInfo re : blocks) {
              if ("sg_scale".equals(re.id) || "sg_industry_analysis".equals(re.id)) {
                removeList.add(re);
              }
            }
            if (!removeList.isEmpty()) {
              blocks.removeAll(removeList);
            }
            if (callback != null) {
              callback.onSuccess(favorite == 1, blocks);
            }
          }
        } catch (JSONException | JsonSyntaxException e) {
          if (callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
          }
          return;
        } catch (Throwable e) {
          if (status == 1 && callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
          }
          throw e;
        }
        // Reached when no exception occurred; any status other than 0 is reported as an error here.
        if (status != 0 && callback != null) {
          callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
        }
      }
    });
    return call;
  }

  /**
   * Loads one block's detail as a ScaleInfo; blockId is both sent as "block_id" and used as the
   * key inside "result".
   */
  public RequestCall loadScaleInfo(String id, final String blockId, final ScaleInfoCallback callback) {
    RequestParams params = new RequestParams();
    params.putParam("id", id);
    params.putParam("block_id", blockId);
    String url = ServerConfig.BASE_URL + ApiUrls.getInstance().clientBlockInfoUrl;
    RequestCall call = ((GetBuilder) OkHttpUtils.get().url(url)).params(params.getParams()).headers(new RequestHeaders(context).getHeaders()).build();
    call.execute(new StringCallback() {
      @Override
      public void onResponse(String response, int id) {
        parseResponse(response, id);
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        if (call != null && !call.isCanceled()) {
          if (callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
          }
        }
      }

      public void parseResponse(String response, int id) {
        int status = 1;
        try {
          JSONObject object = new JSONObject(response);
          status = object.getInt("status");
          if (status == 0) {
            String resultStr;
            String scaleStr;
            ScaleInfo scaleInfo;
              JSONObject resultObject = new JSONObject(object.getString("result"));
              // The server nests the block payload under a key equal to the requested blockId; a
              // missing key raises JSONException and becomes onError.
              resultStr = resultObject.getString(blockId);
              scaleStr = resultStr;
              // Gson builds the ScaleInfo from the block's JSON text; a JSON null would give a
              // null ScaleInfo passed straight to onSuccess.
              scaleInfo = new Gson().fromJson(scaleStr, ScaleInfo.class);
              if (callback != null) {
                callback.onSuccess(scaleInfo);
              }
          }
        } catch (JSONException | JsonSyntaxException e) {
          if (callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
          }
          return;
        } catch (Throwable e) {
          if (status == 1 && callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
          }
          throw e;
        }
        if (status != 0 && callback != null) {
          callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
        }
      }
    });
    return call;
  }

  /**
   * Loads one block as a flat list of key/value rows, with display labels taken from a "dict"
   * object returned alongside the block.
   */
  public RequestCall loadItemList(String id, final String blockId, final ItemListCallback callback) {
    RequestParams params = new RequestParams();
    params.putParam("id", id);
    params.putParam("block_id", blockId);
    String url = ServerConfig.BASE_URL + ApiUrls.getInstance().clientBlockInfoUrl;
    RequestCall call = ((GetBuilder) OkHttpUtils.get().url(url)).params(params.getParams()).headers(new RequestHeaders(context).getHeaders()).build();
    call.execute(new StringCallback() {
      @Override
      public void onResponse(String response, int id) {
        parseResponse(response, id);
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        if (call != null && !call.isCanceled()) {
          if (callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
          }
        }
      }

      public void parseResponse(String response, int id) {
        // Created before parsing so the same list is filled while the keys are walked and handed
        // over only once every key has been read.
        ArrayList<ItemInfo> infos = new ArrayList<>();
        int status = 1;
        try {
          JSONObject object = new JSONObject(response);
          status = object.getInt("status");
          if (status == 0) {
            String itemStr;
            String itemCnStr;
            JSONObject itemObject;
            JSONObject itemCnObject;
            Iterator<String> it;
            JSONObject resultObject = new JSONObject(object.getString("result"));
              // Both the block data and the label dictionary must exist in "result"; either
              // missing raises JSONException and the whole call fails.
              itemStr = resultObject.getString(blockId);
              itemCnStr = resultObject.getString("dict");
              itemObject = new JSONObject(itemStr);
              itemCnObject = new JSONObject(itemCnStr);
              // Rows follow the order in which keys() returns the block's fields; every value is
              // kept as a string via getString, whatever its JSON type.
              it = itemObject.keys();
              while (it.hasNext()) {
                ItemInfo info = new ItemInfo();
                String key = it.next();
                info.key = key;
                info.value = itemObject.getString(key);
                // 跳过不显示的字段
                if ("entity_id".equals(info.key) || "industry_id".equals(info.key) || "mas_show_style".equals(info.key)) continue;
                // A field with no entry in "dict" still gets a row, just with key_cn left unset;
                // only the three fields skipped above never produce a row.
                try {
                  info.key_cn = itemCnObject.getString(key);
                } catch (JSONException e) {
                  e.printStackTrace();
                }
                // For example a block {"name":"A","entity_id":"7"} with dict {"name":"Name"}
                // yields one row: key "name", value "A", key_cn "Name".
                infos.add(info);
              }
              if (callback != null) {
                callback.onSuccess(infos);
              }
          }
        } catch (JSONException | JsonSyntaxException e) {
          if (callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
          }
          return;
        } catch (Throwable e) {
          if (status == 1 && callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
          }
          throw e;
        }
        if (status != 0 && callback != null) {
          callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
        }
      }
    });
    return call;
  }

  /**
   * Loads one block as a RadarInfo, using the same request and envelope handling as loadScaleInfo
   * with a different target bean.
   */
  public RequestCall loadRadarInfo(String id, final String blockId, final RadarInfoCallback callback) {
    RequestParams params = new RequestParams();
    params.putParam("id", id);
    params.putParam("block_id", blockId);
    String url = ServerConfig.BASE_URL + ApiUrls.getInstance().clientBlockInfoUrl;
    RequestCall call = ((GetBuilder) OkHttpUtils.get().url(url)).params(params.getParams()).headers(new RequestHeaders(context).getHeaders()).build();
    call.execute(new StringCallback() {
      @Override
      public void onResponse(String response, int id) {
        parseResponse(response, id);
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        if (call != null && !call.isCanceled()) {
          if (callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
          }
        }
      }

      public void parseResponse(String response, int id) {
        int status = 1;
        try {
          JSONObject object = new JSONObject(response);
          status = object.getInt("status");
          if (status == 0) {
            String resultStr;
            String radarStr;
            RadarInfo radarInfo;
              JSONObject resultObject = new JSONObject(object.getString("result"));
              // As in the other block loaders, the payload is looked up by the requested blockId
              // inside "result".
              resultStr = resultObject.getString(blockId);
              radarStr = resultStr;
              radarInfo = new Gson().fromJson(radarStr, RadarInfo.class);
              if (callback != null) {
                callback.onSuccess(radarInfo);
              }
          }
        } catch (JSONException | JsonSyntaxException e) {
          if (callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
          }
          return;
        } catch (Throwable e) {
          if (status == 1 && callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
          }
          throw e;
        }
        if (status != 0 && callback != null) {
          callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
        }
      }
    });
    return call;
  }

  /**
   * Loads one block as a TablesInfo, following the same request and parsing pattern as the scale
   * and radar loaders.
   */
  public RequestCall loadTablesInfo(String id, final String blockId, final TablesInfoCallback callback) {
    RequestParams params = new RequestParams();
    params.putParam("id", id);
    params.putParam("block_id", blockId);
    String url = ServerConfig.BASE_URL + ApiUrls.getInstance().clientBlockInfoUrl;
    RequestCall call = ((GetBuilder) OkHttpUtils.get().url(url)).params(params.getParams()).headers(new RequestHeaders(context).getHeaders()).build();
    call.execute(new StringCallback() {
      @Override
      public void onResponse(String response, int id) {
        parseResponse(response, id);
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        if (call != null && !call.isCanceled()) {
          if (callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
          }
        }
      }

      public void parseResponse(String response, int id) {
        int status = 1;
        try {
          JSONObject object = new JSONObject(response);
          status = object.getInt("status");
          if (status == 0) {
            String resultStr;
            String tablesInfoStr;
            TablesInfo tablesInfo;
              JSONObject resultObject = new JSONObject(object.getString("result"));
              resultStr = resultObject.getString(blockId);
              tablesInfoStr = resultStr;
              // A type mismatch between the block JSON and TablesInfo fields surfaces as
              // JsonSyntaxException and is reported through onError.
              tablesInfo = new Gson().fromJson(tablesInfoStr, TablesInfo.class);
              if (callback != null) {
                callback.onSuccess(tablesInfo);
              }
          }
        } catch (JSONException | JsonSyntaxException e) {
          if (callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
          }
          return;
        } catch (Throwable e) {
          if (status == 1 && callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
          }
          throw e;
        }
        if (status != 0 && callback != null) {
          callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
        }
      }
    });
    return call;
  }

  /**
   * Loads one page of a tabular block as a flat, row-major list of cells plus the column count, so
   * the caller can lay cells out in a grid.
   */
  public RequestCall loadTableData(String id, final String blockId, final int page, final TableDataCallback callback) {
    // Query parameters are written straight into the URL here instead of going through
    // RequestParams; page size is fixed at 20 rows.
    String url = ServerConfig.BASE_URL + ApiUrls.getInstance().clientBlockInfoUrl + "?id=" + id + "&block_id=" + blockId + "&page=" + page + "&size=20";
    RequestCall call = ((GetBuilder) OkHttpUtils.get().url(url)).headers(new RequestHeaders(context).getHeaders()).build();
    call.execute(new StringCallback() {
      @Override
      public void onResponse(String response, int id) {
        parseResponse(response, id);
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        if (call != null && !call.isCanceled()) {
          if (callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
          }
        }
      }

      public void parseResponse(String response, int id) {
        int status = 1;
        try {
          JSONObject object = new JSONObject(response);
          status = object.getInt("status");
          if (status == 0) {
            String resultStr;
            String itemStr;
            JSONObject itemObject;
            JSONObject resultObject = new JSONObject(object.getString("result"));
              resultStr = resultObject.getString(blockId);
              itemStr = resultStr;
              itemObject = new JSONObject(itemStr);
              String title = itemObject.getString("title");
              String data = itemObject.getString("data");
              ArrayList<TableInfo> list = new ArrayList<>();
              // The title array is parsed on every page because its length is the column count
              // returned to the caller, even when no header cells are added.
              JSONArray titleArr = new JSONArray(title);
              final int count = titleArr.length();
              // Header cells are added only for page 1, so later pages can be appended under the
              // rows already shown without repeating the header.
              if (page == 1) {
                for (int i = 0; i < count; i++) { // title
                  // Each title entry is turned to text and parsed again as an object, and only its
                  // "name" is used as the header cell text.
                  JSONObject obj = new JSONObject(titleArr.get(i).toString());
                  TableInfo info = new TableInfo();
                  info.value = obj.getString("name");
                  info.key = ""; // no field key comes with these cells; TableInfoAdapter2 then shows the text as is
                  list.add(info);
                }
              }
              JSONArray dataArr = new JSONArray(data);
              // Every data row is flattened cell by cell after the header; cells are converted
              // with toString, so numbers keep their JSON form and a JSON null becomes the text
              // "null".
              for (int i = 0; i < dataArr.length(); i++) { // data
                JSONArray dataItem = new JSONArray(dataArr.get(i).toString());
                for (int j = 0; j < dataItem.length(); j++) {
                  TableInfo info = new TableInfo();
                  info.value = dataItem.get(j).toString();
                  info.key = "";
                  list.add(info);
                }
              }
              if (callback != null) {
                // For example with 3 titles and 2 data rows of 3 cells, page 1 yields 9 cells (3
                // header, 6 data) and page 2 yields 6 cells, both with columnCount 3.
                callback.onSuccess(list, count);
              }
          }
        } catch (JSONException | JsonSyntaxException e) {
          if (callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
          }
          return;
        } catch (Throwable e) {
          if (status == 1 && callback != null) {
            callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
          }
          throw e;
        }
        if (status != 0 && callback != null) {
          callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
        }
      }
    });
    return call;
  }

  /**
   * Receives the filtered block list and favorite flag, or an ErrorInfo; for one request exactly
   * one of the two methods is invoked.
   */
  public interface BlockListCallback {
    void onError(ErrorInfo info);

    void onSuccess(boolean isFavorite, ArrayList<BlockInfo> list);
  }

  /**
   * Receives the rows built from a block's fields with their dictionary labels, or an ErrorInfo
   * when transport, parsing or status fails.
   */
  public interface ItemListCallback {
    void onError(ErrorInfo info);

    void onSuccess(ArrayList<ItemInfo> list);
  }

  /**
   * Receives the parsed radar block for the requested blockId, or an ErrorInfo.
   */
  public interface RadarInfoCallback {
    void onError(ErrorInfo info);

    void onSuccess(RadarInfo radarInfo);
  }

  /**
   * Receives the parsed scale block for the requested blockId, or an ErrorInfo.
   */
  public interface ScaleInfoCallback {
    void onError(ErrorInfo info);

    void onSuccess(ScaleInfo scaleInfo);
  }

  /**
   * Receives the parsed tables block for the requested blockId, or an ErrorInfo.
   */
  public interface TablesInfoCallback {
    void onError(ErrorInfo info);

    void onSuccess(TablesInfo info);
  }

  /**
   * Receives one page of table cells in row order, or an ErrorInfo describing why the page could
   * not be loaded.
   */
  public interface TableDataCallback {
    void onError(ErrorInfo info);

    /**
     * The list is never null but can be empty; columnCount is the title array's length, so cell
     * index i falls in row i / columnCount and column i % columnCount.
     */
    void onSuccess(@NonNull ArrayList<TableInfo> list, int columnCount);
  }

}
