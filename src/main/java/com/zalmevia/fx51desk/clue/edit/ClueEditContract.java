package com.zalmevia.fx51desk.clue.edit;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

/**
 * 线索编辑契约
 */

public class ClueEditContract {

    /**
     * 线索编辑视图
     * @see ClueEditPresenter
     */
    public interface ClueEditView {

        /**
         * 在加载时显示加载中动画
         * @param visible   true 显示动画
         * @param text      动画文本
         */
        void showLoading(boolean visible, String text);

        /**
         * 设置错误(重新加载)视图是否显示
         * @param visible   true 可见
         */
        void setErrorVisible(boolean visible);

        /**
         * 产生浮动提示信息时调用
         * @param msg
         * @param showRefresh
         * @param duration
         */
        void showMessage(String msg, boolean showRefresh, int duration);

        /**
         * 设置行业名称
         * @param name
         */
        void setIndustryName(String name);

        /**
         * 显示条件所有的名称
         * @see #notifyConditionChanged(int)
         * @see #notifyConditionInserted(int)
         * @see #notifyConditionRemoved(int)
         */
        void showConditionNames(ArrayList<String> names);

        /**
         * 显示 条件
         * @see #notifyConditionChanged(int)
         * @see #notifyConditionInserted(int)
         * @see #notifyConditionRemoved(int)
         * @param infos     条件集合
         * @param scrollToTop   是否滚动到列表顶部
         */
        void showConditions(ArrayList<ConstraintInfo> infos, boolean scrollToTop);

        /**
         * 指定位置的条件被修改了
         * @see #showConditions(ArrayList, boolean)
         * @param position  指定修改的条件位置
         */
        void notifyConditionChanged(int position);

        /**
         * 指定位置的条件被加入到了
         * @see #showConditions(ArrayList, boolean)
         * @param position  指定插入的条件位置
         */
        void notifyConditionInserted(int position);

        /**
         * 指定位置的条件被删除了
         * @see #showConditions(ArrayList, boolean)
         * @param position  指定删除的条件位置
         */
        void notifyConditionRemoved(int position);

        /**
         * 当编辑已经提交完成
         */
        void onSubmitSuccess();
    }


    /**
     * Presenter for clue editing. Implementations also provide destroy through Callback2. The list
     * given to showConditions is the same instance that later notify positions refer to, so the
     * view must keep it rather than copy it. updateCondition with a non-negative position changes
     * only an item whose col_desc matches, and it ignores positions out of range. removeCondition
     * never removes the operation item. The status value of submitClue is passed to the update
     * request unchanged.
     */
    public interface ClueEditPresenter extends Callback2 {

        /**
         * 加载需要编辑的线索信息
         * @param id
         */
        void loadClue(int id);

        /**
         * 提交编辑后的线索数据
         * @param id        线索id
         * @param name      线索名称
         * @param status    线索状态id
         * @param keywords  线索关键词，逗号分隔
         * @see ClueEditView#onSubmitSuccess()
         */
        void submitClue(int id, String name, int status, String keywords);

        /**
         * 重置所有条件
         */
        void resetConditions();

        /**
         * 打开地区选择器
         */
        void openAreaSelect(int position);

        /**
         * 打开行业选择器
         * @see #setIndustry(TradeInfo, String)
         */
        void openIndustrySelect();

        /**
         * 应用选择的地区条件
         */
        void applyAreaSelection(ParamBeans.RegionListParams params);

        /**
         * 设置选择的行业及条件json
         */
        void setIndustry(TradeInfo itemData, String conditionJson);

        /**
         * 获取当前行业
         */
        TradeInfo getIndustry();

        /**
         * 打开添加条件页面
         */
        void openConditionSelect();

        /**
         * 更新条件项，位置小于0时添加
         * @see ClueEditView#notifyConditionChanged(int)
         * @see ClueEditView#notifyConditionInserted(int)
         * @param info      数据项
         * @param position  选择条件项位置
         */
        void updateCondition(ConstraintInfo info, int position);

        /**
         * 移除指定位置的条件
         * @see ClueEditView#notifyConditionRemoved(int)
         * @param position 条件位置
         */
        void removeCondition(int position);
    }
}
