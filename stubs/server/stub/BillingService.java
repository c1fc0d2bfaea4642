package stub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing service (the online payment gateway) whose result payment-result.php
 * reports. It takes no payment: every session answers unpaid (success 0) unless paid is set, and
 * only test code sets it; the app, the launcher and no setting ever do.
 */
public class BillingService {
    /** Set by tests only: then every session checked answers paid. */
    public volatile boolean paid;
    private final List<String> sessions = new ArrayList<>();

    synchronized boolean check(String session_id) {
        sessions.add(session_id);
        return paid;
    }

    /** The session ids that payment-result.php was asked about, oldest first. */
    public synchronized List<String> sessionsChecked() {
        return new ArrayList<>(sessions);
    }
}
