/*
 * Shows the list of MediaItem objects handed to newInstance in a RecyclerView backed by
 * DescriptionListAdapter. onCreateView inflates the layout, configures the RecyclerView and hands
 * the stored list to the adapter.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevio.hdmoviesonlinefree.R;

import app.movies.list.DescriptionListAdapter;
import app.model.MediaItem;
import app.util.SpacingItemDecoration;

import java.util.ArrayList;

public class MovieListFragment extends Fragment
    {

           public RecyclerView recyclerView;
           /**
            * Starts empty so the adapter still gets a non-null list when the fragment is created
            * without newInstance.
            */
           ArrayList<MediaItem> movies = new ArrayList<>();
           DescriptionListAdapter adapter;

            /**
             * Stores the caller's list reference as is; the adapter later receives that same list.
             */
            public static MovieListFragment newInstance(ArrayList<MediaItem> params){
            MovieListFragment fragment = new MovieListFragment();
            fragment.movies=params;
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            final View view = inflater.inflate(R.layout.fragment_movie_list, container, false);

            recyclerView = view.findViewById(R.id.recycleView);
            recyclerView.setHasFixedSize(false);
            // Nested scrolling is off so an enclosing scrolling parent does the scrolling.
            recyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager);

            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(getActivity(), R.dimen.item_offset);
            // This one-column grid replaces the horizontal linear manager set above, so items are
            // laid out vertically.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            recyclerView.addItemDecoration(spacingItemDecoration);

            adapter = new DescriptionListAdapter(getActivity(), movies);

            recyclerView.setAdapter(adapter);



            return view;

        }


    }
