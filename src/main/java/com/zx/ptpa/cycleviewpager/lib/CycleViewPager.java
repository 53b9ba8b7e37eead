/*
 * Fragment that shows a list of ImageViews in a ViewPager, with one dot per ad entry, optional
 * looping and optional timed paging. onCreateView must run before setData or setWheel, because it
 * creates the pager, the dot row and the handler they use. setCycle must be called before setData,
 * which reads isCycle to pick the start page. onPageSelected maps the extra end pages back to real
 * ones and keeps currentPosition, which the timer runnable and the click listener both read.
 */
package com.zx.ptpa.cycleviewpager.lib;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zx.ptpa.phone.bean.ADInfo;
import com.zx.ptpa.phone.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：循环时 views 首尾各多一页（c, a, b, c, a），滑到多出的页时跳回真实的末页或首页；
 * 开启轮播后每 time 毫秒翻一页；每张图一个圆点指示当前页。
 */
public class CycleViewPager extends Fragment implements OnPageChangeListener {

	/**
	 * Every pager page, including both extra end pages in cycle mode; the adapter count and the
	 * timer's modulus come from its size.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos;
	/**
	 * Holds one dot per ADInfo, so in cycle mode it has two fewer entries than imageViews.
	 */
	private ImageView[] indicators;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	private ImageCycleViewListener mImageCycleViewListener;
	private CycleViewPagerHandler handler;
	/**
	 * Delay in milliseconds between timed page turns; runnable reads it on each repost, so setTime
	 * takes effect from the next scheduled turn.
	 */
	private int time = 5000;
	/**
	 * Pager index of the page on screen, after onPageSelected has mapped an extra end page to its
	 * real twin.
	 */
	private int currentPosition = 0;
	private boolean isCycle = false;
	private boolean isWheel = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	/**
	 * Replaces all pages and rebuilds the dot row, clearing both first so that repeated calls do
	 * not stack. For example, 3 ads with 5 views in cycle mode give 3 dots.
	 */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		imageViews.addAll(views);
		indicators = new ImageView[list.size()];
		indicatorLayout.removeAllViews();
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			params.setMargins(5, 0, 5, 0);
			indicatorLayout.addView(indicators[i], params);
		}
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new ViewPagerAdapter());
		// Cycle mode starts on index 1, the first real page, because index 0 is the extra copy of
		// the last page.
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition);
		// Dot 0 is correct in both modes, because the start page is always the first real page.
		setIndicator(0);
	}

	private void setIndicator(int selectedPosition) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(i == selectedPosition ? R.drawable.icon_point_pre : R.drawable.icon_point);
		}
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removes any pending turn first, so calling this twice does not run two timers at once.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setIndicatorCenter() {
		indicatorLayout.setGravity(Gravity.CENTER);
	}

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Returning here without reposting ends the self-reposting chain. Turning the wheel
			// back on needs another setWheel(true).
			if (getActivity() == null || getActivity().isFinishing() || !isWheel || imageViews.isEmpty()) {
				return;
			}
			// For example, with 3 pages and no cycling, position 2 gives (2+1)%3 = 0 and wraps to
			// the first page. In cycle mode the step can land on the extra last page, which
			// onPageSelected then turns into index 1.
			viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
			handler.postDelayed(runnable, time);
		}
	};

	@Override
	public void onPageSelected(int position) {
		// Worked case with views c, a, b, c, a: max is 4. Position 0 maps to 3 (the real c),
		// position 4 maps to 1 (the real a), and any other position is kept as it is.
		int max = imageViews.size() - 1;
		currentPosition = position;
		if (isCycle) {
			if (position == 0) {
				currentPosition = max - 1;
			} else if (position == max) {
				currentPosition = 1;
			}
			if (currentPosition != position) {
				// The jump is posted instead of called here, so it runs after this selection
				// callback returns. It is made without animation so the swap to the twin page is
				// not seen.
				handler.post(new Runnable() {
					@Override
					public void run() {
						viewPager.setCurrentItem(currentPosition, false);
					}
				});
			}
			// In cycle mode, real pages start at index 1, so page 1 lights dot 0.
			setIndicator(currentPosition - 1);
		} else {
			setIndicator(currentPosition);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view lets instantiateItem add the same ImageView object again when its
			// page comes back into range.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView v = imageViews.get(position);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reports the ad for currentPosition at click time, not this item's own
					// position. The -1 in cycle mode skips the leading extra page, so pager index
					// 1 gives infos.get(0).
					mImageCycleViewListener.onImageClick(infos.get(isCycle ? currentPosition - 1 : currentPosition), currentPosition, view);
				}
			});
			container.addView(v);
			return v;
		}
	}

	public static interface ImageCycleViewListener {
		public void onImageClick(ADInfo info, int position, View imageView);
	}
}
