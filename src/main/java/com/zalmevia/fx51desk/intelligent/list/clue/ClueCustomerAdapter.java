/*
 * Binds each clue-customer record to one row of item_clue_customer_listview: a batch-selection
 * checkbox, the name (with the search keyword highlighted when one is set), a formatted time, and
 * an info area whose click reports the row position to an ItemClickListener. The keyword and the
 * two visibility flags apply to the whole adapter and are read on each bind, so a change shows
 * only on rows bound after the setter runs.
 */
package com.zalmevia.fx51desk.intelligent.list.clue;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;

public class ClueCustomerAdapter extends com.vinpin.adapter.CommonAdapter<CombineCompanyInfo> {

	private ItemClickListener listener;
	/**
	 * Null or empty shows names as plain text; any other value makes convert colour its matches
	 * inside each name blue.
	 */
	private String keyword;
	/**
	 * 是否显示可批量处理的勾选控件
	 */
	private boolean checkVisible = false;

	/**
	 * 列表条目是否可点击
	 */
	private boolean infoEnabled = true;

	public ClueCustomerAdapter(Context context, ArrayList<CombineCompanyInfo> datas) {
		super(context, R.layout.item_clue_customer_listview, datas);
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * 设置是否显示可批量处理的勾选控件
	 */
	public void setCheckVisible(boolean checkVisible) {
		this.checkVisible = checkVisible;
	}

	/**
	 * 列表条目是否可点击
	 */
	public void setInfoEnabled(final boolean infoEnabled) {
		this.infoEnabled = infoEnabled;
	}

	@Override
	protected void convert(ViewHolder viewHolder, CombineCompanyInfo item, final int position) {
		viewHolder.setVisible(R.id.ck_check, checkVisible);
		viewHolder.setChecked(R.id.ck_check, item.isChecked);
		// Hiding rl_infomation also hides the only view that carries a click handler, so rows
		// shown with infoEnabled false cannot report clicks.
		viewHolder.setVisible(R.id.rl_infomation, infoEnabled);
		FxTextView txt_name = (FxTextView) (viewHolder.getView(R.id.txt_name));
		FxTextView txt_time = (FxTextView) (viewHolder.getView(R.id.txt_time));

		if (TextUtils.isEmpty(keyword)) {
			txt_name.setText(item.name);
		} else {
			txt_name.highlightForeground(item.name, keyword, ResourceUtils.getColor(R.color.blue_4A90E2));
		}
		// item.time holds seconds and Date takes milliseconds, so a time of 1,700 becomes
		// 1,700,000 ms.
		txt_time.setText(TimeUtils.format(new Date(item.time * 1000)));
		viewHolder.setOnClickListener(R.id.rl_infomation, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener field is read when the click happens, so a listener set after
				// binding still gets clicks; position is the value captured when this row was
				// bound.
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
	}

	public interface ItemClickListener {
		public void onItemClick(int position);
	}
}
