/*
 * Shows one store's coupons in a bottom sheet dialog that is fully expanded and cannot be dragged,
 * with a close button, the store name and a pull-to-refresh list. setupDialog reads the store URL,
 * name and source tag back from the arguments, builds the list with its click handlers, and calls
 * loadData, which asks the server API for the store's coupons and hands a non-empty result to the
 * adapter. A coupon action opens a nested coupon sheet or the coupon's link, a promo tap starts
 * the coupons activity, and a share goes through the system chooser; these taps report an event to
 * AppMetrica, except the promo tap.
 */
package ru.lorretia.discounts.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.appmetrica.analytics.AppMetrica;

import org.jsoup.select.Elements;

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

public class StoresDetailBottomSheetFragment extends BottomSheetDialogFragment {

    String storeUrl;
    String storeName;
    String from;
    /**
     * Set in setupDialog from the sheet container that wraps the inflated content.
     */
    BottomSheetBehavior<View> bottomSheetBehavior;
    Elements mList;

    public StoresDetailBottomSheetFragment() {
        // Required empty public constructor
    }

    /**
     * The values go into the arguments bundle too, so an instance that the system makes anew through
     * the empty constructor reads them back in setupDialog; loadData sends storeUrl and from with
     * each request.
     */
    public StoresDetailBottomSheetFragment(String storeUrl, String storeName, String from) {
        this.storeUrl = storeUrl;
        this.storeName = storeName;
        this.from = from;
        Bundle args = new Bundle();
        args.putString("storeUrl", storeUrl);
        args.putString("storeName", storeName);
        args.putString("from", from);
        setArguments(args);
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        storeUrl = requireArguments().getString("storeUrl");
        storeName = requireArguments().getString("storeName");
        from = requireArguments().getString("from");

        // Inflated without a parent; setContentView then places the view inside the dialog's
        // bottom sheet container.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.stores_detail_bottom_sheet, null);
        dialog.setContentView(contentView);

        Button close = dialog.findViewById(R.id.storeDetailCloseBtn);

        close.setOnClickListener(view -> dialog.cancel());

        // The behavior belongs to that container, not to the content view, so it is taken from the
        // parent; this works only after setContentView has run.
        bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // With dragging off, the sheet cannot be swiped down, and the close button above is the
        // way to cancel the dialog from inside the sheet.
        bottomSheetBehavior.setDraggable(false);

        CoordinatorLayout coordinatorLayout = dialog.findViewById(R.id.bottomSheetLayout);
        // The minimum height is the full screen height in pixels, so the sheet fills the screen
        // even when the list holds few coupons.
        coordinatorLayout.setMinimumHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
        LinearLayoutManager LayoutManagaer = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        RecyclerView rv = dialog.findViewById(R.id.rv_couponsDetails);

        rv.setLayoutManager(LayoutManagaer);

        CouponsAdapter adapter = new CouponsAdapter(getActivity(), new CouponsAdapter.CuponsAdapterListener() {
            @Override
            public void onShareClick(Coupon coupon) {

                String link = coupon.getLink();
                if(link.equals(""))
                    link = coupon.getLink();

                // The shared text is the coupon link, a blank line, then a line pointing to the
                // app's store page.
                String sendText = "Смотри что я нашел: "+link+"\n\n"+"Больше промокодов и акций в приложении: https://play.google.com/store/apps/details?id=ru.lorretia.discounts";
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, sendText);
                share.setType("text/html");
                startActivity(Intent.createChooser(share, null));
                AppMetrica.reportEvent("couponShared");
            }

            @Override
            public void onActionClick(Coupon coupon) {

                if(coupon==null)
                    return;

                // Only the type "coupon" opens the coupon sheet, keyed by hash and source; any
                // other type, including a null type, is handled as an action page and opened
                // through its link.
                if(coupon.getType()!=null && coupon.getType().equals("coupon")) {
                    String couponHash = coupon.getCouponHash();
                    String source = coupon.getSource();

                    CouponDetailBottomSheetFragment bottomSheet = new CouponDetailBottomSheetFragment(couponHash, source);
                    // Without an attached activity nothing is shown and no event is reported.
                    if(getActivity()!=null) {
                        bottomSheet.show(getActivity().getSupportFragmentManager(), bottomSheet.getTag());
                        AppMetrica.reportEvent("couponOpened");
                    }
                }else{
                    String url = coupon.getLink();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    AppMetrica.reportEvent("actionPageOpened");
                }

            }

            @Override
            public void onItemClick(Coupon coupon) {

            }
            @Override
            public void onPromoClick(Coupon coupon) {
                CouponsActivity.createActivity(coupon.getLink(),StoresDetailBottomSheetFragment.this);
            }
        });
        rv.setAdapter(adapter);

        final SwipeRefreshLayout mSwipeRefreshLayout  = dialog.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A refresh reloads the same store; the swipe spinner is stopped at once, and the
        // activity's progress bar shows the load instead.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            loadData(adapter,mSwipeRefreshLayout,storeUrl);
            mSwipeRefreshLayout.setRefreshing(false);
        });

        loadData(adapter,mSwipeRefreshLayout,storeUrl);

        // This local view shadows the field, so the text comes from this.storeName.
        TextView storeName = dialog.findViewById(R.id.storeName);
        storeName.setText(this.storeName);

    }

   public void loadData(CouponsAdapter adapter,SwipeRefreshLayout swipeLayout,String storeUrl){
       // The activity that shows the progress bar dismisses it, also when this fragment has left it
       // before the answer came.
       BaseActivity activity = (BaseActivity) getActivity();
       activity.showProgressBar();

       // The store URL and the source tag go with each request.
       DicountsApplication.getServerApi().getCouponList(storeUrl,from).enqueue(new Callback<CouponsResponse>() {
           @Override
           public void onResponse(Call<CouponsResponse> call, Response<CouponsResponse> response) {
               if(response.isSuccessful()){
                   CouponsResponse couponsResponse = response.body();
                   // A null body or an empty list leaves the adapter as it was, so after a refresh
                   // the coupons shown before stay on screen.
                   if(couponsResponse!=null && couponsResponse.getCoupons()!=null && couponsResponse.getCoupons().size()>0)
                    adapter.setData(couponsResponse.getCoupons());
               }

               // Reached on every HTTP status, successful or not.
               activity.dissmissProgressBar();


           }

           @Override
           public void onFailure(Call<CouponsResponse> call, Throwable t) {
               activity.dissmissProgressBar();
           }
       });

    }


}
