// Stand-in watch: answers the app's command frames (filled in below).
package standin.watch;

public class WatchProtocol {
    private final StandInWatch watch;

    WatchProtocol(StandInWatch watch) {
        this.watch = watch;
    }

    void onWrite(byte[] data) {
    }

    void onUnlinked() {
    }
}
