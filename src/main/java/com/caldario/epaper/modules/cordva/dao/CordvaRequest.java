/*
 * Builds and queues the HTTP calls behind the error book, work detail and video features. Each
 * static method fills a string map with its parameters plus REQUEST_ACTION, the endpoint constant
 * from CordvaAction, and REQUEST_MODULES, that class's name. It then wraps the map in a
 * DefaultHttpRequest with an error listener and a response callback and adds it to the shared
 * RequestManager. Methods return at once, and the outcome reaches the caller only through the
 * RequestCallback. Every method applies the same result rule and differs only in its parameters
 * and the response class it asks for.
 */
package com.caldario.epaper.modules.cordva.dao;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.epaper.modules.cordva.bean.AddErrbookResponce;
import com.caldario.epaper.modules.cordva.bean.ErrorBook;
import com.caldario.epaper.modules.cordva.bean.VideoPlayInfo;
import com.caldario.epaper.modules.msg.bean.WorkDetail;
import com.caldario.epaper.util.DefaultHttpRequest;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.RequestManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CordvaRequest
{

    /**
     * Only resourceName is URL-encoded before it goes into the map; every other value is stored as
     * received.
     */
    public static void addErrorBook(String brandId, String doWorkId,String typeId,String packageId,String cId,
                                    String moduleId,String versionId,String resourceName,String subjectId, final RequestCallback callBack)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("brandId", brandId);
        map.put("doWorkId", doWorkId);
        map.put("typeId", typeId);
        map.put("packageId", packageId);
        map.put("cId", cId);
        map.put("moduleId", moduleId);
        map.put("versionId", versionId);
        map.put("resourceName", URLEncoder.encode(resourceName));
        map.put("subjectId", subjectId);
        map.put("REQUEST_ACTION", CordvaAction.ADD_BOOK_ERROR);
        map.put("REQUEST_MODULES", CordvaAction.class.getName());
        // Transport-level errors arrive here and are passed on as the raw VolleyError through the
        // single-argument failed form.
        BaseRequest brr = new DefaultHttpRequest(map, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.failed(error);
            }
        }, new BaseRequest.ResponseCallback()
        {

            @Override
            public void success(Object data, int dataCode, int code, String msg)
            {
                // A reply counts as success only when both dataCode and code are 0. Otherwise the
                // caller gets code, not dataCode: dataCode 0 with code 3 reports 3, and dataCode 5
                // with code 0 reports 0.
                if (dataCode == 0 && code == 0)
                {
                    callBack.success(data);
                }
                else
                {
                    callBack.failed(code, msg);
                }
            }

            @Override
            public void error(int dataCode, String msg)
            {
                // The error path reports dataCode instead, so the number a caller sees depends on
                // which listener fired.
                callBack.failed(dataCode, msg);
            }
        });
        // Response settings are applied before the request is queued; the class given to
        // setResponseClazz names the type the success data is meant to take for this endpoint.
        brr.setResponseDataType(2);
        brr.setResponseClazz(AddErrbookResponce.class);
        // Queuing is the last step; the request is not handed on before this call.
        RequestManager.getInstance().addRequest(brr);
    }

    /**
     * Deletion sends only brandId and versionId and asks for a Boolean response rather than a
     * bean.
     */
    public static void delectErrorBook(String brandId,String versionId, final RequestCallback callBack)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("brandId", brandId);
        map.put("versionId", versionId);
        map.put("REQUEST_ACTION", CordvaAction.DELETE_ERROR_BOOK);
        map.put("REQUEST_MODULES", CordvaAction.class.getName());
        BaseRequest brr = new DefaultHttpRequest(map, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.failed(error);
            }
        }, new BaseRequest.ResponseCallback()
        {

            @Override
            public void success(Object data, int dataCode, int code, String msg)
            {
                if (dataCode == 0 && code == 0)
                {
                    callBack.success(data);
                }
                else
                {
                    callBack.failed(code, msg);
                }
            }

            @Override
            public void error(int dataCode, String msg)
            {
                callBack.failed(dataCode, msg);
            }
        });
        brr.setResponseDataType(2);
        brr.setResponseClazz(Boolean.class);
        RequestManager.getInstance().addRequest(brr);
    }

    /**
     * Looks up one work report by workId on the GET_USER_WORKDETAIL endpoint and asks for a
     * WorkDetail back; result handling matches addErrorBook.
     */
    public static void getUserWorkDetail(String workId, final RequestCallback callBack)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("workId", workId);
        map.put("REQUEST_ACTION", CordvaAction.GET_USER_WORKDETAIL);
        map.put("REQUEST_MODULES", CordvaAction.class.getName());
        BaseRequest brr = new DefaultHttpRequest(map, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.failed(error);
            }
        }, new BaseRequest.ResponseCallback()
        {

            @Override
            public void success(Object data, int dataCode, int code, String msg)
            {
                if (dataCode == 0 && code == 0)
                {
                    callBack.success(data);
                }
                else
                {
                    callBack.failed(code, msg);
                }
            }

            @Override
            public void error(int dataCode, String msg)
            {
                callBack.failed(dataCode, msg);
            }
        });
        brr.setResponseDataType(2);
        brr.setResponseClazz(WorkDetail.class);
        RequestManager.getInstance().addRequest(brr);
    }

    public static void getVideoPlayInfo(int brandId,int serviceId,
            String productId,String quesId,String letv, final RequestCallback callBack)
    {
        Map<String, String> map = new HashMap<String, String>();
         // The two int parameters become decimal strings by concatenation, because the map holds
         // only strings; for example, brandId 12 becomes "12". productId, quesId and letv go in as
         // given.
         map.put("brandId", ""+brandId);
        map.put("serviceId", ""+serviceId);
        map.put("productId", productId);
        map.put("quesId", quesId);
        map.put("letv", letv);

        map.put("REQUEST_ACTION", CordvaAction.GET_VIDEO_PLAY_INFO);
        map.put("REQUEST_MODULES", CordvaAction.class.getName());
        BaseRequest brr = new DefaultHttpRequest(map, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.failed(error);
            }
        }, new BaseRequest.ResponseCallback()
        {

            @Override
            public void success(Object data, int dataCode, int code, String msg)
            {
                if (dataCode == 0 && code == 0)
                {
                    callBack.success(data);
                }
                else
                {
                    callBack.failed(code, msg);
                }
            }

            @Override
            public void error(int dataCode, String msg)
            {
                callBack.failed(dataCode, msg);
            }
        });
        brr.setResponseDataType(2);
        brr.setResponseClazz(VideoPlayInfo.class);
        RequestManager.getInstance().addRequest(brr);
    }

    /**
     * Paging values pIndex and psize and the subject filter go to QUERY_ERROR_BOOK, and the reply
     * is requested as an ErrorBook.
     */
    public static void selectErrorBook(String brandId,String pIndex,String psize,String subjectId, final RequestCallback callBack){
        Map<String, String> map = new HashMap<String, String>();
        map.put("brandId", brandId);
        map.put("pIndex", pIndex);
        map.put("psize", psize);
        map.put("subjectId", subjectId);
        map.put("REQUEST_ACTION", CordvaAction.QUERY_ERROR_BOOK);
        map.put("REQUEST_MODULES", CordvaAction.class.getName());
        BaseRequest brr = new DefaultHttpRequest(map, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.failed(error);
            }
        }, new BaseRequest.ResponseCallback()
        {

            @Override
            public void success(Object data, int dataCode, int code, String msg)
            {
                if (dataCode == 0 && code == 0)
                {
                    callBack.success(data);
                }
                else
                {
                    callBack.failed(code, msg);
                }
            }

            @Override
            public void error(int dataCode, String msg)
            {
                callBack.failed(dataCode, msg);
            }
        });
        brr.setResponseDataType(2);
        brr.setResponseClazz(ErrorBook.class);
        RequestManager.getInstance().addRequest(brr);
    }
}
