/*
 * Shows one coupon's details in a bottom sheet. onCreateView reads couponId and source from the
 * arguments, starts the request, then inflates the sheet with a bouncing loader and wires a copy
 * button that puts the shown code on the clipboard. When the reply arrives, postRequest fills
 * header, expiry, code and shop button through rootView and swaps the loader for the coupon panel.
 * A failure, an unsuccessful status or an empty body instead dismisses the sheet with a short
 * toast while the fragment is attached. The request is enqueued before rootView is assigned;
 * Retrofit on Android posts its callbacks to the main thread, so they run after onCreateView has
 * returned.
 */
package ru.lorretia.discounts.fragments;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.appmetrica.analytics.AppMetrica;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.lorretia.discounts.DicountsApplication;
import ru.lorretia.discounts.Model.CouponDetailResponse;
import ru.lorretia.discounts.R;

public class CouponDetailBottomSheetFragment extends BottomSheetDialogFragment {

    BottomSheetBehavior<View> bottomSheetBehavior;
    BottomSheetDialog dialog;

    /**
     * Set in onCreateView and read by the request callbacks to look up the views they fill.
     */
    View rootView;

    /**
     * Set by the two-argument constructor and again from the arguments in onCreateView, where the
     * argument values take over.
     */
    String couponId;
    String source;

    /**
     * Loaded on each view creation: animBounce plays on the loader, animFadeIn on the copy icon
     * after every copy.
     */
    Animation animBounce;
    Animation animFadeIn;

    public CouponDetailBottomSheetFragment() {}

    /**
     * couponId and source go into the arguments bundle too, so an instance that the system makes
     * anew through the empty constructor reads them back in onCreateView.
     */
    public CouponDetailBottomSheetFragment(String couponId, String source){
        this.couponId = couponId;
        this.source = source;
        Bundle args = new Bundle();
        args.putString("couponId", couponId);
        args.putString("source", source);
        setArguments(args);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass builds a BottomSheetDialog, so the cast holds; the instance is kept in
        // dialog.
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Precondition: arguments must have been set, as the two-argument constructor does;
        // requireArguments throws when they are missing.
        couponId = requireArguments().getString("couponId");
        source = requireArguments().getString("source");
        try {
            postRequest(this.couponId, this.source);
        } catch (IOException e) {
            e.printStackTrace();
        }

        rootView = inflater.inflate(R.layout.coupon_detail_bottom_sheet, container, false);

        // Load animations
        animBounce = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
        animFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);

        ImageView imageLoader = rootView.findViewById(R.id.imageLoader);
        imageLoader.startAnimation(animBounce);

        final ImageView imageViewContentCopyCoupon = rootView.findViewById(R.id.couponCopy);
        final TextView textViewCouponCode = rootView.findViewById(R.id.couponCode);

        // Функционал по кнопке для копирования в буфер обмена
        imageViewContentCopyCoupon.setOnClickListener(v-> {
            // The copy runs only while attached, since the clipboard service is taken from the
            // activity.
            if (getActivity() != null) {
                ClipboardManager copyCodeManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the code text as it stands at tap time, so a tap before the reply arrives
                // copies the layout's initial text.
                copyCodeManager.setPrimaryClip(ClipData.newPlainText("label", textViewCouponCode.getText()));
                imageViewContentCopyCoupon.startAnimation(animFadeIn);
                Toast toast = Toast.makeText(getContext(), "Скопировано!", Toast.LENGTH_SHORT);
                toast.show();
                AppMetrica.reportEvent("couponCopied");
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    void postRequest(String couponId, String source) throws IOException {
        Call<CouponDetailResponse> call = DicountsApplication.getServerApi().getCoupon(couponId, source);

        call.enqueue(new Callback<CouponDetailResponse>() {
            @Override
            public void onResponse(Call<CouponDetailResponse> call, Response<CouponDetailResponse> response) {
                // Only a 2xx status with a body holding coupon data fills the sheet; every other
                // outcome leads to dismissal.
                if (response.isSuccessful()) {
                    CouponDetailResponse data = response.body();
                    if (data != null && data.getCouponData() != null) {
                        TextView couponHeader = rootView.findViewById(R.id.couponHeader);
                        couponHeader.setText(data.getCouponData().getCoupon_name());

                        TextView couponExpired = rootView.findViewById(R.id.couponExpired);
                        couponExpired.setText(data.getCouponData().getCoupon_expired());

                        TextView couponCode = rootView.findViewById(R.id.couponCode);
                        couponCode.setText(data.getCouponData().getCoupon_promocod());

                        FrameLayout buttonLinkToStore = rootView.findViewById(R.id.goToShop);
                        // Captured once per reply; a tap on the shop button opens it with
                        // ACTION_VIEW, and an empty string makes the tap do nothing.
                        String linkToShop = data.getCouponData().getLink__promocod();

                        buttonLinkToStore.setOnClickListener(v -> {
                            if (!linkToShop.equals("")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkToShop));
                                getContext().startActivity(intent);
                            }
                        });

                        // The loader is hidden and couponData shown only after every field is set,
                        // so the panel never appears half filled.
                        rootView.findViewById(R.id.loader).setVisibility(View.GONE);
                        rootView.findViewById(R.id.couponData).setVisibility(View.VISIBLE);
                    } else {
                        if(getActivity() != null) {
                            // Dismissal and toast go through runOnUiThread and happen only while
                            // the fragment has an activity; detached, the reply is dropped.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    dismiss();
                                    Toast toast = Toast.makeText(getContext(), "Ой, что-то пошло не так, попробуйте еще раз", Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            });
                            call.cancel();
                        }
                    }
                } else {
                    try {
                        if(getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    dismiss();
                                    Toast toast = Toast.makeText(getContext(), "Ой, что-то пошло не так, попробуйте еще раз", Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            });
                            call.cancel();
                        }
                    }catch (Exception e){
                        // An exception thrown on the dismissal path is shown as a long toast
                        // carrying its message.
                        Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                        toast.show();
                    }

                }
            }
            @Override
            public void onFailure(Call<CouponDetailResponse> call, Throwable t) {
                // Retrofit calls this for transport errors and for bodies that fail to convert;
                // both close the sheet like a bad status.
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            dismiss();
                            Toast toast = Toast.makeText(getContext(), "Ой, что-то пошло не так, попробуйте еще раз", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    });
                    call.cancel();
                }
            }
        });
    }

}
