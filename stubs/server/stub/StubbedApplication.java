// STUB: the app's own EApplication, started after the stub back end (test source root stubs/server).
package stub;

import com.caldario.epaper.application.EApplication;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The application under Robolectric (robolectric.properties names it): before the app's own
 * start, it starts the stub server and writes the host setting, as a device has its setting in
 * place before the app starts. Its media player plays any sound or video as one second long, as
 * Robolectric's player knows no media of its own. Everything else is EApplication's.
 */
public class StubbedApplication extends EApplication {

    @Override
    public void onCreate() {
        StubServer.shared().writeHostSetting();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        super.onCreate();
    }
}
