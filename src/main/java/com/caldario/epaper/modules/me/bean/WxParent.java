/*
 * Holds one record that names a source uid and a target uid, along with a category, a relation
 * type, two status codes and free-form detail text. Every field is set and read through a plain
 * accessor with no checks.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class WxParent extends BaseBean
{
    private int category;
    /**
     * detailData is stored as an opaque string. Nothing here parses or checks it.
     */
    private String detailData;
    private int id;
    private String openid;
    private int relType;
    private int sourceUid;
    /**
     * stateId and status are separate ints and are not tied together here, so setting one leaves
     * the other as it was.
     */
    private int stateId;
    private int status;
    private int targetUid;

    public int getCategory()
    {
        return category;
    }

    public String getDetailData()
    {
        return detailData;
    }

    public int getId()
    {
        return id;
    }

    public String getOpenid()
    {
        return openid;
    }

    public int getRelType()
    {
        return relType;
    }

    public int getSourceUid()
    {
        return sourceUid;
    }

    public int getStateId()
    {
        return stateId;
    }

    public int getStatus()
    {
        return status;
    }

    public int getTargetUid()
    {
        return targetUid;
    }

    public void setCategory(int category)
    {
        this.category = category;
    }

    public void setDetailData(String detailData)
    {
        this.detailData = detailData;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setOpenid(String openid)
    {
        this.openid = openid;
    }

    public void setRelType(int relType)
    {
        this.relType = relType;
    }

    public void setSourceUid(int sourceUid)
    {
        this.sourceUid = sourceUid;
    }

    public void setStateId(int stateId)
    {
        this.stateId = stateId;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setTargetUid(int targetUid)
    {
        this.targetUid = targetUid;
    }
}
