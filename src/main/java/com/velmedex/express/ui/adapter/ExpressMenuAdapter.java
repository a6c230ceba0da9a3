/*
 * Shows ExpressInfo rows in two layouts: type 0, and a menu-style type 1 that carries a logo. It
 * can also scroll the list to the first row of a given section. Apart from the type 1 layout it
 * matches ExpressAllAdapter, so changes to binding or section lookup may need making in both.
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

public class ExpressMenuAdapter extends BaseMultiItemQuickAdapter<ExpressInfo, BaseViewHolder> {

    private LinearLayoutManager mLayoutManager;

    public ExpressMenuAdapter(LinearLayoutManager layoutManager) {
        // Starts with no rows; items arrive later through the base adapter, and each must report
        // type 0 or 1.
        super(null);
        addItemType(0, R.layout.item_commonly_phone);
        addItemType(1, R.layout.item_menu_commonly_phone);
        mLayoutManager = layoutManager;
    }

    @Override
    protected void convert(BaseViewHolder holder, ExpressInfo item) {
        holder.setText(R.id.tv_express_name, item.getTitle());
        holder.setText(R.id.tv_phone_num, item.getPhone());
        switch (holder.getItemViewType()) {
            case 0:
                break;
            case 1:
                holder.setImageResource(R.id.iv_express_logo, item.getLogo());
                break;
        }
    }

    /**
     * Only the first character of the section and of each row's section are compared, so "C" and
     * "CH" both jump to the first row starting with "C"; empty data, an empty section, no match or
     * no layout manager means no scroll.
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
