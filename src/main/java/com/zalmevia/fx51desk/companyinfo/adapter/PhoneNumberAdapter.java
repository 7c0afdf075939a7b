/*
 * Supplies the rows of an AdapterView from a list of phone number strings. Each row is one
 * FxTextView, and tapping it asks TableInfoActivity to call that number. Row views are reused by
 * keeping their ViewHolder in the view's tag.
 */
package com.zalmevia.fx51desk.companyinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.companyinfo.blocks.TableInfoActivity;

import java.util.ArrayList;

/**
 * 电话列表显示
 */
public class PhoneNumberAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> phoneNumbers;

    public PhoneNumberAdapter(Context context, ArrayList<String> phoneNumbers) {
        this.context = context;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public int getCount() {
        return phoneNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the String at that position, the same value as getPhoneNumber.
        return getPhoneNumber(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view that carries no tag cannot be cast to a holder, so a fresh row is
        // inflated instead.
        if ((convertView == null || convertView.getTag() == null)) {
            // It is inflated with a null root, so the row XML's root layout params are not applied
            // at this point.
            convertView = View.inflate(context, R.layout.item_phonenumber_listview, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final String phoneNumber = getPhoneNumber(position);
        viewHolder.txtPhoneNumber.setText(phoneNumber);
        // The listener is replaced on every call so that a reused row calls the number it now
        // shows.
        viewHolder.txtPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof TableInfoActivity) {
                    ((TableInfoActivity) context).callPhone(phoneNumber);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.txt_phone_number)
        FxTextView txtPhoneNumber;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Throws IndexOutOfBoundsException when the position is outside the list.
     */
    public String getPhoneNumber(int position) {
        return phoneNumbers.get(position);
    }
}
