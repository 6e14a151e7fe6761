package app.http;

import java.io.File;

/**
 * Description: 上传的文件
 */

public class UploadFile {
    /**
     * name : 服务器规定好的参数
     * fileName : 上传路径
     */
    public String name;
    public String fileName;
    /**
     * The fields are public and unchecked, so any of them may be null.
     */
    public File file;
}
