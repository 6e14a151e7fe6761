/*
 * Builds the absolute URLs of the app's server endpoints as static string constants, each made by
 * appending a fixed path to HOST, or to HOST2 for a few, both inherited from HostConfig.
 * getActionUrl overrides HostConfig's lookup by testing the given action against these URLs one at
 * a time in a fixed order. On the first equal string it returns that constant, whose text is the
 * same as the input. An action equal to none of them is handed to the superclass lookup, so the
 * list of branches, not the list of constants, decides which URLs are answered here.
 */
package app.api;

import com.caldario.mobilelib.utils.HostConfig;

/**
 * Extending HostConfig lets the field initializers below use HOST, HOST2 and getH5Update without
 * qualification, and lets getActionUrl replace the inherited lookup while still delegating to it
 * for anything it does not list.
 */
public class ServiceUrls extends HostConfig
{
    /** 作业列表 */
    public final static String MY_WORKS = HOST
            + "/v1/studentWork/getMyWorks";

    /** 作业列表(新版列表) */
    public final static String MY_WORKS_ALTERNATE = HOST
            + "/v1/studentWork/getMyWorksNew";

    /** 老师的作业列表 */
    public final static String MY_WORKS_TEACHER = HOST
            + "/v1/ts/teacher/getMyWorks";

    /** 书的资源包名 */
    public final static String PACKAGE_NAMES = HOST
            + "/v1/package/get_package_names";

    /** 服务下的书列表 */
    public final static String EPAPER_LIST = HOST
            + "/v1/service/v2/get_epage_list";

    /** 书城书籍列表 */
    public final static String PRODUCT_LIST = HOST
            + "/v1/service/v2/get_service_products";

    /** 资源压缩包 */
    public final static String ZIP_PACKAGES = HOST
            + "/v1/package/get_zip_packages";

    /** 首页分类 */
    public final static String HOME_TYPES = HOST
            + "/v1/entry/get_home_types";

    /** 书的详情 */
    public final static String EPAPER_PRODUCT_INFO = HOST
            + "/v1/service/v2/get_epage_product_info";

    /** 检查班级别名 */
    public final static String CHECK_CLASS_ALIAS = HOST
            + "/v1/class/check_class_alias";

    /** 设置书的状态 */
    public final static String SET_PRODUCT_STATE = HOST
            + "/v1/service/v2/set_product_state";

    /** 撤回作业 */
    public final static String WITHDRAW_WORK = HOST
            + "/v1/ts/teacher/withdrawWork";

    /** 听说考试详情 */
    public final static String LISTEN_SPEAK_EXAM_DETAIL = HOST
            + "/v1/tools/listen_speak_examination_detail";

    /** 客服列表 */
    public final static String KEFU_LIST = HOST
            + "/v1/service/v2/get_kefu_list";

    /** 搜索热词 */
    public final static String SEARCH_KEYWORDS = HOST
            + "/v1/shop/v2/get_search_keywords";

    /** 搜索新书 */
    public final static String SEARCH_NEW_BOOKS = HOST
            + "/v1/shop/v2/search_new_books";

    /** 新书列表 */
    public final static String NEW_BOOKS = HOST
            + "/v1/shop/v2/get_new_books";

    /** 章节模块 */
    public final static String MODULES = HOST
            + "/v1/package/get_modules";

    /** 单元模块 */
    public final static String MODULES_BY_UNIT = HOST
            + "/v1/package/get_modules_by_unit";

    /** 作业内容 */
    public final static String WORK_CONTENT = HOST
            + "/v1/ts/teacher/getWorkContent";

    /** 用户的书 */
    public final static String USER_EPAGE = HOST
            + "/v1/user/v2/get_user_epage";

    /** 作答包、音频文件上传 */
    public final static String UPLOAD_FILE = HOST
            + "/v1/upload/upload_file";

    /**
     * The path after each prefix begins with its own slash, so the path text supplies the join
     * between prefix and path; this holds for every constant here except H5_UPDATE_URL, whose
     * suffix comes from a method call.
     */
    public final static String EPAGE_ADVISOR = HOST
            + "/v1/service/v2/get_epage_advisor";

    /**
     * SERVICE_PRODUCTS_BY_ID is the first value getActionUrl tests, so looking it up costs a
     * single comparison, whereas URLs near the end of that chain are reached only after every
     * earlier equals call has failed.
     */
    public final static String SERVICE_PRODUCTS_BY_ID = HOST
            + "/v1/service/v2/get_service_products_by_id";

