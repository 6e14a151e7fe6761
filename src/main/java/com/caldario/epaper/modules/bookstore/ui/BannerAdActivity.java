/*
 * Opens a banner link in the HTML page activity. preCreate reads a BannerBean from the intent
 * extra INTENT_FLAG_OBJ, and loadData loads its linkAddress.
 */
package com.caldario.epaper.modules.bookstore.ui;

import com.caldario.epaper.modules.bookstore.bean.BannerBean;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.libs.utils.CWLog;

public class BannerAdActivity extends BaseHtmlActicity {

	private BannerBean bannerBean;

	@Override
	protected void loadData() {
		super.loadData();
		// When the extra was absent, bannerBean is null and no URL is loaded.
		if (bannerBean != null) {
			setStartURL(bannerBean.getLinkAddress());
			loadUrl(startURL.toString());
		}

	}

	@Override
	protected void preCreate() {
		super.preCreate();

		CWLog.i(" BannerAdActivity:", "run");
		bannerBean = (BannerBean) getIntent().getSerializableExtra(
				"INTENT_FLAG_OBJ");
		if (bannerBean != null) {
			CWLog.d(" precreate_getLinkAddress###", bannerBean.getLinkAddress());
		}
	}

}
