/*
 * Binds each ExpressInfo to the single commonly-phone layout, writing the title and phone and
 * setting a logo only when the item carries a nonzero logo resource.
 */
package com.velmedex.express.ui.adapter;

import com.velmedex.express.R;
import com.velmedex.express.model.db.ExpressInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NavigationAdapter extends BaseQuickAdapter<ExpressInfo, BaseViewHolder> {
    public NavigationAdapter() {
        super(R.layout.item_commonly_phone);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressInfo item) {
        // Zero means no logo, so the call is skipped and the image view is left as it was.
        if (item.getLogo() != 0) {
            helper.setImageResource(R.id.iv_express_logo, item.getLogo());
        }
        helper.setText(R.id.tv_express_name, item.getTitle());
        helper.setText(R.id.tv_express_num, item.getPhone());
    }
}
