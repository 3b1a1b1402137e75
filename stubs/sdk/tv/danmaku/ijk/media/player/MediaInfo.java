// Stand-in for ijkplayer (not served): what the player knows about itself and the opened media.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
}
