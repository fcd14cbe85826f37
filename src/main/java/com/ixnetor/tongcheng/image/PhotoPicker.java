/*
 * Launches gallery picking (request code 2) or camera capture (request code 1) from an activity or
 * the outermost parent fragment, then turns the result into a file path. takePhoto prepares a
 * UUID-named file under the app storage directory and keeps it in photoFile. getImagePath, fed the
 * onActivityResult values, returns that file's path for a camera result or queries the picked
 * URI's data column for a gallery result. Camera results therefore need takePhoto to have run
 * earlier on the same instance.
 */
package com.ixnetor.tongcheng.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixnetor.tongcheng.config.AppConfig;
import com.ixnetor.tongcheng.utils.AppUtils;

import java.io.File;
import java.util.UUID;

public class PhotoPicker
{
    /**
     * Capture target set by takePhoto and read by getImagePath; reset to null at the start of each
     * capture.
     */
    private File photoFile;

    /**
     * Context for launch-failure toasts: the activity, or the fragment's activity as it was at
     * construction.
     */
    private Context hostContext;
    private Fragment fragment;
    private Activity activity;
    
    private int pickCount = 0;
    private int captureCount = 0;
    
    int screenHeight;
    int screenWidth;
    
    public PhotoPicker(Activity activity)
    {
        this.activity = activity;
        hostContext = activity;
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = manager.getDefaultDisplay().getHeight();
        screenWidth = manager.getDefaultDisplay().getWidth();
    }
    
    /**
     * The fragment must already be attached, since its activity is read right away.
     */
    public PhotoPicker(Fragment fragment)
    {
        this.fragment = fragment;
        hostContext = fragment.getActivity();
        WindowManager manager = (WindowManager) fragment.getActivity().getSystemService(Context.WINDOW_SERVICE);
        screenHeight = manager.getDefaultDisplay().getHeight();
        screenWidth = manager.getDefaultDisplay().getWidth();
        
    }
    
    private boolean isExternalStorageMounted()
    {
        // Only the fully mounted state counts; read-only storage is treated as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   
    }

    /**
     * 根据拍照或选取照片的返回值获取图片路径
     */
    public String getImagePath(int requestCode, int resultCode, Intent data, Context toastContext) 
    {
        // Returns null for unknown request codes, a null intent, a null or empty cursor, a
        // cancelled camera, or missing storage. Returns an empty string for a camera result when no
        // capture file was prepared.
        String imagePath = null;

        // Request 2 is handled whatever the result code, so a cancelled pick with no intent
        // returns null.
        if (requestCode == 2) 
        {
            if(data != null)
            {
                Uri selectedImage = data.getData();
                String[] columns = { MediaStore.Images.Media.DATA };
                Cursor cursor = null;
                // The query goes through the fragment's activity when built with a fragment,
                // otherwise through the activity.
                if (fragment != null)
                {
                    cursor = fragment.getActivity().getContentResolver().query(selectedImage, columns, null, null, null);
                }
                else
                {
                    cursor = activity.getContentResolver().query(selectedImage, columns, null, null, null);
                }
                
                if (cursor != null)
                {
                    // Only the first row of the query result is read, when there is one with the column.
                    if (cursor.moveToFirst() && cursor.getColumnIndex(columns[0]) >= 0)
                        imagePath = cursor.getString(cursor.getColumnIndex(columns[0]));
                    cursor.close();

                    Log.d("选择图片的路径", imagePath + "----------------------------");
                } 
                else
                {
                	// A null cursor shows the error toast on the caller-supplied context, not on
                	// the host.
                	Toast.makeText(toastContext, "选择图片格式错误,请重新选择", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (requestCode == 1 && resultCode == Activity.RESULT_OK) 
        {
            // The path comes from the file prepared by takePhoto; the camera's result intent is
            // not read. Storage is checked again at result time.
            if (isExternalStorageMounted())
            {
                imagePath = photoFile == null ? "" : photoFile.getAbsolutePath();
            } 
            else
            {
                if (fragment != null)
                {
                    AppUtils.showToast(fragment.getActivity(), "未找到存储卡，无法存储照片！");
                } 
                else
                {
                    AppUtils.showToast(activity, "未找到存储卡，无法存储照片！");
                }
            }
        } 

        return imagePath;
    }
    
    /**
     * 打开相册
     */
    public void pickImage()
    {
        // The MIME filter limits the picker to images; the result arrives with request code 2.
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        try
        {
            if (fragment != null)
            {
                // 从最外层的父Fragment发起请求
                while (fragment.getParentFragment() != null)
                {
                    // The walk overwrites the fragment field, so later calls on this picker start
                    // from the outermost fragment, and results arrive in that fragment's
                    // onActivityResult.
                    fragment = fragment.getParentFragment();
                }
                
                fragment.startActivityForResult(pickIntent, 2);
            } 
            else
            {
                activity.startActivityForResult(pickIntent, 2);
            }
        } 
        catch (Exception e) 
        {
            // Any exception from launching becomes a toast instead of propagating.
            if(hostContext != null)
            {
                Toast.makeText(hostContext, "无法获取您的相册信息", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 拍照
     */
    public void takePhoto() 
    {
        // Cleared first so that a capture made without mounted storage never reports an earlier
        // photo's path.
        photoFile = null;
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try 
        {
            if (isExternalStorageMounted()) 
            {
                String appDir = AppConfig.appStorageDir + "/camera";
                File cacheDir = new File(appDir);
                if(!cacheDir.exists())
                {
                    cacheDir.mkdirs();
                }
                
                // A random UUID name gives each capture its own file.
                photoFile = new File(cacheDir, UUID.randomUUID().toString() + ".png");
                Uri fileUri = Uri.fromFile(photoFile);
                // EXTRA_OUTPUT makes the camera write the image to this file; without mounted
                // storage no output target is set.
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            }

            if (fragment != null) 
            {
                // 从最外层的父Fragment发起请求
                while (fragment.getParentFragment() != null)
                {
                    fragment = fragment.getParentFragment();
                }
                fragment.startActivityForResult(takePhotoIntent, 1);
            } 
            else
            {
                activity.startActivityForResult(takePhotoIntent, 1);
            }
        } 
        catch (Exception e) 
        {
            if(hostContext != null)
            {
                // The capture file is discarded only when a host context exists.
                photoFile = null;
                Toast.makeText(hostContext, "无法打您的相机", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
