/*
 * Static helpers that build size-specific image paths by adding suffixes to an existing path, test
 * whether a path has a recognised image extension, and pull the bare file name out of a path.
 * createImagePath uses isImageFormat as its gate and returns null for anything that check rejects;
 * getPictureName stands alone.
 */
package com.gl.entry;

import android.text.TextUtils;

public class ImageEntry{
    
    public static final String IMAGE_JPG = ".jpg";
    
    public static final String IMAGE_PNG = ".png";
    
    public static final String SMALL = "_s";
    
    public static final String MIDDLE = "_m";
    
    public static final String LARGE = "_l";
    
    public static final String THUMB = "_thumb";

    /**
     * Example: "a/b.jpg" with screenType 1 and is_thumb true becomes "a/b.jpg_thumb_m.jpg"; the
     * original extension stays and a new one is added after the suffixes. Returns null for null or
     * empty input, or for a path that isImageFormat rejects.
     */
    public static String createImagePath( String oldImagePath, int screenType, boolean is_thumb ) 
    {
        if(TextUtils.isEmpty(oldImagePath))
        {
            return null;
        }
        String image_url = null;
        
        if(isImageFormat(oldImagePath))
        {
            StringBuffer sb_img_path = new StringBuffer(oldImagePath);
            // screen type 3 keeps the original path unchanged
            if ( screenType != 3 )
            {
                if(is_thumb)
                {
                    sb_img_path.append( THUMB );
                }
                // A screenType other than 0, 1 or 2 that reaches here adds no size suffix, but
                // still gets the thumb suffix when asked and the trailing extension.
                switch ( screenType )
                {
                    case 0:
                        sb_img_path.append( SMALL );
                        break;
                    case 1:
                        sb_img_path.append( MIDDLE );
                        break;
                    case 2:
                    case 3:
                        sb_img_path.append( LARGE );
                        break;
                }
                // Only a ".jpg" or ".JPG" ending gets ".jpg" appended; every other accepted ending
                // gets ".png" appended.
                if (oldImagePath.endsWith( ImageEntry.IMAGE_JPG ) || oldImagePath.endsWith( ".JPG" ))
                {
                    sb_img_path.append( IMAGE_JPG );
                }
                else
                {
                    sb_img_path.append( IMAGE_PNG );
                }
            }
            
            image_url = sb_img_path.toString();
        }
        return image_url;
    }
    
    /**
     * The suffix check is case-sensitive: ".jpg", ".JPG", ".png", ".PNG" and lower-case ".bmp"
     * pass, while ".Jpg" or ".BMP" do not.
     */
    public static boolean isImageFormat(String imagePath)
    {
        if ( imagePath.endsWith( IMAGE_JPG ) || imagePath.endsWith( ".JPG" ) ||
             imagePath.endsWith( IMAGE_PNG ) || imagePath.endsWith( ".PNG" ) || imagePath.endsWith( ".bmp" ))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Takes the text between the last "/" and the last "." in the path. For example,
     * "img/a/photo.png" gives "photo", and "photo.png" also gives "photo" because lastIndexOf
     * returns -1 when there is no slash. Returns null for null or empty input.
     */
    public static String getPictureName(String pictureName)
    {
        String name = null;
        if (!TextUtils.isEmpty(pictureName))
        {
            int posBegin = pictureName.lastIndexOf("/");
            int posEnd = pictureName.lastIndexOf(".");
            name = pictureName.substring(posBegin + 1, posEnd);
        }
        return name;
    }
}
