/*
 * Provides a blank canvas that draws nothing and only carries a back command and a capture
 * command. Both commands are forwarded to the CameraListener, and capture passes the canvas's
 * current width and height.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class CameraCanvas extends Canvas  implements CommandListener{
    private CameraListener listener;
    public Command captureCommand;
    public Command backCommand;
    
    public CameraCanvas(CameraListener _listener){
        listener = _listener;
        try {
            this.setCommandListener(this);
            backCommand = new Command("Atrás",Command.BACK,1);
            addCommand(backCommand);
            captureCommand = new Command("Hacer foto",Command.SCREEN,1);
            addCommand(captureCommand);
        } catch (Exception ex) {
            ex.printStackTrace();
        }     
    }
    
    public final void paint(javax.microedition.lcdui.Graphics g){
        
    }

    /**
     * Commands are compared by identity, so only the two created in the constructor have any
     * effect.
     */
    public final void commandAction(Command c, Displayable d) {
        if(c==backCommand){
            listener.stopCamera();
        }
        if(c==captureCommand){
            listener.capture(getWidth(), getHeight());
        }
    }
}
