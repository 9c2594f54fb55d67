/*
 * Plays the game in MicroEmulator's headless host; quit comes last.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import javax.microedition.lcdui.*;
import javax.microedition.media.Player;
import org.junit.*;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Boots the MIDlet once in MicroEmulator's headless host, then runs tests in name order that share
 * one midlet and canvas. Each test relies on the state the previous one leaves: t2 starts a round,
 * t3 plays it out, t4 saves a name and t5 extends the score table. Reflection reads the private
 * fields MusicPlayer.player and GameMidlet.saveCommand.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{

	@BeforeClass
	public static void start() throws Exception
	{
		org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "GameMidlet" });
		// Gives startup time so the current displayable is the game canvas.
		Thread.sleep(500);
		midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
		canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
		// Uses the key code mapped to FIRE so that getGameAction in keyPressed returns FIRE.
		fire = canvas.getKeyCode(Canvas.FIRE);
	}

	@Test
	public void t1StartAndResume()
	{
		midlet.startApp();
		assertTrue(GameCanvas.thread.isAlive());
	}

	@Test
	public void t2Music() throws Exception
	{
		Player title = playing();
		canvas.keyPressed(Canvas.KEY_POUND);
		// Turning sound off leaves no player at all.
		assertNull(player());
		canvas.keyPressed(Canvas.KEY_POUND);
		playing();
		canvas.keyPressed(fire);
		// FIRE on the title starts a round whose music is a different player.
		assertNotSame(title, playing());
	}

	@Test
	public void t3RoundCountsCatches() throws Exception
	{
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		assertEquals(16, GameCanvas.paddleX);
		// t2 began the round; every other ball is missed.
		while (GameCanvas.screen == 1)
		{
			// On even-numbered balls the paddle sits at ballX; on odd ones it is shifted half the
			// width, modulo the width. With width 240 and ballX 100, for example, paddleX becomes
			// 220.
			GameCanvas.paddleX = (GameCanvas.ballX + GameCanvas.balls % 2 * canvas.getWidth() / 2) % canvas.getWidth();
			// Sleeping less than the 50 ms tick lets the paddle follow each new ballX.
			Thread.sleep(5);
		}
		assertEquals(5, GameCanvas.score);
		assertEquals(2, GameCanvas.screen);
	}

	@Test
	public void t4NameEntry() throws Exception
	{
		canvas.keyPressed(fire);
		Thread.sleep(300);
		Form form = (Form) Display.getDisplay(midlet).getCurrent();
		TextField field = (TextField) form.get(0);
		field.setString("AB");
		midlet.commandAction((Command) field(GameMidlet.class, "saveCommand", midlet), form);
		assertEquals("AB 5 0 -3", canvas.names[0] + " " + canvas.scores[0] + " " + GameCanvas.score + " " + GameCanvas.screen);
		Thread.sleep(300);
		assertSame(canvas, Display.getDisplay(midlet).getCurrent());
		assertEquals("", field.getString());
	}

	@Test
	public void t5BestScoresOrder()
	{
		// Trace from {AB 5}: C3 goes after AB; D7 goes first; E5 goes after the tied AB; F1 takes
		// place 4; G2 replaces F; H0 finds no place.
		int[] scores = { 3, 7, 5, 1, 2, 0 };
		for (int i = 0; i < 6; i++)
		{
			GameCanvas.score = scores[i];
			canvas.addScore("" + (char) ('C' + i));
		}
		assertArrayEquals(new String[] { "D", "AB", "E", "C", "G" }, canvas.names);
		// FIRE on the best-scores screen returns to the title.
		canvas.keyPressed(fire);
		assertEquals(-1, GameCanvas.screen);
	}

	@Test
	public void t6Quit() throws Exception
	{
		canvas.keyPressed(Canvas.KEY_STAR);
		GameCanvas.thread.join(5000);
		assertFalse(GameCanvas.thread.isAlive());
		assertNull(player());
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	private static Player player() throws Exception
	{
		// The field is static, so no owner is needed.
		return (Player) field(MusicPlayer.class, "player", null);
	}

	private static Player playing() throws Exception
	{
		assertEquals(Player.STARTED, player().getState());
		return player();
	}

	private static Object field(Class<?> type, String name, Object owner) throws Exception
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static GameMidlet midlet;

	static GameCanvas canvas;

	static int fire;
}
