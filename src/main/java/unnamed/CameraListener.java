/*
 * Drives a camera capture flow. startCamera opens an image-capture player, attaches its video full
 * screen to one lazily built CameraCanvas, and starts it. capture takes a JPEG snapshot sized from
 * the canvas dimensions passed in, keeps the bytes in a field and opens a name form. saveImage
 * later stores those bytes under the typed name through ImageStore. The player, video control,
 * snapshot and name field are state shared across these calls, so capture needs a prior
 * startCamera, and saveImage uses whichever snapshot and name field were set last. stopCamera
 * releases the player and returns to the main screen.
 */
package unnamed;

import com.capacus.ilock.Launcher;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class CameraListener
{
    /**
     * Created by startCamera and set to null by stopCamera, so a later startCamera builds a fresh
     * player.
     */
    private Player player;
    private VideoControl videoControl;
    private CameraCanvas viewfinder;
    /**
     * JPEG bytes from the most recent successful capture; it stays null until capture succeeds.
     */
    private byte[] snapshot;
    private MainScreen mainScreen;
    /**
     * Replaced each time showNameForm runs, so saveImage reads the field of the newest form.
     */
    private PasswordField nameField;

    public CameraListener(MainScreen mainScreen)
    {
        this.mainScreen = mainScreen;
    }

    public final void startCamera() throws Exception
    {
        showNameForm();

        player = Manager.createPlayer("capture://image");
        try
        {
            // If realize fails, the player is closed before the exception is rethrown, so the
            // caller gets the error with no open player left behind.
            player.realize();
        }
        catch(Exception ex)
        {
            player.close();
            throw ex;
        }

        // May be null. In that case no viewfinder is shown, but the player is still started, and a
        // later capture fails inside its own catch block.
        videoControl = (VideoControl) player.getControl("VideoControl");

        if(videoControl != null)
        {
            // initDisplayMode and setCurrent must receive the same canvas instance, which
            // getViewfinder guarantees by caching it.
            videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, getViewfinder());
            Display.getDisplay(Launcher.getInstance()).setCurrent(getViewfinder());

            videoControl.setVisible(true);
            videoControl.setDisplayFullScreen(true);
            videoControl.setDisplaySize(getViewfinder().getWidth(), getViewfinder().getHeight());
        }

        player.start();
    }

    private void showNameForm()
    {
        Form form = new Form("iLock");
        form.setLayout(new ColumnLayout(2));

        form.append(new Label("Introduce el nombre:"));
        nameField = new PasswordField(5);
        nameField.setMaxSize(5);
        // ANY keeps the typed name readable, unlike the PASSWORD constraint used by the password
        // screens; input is capped at five characters.
        nameField.constraints = TextField.ANY;
        form.append(nameField);

        form.addCommand(new ActionCommand("Guardar")
        {
            public final void onAction(Holder holder)
            {
                saveImage();
            }

        });

        form.addCommand(new ActionCommand("Atrás")
        {
            public final void onAction(Holder holder)
            {
                // Returns to the viewfinder without saving; the snapshot stays in its field.
                Display.getDisplay(Launcher.getInstance()).setCurrent(getViewfinder());
            }
        });

        form.show();
    }

    private CameraCanvas getViewfinder()
    {
        if(viewfinder == null)
        {
            viewfinder = new CameraCanvas(this);
        }
        return viewfinder;
    }

    public final void capture(int width, int height)
    {
        try
        {
            // The width and height are reduced by 16 and 12 before the snapshot request. For a 240
            // by 320 canvas, the request is encoding=jpeg&width=224&height=308.
            snapshot = videoControl.getSnapshot("encoding=jpeg&width=" + (width - 16) + "&height=" + (height - 12));

            // The decoded Image is discarded. Decoding only makes bytes that are not a readable
            // image throw into the catch block, so no name form appears for them.
            Image.createImage(snapshot, 0, snapshot.length);

            showNameForm();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            Alert alert = new Alert("Error", "", null, AlertType.ERROR);
            alert.setString("Error al capturar la imágen:" + ex.getMessage());
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(Launcher.getInstance()).setCurrent(alert);
        }
    }

    public final void stopCamera()
    {
        // If startCamera never ran, player is null and the resulting exception is caught here, so
        // the fields are still cleared and the main screen is still shown.
        try
        {
            player.stop();
            player.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        player = null;
        videoControl = null;

        mainScreen.showForm();
    }

    private void saveImage()
    {
        // An empty name shows an alert and returns without saving; the snapshot is kept so the
        // user can try again.
        if(nameField.text.equals(""))
        {
            final Alert2 infoAlert = new Alert2("Error");
            infoAlert.type = 3;
            infoAlert.setLayout(new BorderLayout());
            TextBox messageTextBox = new TextBox(5, 20, 0);
            messageTextBox.setText("Por favor introduce el nombre.");
            messageTextBox.setEditable(false);
            infoAlert.add("Center", messageTextBox);
            infoAlert.addCommand(new ActionCommand("Ok")
            {
                public final void onAction(Holder holder)
                {
                    infoAlert.dismiss();
                }
            });
            infoAlert.show();
            return;
        }

        try
        {
            // Stores the current snapshot under the typed name. Any exception is shown in the
            // error alert below instead of propagating.
            ImageStore.save(nameField.text, snapshot);

            final Alert2 infoAlert = new Alert2("Info");
            infoAlert.type = 4;
            infoAlert.setLayout(new BorderLayout());
            TextBox textBox = new TextBox(5, 20, 0);
            textBox.setText("Imágen guardada.");
            textBox.setEditable(false);
            infoAlert.add("Center", textBox);
            infoAlert.addCommand(new ActionCommand("Ok")
            {
                public final void onAction(Holder holder)
                {
                    infoAlert.dismiss();
                }

            });
            infoAlert.show();

            // After a successful save, the display goes back to the viewfinder for further
            // captures.
            Display.getDisplay(Launcher.getInstance()).setCurrent(getViewfinder());
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            final Alert2 infoAlert = new Alert2("Error");
            infoAlert.type = 3;
            infoAlert.setLayout(new BorderLayout());
            TextBox textBox = new TextBox(5, 20, 0);
            textBox.setText("Error al guardar la imágen:" + ex.getMessage());
            textBox.setEditable(false);
            infoAlert.add("Center", textBox);
            infoAlert.addCommand(new ActionCommand("Ok")
            {
                public final void onAction(Holder holder)
                {
                    infoAlert.dismiss();
                }

            });
            infoAlert.show();
        }
    }

}
