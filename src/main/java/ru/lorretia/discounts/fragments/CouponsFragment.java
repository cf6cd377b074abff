/*
 * Shows the coupon list and routes taps on each item. onCreateView builds the RecyclerView and
 * swipe-to-refresh, and creates the adapter and runs the first load only while the adapter field
 * is null, so a recreated view keeps the items already fetched. loadData shows the host activity's
 * progress bar, requests the list and then either fills the adapter or shows the network error
 * panel. The adapter listener sends coupon-type items to CouponDetailBottomSheetFragment, other
 * items to an ACTION_VIEW intent, promo taps to CouponsActivity and share taps to the system
 * chooser.
 */
package ru.lorretia.discounts.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.appmetrica.analytics.AppMetrica;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.lorretia.discounts.BaseActivity;
import ru.lorretia.discounts.CouponsActivity;
import ru.lorretia.discounts.DicountsApplication;
import ru.lorretia.discounts.Model.Coupon;
import ru.lorretia.discounts.Model.CouponsResponse;
import ru.lorretia.discounts.R;
import ru.lorretia.discounts.adapters.CouponsAdapter;

public class CouponsFragment extends Fragment {

    /**
     * Outlives view re-creation; being null is what makes onCreateView start the initial load.
     */
    CouponsAdapter adapter;
    RelativeLayout networkErrorPanel;

    public CouponsFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle is empty, so the instance differs from one made by the public constructor only in
     * having arguments set.
     */
    public static CouponsFragment newInstance() {

        CouponsFragment fragment = new CouponsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create View
        View rootView = inflater.inflate(R.layout.fragment_cupons, container, false);

        if(getActivity() != null) {
            getActivity().setTitle(getString(R.string.coupons));
        }

        //Set recyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        networkErrorPanel = rootView.findViewById(R.id.networkErrorPanel);
        final RecyclerView recyclerView = rootView.findViewById(R.id.recyler);
        recyclerView.setLayoutManager(layoutManager);

        final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A refresh reloads into the same adapter and hides the swipe spinner at once, leaving the
        // activity's progress bar as the busy sign.
        mSwipeRefreshLayout.setOnRefreshListener(
                () ->{
                    loadData(adapter, mSwipeRefreshLayout, recyclerView);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
        );

        if(adapter == null) {

            // onItemClick has an empty body, so a tap on the row itself does nothing here.
            adapter = new CouponsAdapter(getActivity(), new CouponsAdapter.CuponsAdapterListener() {
                @Override
                public void onItemClick(Coupon coupon) {
                }
                @Override
                public void onPromoClick(Coupon coupon) {
                    String link = coupon.getLink();
                    CouponsActivity.createActivity(link, CouponsFragment.this);

                }
                @Override
                public void onActionClick(Coupon coupon) {
                    // A null coupon ends the click with no navigation and no event.
                    if (coupon == null) return;

                    // The type must equal the exact string "coupon"; a null or any other value
                    // takes the else branch and opens the coupon's link.
                    if(coupon.getType() != null && coupon.getType().equals("coupon")) {

                        String couponHash = coupon.getCouponHash();
                        String source = coupon.getSource();

                        // The coupon hash is what the sheet sends as its couponId, together with
                        // the coupon's source.
                        CouponDetailBottomSheetFragment couponDialog = new CouponDetailBottomSheetFragment(couponHash, source);
                        if(getActivity() != null) {
                            couponDialog.show(getActivity().getSupportFragmentManager(), couponDialog.getTag());
                            AppMetrica.reportEvent("couponOpened");
                        }

                    } else {

                        String link = coupon.getLink();
                        // ACTION_VIEW on the parsed link lets the system pick the app from the
                        // link's scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(link)));
                        AppMetrica.reportEvent("actionPageOpened");
                    }
                }
                @Override
                public void onShareClick(Coupon coupon) {
                    String linkToCoupon = coupon.getLink();
                    // The shared text joins a lead-in, the coupon's own link and the app's store
                    // page, separated by a blank line.
                    String subject = "Смотри что я нашел: " + linkToCoupon + "\n\nБольше промокодов и акций в приложении: https://play.google.com/store/apps/details?id=ru.lorretia.discounts";
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, subject);
                    intent.setType("text/html");
                    startActivity(Intent.createChooser(intent, null));
                    AppMetrica.reportEvent("couponShared");
                }
            });

            loadData(adapter, mSwipeRefreshLayout, recyclerView);
        }

        recyclerView.setAdapter(adapter);

        return rootView;
    }

    public void loadData(CouponsAdapter adapter, SwipeRefreshLayout mSwipeRefreshLayout, RecyclerView recyclerView){

        // The activity that shows the progress bar dismisses it, also when this fragment has left it
        // before the answer came.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showProgressBar();
        // Both arguments are empty strings on every call, so the first load and each refresh send
        // the same request.
        Call<CouponsResponse> call = DicountsApplication.getServerApi().getCouponList("", "");
        call.enqueue(new Callback<CouponsResponse>() {
            @Override
            public void onResponse(Call<CouponsResponse> call, Response<CouponsResponse> response) {
                // A non-2xx status changes neither view, so the previous list or error panel
                // stays; only the progress bar is dismissed.
                if (response.isSuccessful()) {
                    CouponsResponse data = response.body();
                    // A null body, a null list and an empty list all show the error panel rather
                    // than an empty list.
                    if (data != null && data.getCoupons() != null && data.getCoupons().size() > 0) {
                        adapter.setData(data.getCoupons());
                        networkErrorPanel.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        networkErrorPanel.setVisibility(View.VISIBLE);
                    }
                }
                activity.dissmissProgressBar();
            }
            @Override
            public void onFailure(Call<CouponsResponse> call, Throwable t) {
                activity.dissmissProgressBar();
                recyclerView.setVisibility(View.GONE);
                networkErrorPanel.setVisibility(View.VISIBLE);
            }
        });
    }


}
