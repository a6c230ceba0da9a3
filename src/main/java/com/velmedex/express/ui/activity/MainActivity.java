/*
 * Runs the home screen of a parcel-tracking app: a collapsing header with a waybill search box, a
 * tab strip over a sectioned list of saved waybills, and a drawer of carrier hotlines. On start,
 * initData wires the views, then updateData re-queries every stored waybill not in state "3"
 * against the remote tracking endpoint, with updateCount as a shared countdown so getDataList
 * reloads the list only after the last refresh settles. A typed or scanned number goes through
 * searchOrder to find the carrier, then getTraces fetches the trace, opens the detail screen and
 * stores the result. getDataList regroups rows by state through covertExpressList, which also
 * rebuilds the dataMap and mTabEntities that the tab strip reads. initDb seeds the carrier name
 * and hotline tables once, guarded by a preference flag.
 */
package com.velmedex.express.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONReader;
import com.velmedex.express.R;
import com.velmedex.express.model.db.AppDatabase;
import com.velmedex.express.model.db.ExpressCodeName;
import com.velmedex.express.model.db.ExpressCodeNameDao;
import com.velmedex.express.model.db.ExpressDao;
import com.velmedex.express.model.db.ExpressEntity;
import com.velmedex.express.model.db.ExpressInfo;
import com.velmedex.express.model.db.ExpressInfoDao;
import com.velmedex.express.model.entity.Shippers;
import com.velmedex.express.model.entity.TabEntity;
import com.velmedex.express.model.remote.JsonCallback;
import com.velmedex.express.ui.adapter.ExpressMenuAdapter;
import com.velmedex.express.ui.adapter.SectionMultipleItemAdapter;
import com.velmedex.express.ui.adapter.decoration.SectionExpressDecoration;
import com.velmedex.express.ui.base.BaseActivity;
import com.velmedex.express.utils.ALog;
import com.velmedex.express.utils.MyUtils;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.promeg.pinyinhelper.Pinyin;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.simple.eventbus.Subscriber;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

    /**
     * Holds one list of waybills per state string, rebuilt on every reload by covertExpressList;
     * only the keys ISSUE, TRANSIT, TOOK and SIGNED are ever read back.
     */
    private Map<String, List<ExpressEntity>> dataMap = new HashMap<>(16);
    /**
     * 在途
     */
    private static final String TRANSIT = "2";
    /**
     * 揽件
     */
    private static final String TOOK = "1";
    /**
     * 签收
     */
    private static final String SIGNED = "3";
    /**
     * 问题件
     */
    private static final String ISSUE = "4";
    /**
     * Tab titles and their state keys, cleared and refilled by covertExpressList in ISSUE,
     * TRANSIT, TOOK, SIGNED order, so a tab position maps to a state only until the next reload.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private SectionMultipleItemAdapter mSectionMultipleItemAdapter;
    private SectionExpressDecoration sectionExpressDecoration;
    /**
     * Index of the tab whose title is currently enlarged; the tab listener shrinks it before
     * enlarging the new one, and getDataList resets it to 0 when a reload leaves fewer tabs than
     * this index.
     */
    private int oldPosition;
    /**
     * Countdown of background refreshes still pending: set to the stored row count in updateData
     * and decremented once per waybill, either there for signed ones or in refreshDone for the
     * rest.
     */
    private int updateCount;
    @BindView(R.id.toolBarTitle)
    TextView toolBarTitle;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsingToolBar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.card_view)
    CardView mCardView;
    @BindView(R.id.tab_layout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.menu_recyclerView)
    RecyclerView mMenuRecyclerView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.bottom_sheet)
    View mBottomSheet;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_line)
    TextView mTvLine;
    @BindView(R.id.et_express_num)
    EditText mEtExpressNum;
    @BindView(R.id.btn_search)
    Button mBtnSearch;
    /**
     * Hotline number picked from the drawer list, kept here until the bottom sheet's call button
     * dials it.
     */
    String phoneNum;
    @BindView(R.id.menu_tv_call)
    TextView mMenuTvCall;
    @BindView(R.id.menu_tv_jd_sync)
    TextView mMenuTvJdSync;
    @BindView(R.id.menu_tv_tao_sync)
    TextView mMenuTvTaoSync;


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Makes the status bar translucent so the collapsing header shows through behind it.
        BarUtils.setStatusBarAlpha(this, 0x64);
        Toolbar toolbar = findViewById(R.id.titleBar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationIcon(R.drawable.ic_navigation);
            toolbar.setTitle("");
        }
        String title = AppUtils.getAppName();
        collapsingToolbarLayout.setTitle(title);
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.transparent));
        mTvVersion.setText(String.format("v%s", AppUtils.getAppVersionName()));
        // Binds the drawer to the toolbar's navigation icon so tapping it opens and closes the
        // drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string
                .navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Fades and shrinks the search card as the header collapses. The ratio is the scrolled
        // distance over the full scroll range, e.g. an offset of -150 on a range of 300 gives 0.5,
        // so the card is drawn at half opacity and half size.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> {
            int scrollRange = appBarLayout.getTotalScrollRange();
            float alpha = Math.abs(verticalOffset) / (float) scrollRange;
            mCardView.setAlpha(1 - alpha);
            mCardView.setScaleX(1 - alpha);
            mCardView.setScaleY(1 - alpha);
            // Only at full collapse is the large collapsing title turned off and the plain toolbar
            // title shown, so the app name never appears twice.
            if (alpha == 1.0f) {
                collapsingToolbarLayout.setTitleEnabled(false);
                toolBarTitle.setText(title);
                toolbar.setTitle("");
            } else {
                collapsingToolbarLayout.setTitleEnabled(true);
                toolBarTitle.setText("");
            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Resets the previously selected tab's title to normal size and weight before
                // highlighting the new one; reselecting the same tab skips the reset.
                if (position != oldPosition && oldPosition > -1) {
                    TextView oldTextView = mTabLayout.getTitleView(oldPosition);
                    oldTextView.setTextSize(12);
                    oldTextView.setTypeface(Typeface.DEFAULT);
                }
                TextView newTextView = mTabLayout.getTitleView(position);
                newTextView.setTextSize(16);
                newTextView.setTypeface(Typeface.DEFAULT_BOLD);

                oldPosition = position;
                // Scrolls the list to the section whose state matches the tapped tab, using the
                // state stored in the tab entity rather than the tab index.
                mSectionMultipleItemAdapter.scrollToSection(((TabEntity) mTabEntities.get(position)).getState());
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mEtExpressNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The search button is enabled only while the field holds at least one character.
                mBtnSearch.setEnabled(charSequence.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The adapter must exist before updateData and getDataList run, because their callbacks
        // hand it data.
        initRecyclerView();
        initMenu();
        updateData();
        initDb();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        mSectionMultipleItemAdapter = new SectionMultipleItemAdapter();
        mSectionMultipleItemAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(),
                false));
        // Two child views are handled: the row body opens the detail screen and the delete view
        // removes the waybill; other child clicks are ignored.
        mSectionMultipleItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ExpressEntity entity = (ExpressEntity) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.view_content:
                    ExpressDetailActivity.launchActivity(MainActivity.this, entity);
                    break;
                case R.id.tv_delete:
                    delete(entity);
                    break;
                default:
                    break;
            }
        });
        // Attaching the adapter to the RecyclerView lets it show the empty view set above when no
        // data is present.
        mSectionMultipleItemAdapter.bindToRecyclerView(mRecyclerView);
    }

    /**
     * 初始化收藏的物流快递信息
     */
    private void initMenu() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mMenuRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        ExpressMenuAdapter expressMenuAdapter = new ExpressMenuAdapter(layoutManager);
        // Tapping a carrier first asks for the phone permission; only when granted is its number
        // stored and the call sheet shown, otherwise a toast explains the refusal.
        expressMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExpressInfo expressInfo = (ExpressInfo) adapter.getData().get(position);
            PermissionUtils.permission(PermissionConstants.PHONE).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    phoneNum = expressInfo.getPhone();
                    mMenuTvCall.setText(String.format("呼叫 %s", phoneNum));
                    mBottomSheet.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDenied() {
                    ToastUtils.showShort("缺少拨打电话权限");
                }
            }).request();
        });
        expressMenuAdapter.bindToRecyclerView(mMenuRecyclerView);
        expressMenuAdapter.setNewData(getData());
    }

    /**
     * 常用快递公司及其客服电话
     *
     * @return 快递信息集合
     */
    private List<ExpressInfo> getData() {
        // Fixed list of carriers shown in the drawer, each with a logo looked up by carrier code,
        // a display name, a hotline and a common-use tag.
        List<ExpressInfo> expressInfos = new ArrayList<>();
        expressInfos.add(new ExpressInfo(MyUtils.getShipperLogo("STO"), "申通速递", "95543", "常用"));
        expressInfos.add(new ExpressInfo(MyUtils.getShipperLogo("SF"), "顺丰速运", "95338", "常用"));
        expressInfos.add(new ExpressInfo(MyUtils.getShipperLogo("YD"), "韵达速递", "95546", "常用"));
        expressInfos.add(new ExpressInfo(MyUtils.getShipperLogo("YTO"), "圆通速递", "95554", "常用"));
        expressInfos.add(new ExpressInfo(MyUtils.getShipperLogo("ZTO"), "中通速递", "95311", "常用"));
        expressInfos.add(new ExpressInfo(MyUtils.getShipperLogo("EMS"), "EMS快递", "11183", "常用"));
        expressInfos.add(new ExpressInfo(MyUtils.getShipperLogo("HHTT"), "天天快递", "4001-888-888", "常用"));
        expressInfos.add(new ExpressInfo(MyUtils.getShipperLogo("ZJS"), "宅急送", "400-6789-000", "常用"));
        expressInfos.add(new ExpressInfo(MyUtils.getShipperLogo("DBL"), "德邦物流", "95353", "常用"));
        expressInfos.add(new ExpressInfo(MyUtils.getShipperLogo("HTKY"), "百世快递", "95320", "常用"));
        expressInfos.add(new ExpressInfo(MyUtils.getShipperLogo("YZPY"), "邮政包裹信件", "11183", "常用"));
        return expressInfos;
    }

    /**
     * 应用启动后更新快递数据
     * <p>
     * 跳过状态为3的快递
     * 循环请求数据
     * 请求完成后隐藏dialog再显示出listView & tabLayout
     */
    private void updateData() {
        // With no database file yet there is nothing to refresh, so the method returns without
        // loading the list at all.
        final File dataFile = this.getDatabasePath("express.db");
        if (!dataFile.exists()) {
            return;
        }
        AppDatabase.getInstance(this).getExpressDao().getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .as(bindLifecycle())
                .subscribe(list -> {
                    // An empty table needs no refresh countdown, so the loading indicator is
                    // hidden right away and the list is left as it is.
                    if (list == null || list.isEmpty()) {
                        hideLoading();
                        return;
                    }
                    // Each waybill in state "3" is skipped and counted off here. Every other
                    // waybill is counted off in refreshDone once its refresh is written or writes
                    // nothing, so the last one to finish triggers getDataList.
                    updateCount = list.size();
                    for (ExpressEntity entity : list) {
                        if (TextUtils.equals(entity.getState(), SIGNED)) {
                            updateCount--;
                            if (updateCount == 0) {
                                hideLoading();
                                getDataList();
                            }
                        } else {
                            // Non-signed waybills are re-fetched in update mode, which writes
                            // results through dataBaseUpdate and reports back through refreshDone.
                            getTraces(entity.getShipperCode(), entity.getLogisticCode(), true);
                        }
                    }
                });
    }

    /**
     * 从数据库里获取物流列表
     * 根据物流状态进行排序
     * 设置RecyclerView内容
     * 设置分区头
     */
    private void getDataList() {
        // Reads all waybills off the main thread, regroups them on the main thread, then swaps in
        // a new section decoration and adapter data in one step.
        AppDatabase.getInstance(this).getExpressDao().getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::covertExpressList)
                .doOnSubscribe(disposable -> showLoading("获取数据中，请稍后"))
                .doFinally(this::hideLoading)
                .as(bindLifecycle())
                .subscribe(expressList -> {
                    // With no waybills the tab strip is hidden and the divider line is made
                    // transparent.
                    if (expressList.isEmpty()) {
                        mTabLayout.setVisibility(View.GONE);
                        mTvLine.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                    } else {
                        mTabLayout.setVisibility(View.VISIBLE);
                        mTvLine.setBackgroundColor(ContextCompat.getColor(this, R.color.line));
                    }

                    // Tabs are rebuilt from mTabEntities that covertExpressList just filled, and
                    // the remembered tab is highlighted again.
                    if (!mTabEntities.isEmpty()) {
                        mTabLayout.setTabData(mTabEntities);
                        if (oldPosition >= mTabEntities.size()) {
                            oldPosition = 0;
                        }
                        TextView oldTextView = mTabLayout.getTitleView(oldPosition);
                        oldTextView.setTextSize(18);
                        oldTextView.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    // The old decoration holds the previous list, so it is removed before a new
                    // one is built; otherwise headers would stack.
                    if (sectionExpressDecoration != null) {
                        mRecyclerView.removeItemDecoration(sectionExpressDecoration);
                    }
                    sectionExpressDecoration = new SectionExpressDecoration(expressList);
                    mRecyclerView.addItemDecoration(sectionExpressDecoration, 0);
                    mSectionMultipleItemAdapter.setNewData(expressList);
                });

    }


    /**
     * 根据物流状态进行分类
     * header = 字段
     * text = list.size()
     *
     * @param list List<ExpressEntity></>
     * @return List<ExpressEntity></>
     */
    private List<ExpressEntity> covertExpressList(List<ExpressEntity> list) {
        // The comparator returns 1 when two waybills carry different states and 0 when they match,
        // so each resulting sub-list shares one state.
        List<List<ExpressEntity>> lists = ExpressEntity.divider(list, (newItem, oldItem) -> !TextUtils.equals(newItem.getState(), oldItem
                .getState()) ? 1 : 0);
        // dataMap is cleared first so a state that no longer has any waybill drops out of both
        // sections and tabs.
        dataMap.clear();
        for (int i = 0; i < lists.size(); i++) {
            // The state key is read from the first element before the sub-list is reversed in
            // place; the reversed list is what is stored in the map.
            ExpressEntity e = lists.get(i).get(0);
            List<ExpressEntity> tempList = lists.get(i);
            Collections.reverse(tempList);
            dataMap.put(e.getState(), lists.get(i));
        }
        ArrayList<ExpressEntity> entityList = new ArrayList<>();
        mTabEntities.clear();
        // The fixed order ISSUE, TRANSIT, TOOK, SIGNED sets both the section order and the tab order.
        // Each tab title is the label followed by the group size, so three waybills in transit
        // give the in_transit label plus "3".
        if (dataMap.get(ISSUE) != null) {
            entityList.addAll(dataMap.get(ISSUE));
            mTabEntities.add(new TabEntity(getString(R.string.issue) + dataMap.get(ISSUE).size(), ISSUE));
        }
        if (dataMap.get(TRANSIT) != null) {
            entityList.addAll(dataMap.get(TRANSIT));
            mTabEntities.add(new TabEntity(getString(R.string.in_transit) + dataMap.get(TRANSIT).size(), TRANSIT));
        }
        if (dataMap.get(TOOK) != null) {
            entityList.addAll(dataMap.get(TOOK));
            mTabEntities.add(new TabEntity(getString(R.string.already_took_a) + dataMap.get(TOOK).size(), TOOK));
        }
        if (dataMap.get(SIGNED) != null) {
            entityList.addAll(dataMap.get(SIGNED));
            mTabEntities.add(new TabEntity(getString(R.string.a_tao) + dataMap.get(SIGNED).size(), SIGNED));
        }
        return entityList;
    }

    /**
     * 从数据库删除当前项
     *
     * @param entity 运单实体类
     */
    private void delete(ExpressEntity entity) {
        // Deletes on the io scheduler and reloads the list on the main thread once the delete
        // completes.
        Completable.fromAction(() -> AppDatabase.getInstance(MainActivity.this).getExpressDao().delete(entity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(this::getDataList);
    }

    /**
     * 首页添加单号后，首先根据单号查询出运单的物流公司代码
     *
     * @param expressNum 运单编号
     */
    private void searchOrder(String expressNum) {
        // The 2002 request sends only the waybill number and returns candidate carriers; the first
        // candidate is used to fetch the trace.
        OkGo.<Shippers>post("http://api.kdniao.com/Ebusiness/EbusinessOrderHandle.aspx")
                .params("LogisticCode", expressNum)
                .params("RequestType", "2002")
                .execute(new JsonCallback<Shippers>(this, true) {
                    @Override
                    public void onSuccess(Response<Shippers> response) {
                        Shippers shippers = response.body();
                        // A failed lookup shows the server's reason; a successful one with no
                        // carriers shows a not-found toast.
                        if (shippers.isSuccess()) {
                            List<Shippers.ShippersBean> list = shippers.getShippers();
                            if (list != null && !list.isEmpty()) {
                                getTraces(list.get(0).getShipperCode(), shippers.getLogisticCode(), false);
                            } else {
                                ToastUtils.showLong("无法查询到当前单号信息");
                            }
                        } else {
                            ToastUtils.showLong(shippers.getReason());
                        }
                    }
                });

    }

    /**
     * 通过物流公司代码与物流编号进行搜索
     *
     * @param shipperCode 物流公司代码
     * @param logisticCode 物流编号
     */
    private void getTraces(String shipperCode, String logisticCode, boolean update) {
        // Fetches the trace for a carrier and waybill number with request type 1002. The update
        // flag separates a background refresh (true) from a user search (false), and is also
        // passed negated to the callback.
        OkGo.<ExpressEntity>post("http://api.kdniao.com/Ebusiness/EbusinessOrderHandle.aspx")
                .params("ShipperCode", shipperCode)
                .params("LogisticCode", logisticCode)
                .params("RequestType", "1002")
                .execute(new JsonCallback<ExpressEntity>(this, !update) {
                    @Override
                    public void onSuccess(Response<ExpressEntity> response) {
                        ExpressEntity expressEntity = response.body();
                        if (expressEntity.isSuccess()) {
                            // Only a user search opens the detail screen, and it does so before
                            // the result is saved.
                            if (!update) {
                                ExpressDetailActivity.launchActivity(MainActivity.this, expressEntity);
                            }
                            // A response with state "0" is never stored; in refresh mode it still
                            // counts off the countdown so the list reload is not held up.
                            if (!TextUtils.equals(expressEntity.getState(), "0")) {
                                if (update) {
                                    dataBaseUpdate(expressEntity);
                                } else {
                                    dataBaseSaveOrUpdate(expressEntity);
                                }
                            } else if (update) {
                                refreshDone();
                            }
                        } else if (update) {
                            refreshDone();
                        }
                        // Any reason text from the server is shown, even when the call succeeded.
                        if (!TextUtils.isEmpty(expressEntity.getReason())) {
                            ToastUtils.showShort(expressEntity.getReason());
                        }
                    }

                    @Override
                    public void onError(Response<ExpressEntity> response) {
                        super.onError(response);
                        // Network errors during a refresh also count off, so one unreachable
                        // waybill cannot stop getDataList from running.
                        if (update) {
                            refreshDone();
                        }
                    }
                });
    }

    /**
     * Counts off one background refresh; the last one to finish loads the list.
     */
    private void refreshDone() {
        // Example: three stored waybills with one signed start the count at 3, updateData takes it
        // to 2, and the second of the two refreshes to finish brings it to 0 and reloads the list.
        updateCount--;
        if (updateCount == 0) {
            getDataList();
        }
    }

    /**
     * 更新本地数据库物流信息
     * <p>
     * 因为可能需要更新的物流数据有多条
     * 所以需要把数据都查询出来
     * 更新状态，物流轨迹后，listView刷新数据
     *
     * @param expressEntity 运单实体类
     */
    private void dataBaseUpdate(final ExpressEntity expressEntity) {
        // All stored rows with this waybill number get the new state and traces in one batch
        // update; the returned row count is not used except to trigger refreshDone.
        final ExpressDao expressDao = AppDatabase.getInstance(this).getExpressDao();
        expressDao.getWhere(expressEntity.getLogisticCode())
                .map(list -> {
                    int num = 0;
                    if (list != null && !list.isEmpty()) {
                        for (ExpressEntity entity : list) {
                            entity.setState(expressEntity.getState());
                            entity.setTraces(expressEntity.getTraces());
                        }
                        num = expressDao.update(list);
                    }
                    return num;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideLoading)
                .as(bindLifecycle())
                .subscribe(integer -> refreshDone());
    }

    /**
     * 首页搜索运单后，刷新表和tab数据
     *
     * @param expressEntity new data
     */
    private void dataBaseSaveOrUpdate(ExpressEntity expressEntity) {
        final AppDatabase appDatabase = AppDatabase.getInstance(this);
        final ExpressCodeNameDao expressCodeNameDao = appDatabase.getExpressCodeNameDao();
        final ExpressDao expressDao = appDatabase.getExpressDao();
        // First fills in the carrier's display name from the code-to-name table, keeping the
        // response's own name when no row matches.
        expressCodeNameDao.getWhere(expressEntity.getShipperCode())
                .map(list -> {
                    if (list != null && !list.isEmpty()) {
                        expressEntity.setShipperName(list.get(0).getExpressName());
                    }
                    return expressEntity;
                })
                .flatMap(expressEntity1 -> expressDao.getWhere(expressEntity1.getLogisticCode()))
                .map(list -> {
                    long rowId;
                    if (list != null && !list.isEmpty()) {
                        expressEntity.setId(list.get(0).getId());
                        rowId = expressDao.update(expressEntity);
                    } else {
                        rowId = expressDao.insert(expressEntity);
                    }
                    return rowId;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading("更新数据中，请稍后"))
                .doFinally(this::hideLoading)
                .as(bindLifecycle())
                .subscribe(rowId -> getDataList());
    }


    /**
     * Receives the decoded code from the scan screen through the event bus tag and runs it as a
     * waybill search.
     */
    @Subscriber(tag = "qr_result")
    public void qrResult(String code) {
        searchOrder(code);
    }

    /**
     * Ids bound here without a matching case fall to default and do nothing.
     */
    @OnClick({R.id.iv_scan, R.id.btn_search, R.id.ll_search, R.id.tv_card_title, R.id.menu_iv_back, R.id.menu_tv_tao_sync,
            R.id.menu_tv_jd_sync, R.id.menu_view_header, R.id.menu_view_search_express_num, R.id.menu_tv_call, R.id.menu_tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                // The scan screen is opened only once the camera permission is granted; a refusal
                // shows a toast.
                PermissionUtils.permission(PermissionConstants.CAMERA).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        startActivity(new Intent(MainActivity.this, QrActivity.class));
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showShort("扫描二维码需要打开相机和散光灯的权限");
                    }
                }).request();
                break;
            case R.id.menu_iv_back:
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.menu_view_search_express_num:
                drawer.closeDrawer(GravityCompat.START);
                launchActivity(ExpressAllActivity.class);
                break;
            case R.id.btn_search:
                // The field is cleared before the check, so an empty or all-space entry is also
                // wiped before the toast.
                String expressNum = mEtExpressNum.getText().toString().trim();
                mEtExpressNum.setText("");
                if (TextUtils.isEmpty(expressNum)) {
                    ToastUtils.showShort("查询内容不可为空");
                } else {
                    searchOrder(expressNum);
                }
                KeyboardUtils.hideSoftInput(view);
                break;
            case R.id.menu_tv_call:
                // Dials the number stored by the drawer list's permission callback, then hides the
                // sheet.
                PhoneUtils.call(phoneNum);
                mBottomSheet.setVisibility(View.GONE);
                break;
            case R.id.menu_tv_cancel:
                mBottomSheet.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows the hint.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer; otherwise two presses within 2000 ms end the process,
        // e.g. presses 1500 ms apart exit while presses 2500 ms apart only show the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 如果 Drawer layout 是打开的，则关闭它。
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    ToastUtils.showShort("再按一次退出");
                    firstTime = secondTime;
                } else {//完全退出应用
                    try {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Returning true consumes every back press, so the default back handling never runs
            // here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 首次进入APP初始化数据库
     */
    private void initDb() {
        // The flag is set only after the hotline JSON import finishes, so until then both imports
        // run again on each start.
        boolean initDataBase = SPUtils.getInstance().getBoolean("initDataBase", false);
        if (initDataBase) {
            return;
        }
        // This import runs on its own scheduler chain, independent of the JSON import below, and
        // its completion does not affect the flag.
        Completable.fromAction(() -> {
            // Reads the first sheet of the bundled spreadsheet, taking the name from column 2 and
            // the code from column 3 of each row, and skips rows with an empty name.
            try (InputStream is = getAssets().open("code2name.xls")) {
                Workbook rwb = Workbook.getWorkbook(is);
                Sheet sheet = rwb.getSheet(0);
                int rowNum = sheet.getRows();

                final ExpressCodeNameDao expressCodeNameDao = AppDatabase.getInstance(this).getExpressCodeNameDao();
                // 跳过表头，从第3行开始读取
                for (int j = 2; j < rowNum; j++) {
                    Cell cell_2 = sheet.getCell(2, j);
                    Cell cell_3 = sheet.getCell(3, j);
                    String expressName = cell_2.getContents();
                    String expressCode = cell_3.getContents();
                    if (!TextUtils.isEmpty(expressName)) {
                        ExpressCodeName expressCodeName = new ExpressCodeName();
                        expressCodeName.setExpressCode(expressCode);
                        expressCodeName.setExpressName(expressName);
                        expressCodeNameDao.insert(expressCodeName);
                    }
                }
                rwb.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (jxl.read.biff.BiffException e) {
                e.printStackTrace();
            }
        })
                .subscribeOn(Schedulers.io())
                .as(bindLifecycle())
                .subscribe(() -> ALog.i("读取xls完成"));

        Completable.fromAction(() -> {
            // Streams the bundled JSON array one object at a time instead of loading the whole
            // file.
            InputStreamReader inputStream = new InputStreamReader(getAssets().open("express_info.json"), "UTF-8");
            JSONReader jsonReader = new JSONReader(inputStream);
            final ExpressInfoDao expressInfoDao = AppDatabase.getInstance(this).getExpressInfoDao();
            jsonReader.startArray();
            while (jsonReader.hasNext()) {
                ExpressInfo expressInfo = jsonReader.readObject(ExpressInfo.class);
                // Only entries with a phone number are stored, each with a pinyin form of its
                // title joined with no separator.
                if (!TextUtils.isEmpty(expressInfo.getPhone())) {
                    expressInfo.setPinyin(Pinyin.toPinyin(expressInfo.getTitle(), ""));
                    long id = expressInfoDao.insert(expressInfo);
                    ALog.i(id);
                }
            }
            jsonReader.endArray();
            jsonReader.close();
            inputStream.close();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading("数据初始化，请稍后"))
                .doFinally(this::hideLoading)
                .as(bindLifecycle())
                .subscribe(() -> {
                    ALog.i("json插入完成");
                    // Marks seeding done so later launches skip both imports.
                    SPUtils.getInstance().put("initDataBase", true);
                });
    }
}
