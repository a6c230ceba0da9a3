/*
 * Renders a list of Traces as a vertical timeline. Each row shows the accept time in a short
 * format, a friendly span relative to now, and the station text with phone numbers turned into
 * tappable links. Tapping a number opens a confirmation dialog, and confirming it requests the
 * phone permission group before placing the call through PhoneUtils. Row position decides styling:
 * the first row is highlighted and drops the upper line, and the last row drops the lower line.
 */
package com.velmedex.express.ui.adapter;

import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velmedex.express.R;
import com.velmedex.express.model.entity.Traces;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkTextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ExpressDetailAdapter extends BaseQuickAdapter<Traces, BaseViewHolder> {
    /**
     * Created once and reused for every bound row; the pattern drops the year and keeps seconds.
     */
    private SimpleDateFormat simpleDateFormat;
    public ExpressDetailAdapter() {
        super(R.layout.express_detial_item);
        simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
    }

    @Override
    protected void convert(BaseViewHolder helper, Traces item) {
        //首个item高亮，首尾item隐藏时间线
        // The first row hides the upper line segment and uses the darker text colour and blue
        // icon; every other row gets the muted look. Both branches set every property because
        // recycled holders keep the previous row's values.
        if (helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.tv_line_top, false);
            helper.setTextColor(R.id.tv_date, helper.itemView.getResources().getColor(R.color.text));
            helper.setTextColor(R.id.tv_time, helper.itemView.getResources().getColor(R.color.text));
            helper.setTextColor(R.id.tv_state_desc, helper.itemView.getResources().getColor(R.color.text));
            helper.setImageResource(R.id.iv_state, R.drawable.ic_state_transit_blue);
        } else {
            helper.setVisible(R.id.tv_line_top, true);
            helper.setTextColor(R.id.tv_date, helper.itemView.getResources().getColor(R.color.text_mini));
            helper.setTextColor(R.id.tv_time, helper.itemView.getResources().getColor(R.color.text_mini));
            helper.setTextColor(R.id.tv_state_desc, helper.itemView.getResources().getColor(R.color.text_mini));
            helper.setImageResource(R.id.iv_state, R.drawable.ic_state_transit_gray);
        }
        // With a single trace, position 0 is also the last position, so that one row hides both
        // line segments.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setVisible(R.id.tv_line_bottom, false);
        } else {
            helper.setVisible(R.id.tv_line_bottom, true);
        }


        // The accept time string is parsed to milliseconds by TimeUtils and re-formatted with the
        // shorter display pattern, while tv_time shows the same moment as a span from now.
        helper.setText(R.id.tv_date, simpleDateFormat.format(TimeUtils.string2Millis(item.getAcceptTime())));
        helper.setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(item.getAcceptTime()));
        final AutoLinkTextView tv = helper.getView(R.id.tv_state_desc);
        // Mode and colour are applied again on every bind, including recycled views, ahead of
        // handing the row's station text to setAutoLinkText.
        tv.addAutoLinkMode(AutoLinkMode.MODE_PHONE);
        tv.setPhoneModeColor(ContextCompat.getColor(helper.itemView.getContext(), R.color.colorAccent));
        tv.setAutoLinkText(item.getAcceptStation());
        // Only phone-mode matches react; the matched text goes unchanged into the dialog message
        // and, once confirmed, into callPhone.
        tv.setAutoLinkOnClickListener((autoLinkMode, matchedText) -> {
            if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                new MaterialDialog.Builder(helper.itemView.getContext())
                        .title("拨打电话")
                        .content("是否拨打电话:" + matchedText)
                        .positiveText("是")
                        .negativeText("否")
                        .onPositive((dialog, which) -> callPhone(matchedText))
                        .show();
            }
        });

    }

    /**
     * Asks for the phone permission group at the moment of calling: onGranted dials the number
     * through PhoneUtils.call, while onDenied, for both ordinary and permanent denial, only shows
     * a short toast and places no call.
     */
    private void callPhone(String phone) {
        PermissionUtils.permission("android.permission-group.PHONE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        PhoneUtils.call(phone);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showShort("缺少拨打电话权限，无法拨打电话");
                    }

                })
                .request();
    }
}
