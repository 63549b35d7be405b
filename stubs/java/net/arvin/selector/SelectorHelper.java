// Stand-in for the unpublished picture selector library (net.arvin.selector): only the members this app calls.
package net.arvin.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the picture selector for a result: the picked pictures' file paths come back in the
 * result Intent's ArrayList<String> extra "key_back_pictures".
 */
public class SelectorHelper {

    public static final String KEY_BACK_PICTURES = "key_back_pictures";
    static final String KEY_MAX_COUNT = "key_max_count";
    static final String KEY_SELECTED_PICTURES = "key_selected_pictures";

    /**
     * Up to maxCount pictures; selectedPictures stay selected and count towards maxCount, and the
     * result lists them first. The system picker has no camera entry, so withCamera is not used.
     */
    public static void selectPictures(Activity activity, int maxCount, boolean withCamera,
                                      List<String> selectedPictures, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, maxCount, selectedPictures), requestCode);
    }

    /**
     * One picture, for fragment's onActivityResult. The picture is returned as picked: withCamera
     * and crop are not used.
     */
    public static void selectSinglePicture(Fragment fragment, boolean withCamera, boolean crop, int requestCode) {
        fragment.startActivityForResult(buildIntent(fragment.requireContext(), 1, null), requestCode);
    }

    private static Intent buildIntent(Context context, int maxCount, List<String> selectedPictures) {
        Intent intent = new Intent(context, SelectorActivity.class);
        intent.putExtra(KEY_MAX_COUNT, maxCount);
        intent.putStringArrayListExtra(KEY_SELECTED_PICTURES,
                selectedPictures == null ? new ArrayList<>() : new ArrayList<>(selectedPictures));
        return intent;
    }
}
