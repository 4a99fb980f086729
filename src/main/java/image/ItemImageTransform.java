/*
 * Reads the corner radius from a dimension resource at construction; getDimensionPixelOffset
 * truncates it to whole pixels before CropTransform gets it.
 */
package image;

import android.content.Context;

import cn.zenrevik.base.imageloader.glide.CropTransform;

import com.kuwo.kwmusiccar.alhs.R;

/**
 * Image transform of the items of a home tab: centre-cropped with the rounded corners of the
 * item images.
 */
public class ItemImageTransform extends CropTransform {

    public ItemImageTransform(Context context) {
        super(context, context.getResources().getDimensionPixelOffset(R.dimen.home_rec_item_image_radius));
    }
}
