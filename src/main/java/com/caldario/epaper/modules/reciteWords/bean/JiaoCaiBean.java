/*
 * Holds one version name with its JiaoCaiDetailBean children and a selection flag; it is the
 * middle level under SelectVocabularyBean. The only constructor takes the name, so there is no
 * no-argument one. children stays null until setChildren is called, and isSelected starts false.
 */
package com.caldario.epaper.modules.reciteWords.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class JiaoCaiBean  extends BaseBean {

    private String versionName;
    private boolean isSelected = false;
    private List<JiaoCaiDetailBean> children;

    public JiaoCaiBean(String versionName) {
        this.versionName = versionName;
    }

    public List<JiaoCaiDetailBean> getChildren() {
        return children;
    }

    public void setChildren(List<JiaoCaiDetailBean> children) {
        this.children = children;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