    public final static String CATALOGUES_PACKAGE = HOST
            + "/v1/package/catalogues_package";

    public final static String USERDESK_CATALOGUE = HOST
            + "/v1/package/userdesk_catalogue";

    /**
     * BOOK_RESOURCES and BOOK_RESOURCES_COPY below hold identical text, so String.equals between
     * them is true and a lookup cannot tell which of the two a caller passed.
     */
    public final static String BOOK_RESOURCES = HOST
            + "/v1/package/book_resources_v2";

    /**
     * getActionUrl tests BOOK_RESOURCES well before this constant; because the two strings are
     * equal, input matching either is caught by that earlier branch, and the text handed back is
     * the same.
     */
    public final static String BOOK_RESOURCES_COPY = HOST
            + "/v1/package/book_resources_v2";

    public final static String USERDESK_CATALOGUE_CONTENT = HOST
            + "/v1/package/userdesk_catalogue_content";

    /**
     * USER_WORKS and USER_WORKS_ALT share one path and are therefore equal strings; the same holds
     * for CATALOGUE_INFO with CATALOGUE_INFO_ALT and for SCORE with SCORE_ALT.
     */
    public final static String USER_WORKS = HOST
            + "/v1/studentWork/getUserWorks";

    public final static String USER_WORKS_ALT = HOST
            + "/v1/studentWork/getUserWorks";

    public final static String USER_ERROR_WORKS = HOST
            + "/v1/studentWork/getUserErrorWorks";

    public final static String USER_DO_WORK_REPORT = HOST
            + "/v1/studentWork/userDoWorkReport";

    public final static String THEME_LIST = HOST + "/v1/entry/get_theme_list";

    public final static String RECEIVE_BOOK_CHAPTERS = HOST
            + "/v1/epaperwork/getReceiveBookchapters";

    public final static String SET_EWORK_READ_STATUS = HOST
            + "/v1/studentWork/setEWorkReadStatus";

    public final static String CATALOGUE_INFO = HOST
            + "/v1/package/catalogue_info";

    public final static String CATALOGUE_INFO_ALT = HOST
            + "/v1/package/catalogue_info";

    public final static String SUBMIT_WORK_SIGN = HOST
            + "/v1/ework/submitWorkSign";

    public final static String SUBMIT_DUBBING_WORK_SIGN = HOST
            + "/v1/ework/submitDubbingWorksign";

    /**
     * Differs from SUBMIT_WORK_SIGN only by the extra /error segment before the final name, so the
     * two are distinct strings with separate branches in getActionUrl and input for one never
     * matches the other.
     */
    public final static String SUBMIT_ERROR_WORK_SIGN = HOST
            + "/v1/ework/error/submitWorkSign";

    public final static String COVER_UNIT_TEST_STATUS = HOST
            + "/v1/epaperwork/cover_unit_test_status";

    /**
     * EPAGE_PRODUCTS_BY_SERVICE_IDS_NEW below differs from this path only by a trailing _new, and
     * since equals compares whole strings, neither can match input meant for the other.
     */
    public final static String EPAGE_PRODUCTS_BY_SERVICE_IDS = HOST
            + "/v1/service/v2/get_epage_product_by_serviceIds";

    public final static String EPAGE_PRODUCTS_BY_SERVICE_IDS_NEW = HOST
            + "/v1/service/v2/get_epage_product_by_serviceIds_new";

    public final static String SHOP_SERVERS = HOST
            + "/v1/shop/v2/get_shop_servers";

    public final static String SHOP_ADV_SERVERS = HOST
            + "/v1/shop/v2/get_shop_advservers";

    public final static String SHOP_HEAD_SUBJECTS = HOST
            + "/v1/shop/v2/get_shop_headsubjects";

    public final static String SET_EPAGE_USER_BOOKCASE = HOST
            + "/v1/service/v2/set_epage_user_bookcase";

    /**
     * SCORE_ALT further down holds this same text, and in getActionUrl the SCORE_ALT branch is
     * tested first, so an input equal to SCORE is returned through that branch as a string with
     * identical content.
     */
    public final static String SCORE = HOST + "/v1/ework/getScore";

    public final static String DEL_EPAGE_USER_BOOKCASE = HOST
            + "/v1/service/v2/del_epage_user_bookcase";

