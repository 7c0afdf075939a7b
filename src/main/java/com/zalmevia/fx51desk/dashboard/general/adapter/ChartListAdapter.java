/*
 * Shows chart entries in a RecyclerView through two item delegates, and the thumbnailMode flag
 * chooses between them for all rows. One delegate renders a name and a type icon. The other
 * renders a preview with a sum, a more button and a CombineChartTableView. A preview row whose
 * item has no canvasInfo yet starts a DashboardRequests query. The result is stored on every item
 * with that chart id, and those rows are rebound. Started requests collect in pendingCalls so the
 * owner can cancel them all at once.
 */
package com.zalmevia.fx51desk.dashboard.general.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.CombineChartTableView;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.SpanBuilder;
import com.vinpin.commonutils.FormatUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

public class ChartListAdapter extends RecyclerAdapter<ChartListInfo> {

    /**
     * True picks the name-and-icon layout and false picks the preview layout. Both delegates test
     * this flag in opposite ways, so exactly one matches every row.
     */
    private boolean thumbnailMode;
    /**
     * Controls the more button on preview rows and is on by default.
     */
    private boolean showMore = true;

    private OnItemClickListener itemClickListener;

    private DashboardRequests canvasRepository;
    /**
     * Holds every request started by loadCanvas. Entries stay after they finish and are removed
     * only by cancelPendingCalls.
     */
    private ArrayList<RequestCall> pendingCalls;

    public ChartListAdapter(Context context, List<ChartListInfo> items) {
        super(context, items);
        pendingCalls = new ArrayList<>();
        canvasRepository = new DashboardRequests(mContext);
        // Plain list rows, used while the mode flag is set
        addItemViewDelegate(new com.vinpin.adapter.base.ItemDelegate<ChartListInfo>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_reports_list_listview;
            }

            @Override
            public boolean isForViewType(ChartListInfo item, int position) {
                return thumbnailMode;
            }

            @Override
            public void convert(final ViewHolder holder, final ChartListInfo item, final int position) {

                holder.setText(R.id.txt_name, item.name);
                // Plot types 1 to 7 each pick an icon. Any other value clears the image, so a
                // recycled row drops its old icon.
                switch (item.plot_type) {
                    case 1:
                        holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_vertical);
                        break;
                    case 2:
                        holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_horizontal);
                        break;
                    case 3:
                        holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_line);
                        break;
                    case 4:
                        holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_table);
                        break;
                    case 5:
                        holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_ring);
                        break;
                    case 6:
                        holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_stack_vertical);
                        break;
                    case 7:
                        holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_stack_horizontal);
                        break;
                    default:
                        holder.setImageDrawable(R.id.img_chart_type, (Drawable) null);
                        break;
                }
            }
        });

        // Rows with a chart preview, loaded lazily per item
        addItemViewDelegate(new com.vinpin.adapter.base.ItemDelegate<ChartListInfo>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_reports_thumbnail_list_listview;
            }

            @Override
            public boolean isForViewType(ChartListInfo item, int position) {
                return !thumbnailMode;
            }

            @Override
            public void convert(final ViewHolder holder, final ChartListInfo item, final int position) {

                holder.setText(R.id.txt_name, item.name);
                holder.setVisible(R.id.img_more, showMore);
                // The position is read at click time, not bind time, because the bound position
                // goes stale after inserts or removals. It is -1 if the row is no longer
                // attached, and such a tap is ignored.
                holder.setOnClickListener(R.id.img_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, so a listener set after
                        // binding still receives the tap.
                        if (itemClickListener != null && holder.getAdapterPosition() >= 0) {
                            itemClickListener.onItemClick(v, holder.getAdapterPosition());
                        }
                    }
                });

                FxTextView txtSum = holder.getView(R.id.txt_sum);
                // Sum text and panels are reset first because the holder may have shown another
                // item. Plot types 4 and 5 hide the sum line.
                txtSum.setText("");
                txtSum.setVisibility(item.plot_type != 4 && item.plot_type != 5 ? View.VISIBLE : View.GONE);
                holder.setInVisible(R.id.ll_content, false);
                holder.setInVisible(R.id.ll_too_much_data, true);
                // Plot type 5 gets its own too-much-data message.
                holder.setText(R.id.txt_too_much_data, ResourceUtils.getString(item.plot_type == 5 ? R.string.chart_too_much_data_ring :
                        R.string.chart_too_much_data));

                final CombineChartTableView tableView = holder.getView(R.id.combineChartTableView);
                tableView.applyPlotType(0);
                // With no canvas yet, the row keeps its reset state and a query starts. The loaded
                // result triggers a rebind that takes the other branch.
                if (item.canvasInfo == null) {
                    loadCanvas(item.id, position);
                } else {
                    // The two panels take opposite states depending on whether hasData equals 2.
                    // Only other values fill the sum and the table.
                    holder.setInVisible(R.id.ll_content, item.canvasInfo.hasData == 2);
                    holder.setInVisible(R.id.ll_too_much_data, item.canvasInfo.hasData == 2 ? false : true);
                    if (item.canvasInfo.hasData != 2) {
                        // Plot type 4 gets no sum text because its sum view is already hidden
                        // above.
                        if (4 != item.plot_type) {
                            txtSum.setText(new SpanBuilder("总计：").setForegroundColor(ResourceUtils.getColor(R.color.black_999999))
                                    .append(FormatUtils.format(item.canvasInfo.sum)).build());
                        }
                        tableView.setDashboardChartData(item.canvasInfo);
                    }
                }
            }
        });
    }

    public void setOnMoreClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only stores the flag. Rows already shown keep their layout until the adapter is told that
     * its data changed.
     */
    public void setThumbnailMode(boolean thumbnailMode) {
        this.thumbnailMode = thumbnailMode;
    }

    /**
     * Read by the preview delegate at bind time, so the change applies to rows bound afterwards.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public boolean getThumbnailMode() {
        return thumbnailMode;
    }

    /**
     * Cancels every tracked request and empties the list. It does nothing when no requests are
     * tracked.
     */
    public void cancelPendingCalls() {

        if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(pendingCalls)) {
            for (RequestCall call : pendingCalls) {
                call.cancel();
            }
            pendingCalls.clear();
        }
    }

    private void loadCanvas(final int chartId, final int position) {

        RequestCall call = canvasRepository.queryCanvas(chartId, null, 10, 1, true, new DashboardRequests.CanvasCallback() {
            @Override
            public void onLoaded(@NonNull CanvasInfo canvasInfo) {
                // The result goes to the item with this chart id, wherever it now sits.
                for (int i = 0; mDatas != null && i < mDatas.size(); i++) {
                    // Every item with a matching id receives the result, so duplicate entries are
                    // all filled. If the item was removed in the meantime, nothing changes.
                    if (mDatas.get(i).id == chartId) {
                        mDatas.get(i).canvasInfo = canvasInfo;
                        // Rebinds only that row, which now takes the canvasInfo branch in convert
                        // without a new query.
                        notifyItemChanged(i);
                    }
                }
            }

            // On error the item keeps a null canvasInfo, so the next bind of that row queries
            // again.
            @Override
            public void onError(ErrorInfo error) {

            }
        });

        // Tracked so that cancelPendingCalls can stop it.
        pendingCalls.add(call);
    }

    /**
     * Called from the more button with the row's adapter position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
