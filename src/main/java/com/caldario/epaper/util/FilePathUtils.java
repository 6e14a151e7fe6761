package com.caldario.epaper.util;

/**
 * Paths of downloaded book content.
 */
public class FilePathUtils {

    /**
     * The folder a chapter's package is unpacked into; it exists once the chapter is downloaded.
     */
    public static String getChapterPath(String bookId, String chapterId) {
        return StorageUtils.getCatalogueDir(bookId, chapterId);
    }
}
