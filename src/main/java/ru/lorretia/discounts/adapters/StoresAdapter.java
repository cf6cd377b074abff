/*
 * Shows shops in a RecyclerView with ad rows placed among them, and filters them by shop name.
 * setData builds the full item list in mList, dropping shops whose name has already appeared and
 * adding promo items, then copies it into dataFiltered. Every display method reads dataFiltered,
 * so the Filter from getFilter changes what is shown by replacing that list, while mList stays the
 * source for each search.
 */
package ru.lorretia.discounts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.lorretia.discounts.Model.Shop;
import ru.lorretia.discounts.R;
import ru.lorretia.discounts.ViewHolderYandexAds;

public class StoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private Context mContext;
    private StoresAdapterListener listener;
    private List<StoreAdapterItem> mList = new ArrayList<>();
    /**
     * List the RecyclerView actually shows. The positions passed to getItemViewType and
     * onBindViewHolder index into this list, not into mList.
     */
    private List<StoreAdapterItem> dataFiltered = new ArrayList<>();

    public StoresAdapter(Context context, StoresAdapterListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public enum StoreAdapterItemType {
        store,
        promo
    }

    class StoreAdapterItem {
        Shop element;
        StoreAdapterItemType type;

        public StoreAdapterItem(Shop element, StoreAdapterItemType type) {
            this.element = element;
            this.type = type;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (dataFiltered.get(position).type == StoreAdapterItemType.store) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.store_item, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_yandexads, parent, false);
            return new ViewHolderYandexAds(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holder1;
            StoreAdapterItem item = dataFiltered.get(position);
            final Shop shop = item.element;
            holder.shopName.setText(shop.getName());
            holder.shopDescr.setText(shop.getName());
            Glide.with(mContext)
                    .asBitmap()
                    .load(shop.getImage())
                    .fitCenter()
                    .into(holder.image);
            // A tap on the row's view hands the shop bound here to the listener, if one is set.
            holder.view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(shop);
                }
            });
        }
        if (holder1 instanceof ViewHolderYandexAds) {
            ((ViewHolderYandexAds) holder1).loadNew("YOUR_AD_UNIT_ID");
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView shopName, shopDescr;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.shopImage);
            shopName = itemView.findViewById(R.id.shopName);
            shopDescr = itemView.findViewById(R.id.shopDescr);
            view = itemView.findViewById(R.id.view);
        }
    }

    public class PromoViewHolder extends RecyclerView.ViewHolder {
        public PromoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A shop is kept only when no earlier shop had the same name. Counter i counts kept shops: an
     * ad goes in after the first five kept shops and then after every six more. One extra ad is
     * then inserted at index 2, behind the first two rows. For seven distinct shops s0 to s6 this
     * gives s0, s1, ad, s2, s3, s4, ad, s5, s6.
     */
    public void setData(ArrayList<Shop> shops) {
        mList.clear();
        if (shops != null) {
            // shops with the same name are shown once; an ad follows every few shops
            Map<String, Shop> storesMap = new HashMap<>();
            int i = 0;
            for (Shop shop : shops
            ) {
                if (storesMap.get(shop.getName()) == null) {
                    if (i != 5) {
                        i++;
                    } else {
                        mList.add(new StoreAdapterItem(null, StoreAdapterItemType.promo));
                        i = 0;
                    }

                    storesMap.put(shop.getName(), shop);
                    mList.add(new StoreAdapterItem(shop, StoreAdapterItemType.store));
                }
            }
            if (mList.size() >= 2) {
                mList.add(2, new StoreAdapterItem(null, StoreAdapterItemType.promo));
            }
            // A copy, so later filter results can replace dataFiltered without altering mList.
            dataFiltered = new ArrayList<>(mList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return dataFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a background thread and publishResults on the UI thread,
        // where the shown list is swapped and all rows are redrawn.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                dataFiltered = (List<StoreAdapterItem>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<StoreAdapterItem> filterResults;
                // An empty query shows mList itself again, ads included.
                if (constraint.length() == 0) {
                    filterResults = mList;
                } else {
                    filterResults = getFilteredResults(constraint.toString().toLowerCase());
                }
                FilterResults results = new FilterResults();
                results.values = filterResults;
                return results;
            }
        };
    }

    /**
     * Case-insensitive substring search over shop names. Only store items with a non-null name are
     * tested, so ad rows never appear in the results. The caller lowercases the query and each
     * name is lowercased here, so "shop" matches "Mega Shop".
     */
    protected List<StoreAdapterItem> getFilteredResults(String constraint) {
        List<StoreAdapterItem> results = new ArrayList<>();

        for (StoreAdapterItem storeAdapterItem : mList) {
            if (storeAdapterItem.type == StoreAdapterItemType.store) {
                if (storeAdapterItem.element.getName() != null) {
                    if (storeAdapterItem.element.getName().toLowerCase().contains(constraint)) {
                        results.add(storeAdapterItem);
                    }
                }
            }
        }
        return results;
    }

    public interface StoresAdapterListener {
        void onItemClick(Shop element);
    }

}
