/*
 * Hosts the main screen: onCreate turns on AppMetrica analytics, inflates the layout, reports a
 * start event and wires the bottom navigation, then shows the coupons tab on a fresh start. Each
 * navigation choice builds its tab's fragment on first use, keeps it in a field and hands it to
 * setFragment, which swaps it into the single container. Analytics must be activated before any
 * reportEvent call, and the layout must be set before the navigation view is looked up.
 */
package ru.lorretia.discounts;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import ru.lorretia.discounts.fragments.AboutFragment;
import ru.lorretia.discounts.fragments.CategoriesFragment;
import ru.lorretia.discounts.fragments.CouponsFragment;
import ru.lorretia.discounts.fragments.StoresFragment;

public class MainActivity extends BaseActivity {



    /**
     * Tab fragments start null and are created on first selection. A recreated activity is a new
     * instance, so these fields are null again and a reselected tab gets a new fragment.
     */
    CategoriesFragment categoriesFragment;
    StoresFragment storesFragment;
    CouponsFragment couponsFragment;
    AboutFragment aboutFragment;
    Fragment activeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        AppMetrica.activate(this, config);

        setContentView(R.layout.activity_main);

        AppMetrica.reportEvent("appStarted");

        initBottomNav();

        // Coupons is the first tab shown. The instance is kept in the field so selecting the
        // coupons tab later reuses it instead of building another. A recreated activity gets the
        // tab that was shown back from the fragment manager, and its selection from the navigation.
        if (savedInstanceState == null) {
            couponsFragment = new CouponsFragment();
            setFragment(couponsFragment);
        }

    }

    private void initBottomNav(){
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_nav);
        // Turns off the sideways shift of navigation items when one is selected.
        bottomNavigationView.setItemHorizontalTranslationEnabled(false);
        bottomNavigationView.setOnItemSelectedListener(
                item->{

                    // Returning true marks the tapped item as selected. An id not listed falls
                    // through to false, and the selection stays as it was. Choosing the coupons
                    // tab reports no analytics event, unlike the other three tabs.
                    switch (item.getItemId()) {
                        case R.id.about:
                            if (aboutFragment == null) {
                                aboutFragment = new AboutFragment();
                            }
                            setFragment(aboutFragment);
                            AppMetrica.reportEvent("aboutFragmentOpened");
                            return true;
                        case R.id.category:
                            if (categoriesFragment == null) {
                                categoriesFragment = new CategoriesFragment();
                            }
                            setFragment(categoriesFragment);
                            AppMetrica.reportEvent("categoryFragmentOpened");
                            return true;
                        case R.id.cupons:
                            if (couponsFragment == null) {
                                couponsFragment = new CouponsFragment();
                            }
                            setFragment(couponsFragment);
                            return true;
                        case R.id.stores:
                            if (storesFragment == null) {
                                storesFragment = new StoresFragment();
                            }
                            setFragment(storesFragment);
                            AppMetrica.reportEvent("shopFragmentOpened");
                            return true;
                    }
                    return false;
                }
        );


    }

    /**
     * Replaces whatever occupies the main container with the given fragment and ignores a null
     * one. commitAllowingStateLoss lets the switch go through even after the activity state has
     * been saved, but such a change can then be missing when the activity is restored.
     */
    public void setFragment(Fragment fragment) {
        // Skips the transaction only when the activity is both finishing and destroyed.
        if ( isFinishing() && isDestroyed()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.main_fragment_container, fragment);
            transaction.commitAllowingStateLoss();

            activeFragment = fragment;
        }
    }
}
