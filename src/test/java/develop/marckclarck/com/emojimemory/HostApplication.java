package develop.marckclarck.com.emojimemory;

import android.app.Application;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * What a phone gives the app and Robolectric does not: MediaPlayer.create finds a sound only when
 * its source is registered, so every raw sound is registered with the length of its WAV file
 * before the app starts. A phone that is played by touch is in touch mode, where a ViewPager's
 * arrowScroll changes pages instead of moving the focus.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        try {
            for (Field field : R.raw.class.getFields()) {
                int id = field.getInt(null);
                ShadowMediaPlayer.addMediaInfo(
                        DataSource.toDataSource("android.resource://" + getPackageName() + "/" + id),
                        new ShadowMediaPlayer.MediaInfo(lengthMs(getResources().openRawResource(id)), 0));
            }
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int lengthMs(InputStream in) throws IOException {
        byte[] wav = new byte[in.available()];
        new DataInputStream(in).readFully(wav);
        ByteBuffer buffer = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int byteRate = buffer.getInt(28);
        for (int pos = 12; pos + 8 <= wav.length; pos += 8 + buffer.getInt(pos + 4)) {
            if (new String(wav, pos, 4, StandardCharsets.US_ASCII).equals("data")) {
                return (int) (buffer.getInt(pos + 4) * 1000L / byteRate);
            }
        }
        throw new IOException("no data chunk");
    }
}
