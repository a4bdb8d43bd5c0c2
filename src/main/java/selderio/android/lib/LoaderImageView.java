/*
 * A layout holding a spinner and an image view. setImageDrawable hides the image, runs the
 * download on a new thread and posts the outcome to the main looper, where the spinner gives way
 * to the image. ImageLoader uses download as well.
 */
package selderio.android.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows a spinner while the image at a URL downloads, then the image. When the download fails
 * the resource img_resource is shown instead.
 */
public class LoaderImageView extends LinearLayout {

	public ImageView mImage;
	public ProgressBar mSpinner;
	public int img_resource;

	/**
	 * Bound to the main looper, so posted results touch the views on the UI thread, whichever
	 * thread created this view.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * An empty or null URL loads nothing.
	 */
	public LoaderImageView(Context context, String imageUrl) {
		super(context);
		instantiate(context);
		if (imageUrl != null && imageUrl.length() > 0) {
			setImageDrawable(imageUrl);
		}
	}

	/**
	 * Inflated from XML, this view loads nothing until setImageDrawable is called.
	 */
	public LoaderImageView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		instantiate(context);
	}

	private void instantiate(Context context) {
		mImage = new ImageView(context);
		mImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mSpinner = new ProgressBar(context);
		mSpinner.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mSpinner.setIndeterminate(true);
		// Both children start visible. Only setImageDrawable switches between them, showing one at
		// a time.
		addView(mSpinner);
		addView(mImage);
	}

	/**
	 * Shows the spinner and downloads the image off the main thread; the image, or img_resource
	 * when the download fails, is then shown on the main thread.
	 */
	public void setImageDrawable(final String imageUrl) {
		mImage.setVisibility(GONE);
		mSpinner.setVisibility(VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(imageUrl);
				mHandler.post(new Runnable() {
					public void run() {
						if (bitmap != null) {
							mImage.setImageBitmap(bitmap);
						} else {
							// img_resource is read when this runnable runs, so setting it any time
							// before the download ends is enough. It defaults to 0.
							mImage.setImageResource(img_resource);
						}
						mSpinner.setVisibility(GONE);
						mImage.setVisibility(VISIBLE);
					}
				});
			}
		}).start();
	}

	/**
	 * The decoded image at imageUrl, or null when it cannot be fetched or decoded.
	 */
	static Bitmap download(String imageUrl) {
		try {
			// Any failure, from a malformed URL to a network error, is caught below. decodeStream
			// itself gives null for data it cannot decode.
			InputStream in = new URL(imageUrl).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
