/*
 * Detail screen for one shipment passed in as a serializable extra. It shows the carrier logo and
 * name, the tracking number, the state text, and the tracking events newest first. launchActivity
 * packs the entity under the same key that initData reads.
 */
package com.velmedex.express.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmedex.express.R;
import com.velmedex.express.model.db.ExpressEntity;
import com.velmedex.express.model.entity.Traces;
import com.velmedex.express.ui.adapter.ExpressDetailAdapter;
import com.velmedex.express.ui.base.BaseActivity;
import com.velmedex.express.utils.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.BindView;

/**
 * 运单详情：快递公司、单号、状态与物流轨迹（最新在前）
 */
public class ExpressDetailActivity extends BaseActivity {

    /**
     * Extra key shared by launchActivity and initData.
     */
    private static final String EXTRA_EXPRESS = "express";

    @BindView(R.id.iv_express_logo)
    ImageView mIvExpressLogo;
    @BindView(R.id.tv_express_name)
    TextView mTvExpressName;
    @BindView(R.id.tv_express_num)
    TextView mTvExpressNum;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public static void launchActivity(Context context, ExpressEntity entity) {
        Intent intent = new Intent(context, ExpressDetailActivity.class);
        intent.putExtra(EXTRA_EXPRESS, entity);
        context.startActivity(intent);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_express_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The extra must be present, because it is used here without a null check.
        ExpressEntity entity = (ExpressEntity) getIntent().getSerializableExtra(EXTRA_EXPRESS);
        // Unknown or null carrier codes get the default logo from MyUtils.getShipperLogo.
        mIvExpressLogo.setImageResource(MyUtils.getShipperLogo(entity.getShipperCode()));
        // 搜索结果还没有快递公司名称时显示代码
        mTvExpressName.setText(entity.getShipperName() != null ? entity.getShipperName() : entity.getShipperCode());
        mTvExpressNum.setText(entity.getLogisticCode());
        mTvState.setText(entity.getStateDesc(entity.getState()));
        // 接口按时间先后返回轨迹，详情里最新的在最前
        List<Traces> traces = new ArrayList<>();
        // Null traces leave an empty list, so the adapter always receives a non-null list.
        if (entity.getTraces() != null) {
            traces.addAll(entity.getTraces());
        }
        // Reversing a copy keeps the entity's own list in its order; e.g. events at 09:00, 12:00,
        // 18:00 show as 18:00, 12:00, 09:00.
        Collections.reverse(traces);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ExpressDetailAdapter adapter = new ExpressDetailAdapter();
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setNewData(traces);
    }
}
