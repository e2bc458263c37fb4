// Stand-in for the camera QR decoder behind the app's scan screen (a camera and zxing decoding):
// there is no camera here. A code handed to show(text) is what the next started scan decodes.
package scanner;

public final class QrScanner {

    public interface Callback {
        void onDecoded(String text);
    }

    private static String shown;
    private static Callback current;

    private QrScanner() {
    }

    /** Holds a code in front of the camera; a running scan decodes it at once. */
    public static synchronized void show(String text) {
        shown = text;
        if (current != null) decode();
    }

    public static synchronized void start(Callback callback) {
        current = callback;
        if (shown != null) decode();
    }

    public static synchronized void stop() {
        current = null;
    }

    private static void decode() {
        String text = shown;
        Callback c = current;
        shown = null;
        current = null;
        c.onDecoded(text);
    }
}
