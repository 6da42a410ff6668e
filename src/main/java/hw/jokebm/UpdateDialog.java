/*
 * Builds the dialog once in the constructor and shows it on demand. Because it is not cancelable,
 * back and outside taps do nothing, so the only way out is one of the two buttons, and each click
 * calls the callback on the main thread.
 */
package hw.jokebm;

import android.app.AlertDialog;
import android.content.Context;

import com.torvenix.sdk.HwJokeKeyConstant;

/**
 * The forced-update question: true for the update, false for "Talk to you next time".
 */
public class UpdateDialog {
    private final AlertDialog dialog;

    public UpdateDialog(Context context, final ResultCallback<Boolean> callback) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(HwJokeKeyConstant.HotDialog_Hint)
                .setCancelable(false)
                .setPositiveButton(HwJokeKeyConstant.HotDialog_Hint_TWO, (d, which) -> callback.onResult(true))
                .setNegativeButton(HwJokeKeyConstant.HotDialog_Hint_THREE, (d, which) -> callback.onResult(false))
                .create();
    }

    public void show() {
        dialog.show();
    }
}
