// Working replacement of SimpleCropView (com.isseiaoki:simplecropview), which no registry here
// serves: told when CropImageView.startLoad has the picture or failed.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {

    void onSuccess();

    void onError(Throwable e);
}
