/*
 * Declares a bitmap transformation paired with a string key that identifies it.
 */
package pipeline;

import android.graphics.Bitmap;

public interface Transformation {
  Bitmap transform(Bitmap source);

  String cacheKey();


}