    public final static String DEL_EPAGE_USER_BOOKCASE_MORE = HOST
            + "/v1/service/v2/del_epage_user_bookcase_more";

    public final static String SELECT_EPAGE_USER_BOOKCASE_PAGE = HOST
            + "/v1/service/v2/select_epage_user_bookcase_page";

    public final static String SELECT_EPAGE_USER_BOOKCASE = HOST
            + "/v1/service/v2/select_epage_user_bookcase";

    public final static String HEAD_LAST_BOOKS = HOST
            + "/v1/user/v2/get_head_lastbooks";

    public final static String ALL_PRODUCTS_BY_BOOKMARK = HOST
            + "/v1/user/v2/get_all_products_by_bookmark";

    public final static String SET_HEAD_LAST_BOOKS = HOST
            + "/v1/user/v2/set_head_lastbooks";

    public final static String USER_ALL_DESK_HEAD = HOST
            + "/v1/user/v2/get_user_all_desk_head";

    public final static String USERDESK_HEAD = HOST
            + "/v1/user/v2/get_userdesk_head";

    public final static String SCORE_COEFFICIENT = HOST
            + "/v1/studentWork/scoreCoefficient";

    public final static String WORK_ANSWERS = HOST
            + "/v1/epaperwork/getWorkAnswers";

    /**
     * LISTEN_FILE_CORRECT is built like its neighbours but is not among the values getActionUrl
     * compares, so the result of looking it up comes from HostConfig's lookup.
     */
    public final static String LISTEN_FILE_CORRECT = HOST
            + "/v1/listenfile/correct";

    /**
     * Paired with SUBMIT_LISTEN_SPEAK_DATA_ERROR on the next line, whose path inserts /error after
     * /listenspeak; the pair follows the same pattern as the two submitWorkSign URLs.
     */
    public final static String SUBMIT_LISTEN_SPEAK_DATA = HOST
            + "/v1/listenspeak/submitdatasign";
    public final static String SUBMIT_LISTEN_SPEAK_DATA_ERROR = HOST
            + "/v1/listenspeak/error/submitdatasign";

    public final static String SCORE_ALT = HOST + "/v1/ework/getScore";

    public final static String SET_DOWORK_PROGRESS = HOST
            + "/v1/ts/teacher/setDoworkProgress";

    public final static String CHECK_VALID = HOST
            + "/v1/jfyservice/v4/checkValid";

    /**
     * This path spells its middle segment as Package with a capital P, whereas EXAMINATION_DATA
     * and the other package paths use lowercase; String.equals is case-sensitive, so a lookup
     * matches only this exact spelling.
     */
    public final static String EXAMINATION_DATA_FOR_APP = HOST
            + "/v1/Package/ExaminationDataForApp";

    /**
     * Unlike the others, this value comes from calling getH5Update, so it is computed when the
     * class is initialized and then kept for the life of the class. A null result would be
     * appended as the text null, and an exception thrown by the call would surface as an
     * ExceptionInInitializerError on first use of ServiceUrls.
     */
    public final static String H5_UPDATE_URL = HOST + getH5Update();

    public final static String EPAGE_USER_SERVICES = HOST
            + "/v1/service/v2/get_epage_user_services";

    public final static String USER_PRODUCTS_BY_KEY = HOST
            + "/v1/user/v2/get_user_all_product_by_key";

    public final static String BOOK_KEY = HOST
            + "/v1/service/v2/get_book_key";

    public final static String DUBBING_VIDEO_LIST = HOST
            + "/v1/service/v2/get_dubbing_video_list";

    public final static String DUBBING_VIDEO_DETAIL = HOST
            + "/v1/service/v2/get_dubbing_video_detail";

    public final static String DUBBING_VIDEO_SUBMIT_RECORDS = HOST
            + "/v1/service/v2/get_dubbing_video_submit_records";

    public final static String MY_CLASSES = HOST
            + "/v1/relation/class/get_my_classes";

    public final static String CLASS_MEMBERS = HOST
            + "/v1/relation/class/get_members";

    public final static String PUBLISH_WORK_RECORDS = HOST
            + "/v1/ts/teacher/getPublishWorkRecords";

    public final static String CLASS_WORK_RECORDS = HOST
            + "/v1/ts/teacher/getClassWorkRecords";

    public final static String PUBLISH_DK_WORK_RECORDS = HOST
            + "/v1/ts/teacher/getPublishDkWorkRecords";

