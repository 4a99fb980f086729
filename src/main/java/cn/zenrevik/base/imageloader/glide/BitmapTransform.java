/*
 * Common base type for this package's bitmap transforms; KwRequestOptions accepts only these.
 */
package cn.zenrevik.base.imageloader.glide;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public abstract class BitmapTransform extends BitmapTransformation {

}
