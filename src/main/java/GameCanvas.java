/*
 * The game screen: a title, rounds of ten falling balls to catch, and the five best scores.
 */
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Runs a catch-the-falling-ball game as a state machine on the static field screen, with -1 for
 * the title, 1 for a round, 2 for round over and -3 for best scores. While running is true, run()
 * advances the ball every 50 ms during a round and repaints. keyPressed moves the paddle and
 * switches screens, and paint draws whichever screen is current. A round ends after ten balls,
 * with score counting the catches, and addScore keeps a five-place table sorted from highest score
 * down. Game state is static, so the loop thread, key events and tests all share it.
 */
public class GameCanvas extends Canvas implements Runnable
{

	public GameCanvas(GameMidlet midlet)
	{
		this.midlet = midlet;
		thread = new Thread(this);
		show(-1);
	}

	// Shows a screen (-1 title, 1 round, 2 round over, -3 best scores).
	static void show(int next)
	{
		MusicPlayer.stop();
		// The title and best-scores screens both pass 0 here, a round passes 1 and round over
		// passes 2.
		music.play(next > 0 ? next : 0, -1);
		screen = next;
	}

	void addScore(String name)
	{
		int place = 0;
		// Skips filled places whose score is at least the new one, so a tie goes below older
		// entries; for example, a new 5 in {7, 5, 3} lands at place 2.
		while (place < 5 && names[place] != null && scores[place] >= score)
			place++;
		if (place < 5)
		{
			// Shifts places place..3 down one place and drops the fifth entry; the copy length is
			// zero when place is 4.
			System.arraycopy(names, place, names, place + 1, 4 - place);
			System.arraycopy(scores, place, scores, place + 1, 4 - place);
			names[place] = name;
			scores[place] = score;
		}
	}

	void stop()
	{
		MusicPlayer.stop();
	}

	public void run()
	{
		while (running)
		{
			if (screen == 1)
				step();
			repaint();
			try
			{
				Thread.sleep(50);
			} catch (InterruptedException e)
			{
			}
		}
	}

	private void step()
	{
		if (ballY < 0)
			ballX = random.nextInt(getWidth() - BALL);
		ballY += BALL * 2;
		if (ballY >= getHeight() - 2 * BALL)
		{
			// The test checks horizontal overlap, so with paddleX 16 any ballX from 9 to 47 counts
			// as a catch.
			if (ballX + BALL > paddleX && ballX < paddleX + PADDLE)
				score++;
			ballY = -BALL;
			if (++balls == 10)
				show(2);
		}
	}

	protected void keyPressed(int key)
	{
		int action = getGameAction(key);
		if (screen == 1 && (action == LEFT || action == RIGHT))
			paddleX = Math.max(0, Math.min(getWidth() - PADDLE, paddleX + (action == LEFT ? -16 : 16)));
		else if (screen == -1 && key == KEY_POUND)
		{
			MusicPlayer.stop();
			soundOn = !soundOn;
			show(-1);
		} else if (screen == -1 && key == KEY_STAR)
			midlet.quit();
		else if (action != FIRE)
			return;
		else if (screen == -1)
		{
			// Resets the counters and places the ball above the top, so step() picks a fresh x.
			score = balls = 0;
			ballY = -BALL;
			show(1);
		} else if (screen == 2)
			midlet.showNameForm();
		else if (screen == -3)
			show(-1);
	}

	protected void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		String text = "Score " + score;
		if (screen == 1)
		{
			g.fillRect(paddleX, getHeight() - BALL, PADDLE, BALL);
			g.fillArc(ballX, ballY, BALL, BALL, 0, 360);
		} else if (screen == -1)
			text = "FIRE: play\nLEFT, RIGHT: move\n#: sound\n*: quit";
		else if (screen == 2)
			text = "Round over\n" + text + "\nFIRE: name";
		else
		{
			text = "Best scores";
			for (int i = 0; i < 5 && names[i] != null; i++)
				text += "\n" + names[i] + " " + scores[i];
		}
		text += "\n";
		// The loop draws each piece that ends in '\n', one font height lower each time, which is
		// why the newline is appended above.
		for (int start = 0, end, y = 0; (end = text.indexOf('\n', start)) >= 0; start = end + 1, y += g.getFont().getHeight())
			g.drawString(text.substring(start, end), 2, y, Graphics.TOP | Graphics.LEFT);
	}

	static boolean soundOn = true;

	static boolean running;

	static Thread thread;

	static int score, screen, paddleX, ballX, ballY, balls;

	private static final MusicPlayer music = new MusicPlayer();

	private static final int BALL = 8, PADDLE = 32;

	private final Random random = new Random();

	private final GameMidlet midlet;

	final String[] names = new String[5];

	final int[] scores = new int[5];
}
