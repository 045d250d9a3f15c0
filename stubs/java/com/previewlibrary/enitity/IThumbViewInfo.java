// Stand-in for ZoomPreviewPicture (com.previewlibrary), not served by any registry here.
package com.previewlibrary.enitity;

import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();
}
