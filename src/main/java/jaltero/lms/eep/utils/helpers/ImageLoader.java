/*
 * Shared Glide wrapper that loads URLs or resources into ImageViews. Each load method checks the
 * target: a RoundedImageView gets a center crop followed by a circle crop, and any other view gets
 * the simpler chain. Every request attaches the same listener, which lets Glide handle success and
 * failure itself.
 */
package jaltero.lms.eep.utils.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import jaltero.lms.eep.uiobjects.RoundedImageView;

import java.io.Serializable;

public class ImageLoader implements Serializable {

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile ImageLoader instance = null;

	/**
	 * Fails when an instance already exists, so a second object can't be made by reflection after
	 * the singleton exists.
	 */
	private ImageLoader() {
		if (instance != null) {
			throw new RuntimeException(
					"Use getInstance() method to get the single instance of this class.");
		}
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}

		return instance;
	}

	public void loadImage(Context context, String imagePath, ImageView target) {
		if (target instanceof RoundedImageView) {
			Glide.with(context).load(imagePath).centerCrop().listener(requestListener).transform(new CenterCrop())
					.apply(RequestOptions.circleCropTransform()).into(target);
		} else
			Glide.with(context).load(imagePath).centerCrop().listener(requestListener).into(target);

	}

	/**
	 * Shows placeholder until the load finishes; dontAnimate on the circular path swaps the image
	 * in without a fade.
	 */
	public void loadImageWithPlaceholder(Context context, String imagePath,
			ImageView target, int placeHolder) {

		if (target instanceof RoundedImageView) {
			Glide.with(context).load(imagePath).placeholder(placeHolder)
					.centerCrop().listener(requestListener).transform(new CenterCrop())
					.apply(RequestOptions.circleCropTransform()).dontAnimate().into(target);
		} else {
			Glide.with(context).load(imagePath).placeholder(placeHolder)
					.centerCrop().listener(requestListener).into(target);
		}
	}

	/**
	 * Cancels any pending load for the view and frees the resources Glide held for it.
	 */
	public void clearImage(Context context, ImageView target) {

		Glide.with(context).clear(target);
	}

	/**
	 * Applies no crop to plain views, so the image keeps the view's own scale type.
	 */
	public void loadImageDirect(Context context, String imagePath,
			ImageView target) {
		if (target instanceof RoundedImageView) {
			Glide.with(context).load(imagePath).listener(requestListener).transform(new CenterCrop())
					.apply(RequestOptions.circleCropTransform()).dontAnimate().into(target);
		} else
			Glide.with(context).load(imagePath).listener(requestListener).into(target);
	}

	/**
	 * Despite the parameter name, errorHolder is set as the placeholder, shown while loading, and
	 * plain views are fit-centered instead of cropped.
	 */
	public void loadImageWithError(Context context, String imagePath,
			ImageView target, int errorHolder) {

		if (target instanceof RoundedImageView) {
			Glide.with(context).load(imagePath).fitCenter()
					.placeholder(errorHolder).listener(requestListener).transform(new CenterCrop())
					.apply(RequestOptions.circleCropTransform()).into(target);
		} else
			Glide.with(context).load(imagePath).fitCenter()
					.placeholder(errorHolder).listener(requestListener).into(target);
	}

	public void loadResourceImage(Context context, int resourceId,
			ImageView target) {
		if (target instanceof RoundedImageView) {
			Glide.with(context).load(resourceId).listener(requestListener).
					transform(new CenterCrop())
					.apply(RequestOptions.circleCropTransform()).into(target);
		} else
			Glide.with(context).load(resourceId).listener(requestListener).into(target);

	}

	public void loadImageWithFallback(Context context, String imagePath,
			ImageView target, int fallbackId) {

		if (target instanceof RoundedImageView) {
			Glide.with(context).load(imagePath).placeholder(fallbackId)
					.listener(requestListener).apply(RequestOptions.circleCropTransform())
					.transform(new CenterCrop()).into(target);
		} else
			Glide.with(context).load(imagePath).placeholder(fallbackId)
					.listener(requestListener).into(target);
	}

	/**
	 * Rounds corners by roundedPix pixels on every view type, with no RoundedImageView check.
	 */
	public void loadRoundedImage(Context context, String url, ImageView target,
			int placeholderId, int roundedPix) {
		Glide.with(context).load(url).placeholder(placeholderId)
				.apply(RequestOptions.bitmapTransform(new RoundedCorners(roundedPix)))
				.listener(requestListener).into(target);
	}

	/**
	 * Returning false from both callbacks lets Glide go on with its default handling of errors,
	 * placeholders and results.
	 */
	RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
		@Override
		public boolean onLoadFailed(GlideException e,
				Object model, Target<Drawable> target, boolean firstResource) {
			// return false so that glide can handle displaying error image
			// or placeholder on its own
			e.fillInStackTrace();
			return false;
		}

		@Override
		public boolean onResourceReady(Drawable resource, Object model,
				Target<Drawable> target, DataSource dataSource,
				boolean isFirstResource) {
			// return false so that glide sets the resource on the target itself
			return false;
		}
	};
}
