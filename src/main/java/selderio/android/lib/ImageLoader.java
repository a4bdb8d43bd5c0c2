package selderio.android.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Loads an image from a URL into an ImageView: the loading image shows at once, the downloaded
 * bitmap replaces it on the main thread, and the default image shows when the download fails.
 */
public class ImageLoader {

	private final Handler mHandler;
	private int loadingImage;
	private int defaultImage;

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
		final int fallback = defaultImage;
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = LoaderImageView.download(url);
				mHandler.post(new Runnable() {
					public void run() {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else if (fallback != 0) {
							imageView.setImageResource(fallback);
						}
					}
				});
			}
		}).start();
	}
}
