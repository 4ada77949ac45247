/*
 * Serves a fixed list of ready-made page views to a ViewPager, one page per view, in list order.
 */
package app.startup;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import model.AppConfig;

/**
 * The guide's pages, in order.
 */
public class GuideAdapter extends PagerAdapter {
    private final List<View> views;

    public GuideAdapter(AppConfig config, List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view itself is the page's key object. That is why isViewFromObject compares by
        // identity and destroyItem can cast the key back to the View to remove it.
        final View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
