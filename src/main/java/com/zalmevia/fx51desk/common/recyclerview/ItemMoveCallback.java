/*
 * ItemTouchHelper callback that lets the user reorder a RecyclerAdapter's items by dragging, with
 * swiping turned off. Grids may drag in all four directions, and other layouts only up and down.
 * onMove reorders the adapter's item list and notifies the view. The selection hooks grey the
 * dragged row and restore its pressed-state background on release.
 */
package com.zalmevia.fx51desk.common.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.zalmevia.fx51desk.R;
import com.vinpin.adapter.RecyclerAdapter;

import java.util.Collections;

public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private RecyclerAdapter adapter;

    public ItemMoveCallback(RecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final int drag = ItemTouchHelper.LEFT | ItemTouchHelper.UP
                    | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            final int swipe = 0;
            return makeMovementFlags(drag, swipe);
        } else {
            final int drag = ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN;
            final int swipe = 0;
            return makeMovementFlags(drag, swipe);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Both positions are read before the list is changed.
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Swapping neighbours one step at a time moves the dragged item and keeps the others in
        // order. From 1 to 4 it swaps (1,2), (2,3) and (3,4). The item ends at 4, and the items
        // that were at 2 to 4 each move up one place.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(adapter.getItems(), i, i + 1);  //交换位置
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapter.getItems(), i, i - 1);   //交换位置
            }
        }
        // A single move notification animates the change without rebinding the whole list.
        recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper the holder now sits at the target position.
        return true;
    }

    /**
     * The swipe flags are always zero, so nothing here needs to run.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        /**
         * 当ItemTouchHelper拖动某个条目 则 actionState == 2
         * 把条目的背景设置成灰色
         */
        if (actionState == 2) {
            viewHolder.itemView.setBackgroundResource(R.color.gray_F8F8F8);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs when the drag ends and puts back the normal background that replaced the grey one
        // during the drag.
        viewHolder.itemView.setBackgroundResource(R.drawable.selector_item_pressed_bg);
    }
}
