/*
 * Defines the two sides of the clue-creation screen: a Presenter that holds the chosen trade, the
 * chosen area and a list of conditions and submits the new clue, and a View2 that renders that
 * list and shows loading, errors and success.
 */
package com.zalmevia.fx51desk.clue.create.home;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class CreateClueContract {


	public interface Presenter extends Callback2 {

		void setTrade(TradeInfo trade, String tradeParams);

		void saveCondition(ConstraintInfo condition, int currentPosition);

		void removeCondition(int position);

		void reset();

		void selectCondition();

		void selectArea(int position);

		void onAreaSelected(ParamBeans.RegionListParams bean);

		void selectIndustry();

		TradeInfo getTrade();

		void createClue(String clueName, int xtClueType, String clueDesc);
	}

	public interface View2 {

		/**
		 * Positions passed to the notifyItem methods index into the list last given here, which
		 * the presenter keeps changing in place.
		 */
		void showConditions(ArrayList<ConstraintInfo> conditions, boolean scrollToTop);

		void showLoading(boolean show, String msg);

		void onCreateSuccess();

		void notifyItemInserted(int postion);

		void notifyItemRemoved(int position);

		void notifyItemChanged(int position);

		void showError(String msg, boolean showRefresh, int duration);
	}
}
