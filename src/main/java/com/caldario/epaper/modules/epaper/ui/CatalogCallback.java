/*
 * Receives the result of reading the cached catalogue for the activity's book and feeds it into
 * the activity. A cached CatelogBean replaces the activity's catalogue, its download records are
 * loaded from storage or built fresh, and the view is refreshed. After every outcome, including a
 * failed cache read, the callback calls requestCatalog so the network copy follows.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.util.Log;

import com.caldario.epaper.modules.epaper.bean.CatelogBean;
import com.caldario.epaper.util.download.DownLoadManager;
import com.caldario.mobilelib.i.BaseCallback;

class CatalogCallback extends BaseCallback {
    final TeaCatalogActivity owner;

    CatalogCallback(TeaCatalogActivity activity) {
        this.owner = activity;
    }

    @Override
    public void failed(int reqtype, Object error) {
        // With nothing cached to show, the loading view covers the screen until requestCatalog
        // answers.
        this.owner.showLoadingView();
        this.owner.requestCatalog();
    }

    @Override
    public void success(Object obj) {
        try {
            if (obj != null && (obj instanceof CatelogBean)) {
                owner.catalogBean = ((CatelogBean) obj);

                if (owner.catalogBean != null) {
                    owner.catalogues.clear();
                    owner.catalogues = owner.catalogBean
                            .getCatalogues();
                    owner.downLoadInfos = DownLoadManager.getDownLoadInfos(owner.bookId, 0);
                    if (owner.downLoadInfos.size() == 0 || owner.downLoadInfos == null) {

                        Log.d("DownLoadInfos", "####mDownLoadInfos.size() == 0 || mDownLoadInfos == null#########");
                        // With no stored records, buildDownLoadInfos has nothing to match against,
                        // so every type-0 entry gets a new record with status 0.
                        owner.downLoadInfos = owner.buildDownLoadInfos(owner.catalogues);
                    } else {
                        Log.d("DownLoadInfos", "####mDownLoadInfos.size()#########" + owner.downLoadInfos.size());
                    }
                    owner.refreshUi();
                }
            }
        } catch (Exception e) {
            Log.e("CatalogCallback", "Failed to handle cached catalogue", e);
        }
        owner.requestCatalog();
    }

    @Override
    public void failed(Object error) {
        owner.showLoadingView();
        owner.requestCatalog();

    }
}
