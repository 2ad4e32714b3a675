/*
 * Hosts the gallery screen's fragments in one container and starts on the folder list. The two
 * static flags record how the screen was opened, either from the main screen or from a quote
 * screen. Because they are static, they outlive this activity until the next onCreate overwrites
 * them. Back from any other visible fragment swaps the folder list back in, and back on the folder
 * list finishes the activity.
 */
package com.garnonix;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garnonix.firebase.AnalyticsHelper;
import com.garnonix.fragment.ImageFolderFragment;
import com.garnonix.fragment.SelectImageFragment;

import java.util.List;

public class SelectImageActivity extends AppCompatActivity {

     public static boolean  galleryImgFlag;
     public static boolean  galleryImgQuoteFlag;
     ImageFolderFragment imageFolderFragment;
     SelectImageFragment selectImageFragment;
     public static final String TAG_FRAGMENT="TAG_FRAGMENT";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);

        galleryImgFlag = getIntent().getBooleanExtra("isFromMain",false);

        galleryImgQuoteFlag  = getIntent().getBooleanExtra("isFromQuote",false);



        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Gallery_screen", this);

        imageFolderFragment=new ImageFolderFragment();
        selectImageFragment=new SelectImageFragment();

        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container holds, and the transaction is not added
        // to the back stack, so onBackPressed handles back navigation itself.
        fragmentTransaction.replace(R.id.frameLayout,imageFolderFragment,TAG_FRAGMENT);
        fragmentTransaction.commit();

    }

    @Override
    public void onBackPressed() {

        // If no fragment is visible, the result is null, which is not the folder fragment, so the
        // folder list is shown again instead of finishing.
        Fragment fragment=getVisibleFragment();
              if (fragment==imageFolderFragment){
                  finish();
              }else {
                  FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                  fragmentTransaction.replace(R.id.frameLayout,imageFolderFragment,TAG_FRAGMENT);
                  fragmentTransaction.commit();

              }







    }
    /**
     * Returns the first non-null visible fragment in the manager's list, or null if none is
     * visible.
     */
    public  Fragment getVisibleFragment(){
        FragmentManager fragmentManager = SelectImageActivity.this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for(Fragment fragment : fragments){
            if(fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextUtils.updateLocale(newBase, ContextUtils.localName));
    }
}
