/*
 * Shows a GameCanvas when the MIDlet is built, runs a one-time start sequence on startApp,
 * and swaps to a small form whose name entry is passed back to the canvas before the canvas is
 * shown again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet implements CommandListener
{

	public GameMidlet()
	{

		try
		{
			if (canvas == null)
				canvas = new GameCanvas(this);

			display = Display.getDisplay(this);
			display.setCurrent(canvas);
			createNameForm();
		} catch (Exception e)
		{
			System.out.println("Error in CreateMamkCanvas method");
		}

	}

	protected void pauseApp()
	{
	}

	protected void startApp()
	{
		// started is static, so this block runs only on the first startApp, not again when the
		// platform resumes the MIDlet.
		if (!started)
		{
			GameCanvas.running = true;
			started = true;

			GameCanvas.thread.start();
		}
	}

	private void createNameForm()
	{
		nameForm = new Form("Enter Name");

		// The maximum size of 4 caps names at four characters.
		nameField = new TextField("", "", 4, TextField.ANY);
		nameForm.append(nameField);

		saveCommand = new Command("Save", Command.SCREEN, 1);
		nameForm.addCommand(saveCommand);

		nameForm.setCommandListener(this);
	}

	public final void showNameForm()
	{
		display.setCurrent(nameForm);
	}

	public void commandAction(Command c, Displayable s)
	{
		if (c == saveCommand)
		{
			// The entry is read before the field is cleared, so the next form starts blank.
			canvas.addScore(nameField.getString());
			nameField.setString("");
			GameCanvas.score = 0;
			GameCanvas.show(-3);
			display.setCurrent(canvas);
		}
	}

	protected void destroyApp(boolean unconditional)
	{
		canvas.stop();
		notifyDestroyed();
	}

	public final void quit()
	{
		try
		{
			canvas.stop();
			display.setCurrent(null);
			// destroyApp calls canvas.stop() again after this.
			GameCanvas.running = false;
			destroyApp(true);
		} catch (Exception e)
		{
		}
	}

	private static Display display;

	private GameCanvas canvas;

	private static boolean started;

	private Command saveCommand;

	private Form nameForm;

	private TextField nameField;
}
