package develop.marckclarck.com.emojimemory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.nio.ByteBuffer;

import pl.droidsonroids.gif.GifError;
import pl.droidsonroids.gif.GifIOException;

/**
 * The GIF decoder is native code that can't load here. It is skipped, and every open fails as the
 * decoder does for a file that is not a GIF, so GifTextView falls back to the plain drawable as
 * it does on a phone for the app's PNG card faces.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFd(FileDescriptor fd, long offset) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static long openStream(InputStream stream) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static long openFile(String filePath) throws GifIOException {
        throw notGif();
    }

    private static GifIOException notGif() {
        return ReflectionHelpers.callStaticMethod(GifIOException.class, "fromCode",
                ClassParameter.from(int.class, GifError.NOT_GIF_FILE.getErrorCode()));
    }
}
