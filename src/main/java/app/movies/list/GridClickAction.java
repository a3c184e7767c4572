/*
 * Callback for one tapped GridAdapter cell: whether the ad fails or closes, it calls
 * MainActivity.initAds with the adapter's context and then opens the held movie's details.
 */
package app.movies.list;

import com.cybevio.hdmoviesonlinefree.ActionCallback;
import com.cybevio.hdmoviesonlinefree.MainActivity;

import app.model.MediaItem;

class GridClickAction implements ActionCallback {
    final GridAdapter adapter;
    final MediaItem movie;
    GridClickAction(GridAdapter a, MediaItem m){adapter=a; movie=m;}
    @Override public void onFailed(){ MainActivity.initAds(adapter.context); adapter.openDetails(adapter.context, movie); }
    @Override public void onClosed(){ MainActivity.initAds(adapter.context); adapter.openDetails(adapter.context, movie); }
}
