// Stand-in for ImagePicker (com.github.dhaval2404.imagepicker): not served by any registry here.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Picks an image through the system's ACTION_GET_CONTENT chooser (image/*); the picked image's URI
 * comes back as the result intent's data in onActivityResult. Cropping and compressing are not
 * done here: the options are only passed on as extras of the started intent.
 */
public final class ImagePicker {

    /** Request code used by start(). */
    public static final int REQUEST_CODE = 2404;
    /** Result code of a failed pick; the message is in EXTRA_ERROR. */
    public static final int RESULT_ERROR = 64;
    public static final String EXTRA_ERROR = "extra.error";
    public static final String EXTRA_CROP = "extra.crop";
    public static final String EXTRA_MAX_SIZE_KB = "extra.max_size";

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity, null);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(null, fragment);
    }

    /** The error message of a RESULT_ERROR result, or "Unknown Error!" when it has none. */
    public static String getError(Intent data) {
        String error = data != null ? data.getStringExtra(EXTRA_ERROR) : null;
        return error != null ? error : "Unknown Error!";
    }

    public static final class Builder {

        private final Activity activity;
        private final Fragment fragment;
        private boolean crop;
        private int maxSizeKb;

        private Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public Builder crop() {
            this.crop = true;
            return this;
        }

        /** Largest wanted image size in KB. */
        public Builder compress(int maxSizeKb) {
            this.maxSizeKb = maxSizeKb;
            return this;
        }

        /** Starts the picker for a result with REQUEST_CODE, from the fragment or activity given to with(). */
        public void start() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(EXTRA_CROP, crop);
            intent.putExtra(EXTRA_MAX_SIZE_KB, maxSizeKb);
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE);
            } else {
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }
}
