/*
 * Binds ExpressInfo rows to a RecyclerView in one of two layouts, chosen by each item's view type.
 * It can also jump the list to the first row whose section starts with the same letter as a given
 * section. The layout manager passed to the constructor is kept only for that jump, so with a null
 * manager the jump does nothing.
 */
package com.velmedex.express.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.velmedex.express.R;
import com.velmedex.express.model.db.ExpressInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 电话列表adapter
 */

public class ExpressAllAdapter extends BaseMultiItemQuickAdapter<ExpressInfo, BaseViewHolder> {

    private LinearLayoutManager mLayoutManager;
    private boolean stateChanged;

    public ExpressAllAdapter(LinearLayoutManager layoutManager) {
        // Passing null starts the adapter with no rows; items are supplied later through the base
        // adapter, and each must report type 0 or 1 to match a registered layout.
        super(null);
        addItemType(0, R.layout.item_commonly_phone);
        addItemType(1, R.layout.item_commonly_phone_with_logo);
        mLayoutManager = layoutManager;
    }

    @Override
    protected void convert(BaseViewHolder holder, ExpressInfo item) {
        holder.setText(R.id.tv_express_name, item.getTitle());
        holder.setText(R.id.tv_phone_num, item.getPhone());
        // Title and phone are set for both types; only the type 1 layout has a logo view, so type
        // 0 needs nothing more.
        switch (holder.getItemViewType()) {
            case 0:
                break;
            case 1:
                holder.setImageResource(R.id.iv_express_logo, item.getLogo());
                break;
        }
    }

    /**
     * Compares first characters only: for rows with sections "A", "B", "B", the section "B"
     * scrolls index 1 to the top of the viewport; empty data, an empty section or no match leaves
     * the list where it is.
     */
    public void scrollToSection(String section) {
        if (mData == null || mData.isEmpty()) return;
        if (TextUtils.isEmpty(section)) return;
        final int size = mData.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(section.substring(0, 1),
                    mData.get(i).getSection().substring(0, 1)) && mLayoutManager != null) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
