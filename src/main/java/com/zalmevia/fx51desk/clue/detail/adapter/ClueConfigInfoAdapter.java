/*
 * Feeds a list of ClueConfigInfo rows into a RecyclerView, one key/value pair per row. Each row
 * inflates a layout whose key and value text views the ViewHolder binds through ButterKnife. The
 * value backgrounds alternate from row to row.
 */
package com.zalmevia.fx51desk.clue.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.clue.detail.bean.ClueConfigInfo;
import com.zalmevia.fx51desk.common.recyclerview.ItemClickAdapter;
import com.zalmevia.fx51desk.common.widget.FxTextView;

import java.util.ArrayList;

public class ClueConfigInfoAdapter extends ItemClickAdapter {

    private Context context;
    /**
     * The adapter keeps this reference and reads it on each bind. A null list counts as zero rows.
     */
    private ArrayList<ClueConfigInfo> configInfos;

    public ClueConfigInfoAdapter(Context context, ArrayList<ClueConfigInfo> configInfos) {
        this.context = context;
        this.configInfos = configInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it here.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_salesleads_config_listview, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ClueConfigInfo configInfo = configInfos.get(position);
        // A null or empty key_zh or value shows as blank text.
        viewHolder.txtKey.setText(TextUtils.isEmpty(configInfo.key_zh) ? "" : configInfo.key_zh);
        viewHolder.txtValue.setText(TextUtils.isEmpty(configInfo.value) ? "" : configInfo.value);
        // Even positions (0, 2, 4…) get white_F9F9F9 and odd ones plain white, so the value cells
        // stripe.
        viewHolder.txtValue.setBackgroundResource(position % 2 == 0 ? R.color.white_F9F9F9 : R.color.white);
    }

    @Override
    public int getItemCount() {
        return configInfos != null ? configInfos.size() : 0;
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_key)
        FxTextView txtKey;
        @BindView(R.id.txt_value)
        FxTextView txtValue;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
