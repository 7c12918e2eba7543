// Working replacement of SimpleCropView (com.isseiaoki:simplecropview), which no registry here
// serves: handed the cropped picture, or told why there is none.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {

    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
