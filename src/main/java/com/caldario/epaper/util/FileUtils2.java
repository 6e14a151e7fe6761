/*
 * Static helpers for the app's local storage, with no shared state. Recursive walkers search,
 * prune and delete directory trees. toUploadedDirPath and toUploadedFilePath prefix the last path
 * segment with uploadeddir_ or uploadedfile_, and moveMatchingDirToUploaded and
 * renameToUploadedFile apply those names through File.renameTo; trees already marked this way are
 * not searched again. The share-icon getters build a path under StoragePaths.getShareIconDir and
 * fill it from a bundled asset through copyAssetToFile. The remaining methods format byte counts,
 * map download URLs into DownLoadManager.cacheDir and forward to EpaperApi.
 */
package com.caldario.epaper.util;

import android.content.Context;

import com.caldario.epaper.util.download.DownLoadManager;

import app.api.EpaperApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtils2 {

    /**
     * 在某个目录中如果有文件包含某个字段，那么将这个文件所在的目录进行重命名加入uploadeddir_
     *
     * @param path
     * @param filterCharacter
     */
    public static void moveMatchingDirToUploaded(String path, String filterCharacter) {
        // Walks depth-first. When a plain file has filterCharacter anywhere in its absolute path,
        // the directory holding it is renamed so its last segment carries the uploadeddir_ prefix.
        // A match in a parent's name therefore also counts. Example: /a/b/x_key.txt with filter
        // "key" moves /a/b to /a/uploadeddir_b.
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles(); // 获取目录下所有文件的路径（包括文件夹）
            if (files != null && files.length > 0) {
                for (File file : files) { // 遍历
                    String filepath = file.getAbsolutePath();
                    // Subdirectories are searched only when their path holds no uploadeddir_, so
                    // trees that are already marked are skipped.
                    if (file.isDirectory()) { // 递归寻找包含filterCharacter的文件
                        // 如果本就是uploaded的就不进入下级目录找了
                        if (!file.getAbsolutePath().contains("uploadeddir_")) {
                            moveMatchingDirToUploaded(file.getAbsolutePath(), filterCharacter);
                        }
                    } else {
                        // Breaks after the first hit whether the move succeeds or throws. The
                        // directory is moved as a whole, so one hit is enough, and after a rename
                        // the remaining entries no longer exist at their listed paths.
                        if (filepath.contains(filterCharacter) && !filepath.contains("uploadeddir_")) {
                            try {
                                FileUtils2.moveDirectory(dir.getAbsolutePath(), FileUtils2.toUploadedDirPath(dir.getAbsolutePath()));
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Streams the named asset from the AssetManager into toFile in 1024-byte chunks, overwriting
     * what was there. Returns true only when every read and write finishes, and false on any
     * exception, such as a missing asset or an unwritable target. Both streams are closed in
     * finally, output first, and a failure to close is only printed.
     */
    public static boolean copyAssetToFile(Context context, String assetFileName, File toFile) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(assetFileName);
            fileOutputStream = new FileOutputStream(toFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除单个目录和文件
     *
     * @param filePath
     * @return
     */
    public static boolean deletePath(String filePath) {
        // Dispatches on kind: a plain file goes to deleteFile and any other existing entry goes to
        // deleteDirectory. A missing path prints a message and returns false.
        File file = new File(filePath);
        if (!file.exists()) {
            System.out.println("删除文件失败:" + filePath + "不存在！");
            return false;
        } else {
            if (file.isFile())
                return deleteFile(filePath);
            else
                return deleteDirectory(filePath);
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param directory 要删除的目录
     * @return 目录删除成功返回true,否则返回false
     */
    public static boolean deleteRecursively(File directory) {
        // Post-order delete: children are removed first so the directory is empty when delete()
        // runs. It stops at the first child that can't be removed and returns false, leaving the
        // rest in place. For a plain file or a missing path the loop is skipped and the result of
        // delete() is returned directly, which is false for a missing path.
        if (directory.exists() && directory.isDirectory()) {
            String[] children = directory.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    if (!deleteRecursively(new File(directory, children[i])))
                        return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return directory.delete();
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param filePath 要删除的目录的文件路径
     * @return 目录删除成功返回true,否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        // 如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator))
            filePath = filePath + File.separator;

        File dirFile = new File(filePath);
        // A missing path or a plain file returns false without deleting anything.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + filePath + "不存在！");
            return false;
        }
        // flag holds the result of the last child removal. The loop breaks on the first failure,
        // so later children and the directory itself stay.
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // listFiles gives null on an I/O error or when access is denied; this is treated as
        // failure before anything is deleted.
        if (files == null)
            return false;
        for (int i = 0; i < files.length; i++) {

            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } // 删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + filePath + "成功！");
            return true;
        } else {
            return false;
        }
    }


    /**
     * 删除空目录递归下去
     *
     * @param filePath 要删除的目录的文件路径
     * @return 有目录删除成功返回true,否则返回false
     */
    public static boolean deleteEmptyDirs(String filePath) {
        // Prunes empty directories bottom-up and returns true if at least one directory at or
        // under filePath was deleted; a plain file or missing path gives false. Example: a/ holds
        // b/, which holds an empty c/. c is deleted, then b lists empty and goes, then a lists
        // empty and is deleted too.
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            return false;
        }
        if (dirFile.isDirectory()) {
            // 删除文件夹下的所有空目录(包括子目录)
            File[] files = dirFile.listFiles();
            if (files == null)
                return false;
            // An already empty directory, including the starting one, is deleted at once.
            if (files.length <= 0) {
                System.out.println("dev==>> 有空文件夹");
                return dirFile.delete();
            }
            boolean rst = false;
            for (int i = 0; i < files.length; i++) {
                if (deleteEmptyDirs(files[i].getAbsolutePath())) {
                    rst = true;
                }
            }
            // Lists again after the loop because children deleted there may have left this
            // directory empty. If list() returns null, the result is just whatever the children
            // produced.
            if (dirFile.list() == null)
                return rst;
            if (dirFile.list().length <= 0) {
                boolean delRst = dirFile.delete();
                if (delRst)
                    rst = true;
            }
            return rst;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 要删除的文件的文件名
     * @return 单个文件删除成功返回true,否则返回false
     */
    public static boolean deleteFile(String filePath) {
        // Deletes only a regular file. A directory or a missing path returns false and is left
        // alone, and every outcome is printed.
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + filePath + "成功！");
                return true;
            } else {
                System.out.println("删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            System.out.println("删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

    /**
     * 在某个文件夹中递归删除只含有一个名字包含某个字段的子项的文件夹
     *
     * @param filePath
     * @param filterChar
     * @return
     */
    public static boolean deleteEmptyDirsMatching(String filePath, String filterChar) {
        // A directory whose only entry has filterChar in its absolute path loses that entry first
        // and then itself. It returns true only if both deletes succeed; && skips the directory
        // delete when the entry delete fails. Otherwise it recurses into every entry and returns
        // true if any branch removed something. Matching uses absolute paths, so filterChar in
        // this directory's own name makes any lone entry qualify.
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            return false;
        }
        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            // Empty directories, plain files and unreadable listings all give false. Unlike
            // deleteEmptyDirs, an empty directory is left in place here.
            if (files == null || files.length <= 0)
                return false;
            if (files.length == 1 && files[0].getAbsolutePath().contains(filterChar)) {
                System.out.println("dev==>> 有空文件夹");
                if (files[0].delete() && dirFile.delete())
                    return true;
                else
                    return false;
            }
            boolean rst = false;
            for (int i = 0; i < files.length; i++) {
                if (deleteEmptyDirsMatching(files[i].getAbsolutePath(), filterChar)) {
                    rst = true;
                }
            }
            return rst;
        } else {
            return false;
        }
    }

    /**
     * Not recursive: returns the absolute paths of the immediate subdirectories of filePath whose
     * own name contains path, and ignores files. Example: under /r with x_ans/ and ans.txt,
     * searching "ans" returns only /r/x_ans. A missing or non-directory filePath prints a message
     * and returns an empty list.
     */
    public static List<String> findDirectoriesByName(String filePath, String path) {
        List<String> paths = new ArrayList<String>();
        File dir = new File(filePath);

        if (!dir.exists() || !dir.isDirectory()) {
            System.out.println("文件查找失败：" + filePath + "不是一个目录！");
            return paths;
        }
        File[] files = dir.listFiles(); // 获取目录下所有文件的路径（包括文件夹）
        if (files == null)
            return paths;
        for (int i = 0; i < files.length; i++) { // 遍历
            File file = files[i];
            if (!file.isDirectory()) // 过滤掉文件
            {
                continue;
            }
            if (file.getName().contains(path)) // 找包含path的父目录
            {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * 列出目录下包含多少指定的文件夹或者文件<br>
     * 深度
     *
     * @param strPath
     * @param filePath
     * @return
     */
    public static List<String> findMatchingPaths(String strPath, String filePath) {
        // Depth search that stops descending at the first hit on each branch. A child whose
        // absolute path contains filePath is added. A child holding an entry named with
        // "uploadedanswer_caldario" is added itself instead of its entries. Since absolute paths are
        // used, filePath matching an ancestor name matches every child.
        List<String> paths = new ArrayList<String>();
        File dir = new File(strPath);
        // A missing root or a plain file returns an empty list. The root itself is never tested
        // against filePath, only its descendants are.
        if (!dir.exists())
            return paths;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles(); // 获取目录下所有文件的路径（包括文件夹）
            if (files == null || files.length <= 0)
                return paths;
            for (int i = 0; i < files.length; i++) { // 遍历
                File file = files[i];
                String childpath = file.getAbsolutePath();
                if (childpath.contains(filePath)) {
                    paths.add(childpath);
                } else {
                    boolean bfounded = false;
                    // list() is null for a plain file, so a non-matching file falls through to the
                    // recursive call, which returns an empty list for a non-directory.
                    String[] children = file.list();
                    if (children != null && children.length > 0) {
                        for (String childfile : children) { // 遍历
                            if (childfile.contains("uploadedanswer_caldario")) {
                                paths.add(childpath);
                                bfounded = true;
                                break;
                            }

                        }
                    }
                    if (!bfounded) {
                        List<String> pathss = FileUtils2.findMatchingPaths(childpath, filePath);
                        if (pathss.size() > 0) // 递归寻找
                        {
                            paths.addAll(pathss);
                        }
                    }
                }

            }
        }
        return paths;
    }

    /**
     * 递归寻找指定的目录底下的所有.mp3结尾的文件<br>
     *
     * @param strPath
     * @return
     */
    public static List<String> listMp3Files(String strPath) {
        // Collects the absolute paths of files ending in ".mp3" anywhere under strPath. The check
        // is case-sensitive, so ".MP3" is not collected. When strPath is itself a file it is
        // checked directly, so the list holds at most one entry.
        List<String> mp3files = new ArrayList<String>();
        File dir = new File(strPath);
        if (!dir.exists()) {
            return mp3files;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles(); // 获取目录下所有文件的路径（包括文件夹）
            if (files == null || files.length <= 0)
                return mp3files;
            for (int i = 0; i < files.length; i++) { // 递归寻找.mp3文件
                // Each child goes back through the same entry check, so files are tested and
                // subdirectories are expanded by the one call.
                List<String> childPath = FileUtils2.listMp3Files(files[i].getAbsolutePath());
                mp3files.addAll(childPath);
            }
        } else {
            String filepath = dir.getAbsolutePath();
            if (filepath != null && filepath.endsWith(".mp3")) {
                mp3files.add(filepath);
            }

        }
        return mp3files;
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return  B/KB/MB/GB/TB
     */
    public static String formatFileSize(long fileS) {
        // The unit is chosen by the lower power-of-1024 bound, and the value is divided by that
        // bound and printed with two decimals. Example: 1536 is at least 1024 and below 1048576,
        // so 1536/1024 = 1.5 gives "1.50KB", while 500 gives "500B". Negative input lands in the
        // byte branch, and sizes of 1024^5 bytes or more return an empty string.
        NumberFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";

        double bitolden = Math.pow(1024, 1);
        double kilobyteold = Math.pow(1024, 2);
        double mbold = Math.pow(1024, 3);
        double gbold = Math.pow(1024, 4);
        double tb = Math.pow(1024, 5);

        if (fileS < bitolden) {
            fileSizeString = String.valueOf(fileS) + "B";
        } else if (fileS >= bitolden && fileS < kilobyteold) {
            fileSizeString = df.format((float) fileS / (float) bitolden) + "KB";
        } else if (fileS >= kilobyteold && fileS < mbold) {
            fileSizeString = df.format((double) fileS / kilobyteold) + "MB";
        } else if (fileS >= mbold && fileS < gbold) {
            fileSizeString = df.format((double) fileS / mbold) + "GB";
        } else if (fileS >= gbold && fileS < tb) {
            fileSizeString = df.format((double) fileS / gbold) + "TB";
        } else {
            return "";
        }
        return fileSizeString;
    }


    /**
     * 加解密算法
     *
     * @param urlString
     * @param desKey
     * @return
     */
    public static String cryptoTransform(String urlString, String desKey) {
        // Passes both arguments unchanged to the EpaperApi singleton's getQrCodeUrls and returns
        // its result; this class adds no processing.
        return EpaperApi.getInstance().getQrCodeUrls(urlString, desKey);
    }

    /**
     * Inserts uploadeddir_ before the last path segment, found by the last separator. Example:
     * /s/d/book becomes /s/d/uploadeddir_book. A path that already holds the marker anywhere is
     * returned as is, so repeated calls don't stack prefixes.
     */
    public static String toUploadedDirPath(String oldpath) {
        if (oldpath.contains("uploadeddir_"))
            return oldpath;
        String splitstr = oldpath.substring(0, oldpath.lastIndexOf(File.separator) + 1);
        String newpath = oldpath.replace(splitstr, splitstr + "uploadeddir_");
        return newpath;
    }

    /**
     * Same idea for files, using the uploadedfile_ marker and plain concatenation: /s/d/a.mp3
     * becomes /s/d/uploadedfile_a.mp3.
     */
    public static String toUploadedFilePath(String oldpath) {
        if (oldpath.contains("uploadedfile_"))
            return oldpath;
        String splitstr = oldpath.substring(0, oldpath.lastIndexOf(File.separator) + 1)
                + "uploadedfile_" + oldpath.substring(oldpath.lastIndexOf(File.separator) + 1);
        return splitstr;
    }

    /**
     * Maps a URL to a path in DownLoadManager.cacheDir using the text from its last slash, with
     * the slash included. When that text holds a lowercase 'v', everything from the character
     * before the first 'v' onward is cut and ".res" appended. Example: ".../book_v2.zip" gives
     * "/book_v2.zip"; the 'v' is at index 6, so the first 5 characters "/book" are kept and the
     * result is cacheDir + "/book.res". A URL with no slash, or a null URL, ends in the catch and
     * gives an empty string.
     */
    public static String resolveDownloadPath(String url) {
        try {
            String fileName = url.substring(url.lastIndexOf("/"));
            if (fileName.contains("v")) {
                // 去掉文件名中"v"及其前一个字符之后的部分
                String endName = fileName.substring(0, fileName.indexOf("v") - 1);
                // 资源文件以.res结尾
                endName += ".res";
                return DownLoadManager.cacheDir + endName;
            }
            return DownLoadManager.cacheDir + url.substring(url.lastIndexOf("/"));
        } catch (Exception e) {
            return "";
        }

    }


    /**
     * 获取logo文件路径
     *
     * @param context
     * @return
     */

    public static String getLogoPath(Context context) {
        // Unlike the share-icon getters, this deletes any existing logo first, so the asset is
        // copied again on every call. It returns the path when the copy succeeds and null when it
        // fails. If the delete fails, or createNewFile throws, the path is still returned.
        String logoPath = StoragePaths.getShareIconDir() + File.separator + "ic_logo_main.jpg";
        File logoFile = new File(logoPath);
        try {
            if (logoFile.exists()) {
                logoFile.delete();
            }
        } catch (Exception e) {
        }
        if (!logoFile.exists()) {
            try {
                logoFile.createNewFile();
                boolean flag = copyAssetToFile(context, "ic_logo_main.jpg", logoFile);
                if (flag)
                    return logoPath;
                else
                    return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return logoPath;
        }
        return logoPath;
    }

    /**
     * 获取精准互动分享文件路径
     *
     * @param context
     * @return
     */
    public static String getShareIconPath(Context context) {
        // Creates the file once and then reuses it. An existing file is returned as is, without
        // checking its content. Otherwise the file is created and filled from the asset of the
        // same name, returning null if the copy fails. If createNewFile throws, the path is still
        // returned even though nothing was written.
        String shareIconPath = StoragePaths.getShareIconDir() + File.separator + "lsw_share_icon.png";
        File shareIconFile = new File(shareIconPath);
        if (!shareIconFile.exists()) {
            try {
                shareIconFile.createNewFile();
                boolean flag = copyAssetToFile(context, "lsw_share_icon.png", shareIconFile);
                if (flag)
                    return shareIconPath;
                else
                    return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return shareIconPath;
        }
        return shareIconPath;
    }

    /**
     * 获取积分分享icon路径
     *
     * @param context
     * @return
     */
    public static String getIntegralShareIconPath(Context context) {
        // Same create-once pattern as getShareIconPath, for the integral_dialog_share_icon.png
        // asset.
        String shareIconPath = StoragePaths.getShareIconDir() + File.separator + "integral_dialog_share_icon.png";
        File shareIconFile = new File(shareIconPath);
        if (!shareIconFile.exists()) {
            try {
                shareIconFile.createNewFile();
                boolean flag = copyAssetToFile(context, "integral_dialog_share_icon.png", shareIconFile);
                if (flag)
                    return shareIconPath;
                else
                    return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return shareIconPath;
        }
        return shareIconPath;
    }

    /**
     * 获取在线答疑分享文件路径
     *
     * @param context
     * @return
     */
    public static String getOnlineAnswerShareIconPath(Context context) {
        // Same create-once pattern as getShareIconPath, for onlineanswer_share_icon.png.
        String shareIconPath = StoragePaths.getShareIconDir() + File.separator + "onlineanswer_share_icon.png";
        File shareIconFile = new File(shareIconPath);
        if (!shareIconFile.exists()) {
            try {
                shareIconFile.createNewFile();
                boolean flag = copyAssetToFile(context, "onlineanswer_share_icon.png", shareIconFile);
                if (flag)
                    return shareIconPath;
                else
                    return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return shareIconPath;
        }
        return shareIconPath;
    }


    /**
     * 获取pk分享文件路径
     *
     * @param context
     * @return
     */
    public static String getPkShareIconPath(Context context) {
        // Same create-once pattern as getShareIconPath, for pk_share_icon.png.
        String shareIconPath = StoragePaths.getShareIconDir() + File.separator + "pk_share_icon.png";
        File shareIconFile = new File(shareIconPath);
        if (!shareIconFile.exists()) {
            try {
                shareIconFile.createNewFile();
                boolean flag = copyAssetToFile(context, "pk_share_icon.png", shareIconFile);
                if (flag)
                    return shareIconPath;
                else
                    return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return shareIconPath;
        }
        return shareIconPath;
    }


    /**
     * 获取排名分享文件路径
     *
     * @param context
     * @return
     */
    public static String getRankShareIconPath(Context context) {
        // Same create-once pattern as getShareIconPath, for rank_share_icon.png.
        String shareIconPath = StoragePaths.getShareIconDir() + File.separator + "rank_share_icon.png";
        File shareIconFile = new File(shareIconPath);
        if (!shareIconFile.exists()) {
            try {
                shareIconFile.createNewFile();
                boolean flag = copyAssetToFile(context, "rank_share_icon.png", shareIconFile);
                if (flag)
                    return shareIconPath;
                else
                    return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return shareIconPath;
        }
        return shareIconPath;
    }

    /**
     * 获取单词分享文件路径
     *
     * @param context
     * @return
     */
    public static String getWordShareIconPath(Context context) {
        // Same create-once pattern as getShareIconPath, for word_share_icon.png.
        String shareIconPath = StoragePaths.getShareIconDir() + File.separator + "word_share_icon.png";
        File shareIconFile = new File(shareIconPath);
        if (!shareIconFile.exists()) {
            try {
                shareIconFile.createNewFile();
                boolean flag = copyAssetToFile(context, "word_share_icon.png", shareIconFile);
                if (flag)
                    return shareIconPath;
                else
                    return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return shareIconPath;
        }
        return shareIconPath;
    }


    /**
     * 创建文件
     * @return 新建文件成功返回true,文件已存在或创建失败返回false
     */
    public static boolean createFileIfAbsent(String dirPath,String fileName) {

        File file = null;
        boolean flag = false;
        File dirFile = new File(dirPath);
        // The mkdirs result isn't checked. If the parent still can't be made, createNewFile throws
        // and the method returns false.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        file = new File(dirFile, fileName);
        if (!file.exists()) {
            try {
                flag = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                flag = false;
            }
        }

        return flag;
    }

    /**
     * Builds the same path as getIntegralShareIconPath but never creates or copies the file, so
     * the path may point at nothing until that method has run.
     */
    public static String getIntegralDialogIconPath(Context context) {
        String shareIconPath = StoragePaths.getShareIconDir() + File.separator + "integral_dialog_share_icon.png";
        return shareIconPath;
    }

    /**
     * 修改文件所在路径或名字
     *
     * @param srcFilePath 源文件的路径
     * @param newFilePath 目标文件的路径
     * @return 是否重命名成功
     * @throws Exception
     */
    public static boolean moveDirectory(String srcFilePath, String newFilePath) throws Exception {
        // The target is first created as an empty directory, so renameTo must be able to replace
        // it. A false result from renameTo is raised as an Exception, which
        // moveMatchingDirToUploaded catches. A missing source returns false without throwing, but
        // the target directory has already been created by then.
        File newFile = new File(newFilePath);
        if (!newFile.exists()) { // 如果目标目录不存在，创建目录
            try {
                newFile.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("dev==>!newFile :" + newFile);
        }
        File oldfile = new File(srcFilePath);
        boolean isSuccess = false;
        if (oldfile.exists()) { // 判断文件是否存在
            boolean renameTo = oldfile.renameTo(newFile);// 此处是重命名(移动文件到另一个文件夹可以使用这种方式来实现)
            System.out.println("dev==>renameTodir :" + renameTo);
            if (!renameTo)
                throw new Exception("rename failed!");
            else
                isSuccess = true;

            boolean delete = oldfile.delete();// 删除文件oldfile所表示的文件
            System.out.println("dev==>rename delete :" + delete);
        }
        return isSuccess;
    }

    /**
     * Renames the file to the uploadedfile_ name from toUploadedFilePath and returns the new path.
     * An already marked path comes back unchanged. A missing source or a failed rename gives an
     * empty string.
     */
    public static String renameToUploadedFile(String filePath) {
        if (filePath.contains("uploadedfile_"))
            return filePath;
        String strUpLoadedPath = "";
        try {
            File oldfile = new File(filePath);
            String uploadedPath = toUploadedFilePath(filePath);
            File newFile = new File(uploadedPath);
            // An empty file is created at the target before the rename, so renameTo has to replace
            // it.
            if (!newFile.exists()) { // 如果目标文件不存在，先创建
                try {
                    newFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("dev==>!newFile :" + newFile);
            }
            if (oldfile.exists()) { // 判断文件是否存在
                boolean renameTo = oldfile.renameTo(newFile);// 此处是重命名(移动文件到另一个文件夹可以使用这种方式来实现)
                if (renameTo)
                    strUpLoadedPath = uploadedPath;
                System.out.println("dev==>renameTofile :" + renameTo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strUpLoadedPath;
    }
}
