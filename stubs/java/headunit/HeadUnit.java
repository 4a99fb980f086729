package headunit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the car's head unit, a device outside the app: the app's head-unit bridge
 * (KwCarPlay) connects to it and reports play state, play results, pages, pay prompts, login state,
 * audio focus and the app's own start and exit. The real head unit shows or acts on these; this
 * stand-in keeps every report it receives while an app is connected, so a test can read them.
 */
public final class HeadUnit {

    /** One report as the head unit received it: an event name and its values, in the order sent. */
    public static final class Report {
        public final String event;
        public final Map<String, Object> values;
        public final long time;

        Report(String event, Map<String, Object> values, long time) {
            this.event = event;
            this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
            this.time = time;
        }

        public Object get(String key) {
            return values.get(key);
        }

        public int getInt(String key, int defaultValue) {
            Object value = values.get(key);
            return value instanceof Number ? ((Number) value).intValue() : defaultValue;
        }

        public String getString(String key) {
            Object value = values.get(key);
            return value == null ? null : String.valueOf(value);
        }

        public boolean getBoolean(String key) {
            return Boolean.TRUE.equals(values.get(key));
        }

        @Override
        public String toString() {
            return event + values;
        }
    }

    private static final HeadUnit INSTANCE = new HeadUnit();

    private String connectedPackage;
    private final List<Report> reports = new ArrayList<>();

    private HeadUnit() {
    }

    public static HeadUnit getInstance() {
        return INSTANCE;
    }

    /** An app connects under its package name; a later connect replaces the earlier one. */
    public synchronized boolean connect(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        connectedPackage = packageName;
        return true;
    }

    public synchronized void disconnect(String packageName) {
        if (packageName != null && packageName.equals(connectedPackage)) {
            connectedPackage = null;
        }
    }

    public synchronized boolean isConnected() {
        return connectedPackage != null;
    }

    public synchronized String getConnectedPackage() {
        return connectedPackage;
    }

    /** Takes a report from the connected app; a report from any other sender is refused. */
    public synchronized boolean report(String packageName, String event, Map<String, Object> values) {
        if (connectedPackage == null || !connectedPackage.equals(packageName) || event == null) {
            return false;
        }
        reports.add(new Report(event, values == null ? Collections.<String, Object>emptyMap() : values,
                System.currentTimeMillis()));
        return true;
    }

    public synchronized List<Report> getReports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<Report> getReports(String event) {
        List<Report> list = new ArrayList<>();
        for (Report report : reports) {
            if (report.event.equals(event)) {
                list.add(report);
            }
        }
        return list;
    }

    public synchronized Report getLastReport(String event) {
        for (int i = reports.size() - 1; i >= 0; i--) {
            if (reports.get(i).event.equals(event)) {
                return reports.get(i);
            }
        }
        return null;
    }

    /** Forgets the connection and every report (between tests). */
    public synchronized void reset() {
        connectedPackage = null;
        reports.clear();
    }
}
