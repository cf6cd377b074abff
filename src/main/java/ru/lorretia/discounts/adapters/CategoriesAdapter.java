/*
 * Shows category names in a RecyclerView, one category_item row per entry, and reports taps to a
 * listener. Callers fill it through setData, and each bind reads the row's category by position
 * and attaches a click handler for it.
 */
package ru.lorretia.discounts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.lorretia.discounts.Model.Category;
import ru.lorretia.discounts.R;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder>  {
    private Context mContext;
    private CategoriesAdapterListener listener;
    /**
     * Backing list read by position in getItemCount and onBindViewHolder; it starts empty in the
     * constructor and setData refills it.
     */
    ArrayList<Category> data;

    public CategoriesAdapter(Context context, CategoriesAdapterListener listener) {
        this.mContext= context;
        this.listener= listener;
        data= new ArrayList<Category>();
    }

    @Override
    public CategoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoriesAdapter.ViewHolder holder, int position) {
        final Category category= data.get(position);
        holder.categoryName.setText(category.getName());

        // The lambda captures the category read at bind time, so a recycled row reports the
        // category it was last bound to. With a null listener, taps do nothing.
        holder.view.setOnClickListener(v -> {
            if (listener != null){
                listener.onItemClick(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryName= itemView.findViewById(R.id.categoryName);
            view= itemView.findViewById(R.id.view);
        }
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list, then
     * redraws every row because any of them may have changed.
     */
    public void setData(ArrayList<Category> categories){
        this.data.clear();
        this.data.addAll(categories);
        notifyDataSetChanged();
    }

    public interface CategoriesAdapterListener{
        void onItemClick(Category category);
    }
}
