package a.b.a.f;

/**
 * Stand-in for the BLE library the app was built against (not served by any registry), under the
 * names the code uses: settings of BleManager. The timeout is the scan time in milliseconds;
 * 0 or less scans until stopScan.
 */
public class BleConfig {
    private final long timeout;

    private BleConfig(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public static class Builder {
        private long timeout = 10000L;

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public BleConfig build() {
            return new BleConfig(timeout);
        }
    }
}
