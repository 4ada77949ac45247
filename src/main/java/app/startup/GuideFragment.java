/*
 * Builds the guide pager once the app config reaches a listener registered with App. With no
 * config, or with fewer than two guide images, the guide is skipped by calling startListener with
 * a null view. Otherwise each image path becomes a page, and each page's image is fetched with an
 * HTTP GET. When showStartButton is set, the last page shows a start button wired to
 * startListener, and its breathe animation replays each time that page is selected. After the
 * pages are built, the guide's version code is stored in the app preferences.
 */
package app.startup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lt.app.App;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import common.ViewUtils;

import fragment.BaseFragment;

import java.util.ArrayList;

import kl1688.app.R;

import model.AppConfig;

import net.HttpRequest;
import net.HttpRequests;
import net.ImageRequest;

import widget.StartClickListener;

public class GuideFragment extends BaseFragment {
    /**
     * Called with a null view when the guide is skipped and also used as the start button's click
     * handler, so implementations must accept a null argument.
     */
    public StartClickListener startListener =null;
    public boolean showStartButton=false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_guide, container, false);
        App.addConfigListener(new App.ConfigListener() {

            @Override
            public void onLoaded(AppConfig config) {
                // Example: a single image path or a null list fails this check and skips the
                // guide, while two or more paths build pages.
                if (config == null || config.guide == null || config.guide.imgs == null || config.guide.imgs.size() < 2) {
                    if(startListener!=null){startListener.onClick(null);}
                    return;
                } else {
                    final ArrayList<View> views = new ArrayList<>(config.guide.imgs.size());
                    final LayoutInflater pageInflater = LayoutInflater.from(getActivity());
                    for (final String path : config.guide.imgs) {
                        final View view = pageInflater.inflate(R.layout.guide_item, null, false);
                        // Each page gets its own GET request for its path, which is wrapped in an
                        // ImageRequest bound to that page's image view.
                        final HttpRequest request = HttpRequests.with(getActivity());
                        request.request("GET", path);
                        final ImageView imageview = view.findViewById(R.id.imageView);
                        final ImageRequest imageRequest = new ImageRequest(request);
                        imageRequest.into(imageview);
                        imageRequest.show(imageview);
                        views.add(view);
                    }
                    if(showStartButton){
                        // The start button goes on the last page, where it breathes.
                        View view=ViewUtils.getItem(views,views.size()-1);
                        final ImageView btnStart = view.findViewById(R.id.btnStart);
                        btnStart.setVisibility(View.VISIBLE);
                        if(startListener!=null){
                            btnStart.setOnClickListener(startListener);
                        }
                    }

                    final ViewPager viewPager = root.findViewById(R.id.viewpager);
                    viewPager.setAdapter(new GuideAdapter(config, views));
                    final SmartTabLayout viewPagerTab = root.findViewById(R.id.viewpagertab);
                    viewPagerTab.setViewPager(viewPager);
                    // The listener is registered through the tab layout, which is bound to the
                    // pager, so page changes reach it.
                    viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(final int position) {
                            if (showStartButton) {
                                if (position == views.size() - 1) {
                                    final View view = views.get(position);
                                    final View btnStart = view.findViewById(R.id.btnStart);
                                    // Clearing first restarts the breathe animation on every
                                    // return to the last page, instead of leaving an earlier run
                                    // in place.
                                    btnStart.clearAnimation();
                                    btnStart.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.breathe));
                                }
                            }
                        }

                        @Override
                        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageScrollStateChanged(final int state) {
                        }
                    });

                    // Written only on the path that builds pages; apply() saves the value
                    // asynchronously.
                    App.prefs().edit().putInt("k_guide_ver", config.guide.verCode).apply();
                }
            }
        });
        return root;
    }
}
