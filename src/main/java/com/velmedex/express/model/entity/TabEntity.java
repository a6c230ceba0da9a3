/*
 * Tab model for the home screen's status tabs: the title is shown as given and the state is kept
 * for the caller to read back. Both icon methods return 0, so the tabs carry no icons.
 */
package com.velmedex.express.model.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 首页物流状态tab，标题带数量，state为物流状态
 */
public class TabEntity implements CustomTabEntity {

    private String title;
    private String state;

    public TabEntity(String title, String state) {
        this.title = title;
        this.state = state;
    }

    public String getState() {
        return state;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
