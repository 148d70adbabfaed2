/*
 * Displays a swipeable gallery of drawable images with a current-of-total counter, left and right
 * arrows, and a like counter. onCreate attaches the inner ViewPagerAdapter over the images array
 * to the pager. A page listener keeps the counter text in step with the pager's current item.
 * onClick turns arrow taps into page moves and like taps into a count increment.
 */
package com.ea.emiratesauction.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ea.emiratesauction.R;

public class SurplusDetailsActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private ImageView leftImg, rightImg,likeImage;
    private TextView imgCount,imgMaxCount,likeCount;
    /**
     * Drawable resource ids shown by the pager; all ten entries are the same drawable.
     */
    private int[] images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surplus_details_layout);
        viewPager = (ViewPager) findViewById(R.id.surplus_imageview_pager);
        images = new int[]{R.drawable.table_img, R.drawable.table_img,
                R.drawable.table_img, R.drawable.table_img,
                R.drawable.table_img, R.drawable.table_img,
                R.drawable.table_img, R.drawable.table_img,
                R.drawable.table_img, R.drawable.table_img};
        leftImg = findViewById(R.id.surplus_leftimg_icon);
        rightImg = findViewById(R.id.surplus_rightimg_icon);
        imgCount = findViewById(R.id.surplus_imgcount_txt);
        imgMaxCount = findViewById(R.id.surplus_imgmaxcnt_txt);
        likeImage = findViewById(R.id.surplus_like_icon);
        likeImage.setOnClickListener(this);
        likeCount = findViewById(R.id.surplus_like_count);

        adapter = new ViewPagerAdapter(this, images);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Shows the one-based current item, so item 0 shows "1". The value comes from
                // getCurrentItem rather than the callback's position argument.
                imgCount.setText("" + (viewPager.getCurrentItem() + 1));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag the counter keeps showing the committed current item, not the page
                // being scrolled toward.
                imgCount.setText("" + (viewPager.getCurrentItem() + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                imgCount.setText("" + (viewPager.getCurrentItem() + 1));
            }
        });
        // The counter total is fixed at images.length, which is 10 here.
        imgMaxCount.setText(""+images.length);

        leftImg.setOnClickListener(this);
        rightImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.surplus_like_icon) {
            // The count lives only in the TextView text: it is parsed, incremented and written
            // back, so "4" becomes "5". The text must always parse as an integer, or parseInt
            // throws.
            likeCount.setText(String.valueOf(Integer.parseInt(likeCount.getText().toString()) + 1));
        }else if (viewID == R.id.surplus_leftimg_icon) {
            // ViewPager clamps the requested index to the valid range, so the left arrow on the
            // first page and the right arrow on the last page leave the page unchanged.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else if (viewID == R.id.surplus_rightimg_icon) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    /*===============================Pager view adapter ====================================*/

    public class ViewPagerAdapter extends PagerAdapter {

        // Declare Variables
        Context context;
        private int[] images;
        LayoutInflater inflater;

        public ViewPagerAdapter(Context context, int[] images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page views are the LinearLayout roots that instantiateItem returns, and both this
            // cast and the one in destroyItem rely on the item layout's root being a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated without attaching, then added to the pager explicitly, so the
            // same view can be returned as the page's key object.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.image_item_layout, container, false);

            ImageView imgView = (ImageView) itemView.findViewById(R.id.imgView);
            imgView.setImageResource(images[position]);
            ((ViewPager) container).addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((LinearLayout) object);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
}
