/*
 * A shared entry point for the error book operations. Each public method passes its arguments
 * unchanged to the matching CordvaRequest call, with a relaying callback. That callback forwards
 * success and both failure forms to the caller's callback, then writes any failure to the debug
 * log under the Volley tag. Callers therefore see exactly the results the request layer produces.
 */
package com.caldario.epaper.modules.cordva.dao;

import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.i.RequestCallback;

public class CordvaDao
{
    /**
     * Created lazily by getInstance and shared for the life of the process; the class keeps no
     * other state.
     */
    private static CordvaDao instance = null;

    private CordvaDao()
    {
    }

    public static CordvaDao getInstance()
    {
        // Double-checked creation: the unlocked test skips the lock once the instance exists, and
        // the second test inside the lock stops two threads that both saw null from each building
        // one.
        if (instance == null)
        {
            synchronized (CordvaDao.class)
            {
                if (instance == null)
                {
                    instance = new CordvaDao();
                }
            }
        }
        return instance;
    }

    /**
     * The argument order matches CordvaRequest.addErrorBook exactly, because the values are passed
     * on by position.
     */
    public void addErrorBook(String brandId,String doWorkId,String typeId,String packageId,String cId,String moduleId,String versionId,
                             String resourceName,String subjectId, final RequestCallback callBack){
        CordvaRequest.addErrorBook(brandId,doWorkId,typeId,packageId,cId,moduleId,
                versionId,resourceName,subjectId, new RequestCallback()
                {

                    @Override
                    public void success(Object parmObj)
                    {
                        callBack.success(parmObj);
                    }

                    @Override
                    public void failed(Object errorMsg)
                    {
                        // The caller's callback runs first and the log line follows; this form
                        // logs the message text, while the coded form below logs only the number.
                        callBack.failed(errorMsg);
                        CWLog.d("Volley","========="+errorMsg);
                    }

                    @Override
                    public void failed(int errorCode ,Object errorMsg)
                    {
                        callBack.failed(errorCode,errorMsg);
                        CWLog.d("Volley","========="+errorCode);
                    }
                });
    }


    public void delectErrorBook(String brandId,String versionId,  final RequestCallback callBack){
        CordvaRequest.delectErrorBook(brandId,versionId, new RequestCallback()
        {

            @Override
            public void success(Object parmObj)
            {
                callBack.success(parmObj);
            }

            @Override
            public void failed(Object errorMsg)
            {
                callBack.failed(errorMsg);
                CWLog.d("Volley","========="+errorMsg);
            }

            @Override
            public void failed(int errorCode, Object errorMsg)
            {
                callBack.failed(errorCode,errorMsg);
                CWLog.d("Volley","========="+errorCode);
            }
        });
    }

    /**
     * pIndex and psize travel as strings and are sent to the server as given, with no checks here.
     */
    public void selectErrorBook(String brandId,String pIndex,String psize,String subjectId, final RequestCallback callBack){
        CordvaRequest.selectErrorBook(brandId,pIndex,psize,subjectId,new RequestCallback()
                {

                    @Override
                    public void success(Object parmObj)
                    {
                        callBack.success(parmObj);
                    }

                    @Override
                    public void failed(Object errorMsg)
                    {
                        callBack.failed(errorMsg);
                        CWLog.d("Volley","========="+errorMsg);
                    }

                    @Override
                    public void failed(int errorCode ,Object errorMsg)
                    {
                        callBack.failed(errorCode,errorMsg);
                        CWLog.d("Volley","========="+errorCode);
                    }
                });
    }



}
