/*
 * Builds and queues the app's server calls, one static method per endpoint. Each public method
 * fills a string map whose REQUEST_MODULES entry names the ServiceUrls class and whose
 * REQUEST_ACTION entry selects an endpoint constant, then adds that endpoint's own keys. The map
 * is wrapped in an HttpRequest, or in a JsonRequest whose body is prebuilt JSON text, and handed
 * to the RequestManager singleton. Replies come back through two listeners: Volley transport
 * errors reach failed(VolleyError), while a reply counts as success only when both action and
 * status are 0 and otherwise reaches failed(status, msg). After queueing, each public method
 * passes the request's URL to the callback through setUrl.
 */
package app.api;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.epaper.modules.bookstore.bean.PubLishClassBean;
import com.caldario.epaper.modules.bookstore.bean.PublishWorkContent;
import com.caldario.epaper.modules.clazz.bean.StudentBean;
import com.caldario.epaper.modules.clazz.bean.TeacherClassBean;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.epaper.bean.BookCaseBean;
import com.caldario.epaper.modules.epaper.bean.CatelogBean;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.GalroRelWordDetails;
import com.caldario.epaper.modules.epaper.bean.GalrorelTextParagraph;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakExAminAtion;
import com.caldario.epaper.modules.epaper.bean.MyGrade;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.NewBook;
import com.caldario.epaper.modules.epaper.bean.ResourceContent;
import com.caldario.epaper.modules.epaper.bean.SearchBookKeyNameBean;
import com.caldario.epaper.modules.epaper.bean.Subject;
import com.caldario.epaper.modules.epaper.bean.TempWorkAnswers;
import com.caldario.epaper.modules.epaper.bean.UserEpage;
import com.caldario.epaper.modules.epaper.bean.VideoExplainWorkAnswers;
import com.caldario.epaper.modules.epaper.bean.ZipPackageInfo;
import com.caldario.epaper.modules.me.bean.CheckValidBean;
import com.caldario.epaper.modules.me.bean.FavoritesBookPageBean;
import com.caldario.epaper.modules.me.bean.HomeTypeBean;
import com.caldario.epaper.modules.me.bean.KefuBean;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.PublishBook;
import com.caldario.epaper.modules.me.bean.PublishWorkRecordsPageBean;
import com.caldario.epaper.modules.me.bean.ServiceProductsBean;
import com.caldario.epaper.modules.msg.bean.WorkContent;
import com.caldario.epaper.util.ConfigUtils;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields and only static methods. Methods take one of two callback types: the imported
 * mobilelib RequestCallback, or com.caldario.epaper.util.RequestCallback written out in full. Both
 * expose failed(VolleyError), failed(int, String), success(Object) and setUrl, so the bodies look
 * alike, but a caller must pass the type each signature names.
 */
