// Stand-in for ijkplayer (not served): a media source given as a data object rather than a URL; the player stand-in cannot play one.
package tv.danmaku.ijk.media.player.misc;

/**
 * Declares no methods here, unlike ijkplayer's, which declares readAt, getSize and close.
 */
public interface IMediaDataSource {
}
