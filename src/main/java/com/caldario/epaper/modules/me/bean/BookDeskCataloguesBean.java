/*
 * Holds catalogue trees grouped by version. The outer bean keeps a list of CataloguesBean entries,
 * and each entry pairs a versionId string with the top-level CatalogueUnitBean nodes for that
 * version.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class BookDeskCataloguesBean extends BaseBean {

    private List<CataloguesBean> catalogues;

    public List<CataloguesBean> getCatalogues() {
        return catalogues;
    }

    public void setCatalogues(List<CataloguesBean> catalogues) {
        this.catalogues = catalogues;
    }

    /**
     * Static nested class, so entries can be built without an outer instance. Its data list holds
     * only root units, and the rest of each tree hangs off their children.
     */
    public static class CataloguesBean extends BaseBean {

        private String versionId;
        private List<CatalogueUnitBean> data;

        public String getVersionId() {
            return versionId;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        public List<CatalogueUnitBean> getData() {
            return data;
        }

        public void setData(List<CatalogueUnitBean> data) {
            this.data = data;
        }

    }
}
