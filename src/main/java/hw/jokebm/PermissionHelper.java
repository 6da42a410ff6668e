/*
 * with(activity).permission(...).request(callback) checks each permission against this process.
 * When all are held, onGranted gets the full list at once. Otherwise a RequestFragment is added;
 * it asks for the missing ones in onCreate, then removes itself and splits the system's answer
 * into granted and denied. hasPermissions runs the same check without asking.
 */
package hw.jokebm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks and requests runtime permissions. A request asks only for the missing ones, through a
 * fragment without a view that receives the system's answer.
 */
public class PermissionHelper {
    static final String FRAGMENT_TAG = "hw.jokebm.PermissionHelper";

    private final Activity activity;
    /**
     * Empty until permission is called, so request on a fresh helper finds nothing missing and
     * grants an empty list.
     */
    private String[] permissions = new String[0];

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return missing(context, permissions).isEmpty();
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(PermissionCallback callback) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            // When everything is already held, this answers synchronously on the caller's thread
            // and adds no fragment.
            callback.onGranted(Arrays.asList(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.requested = missing.toArray(new String[0]);
        // commitAllowingStateLoss still adds the fragment after the activity has saved its state.
        // The fragment has no view and only relays the request.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static List<String> missing(Context context, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // The check uses this process's pid and uid, so a permission counts only when the app
            // itself holds it.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] requested;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The result handler doesn't look at request code 1.
            requestPermissions(requested, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself first, so each fragment lives only until its answer
            // arrives.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // never becomes true as soon as any denied permission gets false from
                    // shouldShowRequestPermissionRationale. For example, if two are denied and
                    // only one has no rationale, never is true.
                    never |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            // A partial grant reports only the denied ones, and the granted list is dropped.
            if (denied.isEmpty()) {
                callback.onGranted(granted, true);
            } else {
                callback.onDenied(denied, never);
            }
        }
    }
}
