package com.caldario.epaper.modules.epaper.util;

import android.app.Activity;

import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.me.bean.FavoritesBook;
import com.caldario.epaper.modules.me.bean.GalroRelWordDetailBeans;
import com.caldario.epaper.modules.me.bean.Service;

import java.util.List;

/**
 * Opens the screens of a book's modules by what the user tapped: a book, a catalogue entry, a
 * service or a resource of a work. Each route passes its arguments on to ActivityNavigator, which
 * packs them under the keys the target screen reads. The first int of the routes that take one is
 * the action (the id of the back text shown on the opened screen).
 */
public class ModuleRouter {

    /** A book of the desk: its catalogue. */
    public static void jumpToBook(int action, Activity activity, String tag, FavoritesBook favoritesBook,
                                  int actionCatalog, int requestCode, int serviceId) {
        ActivityNavigator.startTeaCatalog(action, activity, tag, favoritesBook, actionCatalog, requestCode, serviceId);
    }

    /** A catalogue entry: the content (modules and resources) to choose work from. */
    public static void jumpToContent(int action, Activity activity, String tag, CatalogueInfo catalogueInfo,
                                     int serviceId, FavoritesBook favoritesBook, List<EpaperInfo.Server> servers,
                                     int workTag) {
        ActivityNavigator.startTeaWorkContent(action, activity, tag, catalogueInfo, serviceId, favoritesBook,
                servers, workTag);
    }

    /** A service: binding a book to it. */
    public static void jumpToService(int action, Activity activity, Service service) {
        ActivityNavigator.startAddBookFromService(action, activity, service);
    }

    /** A word resource of a work: choosing its words. */
    public static void openWordWork(Activity activity, String resourceName, String resourceUrl, String versionId,
                                    boolean checked, GalroRelWordDetailBeans wordDetails, int workLong,
                                    String readTime, String parentVersionId, int moduleId, String resourceType,
                                    int requestCode) {
        ActivityNavigator.startChooseWord(activity, resourceName, resourceUrl, versionId, checked, wordDetails,
                workLong, readTime, parentVersionId, moduleId, resourceType, requestCode);
    }

    /** Any other resource: its interactive page. */
    public static void openResource(int action, String versionId, String resourceName, String packageId,
                                    String chapterId, Activity activity) {
        ActivityNavigator.startInteractiveTutorial(action, versionId, resourceName, packageId, chapterId, activity);
    }
}
