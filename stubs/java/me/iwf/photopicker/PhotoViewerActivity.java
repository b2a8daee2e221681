// Working replacement for PhotoPicker's PhotoViewerActivity (me.iwf.photopicker, not served): the same pager as
// PhotoPagerActivity for viewing only ("photos" of paths or URLs, "current_item"); it never shows 删除.
package me.iwf.photopicker;

public class PhotoViewerActivity extends PhotoPagerActivity {
}
