/*
 * RecyclerView adapter that shows a list of SelectUserInfo rows, each with an optional index
 * header, a checkbox, a name and an email. onCreateViewHolder inflates a row and binds its views,
 * and onBindViewHolder fills the row from the shared list. A row tap goes to an optional
 * ItemClickListener, together with the adapter-wide selectable flag. The list is held by
 * reference, so the caller's changes show only after the caller notifies the adapter.
 */
package com.zalmevia.fx51desk.customershare.share.selectuser.adapter;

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
import com.zalmevia.fx51desk.customershare.share.selectuser.bean.SelectUserInfo;

import java.util.ArrayList;

public class SelectUserAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Caller's list, kept by reference; it may be null, and getItemCount then reports zero rows.
     */
    private ArrayList<SelectUserInfo> users;
    /**
     * Read only in onBindViewHolder, so rows that are already bound keep their old checkbox
     * visibility until they are rebound.
     */
    private boolean selectable = false;
    private ItemClickListener listener;

    public SelectUserAdapter(Context context, ArrayList<SelectUserInfo> list) {
        this.context = context;
        this.users = list;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is passed only
        // so the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_user_listview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        SelectUserInfo bean = users.get(position);
        viewHolder.txtIndexHeader.getPaint().setFakeBoldText(true);
        // Null or empty text is replaced by "", so a recycled row never keeps the previous user's
        // text.
        viewHolder.txtIndexHeader.setText(!TextUtils.isEmpty(bean.indexText) ? bean.indexText : "");
        // Only rows marked showIndex show the header; the others collapse it with GONE so it takes
        // no space.
        viewHolder.txtIndexHeader.setVisibility(bean.showIndex ? View.VISIBLE : View.GONE);
        viewHolder.ckSelect.setChecked(bean.isChecked);
        viewHolder.ckSelect.setVisibility(selectable ? View.VISIBLE : View.GONE);
        viewHolder.txtName.setText(!TextUtils.isEmpty(bean.name) ? bean.name : "");
        viewHolder.txtEmail.setText(!TextUtils.isEmpty(bean.email) ? bean.email : "");
        // A fresh listener is set on every bind and replaces the one left by the recycled row's
        // previous user.
        viewHolder.rlItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // getAdapterPosition is read at click time, so it gives the row's current
                    // position rather than the one it was bound at, and it can be
                    // RecyclerView.NO_POSITION (-1) while an update is pending.
                    listener.onItemClick(viewHolder.getAdapterPosition(), selectable);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return null != users ? users.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.txt_index_header) FxTextView txtIndexHeader;
        @BindView(R.id.ck_select) CheckBox ckSelect;
        @BindView(R.id.txt_name) FxTextView txtName;
        @BindView(R.id.txt_email) FxTextView txtEmail;
        @BindView(R.id.rl_item_parent) RelativeLayout rlItemParent;

        ViewHolder(View view) {
            super(view);
            // ButterKnife.bind finds the generated ViewBinding class for this holder and fills the
            // @BindView fields from the row view.
            ButterKnife.bind(this, view);
        }
    }

    public interface ItemClickListener{
        void onItemClick(int position, boolean selectable);
    }
}
