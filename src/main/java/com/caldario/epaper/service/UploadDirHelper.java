/*
 * Manages the recorded MP3 answers in the upload and answers directories, and only on behalf of
 * the upload service in the same package. Every method is static and keeps no state of its own.
 * Cleanup helpers run only when the root directory exists and has entries, then hand the path to a
 * FileUtils2 routine. The upload helpers list MP3 files and pass each one to the shared
 * OssUploadManager. A path counts as already uploaded when it contains the marker "uploadedfile_".
 */
package com.caldario.epaper.service;

import android.text.TextUtils;

import com.caldario.epaper.util.OssUploadManager;
import com.caldario.epaper.util.StoragePaths;
import com.caldario.epaper.util.FileUtils2;

import java.io.File;
import java.util.List;

public class UploadDirHelper {
    /* 根目录非空时清理其中的目录
     */
    public static void cleanDirectory(String rootPath){
        File rootDir = new File(rootPath);
        if (rootDir.exists() && rootDir.isDirectory()) {
            String[] files = rootDir.list();
            // An empty directory, or a failed listing, stops here before FileUtils2 is called.
            if (files == null || rootDir.list().length <= 0) {
                return;
            }
            FileUtils2.deleteEmptyDirs(rootPath);
        }
    }
    /* 根目录非空时，处理带有uploadedanswer标记文件的目录
    * */
    public static void markAnswersDone(String rootPath){
        File dirFile = new File(rootPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            String[] files = dirFile.list();
            if (files == null || dirFile.list().length <= 0) {
                return;
            }
            // The second argument is the marker file name that the service writes into a finished
            // homework directory.
            FileUtils2.deleteEmptyDirsMatching(rootPath,"uploadedanswer_caldario");
        }
    }
    /* 删除目录下已上传的音频文件
    * */
    protected static void deleteUploadedMp3s(String path){
        List<String> mp3Files = FileUtils2.listMp3Files(path);
        if (mp3Files != null && mp3Files.size() > 0) {
            for (String f : mp3Files) {
                System.out.println("hyk==>> deleteUpLoadedMP3s :" + f);
                // Only files whose path carries the uploaded marker are deleted, so files still
                // waiting for upload stay on disk.
                if (f.contains("uploadedfile_")) {
                    FileUtils2.deleteFile(f);
                }
            }
        }
    }
    /* 根目录非空时，处理带有作业标记的目录
    * */
    public static void resetAnswerMarks(String rootPath){
        File rootDir = new File(rootPath);
        if (rootDir.exists() && rootDir.isDirectory()) {
            String[] files = rootDir.list();
            if (files == null || rootDir.list().length <= 0) {
                return;
            }
            FileUtils2.moveMatchingDirToUploaded(rootPath,"uploadedanswer_caldario");
        }
    }

    /* 清空已上传目录中的已上传文件
    * */
    public static void deleteUploadedDirs(String rootPath){
        // Collects the paths under the root that match "uploadeddir_" and clears the uploaded MP3s
        // inside each one.
        List<String> subPath = FileUtils2.findMatchingPaths(rootPath, "uploadeddir_");
        for (String path : subPath) {
            deleteUploadedMp3s(path);
        }
    }
    /* 上传所有未上传的音频文件
     * */
    protected static void uploadUnuploadedFiles() {
        List<String> mp3Files = FileUtils2.listMp3Files(StoragePaths.getUploadDir());
        for (String f : mp3Files) {
            System.out.println("hyk==>> traversalUpLoadUnUPMP3s :" + f);
            // Each file without the uploaded marker is passed to the upload manager with the same
            // path as both arguments, and files that have the marker are skipped.
            if (!f.contains("uploadedfile_")) {
                OssUploadManager.getInstance().uploadGalroRelFile(f, f);
            }
        }
    }
    /**
     * Works like uploadUnuploadedFiles but on a given directory, and returns without uploading
     * when the listing is null or empty.
     */
    protected static void uploadDirFiles(String path){
        List<String> mp3Files = FileUtils2.listMp3Files(path);
        if (mp3Files != null && mp3Files.size() > 0) {
            for (String f : mp3Files) {
                System.out.println("hyk==>> upLoadDirMP3s :" + f);
                if (!f.contains("uploadedfile_")) {
                    OssUploadManager.getInstance().uploadGalroRelFile(f, f);
                }
            }
        }
    }
    public static void uploadAllDirs(String dir_name) {
        // A null or empty name would give no directory to match, so nothing is uploaded.
        if (TextUtils.isEmpty(dir_name)) {
            return;
        }
        // Searches the answers directory, not the upload directory, for directories with the given
        // name, and uploads the pending MP3s in each match.
        List<String> paths = FileUtils2.findDirectoriesByName(StoragePaths.getAnswersDir(), dir_name);
        for (String path : paths) {
            uploadDirFiles(path);
        }
    }
}
