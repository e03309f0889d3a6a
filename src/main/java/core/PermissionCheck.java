package core;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Permission check of one permission (PERMISSION_GRANTED is 0). */
public final class PermissionCheck {
    private PermissionCheck() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
