// Stand-in for Juspay's GodelTracker: remembers the last payment status reported per transaction; sends nothing.
package in.juspay.godel.analytics;

import java.util.HashMap;
import java.util.Map;

public class GodelTracker {
    public static final String SUCCESS = "SUCCESS", FAILURE = "FAILURE", CANCELLED = "CANCELLED";
    private static final GodelTracker INSTANCE = new GodelTracker();
    private final Map<String, String> statuses = new HashMap<>();

    public static GodelTracker getInstance() { return INSTANCE; }

    public synchronized void trackPaymentStatus(String transactionId, String status) { statuses.put(transactionId, status); }

    public synchronized String getPaymentStatus(String transactionId) { return statuses.get(transactionId); }
}
