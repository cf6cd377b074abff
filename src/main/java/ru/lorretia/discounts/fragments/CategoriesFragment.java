/*
 * Shows the categories fetched from the server and opens a bottom sheet of stores for the tapped
 * one. onCreateView wires the RecyclerView and swipe-to-refresh, and creates the adapter and
 * starts the first load only while the adapter field is null. A view rebuilt for the same fragment
 * instance therefore reuses the adapter and its items instead of refetching. loadData is the
 * single fetch path: it shows the host activity's progress bar, enqueues the request and then
 * either fills the adapter or swaps the list for the network error panel.
 */
package ru.lorretia.discounts.fragments;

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
import ru.lorretia.discounts.DicountsApplication;
import ru.lorretia.discounts.Model.CategoriesResponse;
import ru.lorretia.discounts.Model.Category;
import ru.lorretia.discounts.R;
import ru.lorretia.discounts.adapters.CategoriesAdapter;

public class CategoriesFragment extends Fragment {

    /**
     * Outlives view re-creation; being null is what makes onCreateView start the initial load.
     */
    CategoriesAdapter adapter;
    /**
     * Re-bound on every onCreateView; the callbacks read the field when they run, so they update
     * the panel of the newest view.
     */
    RelativeLayout networkErrorPanel;


    public CategoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.caterories));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        final RecyclerView recyclerView = rootView.findViewById(R.id.rv_categories);
        networkErrorPanel = rootView.findViewById(R.id.networkErrorPanel);
        recyclerView.setLayoutManager(layoutManager);

        final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A refresh reloads into the same adapter and hides the swipe spinner at once, leaving the
        // activity's progress bar as the busy sign.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadData(adapter, mSwipeRefreshLayout, recyclerView);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        if(adapter == null) {
            // A tap passes the category's link and name to StoresDetailBottomSheetFragment with
            // the fixed source "category"; the sheet is shown and the event reported only while
            // attached.
            adapter = new CategoriesAdapter(getActivity(), new CategoriesAdapter.CategoriesAdapterListener() {
                @Override
                public void onItemClick(Category category) {

                    String link = category.getLink();
                    String title = category.getName();

                    StoresDetailBottomSheetFragment couponDialog = new StoresDetailBottomSheetFragment(link, title, "category");
                    if(getActivity() != null) {
                        couponDialog.show(getActivity().getSupportFragmentManager(), couponDialog.getTag());
                        AppMetrica.reportEvent("categorySelected");
                    }
                }
            });
            loadData(adapter, mSwipeRefreshLayout, recyclerView);
        }

        // Runs after the null check so that a reused adapter is attached to the new RecyclerView
        // as well.
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    /**
     * The adapter and views arrive as parameters and are captured by the callbacks, while
     * networkErrorPanel is read from the field.
     */
    public void loadData(CategoriesAdapter adapter, SwipeRefreshLayout mSwipeRefreshLayout, RecyclerView recyclerView){
        // The activity that shows the progress bar dismisses it, also when this fragment has left it
        // before the answer came.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showProgressBar();

        Call<CategoriesResponse> call = DicountsApplication.getServerApi().getCategories();
        call.enqueue(new Callback<CategoriesResponse>() {
            @Override
            public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
                // A non-2xx status touches neither view, so the previous list or error panel
                // stays; only the progress bar is dismissed.
                if (response.isSuccessful()) {
                    CategoriesResponse data = response.body();
                    // A null body, a null list and an empty list are all handled like a failure:
                    // the list is hidden and the error panel shown.
                    if (data != null && data.getCategories() != null && data.getCategories().size() > 0) {

                        adapter.setData(data.getCategories());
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
            public void onFailure(Call<CategoriesResponse> call, Throwable t) {
                activity.dissmissProgressBar();
                recyclerView.setVisibility(View.GONE);
                networkErrorPanel.setVisibility(View.VISIBLE);
            }
        });
    }

}
