package com.zalmevia.fx51desk.bidding;

import static org.robolectric.Shadows.shadowOf;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.intelligent.ProspectTestSupport;
import org.junit.Test;

public class ScratchTest extends ProspectTestSupport {
    @Test
    public void t() throws Exception {
        logIn("admin@example.com", "admin123");
        BiddingActivity grid = launch(BiddingActivity.class, BiddingActivity.newIntent(app));
        waitUntil(() -> rows(grid, R.id.txt_value).contains("项目名称"));
        View cell = row(grid, R.id.txt_value, "杭州市智慧交通信号系统采购");
        RecyclerView rv = (RecyclerView) cell.getParent();
        RecyclerView.ViewHolder h = rv.getChildViewHolder(cell);
        System.out.println("POS " + h.getAdapterPosition() + " layout " + h.getLayoutPosition() + " clickable " + cell.hasOnClickListeners()
          + " adapter " + rv.getAdapter());
        cell.performClick();
        System.out.println("NEXT " + shadowOf(grid).getNextStartedActivity());
    }
}
