/*
 * Shows a product's images in a swipeable full-screen pager, with a row of dot indicators and a
 * share action in the toolbar. onCreate reads the product fields, the image URL list, an optional
 * encoded bitmap and a start position from the launching intent. It hands the URLs and the decoded
 * bitmap to ZoomPagerAdapter and builds one dot per URL. While pages scroll, onPageScrolled
 * repaints every dot grey, paints the current one golden and keeps currentPosition in step.
 * onCreateOptionsMenu leaves only the share item visible, and choosing it passes the first image
 * and the product to a shareable link.
 */
package com.nornefen.cyvobex.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.nornefen.cyvobex.toolbar.ToolbarConfig;
import com.nornefen.cyvobex.toolbar.ToolbarInflater;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.BranchDynamicLinkCreationClass;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.ProductDetail;
import com.nornefen.cyvobex.ui.CustomViewPager;

import com.nornefen.cyvobex.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import com.nornefen.cyvobex.adaptor.ZoomPagerAdapter;

public class ImageZoomActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private Bitmap bitmap;
    private String productId;
    private int imageCount;
    private String productName;
    private String productDesc;
    private String categoryId;
    /**
     * One indicator per image URL, indexed the same way as the pager pages; its length is
     * imageCount, so any index outside 0..imageCount-1 throws.
     */
    private ImageView[] dots;
    private ArrayList<String> imageUrls;
    private int currentPosition;
    private ProductDetail product;
    private UserSharedPreferences prefs;
    private Toolbar toolbar;
    private TextView headerTitle;
    private ImageView imageTitle;
    private ImageView imageBack;

    /**
     * This method load zoom image
     */
    private void loadZoomImage() {
        // Requests only the first URL, with memory and disk caching and power-of-two downsampling.
        // Loading is asynchronous, so bitmap stays null until onLoadingComplete fires, and a
        // failure or cancel leaves it as it was. A null or empty imageUrls throws inside the try
        // and is only printed.
        try {
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory(true).cacheOnDisk(true).build();
            imageLoader.loadImage(imageUrls.get(0),
                    options, new ImageLoadingListener() {


                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                            bitmap = loadedImage;
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * This method is called when you press share, It will create a branch io link and share it
     */
    private void shareProduct() {
        // Shares the same first image that loadZoomImage requests, so it needs onCreate to have
        // set imageUrls, product and prefs. Any exception, including an empty URL list, is printed
        // and nothing is shared.
        try {
            //Instantiate the branch object which is used to create Links
            BranchDynamicLinkCreationClass branchObject = new BranchDynamicLinkCreationClass(ImageZoomActivity.this, "product_id", productId, imageUrls.get(0), product);
            //Call method to create and share branch link
            branchObject.createBranchIOLinkForSharing(prefs.getKeyGenderKey(), prefs.getKeyGender());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

        try {

            // Every dot is reset to grey before one is highlighted, so the previously golden dot
            // does not stay lit. Here position is the leftmost visible page during a drag: swiping
            // from page 1 toward page 2 keeps dot 1 golden until page 2 fully fills the view, when
            // position becomes 2.
            for (int i = 0; i < imageCount; i++) {
                imageLoaderHelper.loadSkipMemoryCacheDrawable(dots[i], this, "picasso",R.drawable.grey_dot);
            }
            imageLoaderHelper.loadSkipMemoryCacheDrawable(dots[position], this, "picasso",R.drawable.golden_dot);
            // currentPosition is tracked here because onPageSelected does nothing.
            currentPosition = position;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void bindBackButton(final ToolbarConfig toolbarConfig) {
        // configureToolbar hides the back button, but any click that reaches it still goes to
        // onBackPressed.
        toolbarConfig.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public ToolbarConfig createToolbarHelper(Menu menu) {
        // Must run after onCreate has looked up toolbar, headerTitle, imageBack and imageTitle;
        // otherwise the builder receives null views.
        return new ToolbarConfig.ToolbarConfigBuilder()
                .setShareItem(menu.findItem(R.id.menu_share))
                .setWishlistItem(menu.findItem(R.id.menu_wishlist))
                .setCartItem(menu.findItem(R.id.menu_cart))
                .setSearchItem(menu.findItem(R.id.menu_search))
                .setToolbar(toolbar)
                .setTitleView(headerTitle)
                .setBackImage(imageBack)
                .setTitleImage(imageTitle)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.zoom_viewpager);
            prefs = new UserSharedPreferences(ImageZoomActivity.this);

            CustomViewPager pager = (CustomViewPager) findViewById(R.id.zoomviewpager);

            // "producturls" must be present, because size() is called on it below; if it is
            // missing, that call throws and the dots and start page are never set up.
            imageUrls = getIntent().getStringArrayListExtra("producturls");
            productId = getIntent().getStringExtra("productId");
            productName = getIntent().getStringExtra("productName");
            productDesc = getIntent().getStringExtra("productDesc");
            categoryId = getIntent().getStringExtra("category_id");
            product = getIntent().getParcelableExtra("pdp_obj");
            // The bitmap arrives as an encoded byte array; when the extra is absent, bit stays
            // null and the adapter receives null.
            byte[] byteArray = getIntent().getByteArrayExtra("productbitmag");
            Bitmap bit = null;
            if (byteArray != null) {
                bit = BitmapFactory.decodeByteArray(byteArray, 0,
                        byteArray.length);
            }

            // loadZoomImage reads imageUrls, so it has to run after the extras are read.
            loadZoomImage();
            // Start page from the "postion" extra, default 0; it indexes dots below, so it must
            // lie within 0..imageCount-1.
            currentPosition = getIntent().getIntExtra("postion", 0);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            headerTitle = toolbar.findViewById(R.id.textview_toolbar_title);
            imageTitle = toolbar.findViewById(R.id.imageview_toolbar_title);
            imageBack = toolbar.findViewById(R.id.imageview_toolbar_back);
            // The nested try lets a layout without a notification bell skip hiding it without
            // aborting the rest of onCreate.
            try {
                findViewById(R.id.notification_bell_layout).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pager.setAdapter(new ZoomPagerAdapter(this,
                    imageUrls, bit, imageLoaderHelper));

            imageCount = imageUrls.size();
            dots = new ImageView[imageCount];
            LinearLayout sliderDotspanel = (LinearLayout) findViewById(R.id.zoom_view_pager_indicator);
            sliderDotspanel.removeAllViews();
            for (int i = 0; i < imageCount; i++) {
                dots[i] = new ImageView(getApplicationContext());
                imageLoaderHelper.loadSkipMemoryCacheDrawable(dots[i], this, "picasso",R.drawable.grey_dot);

                // Sizes are raw pixels: each dot is 16 by 16 with 8 on each side, so three images
                // give a row 3 × 32 = 96 pixels wide.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
                params.setMargins(8, 0, 8, 0);

                sliderDotspanel.addView(dots[i], params);

            }

            imageLoaderHelper.loadSkipMemoryCacheDrawable(dots[currentPosition], this, "picasso",R.drawable.golden_dot);
            pager.setCurrentItem(currentPosition);
            // The listener is attached after setCurrentItem, so the jump to the start page fires
            // no scroll callback; that is why the start dot is painted golden by hand just above.
            pager.setOnPageChangeListener(this);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ToolbarInflater.inflate(getMenuInflater(), menu);
        ToolbarConfig toolbarConfig = createToolbarHelper(menu);
        // The built config is stored and then read back through getToolbarConfig, and it is
        // configured and bound only when that read returns non-null.
        setToolbarConfig(toolbarConfig);
        toolbarConfig = getToolbarConfig();
        if (toolbarConfig != null) {
            configureToolbar(toolbarConfig);
            bindBackButton(toolbarConfig);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuid = item.getItemId();
        // Every item returns true, so any selection is reported as handled; only share has an
        // action.
        switch (menuid) {

            case R.id.menu_share:
                shareProduct();
                return true;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is tracked as "Product Detail" on every resume, not just on the first start.
        trackScreen("Product Detail");
    }

    /**
     * Only share stays visible; back, search, wishlist and cart are hidden, the background alpha
     * is 0 (fully transparent) and the title is emptied and set to GONE.
     */
    public void configureToolbar(ToolbarConfig toolbarConfig) {
        toolbarConfig.setBackVisible(false);
        toolbarConfig.setSearchVisible(false);
        toolbarConfig.setWishlistVisible(false);
        toolbarConfig.setShareVisible(true);
        toolbarConfig.setBackgroundAlpha(0);
        toolbarConfig.setCartVisibility(View.GONE);
        toolbarConfig.setTitle("", View.GONE, false);
    }


}
