package hw.jokebm;

import java.util.List;

/**
 * The answer to a permission request: onGranted when every permission is held, else onDenied
 * with the ones refused, never telling whether the user chose not to be asked again.
 */
public interface PermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
