/*
 * Plays one endlessly looping MIDI track at a time from a fixed resource list and releases it on
 * stop; both methods return at once unless GameCanvas.soundOn is true.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MusicPlayer
{

	public final void play(int id, int loop)
	{
		try
		{
            if (!GameCanvas.soundOn)
            {
                return;
            }
            // A playing track is kept, so a call with a different id is ignored until the current
            // player stops.
            if (player == null || player.getState() != Player.STARTED)
			{
				MusicPlayer.stop();
				// id must be 0 to 2; any other index throws, and the catch below prints it.
				player = Manager.createPlayer(getClass().getResourceAsStream(TRACKS[id]), "audio/midi");
				player.realize();
				player.prefetch();
				player.setLoopCount(-1);
				player.start();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Stops and releases the current music player, if any.
	 */
	public static void stop()
	{
        if (!GameCanvas.soundOn)
        {
            return;
        }
        if (player != null)
		{
			// stop stream
		        try
		        {
				player.stop();
				player.deallocate();
				player.close();
            	        player = null;
                	} catch (MediaException e)
			{
				e.printStackTrace();
			}
		}
	}

	private static Player	player;

	private static String[]	TRACKS	= { "/title.mid", "/ingame.mid", "/gamewin.mid" };
}
