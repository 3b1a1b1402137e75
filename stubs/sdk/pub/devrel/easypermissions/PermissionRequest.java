// Stand-in for easypermissions 1.x/2.x (not served; the served 3.0.0 takes AndroidX hosts, this code has support-library ones): a runtime-permission request of an Activity or a support Fragment, with a request code and an optional rationale.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class PermissionRequest {

    private final Activity activity;
    private final Fragment fragment;
    private final int requestCode;
    private final String[] perms;
    private final String rationale;

    private PermissionRequest(Builder builder) {
        activity = builder.activity;
        fragment = builder.fragment;
        requestCode = builder.requestCode;
        perms = builder.perms.clone();
        rationale = builder.rationale;
    }

    @Nullable
    Activity getActivity() {
        return activity;
    }

    @Nullable
    Fragment getFragment() {
        return fragment;
    }

    Context getContext() {
        return activity != null ? activity : fragment.requireContext();
    }

    public int getRequestCode() {
        return requestCode;
    }

    @NonNull
    public String[] getPerms() {
        return perms.clone();
    }

    @Nullable
    public String getRationale() {
        return rationale;
    }

    public static final class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private final int requestCode;
        private final String[] perms;
        private String rationale;

        public Builder(@NonNull Activity activity, int requestCode, @NonNull String... perms) {
            this.activity = activity;
            this.fragment = null;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder(@NonNull Fragment fragment, int requestCode, @NonNull String... perms) {
            this.activity = null;
            this.fragment = fragment;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        /**
         * Shown before asking again for a permission the user has already refused once.
         */
        public Builder setRationale(@Nullable String rationale) {
            this.rationale = rationale;
            return this;
        }

        /**
         * Unlike easypermissions, build leaves an unset rationale null here, while the real
         * builder fills in a default rationale text from its own string resources.
         */
        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