    public final static String SERVICE_PRODUCTS_BY_TOP = HOST
            + "/v1/service/v2/get_service_products_by_top";

    public final static String PUBLISH_WORK = HOST
            + "/v1/ts/teacher/publishWork";

    public final static String PUBLISH_CLASS_WORK = HOST
            + "/v1/ts/teacher/publishClassWork";

    public final static String RESOURCE_STATISTICS_WEB = HOST
            + "/v1/package/resource_statistics_web";

    public final static String FOLLOW_READ_WORD_DETAILS = HOST
            + "/v1/tools/galrorel_word_details";

    /**
     * Distinct from SERVICE_PRODUCTS_BY_ID because its path carries the extra _classids suffix, so
     * each has its own branch and neither string equals the other.
     */
    public final static String SERVICE_PRODUCTS_BY_ID_CLASS_IDS = HOST
            + "/v1/service/v2/get_service_products_by_id_classids";

    /**
     * Built on HOST2 instead of HOST, as are SET_EFFECTIVE_DATE and DELETE_WORK further down, so
     * these three URLs follow HOST2 while every other constant here starts with HOST.
     */
    public final static String ALL_BOOKMARKS = HOST2
            + "/v1/service/v2/get_all_bookmark";

    public final static String TEACHERDESK_HEAD = HOST
            + "/v1/user/v2/get_teacherdesk_head";

    public final static String FOLLOW_READ_TEXT_PARAGRAPH = HOST
            + "/v1/tools/galrorel_text_paragraph";

    public final static String LISTEN_SPEAK_EXAMINATION = HOST
            + "/v1/tools/listen_speak_examination";

    /**
     * Lowercase package segment, so it never equals EXAMINATION_DATA_FOR_APP and the two keep
     * separate branches.
     */
    public final static String EXAMINATION_DATA = HOST
            + "/v1/package/examinationdata";

    // 更新班级信息
    public final static String UPDATE_CLASS_INFO = HOST
            + "/v1/class/update_classInfo_byId";

    // 置顶
    public final static String SET_USERBOOK_TOP = HOST
            + "/v1/user/v2/set_userbook_top";

    // 班级管理添加老师
    public final static String ADD_TEAM = HOST + "/v1/relation/add_team";
    // 班级管理修改老师
    public final static String EDIT_TEAM = HOST + "/v1/relation/edit_team";
    // 删除老师
    public final static String DELETE_TEAM = HOST + "/v1/relation/del_team";
    // 修改作业有效日期
    public final static String SET_EFFECTIVE_DATE = HOST2
            + "/v2/ts/teacher/setEffectiveDate";
    // 删除作业
    public final static String DELETE_WORK = HOST2
            + "/v1/ts/teacher/deleteWork";

    // 设置自动驳回的批改比例
    public final static String SET_AUTO_REFUSE_PERCENT = HOST
            + "/v1/ts/teacher/setAutoRefusePercent";

    // 老师发布的电子课本列表
    public final static String PUBLISH_BOOK = HOST
            + "/v1/ts/teacher/getPublishbook";

    // 检查服务密码
    public final static String CHECK_SERVICE_PASSWORD = HOST
            + "/v1/service/v2/check_service_pwd";

    // 根据用户的服务获取当前有的班级ID
    public final static String EPAGE_SERVICE_CLASS_IDS = HOST
            + "/v1/user/v2/get_epage_Service_classids";

    //获取跟读的老师列表
    public final static String FOLLOW_TEACHERS = HOST
            + "/v1/ts/teacher/getFollowTeachers";

    //老师跟读发布记录
    public final static String FOLLOW_WORK_RECORDS = HOST
            + "/v1/ts/teacher/getFollowWorkRecords";

