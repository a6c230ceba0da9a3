/*
 * Lists saved ExpressEntity shipments, using a plain or a goods-name layout according to each
 * item's type. Each row shows the carrier logo, the carrier name with its tracking number, a state
 * label and colour decoded from the state code, and the station text of the last trace. A long
 * press sets the item's delete flag and reveals an overlay; tapping the overlay clears the flag
 * again. Clicks on the delete button and on the content go to the base adapter's child-click
 * listener. scrollToSection jumps to the first shipment whose state equals a given code.
 */
package com.velmedex.express.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.velmedex.express.R;
import com.velmedex.express.model.db.ExpressEntity;
import com.velmedex.express.model.entity.Traces;
import com.velmedex.express.utils.MyUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SectionMultipleItemAdapter extends BaseMultiItemQuickAdapter<ExpressEntity, BaseViewHolder> {

    public SectionMultipleItemAdapter() {
        super(null);
        addItemType(ExpressEntity.NORMAL, R.layout.section_item);
        addItemType(ExpressEntity.GOODS, R.layout.section_item_with_goods);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExpressEntity item) {
        holder.setImageResource(R.id.iv_express_logo, MyUtils.getShipperLogo(item.getShipperCode()));
        holder.setText(R.id.tv_express_name, item.getShipperName() + "  " + item.getLogisticCode());

        //state	物流状态: 1-已揽件 2-在途中 3-签收 4-问题件
        holder.setText(R.id.tv_state, item.getState());
        switch (item.getState()) {
            case "1":
                holder.setText(R.id.tv_state, "已揽件");
                holder.setTextColor(R.id.tv_state, holder.itemView.getContext().getResources().getColor(R.color.colorAccent));
                break;
            case "2":
                holder.setText(R.id.tv_state, "运输中");
                holder.setTextColor(R.id.tv_state, holder.itemView.getContext().getResources().getColor(R.color.colorAccent));
                break;
            case "3":
                holder.setText(R.id.tv_state, "已签收");
                holder.setTextColor(R.id.tv_state, holder.itemView.getContext().getResources().getColor(R.color.black));
                break;
            case "4":
                holder.setText(R.id.tv_state, "问题件");
                holder.setTextColor(R.id.tv_state, holder.itemView.getContext().getResources().getColor(R.color.red));
                break;
        }

        // The last element is shown as the latest status, so three traces display index 2; a null
        // or empty list clears the text so a recycled row shows nothing stale.
        List<Traces> tracesList = item.getTraces();
        if (tracesList == null || tracesList.isEmpty()) {
            holder.setText(R.id.tv_state_desc, "");
        } else {
            holder.setText(R.id.tv_state_desc, tracesList.get(tracesList.size() - 1).getAcceptStation());
        }


        switch (holder.getItemViewType()) {
            case ExpressEntity.NORMAL:
                break;
            case ExpressEntity.GOODS:
                holder.setText(R.id.tv_goods_name, item.getGoodsName());
                break;
        }
        // Overlay visibility follows the stored flag, so a row opened by long press is still open
        // after scrolling away and back.
        holder.setGone(R.id.view_delete, item.isDelete());

        // Listeners are replaced on every bind and capture this bind's item and holder; returning
        // true consumes the long press so no ordinary click follows.
        holder.getView(R.id.view_content).setOnLongClickListener(v -> {
            item.setDelete(true);
            holder.setGone(R.id.view_delete, true);
            return true;
        });
        holder.getView(R.id.view_delete).setOnClickListener(v -> {
            item.setDelete(false);
            holder.setGone(R.id.view_delete, false);
        });

        // Clicks on these two views are routed to whatever child-click listener is set on the
        // adapter.
        holder.addOnClickListener(R.id.tv_delete);
        holder.addOnClickListener(R.id.view_content);
    }

    /**
     * Matches the whole state code rather than a prefix, so "3" scrolls to the first signed-for
     * shipment; the layout manager is read from the attached RecyclerView and cast to
     * LinearLayoutManager at each call.
     */
    public void scrollToSection(String section) {
        if (getData().isEmpty()) return;
        if (TextUtils.isEmpty(section)) return;
        for (int i = 0; i < getData().size(); i++) {
            if (TextUtils.equals(section,mData.get(i).getState())) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }
    }
}
