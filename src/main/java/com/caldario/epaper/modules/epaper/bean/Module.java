/*
 * Pairs a module's info with its list of ModuleContent resources and offers a long and a short
 * text form.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class Module extends BaseBean {

    private ModuleInfo moduleInfo;
    private List<ModuleContent> resourceList;

    public ModuleInfo getModuleInfo() {
        return this.moduleInfo;
    }

    public List<ModuleContent> getResourceList() {
        return this.resourceList;
    }

    public void setModuleInfo(ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    public void setResourceList(List<ModuleContent> resourceList) {
        this.resourceList = resourceList;
    }

    @Override
    public String toString() {
        // Concatenating the list calls toString on each element, so for ModuleContent this prints
        // every resource's parent and version ids; a null list prints as null.
        return "Module{moduleInfo=" + this.moduleInfo + ", resourceList=" + this.resourceList + "}";
    }

    /**
     * Leaves the resource list out, giving a short line even when the module holds many resources.
     */
    public String toStringshot() {
        return "Module{moduleInfo=" + this.moduleInfo + "}";
    }
}
