/*
 * Shows a list of ShareUserInfo entries as rows, each with an optional index header, a checkbox, a
 * name and an email. onCreateViewHolder inflates a row, and ButterKnife fills its ViewHolder
 * fields. onBindViewHolder copies one entry into those fields. A row click goes to the
 * OnItemCheckListener with the row's current position and the adapter-wide selectable flag. The
 * adapter itself never changes isChecked, so the check state shown changes only when the entries
 * are updated and the rows are rebound.
 */
package com.zalmevia.fx51desk.dashboard.dashboardshare.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.bean.ShareUserInfo;

import java.util.ArrayList;

public class DashboardShareAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<ShareUserInfo> users;
    private OnItemCheckListener listener;
    /**
     * Shared by every row: it shows or hides all checkboxes and is passed to the listener on each
     * click.
     */
    private boolean selectable = false;

    public DashboardShareAdapter(Context context, ArrayList<ShareUserInfo> users) {
        this.context = context;
        this.users = users;
    }

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is redrawn here, so a new value appears only on rows bound after this call.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_user_listview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ShareUserInfo item = users.get(position);

        viewHolder.txtIndexHeader.getPaint().setFakeBoldText(true);
        // Null or empty index text is shown as an empty string; the header stays hidden unless
        // showIndex is set, whatever its text.
        viewHolder.txtIndexHeader.setText(TextUtils.isEmpty(item.indexText) ? "" : item.indexText);
        viewHolder.txtIndexHeader.setVisibility(item.showIndex ? View.VISIBLE : View.GONE);

        viewHolder.ckSelect.setChecked(item.isChecked);
        viewHolder.ckSelect.setVisibility(selectable ? View.VISIBLE : View.GONE);

        viewHolder.txtName.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
        viewHolder.txtEmail.setText(TextUtils.isEmpty(item.email) ? "" : item.email);

        viewHolder.rlItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read when the click happens, not taken from bind time, so it
                    // reflects later inserts or removals; while an item is being removed it can be
                    // RecyclerView.NO_POSITION.
                    listener.onItemCheck(viewHolder.getAdapterPosition(), selectable);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and users.get is never reached.
        return users != null ? users.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_index_header)
        FxTextView txtIndexHeader;
        @BindView(R.id.ck_select)
        CheckBox ckSelect;
        @BindView(R.id.txt_name)
        FxTextView txtName;
        @BindView(R.id.txt_email)
        FxTextView txtEmail;
        @BindView(R.id.rl_item_parent)
        RelativeLayout rlItemParent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the clicked row's position and whether selection mode was on; updating the entry
     * and refreshing the list are left to the implementer.
     */
    public interface OnItemCheckListener {
        public void onItemCheck(int position, boolean selectable);
    }
}
