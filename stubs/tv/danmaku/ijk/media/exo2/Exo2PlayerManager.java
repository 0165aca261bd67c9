// Stand-in for GSYVideoPlayer's ExoPlayer module (gsyVideoPlayer-exo2), which is not served here.
package tv.danmaku.ijk.media.exo2;

/**
 * Names the ExoPlayer core for {@link com.shuyu.gsyvideoplayer.player.PlayerFactory}. The
 * stand-in player always plays through android.media.MediaPlayer.
 */
public class Exo2PlayerManager {
}
