package event;

import com.caldario.epaper.util.download.DownLoadInfo;

/**
 * Posted by the download manager whenever a download changes: status, progress, unzip result.
 * It carries the download's info object, whose status and progress the screens show.
 */
public class DownLoadEvent {

    private final DownLoadInfo info;
    private final Object extra;

    public DownLoadEvent(DownLoadInfo info, Object extra) {
        this.info = info;
        this.extra = extra;
    }

    public DownLoadInfo getInfo() {
        return info;
    }

    public DownLoadInfo getDownLoadInfo() {
        return info;
    }
}
