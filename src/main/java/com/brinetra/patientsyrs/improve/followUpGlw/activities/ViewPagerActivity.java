/*
 * Shows a swipeable full-screen gallery of images given as a string list in the "PHOTO_LIST_KEY"
 * extra, opening at the "POSITION_KEY" index. onCreate reads both extras and calls initPager. Its
 * adapter builds one zoom-enabled PhotoView per page, loads the page's image into it with Glide,
 * and shows the shared progress bar while loading. Tapping a page finishes the activity.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brinetra.patientsyrs.R;

import java.util.List;

/**
 * viewPager 的ImageView响应View的点击事件
 * 1.图片放大缩小
 * 2.左右拖动过渡
 */
public class ViewPagerActivity extends Activity implements View.OnClickListener {

    /**
     * Null when the extra is missing; getCount then reports zero pages.
     */
    private List<String> list;
    private ViewPager mPager;
    private ProgressBar progress;
    /**
     * The starting page, which defaults to 0. Inside instantiateItem, the parameter of the same
     * name shadows it and means the page being built.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        mPager = (ViewPager) findViewById(R.id.pager);
        progress = (ProgressBar) findViewById(R.id.pb_loading);
        list = getIntent().getStringArrayListExtra("PHOTO_LIST_KEY");
        position = getIntent().getIntExtra("POSITION_KEY",0);

        initPager();

    }


    public void initPager() {
        // 15 dp converted to pixels; for example, a density of 2.0 gives 30 px between pages.
        int pageMargin = (int) (15 * getResources().getDisplayMetrics().density);
        mPager.setPageMargin(pageMargin);
        mPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return list == null ? 0 : list.size() ;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView view = new PhotoView(ViewPagerActivity.this);
                //启用缩放
                view.enable();
                // One progress bar serves every page. Any page that starts loading shows it, and
                // it is hidden by the onResourceReady of whichever load finishes.
                progress.setVisibility(View.VISIBLE);
                Glide.with(ViewPagerActivity.this)
                        .load(list.get(position))
                           .fitCenter()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                progress.setVisibility(View.GONE);
                                // Returning false lets Glide go on to put the drawable into the
                                // PhotoView itself.
                                return false;
                            }
                        })
                        .into(view);
                // The view is added to the container and also returned as the page's key, which
                // isViewFromObject compares by identity.
                container.addView(view);
                view.setOnClickListener(ViewPagerActivity.this);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

        });
        // Called after setAdapter so that the index refers to pages the adapter already reports.
        mPager.setCurrentItem(position);
    }


    @Override
    public void onClick(View v) {
        // Each page registers this activity as its click listener, so a tap on any image closes
        // the gallery.
        finish();
    }

    public void loadPics(){
    }
}
