// Stand-in for easypermissions 1.x/2.x (not served; the served 3.0.0 takes AndroidX hosts, this code has support-library ones): checks and requests runtime permissions through ContextCompat, ActivityCompat and the support Fragment, and sorts results into granted and denied for PermissionCallbacks.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public final class EasyPermissions {

    private EasyPermissions() {
    }

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public static boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system for the request's permissions. The answer arrives in the host's
     * onRequestPermissionsResult; when all are held already, that is called at once with all
     * granted. A permission refused before is first explained by the rationale, if there is one;
     * declining it answers the request as refused.
     */
    public static void requestPermissions(@NonNull final PermissionRequest request) {
        final String[] perms = request.getPerms();
        if (hasPermissions(request.getContext(), perms)) {
            int[] results = new int[perms.length];
            for (int i = 0; i < perms.length; i++) {
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
            deliverToHost(request, perms, results);
            return;
        }
        if (request.getRationale() != null && shouldShowRationale(request, perms)) {
            new AlertDialog.Builder(request.getContext())
                    .setMessage(request.getRationale())
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            askSystem(request, perms);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The host's onRequestPermissionsResult gets each permission's current
                            // state here, so any already held still come out granted;
                            // easypermissions instead calls onPermissionsDenied with the whole
                            // list.
                            int[] results = new int[perms.length];
                            for (int i = 0; i < perms.length; i++) {
                                results[i] = ContextCompat.checkSelfPermission(request.getContext(), perms[i]);
                            }
                            deliverToHost(request, perms, results);
                        }
                    })
                    .show();
            return;
        }
        askSystem(request, perms);
    }

    private static void askSystem(PermissionRequest request, String[] perms) {
        if (request.getActivity() != null) {
            ActivityCompat.requestPermissions(request.getActivity(), perms, request.getRequestCode());
        } else {
            request.getFragment().requestPermissions(perms, request.getRequestCode());
        }
    }

    private static void deliverToHost(PermissionRequest request, String[] perms, int[] results) {
        if (request.getActivity() != null) {
            request.getActivity().onRequestPermissionsResult(request.getRequestCode(), perms, results);
        } else {
            request.getFragment().onRequestPermissionsResult(request.getRequestCode(), perms, results);
        }
    }

    private static boolean shouldShowRationale(PermissionRequest request, String[] perms) {
        for (String perm : perms) {
            boolean show = request.getActivity() != null
                    ? ActivityCompat.shouldShowRequestPermissionRationale(request.getActivity(), perm)
                    : request.getFragment().shouldShowRequestPermissionRationale(perm);
            if (show) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts a permission result into granted and denied and tells every receiver that is a
     * PermissionCallbacks (granted first, then denied; a list is reported only when not empty).
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // No @AfterPermissionGranted method is run here; easypermissions calls the receivers'
        // annotated method for this request code once every permission is granted.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /**
     * True if one of these refused permissions can no longer be asked for (the system shows no
     * dialog for it any more): only the app's settings screen can grant it.
     */
    public static boolean somePermissionPermanentlyDenied(@NonNull Activity host, @NonNull List<String> deniedPerms) {
        for (String perm : deniedPerms) {
            // A held permission never counts here, while easypermissions checks only for the
            // missing rationale, so it can count a held one too.
            if (ContextCompat.checkSelfPermission(host, perm) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean somePermissionPermanentlyDenied(@NonNull Fragment host, @NonNull List<String> deniedPerms) {
        for (String perm : deniedPerms) {
            if (ContextCompat.checkSelfPermission(host.requireContext(), perm) != PackageManager.PERMISSION_GRANTED
                    && !host.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }
}