    /**
     * Resolves an action to its URL by running the equals tests from top to bottom and returning
     * at the first hit, so for every listed URL the result has the same text as the argument;
     * anything else is left to the inherited lookup. Matching compares whole strings, prefix
     * included, and is case-sensitive. For example, passing the value of THEME_LIST fails the
     * first 17 tests and returns THEME_LIST on the 18th, while an action equal to none of them
     * goes through all 102 tests before reaching the superclass.
     */
    @Override
    public String getActionUrl(String action) {

        // equals is called on the argument, so a null action throws NullPointerException on this
        // first test and never reaches the superclass.
        if (action.equals(SERVICE_PRODUCTS_BY_ID)) {
            return SERVICE_PRODUCTS_BY_ID;

        } else if (action.equals(CATALOGUES_PACKAGE)) {
            return CATALOGUES_PACKAGE;

        } else if (action.equals(USER_WORKS)) {
            return USER_WORKS;
        } else if (action.equals(USER_WORKS_ALT)) {
            return USER_WORKS_ALT;
        } else if (action.equals(SUBMIT_WORK_SIGN)) {
            return SUBMIT_WORK_SIGN;
        } else if (action.equals(SUBMIT_ERROR_WORK_SIGN)) {
            return SUBMIT_ERROR_WORK_SIGN;
        } else if (action.equals(SUBMIT_DUBBING_WORK_SIGN)) {
            return SUBMIT_DUBBING_WORK_SIGN;
        } else if (action.equals(SET_EWORK_READ_STATUS)) {
            return SET_EWORK_READ_STATUS;
        } else if (action.equals(CATALOGUE_INFO)) {
            return CATALOGUE_INFO;
        }
        // 判断封面
        else if (action.equals(COVER_UNIT_TEST_STATUS)) {
            return COVER_UNIT_TEST_STATUS;
        } else if (action.equals(EPAGE_PRODUCTS_BY_SERVICE_IDS)) {
            return EPAGE_PRODUCTS_BY_SERVICE_IDS;
        }
        // 添加到书架
        else if (action.equals(SET_EPAGE_USER_BOOKCASE)) {
            return SET_EPAGE_USER_BOOKCASE;
        }
        // 删除书架信息
        else if (action.equals(DEL_EPAGE_USER_BOOKCASE)) {
            return DEL_EPAGE_USER_BOOKCASE;
        }
        // 删除一堆书
        else if (action.equals(DEL_EPAGE_USER_BOOKCASE_MORE)) {
            return DEL_EPAGE_USER_BOOKCASE_MORE;
        }
        // 查找书架指定类型
        else if (action.equals(SELECT_EPAGE_USER_BOOKCASE_PAGE)) {
            return SELECT_EPAGE_USER_BOOKCASE_PAGE;
        }
        // 查找书架信息
        else if (action.equals(SELECT_EPAGE_USER_BOOKCASE)) {
            return SELECT_EPAGE_USER_BOOKCASE;

        } else if (action.equals(WORK_ANSWERS)) {
            return WORK_ANSWERS;

        } else if (action.equals(THEME_LIST)) {
            return THEME_LIST;

        } else if (action.equals(USERDESK_CATALOGUE)) {
            return USERDESK_CATALOGUE;

        } else if (action.equals(RECEIVE_BOOK_CHAPTERS)) {
            return RECEIVE_BOOK_CHAPTERS;

        } else if (action.equals(SCORE_ALT)) {
            return SCORE_ALT;

        } else if (action.equals(EPAGE_PRODUCTS_BY_SERVICE_IDS_NEW)) {
            return EPAGE_PRODUCTS_BY_SERVICE_IDS_NEW;

        } else if (action.equals(H5_UPDATE_URL)) {
            return H5_UPDATE_URL;

        } else if (action.equals(CHECK_VALID)) {
            return CHECK_VALID;

        } else if (action.equals(SUBMIT_LISTEN_SPEAK_DATA)) {
            return SUBMIT_LISTEN_SPEAK_DATA;
        } else if (action.equals(SUBMIT_LISTEN_SPEAK_DATA_ERROR)) {
            return SUBMIT_LISTEN_SPEAK_DATA_ERROR;

        } else if (action.equals(EXAMINATION_DATA_FOR_APP)) {
            return EXAMINATION_DATA_FOR_APP;

        } else if (action.equals(EPAGE_USER_SERVICES)) {
            return EPAGE_USER_SERVICES;

        } else if (action.equals(USER_PRODUCTS_BY_KEY)) {
            return USER_PRODUCTS_BY_KEY;

        } else if (action.equals(BOOK_KEY)) {
            return BOOK_KEY;

        } else if (action.equals(BOOK_RESOURCES)) {
            return BOOK_RESOURCES;

        } else if (action.equals(USERDESK_CATALOGUE_CONTENT)) {
            return USERDESK_CATALOGUE_CONTENT;

        } else if (action.equals(CATALOGUE_INFO_ALT)) {
            return CATALOGUE_INFO_ALT;

        } else if (action.equals(SHOP_SERVERS)) {
            return SHOP_SERVERS;

        } else if (action.equals(SHOP_ADV_SERVERS)) {
            return SHOP_ADV_SERVERS;

        } else if (action.equals(SHOP_HEAD_SUBJECTS)) {
            return SHOP_HEAD_SUBJECTS;

        } else if (action.equals(HEAD_LAST_BOOKS)) {
            return HEAD_LAST_BOOKS;

        } else if (action.equals(ALL_PRODUCTS_BY_BOOKMARK)) {
            return ALL_PRODUCTS_BY_BOOKMARK;

        } else if (action.equals(SCORE)) {
            return SCORE;

        } else if (action.equals(SET_HEAD_LAST_BOOKS)) {
            return SET_HEAD_LAST_BOOKS;

        } else if (action.equals(USER_ALL_DESK_HEAD)) {
            return USER_ALL_DESK_HEAD;

        } else if (action.equals(USER_DO_WORK_REPORT)) {
            return USER_DO_WORK_REPORT;

        } else if (action.equals(SCORE_COEFFICIENT)) {
            return SCORE_COEFFICIENT;

        } else if (action.equals(EPAGE_ADVISOR)) {
            return EPAGE_ADVISOR;

        } else if (action.equals(DUBBING_VIDEO_LIST)) {
            return DUBBING_VIDEO_LIST;

        } else if (action.equals(DUBBING_VIDEO_SUBMIT_RECORDS)) {
            return DUBBING_VIDEO_SUBMIT_RECORDS;

        } else if (action.equals(DUBBING_VIDEO_DETAIL)) {
            return DUBBING_VIDEO_DETAIL;

        } else if (action.equals(SET_DOWORK_PROGRESS)) {
            return SET_DOWORK_PROGRESS;

        } else if (action.equals(USER_ERROR_WORKS)) {
            return USER_ERROR_WORKS;
        } else if (action.equals(MY_CLASSES)) {
            return MY_CLASSES;
        } else if (action.equals(CLASS_MEMBERS)) {
            return CLASS_MEMBERS;

        } else if (action.equals(PUBLISH_WORK_RECORDS)) {
            return PUBLISH_WORK_RECORDS;
        } else if (action.equals(SERVICE_PRODUCTS_BY_TOP)) {
            return SERVICE_PRODUCTS_BY_TOP;

        } else if (action.equals(PUBLISH_WORK)) {
            return PUBLISH_WORK;
        } else if (action.equals(RESOURCE_STATISTICS_WEB)) {
            return RESOURCE_STATISTICS_WEB;
        } else if (action.equals(FOLLOW_READ_WORD_DETAILS)) {
            return FOLLOW_READ_WORD_DETAILS;
        } else if (action.equals(USERDESK_HEAD)) {
            return USERDESK_HEAD;

        } else if (action.equals(SERVICE_PRODUCTS_BY_ID_CLASS_IDS)) {
            return SERVICE_PRODUCTS_BY_ID_CLASS_IDS;

        } else if (action.equals(TEACHERDESK_HEAD)) {
            return TEACHERDESK_HEAD;
        } else if (action.equals(FOLLOW_READ_TEXT_PARAGRAPH)) {
            return FOLLOW_READ_TEXT_PARAGRAPH;
        } else if (action.equals(LISTEN_SPEAK_EXAMINATION)) {
            return LISTEN_SPEAK_EXAMINATION;
        } else if (action.equals(EXAMINATION_DATA)) {
            return EXAMINATION_DATA;
        } else if (action.equals(UPDATE_CLASS_INFO)) {// 更新班级信息
            return UPDATE_CLASS_INFO;
        } else if (action.equals(ADD_TEAM)) {// 添加老师
            return ADD_TEAM;
        } else if (action.equals(EDIT_TEAM)) {// 修改老师
            return EDIT_TEAM;
        } else if (action.equals(SET_USERBOOK_TOP)) {// 置顶
            return SET_USERBOOK_TOP;
        } else if (action.equals(SET_EFFECTIVE_DATE)) { // 修改作业有效日期
            return SET_EFFECTIVE_DATE;
        } else if (action.equals(PUBLISH_BOOK)) {
            return PUBLISH_BOOK;
        } else if (action.equals(CHECK_SERVICE_PASSWORD)) {
            return CHECK_SERVICE_PASSWORD;
        } else if (action.equals(DELETE_TEAM)) { // 删除老师
            return DELETE_TEAM;
        } else if (action.equals(EPAGE_SERVICE_CLASS_IDS)) {
            return EPAGE_SERVICE_CLASS_IDS;
        } else if (action.equals(SET_AUTO_REFUSE_PERCENT)) {
            return SET_AUTO_REFUSE_PERCENT;
        } else if (action.equals(FOLLOW_TEACHERS)) {
            return FOLLOW_TEACHERS;
        } else if (action.equals(FOLLOW_WORK_RECORDS)) {
            return FOLLOW_WORK_RECORDS;
        } else if (action.equals(BOOK_RESOURCES_COPY)) {
            return BOOK_RESOURCES_COPY;
        } else if (action.equals(PUBLISH_CLASS_WORK)) {//老师自由添加作业接口
            return PUBLISH_CLASS_WORK;
        } else if (action.equals(PUBLISH_DK_WORK_RECORDS)) {
            return PUBLISH_DK_WORK_RECORDS;
        } else if (action.equals(CLASS_WORK_RECORDS)) {//老师自由添加作业记录
            return CLASS_WORK_RECORDS;
        }
        else if (action.equals(DELETE_WORK)) {//删除作业
            return DELETE_WORK;
        } else if (action.equals(ALL_BOOKMARKS)) {
            return ALL_BOOKMARKS;
        }
        else if (action.equals(MY_WORKS)) {// 作业列表
            return MY_WORKS;
        }
        else if (action.equals(MY_WORKS_ALTERNATE)) {// 作业列表(新版列表)
            return MY_WORKS_ALTERNATE;
        }
        else if (action.equals(MY_WORKS_TEACHER)) {// 老师的作业列表
            return MY_WORKS_TEACHER;
        }
        else if (action.equals(PACKAGE_NAMES)) {// 书的资源包名
            return PACKAGE_NAMES;
        }
        else if (action.equals(EPAPER_LIST)) {// 服务下的书列表
            return EPAPER_LIST;
        }
        else if (action.equals(PRODUCT_LIST)) {// 书城书籍列表
            return PRODUCT_LIST;
        }
        else if (action.equals(ZIP_PACKAGES)) {// 资源压缩包
            return ZIP_PACKAGES;
        }
        else if (action.equals(HOME_TYPES)) {// 首页分类
            return HOME_TYPES;
        }
        else if (action.equals(EPAPER_PRODUCT_INFO)) {// 书的详情
            return EPAPER_PRODUCT_INFO;
        }
        else if (action.equals(CHECK_CLASS_ALIAS)) {// 检查班级别名
            return CHECK_CLASS_ALIAS;
        }
        else if (action.equals(SET_PRODUCT_STATE)) {// 设置书的状态
            return SET_PRODUCT_STATE;
        }
        else if (action.equals(WITHDRAW_WORK)) {// 撤回作业
            return WITHDRAW_WORK;
        }
        else if (action.equals(LISTEN_SPEAK_EXAM_DETAIL)) {// 听说考试详情
            return LISTEN_SPEAK_EXAM_DETAIL;
        }
        else if (action.equals(KEFU_LIST)) {// 客服列表
            return KEFU_LIST;
        }
        else if (action.equals(SEARCH_KEYWORDS)) {// 搜索热词
            return SEARCH_KEYWORDS;
        }
        else if (action.equals(SEARCH_NEW_BOOKS)) {// 搜索新书
            return SEARCH_NEW_BOOKS;
        }
        else if (action.equals(NEW_BOOKS)) {// 新书列表
            return NEW_BOOKS;
        }
        else if (action.equals(MODULES)) {// 章节模块
            return MODULES;
        }
        else if (action.equals(MODULES_BY_UNIT)) {// 单元模块
            return MODULES_BY_UNIT;
        }
        else if (action.equals(WORK_CONTENT)) {// 作业内容
            return WORK_CONTENT;
        }
        else if (action.equals(USER_EPAGE)) {// 用户的书
            return USER_EPAGE;
        }
        else if (action.equals(UPLOAD_FILE)) {// 文件上传
            return UPLOAD_FILE;
        }
        // Reached only once all 102 tests above have failed; whatever the superclass returns is
        // passed back unchanged, so a constant added to this class without its own branch is
        // resolved there rather than returned as-is.
        return super.getActionUrl(action);
    }
}
