/*
 * Ad callback holding a ChannelListAdapter and a movie: on failure or close it calls
 * MainActivity.initAds with the owner's context, then the owner's openDetail for that movie.
 */
package app.movies.list;

import com.cybevio.hdmoviesonlinefree.ActionCallback;
import com.cybevio.hdmoviesonlinefree.MainActivity;

import app.model.MediaItem;

class TrendingClickAction implements ActionCallback {
    final ChannelListAdapter owner;
    final MediaItem movie;
    TrendingClickAction(ChannelListAdapter o, MediaItem m){owner=o; movie=m;}
    @Override public void onFailed(){ MainActivity.initAds(owner.context); owner.openDetail(owner.context, movie); }
    @Override public void onClosed(){ MainActivity.initAds(owner.context); owner.openDetail(owner.context, movie); }
}
