/*
 * Shows coupons in a RecyclerView with ad rows mixed in between them. setData flattens the coupons
 * into items tagged cupon or promo. getItemViewType maps that tag to view type 0 or 1,
 * onCreateViewHolder inflates the coupon row or the ad row for it, and onBindViewHolder either
 * fills the coupon row or asks the ad row to load an ad. Taps on a coupon's action button and
 * share icon reach the listener with that coupon.
 */
package ru.lorretia.discounts.adapters;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ru.lorretia.discounts.Model.Coupon;
import ru.lorretia.discounts.R;
import ru.lorretia.discounts.ViewHolderYandexAds;

public class CouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final CuponsAdapterListener listener;
    private final List<CuponAdapterItem> mList;

    public CouponsAdapter(Context context, CuponsAdapterListener listener) {
        mList = new ArrayList<>();
        this.mContext = context;
        this.listener = listener;
    }

    public enum CuponAdapterItemType {
        cupon,
        promo
    }

    /**
     * One row of the flattened list. For promo rows, element is null or holds the coupon that was
     * being added when the ad went in, and binding an ad row never reads it.
     */
    class CuponAdapterItem {
        Coupon element;
        CuponAdapterItemType type;

        public CuponAdapterItem(Coupon element, CuponAdapterItemType type) {
            this.element = element;
            this.type = type;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.get(position).type == CuponAdapterItemType.cupon) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cupon_item, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_yandexads, parent, false);
            return new ViewHolderYandexAds(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holder1;

            final Coupon element = mList.get(position).element;
            // Title and description may carry HTML, so Html.fromHtml renders them. An empty or
            // null value clears the text so a recycled row does not keep the previous coupon's
            // text.
            if (!TextUtils.isEmpty(element.getTitle())) {
                holder.name.setText(Html.fromHtml(element.getTitle()));
            } else {
                holder.name.setText("");
            }
            if (!TextUtils.isEmpty(element.getDescr())) {
                holder.subname.setText(Html.fromHtml(element.getDescr()));
            } else {
                holder.subname.setText("");
            }
            String cuponImage = element.getImageUrl();
            // the site returns this image as a relative path
            if (cuponImage.equals("/html/img/coupons/sale.png")) {
                cuponImage = "https://berikod.ru" + cuponImage;
            }
            // An empty URL hides the image view; any other value shows it, and Glide then loads
            // into it.
            if (!cuponImage.equals("")) {
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.GONE);
            }

            String date = element.getValid();
            // Only the type "coupon" gets the coupon label; null or any other type gets the
            // promotion label.
            if (element.getType() != null && element.getType().equals("coupon")) {
                setTextToButton("Открыть купон", Html.fromHtml(date).toString(), holder);
            }
            else {
                setTextToButton("Открыть акцию", Html.fromHtml(date).toString(), holder);
            }
            Glide.with(mContext).asBitmap()
                    .load(cuponImage)
                    .fitCenter()
                    .into(holder.image);

            holder.actionButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onActionClick(element);
                }
            });

            holder.share.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onShareClick(element);
                }
            });

        }
        if (holder1 instanceof ViewHolderYandexAds) {
            ((ViewHolderYandexAds) holder1).loadNew("YOUR_AD_UNIT_ID");
        }
    }

    /**
     * Builds a two-line button label from text1, a newline and text2. The 0.9 size span and the
     * white80 colour span both run from text1.length() to the end, so they cover the newline and
     * the whole second line. With a 13-character first line and an 8-character date, the label is
     * 22 characters long and both spans cover indexes 13 up to 22.
     */
    private void setTextToButton(String text1, String text2, ViewHolder holder) {
        String buttontext = text1 + "\n" + text2;
        SpannableString ss = new SpannableString(buttontext);
        RelativeSizeSpan ssp = new RelativeSizeSpan(0.9f);
        ss.setSpan(ssp, text1.length(), text1.length() + text2.length() + 1, 0);
        ForegroundColorSpan acs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white80));
        ss.setSpan(acs, text1.length(), text1.length() + text2.length() + 1, 0);
        holder.actionButton.setText(ss);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, date;
        TextView subname;
        Button actionButton;
        ImageView share;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            subname = itemView.findViewById(R.id.subname);
            actionButton = itemView.findViewById(R.id.actionButton);
            share = itemView.findViewById(R.id.share);
            view = itemView.findViewById(R.id.view);
        }
    }

    /**
     * Rebuilds the flat list and redraws all rows; a null list leaves the adapter empty. When i is
     * 1, a promo item carrying the current coupon is added and i moves to 2. When i is 4, a promo
     * item with no coupon is added and i restarts at 0. For coupons c0 to c6 this gives c0, ad,
     * c1, c2, ad, c3, ad, c4, c5, ad, c6, and four coupons become six rows.
     */
    public void setData(List<Coupon> fullList) {
        mList.clear();
        if (fullList != null) {
            // ad items are mixed in between the coupons
            int i = 0;
            for (Coupon coupon : fullList) {
                if (i == 1) {
                    mList.add(new CuponAdapterItem(coupon, CuponAdapterItemType.promo));
                    i++;
                }
                if (i == 4) {
                    mList.add(new CuponAdapterItem(null, CuponAdapterItemType.promo));
                    i = 0;
                }
                mList.add(new CuponAdapterItem(coupon, CuponAdapterItemType.cupon));
                i++;

            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    /**
     * onBindViewHolder wires onActionClick to the action button and onShareClick to the share
     * icon, and skips both when the listener is null.
     */
    public interface CuponsAdapterListener {
        void onActionClick(Coupon element);

        void onShareClick(Coupon element);

        void onItemClick(Coupon element);

        void onPromoClick(Coupon element);
    }

}
