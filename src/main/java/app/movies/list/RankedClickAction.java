/*
 * Ad callback for one tapped RankedAdapter row: on either failure or close it calls
 * MainActivity.initAds with the adapter's context, then opens the stored movie's detail screen.
 */
package app.movies.list;

import com.cybevio.hdmoviesonlinefree.ActionCallback;
import com.cybevio.hdmoviesonlinefree.MainActivity;

import app.model.MediaItem;

class RankedClickAction implements ActionCallback {
    final RankedAdapter adapter;
    final MediaItem movie;
    RankedClickAction(RankedAdapter a, MediaItem m){adapter=a; movie=m;}
    @Override public void onFailed(){ MainActivity.initAds(adapter.context); adapter.openDetails(adapter.context, movie); }
    @Override public void onClosed(){ MainActivity.initAds(adapter.context); adapter.openDetails(adapter.context, movie); }
}
