/*
 * Shows the list of shops with pull-to-refresh and a search field that filters the list as the
 * user types. onCreateView wires the search field and its search and clear buttons, and on the
 * first call for an instance builds the adapter and starts loadData; the adapter stays in a field,
 * so a later view of the same instance reuses the loaded list without a new request. loadData asks
 * the server API for the shops and switches between the list with its search bar and the network
 * error panel by the outcome. Tapping a shop opens the store detail sheet with its link, name and
 * the tag "shop".
 */
package ru.lorretia.discounts.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import ru.lorretia.discounts.Model.Shop;
import ru.lorretia.discounts.Model.ShopResponse;
import ru.lorretia.discounts.R;
import ru.lorretia.discounts.adapters.StoresAdapter;

public class StoresFragment extends Fragment {

    /**
     * Kept across onCreateView calls on the same instance; a refresh or filter always works on
     * this one object.
     */
    StoresAdapter adapter;
    EditText searchEdit;
    RelativeLayout searchView;
    ImageView search;
    ImageView clear;
    RelativeLayout noResultPanel;
    RelativeLayout networkErrorPanel;

    // newInstance constructor for creating fragment with arguments
    public static StoresFragment newInstance() {
        // The arguments bundle stays empty.
        StoresFragment fragmentFirst = new StoresFragment();
        Bundle args = new Bundle();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stores, container, false);
        if(getActivity()!=null)
            getActivity().setTitle(getString(R.string.shops));

        LinearLayoutManager LayoutManagaer = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_stores);
        recyclerView.setLayoutManager(LayoutManagaer);

        final SwipeRefreshLayout mSwipeRefreshLayout  = view.findViewById(R.id.swipeRefreshLayout);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(adapter,mSwipeRefreshLayout,recyclerView);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        searchEdit = view.findViewById(R.id.search_edit);
        searchView = view.findViewById(R.id.search_view);
        search = view.findViewById(R.id.search);
        clear = view.findViewById(R.id.clear);
        noResultPanel = view.findViewById(R.id.noResultPanel);
        networkErrorPanel = view.findViewById(R.id.networkErrorPanel);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Read before filtering starts, so the callback judges emptiness by the query
                // typed at this moment.
                String searchQuery = searchEdit.getText().toString();
                // The no-result panel is shown only for a non-empty query with no matching items,
                // once the filter has published them; an empty query always shows the list.
                adapter.getFilter().filter(searchEdit.getText(), filtered -> {
                    if(adapter.getItemCount()==0 && !TextUtils.isEmpty(searchQuery)) {
                        noResultPanel.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        noResultPanel.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                });
                // The clear button shows only while the query holds text.
                clear.setVisibility(TextUtils.isEmpty(searchQuery)? View.GONE : View.VISIBLE);
                // Reported on each text change, so typing "abc" reports three events.
                AppMetrica.reportEvent("searchStarted");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        search.setOnClickListener((View v)->{
            startSearch(true,v);
        });

        clear.setOnClickListener((View v)->{
            startSearch(false,v);
        });


        // Null only on the first view creation of this instance, which is also the only time a
        // load starts here.
        if(adapter==null) {
            adapter = new StoresAdapter(getActivity(), new StoresAdapter.StoresAdapterListener() {
                @Override
                public void onItemClick(Shop shop) {

                    String shopUrl = shop.getLink();
                    String shopName = shop.getName();
                    // "shop" is the source tag the detail sheet sends with its coupon request.
                    StoresDetailBottomSheetFragment bottomSheet = new StoresDetailBottomSheetFragment(shopUrl,shopName,"shop");
                    if(getActivity()!=null) {
                        bottomSheet.show(getActivity().getSupportFragmentManager(), bottomSheet.getTag());
                        AppMetrica.reportEvent("shopSelected");
                    }
                }
            });

            loadData(adapter,mSwipeRefreshLayout,recyclerView);

        }

        // Set after the possible creation above, so a new view always gets the field's adapter.
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * With b true the field takes focus and the keyboard is asked to show; with b false the text
     * is emptied, which fires onTextChanged and so resets the filter and hides the clear button,
     * then focus is dropped and the keyboard is hidden using the clicked view's window token.
     */
    private void startSearch(boolean b,View v) {
        if(getActivity()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if(!b){
                searchEdit.setText("");
                searchEdit.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }else{
                searchEdit.requestFocus();
                inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public void loadData(StoresAdapter adapter,SwipeRefreshLayout swipeLayout,RecyclerView rv){
        // The activity that shows the progress bar dismisses it, also when this fragment has left it
        // before the answer came.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showProgressBar();

        DicountsApplication.getServerApi().getShops().enqueue(new Callback<ShopResponse>(){
            @Override
            public void onResponse(Call<ShopResponse> call, Response<ShopResponse> response) {
                // An unsuccessful HTTP status leaves every panel as it was and only dismisses the
                // progress bar.
                if(response.isSuccessful()) {
                    ShopResponse shopResponse = response.body();

                    // An empty or missing shop list is shown the same way as a network error: list
                    // and search bar hidden, error panel visible.
                    if(shopResponse!=null && shopResponse.getShops()!=null && shopResponse.getShops().size()>0) {
                        adapter.setData(shopResponse.getShops());
                        networkErrorPanel.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                        searchView.setVisibility(View.VISIBLE);
                    }else{
                        rv.setVisibility(View.GONE);
                        networkErrorPanel.setVisibility(View.VISIBLE);
                        searchView.setVisibility(View.GONE);
                    }
                }

                activity.dissmissProgressBar();

            }

            @Override
            public void onFailure(Call<ShopResponse> call, Throwable t) {
                // A failed call, such as no connection, hides the list and search bar and shows
                // the error panel.
                activity.dissmissProgressBar();
                rv.setVisibility(View.GONE);
                networkErrorPanel.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
            }
        });

    }



}
