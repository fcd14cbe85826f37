package com.ixnetor.tongcheng.activity;

/**
 * The upload screen that the no-avatar prompts open: MyPhotoAlbumActivity, which also sets the
 * first uploaded photo as the avatar while there is none, under the name those prompts use.
 */
public final class UpPhotoActivity_ extends MyPhotoAlbumActivity {
}
