/*
 * Stands in for the jameson demo utilities (jameson.io.library.util), which have no published Maven
 * coordinates: a short toast.
 */
package jameson.io.library.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