public class EpaperApi2 {
    /**
     * Fetches one page of works. The endpoint is chosen on every call: a teacher always gets
     * MY_WORKS_TEACHER, whatever the config says. Otherwise ConfigUtils.isAlternateWorkList() is
     * read at that moment and picks MY_WORKS_ALTERNATE or MY_WORKS, so a config change applies
     * from the next call on.
     */
    public static void getMyWorks(int brandId, int pageIndex, int pageSize, int wapServiceId, boolean isTeacher, RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        if(isTeacher){
            params.put("REQUEST_ACTION", ServiceUrls.MY_WORKS_TEACHER);
        }else {
            if(ConfigUtils.isAlternateWorkList()){
                params.put("REQUEST_ACTION", ServiceUrls.MY_WORKS_ALTERNATE);
            }else {
                params.put("REQUEST_ACTION", ServiceUrls.MY_WORKS);
            }
        }
        // Ints become text by concatenation, so brandId 7 is sent as "7" and a negative value such
        // as -1 as "-1". wapServiceId is sent under the key workType, and pageIndex under page.
        params.put("brandId", brandId+"");
        params.put("page", pageIndex+"");
        params.put("pageSize", pageSize+"");
        params.put("workType", wapServiceId+"");
        // The first listener receives Volley-level failures as a VolleyError. The second receives
        // what BaseRequest reports, either error(code, msg) or success(data, action, status, msg).
        // The caller's callback is told through exactly one of these paths.
        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {
                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                // Success needs both action and status to be 0. Any other pair goes to failed with
                // status and msg only, so the action value is not passed on: a reply with action 1
                // and status 0 reaches the caller as failed(0, msg). Nearly every method below
                // repeats this same check.
                if(action == 0 && status == 0){
                    callback.success(data);
                }else {
                    callback.failed(status, msg);
                }
            }
        });
        // Data type 2 is set before the response type on every request in this class. The
        // TypeToken subclass carries the full generic type BasePaging<MyWork> to the parser, which
        // a plain Class object cannot express because Java erases generic arguments at run time.
        request.setResponseDataType(2);
        request.setResponseType(new TypeToken<BasePaging<MyWork>>(){}.getType());
        // The URL is read back from the request only after it has been queued and is then handed
        // to the callback. Every public method ends with this same pair of calls in this order.
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());

    }

    /**
     * Pages the work records for one class, filtered by workStatus. pageIndex is sent under the
     * key page, not pageIndex. The reply parses as PublishWorkRecordsPageBean, the same type
     * getClassWorkRecords asks for under a different action.
     */
    public static void getPublishWorkRecords(int brandId, int workStatus, int classId, int pageIndex, int pageSize, final com.caldario.epaper.util.RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.PUBLISH_WORK_RECORDS);
        // The five values are all ints, so each key is always present. A classId of 0 is sent as
        // "0" rather than being left out.
        params.put("page", pageIndex + "");
        params.put("workStatus", workStatus + "");
        params.put("pageSize", pageSize + "");
        params.put("brandId", brandId + "");
        params.put("classId", classId + "");
        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {
                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {
                    callback.success(data);
                } else {
                    callback.failed(status, msg);
                }
            }
        });
        request.setResponseDataType(2);
        request.setResponseType(new TypeToken<PublishWorkRecordsPageBean>() {
        }.getType());
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Asks for books by user, brand and book. The long clientId is sent as userId and goodsId as
     * bookId, and the reply parses as a list of PublishBook.
     */
    public static void getPublishBooks(long clientId, int brandId, int goodsId, final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.PUBLISH_BOOK);
        // A long keeps all its digits when concatenated, so a clientId of 10000000001 is sent as
        // "10000000001" with no rounding or truncation.
        params.put("userId",clientId+"");
        params.put("brandId", brandId+"");
        params.put("bookId",goodsId+"");
        HttpRequest request=new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
                @Override
                public void error(int errorCode, String errorMsg) {
                    callback.failed(errorCode, errorMsg);
                }

                @Override
                public void success(Object data, int action, int status, String msg) {
                    // On success the callback receives success(data) and then the no-argument
                    // success(), in that order. setProductTop, setProductState, dismissTeam and
                    // getClassWorkRecords also make both calls, while the other methods call only
                    // success(data). A callback that reacts in both overloads therefore runs twice
                    // for these endpoints.
                    if (action == 0 && status == 0) {
                        callback.success(data);
                        callback.success();

                    } else {
                        callback.failed(status, msg);
                    }
                }
            });
            request.setResponseDataType(2);
            request.setResponseType(new TypeToken<List<PublishBook>>() {
            }.getType());
            RequestManager.getInstance().addRequest(request);
            callback.setUrl(request.getUrl());
    }

    /**
     * Asks for package names, parsed as a list of strings. schoolId is sent as brandId and appid
     * as packageId.
     */
    public static void getPackageNames(int schoolId, int serviceId, String appid, final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.PACKAGE_NAMES);
        // appid + "" turns a null appid into the text "null" rather than leaving packageId out, so
        // the server then sees a literal null string.
        params.put("brandId", schoolId+"");
        params.put("serviceId", serviceId+"");
        params.put("packageId", appid+"");
        HttpRequest request=new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {
                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {
                    callback.success(data);
                } else {
                    callback.failed(status, msg);
                }
            }
        });
        request.setResponseDataType(2);
        request.setResponseType(new TypeToken<List<String>>() {
        }.getType());
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }


    /**
     * Fetches a ResourceContent for one resource type. Arguments are sent positionally under the
     * server's keys: provinceCode as parentVersionId, cityCode as versionId, subjectId as moduleId
     * and gradeId as resourceType.
     */
    public static void getResourceContent(String provinceCode, String cityCode, int subjectId, String gradeId,RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.BOOK_RESOURCES);
        // The three String values go in as they are, so a null argument becomes a null value in
        // the map. Only subjectId passes through concatenation and is always text.
        params.put("parentVersionId", provinceCode);
        params.put("versionId", cityCode);
        params.put("moduleId", subjectId + "");
        params.put("resourceType", gradeId);
        HttpRequest request=new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {
                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {
                    callback.success(data);
                } else {
                    callback.failed(status, msg);
                }
            }
        });
        request.setResponseDataType(2);
        request.setResponseType(new TypeToken<ResourceContent>() {
        }.getType());
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Pages the e-paper list, parsed as BasePaging of EpaperInfo.
     */
    public static void getEpaperList(final long brandId,
                                     final long userId,
                                     final int startPage,
                                     final int offset,
                                     final RequestCallback callback){

        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.EPAPER_LIST);


        // Keys follow the server's names rather than the parameter names: brandId is sent as
        // schoolId, userId as serviceId, startPage as pageIndex and offset as pageSize. For
        // example, startPage 1 and offset 20 send pageIndex "1" and pageSize "20".
        params.put("schoolId", brandId + "");
        params.put("serviceId", userId + "");
        params.put("pageIndex", startPage + "");
        params.put("pageSize", offset + "");


        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });
        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<BasePaging<EpaperInfo>>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Pages the product list for a brand, parsed as ServiceProductsBean. Two filters are optional
     * and are chosen by sentinel values rather than by nulls.
     */
    public static void getProductList(final int brandId,
                                      final int marketId,
                                      final int wapServiceId,
                                      final int startPage,
                                      final int offset,
                                      final com.caldario.epaper.util.RequestCallback callback){

        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.PRODUCT_LIST);
        params.put("brandId", brandId + "");
        // A wapServiceId of -1 means no grade filter, so the gradeId key is left out instead of
        // being sent as "-1". Likewise a marketId of 0 drops bookmarkId. With -1 and 0 the map
        // holds only module, action, brandId, pageIndex, pageSize and showPwd. Any other values,
        // such as 3 and 12, add gradeId "3" and bookmarkId "12".
        if(wapServiceId!=-1){
            params.put("gradeId", wapServiceId + "");
        }
        if(marketId!=0){
            params.put("bookmarkId", marketId + "");
        }
        params.put("pageIndex", startPage + "");
        params.put("pageSize", offset + "");
        // showPwd is always "1" here and in searchProducts. getFavoriteBooks sends the caller's
        // isgrade value under the same key instead.
        params.put("showPwd","1");


        // Transport errors go through forwardErrorToProductList, which passes the VolleyError
        // straight to failed on the util callback. The end effect matches the anonymous listeners
        // used elsewhere.
        HttpRequest request = new HttpRequest(params, error -> forwardErrorToProductList(callback, error), new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {
                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {
                    callback.success(data);
                } else {
                    callback.failed(status, msg);
                }
            }
        });
        request.setResponseDataType(2);
        request.setResponseType(new TypeToken<ServiceProductsBean>() {
        }.getType());
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Uses the same PRODUCT_LIST action as getProductList and parses the same ServiceProductsBean,
     * but sends more filters. brandId, serviceId, classIds, schoolId, bookType, pageIndex,
     * pageSize and showPwd are always sent; gradeId, isOwn, keyWords and bookmarkId depend on
     * their values.
     */
    public static void searchProducts( final int brandId,
                                       final int isOwn,
                                       final int marketId,
                                       final int wapServiceId,
                                       final String classId,
                                       final long schoolId,
                                       final int grade,
                                       final int type,
                                       final String klyword,
                                       final int startPage,
                                       final int offset,
                                       final com.caldario.epaper.util.RequestCallback callback){

        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        // Sharing the action with getProductList means both methods reach one endpoint; the server
        // only sees their difference in which keys are present.
        params.put("REQUEST_ACTION", ServiceUrls.PRODUCT_LIST);

        params.put("brandId", brandId + "");
        params.put("serviceId", wapServiceId + "");
        // classId is a String and goes in as it is, so a null becomes a null map value. The int
        // and long fields around it are always turned into text.
        params.put("classIds", classId);
        params.put("schoolId", schoolId + "");
        if(grade!=-1) {
            params.put("gradeId", grade + "");
        }
        params.put("bookType", type + "");

        // Each optional key has its own "absent" value: grade -1, isOwn 0 and marketId 0 leave
        // gradeId, isOwn and bookmarkId out. For example, grade 0 is still sent as gradeId "0",
        // because only -1 is skipped.
        if (isOwn != 0) {
            params.put("isOwn", isOwn + "");
        }
        // A keyword is sent only when it is non-null and not the empty string. A blank value such
        // as a single space passes this test and is sent as is, because it is not trimmed.
        if (klyword != null && !"".equals(klyword)) {
            params.put("keyWords", klyword);
        }
        if(marketId!=0){
            params.put("bookmarkId", marketId + "");
        }

        params.put("pageIndex", startPage + "");
        params.put("pageSize", offset + "");
        params.put("showPwd","1");

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {
                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {
                    callback.success(data);
                } else {
                    callback.failed(status, msg);
                }
            }
        });

        request.setResponseDataType(2);
        request.setResponseType(new TypeToken<ServiceProductsBean>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }


    /**
     * Pages the favorite books, parsed as FavoritesBookPageBean. isOwn is always sent here, even
     * when 0, unlike searchProducts, which leaves out an isOwn of 0.
     */
    public static void getFavoriteBooks(final int brandId, final int isOwn, final int startPage,
                                        final int offset, final int isgrade, final int publishId, final String sceene,
                                        final com.caldario.epaper.util.RequestCallback callback){

        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.SELECT_EPAGE_USER_BOOKCASE_PAGE);
        params.put("pageIndex", startPage + "");
        params.put("pageSize", offset + "");
        params.put("brandId", brandId + "");
        params.put("isOwn", isOwn + "");
        // isgrade is sent under showPwd, publishId under state and sceene under wappid. sceene is
        // a String put in as it is, so null becomes a null map value.
        params.put("showPwd", isgrade + "");
        params.put("state", publishId + "");
        params.put("wappid", sceene);
        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {
                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });
        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<FavoritesBookPageBean>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }



    /**
     * Fetches the server list for a brand, parsed as a list of EpaperInfo.Server.
     */
    public static void getServers(String schoolId, RequestCallback callback){

        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.SHOP_SERVERS);


        // schoolId is already a String, so concatenation only changes null, which becomes the text
        // "null" under brandId.
        params.put("brandId", schoolId + "");


        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
                // After the caller's failed, the base ResponseCallback's own error handling also
                // runs with the same code and message. searchBookCase, checkValid,
                // getSearchKeywords, searchNewBooks and getNewBooks make this second call too; the
                // other methods stop at the caller.
                super.error(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });
        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<List<EpaperInfo.Server>>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Fetches the subject list for the shop header, parsed as a list of Subject. All six filters
     * are always sent; none is left out for a sentinel value.
     */
    public static void getSubjects( final int brandId, int grade, final int salesType,
                                    String area, final int schoolId, final int applyType,
                                    final RequestCallback callback){


        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.SHOP_HEAD_SUBJECTS);


        params.put("gradeId", grade + "");
        params.put("brandId", brandId + "");

        params.put("salesType", salesType + "");
        // area + "" sends the text "null" when area is null. getNewBooks instead leaves area out
        // when it is null or empty, and searchNewBooks sends it like this method does.
        params.put("area", area + "");
        params.put("schoolId", schoolId + "");
        params.put("applyType", applyType + "");


        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });
        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<List<Subject>>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Searches the user's bookcase, parsed as BookCaseBean. pIndex and psize are sent as pageIndex
     * and pageSize.
     */
    public static void searchBookCase( final String brandId,
                                       final String grade,
                                       final String serviceId,
                                       final String keyWords,
                                       final int pIndex,
                                       final int psize,
                                       final RequestCallback callback){

        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.SELECT_EPAGE_USER_BOOKCASE);



        params.put("brandId", brandId + "");
        // grade, serviceId and keyWords are Strings put in unchanged, so null arguments become
        // null values in the map. Only brandId passes through concatenation, which makes a null
        // brandId the text "null".
        params.put("grade", grade);
        params.put("serviceId", serviceId);
        params.put("keyWords", keyWords);
        params.put("pageIndex", pIndex + "");
        params.put("pageSize", psize+"");

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
                super.error(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });
        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<BookCaseBean>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Fetches the answers for one done work under the key doWorkId. The type argument is not sent
     * to the server; it only chooses how the reply list is parsed.
     */
    public static void getWorkAnswers(String id,int type, RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.WORK_ANSWERS);
        // id + "" makes a null id the text "null", which is still sent as doWorkId.
        params.put("doWorkId", id + "");
        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }
            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {
                    callback.success(data);
                } else {
                    callback.failed(status, msg);
                }
            }
        });
        // type 1 parses the list as TempWorkAnswers. Any other value, whether 0, 2 or -1, parses
        // it as VideoExplainWorkAnswers, so a caller that wants the first form must pass exactly
        // 1.
        request.setResponseDataType(2);
        //根据请求类型不同判断解析类型
        request.setResponseType(type == 1 ?  new TypeToken<List<TempWorkAnswers>>() {
        }.getType() :  new TypeToken<List<VideoExplainWorkAnswers>>() {
        }.getType());
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }


    /**
     * Fetches the zip package list for a version string, parsed as a list of ZipPackageInfo.
     * version goes in unchanged, so null becomes a null map value.
     */
    public static void getZipPackages(String version,RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.ZIP_PACKAGES);
        params.put("version",version);
        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }
            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {
                    callback.success(data);
                } else {
                    callback.failed(status, msg);
                }
            }
        });
        request.setResponseDataType(2);
        request.setResponseType( new TypeToken<List<ZipPackageInfo>>() {
        }.getType());
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }


    /**
     * Fetches the home types for a brand, parsed as a list of HomeTypeBean.
     */
    public static void getHomeTypes(final int brandId,
                                    final com.caldario.epaper.util.RequestCallback callback){

        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.HOME_TYPES);
        params.put("brandId", brandId + "");
        // Transport errors go through forwardErrorToHomeTypes, which calls failed(error) on the
        // util callback and nothing else.
        HttpRequest request = new HttpRequest(params, error -> forwardErrorToHomeTypes(callback, error), new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }
        });
        request.setResponseDataType(2);
        request.setResponseType(new TypeToken<List<HomeTypeBean>>() {
        }.getType());
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }


    /**
     * Fetches a class's members, parsed as a list of StudentBean.
     */
    public static void getClassStudents( final int classId,
                                         final String clientId,
                                         final int iskey,
                                         final int getdatatype,
                                         final int role,
                                         final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.CLASS_MEMBERS);
        // The class id is sent under _classId, with a leading underscore. iskey is sent as
        // getIntegral, getdatatype as getVip and role as role, while clientId goes in unchanged.
        params.put("_classId", classId + "");
        params.put("clientId", clientId);
        params.put("getIntegral", iskey + "");
        params.put("getVip", getdatatype + "");
        params.put("role", role + "");

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }
            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }
        });
        request.setResponseDataType(2);
        request.setResponseType(new TypeToken<List<StudentBean>>() {
        }.getType());
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }
    /**
     * Used only by withdrawWork's lambda error listener. It passes the VolleyError unchanged to
     * failed on the mobilelib callback type.
     */
    private static void forwardError(RequestCallback callback, VolleyError error) {
        callback.failed(error);
    }


    /**
     * Same as forwardError, but typed for com.caldario.epaper.util.RequestCallback.
     */
    private static void forwardErrorToProductList(final com.caldario.epaper.util.RequestCallback callback, VolleyError error) {
        callback.failed(error);
    }

    /**
     * Same as forwardError, but typed for com.caldario.epaper.util.RequestCallback.
     */
    private static void forwardErrorToHomeTypes(final com.caldario.epaper.util.RequestCallback callback, VolleyError error) {
        callback.failed(error);
    }

    /**
     * Posts a new work. The work's fields travel in a JSON body, and the map carries only module
     * and action. The request is a JsonRequest with method POST, and the body comes from the
     * overridden getBody.
     */
    public static void publishWork(int brandId,
                                   String publishUserName,
                                   String givenName,
                                   int workType,
                                   int showAnswerMode,
                                   int showWorkMode,
                                   int submitWorkMode,
                                   int showScoreMode,
                                   int modeHelp,
                                   int modeEvaluate,
                                   long displayDate,
                                   long releaseDate,
                                   int displayMode,
                                   int subjectId,
                                   int sourceType,
                                   String names,//布置作业的名字
                                   int publishType,
                                   int schoolId,
                                   String schoolName,
                                   String tagName,
                                   List<PubLishClassBean> clsbs,
                                   List<PublishWorkContent> contents,
                                   int isRepeat,
                                   final com.caldario.epaper.util.RequestCallback callback){
        // The map gets no work fields; every value the caller passes is placed into the fastjson
        // object below.
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.PUBLISH_WORK);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();

            // JSON keys differ from argument names: showAnswerMode is sent as examMode,
            // showWorkMode as seeWorkMode, submitWorkMode as submitMode, modeHelp as abMode,
            // modeEvaluate as autoRefuseMode, releaseDate as sendDate and displayDate as
            // completeDate. Both dates are longs and are sent as JSON numbers, not strings.
            object.put("examMode",showAnswerMode);
            object.put("seeWorkMode",showWorkMode);
            object.put("submitMode",submitWorkMode);  //提交方式
            object.put("showScoreMode",showScoreMode);
            object.put("abMode",modeHelp);
            object.put("autoRefuseMode",modeEvaluate);
            object.put("sendDate",releaseDate);   //发布时间
            // state is fixed at 3 and workMessage at an empty string, whatever the caller passes.
            // displayMode sets workMessageType and publishType passes through under its own name.
            object.put("state",3);
            object.put("workMessage","");
            object.put("completeDate",displayDate); //完成时间
            object.put("workMessageType",displayMode);
            object.put("publishType",publishType);
            // isRepeat is sent as repeatCount, givenName as workName and tagName as areaCode.
            // schoolName and publishUserName keep their names.
            object.put("bookName",names);//布置作业的名字
            object.put("repeatCount",isRepeat);
            object.put("publishUserName",publishUserName);
            object.put("workType",workType);
            object.put("brandId",brandId);
            object.put("subjectId",subjectId);
            object.put("sourceType",sourceType);
            // The two lists are stored as objects and only become JSON when toString runs below.
            // At that point fastjson writes each PubLishClassBean and PublishWorkContent from its
            // bean properties.
            object.put("classList",clsbs);
            object.put("contents",contents);
            object.put("workName",givenName);
            object.put("schoolId",schoolId);
            object.put("schoolName",schoolName);
            object.put("areaCode",tagName);

        // The body text is fixed here, before the request exists. Changes the caller makes to
        // clsbs or contents after this method returns do not reach the server, and getBody returns
        // this same text each time Volley asks for it.
        final String json = object.toString();

        JsonRequest request = new JsonRequest(Request.Method.POST, params, error -> forwardErrorToPublishWork(callback, error),
                new BaseRequest.ResponseCallback() {
                    @Override
                    public void error(int errorCode, String errorMsg) {
                        callback.failed(errorCode, errorMsg);
                    }

                    @Override
                    public void success(Object data, int action, int status, String msg) {
                        if (action == 0 && status == 0) {
                            if (callback != null){
                                callback.success(data);
                            }
                        } else {
                            if (callback != null){
                                callback.failed(status, msg);
                            }
                        }
                    }
                }){
            // getBody is overridden so the POST carries the JSON text. String.getBytes() uses the
            // platform default charset, which is UTF-8 on Android, so Chinese work or school names
            // are sent as UTF-8 bytes.
            @Override
            public byte[] getBody()  {
                return json.getBytes();
            }
        };
        // No response type is set here, unlike the list and paging reads. deleteProduct,
        // setEffectiveDate, createTeam, setProductState, dismissTeam, withdrawWork and updateTeam
        // also skip setResponseType.
        request.setResponseDataType(2);
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }
    /**
     * Forwards publishWork's transport errors to failed on the util callback type.
     */
    private static void forwardErrorToPublishWork(final com.caldario.epaper.util.RequestCallback callback, VolleyError error) {
        callback.failed(error);
    }


    /**
     * Removes a product from the user's bookcase. brandId and serviceId are turned into text, and
     * productId goes in unchanged.
     */
    public static void deleteProduct(final int brandId,
                                     final String productId,
                                     final int serviceId,
                                     final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.DEL_EPAGE_USER_BOOKCASE);
        params.put("brandId", brandId + "");

        params.put("productId", productId);
        params.put("serviceId", serviceId + "");
        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }
        });
        // Only the data type is set. The caller learns the outcome from success(data) or from the
        // failed overloads.
        request.setResponseDataType(2);
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }


    /**
     * 设置有效日期
     */
    public static void setEffectiveDate(final long batchId,
                                        final int brandId,
                                        final long grade,
                                        final String subjectId,
                                        final long userId,
                                        final long scoreLevel,
                                        final RequestCallback callback){
        // Sets an effective date with a POST whose JSON body holds every value, while the map
        // carries only module and action.
        Map<String, String> staffInfoParams = new HashMap<>();
        staffInfoParams.put("REQUEST_MODULES", ServiceUrls.class.getName());
        staffInfoParams.put("REQUEST_ACTION", ServiceUrls.SET_EFFECTIVE_DATE);
        com.alibaba.fastjson.JSONObject object2 = new com.alibaba.fastjson.JSONObject();

        // JSON keys follow the server, not the parameter names: brandId is sent as state, grade as
        // brandId, subjectId as wappid, userId as clientId and scoreLevel as effectiveDate; only
        // batchId keeps its name. For example, a call with 5, 1 and 42 as its first three
        // arguments sends batchId 5, state 1 and brandId 42.
        object2.put("batchId", batchId);
        object2.put("state", brandId);
        object2.put("brandId",grade);
        object2.put("wappid", subjectId);
        object2.put("clientId", userId);
        object2.put("effectiveDate", scoreLevel);
        String json=object2.toString();
        // Writes the whole JSON body to the Android log at error level under the tag ===, on every
        // call.
        Log.e("===", "setEffectiveDate: "+json);
        JsonRequest request =new JsonRequest(Request.Method.POST, staffInfoParams, error -> forwardErrorToEffectiveDate(callback, error),
                new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }
            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    if (callback != null){
                        callback.success(data);
                    }
                } else {
                    if (callback != null){
                        callback.failed(status, msg);
                    }
                }
            }
        }){
            @Override
            public byte[] getBody() {

                // Returns the text built before the request was created, encoded with the platform
                // default charset, UTF-8 on Android.
                return json.getBytes();
            };
        };
        request.setResponseDataType(2);
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Forwards setEffectiveDate's transport errors to failed on the mobilelib callback type.
     */
    private static void forwardErrorToEffectiveDate(RequestCallback callback, VolleyError error) {
        callback.failed(error);
    }


    /**
     * Fetches one product's details, parsed as EpaperInfo. marketId is sent as userId and grade as
     * action, and productId + "" turns a null productId into the text "null".
     */
    public static void getEpaperProductInfo(final String productId,
                                            final int serviceId,
                                            final int marketId,
                                            final int grade,
                                            final RequestCallback callback){
        // Any exception thrown while building or queueing the request is printed and swallowed. In
        // that case the callback receives neither success nor failure, and setUrl is not reached.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("REQUEST_MODULES", ServiceUrls.class.getName());
            params.put("REQUEST_ACTION", ServiceUrls.EPAPER_PRODUCT_INFO);

            params.put("productId", productId + "");
            params.put("serviceId", serviceId + "");
            params.put("userId", marketId + "");
            params.put("action", grade + "");

            HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.failed(error);
                }
            }, new BaseRequest.ResponseCallback() {
                @Override
                public void error(int errorCode, String errorMsg) {

                    callback.failed(errorCode, errorMsg);
                }

                @Override
                public void success(Object data, int action, int status, String msg) {
                    if (action == 0 && status == 0) {

                        callback.success(data);
                    } else {

                        callback.failed(status, msg);
                    }
                }
            });
            request.setResponseDataType(2);
            request.setResponseType(new TypeToken<EpaperInfo>() {}.getType());
            RequestManager.getInstance().addRequest(request);
            callback.setUrl(request.getUrl());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Marks a product as top or not in the user's bookcase, with a String reply type.
     */
    public static void setProductTop(final int brandId,
                                     final int schoolId,
                                     final int subjectId,
                                     final RequestCallback callback){

        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.SET_USERBOOK_TOP);

        // brandId is sent as istop, schoolId as productid and subjectId as serviceid. These keys
        // are lowercase, unlike the productId and serviceId keys used by deleteProduct and
        // setProductState.
        params.put("istop", brandId + "");
        params.put("productid", schoolId + "");
        params.put("serviceid", subjectId + "");

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {
                    callback.success(data);
                    callback.success();
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);
        // The reply parses as a String. On success both success(data) and success() fire.
        request.setResponseType(new TypeToken<String>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Updates a class's alias, and the reply parses as a Boolean. Calls use the UPDATE_CLASS_INFO
     * action.
     */
    public static void isClassAliasValid( final int schoolId,
                                          final int subjectId,
                                          final int classId,
                                          final String serviceId,
                                          final RequestCallback callback){

        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.UPDATE_CLASS_INFO);

        // Keys follow the server: schoolId is sent as classId, subjectId as periodId, classId as
        // gradeId and serviceId as classAliasName. For example, arguments 101, 2, 7 and "A" send
        // classId "101", periodId "2", gradeId "7" and classAliasName "A".
        params.put("classId", schoolId + "");
        params.put("periodId", subjectId + "");
        params.put("gradeId", classId + "");
        params.put("classAliasName", serviceId);

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<Boolean>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }


    /**
     * Fetches the listen-speak exam for a version, parsed as ListenSpeakExAminAtion. The version
     * goes out under the lowercase key versionid.
     */
    public static void getListenSpeakExam(String versionId,
                                          final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.LISTEN_SPEAK_EXAMINATION);
        params.put("versionid", versionId);

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<ListenSpeakExAminAtion>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Creates a team in a class with a POST JSON body. studentIds is passed through as one string
     * under stustr, with no splitting or checking here.
     */
    public static void createTeam(String teamName,
                                  final int classId,
                                  final String studentIds,
                                  final RequestCallback callback){

        Map<String, String> staffInfoParams = new HashMap<>();
        staffInfoParams.put("REQUEST_MODULES", ServiceUrls.class.getName());
        staffInfoParams.put("REQUEST_ACTION", ServiceUrls.ADD_TEAM);

        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // Keys are lowercase teamname, stustr and classid. updateTeam sends the same three keys
        // plus teamid, so both endpoints read one body shape.
        object.put("teamname", teamName);
        object.put("stustr", studentIds);
        object.put("classid",classId);
        String json = object.toString();

        JsonRequest request = new JsonRequest(Request.Method.POST, staffInfoParams,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.failed(error);
                    }

                }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    if (callback != null){
                        callback.success(data);
                    }
                } else {
                    if (callback != null){
                        callback.failed(status, msg);
                    }
                }
            }
        }){
            @Override
            public byte[] getBody()  {

                return json.getBytes();
            };

        };

        request.setResponseDataType(2);

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }


    /**
     * Sets a product's state. Every value goes out as a map parameter rather than as a JSON body.
     */
    public static void setProductState(String examName,
                                       final int gradeId,
                                       final int brandId,
                                       final int marketEffectBegDate,
                                       final String marketEffectEndDate,
                                       final int marketState,
                                       final int schoolId,
                                       final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.SET_PRODUCT_STATE);
        // examName is sent as pwd, gradeId as state, brandId as productId, marketEffectBegDate as
        // serviceId, marketEffectEndDate as wappid and marketState as brandId. For example,
        // brandId 55 reaches the server as productId "55".
        params.put("pwd",examName);
        params.put("state",gradeId+"");


        params.put("productId", brandId + "");
        params.put("serviceId", marketEffectBegDate + "");
        params.put("wappid", marketEffectEndDate);
        params.put("brandId", marketState + "");

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                    callback.success();
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * 检验 作业 是否有权限
     *
     * @param serviceTypeId  对应服务类型   见TypeConstant
     * @param goodsId 对应商品
     * @param chapterId  对应 点读id
     * @param quesId  题id
     * @param letv  该题考点
     * @param workType 作业类型
     */
    public static void checkValid(String brandId,
                                  String serviceTypeId, String goodsId,
                                  String chapterId, String quesId, String letv,
                                  final int workType,
                                  final RequestCallback callback){
        // Asks whether the user may open a work item. brandId and workType are always sent, and
        // the other filters are added only when present, parsed as CheckValidBean.
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.CHECK_VALID);

        // brandId + "" sends the text "null" for a null brandId, while workType, an int, is always
        // sent, even when 0.
        params.put("brandId", brandId + "");
        params.put("workType",workType + "");

        //查询参数为空的时候直接不放入参数
        if (!TextUtils.isEmpty(serviceTypeId)) {
            params.put("serviceTypeId",serviceTypeId + "");
        }
        // TextUtils.isEmpty is true for both null and "", so goodsId null and goodsId "" both
        // leave the key out. " " is not empty and is sent. The same rule applies to serviceTypeId,
        // quesId, letv and chapterId.
        if (!TextUtils.isEmpty(goodsId)) {
            params.put("goodsId", goodsId + "");
        }
        if (!TextUtils.isEmpty(quesId)) {
            params.put("quesId",quesId + "");
        }
        if (!TextUtils.isEmpty(letv)){
            params.put("letv",letv + "");
        }
        if(!TextUtils.isEmpty(chapterId) && chapterId != null) {
            params.put("chapterId", chapterId + "");
        }

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {
                callback.failed(errorCode, errorMsg);
                super.error(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {
                    callback.success(data);
                } else {
                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);
        request.setResponseType(new TypeToken<CheckValidBean>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Runs checkValid with workType fixed at 0. Because workType is always put into the map, the
     * server still receives workType "0" rather than no workType.
     */
    public static void checkValidForGeneral(String brandId,
                                  String serviceTypeId, String goodsId,
                                  String chapterId, String quesId, String letv,
                                  final RequestCallback callback){
        checkValid(brandId,serviceTypeId,goodsId,chapterId,quesId,letv,0,callback);
    }

    /**
     * Deletes a team. The single int argument is sent as teamid, and on success both success(data)
     * and success() fire.
     */
    public static void dismissTeam( final int brandId,
                                    final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.DELETE_TEAM);

        params.put("teamid", brandId + "");

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                    callback.success();
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Withdraws a work with a POST JSON body. Transport errors go through forwardError.
     */
    public static void withdrawWork(String doworkId,
                                    final RequestCallback callback){
        Map<String, String> staffInfoParams = new HashMap<>();
        staffInfoParams.put("REQUEST_MODULES", ServiceUrls.class.getName());
        staffInfoParams.put("REQUEST_ACTION", ServiceUrls.WITHDRAW_WORK);

        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // doworkId is sent as workId inside the JSON body; a null doworkId is written by fastjson
        // as it handles nulls, not as the text "null".
        object.put("workId", doworkId);
        String json = object.toString();

        JsonRequest request = new JsonRequest(Request.Method.POST, staffInfoParams,
                error -> forwardError(callback, error),
                new BaseRequest.ResponseCallback() {
                            @Override
                            public void error(int errorCode, String errorMsg) {

                                callback.failed(errorCode, errorMsg);
                            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    if (callback != null){
                        callback.success(data);
                    }
                } else {
                    if (callback != null){
                        callback.failed(status, msg);
                    }
                }
            }
        }){
            @Override
            public byte[] getBody()  {

                return json.getBytes();
            };

        };

        request.setResponseDataType(2);

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Edits a team with the same body as createTeam plus teamid, sent to EDIT_TEAM instead of
     * ADD_TEAM.
     */
    public static void updateTeam(String teamName,
                                  final int classId,
                                  final String studentIds,
                                  final int teamId,
                                  final RequestCallback callback){
        Map<String, String> staffInfoParams = new HashMap<>();
        staffInfoParams.put("REQUEST_MODULES", ServiceUrls.class.getName());
        staffInfoParams.put("REQUEST_ACTION", ServiceUrls.EDIT_TEAM);

        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("teamname", teamName);
        object.put("stustr", studentIds);
        object.put("classid",classId);
        // teamid is the only key added beyond createTeam's, so the three shared keys must keep the
        // same spelling in both methods.
        object.put("teamid",teamId);
        String json = object.toString();

        JsonRequest request = new JsonRequest(Request.Method.POST, staffInfoParams,
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    callback.failed(error);
                                }

            }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    if (callback != null){
                        callback.success(data);
                }
            } else {
                if (callback != null){
                    callback.failed(status, msg);
                }
            }
        }
        }){
            @Override
        public byte[] getBody()  {

            return json.getBytes();
        };

    };

        request.setResponseDataType(2);

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }


    /**
     * Fetches the listen-speak exam detail. It uses the same versionid key and the same
     * ListenSpeakExAminAtion type as getListenSpeakExam, but a different action.
     */
    public static void getListenSpeakExamDetail(String provinceCode,
                                                final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.LISTEN_SPEAK_EXAM_DETAIL);
        params.put("versionid", provinceCode);

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<ListenSpeakExAminAtion>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }


    /**
     * The response parses as a list of GalrorelTextParagraph.
     */
    public static void getGalroRelParagraphs(String provinceCode,
                                               final RequestCallback callback){
        // provinceCode goes in unchanged under the lowercase versionid key, the same key the
        // listen-speak calls use.
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.FOLLOW_READ_TEXT_PARAGRAPH);
        params.put("versionid", provinceCode);

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<List<GalrorelTextParagraph>>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * The response parses as a list of GalroRelWordDetails.
     */
    public static void getGalroRelWords(String provinceCode,
                                          final RequestCallback callback){
        // Mirrors getGalroRelParagraphs, sending the same versionid key to
        // FOLLOW_READ_WORD_DETAILS instead.
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.FOLLOW_READ_WORD_DETAILS);
        params.put("versionid", provinceCode);

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<List<GalroRelWordDetails>>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }



    /**
     * Fetches the customer-service list, parsed as a list of KefuBean. brandId is sent as sIds and
     * userId as brandId, both longs turned into text.
     */
    public static void getKefuList(final long brandId,
                                   final long userId,
                                   final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.KEFU_LIST);

        params.put("sIds", brandId + "");
        params.put("brandId", userId + "");

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<List<KefuBean>>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Fetches a catalogue, parsed into CatelogBean. packageId, cId and userId go in unchanged, so
     * nulls become null map values.
     */
    public static void getCatalogue(String packageId,
                                    String userId,
                                    String cId,
                                    Object tag,
                                    final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.CATALOGUE_INFO);

        // The tag argument is not a parameter; it is used only when queueing.
        params.put("packageId", packageId);
        params.put("cId", cId);
        params.put("userId", userId);

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        // A plain Class is enough here because CatelogBean is not generic; getUserEpage does the
        // same with UserEpage. The other methods pass a TypeToken type, which is needed for lists
        // and BasePaging.
        request.setResponseClazz(CatelogBean.class);

        // Queued with the caller's tag through addRequestWithTag, as getModules also does; the
        // other methods use plain addRequest.
        RequestManager.getInstance().addRequestWithTag(request,tag);
        callback.setUrl(request.getUrl());
    }


    /**
     * Fetches the search keywords, parsed as a list of SearchBookKeyNameBean. provinceCode is sent
     * as brandId and cityCode as schoolId, and a null in either becomes the text "null".
     */
    public static void getSearchKeywords(String provinceCode,
                                         String cityCode,
                                         final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.SEARCH_KEYWORDS);

        params.put("brandId", provinceCode + "");
        params.put("schoolId", cityCode + "");

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {
                callback.failed(errorCode, errorMsg);
                super.error(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {
                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<List<SearchBookKeyNameBean>>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Searches new books, parsed as BasePaging of NewBook. Paging goes out as pIndex and psize,
     * not as pageIndex and pageSize, matching getNewBooks.
     */
    public static void searchNewBooks(int brandId,
                                      int  pIndex,
                                      int psize,//每页数量
                                      int schoolId,
                                      int gradeId,//年级code
                                      int subjectId,//科目code
                                      int salesType,//个性化类型
                                      String area,
                                      String keyWords,//搜索关键字
                                      final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.SEARCH_NEW_BOOKS);



        params.put("brandId", brandId + "");
        params.put("schoolId", schoolId+"");
        params.put("gradeId", gradeId+"");
        params.put("subjectId", subjectId+"");
        params.put("salesType", salesType + "");
        params.put("area", area+"");
        // area + "" always sends area, with the text "null" when area is null, while getNewBooks
        // leaves area out when it is empty.
        params.put("pIndex", pIndex+"");
        params.put("psize", psize+"");
        // keyWords is added only when it is neither null nor ""; otherwise the search runs without
        // a keyword filter.
        if(!TextUtils.isEmpty(keyWords)) {
            params.put("keyWords", keyWords + "");
        }

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
                super.error(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<BasePaging<NewBook>>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Pages new books, parsed as BasePaging of NewBook. startPage is sent as pIndex and offset as
     * psize.
     */
    public static void getNewBooks(int brandId,

                                   int applyType,//个性化类型
                                   int startPage,
                                   int offset,//每页数量
                                   int schoolId,
                                   int gradeId,//年级code
                                   int subjectId,//科目code

                                   String area,



                                   final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.NEW_BOOKS);

        params.put("brandId", brandId + "");
        params.put("applyType", applyType + "");
        // area is optional here: null or "" leaves the key out, while "0" is still sent as "0".
        if(!TextUtils.isEmpty(area)) {
            params.put("area", area + "");
        }
        params.put("gradeId", gradeId+"");
        params.put("subjectId", subjectId+"");
        params.put("schoolId", schoolId+"");
        params.put("pIndex", startPage+"");
        params.put("psize", offset+"");

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
                super.error(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                    // After the caller's success, the reply data is written to the debug log
                    // twice. Both lines give the same text, since data + "" and
                    // String.valueOf(data) agree, including "null" for a null data.
                    CWLog.d("setResponseDataType####",data+"");
                    CWLog.d("setResponseDataType$####222",String.valueOf(data));
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<BasePaging<NewBook>>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * Fetches modules for a package, parsed as a list of Module, and queues with the caller's tag.
     * The flag chooses between two endpoints that take the same cId argument under different keys.
     */
    public static void getModules(String packageId, String cId,Object tag,boolean isZipSerId, final RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // True sends MODULES_BY_UNIT with cId as unitId; false sends MODULES with cId under its
        // own name. packageId is sent in both cases.
        if (isZipSerId) {
            params.put("REQUEST_MODULES", ServiceUrls.class.getName());
            params.put("REQUEST_ACTION", ServiceUrls.MODULES_BY_UNIT);

            params.put("packageId", packageId);
            params.put("unitId", cId);
        } else {
            params.put("REQUEST_MODULES", ServiceUrls.class.getName());
            params.put("REQUEST_ACTION", ServiceUrls.MODULES);

            params.put("packageId", packageId);
            params.put("cId", cId);
        }
        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }
        });

        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<List<Module>>() {
        }.getType());

        RequestManager.getInstance().addRequestWithTag(request,tag);
        callback.setUrl(request.getUrl());
    }

    /**
     * Fetches the work content for a version, parsed as WorkContent. versionId goes in unchanged
     * under versionId with a capital I, unlike the lowercase versionid used by the listen-speak
     * and galro calls.
     */
    public static void getWorkContent(String versionId, final RequestCallback callback){

        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.WORK_CONTENT);

        params.put("versionId", versionId);

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<WorkContent>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
        }



    /**
     * Fetches the user's e-page for a brand, parsed into UserEpage.
     */
    public static void getUserEpage(final int brandId, final RequestCallback callback){

        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.USER_EPAGE);
        params.put("brandId", brandId + "");

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        // UserEpage is not generic, so a Class is passed instead of a TypeToken.
        request.setResponseClazz(UserEpage.class);

        RequestManager.getInstance().addRequest(request);

        callback.setUrl(request.getUrl());

    }
    /**
     * Pages a class's work records, parsed as PublishWorkRecordsPageBean under CLASS_WORK_RECORDS.
     * On success both success(data) and success() fire.
     */
    public static void getClassWorkRecords(final int brandId,
                                           final int classId,
                                           final int pageIndex,
                                           final int pageSize,
                                           final int workState,
                                           final String wappid,
                                           final com.caldario.epaper.util.RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.CLASS_WORK_RECORDS);

        params.put("brandId", brandId + "");
        params.put("classId", classId + "");
        params.put("page", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // workState is sent as state and pageIndex as page, like getPublishWorkRecords. wappid
        // goes in unchanged, so null becomes a null map value.
        params.put("state", workState + "");
        params.put("wappid",wappid);

        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                    callback.success();
                } else {

                    callback.failed(status, msg);
                }
            }

        });

        request.setResponseDataType(2);

        request.setResponseType(new TypeToken<PublishWorkRecordsPageBean>() {
        }.getType());

        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }


    /**
     * Fetches a teacher's classes, parsed as a list of TeacherClassBean.
     */
    public static void getTeacherClasses( final String schoolId,
                                          final int classId,
                                          final int iskey,
                                          final RequestCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.MY_CLASSES);
        // schoolId is sent as brandId, classId as userRole and iskey as schoolId. For example,
        // arguments "3", 2 and 10 send brandId "3", userRole "2" and schoolId "10".
        params.put("brandId", schoolId);
        params.put("userRole", classId+"");
        params.put("schoolId", iskey+"");


        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {

                callback.failed(errorCode, errorMsg);
            }
            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {

                    callback.success(data);
                } else {

                    callback.failed(status, msg);
                }
            }
        });
        request.setResponseDataType(2);
        request.setResponseType(new TypeToken<List<TeacherClassBean>>() {
        }.getType());
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /**
     * The user's report of done work: for each kind of resource the number of works done and
     * their time, as a list of MyGrade.
     */
    public static void getUserDoWorkReport(final RequestCallback callback) {
        // No keys beyond module and action are added, so the call takes no filters.
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ServiceUrls.class.getName());
        params.put("REQUEST_ACTION", ServiceUrls.USER_DO_WORK_REPORT);
        // The transport-error listener is a lambda that calls failed directly. It behaves like the
        // anonymous listeners elsewhere.
        HttpRequest request = new HttpRequest(params, error -> callback.failed(error), new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errorCode, String errorMsg) {
                callback.failed(errorCode, errorMsg);
            }

            @Override
            public void success(Object data, int action, int status, String msg) {
                if (action == 0 && status == 0) {
                    callback.success(data);
                } else {
                    callback.failed(status, msg);
                }
            }
        });
        request.setResponseDataType(2);
        // The reply parses as a list of MyGrade through a TypeToken, because List<MyGrade> is
        // generic.
        request.setResponseType(new TypeToken<List<MyGrade>>(){}.getType());
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }
}
