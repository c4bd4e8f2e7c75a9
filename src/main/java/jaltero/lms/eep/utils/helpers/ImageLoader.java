package jaltero.lms.eep.utils.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.load.p.d.z;

import jaltero.lms.eep.uiobjects.RoundedImageView;

import java.io.Serializable;

public class ImageLoader implements Serializable {

	private static volatile ImageLoader instance = null;

	private ImageLoader() {
		if (instance != null) {
			throw new RuntimeException(
					"Use getInstance() method to get the single instance of this class.");
		}
	}

	public static ImageLoader getInstance3() {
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
			b_2.d(context).a(imagePath).c().b(requestListener).a(new com.bumptech.glide.load.p.d.k_2())
					.a(com.bumptech.glide.s.f_2.L()).a(target);
		} else
			b_2.d(context).a(imagePath).c().b(requestListener).a(target);

	}

	public void loadImageWithPlaceholder(Context context, String imagePath,
			ImageView target, int placeHolder) {

		if (target instanceof RoundedImageView) {
			b_2.d(context).a(imagePath).a(placeHolder)
					.c().b(requestListener).a(new com.bumptech.glide.load.p.d.k_2())
					.a(com.bumptech.glide.s.f_2.L()).d().a(target);
		} else {
			b_2.d(context).a(imagePath).a(placeHolder)
					.c().b(requestListener).a(target);
		}
	}

	public void clearImage(Context context, ImageView target) {

		b_2.d(context).a(target);
	}

	public void loadImageDirect(Context context, String imagePath,
			ImageView target) {
		if (target instanceof RoundedImageView) {
			b_2.d(context).a(imagePath).b(requestListener).a(new com.bumptech.glide.load.p.d.k_2())
					.a(com.bumptech.glide.s.f_2.L()).d().a(target);
		} else
			b_2.d(context).a(imagePath).b(requestListener).a(target);
	}

	public void loadImageWithError(Context context, String imagePath,
			ImageView target, int errorHolder) {

		if (target instanceof RoundedImageView) {
			b_2.d(context).a(imagePath).b()
					.a(errorHolder).b(requestListener).a(new com.bumptech.glide.load.p.d.k_2())
					.a(com.bumptech.glide.s.f_2.L()).a(target);
		} else
			b_2.d(context).a(imagePath).b()
					.a(errorHolder).b(requestListener).a(target);
	}

	public void loadResourceImage(Context context, int resourceId,
			ImageView target) {
		if (target instanceof RoundedImageView) {
			b_2.d(context).a(resourceId).b(requestListener).
					a(new com.bumptech.glide.load.p.d.k_2())
					.a(com.bumptech.glide.s.f_2.L()).a(target);
		} else
			b_2.d(context).a(resourceId).b(requestListener).a(target);

	}

	public void loadImageWithFallback(Context context, String imagePath,
			ImageView target, int fallbackId) {

		if (target instanceof RoundedImageView) {
			b_2.d(context).a(imagePath).a(fallbackId)
					.b(requestListener).a(com.bumptech.glide.s.f_2.L())
					.a(new com.bumptech.glide.load.p.d.k_2()).a(target);
		} else
			b_2.d(context).a(imagePath).a(fallbackId)
					.b(requestListener).a(target);
	}

	public void loadRoundedImage(Context context, String url, ImageView target,
			int placeholderId, int roundedPix) {
		b_2.d(context).a(url).a(placeholderId)
				.a(com.bumptech.glide.s.f_2.b(new z(roundedPix)))
				.b(requestListener).a(target);
	}

	com.bumptech.glide.s.e_2<Drawable> requestListener = new com.bumptech.glide.s.e_2<Drawable>() {
		@Override
		public boolean a(com.bumptech.glide.load.n.q e,
				Object model, com.bumptech.glide.s.j.i_2<Drawable> target, boolean firstResource) {
			// return false so that glide can handle displaying error image
			// or placeholder on its own
			e.fillInStackTrace();
			return false;
		}

		@Override
		public boolean a(Drawable resource, Object model,
				com.bumptech.glide.s.j.i_2<Drawable> target, com.bumptech.glide.load.a dataSource,
				boolean isFirstResource) {
			// return false so that glide sets the resource on the target itself
			return false;
		}
	};
}
