/*
 * Static helpers for hiding the soft keyboard and for building video thumbnails. Both keyboard
 * methods ask the InputMethodManager to hide input for a view's window token. thumbPic filters
 * files by path, then getVideoImage decodes a full-screen frame and scales it to the requested
 * size.
 */
package com.tordalia.myyAggregation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

/**
 * 安卓系统工具类，仅此项目使用
 * 
 *
 */
public class AndroidUtils {
	/**
	 * 收起或隐藏键盘
	 * @param v
	 */
	public static void hideSoftKeyboard( View v ) {
		// A null view is ignored. The hide request is skipped when the input method is not active
		// or the view has no window token, that is, it is not attached to a window.
		if( v != null )
		{
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
			if( imm.isActive() && v.getWindowToken() != null )
			{
				// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
				imm.hideSoftInputFromWindow( v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
			}
		}
	};
	
    /** 
     * 隐藏输入keybord 
     * @param c 
     * @param et 
     */  
    public static void hideInputMethod(Context c, EditText et){  
        InputMethodManager inputMethod = null;  
        if (inputMethod == null) {  
                inputMethod = (InputMethodManager) c  
                .getSystemService(Context.INPUT_METHOD_SERVICE);  
        }  
        // 强制隐藏keybord，如果keybord没有被打开，默认任务状态也为隐藏keybord，此操作没什么危险。  
        inputMethod.hideSoftInputFromWindow(et.getWindowToken(), 0);  
    }   
	
    /**
     * 获取视频的缩略图
     * 先通过ThumbnailUtils来创建一个视频的缩略图，然后再利用ThumbnailUtils来生成指定大小的缩略图。
     * @param videoFile 视频文件，仅处理 .mp4
     * @param width 指定输出视频缩略图的宽度
     * @param height 指定输出视频缩略图的高度度
      *@return 指定大小的视频缩略图
     */
    public static Bitmap thumbPic(File videoFile,int width,int height){  
    	if (videoFile == null) {
    		return null;
    	}
    	// Any path containing ".mp4" anywhere is accepted, not only as the extension; every other
    	// file yields null.
    	if (videoFile.getAbsolutePath().contains(".mp4")) {
			return getVideoImage(videoFile.getAbsolutePath(),width,height);
		}else {
			return null;
		}
      
    }
    public static Bitmap getVideoImage(String urlPath,int width,int height){  
        //获取视频的缩略图
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(urlPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);  
        // OPTIONS_RECYCLE_INPUT recycles the full-size frame after cropping, so only the returned
        // bitmap stays usable.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  
        return bitmap;  
    } 
}
