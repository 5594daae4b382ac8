package vn.lansaria.tse.plugin;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A credential status as the server names it, which the certificate list filters by, with its
 * label in the screen's language. FACTORY lists them: the enabled status first, ALL last.
 */
public class CertStatus {
    public enum Status {
        VALID, PENDING, DISABLED, EXPIRED, REVOKED, ALL;

        public String getKey() {
            return name();
        }
    }

    public static class Factory {
        public List<CertStatus> getAll() {
            List<CertStatus> all = new ArrayList<>();
            for (Status status : Status.values()) {
                all.add(new CertStatus(status));
            }
            return all;
        }
    }

    public static final Factory FACTORY = new Factory();

    private final Status status;

    public CertStatus(Status status) {
        this.status = status;
    }

    public String getKey() {
        return status.getKey();
    }

    public String getLabel(Activity activity) {
        return activity.getString(activity.getResources().getIdentifier("certificate_status_" + getKey().toLowerCase(), "string", activity.getPackageName()));
    }
}
