package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * Node of a catalogue tree. Each unit carries a name, unitid, level, display order and a selected
 * flag, and children holds nested units of the same type, so the tree can be any depth.
 */
public class CatalogueUnitBean extends BaseBean {

    /**
     * Stays null until set, so code that walks the tree must handle null as well as an empty list
     * at leaves.
     */
    private List<CatalogueUnitBean> children;
    /**
     * The field is named isSelected, but its accessors are isSelected() and setSelected(boolean).
     */
    private boolean isSelected;
    private int level;
    private String name;
    private String unitid;
    /**
     * Plain int, and no sorting by it happens in this class.
     */
    private int display_order;

    public List<CatalogueUnitBean> getChildren() {
        return children;
    }

    public void setChildren(List<CatalogueUnitBean> children) {
        this.children = children;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitid() {
        return unitid;
    }

    public void setUnitid(String unitid) {
        this.unitid = unitid;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }
}
