/*
 * Loads the URL passed in the "INTENT_FLAG_URL" extra into the inherited web view: preCreate reads
 * it, and loadData sets it as the start URL, logs it and loads it.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.libs.utils.CWLog;

/***
 * 我的资源内部链接
 */
public class ResourceCenterInnerH5Activity extends BaseHtmlActicity {
    private String url;

    @Override
    protected void preCreate() {
        super.preCreate();
        url = getIntent().getStringExtra("INTENT_FLAG_URL");
    }

    @Override
    protected void loadData() {
        super.loadData();
        setStartURL(url);
        CWLog.i("我的资源内部url:", url);
        loadUrl(url.toString());
    }
}
