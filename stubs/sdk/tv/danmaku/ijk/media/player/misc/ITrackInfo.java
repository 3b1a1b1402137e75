// Stand-in for ijkplayer (not served): one track of the opened media; the player stand-in reports none.
package tv.danmaku.ijk.media.player.misc;

/**
 * Declares no methods here, unlike ijkplayer's, which exposes track type, language and format.
 */
public interface ITrackInfo {
}
