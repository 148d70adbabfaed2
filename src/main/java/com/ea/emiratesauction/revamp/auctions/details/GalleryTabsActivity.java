/*
 * Shows an item's media in up to four pager tabs: 360, exterior, interior and VIN. init reads the
 * serialized media list and item id from the launch intent, creates one GalleryPageFragment per
 * tab and calls extractMediaTypes. That method sorts the items into four lists by matching each
 * category id against comma-separated phrase lists, builds the visible tab titles and binds the
 * pager. The inner adapter maps each tab title back to its fragment and hands it the matching list
 * and item id as arguments, so TAB_TITLES alone decides tab count, order and content. onCreate
 * separately redirects tablets, sets orientation and applies the locale.
 */
package com.ea.emiratesauction.revamp.auctions.details;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.fragments.GalleryPageFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.revamp.listener.OnHandleDefaultTopBarListener;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.util.NonSliderViewPager;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryTabsActivity extends BaseActivity implements OnHandleDefaultTopBarListener {

    private static final String phrase360 = "360";
    private static final String phraseExterior = "Exterior";
    private static final String phraseInterior = "Interior";
    private static final String phraseVinDetails = "VIN Details";
    NonSliderViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Built by extractMediaTypes in display order; the adapter reads count, titles and fragments
     * from it, so it must be filled before the adapter is set.
     */
    private ArrayList<String> TAB_TITLES;
    GalleryPageFragment gallery360PageFragment ;
    GalleryPageFragment galleryExteriorFragment ;
    GalleryPageFragment galleryInteriorFragment ;
    GalleryPageFragment galleryVinFragment ;
    ArrayList<MediaItem> mediaItems;
    /**
     * The four buckets filled by extractMediaTypes; one item can sit in more than one, for example
     * a 360 item whose category is also an exterior one.
     */
    ArrayList<MediaItem> media360Items=new ArrayList<>();
    ArrayList<MediaItem> mediaExteriorItems=new ArrayList<>();
    ArrayList<MediaItem> mediaInteriorItems=new ArrayList<>();
    ArrayList<MediaItem> mediaVinItems=new ArrayList<>();

    String itemId;

    @Override
    protected int getLayout() {
        return R.layout.new_gallery_tabs;
    }

    @Override
    protected void init() {
        addDefaultTopBar(this);
        mediaItems = (ArrayList<MediaItem>) getIntent().getSerializableExtra("MEDIA_LIST");
        // The int extra becomes a string, so a missing "itemid" yields "0".
        itemId = getIntent().getIntExtra("itemid",0)+"";
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        gallery360PageFragment = new GalleryPageFragment();
        galleryExteriorFragment = new GalleryPageFragment();
        galleryInteriorFragment = new GalleryPageFragment();
        galleryVinFragment = new GalleryPageFragment();
        extractMediaTypes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // On tablets this screen hands over to CheckOutActivity and finishes itself.
        if (Util.isTablet(this)) {
            Intent  intent =new Intent(this, CheckOutActivity.class);
            startActivity(intent);
            finish();
        }

        try {
            if (Consts.IS_SMARTPHONE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else{
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        // Language code 1 selects the Arabic locale; any other value falls back to English.
        if(Consts.CURRENTLANGUAGE == 1){
            Util.setLocale(this, "ar");
        }else{
            Util.setLocale(this, "en");
        }

        // The launching intent must carry extras, since getExtras is dereferenced directly; the
        // "mainCheckout" marker is added only when absent, so an existing value is kept.
        Bundle extras = getIntent().getExtras();
        if(!extras.containsKey("mainCheckout")){
            getIntent().putExtra("mainCheckout",true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void extractMediaTypes(){
        String groups = PhrasesManager.getInstance().getPhrase("exteriorCategoriesList");
        // split does not trim, so list entries must match the category id text exactly; "12, 14"
        // yields " 14", which never equals "14".
        List<String> exteriorGroups = Arrays.asList(groups.split(","));

        groups = PhrasesManager.getInstance().getPhrase("interiorCategoriesList");
        List<String> interiorGroups = Arrays.asList(groups.split(","));

        groups = PhrasesManager.getInstance().getPhrase("vinCategoriesList");
        List<String> vinGroups = Arrays.asList(groups.split(","));


        for (MediaItem mediaItem: mediaItems){
            if(mediaItem.isImage360Web()){
                media360Items.add(mediaItem);
            }
            // The category id is turned into text for the lookup; id 12 becomes "12" and matches a
            // phrase list "12,14". Items with a null id skip all three category checks.
            if(mediaItem.getCategoryId()!=null && exteriorGroups.contains(new String(mediaItem.getCategoryId()+"") )){
                mediaExteriorItems.add(mediaItem);
            }
            if(mediaItem.getCategoryId()!=null && interiorGroups.contains(new String(mediaItem.getCategoryId()+"") )){
                mediaInteriorItems.add(mediaItem);
            }
            // An item that lands in no other list goes to the exterior list.
            if(mediaItem.getCategoryId()!=null && vinGroups.contains(new String(mediaItem.getCategoryId()+"") )){
                mediaVinItems.add(mediaItem);
            }else if(!mediaExteriorItems.contains(mediaItem) && !mediaInteriorItems.contains(mediaItem) && !media360Items.contains(mediaItem)){
                mediaExteriorItems.add(mediaItem);
            }

        }

        TAB_TITLES=new ArrayList<String>();
        // Exterior is always shown, even when empty; the others appear only when non-empty.
        // Example: items only in interior categories give titles [Exterior, Interior], so position
        // 0 is Exterior.
        if(media360Items.size()>0){
            TAB_TITLES.add(PhrasesManager.getInstance().getPhrase(phrase360));
        }
        TAB_TITLES.add(PhrasesManager.getInstance().getPhrase(phraseExterior));
        if(mediaInteriorItems.size()>0){
            TAB_TITLES.add(PhrasesManager.getInstance().getPhrase(phraseInterior));
        }
        if(mediaVinItems.size()>0){
            TAB_TITLES.add(PhrasesManager.getInstance().getPhrase(phraseVinDetails));
        }


        viewPager.setAdapter(new simpleAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager so the tab TextViews it restyles already exist.
        changeFontInViewGroup(tabLayout, "");

        // The 360 fragment gets no setMediaItems call; it receives its list only through the
        // arguments bundle set in getItem.
        galleryExteriorFragment.setMediaItems(mediaExteriorItems);
        galleryInteriorFragment.setMediaItems(mediaInteriorItems);
        galleryVinFragment.setMediaItems(mediaVinItems);
    }


    /**
     * Walks the view tree depth-first, applying the app font to every TextView and recursing into
     * nested ViewGroups; any exception stops the walk for the remaining children.
     */
    void changeFontInViewGroup(ViewGroup parent, String typeface) {

        try {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (TextView.class.isAssignableFrom(child.getClass())) {
                    EAUtil.applyCustomFontToTextView(child.getContext(), ((TextView) child));

                } else if (ViewGroup.class.isAssignableFrom(child.getClass())) {
                    changeFontInViewGroup((ViewGroup) parent.getChildAt(i), typeface);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();

        }
    }

    /**
     * Moves the pager to index, then binds the tab layout to the pager again.
     */
    public void selectPage(int index) {
        viewPager.setCurrentItem(index);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate() {

    }

    /**
     * Resolves fragments by title text rather than by position, because positions shift when the
     * 360, interior or VIN tabs are left out.
     */
    private class simpleAdapter extends FragmentPagerAdapter {

        public simpleAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            String strTitle = TAB_TITLES.get(position);

            // Each branch compares against a fresh phrase lookup; if two phrases resolved to the
            // same text, the earlier branch would win.
            if(strTitle.equalsIgnoreCase (PhrasesManager.getInstance().getPhrase(phrase360))) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("MEDIA_LIST", media360Items);
                bundle.putString("itemid", itemId);
                gallery360PageFragment.setArguments(bundle);
                return gallery360PageFragment;
            }
            else if(strTitle.equalsIgnoreCase (PhrasesManager.getInstance().getPhrase(phraseExterior))) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("MEDIA_LIST", mediaExteriorItems);
                bundle.putString("itemid", itemId);
                galleryExteriorFragment.setArguments(bundle);
                return galleryExteriorFragment;
            }
            else if(strTitle.equalsIgnoreCase (PhrasesManager.getInstance().getPhrase(phraseInterior))) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("MEDIA_LIST", mediaInteriorItems);
                bundle.putString("itemid", itemId);
                galleryInteriorFragment.setArguments(bundle);
                return galleryInteriorFragment;
            }
            else if(strTitle.equalsIgnoreCase (PhrasesManager.getInstance().getPhrase(phraseVinDetails))) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("MEDIA_LIST", mediaVinItems);
                bundle.putString("itemid", itemId);
                galleryVinFragment.setArguments(bundle);
                return galleryVinFragment;
            }
            else {
                // Reached only when a title matches none of the four phrases, for example if a
                // phrase's text changed after TAB_TITLES was built.
                throw new IllegalStateException("There's no fragment for position " + position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES.get(position);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.size();
        }

    }

    @Override
    protected int getPingIntervalInSeconds() {
        return 0;
    }

    /*
     *  OnHandleDefaultTopBarListener Methods Start
     * */
    @Override
    public boolean isMenuVisible() {
        return false;
    }

    @Override
    public String getScreenTitle() {
        // The top bar shows the "lblGeneral" phrase regardless of which tab is open.
        return PhrasesManager.getInstance().getPhrase("lblGeneral");
    }
    /*
     *  OnHandleDefaultTopBarListener Methods End
     * */
}
