// Stand-in for youth Banner (an auto-paging image carousel), written from the app's calls.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the images set on it, one ImageView each made by the ImageLoader, and moves to the
 * next page every DELAY_TIME ms while there is more than one.
 */
public class Banner extends FrameLayout {
	private static final int DELAY_TIME = 2000;

	private final ViewPager viewPager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ImageLoader imageLoader;
	private List<Object> images = new ArrayList<>();

	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			if (images.size() > 1) {
				// The stub jumps from the last page straight back to the first, unlike the
				// library, which pads the pages so the loop runs on seamlessly.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
				handler.postDelayed(this, DELAY_TIME);
			}
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * Keeps a copy, so the caller may clear and refill its own list before the next setImages.
	 */
	public Banner setImages(List<?> imageUrls) {
		images = new ArrayList<Object>(imageUrls);
		return this;
	}

	public void start() {
		handler.removeCallbacks(nextPage);
		// Only image pages are made here. Unlike the library, the stub draws no indicator dots and
		// no titles.
		viewPager.setAdapter(new ImagePagerAdapter(images));
		handler.postDelayed(nextPage, DELAY_TIME);
	}

	public void releaseBanner() {
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacks(nextPage);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			handler.removeCallbacks(nextPage);
			handler.postDelayed(nextPage, DELAY_TIME);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}

	private class ImagePagerAdapter extends PagerAdapter {
		private final List<Object> pages;

		ImagePagerAdapter(List<Object> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageLoader.createImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(container.getContext(), pages.get(position), imageView);
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
