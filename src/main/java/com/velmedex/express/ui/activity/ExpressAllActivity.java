/*
 * Screen listing every carrier's phone number from the express_info table, sorted by pinyin, with
 * an A to Z column that scrolls the list to a letter. Tapping a row asks for the phone permission.
 * It dials that carrier's number once the permission is granted and shows a toast when it is
 * denied. The database read runs on the io scheduler, and the sorted list reaches the adapter on
 * the main thread.
 */
package com.velmedex.express.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velmedex.express.R;
import com.velmedex.express.model.db.AppDatabase;
import com.velmedex.express.model.db.ExpressInfo;
import com.velmedex.express.ui.adapter.ExpressAllAdapter;
import com.velmedex.express.ui.base.BaseActivity;

import java.util.Collections;

import butterknife.BindView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 全部快递公司电话，按拼音排序，右侧字母索引
 */
public class ExpressAllActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.letter_index)
    LinearLayout mLetterIndex;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_express_all;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        ExpressAllAdapter adapter = new ExpressAllAdapter(layoutManager);
        // The row is read from the adapter's data at click time, so the position indexes whatever
        // list is shown then.
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            ExpressInfo expressInfo = (ExpressInfo) baseAdapter.getData().get(position);
            PermissionUtils.permission(PermissionConstants.PHONE).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    PhoneUtils.call(expressInfo.getPhone());
                }

                @Override
                public void onDenied() {
                    ToastUtils.showShort("缺少拨打电话权限");
                }
            }).request();
        });
        adapter.bindToRecyclerView(mRecyclerView);
        // Adds 26 letter views with height 0 and weight 1, so they share the column's height
        // equally; each click passes its letter to the adapter's scrollToSection.
        for (char c = 'A'; c <= 'Z'; c++) {
            String letter = String.valueOf(c);
            TextView letterView = new TextView(this);
            letterView.setText(letter);
            letterView.setGravity(Gravity.CENTER);
            letterView.setOnClickListener(v -> adapter.scrollToSection(letter));
            mLetterIndex.addView(letterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        AppDatabase.getInstance(this).getExpressInfoDao().getAll()
                .map(list -> {
                    // Sorting by pinyin groups the rows by first letter, which the letter jump
                    // relies on; every row needs a non-null pinyin for this comparison.
                    Collections.sort(list, (a, b) -> a.getPinyin().compareTo(b.getPinyin()));
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(adapter::setNewData);
    }
}
