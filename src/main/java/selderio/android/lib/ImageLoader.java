/*
 * Shows remote images in ImageViews, with an in-memory cache keyed by URL. Concurrent requests for
 * one URL share a single background download, and the result reaches every waiting view on the
 * main thread.
 */
package selderio.android.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads an image from a URL into an ImageView: the loading image shows at once, the downloaded
 * bitmap replaces it on the main thread, and the default image shows when the download fails.
 * Downloaded bitmaps are kept by URL, so a URL asked for again is shown at once and fetched once.
 */
public class ImageLoader {

	private final Handler mHandler;
	private int loadingImage;
	private int defaultImage;
	/**
	 * Only successful downloads are stored here, so a URL that failed is downloaded again on its
	 * next request.
	 */
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	/**
	 * Views waiting on each URL. A key is present only while its download runs; the posted result
	 * removes it.
	 */
	private final Map<String, List<ImageView>> waiting = new HashMap<String, List<ImageView>>();

	public ImageLoader(Context context) {
		mHandler = new Handler(context.getMainLooper());
	}

	public void setLoadingImage(int res_id) {
		loadingImage = res_id;
	}

	public void setDefaultImage(int res_id) {
		defaultImage = res_id;
	}

	/**
	 * The last argument is not used: the image is shown as it was downloaded.
	 */
	public void DisplayImage(final String url, final ImageView imageView, int size) {
		// Read now, so every view that joins this download gets the first caller's default image,
		// even if setDefaultImage is called in the meantime.
		final int fallback = defaultImage;
		if (bitmaps.containsKey(url)) {
			imageView.setImageBitmap(bitmaps.get(url));
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		if (waiting.containsKey(url)) {
			waiting.get(url).add(imageView);
			return;
		}
		waiting.put(url, new ArrayList<ImageView>());
		waiting.get(url).add(imageView);
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = LoaderImageView.download(url);
				mHandler.post(new Runnable() {
					public void run() {
						if (bitmap != null) {
							bitmaps.put(url, bitmap);
						}
						// If there is no bitmap and no default image, the views keep the loading
						// image.
						for (ImageView view : waiting.remove(url)) {
							if (bitmap != null) {
								view.setImageBitmap(bitmap);
							} else if (fallback != 0) {
								view.setImageResource(fallback);
							}
						}
					}
				});
			}
		}).start();
	}
}
